/*
 * Sends order requests, either creating an order or listing the user's orders, and reports both
 * kinds of result through one listener callback. createOrderInfo and queryUserOrderInfo each build
 * parameters with GetWebData and call requestStringRequest with their own path. praseResoneString
 * tells the replies apart by the path stored in requestParams under "requestUrlKey" and sets type
 * accordingly. The listener always receives orderCode and the order list together, and only the
 * one matching type is filled.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.OrderBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 商品订单相关
 * */
public class GoodsOrderEntry extends BaseEntry {

	/**
	 * Values of the type argument passed to the listener: 1 for a created order, 2 for a fetched
	 * order list; -1 is sent when neither branch ran.
	 */
	public final static int AddOrder = 1;
	public final static int QueryOrder = 2;

	private GoodsOrderControlListener mGoodsOrderControlListener;

	public GoodsOrderEntry(Activity activity,
			GoodsOrderControlListener goodsOrderControlListener) {
		super(activity);
		mGoodsOrderControlListener = goodsOrderControlListener;
	}
	
	/**
	 * 创建订单信息
	 *
	 * @param userId
	 *            用户id
	 * @param productCode
	 *            产品编码
	 */
	public void createOrderInfo(String userId, String productCode) {
		HashMap<String, String> params = GetWebData.createOrderInfo(userId, productCode);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "order/createOrderInfo";
		requestStringRequest(url, AddOrder, params);
	}

	/**
	 * 用户订单查询
	 *
	 * @param userId
	 *            用户id
	 * @param lastOrderId
	 *            上一页订单最小序号
	 * @param pageSize
	 *            页码大小
	 */
	public void queryUserOrderInfo(String userId, String lastOrderId, String pageSize) {
		HashMap<String, String> params = GetWebData.queryUserOrderInfo(userId, lastOrderId, pageSize);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "order/queryUserOrderInfo";
		requestStringRequest(url, AddOrder, params);
	}


	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1";
		String message = "";
		String orderCode = "";
		int type = -1;
		List<OrderBean> mOrderBeanList = new ArrayList<OrderBean>();
		// This value decides which fields are read, so it must equal one of the two relative paths
		// exactly, e.g. "order/createOrderInfo".
		String requestUrl = requestParams.get("requestUrlKey");

		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

			// On a non-zero code neither branch runs, so type stays -1, orderCode is empty and the
			// list is empty.
			if (resultCode.equals("0")) {
				if (requestUrl.equals("order/createOrderInfo")) {
					orderCode = jsonObject.optString("orderCode");
					type = AddOrder;
				}
				else if (requestUrl.equals("order/queryUserOrderInfo")) {
					String orderList = jsonObject.optString("orderList");
					Gson gson = new Gson();
					Type listType = new TypeToken<List<OrderBean>>() {
					}.getType();
					mOrderBeanList = gson.fromJson(orderList, listType);
					type = QueryOrder;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mGoodsOrderControlListener != null) {
			mGoodsOrderControlListener.onGoodsOrderControlFinish(resultCode,
					message, orderCode, type, mOrderBeanList);
		}

	}

	public interface GoodsOrderControlListener {
		/**
		 * @param resultCode
		 *            返回码 message 提示 orderCode 订单的唯一识别码 type
		 *            1是创建成功，2是订单列表。 mOrderBeanList 订单列表
		 */
		public void onGoodsOrderControlFinish(String resultCode,
				String message, String orderCode,int type, List<OrderBean> mOrderBeanList);

	}
}
