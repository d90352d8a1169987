/*
 * Turns the JSON text of one push notification into display text and a typed payload, then tells
 * whether that payload is usable. The constructor only stores the text. prasePushMessageJson must
 * run first: it fills title, message, ticker text and model, and lets initCustomBean build the
 * payload bean that matches the model. prasePushMessage and the prase accessors read those beans
 * afterwards and return null or false when a bean is missing or incomplete. Some payloads also
 * depend on the logged-in user's id and type, read through UserAccountManage at call time.
 */
package com.cloud.classroom.bean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.PushMessageConfig;

import java.io.Serializable;

import org.json.JSONObject;

public class PushMessageBean implements Serializable {

	/**
	 * Simple class name, computed once when the class loads.
	 */
	public static final String className = PushMessageBean.class
			.getSimpleName();

	private static final long serialVersionUID = 7585082326679019530L;
	/**
	 * The model constants are matched against the "model" field of the nested push object. Each
	 * one selects a branch in initCustomBean and in prasePushMessage.
	 */
	public static final String PUSH_URL = "push_url";
	// 产品
	public static final String PUSH_PRODUCT = "push_product";
	// 圈子
	public static final String PUSH_CIRCLE = "push_circle";

	// 公告
	public static final String PUSH_NOTICE = "push_notice";

	public static final String PUSH_NOTICE_REPLAY = "push_notice_reply";

	// 作业
	public static final String PUSH_TASK = "push_task";

	// 作业记录
	public static final String PUSH_RECORD = "push_record";

	// model
	private String model = "";

	// 推送的消息提示，即在状态栏的文字
	private String tickerText = "";
	// 标题
	private String title = "";
	// 消息
	private String message = "";

	/**
	 * initCustomBean sets these payload beans by model. push_record can set both the task bean and
	 * the student homework bean, and the task bean is shared by push_task and push_record.
	 */
	private ProductResourceBean mProductResourceBean = null;
	private ProductResourceBean mBannerBean = null;
	private PublishTaskThreeTypeBean mPublishTaskBean = null;
	private StudentHomeWorkInfo mStudentHomeWorkInfo = null;
	private NotificationChatBean mNotificationChatBean = null;

	// 解析的json串
	private String jsonStr = "";

	/**
	 * Only stores the raw text; nothing is parsed until prasePushMessageJson is called.
	 */
	public PushMessageBean(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	public String getTickerText() {
		return tickerText;
	}

	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	 * @return 根据model得到的通知id
	 */
	public int getNotificationId() {
		return PushMessageConfig.getNotificationIdByModel(model);
	}

	public String getModel() {
		return model;
	}

	public ProductResourceBean prasePushProduct() {
		// This early exit fires only when model is empty. For a non-empty model, the result
		// depends only on whether the product bean holds a product id, isSub and product type,
		// which initCustomBean sets only for push_product.
		if (TextUtils.isEmpty(model)
				&& !PushMessageBean.PUSH_PRODUCT.equals(model)) {
			return null;
		}
		LogUtil.v("PushProduct");
		if (mProductResourceBean != null
				&& !TextUtils.isEmpty(mProductResourceBean.getProductId())
				&& !TextUtils.isEmpty(mProductResourceBean.getIsSub())
				&& !TextUtils.isEmpty(mProductResourceBean.getProductType())) {
			return mProductResourceBean;
		}
		return null;

	}

	public ProductResourceBean prasePushURL() {
		// Returns the banner bean only when it carries a non-empty link URL. initCustomBean
		// creates that bean only for push_url with a url.
		if (TextUtils.isEmpty(model)
				&& !PushMessageBean.PUSH_URL.equals(model)) {
			return null;
		}
		LogUtil.v("PushURL");
		if (mBannerBean != null
				&& !TextUtils.isEmpty(mBannerBean.getLinkUrl())) {
			return mBannerBean;
		}
		return null;
	}

	public NotificationChatBean praseNotification(Context context) {
		// Returns whatever notification bean initCustomBean stored for push_notice or
		// push_notice_reply.
		if (mNotificationChatBean == null) {
			return null;
		}
		return mNotificationChatBean;
	}

	/**
	 * Usable only when a student is logged in and the task carries a receipt. A teacher or a
	 * logged-out user gets null even when the bean exists.
	 */
	public PublishTaskThreeTypeBean praseHomeWorkFromTreacher(Context context) {
		if (mPublishTaskBean != null) {

			// The user is read at call time, so the answer can change after login or logout.
			UserModule mUserModule = UserAccountManage
					.getUserModule(context);
			if (TextUtils.isEmpty(mUserModule.getUserId())) {
				return null;
			}
			if (!mUserModule.getUserType()
					.equals(UserBeanFactory.Student)) {
				return null;
			}
			if (TextUtils.isEmpty(mPublishTaskBean.getReceipt())) {
				return null;
			}
			if (mPublishTaskBean == null) {
				return null;
			}
			return mPublishTaskBean;
		}
		return null;
	}

	/**
	 * For a logged-in teacher, packs the task bean and the student homework bean under the keys
	 * "PublishTaskThreeTypeBean" and "StudentHomeWorkInfo". Returns null if either bean is missing
	 * or the student's user id is empty.
	 */
	public Bundle praseHomeWorkFromStudent(Context context) {
		UserModule mUserModule = UserAccountManage
				.getUserModule(context);
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			return null;
		}

		if (!mUserModule.getUserType()
				.equals(UserBeanFactory.Teacher)) {
			return null;
		}
		if (mStudentHomeWorkInfo == null) {
			return null;
		}
		if (mPublishTaskBean == null) {
			return null;
		}
		if (TextUtils.isEmpty(mStudentHomeWorkInfo.getUserId())) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
		bundle.putSerializable("StudentHomeWorkInfo",
				mStudentHomeWorkInfo);
		return bundle;

	}

