/*
 * Requests the audio attachments of one textbook, identified by productId, and returns them as
 * PdfBookSoundBean items through the listener given at construction. getBookSoundList posts the
 * request, and praseResoneString handles the reply for this single endpoint without checking which
 * URL it came from.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.PdfBookSoundBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetPdfBookSoundList extends BaseEntry {

	private GetPdfBookSoundListListener mGetPdfBookSoundListListener;

	public GetPdfBookSoundList(Activity context, GetPdfBookSoundListListener mGetPdfBookSoundListListener) {
		super(context);
		this.mGetPdfBookSoundListListener = mGetPdfBookSoundListListener;
	}


	/**
	 * 课本资料接口
	 * 
	 */
	public void getBookSoundList(String productId) {
		// Only productId is sent; GetWebData builds the parameter map from it.
		HashMap<String, String> mHashMap = GetWebData.getPdfBookSoundList(productId);
		String url = GetWebData.ApplicationHttpHostHeader + "api/source/getEbookSoundList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	@Override
	public void praseResoneString(String resone,
			HashMap<String, String> requestParamsMap) {
		super.praseResoneString(resone, requestParamsMap);
		String resultCode;
		String message;
		List<PdfBookSoundBean> mPdfSoundList = new ArrayList<PdfBookSoundBean>();
		try {
			JSONObject json = new JSONObject(resone);
			resultCode = json.optString("resultCode");
			message = json.optString("message");
			// Parsed whatever resultCode says, unlike the other entries here. A missing attachList
			// gives Gson an empty string, which it turns into null, so an empty list is passed
			// on instead.
			String resultInfo = json.optString("attachList");
			Gson gson = new Gson();
			mPdfSoundList = gson.fromJson(resultInfo,
					new TypeToken<List<PdfBookSoundBean>>() {
					}.getType());
			if (mPdfSoundList == null) {
				mPdfSoundList = new ArrayList<PdfBookSoundBean>();
			}

		} catch (Exception e) {
			// Malformed JSON, or a body Gson cannot map, ends here, and the listener then gets -1,
			// a fixed timeout message and an empty list.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		// A null listener simply drops the reply.
		if (mGetPdfBookSoundListListener != null) {// 返回课本音频列表
			mGetPdfBookSoundListListener.onGetPdfBookListFinish(resultCode,
					message, mPdfSoundList);
		}

	}

	/**
	 * 请求数据Listener
	 * 
	 * 
	 */
	public interface GetPdfBookSoundListListener {
		public void onGetPdfBookListFinish(String resultCode, String message,
				List<PdfBookSoundBean> mPdfBookSoundList);// 这里不分修改、获取类型就获取列表

	}

}
