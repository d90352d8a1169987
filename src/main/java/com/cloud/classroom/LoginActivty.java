/*
 * Hosts the login flow in one container: it starts with LoginFragment and, on callbacks from the
 * fragments, swaps in password recovery, registration, role choice or password reset. Phone logins
 * go through UserLogin. QQ and WeChat logins first get an openid and token, from OtherPlatform or
 * from a WXEntryActivity broadcast, and then go through OtherPlatformLoginControl. After a
 * successful login, an unknown role opens the role-choice fragment; otherwise navigateAfterLogin
 * opens HomeActivity or broadcasts an account switch, depending on fromClass, and finishes.
 * releaseResources cancels pending requests.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.OtherPlatformLoginControl;
import com.cloud.classroom.entry.OtherPlatformLoginControl$OtherPlatformLoginListener;
import com.cloud.classroom.entry.UserLogin;
import com.cloud.classroom.entry.UserLogin$UserLoginListener;
import com.cloud.classroom.fragments.ChooseRoleFragment;
import com.cloud.classroom.fragments.GetPasswordByPhoneFragment;
import com.cloud.classroom.fragments.GetPasswordByPhoneFragment$PasswordFragmentListener;
import com.cloud.classroom.fragments.LoginFragment;
import com.cloud.classroom.fragments.LoginFragment$OnLoginFrgamentItemListener;
import com.cloud.classroom.fragments.RegistUserFragment;
import com.cloud.classroom.fragments.UserResetPasswordFragment;
import com.cloud.classroom.otherplatform.OtherPlatform;
import com.cloud.classroom.otherplatform.OtherPlatform$PlatformCallBack;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.wxapi.WXEntryActivity;

import unnamed.ExitDialogListener;

public class LoginActivty extends BaseActivity implements OtherPlatformLoginControl$OtherPlatformLoginListener,
    UserLogin$UserLoginListener, GetPasswordByPhoneFragment$PasswordFragmentListener,
    LoginFragment$OnLoginFrgamentItemListener, OtherPlatform$PlatformCallBack {
    /**
     * Created on the first phone login and cleared in releaseResources.
     */
    private UserLogin userLogin;// 用户登录
    /**
     * Created on the first third-party login and cleared in releaseResources.
     */
    private OtherPlatformLoginControl thirdPartyLoginControl;//其他平台登录
    private OtherPlatform otherPlatform;

    /**
     * Actions WXEntryActivity broadcasts with the WeChat result; they are registered just before
     * WeChat opens and unregistered in onReceiver.
     */
    private String[] loginActions = new String[] {
        WXEntryActivity.WXOAuthAction, WXEntryActivity.WXOAuthFailAction
    };
    private boolean showBackButton = false;
    /**
     * Simple name of the launching class; unless it is WelcomeActivity's name, navigateAfterLogin
     * broadcasts an account switch instead of opening the home screen.
     */
    private String fromClass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activty);
        // OtherPlatform is set up before the login fragment is added, so qqLogin can use it as
        // soon as the fragment is shown.
        initOtherPlatform();
        readIntentExtras();
        initSettingFragment();
    }

    private void initOtherPlatform() {
        otherPlatform = new OtherPlatform(this);
        otherPlatform.setPlatformLoginCallBack(this);
    }

    private void thirdPlatformLogin(String platformType, String openid, String accesstoken) {
        if (thirdPartyLoginControl == null) {
            thirdPartyLoginControl = new OtherPlatformLoginControl(this, this);
        }
        // Dismissed in onPlatformLoginFinish or releaseResources.
        showProgressDialog(this, "正在初始化用户数据，请稍后...");
        thirdPartyLoginControl.thirdPlatformlogin(platformType, openid, accesstoken);
    }

    /**
     * 获得Intent中的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        Bundle args = intent.getExtras();
        if (args != null) {
            if (args.containsKey("hasBackButton")) {
                showBackButton = args.getBoolean("hasBackButton");
                // The back arrow appears only when the caller passes hasBackButton=true.
                if (showBackButton) {
                    setTitleLeftImage(R.drawable.top_bar_back);
                }
            }
        }
        if (args != null) {
            if (args.containsKey("fromClass")) {
                fromClass = args.getString("fromClass");
                LogUtil.v("Login from Class:" + fromClass);
            }
        }
    }

    private void startWeixinLogin() {
        // Ignores rapid repeat taps, so a double tap does not open WeChat twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // Registered before WeChat opens, because the result comes back as a broadcast handled in
        // onReceiver.
        registBaseReceiver(loginActions, false, false);
        Bundle bundle = new Bundle();
        bundle.putInt(WXEntryActivity.OperateType, WXEntryActivity.LoginIn);
        openActivity(WXEntryActivity.class, bundle);
    }

    private void navigateAfterLogin() {
        //从欢迎页登录完成后,进入主页
        if (fromClass.equals(WelcomeActivity.class.getSimpleName())) {
            openActivity(HomeActivity.class);
        } else {//  否则发送切换账号广播
            UserAccountManage.sendSwitchAccountBroadcast(this, fromClass);
        }
        // Runs on both paths, so the login screen closes once navigation is done.
        finish();
    }

    @Override
    public void backToLoginFragment() {

    }

    @Override
    public void onScuess(String phoneNumber, String withoutMd5Password, String userRoleType) {
        dismissProgressDialog();
        // A role equal to UnKonwUser means the account has no role yet, so the role-choice
        // fragment (tag 3) opens instead of the screen closing.
        if (CommonUtils.nullToString(userRoleType)
            .equals(UserBeanFactory.UnKonwUser)) {//服务没有为用户分配用户角色，跳转到选择角色页面
            openFragment(3);
        } else {
            navigateAfterLogin();
        }
    }

    @Override
    public void onfault(String errorCode, String errorMsg) {
        dismissProgressDialog();
        CommonUtils.showShortToast(this, errorMsg);
    }

    @Override
    public void onChooseRoleFinish(String errorCode, String errorMsg, String userRoleType) {
        // "0" is the success code; the chosen role is written into the cached user data before
        // navigating, so later reads see it.
        if (errorCode.equals("0")) {//保存用户角色
            UserModule userBean = getUserModule();
            userBean.setUserType(userRoleType);
            UserAccountManage.catchUserJsonStr(this, userBean);
            navigateAfterLogin();
        } else {
            CommonUtils.showShortToast(this, errorMsg);
        }
    }

    @Override
    public void chooseUserType() {
        openFragment(3);
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        showCommitDialog(this, "提示", "是否退出应用?",
            "确定", "取消",
            new ExitDialogListener(this));
    }

    @Override
    public void getPasswrod() {
        openFragment(1);
    }

    public void initSettingFragment() {
        LoginFragment fragment = LoginFragment.newInstance();
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void login(String phone, String passwordmd5) {
        showProgressDialog(this, "正在验证用户信息,请稍后...");
        if (userLogin == null) {
            userLogin = new UserLogin(this, this);
        }
        userLogin.checkUserAuth(phone, passwordmd5, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only when the back stack is empty, that is, on the bottom fragment; the key is
        // still passed to super, so Back behaves as usual afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && getFragmentManager().getBackStackEntryCount() == 0) {
            //当已注册,未选角色时,点击返回键取消注册,
            UserModule userBean = getUserModule();
            if (!TextUtils.isEmpty(userBean.getUserId()) && CommonUtils.nullToString(userBean.getUserType())
                .equals(UserBeanFactory.UnKonwUser)) {
                UserAccountManage.exitUserAccount(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlatformLoginFaile(int errorCode, String errorMsg) {
        LogUtil.v("onPlatformLoginFaile");
        CommonUtils.showShortToast(this, "验证失败");
    }

    @Override
    public void onPlatformLoginFinish(String errorCode, String errorMsg, String userRoleType) {
        dismissProgressDialog();
        // Success also needs a stored user id; without one, a generic failure toast is shown.
        if (errorCode.equals("0")) {
            UserModule userBean = getUserModule();
            if (!TextUtils.isEmpty(userBean.getUserId())) {
                if (CommonUtils.nullToString(userBean.getUserType())
                    .equals(UserBeanFactory.UnKonwUser)) {
                    openFragment(3);
                } else {
                    navigateAfterLogin();
                }
            } else {
                CommonUtils.showLongToast(this, "登录失败");
            }
        } else {
            CommonUtils.showLongToast(this, errorMsg);
        }
    }

    @Override
    public void onPlatformLoginScuess(int loginType, String opinid, String accessToken) {
        // loginType 2 is QQ, as qqLogin passes to otherPlatform.login, and 1 is WeChat; any other
        // value sends an empty platform type.
        String platformType = "";
        if (loginType == 2) {
            platformType = "qq";
        } else if (loginType == 1) {
            platformType = "weixin";
        }
        LogUtil.v("onPlatformLoginScuess");
        thirdPlatformLogin(platformType, opinid, accessToken);
    }

    @Override
    public void onReceiver(Intent intent) {
        // Login starts only when both "token" and "OpenId" extras are present; the receiver is
        // unregistered first, so a later broadcast cannot start a second login.
        if (intent.getAction().equals(WXEntryActivity.WXOAuthAction)) {
            Bundle extras = intent.getExtras();
            if ((extras != null) && extras.containsKey("token") && extras.containsKey("OpenId")) {
                String token = extras.getString("token");
                String openId = extras.getString("OpenId");
                unregistApplicationBaseReceiver();
                thirdPlatformLogin("weixin", token, openId);
            }
        } else if (intent.getAction().equals(WXEntryActivity.WXOAuthFailAction)) {
            // A failed WeChat authorization only drops the receiver and leaves the login screen as
            // it is.
            unregistApplicationBaseReceiver();
        }
    }

    /**
     * Tag 1 is password recovery, 2 registration and 3 role choice; each replaces the container
     * and goes on the back stack, so Back returns to the previous fragment.
     */
    public void openFragment(int openFragmentTag) {
        int fId = R.id.container;
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        BaseFragment fragment = null;
        switch (openFragmentTag) {
            case 1:
                fragment = GetPasswordByPhoneFragment.newInstance();
                ft.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_zoom_out,
                    R.anim.fragment_slide_zoom_in, R.anim.fragment_slide_right_out);
                break;
            case 2:
                fragment = RegistUserFragment.newInstance();
                ft.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_zoom_out,
                    R.anim.fragment_slide_zoom_in, R.anim.fragment_slide_right_out);
                break;
            case 3:
                fragment = ChooseRoleFragment.newInstance();
                ft.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_zoom_out,
                    R.anim.fragment_slide_zoom_in, R.anim.fragment_slide_right_out);
                break;
            default:
                fragment = null;
                break;
        }
        ft.replace(fId, fragment);
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the change go through even after the activity has saved its
        // state, for example when a network callback arrives late, at the cost of losing it on
        // restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void openResetPasswordFragment(String phoneNum, String md5Password) {
        // Same animation and back-stack handling as openFragment, but built here because this
        // fragment needs the phone number and password.
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        UserResetPasswordFragment fragment = UserResetPasswordFragment.newInstance(phoneNum, md5Password);
        ft.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_zoom_out,
            R.anim.fragment_slide_zoom_in, R.anim.fragment_slide_right_out);
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void qqLogin() {
        // The result arrives in onPlatformLoginScuess or onPlatformLoginFaile.
        otherPlatform.login(2);
    }

    @Override
    public void registUser() {
        openFragment(2);
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseResources() {
        // Both entry objects are cancelled and set to null, so the next login builds fresh ones.
        dismissProgressDialog();
        if (thirdPartyLoginControl != null) {
            thirdPartyLoginControl.cancelEntry();
            thirdPartyLoginControl = null;
        }
        if (userLogin != null) {
            userLogin.cancelEntry();
            userLogin = null;
        }
    }

    @Override
    public void weixinLogin() {
        startWeixinLogin();
    }
}
