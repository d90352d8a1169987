/*
 * Fetches one page of a student's self-test records and passes them to the listener as
 * EvaluatingSelfBriefBean objects. getStudentSelfRecords sends the caller's page number and page
 * size as strings to selftest/self/getSelfExaminList. praseResoneString reads the records from the
 * reply's list field, where the other entries read taskInfo or result.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.evaluating.EvaluatingSelfBriefBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetSelfExaminListEntry extends BaseEntry{

	private PublishTaskThreeTypeBean mPublishTaskBean;
	private GetSelfExaminListListener listener;

	public interface GetSelfExaminListListener {
		void onGetSelfExaminFinish(String resultCode, String message, List<EvaluatingSelfBriefBean> recordList);
	}

	public GetSelfExaminListEntry(Activity activity, GetSelfExaminListListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void getStudentSelfRecords(String userId, String pageNumber, String pageSize) {
		HashMap<String, String> params = GetWebData.getSelfExaminList(userId, pageNumber, pageSize);
		String url = GetWebData.ApplicationHttpHostHeader + "selftest/self/getSelfExaminList";

		this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode;
		String message;
		Gson gson;
		List<EvaluatingSelfBriefBean> recordList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				String recordsInfo = jsonObject.optString("list");
				// Paging values come from the top level of the reply, outside list, and default to
				// 0 when missing.
				int pageNumber = jsonObject.optInt("pageNumber");
				int totalPage = jsonObject.optInt("totalPage");
				gson = new Gson();
				recordList = gson.fromJson(recordsInfo, new TypeToken<List<EvaluatingSelfBriefBean>>() {}.getType());
				// Each record gets the same page number and total page count, so paging state can
				// be read from any single record.
				for (EvaluatingSelfBriefBean studentSelfTestingRecordBean : recordList) {
					studentSelfTestingRecordBean.setPageNumber(pageNumber);
					studentSelfTestingRecordBean.setTotalPage(totalPage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}
		if (listener != null) {
			listener.onGetSelfExaminFinish(resultCode, message, recordList);
		}
	}

}
