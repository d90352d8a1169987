/*
 * Loads product resource lists from two endpoints: a filtered top-level product list, and the
 * sub-items of one parent. Both are delivered as ProductResourceBean lists to one listener.
 * praseResoneString uses the requestUrlKey entry to take either productList or subList from the
 * reply. The listener therefore receives the same shape from either call and must know which call
 * it made. Register the listener through the setter before issuing a request.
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

public class GetProductSourceListEntry extends BaseEntry {

	private GetProductSourceListListener mGetProductSourceListListener;

	public GetProductSourceListEntry(Activity context) {
		super(context);
	}

	public void setGetProductSourceListListener(
			GetProductSourceListListener mGetProductSourceListListener) {
		this.mGetProductSourceListListener = mGetProductSourceListListener;
	}

	/**
	 * 
	 * 
	 * @param userId
	 * @param productType
	 * @param sourceType
	 * @param otherType
	 * @param disciplineCode
	 * @param grade
	 * @param textBook
	 * @param currentPage
	 * @param keyword
	 * @param stuCurrGrade
	 * @param pageSize
	 * @param isEval
	 */
	public void getProductSourceList(String userId, String productType,
			String sourceType, String otherType, String disciplineCode,
			String grade, String textBook, String currentPage, String keyword,
			String stuCurrGrade, int pageSize, String isEval) {

		// All twelve filters are handed to GetWebData as given; pageSize is the only one passed as
		// an int.
		HashMap<String, String> mHashMap = GetWebData.getProductSourceList(userId,
				productType, sourceType, otherType, disciplineCode, grade, textBook,
				currentPage, keyword, stuCurrGrade, pageSize, isEval);
		String url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/productList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	/**
	 * 获取二级目录数据
	 * 
	 * @param userId
	 * @param parentId
	 * @param isEval
	 */
	public void getSubSourceList(String userId, String parentId,
			String isEval) {
		// Fetches the children of parentId; the reply's list sits under subList rather than
		// productList.
		HashMap<String, String> mHashMap = GetWebData
				.getSubSourceList(userId, parentId, isEval);
		String url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/productSubList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);

	}

	@Override
	public void praseResoneString(String resone,
			HashMap<String, String> requestParamsMap) {
		super.praseResoneString(resone, requestParamsMap);
		String resultCode;
		String message;
		String productArrayData;
		// Tells the two endpoints apart, so it must equal one of the paths posted to above.
		String requestUrl = requestParamsMap.get("requestUrlKey");
		List<ProductResourceBean> mProductResourceBeanList = new ArrayList<ProductResourceBean>();
		try {
			JSONObject json = new JSONObject(resone);
			resultCode = json.optString("resultCode");
			message = json.optString("message");
			if (resultCode.equals("0")) {
				int currentNum=json.optInt("pageNumber");
				int totalPage=json.optInt("totalPage");
				// Needed because a path may match neither branch below, in which case Gson
				// receives this empty string.
				productArrayData="";
				if (requestUrl.equals("huiyun/product/productList")) {
					productArrayData = json.optString("productList");
				}else if (requestUrl.equals("huiyun/product/productSubList")) {
					productArrayData = json.optString("subList");
				}
				
				Gson gson = new Gson();
				mProductResourceBeanList = gson.fromJson(
						productArrayData,
						new TypeToken<List<ProductResourceBean>>() {
						}.getType());
				// Each item gets the reply's totals, e.g. pageNumber 2 and totalPage 3 give
				// currentPage 2 and pageNums 3, so the consumer can decide whether to load another
				// page.
				for (ProductResourceBean mProductResourceBean:mProductResourceBeanList) {
					mProductResourceBean.setPageNums(totalPage);
					mProductResourceBean.setCurrentPage(currentNum);
				}
			}

		} catch (Exception e) {
			// A parse failure reports -1 and a fixed timeout message in place of the server's
			// result.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mGetProductSourceListListener != null) {// 返回资源列表
			mGetProductSourceListListener.onProductSourceListFinish(resultCode,
					message, mProductResourceBeanList);
		}

	}

	/**
	 * 请求数据Listener
	 * 
	 * 
	 */
	public interface GetProductSourceListListener {
		/**
		 * Called for both productList and productSubList replies.
		 */
		public void onProductSourceListFinish(String resultCode,
				String message, List<ProductResourceBean> productList);

	}

}
