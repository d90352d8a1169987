/*
 * Fetches notification lists from the server and hands the parsed results to one of three listener
 * types. Each constructor stores one listener. A request method builds its parameters through
 * GetWebData and posts them to a path under ApplicationHttpHostHeader. When the reply arrives,
 * praseResoneString chooses which JSON field to parse from the requestUrlKey entry of the request
 * parameters, and that entry must equal one of those same paths. A result reaches a listener only
 * when that listener was supplied and the path is one it accepts, so an instance built with the
 * chat listener never reports sent-list or receiver replies.
 */
package com.cloud.classroom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cloud.classroom.bean.NotificationChatBean;
import com.cloud.classroom.bean.NotificationReceiecerReadStateBean;
import com.cloud.classroom.bean.SendNotificationBean;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetNotificationListEntry extends BaseEntry {

	/**
	 * One of these three listeners is set, by whichever constructor was used; the other two stay
	 * null, and results meant for them are dropped.
	 */
	private GetNotificationListEntryListener mGetNotificationListEntryListener;
	private GetNotificationReceieverListEntryListener mGetNotificationReceieverListEntryListener;
	private GetNotificationChatListListener mGetNotificationChatListListener;

	public GetNotificationListEntry(Activity context,
			GetNotificationListEntryListener getNotificationListEntryListener) {
		super(context);
		this.mGetNotificationListEntryListener = getNotificationListEntryListener;
	}

	public GetNotificationListEntry(Activity context,
			GetNotificationReceieverListEntryListener getNotificationReceieverListEntryListener) {
		super(context);
		this.mGetNotificationReceieverListEntryListener = getNotificationReceieverListEntryListener;
	}

	public GetNotificationListEntry(Activity context,
			GetNotificationChatListListener getNotificationChatListListener) {
		super(context);
		this.mGetNotificationChatListListener = getNotificationChatListListener;
	}

	/**
	 * 审批列表
	 * 
	 * @param userId
	 * @param title
	 * @param pageNumber
	 */
	public void getSendNotificationList(String userId, String title, String pageNumber) {
		// Page size is fixed at 20 here, while getAcceptNotificationList lets the caller choose
		// it.
		HashMap<String, String> mHashMap = GetWebData.getSendNotificationList(userId, title, pageNumber, "20");
		String url = GetWebData.ApplicationHttpHostHeader + "api/publish/getSendList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	/**
	 * 通知列表
	 */
	public void getAcceptNotificationList(String userId, String pageNumber,
			String pageSize) {
		HashMap<String, String> mHashMap = GetWebData
				.getAcceptNotificationList(userId, pageNumber, pageSize);
		String url = GetWebData.ApplicationHttpHostHeader + "api/publish/getAcceptList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	/**
	 * 获取当前通知的接收人员状态列表
	 * 
	 * @param noticeId
	 * @param showProgressDialog
	 */
	public void getNotificationReceievers(String noticeId,
			boolean showProgressDialog) {
		HashMap<String, String> mHashMap = GetWebData.getAllAcceptUserList(noticeId);
		// The flag travels in the request parameters as "1" or "0", so the parse step can read it
		// back from requestParamsMap and pass it on to the receiver listener.
		mHashMap.put("showProgressDialog", showProgressDialog ? "1" : "0");
		String url = GetWebData.ApplicationHttpHostHeader + "api/publish/getAllAcceptUserList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	/**
	 * 获取 当前通知的接收人员的回复状态列表
	 * 
	 * @param noticeId
	 * @param targetId
	 * @param pageNumberStr
	 */
	public void getAcceptNotificationDetailList(String noticeId,
			String targetId, String pageNumberStr) {
		HashMap<String, String> mHashMap = GetWebData
				.getAcceptReplyList(noticeId, targetId, pageNumberStr, "20");
		String url = GetWebData.ApplicationHttpHostHeader + "api/publish/getAcceptReplyList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, mHashMap);
	}

	public static final int AcceptNotification = 2;// 通知列表
	public static final int SendNotificationRecievers = 3;// 发起的通知 中的接收人员 列表
	public static final int AcceptNotificationDetailList = 4;// 通知列表中点击进入后获取的数据
	private int notificationType = -1;

	@Override
	public void praseResoneString(String resone,
			HashMap<String, String> requestParamsMap) {
		super.praseResoneString(resone, requestParamsMap);
		String resultCode;
		String message;
		String showProgressDialogStr=requestParamsMap.get("showProgressDialog");
		List<NotificationChatBean> mNotificationChatBeanList = new ArrayList<NotificationChatBean>();// 通知列表，以及通知回复信息列表，用户共同的实体bean
		List<SendNotificationBean> mSendNotificationList = new ArrayList<SendNotificationBean>();// 通知列表实体bean
		// 发送的通知后台会把已读未读放在一起处理，这里就保持一致，用一个通用的bean
		List<NotificationReceiecerReadStateBean> mNotificationReceiecerReadStateBeanList = new ArrayList<NotificationReceiecerReadStateBean>();
		// Tells which request this reply answers by matching the path strings the request methods
		// post to. A new endpoint therefore needs a branch here and a matching case in the
		// dispatch at the end.
		String urlKey = requestParamsMap.get("requestUrlKey");
		try {
			JSONObject json = new JSONObject(resone);
			resultCode = json.optString("resultCode");
			message = json.optString("message");
			// On any non-zero resultCode no list is parsed, and the listener gets the empty lists
			// created above together with the server's code and message.
			if (resultCode.equals("0")) {
				if (urlKey.equals("api/publish/getAcceptList")) {
					String noticeHomeWorkList = json
							.optString("acceptList");
					Gson gson = new Gson();
					// 用来判断是否是最新的一页
					int pageNumber = json.optInt("pageNumber");
					int totalPage = json.optInt("totalPage");
					mNotificationChatBeanList = gson
							.fromJson(
									noticeHomeWorkList,
									new TypeToken<List<NotificationChatBean>>() {
									}.getType());
					// Every bean carries the page position of its reply, e.g. pageNumber 2 and
					// totalPage 5, so the consumer can tell from any item whether more pages
					// remain. optInt yields 0 when the field is absent.
					for (NotificationChatBean mNotificationChatBean : mNotificationChatBeanList) {
						mNotificationChatBean.setPageNumber(pageNumber);
						mNotificationChatBean.setTotalPage(totalPage);
					}
				} else if (urlKey.equals("api/publish/getSendList")) {
					String noticeTaskList = json
							.optString("sendList");
					Gson gson = new Gson();
					mSendNotificationList = gson
							.fromJson(
									noticeTaskList,
									new TypeToken<List<SendNotificationBean>>() {
									}.getType());
					// 用来判断是否是最新的一页
					int pageNumber = json.optInt("pageNumber");
					int totalPage = json.optInt("totalPage");
					for (SendNotificationBean mSendNotificationBean : mSendNotificationList) {
						mSendNotificationBean.setPageNumber(pageNumber);
						mSendNotificationBean.setTotalPage(totalPage);
					}
				} else if (urlKey.equals("api/publish/getAllAcceptUserList")) {
					String noReadListStr = json
							.optString("noReadList");
					String readedListStr = json
							.optString("readedList");
					List<NotificationReceiecerReadStateBean> noReadReceieverList = new ArrayList<NotificationReceiecerReadStateBean>();
					List<NotificationReceiecerReadStateBean> readedReceieverList = new ArrayList<NotificationReceiecerReadStateBean>();
					Gson gson = new Gson();
					// An absent or empty field keeps the empty list in place rather than handing
					// Gson an empty string.
					if (!TextUtils.isEmpty(noReadListStr)) {
						noReadReceieverList = gson
								.fromJson(
										noReadListStr,
										new TypeToken<List<NotificationReceiecerReadStateBean>>() {
										}.getType());
					}
					if (!TextUtils.isEmpty(readedListStr)) {
						readedReceieverList = gson
								.fromJson(
										readedListStr,
										new TypeToken<List<NotificationReceiecerReadStateBean>>() {
										}.getType());
					}
					mNotificationReceiecerReadStateBeanList
							.addAll(readedReceieverList);// 先把已经读过的放在前面
					// With 2 read and 3 unread receivers, the merged list holds 5 entries: indices
					// 0-1 are read and 2-4 are unread.
					mNotificationReceiecerReadStateBeanList
							.addAll(noReadReceieverList);
				} else if (urlKey.equals("api/publish/getAcceptReplyList")) {
					String noticeTaskList = json
							.optString("replyList");
					Gson gson = new Gson();
					mNotificationChatBeanList = gson
							.fromJson(
									noticeTaskList,
									new TypeToken<List<NotificationChatBean>>() {
									}.getType());
					// 用来判断是否是最新的一页
					int pageNumber = json.optInt("pageNumber");
					int totalPage = json.optInt("totalPage");
					for (NotificationChatBean mNotificationChatBean : mNotificationChatBeanList) {
						mNotificationChatBean.setPageNumber(pageNumber);
						mNotificationChatBean.setTotalPage(totalPage);
					}
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as a body that is not JSON, replaces the server's code with
			// -1 and a fixed timeout message.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		// Routing needs both the right listener and a matching path. The accept list and the reply
		// list share the chat listener because both produce NotificationChatBean items.
		if (mGetNotificationListEntryListener != null
				&& urlKey.equals("api/publish/getSendList")) {// 返回 已发送的通知审批列表
			mGetNotificationListEntryListener.onFinish(resultCode, message,
					notificationType, mSendNotificationList);
		} else if (mGetNotificationReceieverListEntryListener != null
				&& urlKey.equals("api/publish/getAllAcceptUserList")) {// 返回 已发送的通知中的
																		// 接收人员 列表
			showProgressDialogStr=CommonUtils.nullToString(showProgressDialogStr);
			boolean showProgressDialog=showProgressDialogStr.equals("1")?true:false;
			mGetNotificationReceieverListEntryListener.onFinish(resultCode,
					message, mNotificationReceiecerReadStateBeanList,showProgressDialog);
		} else if (mGetNotificationChatListListener != null
				&& (urlKey.equals("api/publish/getAcceptReplyList") || urlKey
						.equals("api/publish/getAcceptList"))) {// 返回当前用户获取到的通知列表以及通知详情列表
			mGetNotificationChatListListener.onFinish(resultCode, message,
					notificationType, mNotificationChatBeanList);
		}

	}

	/**
	 * 请求数据Listener
	 * 
	 * 
	 */
	public interface GetNotificationListEntryListener {
		public void onFinish(String resultCode, String message,
				int notificationType,
				List<SendNotificationBean> mNotificationList);// 这里不分修改、获取类型就获取列表

	}

	/**
	 * Receives the merged receiver list, with read users first, plus the progress-dialog flag
	 * echoed back from the request.
	 */
	public interface GetNotificationReceieverListEntryListener {
		public void onFinish(String resultCode, String message,
				List<NotificationReceiecerReadStateBean> receieverList,
				boolean showProgressDialog);// 这里不分修改、获取类型就获取列表

	}

	/**
	 * Serves both the accepted-notification list and a notification's reply list, so the caller
	 * tells them apart by which request it made.
	 */
	public interface GetNotificationChatListListener {
		public void onFinish(String resultCode, String message,
				int notificationType,
				List<NotificationChatBean> mNotificationChatBeanList);// 这里不分修改、获取类型就获取列表

	}

}
