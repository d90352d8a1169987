/*
 * Hosts the login flow in one fragment container, starting on the login form and swapping in
 * password recovery, registration and role-choice screens. The fragments call back through
 * LoginStateControlListener; password credentials end in login, and QQ or WeChat credentials end
 * in otherPlatformLogin. The WeChat result arrives as a broadcast handled in onReceiver, and the
 * QQ result through BaseUiListener. The result callbacks then either open the role chooser for a
 * user whose type is still unknown or finish through checkUserAuthScuess. Pending requests and the
 * progress dialog are released in releaseResources.
 */
package com.cloud.classroom.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.WelcomeActivity;
import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.OtherPlatformLoginControl;
import com.cloud.classroom.entry.UserLogin;
import com.cloud.classroom.fragments.ChooseRoleFragment;
import com.cloud.classroom.fragments.GetPasswordByPhoneFragment;
import com.cloud.classroom.fragments.LoginFragment;
import com.cloud.classroom.fragments.RegistUserFragment;
import com.cloud.classroom.fragments.UserResetPasswordFragment;
import com.cloud.classroom.http.NetWorkHelper;
import com.cloud.classroom.otherplatform.OtherPlatform;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;
import com.melvoza.phone.wxapi.WXEntryActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登陆Activity
 */
public class LoginActivty extends BaseActivity implements  OtherPlatform.PlatformCallBack , OtherPlatformLoginControl.OtherPlatformLoginListener, LoginStateControlListener,GetPasswordByPhoneFragment.PasswordFragmentListener, UserLogin.UserLoginListener {

	/**
	 * Registered only when WeChat authorization starts, and unregistered in onReceiver once the
	 * success or failure broadcast arrives.
	 */
	private String[] broadcastReceiverAction = new String[] {
			WXEntryActivity.WXOAuthAction, WXEntryActivity.WXOAuthFailAction };

	private OtherPlatform otherPlatform;
	/**
	 * Built with isLogin true in initView and handed to the QQ login call.
	 */
	private BaseUiListener loginListener;
	private UserLogin mUserLogin;
	
	private boolean hasBackButton = false;
	
	private Tencent mTencent;
	
	/**
	 * mOtherPlatformControl and mUserLogin are created lazily on first use, then cancelled and
	 * cleared in releaseResources.
	 */
	private OtherPlatformLoginControl mOtherPlatformControl = null;
	
	/**
	 * Simple class name of the caller from the intent extras, empty when absent;
	 * checkUserAuthScuess uses it to choose between opening the home screen and broadcasting an
	 * account switch.
	 */
	private String fromClass = "";
	
	/**
	 * Credentials saved by chooseUserType so that onChooseRoleFinish can log in with them once a
	 * role is picked.
	 */
	private String account = "";
	private String mobile = "";
	private String password = "";