	/**
	 * Checks the payload for the current model through the matching prase method. push_circle and
	 * any unknown model give false. Call this after prasePushMessageJson, or model is still empty.
	 */
	public boolean prasePushMessage(Context context) {
		boolean isPush = false;
		if (!TextUtils.isEmpty(model)) {
			LogUtil.v(model);
			if (PUSH_URL.equals(model)) {
				// The result is dropped. This branch tests mBannerBean directly, which
				// initCustomBean creates only with a non-empty url.
				prasePushURL();
				if (null != mBannerBean) {
					isPush = true;
				}
			} else if (PUSH_PRODUCT.equals(model)) {
				ProductResourceBean mProductResourceBean = prasePushProduct();
				if (null != mProductResourceBean) {
					isPush = true;
				}
			} else if (PUSH_CIRCLE.equals(model)) {
				// TODO 暂做预留处理
			} else if (PUSH_NOTICE.equals(model)) {
				NotificationChatBean mNotificationChatBean = praseNotification(context);
				if (null != mNotificationChatBean) {
					isPush = true;
				}
			} else if (PUSH_NOTICE_REPLAY.equals(model)) {
				NotificationChatBean mNotificationChatBean = praseNotification(context);
				if (null != mNotificationChatBean) {
					isPush = true;
				}
			} else if (PUSH_TASK.equals(model)) {
				PublishTaskThreeTypeBean mPublishTaskBean = praseHomeWorkFromTreacher(context);
				if (null != mPublishTaskBean) {
					isPush = true;
				}
			} else if (PUSH_RECORD.equals(model)) {
				Bundle bundle = praseHomeWorkFromStudent(context);
				if (null != bundle) {
					isPush = true;
				}
			}
		}
		return isPush;

	}

