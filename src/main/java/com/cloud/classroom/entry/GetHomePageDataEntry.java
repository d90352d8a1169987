/*
 * Loads the home page with one POST and assembles its banner, tool and product-group lists into a
 * HomePageDataBean for the listener. The page number and the four size arguments travel as strings
 * through GetWebData. The reply keys activeList, toolList and productList are mapped onto the
 * bean's three lists.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.HomePageDataBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetHomePageDataEntry extends BaseEntry {
	private HomePageDataListener mHomePageDataListener;

	public GetHomePageDataEntry(Activity activity,HomePageDataListener mHomePageDataListener) {
		super(activity);
		this.mHomePageDataListener = mHomePageDataListener;
	}

	public void getHomePageData(String userId,String pageNumber,String activeSize,String webSize,String toolsSize,String boutiqueSize){
		HashMap<String, String> params = GetWebData.getHomeDataList(userId,pageNumber,activeSize,webSize,toolsSize,boutiqueSize);
		String url = GetWebData.ApplicationHttpHostHeader+ "huiyun/home/showHome";
		requestStringRequest(url,com.android.volley.Request.Method.POST, params);
	}
	
	@Override
	public void praseResoneString(String reponse,
			HashMap<String, String> requestParams) {
		super.praseResoneString(reponse, requestParams);
		String resultCode, message;
		// Stays null when resultCode is not "0", so the listener then gets the server's code and
		// message with no bean.
		HomePageDataBean mHomePageDataBean = null;
		try {
			JSONObject jsonObject = new JSONObject(reponse);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				Gson gson = new Gson();
				String bannerInfo = jsonObject.optString("activeList");
				String productListInfo = jsonObject.optString("productList");
				String toolInfo = jsonObject.optString("toolList");
				// Each key is parsed on its own. A missing key gives "", for which Gson returns
				// null, so the bean can hold a null list next to filled ones.
				List<ProductResourceBean> bannerList = gson.<List<ProductResourceBean>>fromJson(bannerInfo, new TypeToken<List<ProductResourceBean>>(){}.getType());
				List<ProductResourceBean> littleToolList = gson.<List<ProductResourceBean>>fromJson(toolInfo, new TypeToken<List<ProductResourceBean>>(){}.getType());
				List<HomePageDataBean.HomeProductListBean> homeProductListBeanList = gson.<List<HomePageDataBean.HomeProductListBean>>fromJson(productListInfo, new TypeToken<List<HomePageDataBean.HomeProductListBean>>(){}.getType());
				mHomePageDataBean = new HomePageDataBean();
				mHomePageDataBean.setBannerList(bannerList);
				mHomePageDataBean.setLittleToolList(littleToolList);
				mHomePageDataBean.setHomeProductListBeanList(homeProductListBeanList);
			}
		}catch (Exception e) {
			// For a malformed response the listener receives an empty result code, an empty
			// message and a null bean.
			e.printStackTrace();
			if (mHomePageDataListener!=null) {
				mHomePageDataListener.onScuess("", "", null);
			}
			// Returning here stops the listener from being called a second time below.
			return;
		}
		if (mHomePageDataListener!=null) {
			mHomePageDataListener.onScuess(resultCode, message, mHomePageDataBean);
		}
	}
	public interface HomePageDataListener{
		/**
		 * Called for success, server error codes and parse failures alike; check resultCode and
		 * the bean for null before using it.
		 */
		public void onScuess(String resultCode,String message,HomePageDataBean mHomePageDataBean);
	}
}
