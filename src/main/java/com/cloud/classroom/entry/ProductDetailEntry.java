/*
 * Fetches one product's details for a user from huiyun/product/productDetail and hands the parsed
 * ProductResourceBean, with result code and message, to the listener set by
 * setGetProductSourceListListener, which must be set before the reply arrives.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductDetailEntry extends BaseEntry {

	private GetProductDetailListener mGetProductDetailListener;

	public void setGetProductSourceListListener(
			GetProductDetailListener listener) {
		mGetProductDetailListener = listener;
	}

	public ProductDetailEntry(Activity activity) {
		super(activity);
	}

	/**
	 * 获取资源详情
	 *
	 * @param userId
	 * @param productId
	 *            资源的id
	 */
	public void getProductDetail(String userId, String productId) {
		HashMap<String, String> maps = GetWebData.productDetail(userId, productId);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "huiyun/product/productDetail";
		requestStringRequest(url, com.android.volley.Request.Method.POST, maps);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {

		super.praseResoneString(response, requestParams);
		String resultCode = "-1";
		String message = "";
		// Stays null unless the reply has resultCode "0", so listeners receive a null bean on
		// every failure.
		ProductResourceBean mProductDetailBean = null;

		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				Gson gson = new Gson();
				String productInfo = jsonObject.optString("productInfo");
				// The "productInfo" object is read as text and converted by Gson; malformed
				// content throws and is reported as "-1".
				mProductDetailBean = gson.fromJson(productInfo,
						ProductResourceBean.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		// Without a listener the parsed bean is discarded.
		if (mGetProductDetailListener != null) {
			mGetProductDetailListener.onProductSourceListFinish(resultCode,
					message, mProductDetailBean);
		}
	}

	public interface GetProductDetailListener {
		public void onProductSourceListFinish(String resultCode,
				String message, ProductResourceBean mProductDetailBean);
	}

}
