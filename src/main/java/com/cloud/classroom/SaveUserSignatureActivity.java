/*
 * Edits the user's personal signature. The text field starts from the cached user module, and the
 * title bar's right button sends the trimmed text through an EditUserInfo request only when it
 * differs from the stored value. The request answers through onFinish: on code "0" the new
 * signature is put into the user module, cached through UserAccountManage, and the screen closes
 * with RESULT_OK. releaseResources cancels any pending request.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.EditUserInfo;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.util.HashMap;

/**
 * 个性签名修改
 */
public class SaveUserSignatureActivity extends BaseActivity implements
		EditUserInfo.CommitEditUserInfoListener {
	public static final int ActivityResultCode = 15;
	private EditText userSignature;
	private EditUserInfo mEditUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_user_signature);
		initTitleBar();
		setTitle("个性签名");
		setTitleRightText("保存");
		setTitleLeftText(getString(R.string.back));
		UserModule mUserModule = getUserModule();
		userSignature = (EditText) findViewById(R.id.user_signature);
		userSignature.setText(mUserModule.getSignature());
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitUserInfo();
			}
		});
	}

	private void commitUserInfo() {
		String mSignatureString = userSignature.getText().toString().trim();
		// Because the text is trimmed, input made only of spaces counts as empty and only shows a
		// toast.
		if (mSignatureString == null || mSignatureString.equals("")) {
			CommonUtils.showShortToast(this, "没有可保存的签名");
			return;
		}
		// Created on the first save and reused for later ones until releaseResources clears it.
		if (mEditUserInfo == null) {
			mEditUserInfo = new EditUserInfo(this, this);
		}
		UserModule mUserModule = getUserModule();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", mUserModule.getUserId());
		// A null stored signature becomes "", so the comparison below cannot throw.
		String signature = CommonUtils.nullToString(
				mUserModule.getSignature(), "");
		// If the text is unchanged, nothing is sent and no toast appears, so the screen stays
		// open.
		if (!signature.equals(mSignatureString)) {
			params.put("userSex", mUserModule.getUserSex());
			params.put("userEngName", mUserModule.getUserEngName());
			params.put("signature", mSignatureString);
			LogUtil.v("提交个性签名");
			mEditUserInfo.commitEditUserInfo(params);
		}
	}

	@Override
	public void onFinish(String code, String message) {
		if (code.equals("0")) {
			UserModule mUsreModule = getUserModule();
			// The field is read again here, so the value cached is whatever the field holds when
			// the response arrives.
			String mSignatureString = userSignature.getText().toString()
					.trim();
			mUsreModule.setSignature(mSignatureString);
			UserAccountManage.catchUserJsonStr(this, mUsreModule);
			CommonUtils.showShortToast(this, "提交成功");
			setActivityResult();
		} else {
			CommonUtils.showShortToast(this, message);
		}

	}

	private void setActivityResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
		if (mEditUserInfo != null) {
			// Dropping the reference means a later save builds a new request object.
			mEditUserInfo.cancelEntry();
			mEditUserInfo = null;
		}
	}
}
