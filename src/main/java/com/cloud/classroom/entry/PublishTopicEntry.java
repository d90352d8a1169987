/*
 * Saves the question items of a questionnaire or an exam paper: publishTopic picks the GetWebData
 * builder and path from topicType and posts the items, and praseResoneString passes only the
 * result code and message to the listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/***
 * 发布问卷和试卷的题目
 * 
 */
public class PublishTopicEntry extends BaseEntry {

	private PublishTopicEntryListener mPublishTopicEntryListener;

	public PublishTopicEntry(Activity activity,
			PublishTopicEntryListener publishTopicEntryListener) {
		super(activity);
		mPublishTopicEntryListener = publishTopicEntryListener;
	}

	/**
	 * 发布题目
	 */
	
	public void publishTopic(String id, int topicType, String items) {
		HashMap<String, String> maps = new HashMap<String, String>();
		String url = "";
		// Type 1 builds survey parameters and posts to survey/saveItemOption; type 2 builds task
		// parameters and posts to task/saveItemOption.
		if (topicType == 1) {
			maps = GetWebData.saveSurveyItemOption(id, items);// 调用问卷类型
			url = GetWebData.ApplicationHttpHostHeader + "survey/saveItemOption";
		} else if (topicType == 2) {
			maps = GetWebData.saveTaskItemOption(id, items); //调用试卷类型
			url = GetWebData.ApplicationHttpHostHeader + "task/saveItemOption";
		}

		requestStringRequest(url, com.android.volley.Request.Method.POST, maps);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1";
		String message = "";

		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
		} catch (Exception e) {
			// Malformed JSON replaces the server's values with "-1" and a timeout message.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mPublishTopicEntryListener != null) {
			mPublishTopicEntryListener.onFinish(resultCode, message);
		}
	}

	public interface PublishTopicEntryListener {
		public void onFinish(String resultCode, String message);
	}
}
