/*
 * Requests a phone SMS verification code for one of four purposes and reports the reply's
 * identifier to the listener. The four request methods differ only in the optType string they pass
 * (register, reset, binding or cancel), and all of them post to api/sms/getCode. praseResoneString
 * handles every reply the same way, whatever its purpose.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description:发送短信通知
 */
public class GetSMSCodeEntry extends BaseEntry{
	private GetSMSCodeListener mGetSMSCodeListener;

	public interface GetSMSCodeListener{
		void onSMSCodeFinish(String resultCode, String message, String mSMSCode);
	}

	public GetSMSCodeEntry(Activity activity, GetSMSCodeListener listener) {
		super(activity);
		mGetSMSCodeListener = listener;
	}

	/**注册手机验证码*/
	public void getRegistPhoneCode(String userId, String phone){
		String optType = "register";
		// GetWebData.getSMSCode takes phone before userId, the reverse of this method's parameter
		// order; the three methods below follow the same pattern.
		HashMap<String, String> params = GetWebData.getSMSCode(phone, userId, optType);
		String url = GetWebData.ApplicationHttpHostHeader + "api/sms/getCode";
		this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**找回密码手机验证码*/
	public void getPasswordPhoneCode(String userId,String phone){
		String optType = "reset";
		HashMap<String, String> params = GetWebData.getSMSCode(phone, userId, optType);
		String url = GetWebData.ApplicationHttpHostHeader + "api/sms/getCode";
		this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**绑定手机验证码*/
	public void getbindPhoneCode(String userId,String phone){
		String optType = "binding";
		HashMap<String, String> params = GetWebData.getSMSCode(phone, userId, optType);
		String url = GetWebData.ApplicationHttpHostHeader + "api/sms/getCode";
		this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**解绑手机验证码*/
	public void getunBindPhoneCode(String userId,String phone){
		String optType = "cancel";
		HashMap<String, String> params = GetWebData.getSMSCode(phone, userId, optType);
		String url = GetWebData.ApplicationHttpHostHeader + "api/sms/getCode";
		this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode;
		String message;
		String mSMSCode = "";
		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				// Only the identifier field is taken from a successful reply; it stays "" for any
				// other resultCode and when the field is absent.
				mSMSCode = jsonObject.optString("identifier");

			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}
		// The callback carries no optType, so a listener shared across purposes cannot tell which
		// request this reply answers.
		if (mGetSMSCodeListener != null) {
			mGetSMSCodeListener.onSMSCodeFinish(resultCode,message,mSMSCode);
		}
	}

}
