/*
 * Saves homework, questionnaires and exam papers, optionally as a draft, and reports the new task
 * id. publishHomeWork gathers every field into parameters via GetWebData and picks the endpoint
 * from homeWorkType. praseResoneString reads the reply and passes the code, message, returned
 * taskId and the isDraft value that was sent to the listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/***
 * 发表作业及问卷和试卷
 *
 */
public class PublishHomeWork extends BaseEntry {

	private PublishHomeWorkListener mPublishHomeWorkListener;

	public PublishHomeWork(Activity activity,
			PublishHomeWorkListener homeWorkListener) {
		super(activity);
		mPublishHomeWorkListener = homeWorkListener;
	}

	/**
	 * 发布作业
	 */
	public void publishHomeWork(String taskId, String userId, String grade, String title, String sourceId, String catalogId,
			String content, String disciplineCode, String userIds, String classIds, 
			String groupIds, String isDraft, String attachUrl, String items, String operatorId, String receipt,
			String endDate, int homeWorkType) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps = GetWebData.publishHomeWork(taskId, userId, grade, title, sourceId, catalogId, content, disciplineCode,
			userIds, classIds, groupIds, isDraft, attachUrl, items, operatorId, receipt, endDate, homeWorkType);

		String url = "";
		// Types 0 and 1 go to saveTaskAndOptionItem; every other value, e.g. 2, goes to
		// saveTaskAndOptionItemThreeType.
		if(homeWorkType==0 || homeWorkType==1){
			url = GetWebData.ApplicationHttpHostHeader + "homework/task/saveTaskAndOptionItem";
		}else {
			url = GetWebData.ApplicationHttpHostHeader + "homework/task/saveTaskAndOptionItemThreeType";
		}

		requestStringRequest(url, com.android.volley.Request.Method.POST, maps);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1";
		String message = "";
		String taskId = "";

		// Read from the parameters that were sent, so the caller can tell a saved draft from a
		// publish; it is null if the parameters hold no "isDraft" key.
		String isDraft = requestParams.get("isDraft");

		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			// taskId is filled only on success; failures report an empty id.
			if (resultCode.equals("0")) {
				taskId = jsonObject.optString("taskId");
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mPublishHomeWorkListener != null) {
			mPublishHomeWorkListener.onFinish(resultCode, message,taskId, isDraft);
		}
	}

	public interface PublishHomeWorkListener {
		public void onFinish(String resultCode, String message,String taskId,String isDraft);
	}
}
