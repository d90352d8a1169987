/*
 * Logs in through a third-party platform. thirdPlatformlogin posts the platform name, access token
 * and open id to users/auth/thirdRegister and also keeps those three values in fields. When the
 * reply reaches praseResoneString with resultCode "0", they are passed with the raw reply to
 * UserAccountManage.otherPlatformLogin before the listener hears the code, message and the reply's
 * "type" field.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 其他平台登陆
 * 
 */
public class OtherPlatformLoginControl extends BaseEntry {

	private OtherPlatformLoginListener mOtherPlatformLoginListener;
	/**
	 * The parser reads these fields rather than the request parameters, so they describe the most
	 * recent call, not necessarily the reply being handled.
	 */
	private String userSource = "";

	private String accessToken = "";

	private String openId = "";

	public OtherPlatformLoginControl(Activity activity,
			OtherPlatformLoginListener otherPlatformLoginListener) {
		super(activity);
		mOtherPlatformLoginListener = otherPlatformLoginListener;
	}

	/**
	 * 第3方登陆
	 * 
	 * @param userSource
	 *            第三方
	 * @param access_token
	 *            通行证
	 * @param openid
	 *            id号
	 */
	public void thirdPlatformlogin(String userSource, String access_token,
			String openid) {
		this.userSource = userSource;
		this.accessToken = access_token;
		this.openId = openid;
		HashMap<String, String> params = GetWebData.thirdRegister(userSource, access_token, openid);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "users/auth/thirdRegister";
		requestStringRequest(url,com.android.volley.Request.Method.POST,params);
	}
	
	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1";
		String message = "";
		String type = "";

		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			type = jsonObject.optString("type");

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mOtherPlatformLoginListener != null) {
			// The account step sits inside the listener check, so it runs only when a listener is
			// set and the server returned "0", and always before the listener is told.
			if(resultCode.equals("0")){
				UserAccountManage.otherPlatformLogin(activity, userSource, accessToken, openId, response);
			}
			mOtherPlatformLoginListener.onPlatformLoginFinish(resultCode,
					message, type);
		}
	}

	public interface OtherPlatformLoginListener {
		public void onPlatformLoginFinish(String resultCode, String message,
				String type);
	}

}
