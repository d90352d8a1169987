/*
 * Posts the user's chosen role for a school through BaseEntry and reports the result to the
 * listener. chooseRole stores userType before the request so the callback can echo it back
 * alongside resultCode and message.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRoleEntry extends BaseEntry{

	private ChooseRoleEntryListener mChooseRoleEntryListener;
	/**
	 * Null until chooseRole runs; after that, the latest call's value is reported.
	 */
	private String userType;
	public interface ChooseRoleEntryListener{
		void onFinish(String resultCode,String message,String userType);
	}
	public ChooseRoleEntry(Activity activity,
			ChooseRoleEntryListener mChooseRoleEntryListener) {
		super(activity);
		this.activity=activity;
		this.mChooseRoleEntryListener=mChooseRoleEntryListener;
	}
	
	/**
	 *  选择角色 
	 */
	public void chooseRole(String userId, String userType,String schoolId) {
		this.userType=userType;
		final HashMap<String, String> params = GetWebData.chooseRole(userId,
				userType, schoolId);
		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/chooseRole";
		requestStringRequest(url, com.android.volley.Request.Method.POST,
				params);
	}
	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		// "-1" and the timeout message remain only when the reply fails to parse as JSON. Absent
		// keys in valid JSON give "".
		String resultCode = "-1", message = "无法获取数据,网络连接超时";
		try {
			// 解析数据
			JSONObject jsonObject = new JSONObject(response);

			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {// 可能出现非json返回的异常
			e.printStackTrace();
		}
		if (mChooseRoleEntryListener != null) {
			mChooseRoleEntryListener.onFinish(resultCode, message,userType);
		}
	}
}
