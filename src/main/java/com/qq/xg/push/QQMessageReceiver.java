/*
 * Receives callbacks from the XG push SDK base receiver and mostly turns them into log output.
 * Registration, tag and unregistration results are logged with their error codes and passed to
 * show. Clicked notifications and text messages have their custom JSON scanned for a field named
 * key. Only shown notifications drive app behaviour: their custom content is parsed with Gson into
 * a QQMessageBean, and a notification type of 4 with refresh type 2 starts
 * UpdateUserInfomationService.
 */
package com.qq.xg.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.cloud.classroom.bean.QQMessageBean;
import com.cloud.classroom.phone.service.UpdateUserInfomationService;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class QQMessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		Log.v("推送测试", "收到通知后点击Notification");
		if (context == null || message == null) {
			return;
		}
		// Stays empty for action types other than 0 and 2, so only an empty string is logged for
		// them.
		String text = "";
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				// Malformed JSON is caught and logged, and the text is still logged afterwards; a
				// missing or JSON-null key logs nothing.
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// APP自主处理的过程。。。
		Log.d(LogTag, text);
	}

	/**
	 * 目标Activity是否存在
	 * 
	 * @param context
	 * @return
	 */
	private boolean isHomeActivityExisted(Context context) {
		// Resolves an explicit intent for HomeActivity in the com.cloud.classroom package; a null
		// ResolveInfo means no matching activity is installed.
		Intent intent = new Intent();
		intent.setClassName("com.cloud.classroom", "HomeActivity");
		ResolveInfo resolveinfo = context.getPackageManager().resolveActivity(
				intent, 0);
		if (resolveinfo == null)
			return false;

		return true;
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		Log.v("推送测试", "收到通知");
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		QQMessageBean mQQMessageBean = new QQMessageBean();

		String customContent = notifiShowedRlt.getCustomContent();

		Gson gson = new Gson();

		// Gson returns null for null or empty content, which the next check handles; content that
		// is not valid JSON for the bean throws from fromJson.
		mQQMessageBean = gson.fromJson(customContent, QQMessageBean.class);

		// 通知没有自定义内容时解析结果为空
		if (mQQMessageBean == null) {
			return;
		}

		if (mQQMessageBean.getPushNotificationType()!=null) {
			// For example, type "4" with refresh "2" starts the service, while type "4" with
			// refresh "1" or no refresh type does nothing, and so does any other type.
			if (mQQMessageBean.getPushNotificationType().equals("4") && mQQMessageBean.getRefreshType() != null && !mQQMessageBean.getRefreshType().equals("1")) {
				if (mQQMessageBean.getRefreshType().equals("2")) {
					Intent i = new Intent();
					i.setClass(context, UpdateUserInfomationService.class);
					context.startService(i);
					Log.v("推送测试", "启动刷新用户数据服务");
				} else if(mQQMessageBean.getRefreshType().equals("3")){

				}
			}
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// An error code of 0 means success; any other value is appended to the failure text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(QQMessageReceiver.LogTag, text);
		show(context, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		String text = "";
		if (context == null || message == null) {
			return;
		}
		String token = "";
		if (errorCode == 0) {
			// The token is read only on success; on failure it stays empty in the log line.
			text = message + "注册成功";
			// 在这里拿token
			token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(QQMessageReceiver.LogTag, text + ",token:" + token);
		show(context, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// The tag name is wrapped in quotes in the result text; for example, tag vip with code
			// 0 gives "vip"设置成功.
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(QQMessageReceiver.LogTag, text);
		show(context, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(QQMessageReceiver.LogTag, text);
		show(context, text);

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// The full message string is logged and shown after the key lookup, whether or not the
		// custom content parsed.
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(QQMessageReceiver.LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// APP自主处理消息的过程...
		Log.d(QQMessageReceiver.LogTag, text);
		show(context, text);
	}

	// 通知展示
	private void show(Context context, String text) {
	}

}
