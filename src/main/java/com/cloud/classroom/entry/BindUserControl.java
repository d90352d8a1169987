/*
 * Sends one of three account-binding POST requests through BaseEntry and turns the JSON reply into
 * a listener callback. The three requests are parent binds student, student binds parent, and
 * cancel binding. Each request method records BindStatus before calling requestStringRequest.
 * praseResoneString reads it afterwards to pick onUnBindUserFinish or onBindUserFinish.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定学生
 * 
 */
public class BindUserControl extends BaseEntry {

	private BindUserListener mBindUserListener;
	// 1绑定家长 2绑定学生 3取消绑定
	private final int BindParents = 1, BindStudents = 2, CancelBinding = 3;
	/**
	 * Only one status is held, so when calls overlap, the latest one decides the callback for
	 * every reply. The initial -1 routes to onBindUserFinish.
	 */
	private int BindStatus = -1;

	public interface BindUserListener {
		void onBindUserFinish(String resultCode, String message);

		void onUnBindUserFinish(String resultCode, String message);
	}

	public BindUserControl(Activity activity,
			BindUserListener mBindUserListener) {
		super(activity);
		this.mBindUserListener = mBindUserListener;
	}

	/**
	 * 取消绑定
	 * 
	 */
	public void cancelBinding(String userId, String bindUserId) {
		BindStatus = CancelBinding;
		final HashMap<String, String> cancelBinding = GetWebData
				.cancelBindStudent(userId, bindUserId);
		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/cancelBinding";
		requestStringRequest(url, com.android.volley.Request.Method.POST, cancelBinding);
	}

	/**
	 * 家长绑定学生
	 * 
	 */
	public void bindStudent(String parentId, String studentId,
			String studentPwd, String relation) {
		BindStatus = BindStudents;
		final HashMap<String, String> parentBindStudent = GetWebData
				.parentBindStudent(parentId, studentId, studentPwd, relation);
		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/parentBindStudent";
		requestStringRequest(url, com.android.volley.Request.Method.POST, parentBindStudent);
	}

	/**
	 * 学生绑定家长
	 * 
	 */
	public void bindParent(String studentId, String parentId,
			String parentPwd, String relation) {
		BindStatus = BindParents;
		final HashMap<String, String> studentBindParent = GetWebData
				.studentBindParent(studentId, parentId, parentPwd, relation);
		String url = GetWebData.ApplicationHttpHostHeader + "users/auth/studentBindParent";
		requestStringRequest(url, com.android.volley.Request.Method.POST, studentBindParent);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		// These defaults survive only when the reply is not JSON. A JSON reply missing a key gives
		// "" from optString.
		String resultCode = "-1", message = "无法获取数据,网络连接超时";
		try {
			// 解析数据
			JSONObject jsonObject = new JSONObject(response);

			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {// 可能出现非json返回的异常
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}
		// BindParents and BindStudents both end in onBindUserFinish; only CancelBinding goes to
		// onUnBindUserFinish.
		if (mBindUserListener != null && BindStatus == CancelBinding) {
			mBindUserListener.onUnBindUserFinish(resultCode, message);
		} else if (mBindUserListener != null) {
			mBindUserListener.onBindUserFinish(resultCode, message);
		}
	}

}
