/*
 * Sends POST requests for circle posts, one post with its replies, headline posts and replies
 * addressed to a user, then parses each JSON reply and hands the result to a listener. Every
 * request method builds its form fields through GetWebData and posts to the host header plus a
 * relative path. praseResoneString later reads that path back from requestUrlKey and uses it to
 * choose both the parsing branch and the callback. Each constructor stores exactly one listener,
 * so an instance reports results only for the request types that match it; other replies are
 * parsed and then dropped. circleId is the only state carried from a request to its response.
 */
package com.cloud.classroom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.FriendsCirclrUnReadMessageBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @ClassName: GetFriendsCircleData
 * @Description: 获取圈内容表
 * 
 */
public class GetFriendsCircleData extends BaseEntry {
	/**
	 * Each listener field is set by one constructor and otherwise stays null; the dispatch at the
	 * end of praseResoneString checks for null, so an unset listener silently skips the callback.
	 */
	private GetFriendsCircleDataListener mGetFriendsCircleDataListener;
	private GetFriendsCircleReplayDataListener mGetFriendsCircleReplayDataListener;
	private GetFriendsCircleTopListener mGetFriendsCircleTopListener; // 圈头评论，头条信息监听器
	private GetFriendsCircleUnReadMessageListener mGetFriendsCircleUnReadMessageListener;
	/**
	 * Set by getFriendSendInfoList and echoed to GetFriendsCircleDataListener. A
	 * getFriendSendInfoListByUserId reply also receives it, so it holds the id from the last
	 * circle request on this instance, or "" if no such request was made.
	 */
	private String circleId = "";

	/**
	 * The four overloads differ only in listener type; pick the one that matches the request you
	 * will call, e.g. the replay listener for getFriendSendInfoListById.
	 */
	public GetFriendsCircleData(Activity activity,
			GetFriendsCircleDataListener mGetFriendsCircleDataListener) {
		super(activity);
		this.mGetFriendsCircleDataListener = mGetFriendsCircleDataListener;
	}

	public GetFriendsCircleData(Activity activity,
			GetFriendsCircleReplayDataListener mGetFriendsCircleReplayDataListener) {
		super(activity);
		this.mGetFriendsCircleReplayDataListener = mGetFriendsCircleReplayDataListener;
	}

	public GetFriendsCircleData(Activity activity,
			GetFriendsCircleTopListener mGetFriendsCircleTopListener) {
		super(activity);
		this.mGetFriendsCircleTopListener = mGetFriendsCircleTopListener;
	}

	public GetFriendsCircleData(Activity activity,
			GetFriendsCircleUnReadMessageListener mGetFriendsCircleUnReadMessageListener) {
		super(activity);
		this.mGetFriendsCircleUnReadMessageListener = mGetFriendsCircleUnReadMessageListener;
	}

