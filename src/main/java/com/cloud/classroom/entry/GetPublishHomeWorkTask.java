/*
 * Fetches homework tasks a user has published, either as a paged list or as the detail of one
 * task. Both are delivered as a list of PublishTaskBean through the listener given at
 * construction. praseResoneString picks the parsing path from the requestUrlKey entry of the
 * request parameters. A detail reply becomes a one-element list, so callers read index 0 after
 * getPublishTaskDetail.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPublishHomeWorkTask extends BaseEntry {

	/**
	 * Set once in the constructor; both request methods report to it.
	 */
	private GetPublishTaskListener listener;

	public GetPublishHomeWorkTask(Activity context,
			GetPublishTaskListener getPublishTaskListener) {
		super(context);
		this.listener = getPublishTaskListener;
	}

	/**
	 * 发送的任务的列表
	 */
	public void getPublishTask(String userId, String searchDate, String keyword,
			String pageNumber, String operatorId, String dataNum) {
		// Page size is fixed at 20. The argument order here differs from this method's own:
		// keyword comes before pageNumber, and searchDate comes after the page size.
		HashMap<String, String> mHashMap = GetWebData.getPublishTaskList(userId, keyword,
				pageNumber, "20", searchDate, operatorId, dataNum);
		String url = GetWebData.ApplicationHttpHostHeader + "homework/task/taskList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}
	
	/**
	 * 发送任务详情
	 */
	public void getPublishTaskDetail(String taskId, String operatorId,String disciplineCode) {
		HashMap<String, String> mHashMap = GetWebData.getPublishTaskDetail(taskId,
				operatorId,disciplineCode);
		String url = GetWebData.ApplicationHttpHostHeader + "homework/task/taskDetail";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	@Override
	public void praseResoneString(String resone,
			HashMap<String, String> requestParamsMap) {
		super.praseResoneString(resone, requestParamsMap);
		String resultCode;
		String message;
		List<PublishTaskBean> mPublishTaskList = new ArrayList<PublishTaskBean>();
		String urlKey = requestParamsMap.get("requestUrlKey");
		try {
			JSONObject json = new JSONObject(resone);
			resultCode = json.optString("resultCode");
			message = json.optString("message");

			// Only the first element of the taskInfo array is turned into a bean. An empty or
			// absent array makes the lines below throw, and the catch turns that into -1.
			if (urlKey.equals("homework/task/taskDetail")) {// 任务详情
				String infoList = json.optString("taskInfo");
				JSONArray jsArray = new JSONArray(infoList);
				String jsonStr = jsArray.getJSONObject(0).toString();
				if (resultCode.equals("0")) {
					Gson gson = new Gson();
					mPublishTaskList = new ArrayList<PublishTaskBean>();
					Type typeTask = new TypeToken<PublishTaskBean>() {
					}.getType();
					// Wrapped in a list so the detail and the task list can share one listener
					// method.
					PublishTaskBean mPublishTaskBean = gson.fromJson(jsonStr, typeTask);
					mPublishTaskList.add(mPublishTaskBean);
				}
			} else if (urlKey.equals("homework/task/taskList")) {// 任务列表
				// Any non-zero code leaves the list empty.
				if (resultCode.equals("0")) {
					String taskInfoList = json
							.optString("taskInfo");
					Gson gson = new Gson();
					// 用来判断是否是最新的一页
					int pageNumber = json.optInt("pageNumber");
					int totalPage = json.optInt("totalPage");
					mPublishTaskList = gson.fromJson(
							taskInfoList,
							new TypeToken<List<PublishTaskBean>>() {
							}.getType());
					// Page info is stamped on each bean, e.g. pageNumber 1 of totalPage 2 tells
					// the consumer that a second page exists.
					for (PublishTaskBean publishTaskBean : mPublishTaskList) {
						publishTaskBean.setPageNumber(pageNumber);
						publishTaskBean.setTotalPage(totalPage);
					}
				}
			}
		} catch (Exception e) {
			// Catches JSON and Gson failures alike and replaces the server's result with -1 and a
			// fixed timeout message.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		// Called for every reply, whichever endpoint it came from; a path matching neither branch
		// yields the server's code with an empty list.
		if (listener != null) {
			listener.onGetPublishTaskFinish(resultCode, message, mPublishTaskList);
		}

	}

	/**
	 * 请求数据Listener
	 * 
	 * 
	 */
	public interface GetPublishTaskListener {
		public void onGetPublishTaskFinish(String resultCode, String message,
				List<PublishTaskBean> publishTaskList);

	}

}
