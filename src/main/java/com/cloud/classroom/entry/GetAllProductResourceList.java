/*
 * Queries the product list filtered by product type, grade, subject and two keyword strings, one
 * page at a time, and returns ProductResourceBean items to the listener. The request method keeps
 * the page number. The reply handler decodes the result array with Gson only when resultCode is
 * "0" and tags each item with that page.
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

public class GetAllProductResourceList extends BaseEntry{

	private GetAllProductResourceListener mGetAllProductResourceListener;
	/**
	 * Page of the most recent request. Replies are tagged with it, so for overlapping requests
	 * every reply carries the latest page.
	 */
	private int pageNumber = -1;
	public GetAllProductResourceList(Activity mActivity,GetAllProductResourceListener mGetAllProductResourceListener) {
		super(mActivity);
		this.mGetAllProductResourceListener = mGetAllProductResourceListener;
	}

	
	public void getAllProductResource(String productType,String gradeId,String subjectId,String keyWord,String filterKeyWord,int currentPage, int pageSize){
		pageNumber = currentPage;
		// The paging ints become strings; for example, page 1 of size 15 sends "1" and "15".
		HashMap<String,String> params = GetWebData.getAllProductResource(productType, gradeId, subjectId, keyWord, filterKeyWord, currentPage + "", pageSize + "");
		String surl = GetWebData.ApplicationHttpHostHeader + "huiyun/product/productList";
		requestStringRequest(surl, com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		String resultCode = "-1";
		String message = "无法获取数据,网络连接超时";

		List<ProductResourceBean> productResourceBeanList = new ArrayList<ProductResourceBean>();

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

			if (resultCode.equals("0")) {

				Gson gson = new Gson();
				String resultInfo = jsonObject.optString("result");

				productResourceBeanList = gson.fromJson(resultInfo,
						new TypeToken<List<ProductResourceBean>>() {
						}.getType());
				
				for(ProductResourceBean mProductResourceBean:productResourceBeanList){
					mProductResourceBean.setCurrentPage(pageNumber);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the code, the message is not reset here. A success reply whose result fails
			// to decode therefore reports "-1" together with the server's own message.
			resultCode = "-1";
		}

		if (mGetAllProductResourceListener != null) {

			// Called for failures too, so callers check resultCode for "0" before trusting the
			// list.
			mGetAllProductResourceListener.onGetAllProductResourceScuess(resultCode, message,productResourceBeanList);
		}
	}

	public interface GetAllProductResourceListener {

		/**
		 * @param resultCode
		 * 
		 *            请求结果 0代表正常
		 * 
		 * @param message
		 * 
		 *            ，请求信息 message
		 */
		public void onGetAllProductResourceScuess(String resultCode,
				String message,
				List<ProductResourceBean> productResourceBeanList);

	}
}
