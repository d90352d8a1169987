/*
 * Lets the user bind or unbind a phone number through SMS verification. Tapping the get-code
 * button requests an SMS code, choosing the bind or unbind request from the cached user's mobile
 * and status. A successful request stores the returned identifier and starts a once-a-second
 * countdown driven by the Handler. Tapping commit requires a non-empty phone, code and identifier,
 * then calls bindPhone or unbindPhone using the same status test. onActiveFinish updates the
 * cached user, saves it and finishes the activity, while releaseResources stops the countdown and
 * cancels both requests.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetSMSCodeEntry;
import com.cloud.classroom.entry.MobilePhoneActiveControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class UserBindPhoneFragment extends BaseFragment implements View.OnClickListener,Handler.Callback,MobilePhoneActiveControl.MobilePhoneActiveControlListener ,GetSMSCodeEntry.GetSMSCodeListener{
	private LinearLayout userBindPhoneView;
	private LinearLayout userBindedPhoneView;
	private EditText mPhone;
	private EditText mPhoneCode;
	private Button getSMSCode;
	private Button commitPhoneCode;
	/**
	 * Delivers messages to this fragment's handleMessage on the creating thread; what 1 is the
	 * countdown tick.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * False while the countdown runs; seconds counts down from 60 between SMS requests.
	 */
	private boolean canGetSmsCode = true;
	private int seconds = 60;
	/**
	 * Empty until a successful SMS request sets it; commit is refused while it is empty.
	 */
	private String identifier = "";
	private GetSMSCodeEntry mGetSmSCodeEntry;
	private MobilePhoneActiveControl mMobilePhoneActiveControl;
	private boolean forceBind = false;
	/**
	 * Puts the flag into the arguments so it survives the fragment being re-created; onCreate
	 * reads it back.
	 */
	public static UserBindPhoneFragment newInstance(boolean forceBind) {
		UserBindPhoneFragment f = new UserBindPhoneFragment();
		Bundle b = new Bundle();
		b.putBoolean("forceBind", forceBind);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only set when the fragment is built through newInstance.
		forceBind  = getArguments().getBoolean("forceBind");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mRootView           = inflater.inflate(R.layout.fragment_bind_phone, container, false);
		initView(mRootView);
		
		userBindPhoneView.setVisibility(View.VISIBLE);
		userBindedPhoneView.setVisibility(View.GONE);
		// Must come after initView because it writes into mPhone.
		checkUserPhoneState();
		
		initTitleBar(mRootView);
		setTitleLeftText(getString(R.string.back));
		// 检测用户手机的状态
		checkUserPhoneState();
		setTitleBackgroundColor("#00000000");
		setTitleLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		return mRootView;
	}
	
	/**
	 * Bound means a non-empty mobile with status "1": the number is prefilled and the title offers
	 * unbinding. An empty mobile or status "0" clears the field and offers binding. Any other
	 * status changes neither the field nor the title.
	 */
	private void checkUserPhoneState(){
		UserModule  mUserModule = getUserModule();
		// 判断手机状态
		if(!TextUtils.isEmpty(mUserModule.getMobile()) && mUserModule.getMobileStatus().equals("1")){
			mPhone.setText(CommonUtils.nullToString(mUserModule.getMobile()));
			setTitle("解除绑定");
		}
		
		if(TextUtils.isEmpty(mUserModule.getMobile()) || mUserModule.getMobileStatus().equals("0")){
			mPhone.setText("");
			setTitle("绑定手机号");
		}
	}
   
	public void initView(View mRootView){
		userBindPhoneView = (LinearLayout) mRootView.findViewById(R.id.user_bind_phone);
		userBindedPhoneView = (LinearLayout) mRootView.findViewById(R.id.user_binded_phone);
		
		commitPhoneCode = (Button) mRootView.findViewById(R.id.commitAccessCode);
		getSMSCode = (Button) mRootView.findViewById(R.id.getAccessCode);
		mPhone = (EditText) mRootView.findViewById(R.id.phone);
		mPhoneCode = (EditText) mRootView.findViewById(R.id.accessCode);
		getSMSCode.setOnClickListener(this);
		commitPhoneCode.setOnClickListener(this);
	}
	
	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void fragmentVisiable() {
		checkUserPhoneState();
	}

	@Override
	public void fragmentInVisiable() {
		
	}

	@Override
	public void releaseResources() {
		// Stops a pending countdown tick so it does not update the button after release.
		mHandler.removeMessages(1);
		if(mGetSmSCodeEntry != null){
			mGetSmSCodeEntry.cancelEntry();
		}
		if(mMobilePhoneActiveControl != null){
			mMobilePhoneActiveControl.cancelEntry();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		hideSoftInputFromWindow(mPhone);
		hideSoftInputFromWindow(mPhoneCode);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Trace: onSMSCodeFinish sets 60 and posts one tick, which shows 59. Each later tick
			// decrements and reposts after 1000 ms, down to 0. The tick that finds 0 resets to 60
			// and re-enables the button without reposting. Returning false lets Handler's own
			// handleMessage run as well.
			if(seconds==0){
				seconds=60;
				canGetSmsCode= true;
				getSMSCode.setBackgroundResource(R.drawable.register_identifying_code);
				getSMSCode.setText(R.string.regist_get_sms_code);
				mHandler.removeMessages(1);
			}else{
				seconds--;
				getSMSCode.setBackgroundResource(R.drawable.register_identifying_code_checked);
				getSMSCode.setText(seconds+"秒后重试");
				canGetSmsCode= false;
				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onActiveFinish(String code, String message, String UserId,
			String mobile, int mobileStatus) {
		dismissProgressDialog();
		// "0" is success. mobileStatus 1 marks the phone bound and 2 marks it unbound. Any other
		// value keeps the old status, but the user is still saved and the activity still closes.
		if(code.equals("0")){
			UserModule mUserModule = getUserModule();
			mUserModule.setMobile(mobile);
			if(mobileStatus==1){
				CommonUtils.showShortToast(getActivity(), "绑定手机成功");
				mUserModule.setMobileStatus("1");
			}else if(mobileStatus==2){
				CommonUtils.showShortToast(getActivity(), "解除绑定成功");
				mUserModule.setMobileStatus("0");
			}
			// Persists the updated user before refreshing user info and closing the hosting
			// activity.
			UserAccountManage.catchUserJsonStr(getActivity(), mUserModule);
			getUserInfo();
			getActivity().finish();
		}else{
			CommonUtils.showShortToast(getActivity(), message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getAccessCode:		
			// Blocks a new request while the countdown from the last one is running.
			if(canGetSmsCode){
				String phone = mPhone.getText().toString().trim();
				if(!TextUtils.isEmpty(phone)){
					getSMSCode(phone);
				}else{
					CommonUtils.showShortToast(getActivity(), "电话号码不可为空");
				}
			}else{
				CommonUtils.showShortToast(getActivity(), "每分钟只能获取一次验证码");
			}
			break;
		case R.id.commitAccessCode:
				String phone = mPhone.getText().toString().trim();
				String code = mPhoneCode.getText().toString().trim();
				if(!TextUtils.isEmpty(phone)){
					if(!TextUtils.isEmpty(code)){
						// The identifier comes only from a successful SMS request, so committing
						// without one shows a failure toast.
						if(!TextUtils.isEmpty(identifier)){
							UserModule  mUserModule = getUserModule();
							// 判断手机状态
							if(!TextUtils.isEmpty(mUserModule.getMobile()) && mUserModule.getMobileStatus().equals("1")){
								unbindPhone(phone,code);
							}else{
								this.bindPhone(phone, code);
							}
						}else{
							CommonUtils.showShortToast(getActivity(), "短信校验失败");
						}
					}else{
						CommonUtils.showShortToast(getActivity(), "短信验证码不能为空");
					}
				}else{
					CommonUtils.showShortToast(getActivity(), "电话号码不可为空");
				}
			break;
		default:
			break;
		}
		
	}
	
	private void getSMSCode(String phone){
		showProgressDialog("正在获取验证码...");
		// Created once and reused; the constructor registers this fragment for onSMSCodeFinish.
		if(mGetSmSCodeEntry == null){
			mGetSmSCodeEntry = new GetSMSCodeEntry(getActivity(),this);
		}
		// Cleared before the request, so a code from an earlier request cannot be committed while
		// this one is pending or after it fails.
		identifier = "";
		UserModule  mUserModule = getUserModule();
		// 判断手机状态
		if(!TextUtils.isEmpty(mUserModule.getMobile()) && mUserModule.getMobileStatus().equals("1")){
			mGetSmSCodeEntry.getunBindPhoneCode(mUserModule.getUserId(),phone);
		}else{
			mGetSmSCodeEntry.getbindPhoneCode(mUserModule.getUserId(),phone);
		}
	}
	
	private void unbindPhone(String phone,String code){
		showProgressDialog("正在解除绑定手机号码...");
		// Lazily created and shared by bind and unbind; the listener is set only when it is first
		// created.
		if(mMobilePhoneActiveControl == null){
			mMobilePhoneActiveControl = new MobilePhoneActiveControl(getActivity());
			mMobilePhoneActiveControl.setMobilePhoneActiveControlListener(this);
		}
		UserModule  mUserModule = getUserModule();
		mMobilePhoneActiveControl.unbindPhone(mUserModule.getUserId(),phone,code,identifier);
	}
	
	private void bindPhone(String phone,String code){
		showProgressDialog("正在绑定手机号码...");
		if(mMobilePhoneActiveControl == null){
			mMobilePhoneActiveControl = new MobilePhoneActiveControl(getActivity());
			mMobilePhoneActiveControl.setMobilePhoneActiveControlListener(this);
		}
		UserModule  mUserModule = getUserModule();
		mMobilePhoneActiveControl.bindPhone(mUserModule.getUserId(),phone,code,identifier);
	}

	@Override
	public void onSMSCodeFinish(String code, String message, String identifier) {
		dismissProgressDialog();
		if(code.equals("0")){
			// Resets the countdown, blocks new requests and keeps the identifier that commit will
			// send. The immediate message starts the ticks.
			seconds = 60;
			canGetSmsCode= false;
			this.identifier = identifier;
			mHandler.sendEmptyMessage(1);
			CommonUtils.showShortToast(getActivity(), "短信发送成功，请注意查收");
		}else{
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
}
