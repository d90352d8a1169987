/*
 * Posts a circle entry to the server and turns the reply into a CommunityTieBean for a listener.
 * savaFriendSendInfo builds the POST form through GetWebData and hands it to requestStringRequest
 * from BaseEntry. The reply later arrives in praseResoneString, which reads resultCode, message
 * and the friendSendInfo object and passes them to the listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class PublishUserBlog  extends BaseEntry{
	
	private PublishUserBlogListener mPublishUserBlogListener;
	
	public interface PublishUserBlogListener { 
		public void onFinish(String statusCode,String message,
				CommunityTieBean communityTieBean);
	}

	public PublishUserBlog(Activity activity,PublishUserBlogListener mPublishUserBlogListener) {
		super(activity);
		this.mPublishUserBlogListener = mPublishUserBlogListener;
	}

	
	public void savaFriendSendInfo(String createUserId,String sendContent,
			String imgName,String circleId,String sendId,String friendType){
		
		// The six arguments go straight to GetWebData, which decides the form field names.
		final HashMap<String, String> param = GetWebData.savaFriendSendInfo(createUserId,
				sendContent,imgName,circleId,sendId,friendType);
		
		String url = GetWebData.ApplicationHttpHostHeader
				+ "circle/friend/savaFriendSendInfo";
		
		requestStringRequest(url,com.android.volley.Request.Method.POST,param);
	}
	
	@Override
	public void praseResoneString(String response,
			HashMap<String, String> dataParamaeter) {
		super.praseResoneString(response, dataParamaeter);
		
		String statusCode = "";
		String message = "";
		// Starts as an empty bean so the listener gets an object even when parsing fails before
		// the Gson step.
		CommunityTieBean communityTieBean = new CommunityTieBean();
		try{
			JSONObject mJSONObject = new JSONObject(response);
			statusCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");
			String tieInfo = mJSONObject.optString("friendSendInfo");
			
			Gson gson = new Gson();
			// friendSendInfo holds the posted entry as a JSON string; whatever Gson returns
			// replaces the empty default.
			communityTieBean = gson.fromJson(tieInfo, CommunityTieBean.class);
			
		} catch (Exception e) {
			// Any failure, from malformed JSON to a Gson mapping error, becomes status "-1" with
			// the network-timeout message, overwriting fields already read.
			e.printStackTrace();
			statusCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mPublishUserBlogListener != null) {
			mPublishUserBlogListener.onFinish(statusCode, message,communityTieBean);
		}
	}
	
	
}
