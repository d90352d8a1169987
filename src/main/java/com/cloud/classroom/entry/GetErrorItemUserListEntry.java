/*
 * Requests, for a task, item and class, the user map the server returns and passes it to a
 * listener as a HomeWorkTopicUserBean. The reply's userMap value is read and decoded only when
 * resultCode is "0". Otherwise, or when parsing fails, the listener receives null together with
 * the code and message.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.HomeWorkTopicUserBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class GetErrorItemUserListEntry extends BaseEntry {
	private  GetErrorItemUserListListener mGetErrorItemUserListListener;
	public GetErrorItemUserListEntry(Activity activity,
			 GetErrorItemUserListListener mGetErrorItemUserListListener) {
		super(activity);
		this.mGetErrorItemUserListListener = mGetErrorItemUserListListener;
	}
	/**
	 * onFinish fires once per parsed response; code is "0" on success, the server's code
	 * otherwise, or "-1" if the reply could not be parsed.
	 */
	public interface GetErrorItemUserListListener {
		public void onFinish(String code, String message,HomeWorkTopicUserBean mHomeWorkTopicUserBean);
	}
	
	
	public void getErrorItemUser(String taskId,String itemId,String classId) {
		HashMap<String, String> params = GetWebData.getErrorItemUserList(
				taskId,itemId,classId);
		String url = GetWebData.ApplicationHttpHostHeader + "homework/task/getErrorItemUserList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}
	
	
	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String code;
		String message;
		HomeWorkTopicUserBean mHomeWorkTopicUserBean = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			code = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (code.equals("0")) {
				// optString returns the nested object's JSON text, which Gson then maps onto the
				// bean's fields.
				String jsonStr = jsonObject.optString("userMap");
				Gson gson = new Gson();
				mHomeWorkTopicUserBean = gson.fromJson(jsonStr,HomeWorkTopicUserBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mGetErrorItemUserListListener != null) {
			mGetErrorItemUserListListener.onFinish(code, message,mHomeWorkTopicUserBean);
		}
	}
	
	
	
}
