/*
 * Runs the phone sign-up form: the user enters a username, phone, SMS code and password, asks for
 * a code through GetSMSCodeEntry, then submits through RegistUserControl. A successful code
 * request stores the returned identifier and starts a 60-second countdown. The countdown is driven
 * by what=1 messages that handleMessage reposts to itself each second, and it locks the code
 * button until it ends. Submitting checks the fields and then sends them together with that
 * identifier. A result code of "0" passes the name, phone and password to the host activity's
 * chooseUserType. releaseResources cancels the pending request and resets the countdown state.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.WebViewActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.entry.GetSMSCodeEntry;
import com.cloud.classroom.entry.RegistUserControl;
import com.cloud.classroom.login.activity.LoginStateControlListener;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class RegistUserFragment extends BaseFragment implements
		RegistUserControl.RegistUserListener,Handler.Callback,GetSMSCodeEntry.GetSMSCodeListener {
	public static int ResultCode = 19;
	private String userType = "";
	private CheckBox registRegistrationProtocol;
	private TextView registRegistrationProtocolLink;
	private Button nextStep;
	private EditText mUserName, mSMSCode, mPassword, mPhone;
	private Button getSMSCode;
	private RegistUserControl mRegistUserControl;
	private GetSMSCodeEntry mGetSmSCodeEntry;
	/**
	 * Built with this fragment as its Callback, so each message posted here is handled by
	 * handleMessage on the looper of the thread that created the fragment.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * Set to false while the countdown runs, both on a successful send and on each tick. It goes
	 * back to true when seconds reaches 0 or in releaseResources.
	 */
	private boolean canGetSmsCode = true;
	/**
	 * Seconds left in the countdown; set back to 60 on each successful send and when the countdown
	 * ends.
	 */
	private int seconds = 60;
	/**
	 * Identifier from the last successful SMS request. It is cleared before each new request, so a
	 * registration sent before the reply carries an empty value.
	 */
	private String identifier = "";

	private LoginStateControlListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement LoginStateControlListener; attaching to any other
		// activity throws here.
		try {
			mListener = (LoginStateControlListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnLoginFrgamentItemListener");
		}
	}

	public static RegistUserFragment newInstance() {
		RegistUserFragment f = new RegistUserFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.regist_user_fragment, container,
				false);
		initTitleBar(view);
		setTitle("注册");
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		registRegistrationProtocol = (CheckBox) view.findViewById(R.id.regist_registration_protocol);
		registRegistrationProtocolLink = (TextView) view.findViewById(R.id.regist_registration_protocol_link);
		nextStep = (Button) view.findViewById(R.id.next_step_bt);
		mUserName = (EditText) view.findViewById(R.id.regist_username);
		getSMSCode = (Button) view.findViewById(R.id.get_sms_code);
		mSMSCode = (EditText) view.findViewById(R.id.regist_sms_code);
		mPassword = (EditText) view.findViewById(R.id.regist_password);
		mPhone = (EditText) view.findViewById(R.id.regist_phone);

		nextStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops taps that come too close together, so one press cannot submit the form
				// twice.
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				// checkInfoState toasts the first problem it finds and returns false, so regist
				// runs only when every field passes.
				if (checkInfoState()) {
					regist();
				}
			}
		});

		getSMSCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				// During the countdown a tap only shows a toast and sends no new request.
				if (canGetSmsCode) {
					String phone = mPhone.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						CommonUtils.showShortToast(getActivity(), "电话号码不可为空");
					} else {
						getSMSCode(phone);
					}
				} else {
					CommonUtils.showShortToast(getActivity(), "每分钟只能获取一次验证码");
				}

			}
		});

		//协议链接
		registRegistrationProtocolLink.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				Bundle bundle = new Bundle();
				ProductResourceBean bannerBean = new ProductResourceBean();
				bannerBean.setLinkUrl("http://www.classroom.example/updir/data2/common/Agreement.html?r=1");
				bannerBean.setProductName("用户注册协议");
				bundle.putSerializable("ProductResourceBean", bannerBean);
				openActivity(WebViewActivity.class, bundle);
			}
		});

		//勾选框
		registRegistrationProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The protocol checkbox gates the next-step button: unchecking it disables the
				// button and switches its background.
				if(isChecked == true){
					nextStep.setBackgroundResource(R.drawable.login_button_bg);
					nextStep.setEnabled(true);
				}else{
					nextStep.setEnabled(false);
					nextStep.setBackgroundResource(R.drawable.login_regiest_bg);
				}
			}
		});
		return view;
	}

	/**
	 * Checks run in a fixed order (username, phone, code, password), and only the first failure is
	 * reported. The password is measured after trimming: a 5-character password is rejected, while
	 * lengths 6 and 20 pass.
	 */
	protected boolean checkInfoState() {
		String phone = mPhone.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String userName = mUserName.getText().toString().trim();
		String smsCode = mSMSCode.getText().toString().trim();
		if(TextUtils.isEmpty(userName)){
			CommonUtils.showShortToast(getActivity(), "用户名不可为空");
		}else if (TextUtils.isEmpty(phone)) {
			CommonUtils.showShortToast(getActivity(), "电话号码不可为空");
		} else if (TextUtils.isEmpty(smsCode)) {
			CommonUtils.showShortToast(getActivity(), "验证码不能为空");
		} else if (TextUtils.isEmpty(password)
				|| password.length() > 20 || password.length() < 6) {
			CommonUtils.showShortToast(getActivity(), "密码长度必须在6-20之间");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Re-reads and trims every field, then forwards the values with userType and the stored
	 * identifier.
	 */
	protected void regist() {
		String phone = mPhone.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String userName = mUserName.getText().toString().trim();
		String smsCode = mSMSCode.getText().toString().trim();
		if(TextUtils.isEmpty(userName)){
			CommonUtils.showShortToast(getActivity(), "用户名不可为空");
		}else if (TextUtils.isEmpty(phone)) {
			CommonUtils.showShortToast(getActivity(), "电话号码不可为空");
		} else if (TextUtils.isEmpty(smsCode)) {
			CommonUtils.showShortToast(getActivity(), "验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			CommonUtils.showShortToast(getActivity(), "密码不能为空");
		} else {
			registUser(userName, phone, password, userType, smsCode, identifier);
		}
	}

	private void registUser(String userName, String mobile, String pwd,
			String userType, String randCode, String identifier) {
		// Created lazily on first use and then reused; releaseResources cancels it and drops it.
		if (mRegistUserControl == null) {
			mRegistUserControl = new RegistUserControl(getActivity(), this);
		}
		showProgressDialog("正在注册用户，请稍后...");
		mRegistUserControl.registUserByPhone(userName, mobile, pwd, userType,
				randCode, identifier);
	}

	@Override
	public void onRegistUserFinish(String code, String message,
			String registName, String phoneNum, String pwd) {
		dismissProgressDialog();
		// "0" means success; code must not be null because equals is called on it.
		if (code.equals("0")) {
			if (mListener != null) {
				mListener.chooseUserType(registName, phoneNum, pwd);
			}
		} else {
			dismissProgressDialog();
			CommonUtils.showLongToast(getActivity(), message);
		}

	}

	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {
		if (mRegistUserControl != null) {
			mRegistUserControl.cancelEntry();
			mRegistUserControl = null;
		}
		// Removing the pending what=1 message stops the countdown wherever it is.
		mHandler.removeMessages(1);
		seconds = 60;
		canGetSmsCode = true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Trace: onSMSCodeFinish sends the first message at once with seconds=60. Each tick
			// decrements, shows the remaining count and reposts after 1000 ms, so ticks show 59
			// down to 0. The message after that finds 0, restores the button and unlocks requests
			// about 60 seconds after the send.
			if (seconds == 0) {
				seconds = 60;
				canGetSmsCode = true;
				getSMSCode.setBackgroundResource(R.drawable.register_identifying_code);
				getSMSCode.setText(R.string.regist_get_sms_code);
				mHandler.removeMessages(1);
			} else {
				seconds--;
				getSMSCode.setBackgroundResource(R.drawable.register_identifying_code_checked);
				getSMSCode.setText(seconds + "秒后重试");
				canGetSmsCode = false;
				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		}
		return false;
	}

	private void getSMSCode(String phone) {
		showProgressDialog("正在获取验证码...");
		if (mGetSmSCodeEntry == null) {
			mGetSmSCodeEntry = new GetSMSCodeEntry(getActivity(), this);
		}
		// Cleared here so an identifier from an earlier request is not reused if this one fails.
		identifier = "";
		mGetSmSCodeEntry.getRegistPhoneCode("",phone);
	}

	@Override
	public void onSMSCodeFinish(String code, String message,
			String registIdentifier) {
		dismissProgressDialog();
		// On success the countdown restarts from 60 and the new identifier replaces the old one;
		// on failure the server message is shown and the button stays usable.
		if (code.equals("0")) {
			seconds = 60;
			canGetSmsCode = false;
			mHandler.sendEmptyMessage(1);
			identifier = registIdentifier;
			CommonUtils.showShortToast(getActivity(), "短信发送成功，请注意查收");
		} else {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
}
