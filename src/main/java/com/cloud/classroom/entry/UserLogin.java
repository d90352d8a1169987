/*
 * Logs in with account and password and reports success or failure through two separate callbacks.
 * checkUserAuth keeps the password in a field and posts the credentials. When the reply has status
 * "0", the session is saved through UserAccountManage.userLogin, using the account read back from
 * the request parameters and the stored password, before onScuess is called.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class UserLogin extends BaseEntry
{
	private UserLoginListener mUserLoginListener;

	private boolean isRememberAccount = true;
	/**
	 * Password from the most recent checkUserAuth call; it is what gets saved on success, so
	 * overlapping logins use the latest one.
	 */
	private String password = "";

	public interface UserLoginListener
	{
		public void onScuess(String resultCode, String message, String userType);

		public void onfault(String resultCode, String message);
	}

	public UserLogin(Activity activity, UserLoginListener listener)
	{
		super(activity);

		this.mUserLoginListener = listener;
	}

	public void checkUserAuth(String account, String password, boolean isRememberAccount)
	{
		this.password = password;

		final HashMap<String, String> param = GetWebData.UserLogin(account, password);

		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/login";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> dataParamaeter)
	{
		super.praseResoneString(response, dataParamaeter);
		String resultCode = "";
		String message = "";
		String userType = "";
		String account = "";
		try
		{
			JSONObject mJSONObject = new JSONObject(response);
			resultCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");
			userType = mJSONObject.optString("userType");

			// The account comes from the finished request's parameter map rather than a field; it
			// stays "" if the key is absent.
			if (dataParamaeter.containsKey("account"))
			{
				account = dataParamaeter.get("account");
			}
			if (dataParamaeter.containsKey("password"))
			{
				String requestPassword = dataParamaeter.get("password");
			}

			// Only "0" and "-1" produce a callback; any other resultCode, or a null listener, ends
			// the call without one.
			if (mUserLoginListener != null && resultCode.equals("0"))
			{
				// Saving comes first, so the account is already stored by the time onScuess runs.
				UserAccountManage.userLogin(activity, account, password,response);
				mUserLoginListener.onScuess(resultCode, message, userType);
			}
			else if (mUserLoginListener != null && resultCode.equals("-1"))
			{
				if (mUserLoginListener != null)
				{
					mUserLoginListener.onfault(resultCode, message);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
			// Exceptions thrown inside userLogin or onScuess also land here, so onfault can follow
			// a success path that had already started.
			if (mUserLoginListener != null)
			{
				mUserLoginListener.onfault(resultCode, message);
			}
		}
	}

}
