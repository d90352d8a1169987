/*
 * Posts a reply to a notification, with text, sender id, recipient id and attachment URL, to
 * api/publish/reply and reports the server's result code and message to the listener given at
 * construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class NotificationReplayEntry extends BaseEntry{
	private NotificationReplayListener mNotificationReplayListener;
	
	public NotificationReplayEntry(Activity activity,NotificationReplayListener notificationReplayListener) {
		super(activity);
		mNotificationReplayListener = notificationReplayListener;
	}
	
	/**
	 * 回复通知
	 */
	public void replayNotification(String content,String userId,String accpetId,String attachUrl){
		
		HashMap<String,String> maps = GetWebData.replyNotification(content, userId, accpetId, attachUrl);
		String url = GetWebData.ApplicationHttpHostHeader + "api/publish/reply";
		requestStringRequest(url,com.android.volley.Request.Method.POST,maps);
	}
	
	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String resultCode = "-1";
		String message = "";
		// Nothing beyond resultCode and message is read, so a successful reply gives the caller no
		// further data; malformed JSON becomes "-1" with a timeout message.
		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}
		
		// With a null listener the request is still sent and parsed, and the outcome is discarded.
		if (mNotificationReplayListener != null) {
			mNotificationReplayListener.onNotificationReplayFinish(resultCode, message);
		}
	}
	
	public interface  NotificationReplayListener{
		/**
		 * 消息回复
		 * @param resultCode
		 * @param message
		 */
		public void onNotificationReplayFinish(String resultCode,String message);
	}
}
