/*
 * Logs in with an existing authId, customerId and userType instead of a password, and reports
 * through separate success and failure callbacks. checkUserAuth posts these to the quick-login
 * endpoint. When resultCode is "0", praseResoneString saves the raw reply through
 * UserAccountManage.userQuickLogin and then calls onQuickLoginScuess.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class UserQuickLogin extends BaseEntry
{
	private UserQuickLoginListener mUserQuickLoginListener;


	public interface UserQuickLoginListener
	{
		public void onQuickLoginScuess(String resultCode, String message, String userType);

		public void onQuickLoginfault(String resultCode, String message);
	}

	public UserQuickLogin(Activity activity, UserQuickLoginListener mUserQuickLoginListener)
	{
		super(activity);

		this.mUserQuickLoginListener = mUserQuickLoginListener;
	}

	public void checkUserAuth(String authId, String customerId, String userType)
	{

		final HashMap<String, String> param = GetWebData.UserQuickLogin(authId, customerId, userType);

		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/quickLogin";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> dataParamaeter)
	{
		super.praseResoneString(response, dataParamaeter);
		String resultCode = "";
		String message = "";
		String userType = "";

		try
		{
			JSONObject mJSONObject = new JSONObject(response);
			resultCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");
			// userType comes from the reply, not from the argument sent, so the listener gets the
			// server's value.
			userType = mJSONObject.optString("userType");

			// Codes other than "0" and "-1", or a missing listener, give no callback and no
			// saving.
			if (mUserQuickLoginListener != null && resultCode.equals("0"))
			{
				UserAccountManage.userQuickLogin(activity, response);
				mUserQuickLoginListener.onQuickLoginScuess(resultCode, message, userType);
			}
			else if (mUserQuickLoginListener != null && resultCode.equals("-1"))
			{
				if (mUserQuickLoginListener != null)
				{
					mUserQuickLoginListener.onQuickLoginfault(resultCode, message);
				}
			}
		}
		catch (Exception e)
		{
			// Parse errors and exceptions from the save or the success callback all end here as
			// "-1" with the timeout message.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
			if (mUserQuickLoginListener != null)
			{
				mUserQuickLoginListener.onQuickLoginfault(resultCode, message);
			}
		}
	}
}