	/**
	 * Reads the top-level "title" and "description" (the description also becomes the ticker
	 * text). Then it parses "custom_content" again as JSON, and that must hold a nested push
	 * object with a "model". Returns true as soon as model is non-empty, even if no payload bean
	 * could be built.
	 */
	public boolean prasePushMessageJson(Context context) {
		boolean isPush = false;
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				title = jsonObject.optString("title");
				message = jsonObject.optString("description");
				tickerText = message;
				// optString returns a nested object as its JSON text, so custom_content may be
				// either an object or a string that holds JSON.
				String custom_content = jsonObject
						.optString("custom_content");
				if (!TextUtils.isEmpty(custom_content)) {
					JSONObject custom = new JSONObject(custom_content);
					String pushJsonStr = custom.optString("push_xueduoduo");
					if (!TextUtils.isEmpty(pushJsonStr)) {
						JSONObject pushJsonObject = new JSONObject(pushJsonStr);
						model = pushJsonObject.optString("model");
						if (!TextUtils.isEmpty(model)) {
							initCustomBean(context, pushJsonObject);
							isPush = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isPush;
	}

	/**
	 * Fills the payload bean for the current model from the nested push object. Most branches set
	 * their bean to null when the key field is empty, so a later parse does not keep a stale bean
	 * of that kind. Example:
	 * {"model":"push_product","productId":"7","productType":"1","isSub":"0"} builds a product
	 * bean, while leaving out productType yields null.
	 */
	private void initCustomBean(Context context, JSONObject pushJsonObject) {

		if (PUSH_URL.equals(model)) {
			String title = pushJsonObject.optString("paramName");
			String url = pushJsonObject.optString("url");
			if (!TextUtils.isEmpty(url)) {
				mBannerBean = new ProductResourceBean();
				mBannerBean.setLinkUrl(url);
				mBannerBean.setProductName(title);
			} else {
				mBannerBean = null;
			}
		} else if (PUSH_PRODUCT.equals(model)) {
			String productId = pushJsonObject.optString("productId");
			String productType = pushJsonObject.optString("productType");
			String isSub = pushJsonObject.optString("isSub");
			if (!TextUtils.isEmpty(isSub) && !TextUtils.isEmpty(productId)
					&& !TextUtils.isEmpty(productType)) {
				mProductResourceBean = new ProductResourceBean();
				mProductResourceBean.setIsSub(isSub);
				mProductResourceBean.setProductId(productId);
				mProductResourceBean.setProductType(productType);
			} else {
				mProductResourceBean = null;
			}

		} else if (PUSH_CIRCLE.equals(model)) {
			// TODO 暂做预留处理
		} else if (PUSH_NOTICE.equals(model)) {
			String isSystem = pushJsonObject.optString("isSystem");
			String publishId = pushJsonObject.optString("publishId");
			if (!TextUtils.isEmpty(publishId)) {
				mNotificationChatBean = new NotificationChatBean();
				mNotificationChatBean.setId(publishId);
				mNotificationChatBean.setIsSystem(isSystem);
			} else {
				mNotificationChatBean = null;
			}
		} else if (PUSH_NOTICE_REPLAY.equals(model)) {
			String isSystem = pushJsonObject.optString("isSystem");
			String accpetId = pushJsonObject.optString("accpetId");
			if (!TextUtils.isEmpty(accpetId)) {
				mNotificationChatBean = new NotificationChatBean();
				mNotificationChatBean.setAccpetId(accpetId);
				mNotificationChatBean.setIsSystem(isSystem);
			} else {
				mNotificationChatBean = null;
			}
		} else if (PUSH_TASK.equals(model)) {

			// Task pushes need a logged-in user. With no user id, the task bean is cleared and no
			// task fields are read.
			UserModule mUserModule = UserAccountManage
					.getUserModule(context);
			if (TextUtils.isEmpty(mUserModule.getUserId())) {
				mPublishTaskBean = null;
				return;
			}
			String taskId = pushJsonObject.optString("taskId");
			pushJsonObject.optString("userId");
			String receipt = pushJsonObject.optString("receipt");
			String taskType = pushJsonObject.optString("taskType");
			String disciplineCode = pushJsonObject
					.optString("disciplineCode");

			// Only a student gets a task bean, and only when taskId is present. Otherwise the
			// field keeps its previous value.
			if (mUserModule.getUserType()
					.equals(UserBeanFactory.Student)) {
				if (!TextUtils.isEmpty(taskId)) {
					mPublishTaskBean = new PublishTaskThreeTypeBean();
					mPublishTaskBean.setTaskId(taskId);
					mPublishTaskBean.setReceipt(receipt);
					mPublishTaskBean.setDisciplineCode(disciplineCode);
					mPublishTaskBean.setTaskType(taskType);

				}
			}

		} else if (PUSH_RECORD.equals(model)) {
			UserModule mUserModule = UserAccountManage
					.getUserModule(context);
			if (TextUtils.isEmpty(mUserModule.getUserId())) {
				mPublishTaskBean = null;
				return;
			}
			String taskId = pushJsonObject.optString("taskId");
			String userId = pushJsonObject.optString("userId");
			String receipt = pushJsonObject.optString("receipt");

			// Only a teacher gets beans here. taskId and the student userId are checked
			// separately, so one bean may be built without the other; praseHomeWorkFromStudent
			// then returns null.
			if (mUserModule.getUserType()
					.equals(UserBeanFactory.Teacher)) {
				if (!TextUtils.isEmpty(taskId)) {
					mPublishTaskBean = new PublishTaskThreeTypeBean();
					mPublishTaskBean.setTaskId(taskId);
					mPublishTaskBean.setReceipt(receipt);
				}
				if (!TextUtils.isEmpty(userId)) {
					mStudentHomeWorkInfo = new StudentHomeWorkInfo();
					mStudentHomeWorkInfo.setUserId(userId);
				}
			}
		}

	}

}
