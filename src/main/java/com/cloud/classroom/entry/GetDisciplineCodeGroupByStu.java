/*
 * Queries the discipline code grouping for one student user and delivers it to a listener.
 * queryDicGroupByStu posts the user id, and praseResoneString pulls the "student" object out of
 * the reply. It maps that object onto DisciplineCodeGroupBean with Gson only when resultCode is
 * "0" and reports the code, message and bean once per response.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DisciplineCodeGroupBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class GetDisciplineCodeGroupByStu extends BaseEntry {
	private GetDisciplineCodeGroupByStuListener listener;

	public GetDisciplineCodeGroupByStu(Activity activity,
			GetDisciplineCodeGroupByStuListener listener) {
		super(activity);
		this.listener = listener;
	}
	
	public interface GetDisciplineCodeGroupByStuListener {
		public void onQueryDicGroupByStu(String code, String message,DisciplineCodeGroupBean mDisciplineCodeGroupBean);
	}
	
	public void queryDicGroupByStu(String userId) {
		HashMap<String, String> params = GetWebData.queryDicGroupByStu(userId);
		String url = GetWebData.ApplicationHttpHostHeader + "users/user/queryDicGroupByStu";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String code;
		String message;
		// Null is passed to the listener for any non-zero code or parse failure.
		DisciplineCodeGroupBean mDisciplineCodeGroupBean = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			code = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			// optString returns the nested object's JSON text, or an empty string when the key is
			// absent, which Gson then decodes.
			String jsonStr = jsonObject.optString("student");
			if (code.equals("0")) {
				Gson gson = new Gson();
				 mDisciplineCodeGroupBean = gson.fromJson(jsonStr,DisciplineCodeGroupBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed reply replaces the server code with -1 and a fixed message.
			code = "-1";
			message = "无法获取数据,网络连接超时";
		}
		
		if (listener != null) {
			listener.onQueryDicGroupByStu(code, message,mDisciplineCodeGroupBean);
		}
	}
	
}
