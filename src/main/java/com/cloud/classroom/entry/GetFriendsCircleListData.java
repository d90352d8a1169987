/*
 * Fetches the list of all circles, or a list of circles for shared content, and returns the parsed
 * list through a single listener. getFriendSendInfoList remembers a caller-supplied brief bean,
 * which onFinish hands back unchanged next to the parsed list.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.FriendsCircleBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetFriendsCircleListData extends BaseEntry {
	private GetFriendsCircleListListener mGetFriendsCircleListListener;
	/**
	 * Echoed to the listener with every response. getShareFriendSendInfoList does not reset it, so
	 * share replies carry the bean from the last getFriendSendInfoList call, or null if there was
	 * none.
	 */
	private FriendsCircleBean.FriendsCircleBriefBean mLastFriendsCircleBriefBean;

	public GetFriendsCircleListData(Activity activity,
			GetFriendsCircleListListener mGetFriendsCircleListListener) {
		super(activity);
		this.mGetFriendsCircleListListener = mGetFriendsCircleListListener;
	}

	public void getFriendSendInfoList(String userId,FriendsCircleBean.FriendsCircleBriefBean lastFriendsCircleBriefBean) {
		mLastFriendsCircleBriefBean = lastFriendsCircleBriefBean;
		HashMap<String, String> params = GetWebData.getAllCircleList(userId);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "circle/friend/getAllCircleList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}
	// 获取分享内容信息
	public void getShareFriendSendInfoList(String userId,String id,String type) {
		HashMap<String, String> params = GetWebData.getShareCircleList(userId,id,type);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "circle/friend/getShareCircleList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String reponse,
			HashMap<String, String> requestParams) {
		super.praseResoneString(reponse, requestParams);
		String resultCode, message;
		List<FriendsCircleBean> mFriendsCirclrBeanList = new ArrayList<FriendsCircleBean>();
		try {
			JSONObject jsonObject = new JSONObject(reponse);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				Gson gson = new Gson();
				// Both endpoints are parsed the same way from titleList, without checking which
				// path was requested; a missing titleList makes Gson return null, so the listener
				// receives null rather than an empty list.
				String friendSendInfos = jsonObject.optString("titleList");
				mFriendsCirclrBeanList = gson
						.<List<FriendsCircleBean>> fromJson(friendSendInfos,
								new TypeToken<List<FriendsCircleBean>>() {
								}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only an exception replaces the code with -1; a non-"0" server code skips parsing and
			// reaches the listener as sent, with an empty list.
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";// 返回错误，网络连接超时
		}
		if (mGetFriendsCircleListListener != null)
			mGetFriendsCircleListListener.onFinish(resultCode, message,
					mFriendsCirclrBeanList,mLastFriendsCircleBriefBean);
	}

	public interface GetFriendsCircleListListener {
		public void onFinish(String resultCode,
                             String message,
                             List<FriendsCircleBean> friendsCircleList,FriendsCircleBean.FriendsCircleBriefBean lastFriendsCircleBriefBean);
	}
}
