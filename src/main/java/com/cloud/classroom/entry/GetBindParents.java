/*
 * Looks up the accounts bound to a user in either direction, a student's parents or a parent's
 * students. The two POST paths share one reply handler and one listener. The handler tells them
 * apart by the request path stored in requestDataMap and reads parentsInfo or studentsInfo
 * accordingly. It decodes that field into UserModule items only when resultCode is "0".
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetBindParents extends BaseEntry {

	private GetBindUserListener mGetBindUserListener;

	public GetBindParents(Activity mActivity,
			GetBindUserListener mGetBindUserListener) {
		super(mActivity);
		this.mGetBindUserListener = mGetBindUserListener;
	}

	public void getBindParents(String userId) {

		HashMap<String, String> params = GetWebData.getBindParents(userId);
		String surl = GetWebData.ApplicationHttpHostHeader + "user/queryParentsByStudentId";
		requestStringRequest(surl, com.android.volley.Request.Method.POST,
				params);

	}

	public void getBindStudents(String userId) {

		HashMap<String, String> params = GetWebData.getBindStudents(userId);
		String surl = GetWebData.ApplicationHttpHostHeader + "user/queryStudentsByParentId";
		requestStringRequest(surl, com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		// Compared below against the bare paths, without the host prefix. If the key is missing,
		// the equals call inside the try throws and the listener gets "-1" with the default
		// message.
		String requestUrl = requestDataMap.get("requestUrlKey");

		String resultCode = "-1";
		String message = "无法获取数据,网络连接超时";

		// Stays null unless the code is "0" and decoding succeeds, so listeners must handle a null
		// list.
		List<UserModule> userList = null;

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

			// Stays empty when the path matches neither branch.
			String jsonStr = "";

			if (requestUrl.equals("user/queryParentsByStudentId")) {
				jsonStr = jsonObject.optString("parentsInfo");
			}

			if (requestUrl.equals("user/queryStudentsByParentId")) {// 根据家长ID获取学生
				jsonStr = jsonObject.optString("studentsInfo");
			}

			if (resultCode.equals("0")) {

				Gson gson = new Gson();

				userList = gson.fromJson(jsonStr,
						new TypeToken<List<UserModule>>() {
						}.getType());

			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mGetBindUserListener != null) {

			mGetBindUserListener.onGetBindUserFinish(resultCode, message, userList);
		}
			
	}

	public interface GetBindUserListener {

		public void onGetBindUserFinish(String resultCode, String message, List<UserModule> userList);
	}

}
