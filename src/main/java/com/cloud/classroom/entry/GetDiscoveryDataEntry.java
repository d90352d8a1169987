/*
 * Fetches discovery page data with paging arguments and passes it to a listener. getDiscoveryData
 * records showAll before posting. praseResoneString reads that stored value to decide whether to
 * decode the reply's homeInfo object, so the value of the most recent request governs how any
 * response is parsed.
 */
package com.cloud.classroom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cloud.classroom.bean.DiscoveryPageDataBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class GetDiscoveryDataEntry extends BaseEntry {
	private DiscoveryDataListener mDiscoveryDataListener;
	/**
	 * Empty by default; only an empty value makes praseResoneString build a DiscoveryPageDataBean.
	 */
	private String showAll = "";

	public GetDiscoveryDataEntry(Activity activity,
			DiscoveryDataListener mDiscoveryDataListener) {
		super(activity);
		this.mDiscoveryDataListener = mDiscoveryDataListener;
	}

	public interface DiscoveryDataListener {
		public void onScuess(String code, String message,
				DiscoveryPageDataBean mDiscoveryPageDataBean);
	}

	public void getDiscoveryData(String showAll, String pageSize,
			String currentPage) {
		this.showAll = showAll;
		HashMap<String, String> params = GetWebData.getDiscoveryDataList(
				showAll, pageSize, currentPage);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "home/getFindDataList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String code;
		String message;
		DiscoveryPageDataBean mDiscoveryPageDataBean = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			code = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (code.equals("0")) {
				Gson gson = new Gson();
				// With a non-empty showAll, a successful reply still yields a null bean, since
				// homeInfo is read only in this branch.
				if (TextUtils.isEmpty(showAll)) {
					String homeInfo = jsonObject.optString("homeInfo");
					mDiscoveryPageDataBean = gson.fromJson(homeInfo,DiscoveryPageDataBean.class);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mDiscoveryDataListener != null) {
			mDiscoveryDataListener.onScuess(code, message,mDiscoveryPageDataBean);
		}
	}
}
