/*
 * Sets or clears the emphasis flag on a homework record with one POST, then reports resultCode,
 * message and the task id to the listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmphasesHomeworkEntry extends BaseEntry {

	/**
	 * Echoed back in the callback so the caller can tell which task the reply concerns. It holds
	 * the id from the latest call, so overlapping calls all report the last one.
	 */
	private String taskId = "";
	private OnEmphasesHomeworkListener onEmphasesHomeworkListener;
	public EmphasesHomeworkEntry(Activity mActivity,
			OnEmphasesHomeworkListener mOnEmphasesHomeworkListener) {
		super(mActivity);
		onEmphasesHomeworkListener = mOnEmphasesHomeworkListener;
	}
	
	public void emphasesHomework(String userId,String taskId,String isEmphases){
		this.taskId = taskId;
		HashMap<String, String> params = GetWebData.emphasesHomework(userId, taskId, isEmphases);
		String surl = GetWebData.ApplicationHttpHostHeader + "homework/record/updateIsEmphases";
		requestStringRequest(surl, com.android.volley.Request.Method.POST,
				params);
	}
	
	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		String resultCode = "-1";
		// This message remains only when result isn't JSON; otherwise the server's message
		// replaces it.
		String message = "无法获取数据,网络连接超时";

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(onEmphasesHomeworkListener != null){
			
			onEmphasesHomeworkListener.onEmphasesHomeworkFinish(resultCode, message, taskId);
		}
	}

	
	public interface OnEmphasesHomeworkListener{
		
		public void onEmphasesHomeworkFinish(String resultCode,String message , String taskId);
	}
}
