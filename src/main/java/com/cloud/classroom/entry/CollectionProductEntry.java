/*
 * Adds a product resource to the user's collection or removes it, using one of two POST endpoints
 * with the same parameters. collecResource records the bean and the operation in fields.
 * praseResoneString uses them to call the matching listener method.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏接口
 */
public class CollectionProductEntry extends BaseEntry {
	private ProductResourceBean mProductResourceBean;
	// 收藏还是取消收藏资源
	private int State = -1, Collection = 0, DeleteCollection = 1;
	private CollectionBookListener mCollectionBookListener;

	public CollectionProductEntry(Activity activity,
			CollectionBookListener mCollectionBookListener) {
		super(activity);
		this.mCollectionBookListener = mCollectionBookListener;
	}

	public interface CollectionBookListener {
		/** 收藏资源回调 */
		void onCollectionBookFinish(ProductResourceBean mProductResourceBean,
				String resultCode, String message);

		/** 取消收藏资源回调 */
		void onUnCollectionBookFinish(ProductResourceBean mProductResourceBean,
				String resultCode, String message);
	}

	/**
	 * 收藏或取消收藏资源
	 * 
	 */
	public void collecResource(ProductResourceBean mProductResourceBean,
			String userId, boolean isCollection) {
		this.mProductResourceBean = mProductResourceBean;
		// The bean must be non-null. Its product id, product type and source type form the
		// parameters for both endpoints.
		HashMap<String, String> params = GetWebData.collectResource(userId,
				mProductResourceBean.getProductId(),
				mProductResourceBean.getProductType(),
				mProductResourceBean.getSourceType());
		String url = "";
		// isCollection true means the resource is already collected, so the delete endpoint is
		// used; false saves it.
		if (isCollection) {
			State = DeleteCollection;
			url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/deleteCollect";
		} else {
			State = Collection;
			url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/saveCollect";
		}
		requestStringRequest(url, com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1", message = "无法获取数据,网络连接超时";
		try {
			// 解析数据
			JSONObject jsonObject = new JSONObject(response);

			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {// 可能出现非json返回的异常
			e.printStackTrace();
		}

		// The bean reported is the one from the latest collecResource call.
		if (Collection == State) {
			if (mCollectionBookListener != null) {
				mCollectionBookListener.onCollectionBookFinish(
						mProductResourceBean, resultCode, message);
			}
		} else if (DeleteCollection == State) {
			if (mCollectionBookListener != null) {
				mCollectionBookListener.onUnCollectionBookFinish(
						mProductResourceBean, resultCode, message);
			}
		}
	}
}
