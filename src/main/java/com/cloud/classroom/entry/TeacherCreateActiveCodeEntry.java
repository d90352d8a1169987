/*
 * Lets a teacher ask the server to generate a class card and reports the result code and message.
 * createActiveCode posts authId, userType and linkedUserId through a GetWebData form.
 * praseResoneString parses resultCode and message from the reply and passes them to the listener
 * set at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class TeacherCreateActiveCodeEntry extends BaseEntry
{
	private TeacherCreateActiveCodeListener listener;

	public interface TeacherCreateActiveCodeListener
	{
		public void createActiveCodeFinish(String statusCode, String message);
	}

	public TeacherCreateActiveCodeEntry(Activity activity, TeacherCreateActiveCodeListener listener)
	{
		super(activity);
		this.listener = listener;
	}

	/**
	 * 接口说明：教师生成班级卡
	 */
	public void createActiveCode(String authId, String userType, String linkedUserId)
	{
		final HashMap<String, String> param = GetWebData.createActiveCode(authId, userType, linkedUserId);

		String url = GetWebData.ApplicationHttpHostHeader + "users/user/createActiveCode";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> dataParamaeter)
	{
		super.praseResoneString(response, dataParamaeter);
		String statusCode = "";
		String message = "";
		// Only resultCode and message are read; any other field in the reply is ignored.
		try
		{
			JSONObject mJSONObject = new JSONObject(response);
			statusCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");

		}
		catch (Exception e)
		{
			// Unparsable replies become status "-1" with the timeout message.
			e.printStackTrace();
			statusCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (listener != null)
		{
			listener.createActiveCodeFinish(statusCode, message);
		}
	}

}
