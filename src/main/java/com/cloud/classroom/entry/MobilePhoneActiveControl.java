/*
 * Handles three phone-number flows: binding a phone to an account, cancelling that binding, and
 * resetting a password with an SMS code. Each request method builds parameters with GetWebData,
 * adding a fixed action word ("binding", "cancel" or "reset"), and posts them. praseResoneString
 * works out which flow answered from the path stored under "requestUrlKey" and maps it to
 * bindPhone, unbindPhone or getPassWord. The listener is set through its setter, so replies
 * arriving before that call are dropped.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/***
 * 绑定手机&取消绑定&通过手机号找回密码
 *
 */
public class MobilePhoneActiveControl extends BaseEntry {

	/**
	 * 绑定手机
	 * */
	public final static int bindPhone = 1;
	/**
	 * 取消绑定
	 * */
	public final static int unbindPhone = 2;
	/**
	 * 找回密码
	 * */
	public final static int getPassWord = 3;
	private MobilePhoneActiveControlListener mMobilePhoneActiveControlListener;

	public MobilePhoneActiveControl(Activity activity) {
		super(activity);
	}

	public void setMobilePhoneActiveControlListener(
			MobilePhoneActiveControlListener listener) {
		mMobilePhoneActiveControlListener = listener;
	}

	/**
	 *  手机找回密码
	 * @param mobile 手机号
	 * @param smsCode  短信的验证码
	 * @param md5  短信验证返回的标识
	 */
	public void findPasswordByPhone(String mobile, String smsCode, String md5) {
		HashMap<String, String> params = GetWebData.mobileGetPwd(mobile, smsCode, md5, "reset");
		String url = GetWebData.ApplicationHttpHostHeader
				+ "users/auth/mobileGetPwd";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * 设置用户的手机号，走绑定流程
	 * */
	public void bindPhone(String userId,String mobile, String smsCode, String md5) {
		HashMap<String, String> params = GetWebData.mobilePhoneActive(userId, mobile, smsCode, md5, "binding");
		String url = GetWebData.ApplicationHttpHostHeader
				+ "users/auth/mobileActive";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * 用户取消手机绑定
	 * */
	public void unbindPhone(String userId,String mobile, String smsCode, String md5) {
		HashMap<String, String> params = GetWebData.mobileCancel(userId, mobile, smsCode, md5, "cancel");
		String url = GetWebData.ApplicationHttpHostHeader
				+ "users/auth/mobileCancel";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1";
		String message = "";
		String userId = "";
		String mobile = "";
		int type = -1;

		// The number comes from the sent parameters, not the reply, so it is null when the
		// parameters hold no "mobile" key.
		mobile = requestParams.get("mobile");
		String requestUrl = requestParams.get("requestUrlKey");
		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			// userId is read only on success; on failure the listener gets an empty string.
			if(resultCode.equals("0")){
				userId = jsonObject.optString("userId");
			}
			// The type is chosen whatever the result code, so a failed bind still reports
			// bindPhone; it stays -1 only for an unknown path or when parsing throws first.
			if (requestUrl.equals("users/auth/mobileGetPwd")) {
				type = getPassWord;
			} else if (requestUrl.equals("users/auth/mobileCancel")) {
				type = unbindPhone;
			}
			else if (requestUrl.equals("users/auth/mobileActive")) {
				type = bindPhone;
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mMobilePhoneActiveControlListener != null) {
			mMobilePhoneActiveControlListener.onActiveFinish(resultCode, message, userId, mobile, type);
		}
	}

	public interface MobilePhoneActiveControlListener {
		public void onActiveFinish(String resultCode, String message,
								   String userId, String mobile, int type);
	}

}
