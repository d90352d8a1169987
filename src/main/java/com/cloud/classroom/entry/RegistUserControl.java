/*
 * Registers a user by phone and reports the outcome along with the submitted name, mobile and
 * password. registUserByPhone stores those three values in fields before sending the POST, so
 * praseResoneString can hand them back when the reply arrives. On status "0" the raw reply is also
 * passed to UserAccountManage.registUser.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class RegistUserControl extends BaseEntry
{
	private RegistUserListener mRegistUserListener;

	/**
	 * Copies of the last registration's arguments, echoed to the listener; a second call before
	 * the first reply overwrites them.
	 */
	private String userName = "";
	private String mobile = "";
	private String pwd = "";

	public interface RegistUserListener
	{
		public void onRegistUserFinish(String statusCode, String message, String userName, String mobile, String pwd);
	}

	public RegistUserControl(Activity activity, RegistUserListener mRegistUserListener)
	{
		super(activity);

		this.mRegistUserListener = mRegistUserListener;
	}

	public void registUserByPhone(String userName, String mobile, String pwd, String userType, String classcode, String checkcode)
	{
		this.userName = userName;
		this.mobile = mobile;
		this.pwd = pwd;

		final HashMap<String, String> param = GetWebData.registUserByPhone(userName, mobile, pwd, userType, classcode, checkcode);

		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/mobileRegister";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);

	}
	
	@Override
	public void praseResoneString(String response, HashMap<String, String> dataParamaeter)
	{
		super.praseResoneString(response, dataParamaeter);
		String statusCode = "";
		String message = "";

		try
		{
			JSONObject mJSONObject = new JSONObject(response);
			statusCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");

		}
		catch (Exception e)
		{
			e.printStackTrace();
			statusCode = "-1";
			message = "无法获取数据,网络连接超时";
		}
		// With no listener, nothing is stored either, because the registUser call sits inside this
		// check.
		if (mRegistUserListener != null)
		{
			// Account data is stored only when the server reports "0"; a parse failure yields "-1"
			// and skips it.
			if (statusCode.equals("0"))
			{
				UserAccountManage.registUser(activity, response);
			}
			mRegistUserListener.onRegistUserFinish(statusCode, message, userName, mobile, pwd);
		}
	}
}
