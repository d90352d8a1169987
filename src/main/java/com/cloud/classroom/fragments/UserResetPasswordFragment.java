/*
 * Reset-password screen where the user types a new password twice. After local checks it sends a
 * request with the user id and phone number taken from the arguments. Each failed check shows a
 * toast and stops without any request. On success onFinish pops every back-stack entry, and on
 * failure it shows the server message. The host activity must implement LoginStateControlListener,
 * and onDestroy cancels the request object if one was created.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.entry.ChangePassword;
import com.cloud.classroom.entry.ChangePassword.ChangePasswordListener;
import com.cloud.classroom.login.activity.LoginStateControlListener;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 重置密码的Fragment界面
 */
public class UserResetPasswordFragment extends BaseFragment implements
		OnClickListener, ChangePasswordListener {
	/** 登录的状态改变监听 */
	private LoginStateControlListener mListener;
	/** 用户手机号码 */
	private String phone = "";
	/** 获取过了用户登录ID */
	private String userId = "";
	/** 用户登录ID的KEY */
	public static String UserId = "userId";
	/** 用户手机号码的KEY */
	public static String Phone = "phone";
	/** 新的密码 */
	private EditText mNewPassword;
	/** 确认密码 */
	private EditText mConfirmPassword;
	/** 确认 */
	private Button mConfirm;
	/** 旧密码的输入区域 */
	private RelativeLayout oldPasswordView;
	/** 修改密码的网络请求接口 */
	private ChangePassword mChangePassword;

	/**
	 * Attaching to an activity that lacks LoginStateControlListener throws with a descriptive
	 * message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (LoginStateControlListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnLoginFrgamentItemListener");
		}
	}

	public UserResetPasswordFragment() {

	}

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the
	 * given user id and phone number.
	 */
	public static UserResetPasswordFragment newInstance(String userId,
			String phone) {
		// Uses the public key constants UserId and Phone, which onCreate reads back.
		UserResetPasswordFragment f = new UserResetPasswordFragment();
		Bundle b = new Bundle();
		b.putString(UserId, userId);
		b.putString(Phone, phone);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Both keys must be present. If either is missing, both fields stay empty and
		// resetPassword stops at the phone check.
		if (bundle != null && bundle.containsKey(Phone)
				&& bundle.containsKey(UserId)) {
			this.phone = bundle.getString(Phone);
			this.userId = bundle.getString(UserId);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View mRootView = inflater.inflate(R.layout.fragment_reset_passwrod,
				container, false);
		initTitleBar(mRootView);
		setTitle("重置密码");
		setTitleLeftText(getString(R.string.back));
		// The back text behaves like the system back button.
		setTitleLeftClick(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().onBackPressed();
			}
		});

		mNewPassword = (EditText) mRootView
				.findViewById(R.id.login_new_passwrod);
		mConfirmPassword = (EditText) mRootView
				.findViewById(R.id.login_confirm_passwrod);
		oldPasswordView = (RelativeLayout) mRootView
				.findViewById(R.id.old_password_view);
		// The old-password row is hidden because a reset sends only the new password.
		oldPasswordView.setVisibility(View.GONE);
		mConfirm = (Button) mRootView.findViewById(R.id.login_change_password);
		mConfirm.setOnClickListener(this);
		return mRootView;
	}

	/** 提交修改密码 */
	protected void resetPassword() {
		// Both inputs are trimmed, so "abc " matches "abc" and input of only spaces counts as
		// empty.
		String newPassword = mNewPassword.getText().toString().trim();
		String confirmPassword = mConfirmPassword.getText().toString().trim();
		// Checks run in order: new password present, confirmation present, the two match, phone
		// present, user id present. The first failure shows its toast and returns.
		if (TextUtils.isEmpty(newPassword)) {
			CommonUtils
					.showShortToast(getActivity(), "请输入您的新密码");
			return;
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			CommonUtils.showShortToast(
					getActivity(), "请再次输入您的新密码");
			return;
		}
		if (!newPassword.equals(confirmPassword)) {
			CommonUtils
					.showShortToast(getActivity(), "您输入两次输入的新密码不相符");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			CommonUtils
					.showShortToast(getActivity(), "手机号码不能为空");
			return;
		}
		if (TextUtils.isEmpty(userId)) {
			CommonUtils.showShortToast(getActivity(), "未找到此用户信息");
			return;
		}

		/** 弹出进度对话框 */
		showProgressDialog("修改密码中,请稍后...");

		// Created on the first submission that passes validation and reused after that. Its result
		// is delivered to onFinish on this fragment.
		if (mChangePassword == null) {
			mChangePassword = new ChangePassword(getActivity(), this);
		}

		// The progress dialog stays up until onFinish dismisses it.
		mChangePassword.resetUserPassword(userId, phone, newPassword);
	}

	@Override
	public void onFinish(String code, String message, String newPassword,
			String token) {
		// Dismissed first, so the dialog closes for every result code.
		dismissProgressDialog();
		// 修改失败
		if (!code.equals("0")) {
			// Any code other than "0" is treated as failure and shows the server message.
			CommonUtils.showShortToast(getActivity(), message);
			return;
		}
		CommonUtils.showShortToast(
				getActivity(), "密码修改成功");
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		// Pops the entries one at a time until the count reaches zero, returning the activity to
		// its root content.
		while (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
		}
	}

	@Override
	public void onDestroy() {
		// mChangePassword is null if no submission ever passed validation, hence the check.
		if (mChangePassword != null) {
			mChangePassword.cancelEntry();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered with this listener.
		switch (v.getId()) {
		case R.id.login_change_password:
			resetPassword();
			break;
		default:
			break;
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

	}

}
