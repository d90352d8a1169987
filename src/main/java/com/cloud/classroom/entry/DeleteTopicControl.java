/*
 * Sends a POST that deletes one item, either from a survey or from a homework task, and reports
 * the server's reply through the listener given at construction. Each delete method builds its
 * parameters with GetWebData and posts to its own path under ApplicationHttpHostHeader.
 * praseResoneString then parses resultCode and message and hands both to the same listener,
 * whichever kind of delete was sent.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteTopicControl extends BaseEntry{
	
	private DeleteTopicControlListener mDeleteTopicControlListener;
	private int topicType = -1;
	private int Survey = 1;
	private int HomeWork = 2;
	
	public DeleteTopicControl(Activity mActivity,DeleteTopicControlListener mDeleteTopicControlListener) {
		super(mActivity);
		
		this.mDeleteTopicControlListener = mDeleteTopicControlListener;

	}
	
	public void deleteSurveyTopic(String surveyId,String userId,String itemId){
		topicType = Survey;
		// The parameter map comes from GetWebData and sends the item together with its survey and
		// the user.
		HashMap<String,String> params = GetWebData.deleteSurveyTopic(surveyId, userId, itemId);
		String surl = GetWebData.ApplicationHttpHostHeader + "survey/deleteSurveyItem";
		requestStringRequest(surl,com.android.volley.Request.Method.POST,
				params);
	}
	
	public void deleteHomeWorkTopic(String taskId,String userId,String itemId){
		topicType = HomeWork;
		// Same flow as the survey delete, with a different GetWebData builder and the task path
		// below.
		HashMap<String,String> params = GetWebData.deleteTaskItemOption(taskId, userId, itemId);
		String surl = GetWebData.ApplicationHttpHostHeader + "task/deleteTaskItemOption";
		requestStringRequest(surl,com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		// These defaults reach the listener only when result is not valid JSON. A parsed object
		// with missing keys overwrites them with optString's fallback.
		String resultCode = "-1";
		String message = "无法获取数据,网络连接超时";

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// With a null listener the reply is parsed and then dropped.
		if(mDeleteTopicControlListener != null){
			
			mDeleteTopicControlListener.onDeleteTopicFinish(resultCode, message);
		}
	}
	
	public interface DeleteTopicControlListener{
		
		public void onDeleteTopicFinish(String resultCode,String message);
	}

}
