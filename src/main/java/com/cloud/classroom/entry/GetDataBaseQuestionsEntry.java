/*
 * Fetches a book's exercise list for a user and task type from the server and hands it to a
 * listener. getDataBaseQuestionsList posts the request through the base class, and
 * praseResoneString decodes the reply's exerciseList with Gson and passes it through CommonUtils.
 * It then reports the code, message and list in one callback per response.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetDataBaseQuestionsEntry extends BaseEntry {
	private GetDataBaseQuestionsListener getDataBaseQuestionsListener;
	private String taskType = "";
	public GetDataBaseQuestionsEntry(Activity activity,
			GetDataBaseQuestionsListener getDataBaseQuestionsListener) {
		super(activity);
		this.getDataBaseQuestionsListener = getDataBaseQuestionsListener;
	}
	
	/**
	 * Receives one result per response: code "0" with the parsed list, the server's own code
	 * otherwise, or "-1" after a parsing exception.
	 */
	public interface GetDataBaseQuestionsListener {
		public void onGetDataBaseQuestionsFinish(String code, String message,List<DataBaseTopicBean> mTopicList);
	}
	
	public void getDataBaseQuestionsList(String userId,String bookId,String taskType) {
		this.taskType = taskType;
		HashMap<String, String> params = GetWebData.getDataBaseQuestionsList(
				userId,bookId,taskType);
		String url = GetWebData.ApplicationHttpHostHeader + "homework/task/getExerciseThreeType";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String code;
		String message;
		// Starts as an empty list, so a reply with a non-zero result code still delivers a
		// non-null list.
		List<DataBaseTopicBean> dataBaseTopicBeanList = new ArrayList<DataBaseTopicBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optString yields an empty string rather than null when the key is missing, so the
			// equals check below cannot throw.
			code = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

				if (code.equals("0")) {
					Gson gson = new Gson();
					String questionsListInfos = jsonObject.optString("exerciseList");
					dataBaseTopicBeanList = gson.fromJson(questionsListInfos,
							new TypeToken<List<DataBaseTopicBean>>() {}.getType());
					// The list returned by CommonUtils replaces the decoded one and is what the
					// listener receives.
					dataBaseTopicBeanList = CommonUtils.initDataBaseTopicBeanList(dataBaseTopicBeanList);
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including malformed JSON, is reported as code -1 with a fixed
			// message, overriding what the server sent.
			code = "-1";
			message = "无法获取数据,网络连接超时";
		}
		if (getDataBaseQuestionsListener != null) {
			getDataBaseQuestionsListener.onGetDataBaseQuestionsFinish(code, message,dataBaseTopicBeanList);
		}
	}

}
