/*
 * Changes a password using the old one, or resets it using a mobile security code, both as POST
 * requests through BaseEntry. Each request method stores the new password. praseResoneString then
 * hands it back to the listener with the reply's resultCode, message and token.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseEntry {
	private ChangePasswordListener mChangePasswordListener;
	/**
	 * Shared by both request methods, so overlapping calls report the password of the latest call.
	 */
	private String newPassword = "";

	public interface ChangePasswordListener {
		void onFinish(String resultCode, String message, String newPwd,String token);
	}

	public ChangePassword(Activity activity,
			ChangePasswordListener mChangePasswordListener) {
		super(activity);
		this.mChangePasswordListener = mChangePasswordListener;
	}

	/**
	 * 修改密码
	 * 
	 */
	public void changeUserPassword(String account, String password,
			String newPassword) {
		this.newPassword = newPassword;
		HashMap<String, String> changepassword = GetWebData.changePassword(
				account, password, newPassword);
		String url = GetWebData.ApplicationHttpHostHeader + "users/user/modifyPwd";
		requestStringRequest(url,
				com.android.volley.Request.Method.POST, changepassword);
	}

	/**
	 * 重置密码
	 */
	public void resetUserPassword(String mobileOfUser, String securityCode,
			String newPassword) {
		this.newPassword = newPassword;
		HashMap<String, String> changepassword = GetWebData.resetPassword(
				mobileOfUser, securityCode, newPassword);
		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/resetPwdByMobile";
		requestStringRequest(url,
				com.android.volley.Request.Method.POST, changepassword);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		// token stays "" when the reply is not JSON or has no token key. resultCode and message
		// keep their defaults only in the non-JSON case.
		String resultCode = "-1", message = "无法获取数据,网络连接超时",token="";
		try {
			// 解析数据
			JSONObject jsonObject = new JSONObject(response);

			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			// The token is passed to the listener in its token argument.
			token=jsonObject.optString("token");

		} catch (JSONException e) {// 可能出现非json返回的异常
			e.printStackTrace();
		}
		if (mChangePasswordListener != null) {
			mChangePasswordListener.onFinish(resultCode, message,
					newPassword,token);
		}
	}

}
