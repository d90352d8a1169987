/*
 * Recovers a password by phone in two steps. First GetSMSCodeEntry sends an SMS code, and a
 * successful reply stores an identifier. Then the phone number, the typed code and that identifier
 * go to MobilePhoneActiveControl.findPasswordByPhone, and on success the host activity, which must
 * implement PasswordFragmentListener, opens the reset screen. A Handler callback on message 1 runs
 * a 60-second countdown through seconds and canGetSmsCode that blocks new code requests; onDestroy
 * removes pending ticks.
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
import android.widget.EditText;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.entry.GetSMSCodeEntry;
import com.cloud.classroom.entry.MobilePhoneActiveControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class GetPasswordByPhoneFragment extends BaseFragment implements
		Handler.Callback, MobilePhoneActiveControl.MobilePhoneActiveControlListener, View.OnClickListener,
		GetSMSCodeEntry.GetSMSCodeListener {

	public interface PasswordFragmentListener {
		// 打开重置密码界面
		public void openResetPasswordFragment(String userId, String phone);

	}

	private Button commitPhoneCode;
	private Button getSMSCode;
	/**
	 * Bound to the creating thread's looper; messages go to handleMessage below.
	 */
	private Handler mHandler = new Handler(this);
	private PasswordFragmentListener mListener;

	public static GetPasswordByPhoneFragment newInstance() {
		GetPasswordByPhoneFragment f = new GetPasswordByPhoneFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	public GetPasswordByPhoneFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Catches any exception from the cast and rethrows it as a ClassCastException naming the
		// required interface.
		try {
			mListener = (PasswordFragmentListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ " must implement PasswordFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_get_password_by_phone,
				container, false);
		initTitleBar(view);
		setTitle("找回密码");
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().onBackPressed();
			}
		});
		initView(view);
		return view;
	}

	private EditText mPhone;

	private void initView(View v) {
		commitPhoneCode = (Button) v.findViewById(R.id.commitAccessCode);
		getSMSCode = (Button) v.findViewById(R.id.getAccessCode);
		mPhone = (EditText) v.findViewById(R.id.phone);
		mPhoneCode = (EditText) v.findViewById(R.id.accessCode);
		getSMSCode.setOnClickListener(this);
		commitPhoneCode.setOnClickListener(this);
	}

	@Override
	public void fragmentVisiable() {
	}

	@Override
	public void fragmentInVisiable() {
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onDestroy() {
		// Drops any scheduled tick so handleMessage does not touch the buttons after destroy.
		mHandler.removeMessages(1);
		super.onDestroy();
	}

	// 获取短信验证码
	private boolean canGetSmsCode = true;

	/**
	 * Seconds left in the countdown; reset to 60 when a send succeeds and when the countdown ends.
	 */
	private int seconds = 60;

	@Override
	public void onClick(View v) {
		// Taps that come too fast after the last one are ignored entirely.
		if (!CommonUtils.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.getAccessCode:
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

				break;
			case R.id.commitAccessCode:

				mobilePhoneActive();

				break;
			default:
				break;
			}
		}
	}

	private MobilePhoneActiveControl mMobilePhoneActiveControl;
	private EditText mPhoneCode;

	private void mobilePhoneActive() {

		String smsCode = mPhoneCode.getText().toString().trim();
		String phone = mPhone.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			CommonUtils.showShortToast(getActivity(), "电话号码不可为空");
		} else if (TextUtils.isEmpty(smsCode)) {
			CommonUtils.showShortToast(getActivity(), "短信验证码不可为空");
		} else {
			// The identifier is empty unless a successful SMS reply set it, and each new code
			// request clears it again.
			mobilePhoneActive(phone, smsCode, identifier);
		}

	}

	private void mobilePhoneActive(String phone, String randCode,
			String identifier) {
		showProgressDialog("正在验证请稍后...");
		if (mMobilePhoneActiveControl == null) {
			mMobilePhoneActiveControl = new MobilePhoneActiveControl(
					getActivity());
			mMobilePhoneActiveControl.setMobilePhoneActiveControlListener(this);
		}
		mMobilePhoneActiveControl.findPasswordByPhone(phone, randCode,
				identifier);
	}

	private GetSMSCodeEntry mGetSmSCodeEntry;

	// 发送找回密码短信
	private void getSMSCode(String phone) {
		showProgressDialog("正在获取验证码...");
		if (mGetSmSCodeEntry == null) {
			mGetSmSCodeEntry = new GetSMSCodeEntry(getActivity(), this);
		}
		// Clears any identifier from an earlier code so a failed request cannot leave a stale one
		// in use.
		identifier = "";
		mGetSmSCodeEntry.getPasswordPhoneCode("", phone);
	}

	private String identifier = "";

	@Override
	public void onSMSCodeFinish(String code, String message, String identifier) {
		// The dialog is dismissed before the detach check, and a detached fragment skips all UI
		// work.
		dismissProgressDialog();
		if (getActivity() == null) {
			return;
		}
		// Only code "0" starts the countdown, with the first tick sent at once; any other reply
		// shows the server message and leaves requests allowed.
		if (code.equals("0")) {
			seconds = 60;
			canGetSmsCode = false;
			this.identifier = identifier;
			mHandler.sendEmptyMessage(1);
			CommonUtils.showShortToast(getActivity(), "短信发送成功，请注意查收");

		} else {

			CommonUtils.showShortToast(getActivity(), message);

		}

	}

	@Override
	public void onActiveFinish(String code, String message, String userId,
			String phone, int phoneType) {
		dismissProgressDialog();
		if (getActivity() == null) {
			return;
		}
		// On success the host opens the reset screen and the title changes; otherwise the server
		// message is shown.
		if (code.equals("0")) {
			resetPasswordFragment(userId, phone);
			setTitle("重置密码");
		}else{
			
			CommonUtils.showShortToast(getActivity(), message);
			
		}

	}
	
	private void resetPasswordFragment(String userId,String phone){	
		mListener.openResetPasswordFragment(userId, phone);
	}

	/**
	 * Each tick lowers seconds and schedules the next tick 1000 ms later. For example, the first
	 * tick turns 60 into 59 and shows "59秒后重试". After 60 ticks seconds reaches 0, and the next
	 * tick restores the button, re-enables requests and stops scheduling.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (seconds == 0) {
				seconds = 60;
				canGetSmsCode = true;
				getSMSCode.setBackgroundResource(R.drawable.register_identifying_code);
				getSMSCode.setText(R.string.regist_get_sms_code);
				mHandler.removeMessages(1);
			} else {
				seconds--;
				getSMSCode
						.setBackgroundResource(R.drawable.register_identifying_code_checked);
				getSMSCode.setText(seconds + "秒后重试");
				canGetSmsCode = false;
				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onReceiver(Intent intent) {

	}
}
