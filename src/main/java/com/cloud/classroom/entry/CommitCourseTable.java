/*
 * Posts a user's course table to the server through BaseEntry and passes the reply's resultCode
 * and message to the listener.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitCourseTable extends BaseEntry {
	private CommitCourseTableListener mCommitCourseTableListener;

	public interface CommitCourseTableListener {
		void onFinish(String resultCode, String message);
	}

	public CommitCourseTable(Activity activity,
			CommitCourseTableListener mCommitCourseTableListener) {
		super(activity);
		this.mCommitCourseTableListener = mCommitCourseTableListener;
	}

	/**
	 * 保存用户课表
	 * 
	 */
	public void commitCourseTable(String userId, String courseInfo) {
		// courseInfo is passed on as given; this class applies no format to it.
		final HashMap<String, String> params = GetWebData.commitCourseTable(
				userId, courseInfo);
		String url = GetWebData.ApplicationHttpHostHeader + "users/user/saveUserCourse";
		requestStringRequest(url, com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		// Defaults apply only if the reply is not JSON. A JSON reply without these keys yields
		// empty strings.
		String resultCode = "-1", message = "无法获取数据,网络连接超时";
		try {
			// 解析数据
			JSONObject jsonObject = new JSONObject(response);

			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {// 可能出现非json返回的异常
			e.printStackTrace();
		}
		if (mCommitCourseTableListener != null) {
			mCommitCourseTableListener.onFinish(resultCode, message);
		}
	}
}
