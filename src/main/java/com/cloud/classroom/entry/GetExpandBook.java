/*
 * Loads the bookRecommend list for a user and delivers it to a listener. getExpandBookList
 * forwards seven filter and paging strings unchanged to the request builder and posts to the
 * recommendation endpoint. praseResoneString decodes the bookRecommend array with Gson when
 * resultCode is "0" and reports the outcome through one callback.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.TextBookExtraInfoBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetExpandBook extends BaseEntry {
	private GetExpandBookListener mGetExpandBookListener;
	public GetExpandBook(Activity activity,
			GetExpandBookListener mGetExpandBookListener) {
		super(activity);
		this.mGetExpandBookListener = mGetExpandBookListener;
	}
	

	public interface GetExpandBookListener {
		public void onExpandBookListFinish(String code, String message,List<TextBookExtraInfoBean> mList);
	}
	
	/**
	 * The argument order must match GetWebData.getExpandBook, which builds the parameter map from
	 * these strings.
	 */
	public void getExpandBookList(String userId,String boutique,String recommend,String lover,String hot,String lastRecordId,String more) {
		HashMap<String, String> params = GetWebData.getExpandBook(userId,boutique,recommend,lover,hot,lastRecordId,more);
		String url = GetWebData.ApplicationHttpHostHeader + "book/getBookRecommend";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String code;
		String message;
		// Remains null for any code other than "0" and after a parse failure, so callers must
		// check code before using the list.
		List<TextBookExtraInfoBean> result = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			code = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			String jsonStr = jsonObject.optString("bookRecommend");
			if (code.equals("0")) {
				Gson gson = new Gson();
				// The TypeToken keeps the generic element type, so Gson builds
				// TextBookExtraInfoBean objects rather than generic maps.
				result = gson.fromJson(jsonStr,new TypeToken<List<TextBookExtraInfoBean>>() {}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = "-1";
			message = "无法获取数据,网络连接超时";
		}
		
		if (mGetExpandBookListener != null) {
			mGetExpandBookListener.onExpandBookListFinish(code, message,result);
		}
	}
	
}
