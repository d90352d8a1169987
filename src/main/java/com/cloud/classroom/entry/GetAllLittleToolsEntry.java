/*
 * Fetches one page of tools as ProductResourceBean items and stamps each with the page it came
 * from before passing the list to the listener. getAllLittleToolsList records the page in
 * pageNumber and posts the paging values as strings. praseResoneString decodes the toolList array
 * with Gson only when resultCode is "0".
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetAllLittleToolsEntry extends BaseEntry{

	private GetAllLittleToolsListener getAllLittleToolsListener;
	/**
	 * Page of the latest request. For example, getAllLittleToolsList(3, 20) sends "3" and "20",
	 * and every bean in the reply gets currentPage 3.
	 */
	private int pageNumber = -1;
	public GetAllLittleToolsEntry(Activity mActivity,
			GetAllLittleToolsListener getAllLittleToolsListener) {
		super(mActivity);
		this.getAllLittleToolsListener = getAllLittleToolsListener;
	}
	
	public void getAllLittleToolsList(int currentPage,int pageSize){
		pageNumber = currentPage;
		HashMap<String,String> params = GetWebData.getAllLittleToolsList(currentPage+"", pageSize + "");
		String surl = GetWebData.ApplicationHttpHostHeader + "huiyun/home/myTools";
		requestStringRequest(surl, com.android.volley.Request.Method.POST,
				params);
	}
	
	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		String resultCode = "-1";
		String message = "无法获取数据,网络连接超时";

		// Starts empty, so a non-zero code still hands the listener a list rather than null.
		List<ProductResourceBean> littleToolBeanList = new ArrayList<ProductResourceBean>();

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

			if (resultCode.equals("0")) {

				Gson gson = new Gson();

				String resultInfo = jsonObject.optString("toolList");

				littleToolBeanList = gson.fromJson(resultInfo,
						new TypeToken<List<ProductResourceBean>>() {
						}.getType());

				for(ProductResourceBean productResourceBean:littleToolBeanList){
					productResourceBean.setCurrentPage(pageNumber);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a Gson error on a success reply, turns the outcome into "-1"
			// with the default message. The list keeps whatever was last assigned to it.
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (getAllLittleToolsListener != null) {

			getAllLittleToolsListener.onGetAllLittleToolsFinish(resultCode, message,littleToolBeanList);
		}
	}

	public interface GetAllLittleToolsListener {

		public void onGetAllLittleToolsFinish(String resultCode, String message,List<ProductResourceBean> toolList);
	}
}