	/**
	 * @Description: 获取圈头数据
	 * @param @param userId
	 * @return void 返回类型
	 */
	public void getFriendCircleTopData(String userId) {
		// The reply goes to GetFriendsCircleTopListener as a headline list whose items, unlike the
		// headlines in a circle-list reply, get no page values.
		HashMap<String, String> params = GetWebData
				.getFriendCircleTopData(userId);
		String url = GetWebData.ApplicationHttpHostHeader + "circle/friend/getTopList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * @Description: 获取我自己的数据
	 * @param @param userId
	 * @param @param pageNum
	 * @return void 返回类型
	 */
	public void getFriendSendInfoListByUserId(String userId, String pageNum) {
		// Reuses the circle-list parameter builder with an empty circle id, so the same form shape
		// is filtered by user instead; the reply goes to GetFriendsCircleDataListener together
		// with the last stored circleId.
		HashMap<String, String> params = GetWebData.getFriendSendInfoList(
				userId, pageNum, "");
		String url = GetWebData.ApplicationHttpHostHeader
				+ "circle/friend/getFriendSendInfoListByUserId";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * 
	 * @Description: 获取圈内的日志列表
	 * @param @param circleId
	 * @param @param pageNum
	 * @return void 返回类型
	 */
	public void getFriendSendInfoList(String circleId, String pageNum) {
		// Stored before sending so that onFinish can report it alongside the parsed lists.
		this.circleId = circleId;
		// userId is sent empty here, the mirror image of getFriendSendInfoListByUserId.
		HashMap<String, String> params = GetWebData.getFriendSendInfoList("",
				pageNum, circleId);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "circle/friend/getFriendSendInfoList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * @Description: 获取我们的回复信息列表
	 * @param @param userId
	 * @param @param pageNum
	 * @return void 返回类型
	 */
	public void getFriendReplyMeInfoList(String userId, String pageNum) {
		// Reply entries are parsed as FriendsCirclrUnReadMessageBean and delivered to
		// GetFriendsCircleUnReadMessageListener.
		HashMap<String, String> params = GetWebData.getFriendReplyMeInfoList(
				userId, pageNum);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "circle/friend/getFriendReplyMeInfoList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * 
	 * @Description: 获取单条版数据，
	 * @param @param blogId
	 * @param @param pageNum
	 * @return void 返回类型
	 */
	public void getFriendSendInfoListById(String blogId, String pageNum) {
		// The handler stamps the page values of this reply onto the replies of the post, not onto
		// the post itself.
		HashMap<String, String> params = GetWebData
				.getFriendSendInfoListById(blogId, pageNum);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "circle/friend/getFriendSendInfoListById";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * @Description: 获取解析后的数据
	 * @param @param reponse
	 * @param @param requestParams
	 * @return void 返回类型
	 */
	@Override
	public void praseResoneString(String reponse,
			HashMap<String, String> requestParams) {
		super.praseResoneString(reponse, requestParams);
		// The relative path read back here is compared with the literal paths below, not with the
		// full URL that includes the host header, so a path changed in a request method must also
		// be changed in both comparison chains.
		String requestUrl = requestParams.get("requestUrlKey");
		String resultCode, message;
		// These defaults reach the callback whenever a branch does not run: 0 for toDayNumber,
		// empty lists and null beans. A non-"0" resultCode therefore still reaches the listener,
		// carrying the server's code and message with these empty values.
		int toDayNumber = 0;
		List<FriendsCirclrBlogBean> mFriendsCirclrBlogList = new ArrayList<FriendsCirclrBlogBean>();
		List<FriendsCirclrBlogBean> mTopFriendsCirclrBlogList = new ArrayList<FriendsCirclrBlogBean>();
		List<FriendsCirclrUnReadMessageBean> mFriendsCirclrUnReadMessageBeanList = new ArrayList<FriendsCirclrUnReadMessageBean>();
		FriendsCirclrBlogBean mFriendsCirclrBlogBean = null;
		FriendsCirclePowerBean mFriendsCirclePowerBean = null;
		try {
			JSONObject jsonObject = new JSONObject(reponse);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				if (requestUrl
						.equals("circle/friend/getFriendSendInfoList")) // 解析圈，
																		// 班级日志
				{
					// Page values sit at the top level, while the posts, today's count and the
					// headline list sit inside the nested friendSendInfo object.
					int pageNumber = jsonObject.optInt("pageNumber");
					int totalPage = jsonObject.optInt("totalPage");
					Gson gson = new Gson();
					String friendSendInfos = jsonObject
							.optString("friendSendInfo");
					// If friendSendInfo is absent, optString gives "" and this constructor throws,
					// so the catch below reports code -1.
					JSONObject friendSendInfoListJson = new JSONObject(
							friendSendInfos.toString());
					toDayNumber = friendSendInfoListJson.optInt("toDayNewsNums");
					String friendSendInfoList = friendSendInfoListJson
							.optString("friendSendInfoList");
					// Gson returns null for an empty string, so a missing friendSendInfoList makes
					// the loop below throw; the reply is then reported as -1 with a null post
					// list.
					mFriendsCirclrBlogList = gson
							.<List<FriendsCirclrBlogBean>> fromJson(
									friendSendInfoList,
									new TypeToken<List<FriendsCirclrBlogBean>>() {
									}.getType());
					// Copies the reply-wide page values onto each post; for example, pageNumber 2
					// and totalPage 5 become fields of every item in the list.
					for (FriendsCirclrBlogBean friendsCirclrBlogBean : mFriendsCirclrBlogList) {
						friendsCirclrBlogBean.setPageNumber(pageNumber);
						friendsCirclrBlogBean.setTotalPage(totalPage);
					}
					// 解析头条信息.
					String topList = friendSendInfoListJson.optString("topList");
					// powerMap is read from the top level, not from friendSendInfo, and is parsed
					// only when present; otherwise the power bean stays null.
					String friendsCirclePower = jsonObject
							.optString("powerMap");
					if (!TextUtils.isEmpty(friendsCirclePower)) {
						mFriendsCirclePowerBean = gson.fromJson(
								friendsCirclePower,FriendsCirclePowerBean.class);
					}
					// Headlines are optional here. An empty topList keeps the empty list created
					// above, and when topList is present its items get the same page values as the
					// regular posts.
					if (!TextUtils.isEmpty(topList)) {
						mTopFriendsCirclrBlogList = gson
								.<List<FriendsCirclrBlogBean>> fromJson(
										topList,
										new TypeToken<List<FriendsCirclrBlogBean>>() {
										}.getType());
						for (FriendsCirclrBlogBean topFriendsCirclrBlogBean : mTopFriendsCirclrBlogList) {
							topFriendsCirclrBlogBean.setPageNumber(pageNumber);
							topFriendsCirclrBlogBean.setTotalPage(totalPage);
						}
					}
				}
				else if (requestUrl.equals("circle/friend/getTopList")) { //解析头条信息
					Gson gson = new Gson();
					// Here topList is a top-level key and its items get no page values.
					String topList = jsonObject.optString("topList");
					if (!TextUtils.isEmpty(topList)) {
						mTopFriendsCirclrBlogList = gson
								.<List<FriendsCirclrBlogBean>> fromJson(
										topList,
										new TypeToken<List<FriendsCirclrBlogBean>>() {
										}.getType());
					}
				}
				else if (requestUrl
						.equals("circle/friend/getFriendSendInfoListByUserId")) // 解析我的日志
				{
					int pageNumber = jsonObject.optInt("pageNumber");
					int totalPage = jsonObject.optInt("totalPage");
					Gson gson = new Gson();
					String friendsCirclePower = jsonObject
							.optString("powerMap");
					if (!TextUtils.isEmpty(friendsCirclePower)) {
						mFriendsCirclePowerBean = gson.fromJson(
								friendsCirclePower,FriendsCirclePowerBean.class);
					}
					// friendSendInfoList is top level in this reply, and neither a today count nor
					// a headline list is read, so the listener gets 0 and an empty top list.
					String friendSendInfos = jsonObject
							.optString("friendSendInfoList");
					mFriendsCirclrBlogList = gson
							.<List<FriendsCirclrBlogBean>> fromJson(
									friendSendInfos,
									new TypeToken<List<FriendsCirclrBlogBean>>() {
									}.getType());
					for (FriendsCirclrBlogBean friendsCirclrBlogBean : mFriendsCirclrBlogList) {
						friendsCirclrBlogBean.setPageNumber(pageNumber);
						friendsCirclrBlogBean.setTotalPage(totalPage);
					}
				}
				else if (requestUrl
						.equals("circle/friend/getFriendReplyMeInfoList")) // 解析回复我的列表
				{
					int pageNumber = jsonObject.optInt("pageNumber");
					int totalPage = jsonObject.optInt("totalPage");
					// Entries arrive under replyMeInfo, and each one is stamped with the page
					// values like the post lists.
					String replyMeInfos = jsonObject.optString("replyMeInfo");
					Gson gson = new Gson();
					mFriendsCirclrUnReadMessageBeanList = gson
							.<List<FriendsCirclrUnReadMessageBean>> fromJson(
									replyMeInfos,
									new TypeToken<List<FriendsCirclrUnReadMessageBean>>() {
									}.getType());
					for (FriendsCirclrUnReadMessageBean friendsCirclrUnReadMessageBean : mFriendsCirclrUnReadMessageBeanList) {
						friendsCirclrUnReadMessageBean
								.setPageNumber(pageNumber);
						friendsCirclrUnReadMessageBean.setTotalPage(totalPage);
					}
				}
				else if (requestUrl
						.equals("circle/friend/getFriendSendInfoListById")) // 解析单条日志及其回复
				{
					Gson gson = new Gson();
					String friendSendInfos = jsonObject
							.optString("friendSendInfoList");
					String friendsCirclePower = jsonObject
							.optString("powerMap");
					int pageNumber = jsonObject.optInt("pageNumber");
					int totalPage = jsonObject.optInt("totalPage");
					if (!TextUtils.isEmpty(friendsCirclePower)) {
						mFriendsCirclePowerBean = gson.fromJson(
								friendsCirclePower,FriendsCirclePowerBean.class);
					}
					// Only the first post in the list is kept. If the list is empty,
					// mFriendsCirclrBlogBean stays null and the callback receives null for both
					// the post and its replies.
					mFriendsCirclrBlogList = gson
							.<List<FriendsCirclrBlogBean>> fromJson(
									friendSendInfos,
									new TypeToken<List<FriendsCirclrBlogBean>>() {
									}.getType());
					if (mFriendsCirclrBlogList.size() > 0) {
						mFriendsCirclrBlogBean = mFriendsCirclrBlogList.get(0);
						// The page values go onto each reply of that post rather than onto the
						// post.
						for (FriendsCirclrBlogReplayBean mFriendsCirclrBlogReplayBean : mFriendsCirclrBlogBean
								.getFriendReplyInfoList()) {
							mFriendsCirclrBlogReplayBean
									.setPageNumber(pageNumber);
							mFriendsCirclrBlogReplayBean
									.setTotalPage(totalPage);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception inside the try lands here, not only a timeout; lists assigned before
			// the failure are still passed to the listener.
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";// 返回错误，网络连接超时
		}
		// The path checks are repeated outside the try so the listener is called even after an
		// exception; both post-list paths share GetFriendsCircleDataListener.
		if (requestUrl.equals("circle/friend/getFriendSendInfoList")
				|| requestUrl
						.equals("circle/friend/getFriendSendInfoListByUserId")) // 解析圈，
																				// 班级日志
		{
			if (mGetFriendsCircleDataListener != null)
				mGetFriendsCircleDataListener
						.onFinish(resultCode, message, circleId,
								mFriendsCirclrBlogList,
								mTopFriendsCirclrBlogList, toDayNumber,
								mFriendsCirclePowerBean);
		}
		else if (requestUrl.equals("circle/friend/getTopList")) 
		{
			if (mGetFriendsCircleTopListener != null)
				mGetFriendsCircleTopListener.onFinish(resultCode,
						message, mTopFriendsCirclrBlogList);
		}
		else if (requestUrl.equals("circle/friend/getFriendSendInfoListById")) {
			if (mGetFriendsCircleReplayDataListener != null) {
				// Avoids calling getFriendReplyInfoList when no post was parsed.
				if (mFriendsCirclrBlogBean == null) {
					mGetFriendsCircleReplayDataListener.onFinish(resultCode,
							message, mFriendsCirclrBlogBean, null,mFriendsCirclePowerBean);
				} else {
					mGetFriendsCircleReplayDataListener.onFinish(resultCode,
							message, mFriendsCirclrBlogBean,
							mFriendsCirclrBlogBean.getFriendReplyInfoList(),mFriendsCirclePowerBean);
				}
			}
		}
		else if (requestUrl
				.equals("circle/friend/getFriendReplyMeInfoList")) // 解析回复我的列表
		{
			if (mGetFriendsCircleUnReadMessageListener != null)
				mGetFriendsCircleUnReadMessageListener.onFinish(resultCode,
						message, mFriendsCirclrUnReadMessageBeanList);
		}
	}

	/**
	 * 圈内容回调
	 * 
	 * @ClassName: GetFriendsCircleDataListener
	 * 
	 */
	public interface GetFriendsCircleDataListener {
		/**
		 * circleId is the value last stored by getFriendSendInfoList; for a
		 * getFriendSendInfoListByUserId reply, toDayNumber is 0 and topBlogList is empty.
		 */
		public void onFinish(String resultCode, String message, String circleId,
				List<FriendsCirclrBlogBean> blogList,
				List<FriendsCirclrBlogBean> topBlogList, int toDayNumber,FriendsCirclePowerBean powerBean);
	}

	/**
	 * 圈的头条回调
	 * 
	 * @ClassName: GetFriendsCircleTopListener
	 * 
	 */
	public interface GetFriendsCircleTopListener {
		/**
		 * Called only for getTopList replies; topBlogList is empty when the reply has no topList
		 * or a non-"0" code.
		 */
		public void onFinish(String resultCode, String message,
				List<FriendsCirclrBlogBean> topBlogList);
	}

	/**
	 * 
	 * @ClassName: GetFriendsCircleReplayDataListener
	 * @Description: 单条日志及其回复列表回调
	 * 
	 */
	public interface GetFriendsCircleReplayDataListener {
		/**
		 * The post and the reply list are both null when no post was parsed; powerBean is null
		 * unless powerMap was present.
		 */
		public void onFinish(String resultCode, String message,
				FriendsCirclrBlogBean friendsCirclrBlogBean,
				List<FriendsCirclrBlogReplayBean> mFriendsCirclrBlogReplayBeanList,FriendsCirclePowerBean powerBean);
	}

	/**
	 * @ClassName: GetFriendsCircleUnReadMessageListener
	 * @Description: 获取未读消息监听器
	 * 
	 */
	public interface GetFriendsCircleUnReadMessageListener {
		/**
		 * Items carry the page values of the reply; the list is empty for a non-"0" result code.
		 */
		public void onFinish(String resultCode, String message,
				List<FriendsCirclrUnReadMessageBean> mFriendsCirclrUnReadMessageBeanList);
	}
}