	/** 请求码 */
	public static final int RequestCode = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.login_layout);
		initView();
		getBundleExtras();
		// Only a fresh start adds the login fragment; after recreation the fragment manager
		// restores its fragments, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			initSettingFragment();
		}
	}
	

	public void initSettingFragment(){
		LoginFragment loginFragment = LoginFragment.newInstance();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragment_content, loginFragment);
		ft.commitAllowingStateLoss();
	}
	

	private void initView() {
		otherPlatform = new OtherPlatform(this);
		otherPlatform.setPlatformLoginCallBack(this);
		loginListener = new BaseUiListener(true);
	}
	

	private void getBundleExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// hasBackButton only changes the title bar icon here.
			if (bundle != null && bundle.containsKey("hasBackButton")) {
				this.hasBackButton = bundle.getBoolean("hasBackButton");
				if (hasBackButton) {
					setTitleLeftImage(R.drawable.titlebar_back);
				}
			}

			if (bundle != null && bundle.containsKey("fromClass")) {
				this.fromClass = bundle.getString("fromClass");
				LogUtil.v("Login from Class:" +fromClass);
			}
			
		}
	}

	public void exitApp() {
		showCommitDialog(this, "提示", "是否退出应用?", "确定", "取消",
				new CommonDialog.OnCommonDialog() {
					@Override
					public void OnClick(boolean isOk, CommonDialog dialog) {
						dialog.dismiss();
						if (isOk) {
							stopService(new Intent(LoginActivty.this,
									AudioService.class));
							ClassRoomApplication.getInstance().exitApp(
									LoginActivty.this, true);
						}
					}
				});
	}
	
	private void weixinOAuth(){
		if (!CommonUtils.isFastDoubleClick()) {
			// The receiver is registered before WXEntryActivity opens, so the result broadcast has
			// a listener when it is sent.
			registBaseReceiver(broadcastReceiverAction);
			Bundle bundle = new Bundle();
			bundle.putInt(WXEntryActivity.OperateType, WXEntryActivity.LoginIn);
			openActivity(WXEntryActivity.class, bundle);
		}
	}
	
	private void otherPlatformLogin(String userSource, String access_token, String openid){
		
		if(mOtherPlatformControl == null){
			mOtherPlatformControl = new OtherPlatformLoginControl(this , this);
		}
		// The dialog is dismissed by onPlatformLoginFinish or releaseResources.
		showProgressDialog(LoginActivty.this, "正在初始化用户数据，请稍后...");
		mOtherPlatformControl.thirdPlatformlogin(userSource, access_token, openid);
	}

	/**
	 * Tags: 1 password recovery, 2 registration, 3 role choice. Each screen replaces the current
	 * one and goes on the back stack, so Back returns to the previous screen, and onKeyDown offers
	 * exit only on the root login fragment.
	 */
	public void openFragment(int openFragmentTag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BaseFragment baseFragment = null;
		switch (openFragmentTag) {
		case 1:
			baseFragment = GetPasswordByPhoneFragment.newInstance();
			break;
		case 2:
			baseFragment = RegistUserFragment.newInstance();
			break;
		case 3:
			baseFragment = ChooseRoleFragment.newInstance();
			break;
		default:
			break;
		}
		ft.replace(R.id.fragment_content, baseFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onPlatformLoginFinish(String code, String message ,String type) {
		dismissProgressDialog();
		// Code "0" means success; the stored user module then decides the outcome. No user id is
		// shown as a failure, type UnKonwUser goes to role choice, and any other type finishes the
		// login.
		if(code.equals("0")){//登录成功
			UserModule mUserModule = getUserModule();
			if(!TextUtils.isEmpty(mUserModule.getUserId())){
				String userType = mUserModule.getUserType();
				userType = CommonUtils.nullToString(userType);
				if(userType.equals(UserBeanFactory.UnKonwUser)){//新用户
					openFragment(3);
				} else{//回头用户
					checkUserAuthScuess();
				}
			} else{
				CommonUtils.showLongToast(this, "登录失败");
			}
		} else{
			CommonUtils.showLongToast(this,message);
		}
	}
	
	private void checkUserAuthScuess(){
		// Coming from WelcomeActivity opens HomeActivity; any other caller gets a push
		// registration tagged with the user id and an account-switch broadcast. Both paths close
		// this activity.
		if(fromClass.equals(WelcomeActivity.class.getSimpleName())){
			openActivity(HomeActivity.class);
		}else{
			XGPushManager.registerPush(getApplicationContext(), "xddpush_" + getUserModule().getUserId());
			UserAccountManage.sendSwitchAccountBroadcast(this , fromClass);
		}
		finish();
	}
	
	/**
	 * 第三方登录回调接口
	 */
	@Override
	public void onPlatformLoginScuess(int platformType, String accessToken, String openId) {
		String userSource = "";
		// Type 2 maps to "qq" and 1 to "weixin"; any other type sends an empty source.
		if(platformType == 2){
			userSource = "qq";
		} else if(platformType == 1){
			userSource = "weixin";
		}
		LogUtil.v("onPlatformLoginScuess");
		otherPlatformLogin(userSource, accessToken, openId);
	}

	@Override
	public void onPlatformLoginFaile(int platformType, String message) {
		LogUtil.v("onPlatformLoginFaile");
		CommonUtils.showShortToast(this, "验证失败");
	}

	/**
	 * 处理广播
	 */
	@Override
	public void onReceiver(Intent data) {
		if (data.getAction().equals(WXEntryActivity.WXOAuthAction)) {
			Bundle bundle = data.getExtras();
			// Both the token and OpenId extras must be present; if either is missing, nothing
			// happens and the receiver stays registered. On failure the receiver is only
			// unregistered, with no message.
			if (bundle != null && bundle.containsKey("token")
					&& bundle.containsKey("OpenId")) {
				String token = bundle.getString("token");
				String openId = bundle.getString("OpenId");
				unregistApplicationBaseReceiver();
				otherPlatformLogin("weixin", token, openId);
			}
		} else if (data.getAction().equals(WXEntryActivity.WXOAuthFailAction)) {
			unregistApplicationBaseReceiver();

		}
	}

	@Override
	public void releaseResources() {
		dismissProgressDialog();
		// Both requests are cancelled and their fields cleared, so the next attempt creates fresh
		// instances.
		if(mOtherPlatformControl != null){
			mOtherPlatformControl.cancelEntry();
			mOtherPlatformControl = null;
		}
		if(mUserLogin != null){
			mUserLogin.cancelEntry();
			mUserLogin = null;
		}
		
	}
	
	
	/**
	 * Receives the QQ login result; with isLogin false every response is ignored. Errors and
	 * cancellation show nothing.
	 */
	public class BaseUiListener implements IUiListener {
		private boolean isLogin = false;

		public BaseUiListener(boolean isLogin) {
			this.isLogin = isLogin;
		}

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				if (isLogin) {

					CommonUtils.showShortToast(LoginActivty.this, "返回为空,登录失败");
				}
				return;
			}
			if (isLogin) {
				doComplete(response);
			}
		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}
	
	
	@Override
	public void qqLogin() {
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			CommonUtils.showShortToast(this, "没有网络，请检查您的网络设置");
		} else {
			// The SDK instance is created once, with the app id looked up for this package, and
			// then reused. A still-valid session skips the QQ login screen and goes straight to
			// the server login with the saved token and openid.
			if (mTencent == null) {
				String platformAppId = ApplicationConfig
						.getAppId(CommonUtils.getPackageName(this), OtherPlatform.QQ);
				mTencent = Tencent.createInstance(platformAppId,
						getApplicationContext());
			}
			if (!mTencent.isSessionValid()) {
				mTencent.login(this, "get_user_info", loginListener);
			} else {
				otherPlatformLogin("qq", mTencent.getAccessToken(), mTencent.getOpenId());
			}
		}
	}
	
	@Override
	public void weixinLogin() {
		weixinOAuth();
	}

	@Override
	public void getPasswrod() {
		openFragment(1);
	}

	@Override
	public void registUser() {
		openFragment(2);
	}
	

	@Override
	public void chooseUserType(String userName , String mobile, String pwd) {
		this.account = userName;
		this.mobile = mobile;
		this.password = pwd;
		openFragment(3);
	}
	
	@Override
	public void onChooseRoleFinish(String userType) {
		// If chooseUserType saved a mobile or password, a password login follows with mobile as
		// the account. Otherwise the chosen type is written into the cached user module and the
		// login finishes.
		if(!TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(password)){
			login(mobile, password);
		} else{
			UserModule mUserModule = getUserModule();
			mUserModule.setUserType(userType);
			UserAccountManage.catchUserJsonStr(this, mUserModule);
			getUserInfo();
			checkUserAuthScuess();
		}
	}

	
	@Override
	public void login(String account, String password) {
		showProgressDialog(this,"正在验证用户信息,请稍后...");
		// UserLogin is reused across attempts; its result arrives in onScuess or onfault.
		if(mUserLogin == null){
			mUserLogin = new UserLogin(this , this);
		}
		mUserLogin.checkUserAuth(account, password, true);
	}

	/**
	 * 返回登录界面无需处理
	 */
	@Override
	public void backToLoginFragment() {
		
	}
	
	
	@Override
	public void openResetPasswordFragment(String userId , String phone) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BaseFragment baseFragment = UserResetPasswordFragment.newInstance(userId,phone);
		ft.replace(R.id.fragment_content, baseFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onScuess(String code, String message, String userType) {
		dismissProgressDialog();
		// Same rule as onPlatformLoginFinish: an unknown user type goes to role choice, and any
		// other type finishes the login.
		if(CommonUtils.nullToString(userType).equals(UserBeanFactory.UnKonwUser)){//新用户
			openFragment(3);
		} else{//回头用户
			checkUserAuthScuess();
		}
	}

	@Override
	public void onfault(String code, String message) {
		dismissProgressDialog();
		CommonUtils.showShortToast(this, message);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the root login fragment asks whether to exit and consumes the key event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Back on a child screen falls through to the default handling, which pops the back
			// stack.
			if(fragmentManager.getBackStackEntryCount() == 0){
				exitApp();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void doComplete(Object response) {
		try {
			JSONObject jsonResponse = (JSONObject) response;
			// An empty JSON object is reported as a failure. Otherwise access_token, expires_in
			// and openid are read, and getString throws if one is missing, which lands in the
			// catch with a failure toast. Only when all three are non-empty are they stored on the
			// SDK instance and sent to the server login.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				CommonUtils.showShortToast(this, "返回为空,登录失败");
			} else {
				String token = jsonResponse.getString("access_token");
				String expires = jsonResponse.getString("expires_in");
				String openId = jsonResponse.getString("openid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);
					String userSource = "qq";
					otherPlatformLogin(userSource, token, openId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showShortToast(this, "验证失败");
		}
	}
}
