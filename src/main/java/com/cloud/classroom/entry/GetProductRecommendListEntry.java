/*
 * Fetches a page of recommended products for a given product and grade and returns them as
 * ProductResourceBean items. The caller creates the entry, registers a listener through the
 * setter, then calls getProductRecommendList. praseResoneString parses the reply's productList and
 * stamps each item with the reply's page position before notifying the listener.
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

public class GetProductRecommendListEntry extends BaseEntry {

	private GetProductRecommendListListener mGetProductRecommendListListener;

	/**
	 * Must be called before the reply arrives; with no listener registered, the parsed list is
	 * discarded.
	 */
	public void setGetProductSourceListListener(
			GetProductRecommendListListener getProductRecommendListListener) {
		this.mGetProductRecommendListListener = getProductRecommendListListener;
	}

	public GetProductRecommendListEntry(Activity context) {
		super(context);
	} 

	/**
	 * @param userId
	 * @param productId
	 * @param currentPage
	 * @param grade
	 */
	public void getProductRecommendList(String userId, String productId,
			String currentPage, String grade) {
		HashMap<String, String> mHashMap = GetWebData.productRecommendList(
				userId, productId, currentPage, grade);
		String url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/productRecommendList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	@Override
	public void praseResoneString(String resone,
			HashMap<String, String> requestParamsMap) {
		super.praseResoneString(resone, requestParamsMap);
		String resultCode;
		String message;
		List<ProductResourceBean> mProductSourceList = new ArrayList<ProductResourceBean>();
		try {
			JSONObject json = new JSONObject(resone);
			resultCode = json.optString("resultCode");
			message = json.optString("message");
			// Only a zero resultCode yields items; any other code passes the server's message
			// along with an empty list.
			if (resultCode.equals("0")) {
				Gson gson = new Gson();
				String productRecommendList = json.optString("productList");
				int pageNumber = json.optInt("pageNumber");
				int totalPage =json.optInt("totalPage");
				mProductSourceList = gson.fromJson(productRecommendList,
						new TypeToken<List<ProductResourceBean>>() {
						}.getType());
				// Page info is copied onto every bean, e.g. pageNumber 1 and totalPage 4 become
				// currentPage 1 and pageNums 4 on each item.
				for (ProductResourceBean mProductResourceBean:mProductSourceList) {
					mProductResourceBean.setCurrentPage(pageNumber);
					mProductResourceBean.setPageNums(totalPage);
				}
			}

		} catch (Exception e) {
			// Any exception, including a body that is not JSON, becomes resultCode -1 with a fixed
			// timeout message.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mGetProductRecommendListListener != null) {// 返回推荐资源列表
			mGetProductRecommendListListener.onProductRecommendListFinish(
					resultCode, message, mProductSourceList);
		}

	}

	/**
	 * 请求数据Listener
	 * 
	 * 
	 */
	public interface GetProductRecommendListListener {
		public void onProductRecommendListFinish(String resultCode,
				String message, List<ProductResourceBean> productList);

	}

}
