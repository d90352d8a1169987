/*
 * Asks the server to remove a class-card user and reports only the result code and message.
 * removeActiveClassUser sends authId and userId as a POST form built by GetWebData.
 * praseResoneString reads resultCode and message from the JSON reply and forwards them to the
 * listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoveCMClassNumberEntry extends BaseEntry
{
	private RemoveCMClassNumberListener listener;

	public interface RemoveCMClassNumberListener
	{
		public void removeCMClassNumberFinish(String statusCode, String message);
	}
	
	

	public RemoveCMClassNumberEntry(Activity activity, RemoveCMClassNumberListener listener)
	{
		super(activity);
		this.listener = listener;
	}

	/**
	 * 接口说明：移除班牌用户的班级卡
	 */
	public void removeActiveClassUser(String authId, String userId)
	{
		final HashMap<String, String> param = GetWebData.removeActiveClassUser(authId, userId);

		String url = GetWebData.ApplicationHttpHostHeader + "users/user/removeActiveClassUser";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> dataParamaeter)
	{
		super.praseResoneString(response, dataParamaeter);
		String statusCode = "";
		String message = "";
		// The status is passed on as the server's text, for example "0"; no check is made here, so
		// the listener decides what counts as success.
		try
		{
			JSONObject mJSONObject = new JSONObject(response);
			statusCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");

		}
		catch (Exception e)
		{
			// A reply that is not JSON, such as an HTML error page, lands here and becomes "-1"
			// with the timeout message.
			e.printStackTrace();
			statusCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (listener != null)
		{
			listener.removeCMClassNumberFinish(statusCode, message);
		}
	}

}
