/*
 * Posts a teacher's audit of users joining a class via BaseEntry and reports the reply's
 * resultCode and message to the listener. The listener is called after the base class has done its
 * "-9" check.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交老师对用户加入班级的审核结果
 * 
 */
public class CMAuditUsersToClassEntry extends BaseEntry {

	private CMAuditUsersToClassListener listener;

	public interface CMAuditUsersToClassListener {

		void auditUsersToClassFinish(String resultCode, String message);

	}

	public CMAuditUsersToClassEntry(Activity activity,
			CMAuditUsersToClassListener listener) {
		super(activity);
		this.listener = listener;
	}

	/**
	 * 审核用户加入班级接口
	 * 
	 * @param userId
	 * @param numberInfo
	 */
	public void auditUsersToClass(String userId, String numberInfo) {
		final HashMap<String, String> params = GetWebData.auditUsersToClass(
				userId, numberInfo);
		String url = GetWebData.ApplicationHttpHostHeader + "users/user/auditUsersToClass";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1", message = "无法获取数据,网络连接超时";
		try {
			// 解析数据
			JSONObject jsonObject = new JSONObject(response);

			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (Exception e) {// 可能出现非json返回的异常
			e.printStackTrace();
		}
		if (null != listener) {
			listener.auditUsersToClassFinish(resultCode, message);
		}
	}
}
