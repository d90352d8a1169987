/*
 * Submits user feedback with app id and device info as a POST request via BaseEntry. It then
 * reports resultCode and message to the listener once the base class has handled the reply.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交用户反馈
 * 
 */
public class CommitFeedBack extends BaseEntry {

	private CommitFeedBackTaskListener mCommitFeedBackTaskListener;

	public interface CommitFeedBackTaskListener {
		void onFinish(String resultCode, String message);
	}

	public CommitFeedBack(Activity activity,
			CommitFeedBackTaskListener mCommitFeedBackTaskListener) {
		super(activity);
		this.mCommitFeedBackTaskListener = mCommitFeedBackTaskListener;
	}

	/**
	 * Each call cancels any still-queued feedback request, since BaseEntry cancels by URL before
	 * sending.
	 */
	public void sendfeedback(String userId, String content, String appid,
			String deviceInfo) {
		final HashMap<String, String> feedback = GetWebData.feedback(userId,
				content, appid, deviceInfo);
		String url = GetWebData.ApplicationHttpHostHeader + "users/user/feedback";
		requestStringRequest(url, com.android.volley.Request.Method.POST,
				feedback);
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
		} catch (JSONException e) {// 可能出现非json返回的异常
			e.printStackTrace();
		}
		// With a null listener the result is dropped, though the base "-9" toast still shows.
		if (mCommitFeedBackTaskListener != null) {
			mCommitFeedBackTaskListener.onFinish(resultCode, message);
		}
	}

}
