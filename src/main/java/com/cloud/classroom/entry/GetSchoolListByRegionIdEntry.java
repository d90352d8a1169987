/*
 * Loads the schools of one region. getSchoolListByRegionId posts the region id to
 * users/user/getSchoolListByRegionId, and praseResoneString converts the reply's result array into
 * SchoolBean objects with Gson before calling the listener once.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.SchoolBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetSchoolListByRegionIdEntry extends  BaseEntry{

	private GetSchoolListByRegionIdEntry.GetSchoolListByRegionIdListener listener;

	public interface GetSchoolListByRegionIdListener {

		void onGetSchoolListFinish(String resultCode, String message, List<SchoolBean> schoolBeanList);
	}

	public GetSchoolListByRegionIdEntry(Activity activity, GetSchoolListByRegionIdEntry.GetSchoolListByRegionIdListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void getSchoolListByRegionId(String regionId) {
		HashMap<String, String> params = GetWebData.getSchoolListByRegionId(regionId);
		String url = GetWebData.ApplicationHttpHostHeader + "users/user/getSchoolListByRegionId";
		this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String message;
		String resultCode;
		// Starts empty, so the listener gets an empty list rather than null when resultCode is not
		// "0" or the JSON fails to parse.
		List<SchoolBean> schoolBeanList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				Gson gson = new Gson();
				String resultInfo = jsonObject.optString("result");
				// The TypeToken carries the List<SchoolBean> element type, so Gson builds
				// SchoolBean items instead of generic maps.
				schoolBeanList = gson.fromJson(resultInfo, new TypeToken<List<SchoolBean>>() {}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}
		if (listener != null) {
			listener.onGetSchoolListFinish(resultCode, message, schoolBeanList);
		}
	}
}
