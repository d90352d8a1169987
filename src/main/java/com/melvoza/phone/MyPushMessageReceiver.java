/*
 * Handles two broadcast actions from the push service. A bind stores the device token in
 * PushUserTokenPreferences, which is what PushMessageReceieverUtils.hasBind reads, and then starts
 * SavePushUserTokenService. A message is parsed into a PushMessageBean and, only if both parse
 * steps succeed, posted as a notification. Tapping that notification opens WelcomeActivity with
 * the bean. The bean's notification id is used both as the PendingIntent request code and as the
 * notification id, and clearAllNotification cancels the ids listed by PushMessageConfig.
 */
package com.melvoza.phone;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cloud.classroom.WelcomeActivity;
import com.cloud.classroom.bean.PushMessageBean;
import com.cloud.classroom.phone.service.SavePushUserTokenService;
import com.cloud.classroom.sharedpreferences.PushUserTokenPreferences;
import com.cloud.classroom.utils.LogUtil;

/**
 * Receives what the push service delivers: ACTION_BIND with the device's push token (stored and
 * sent to the server), and ACTION_MESSAGE with a push message (JSON as in PushMessageConfig),
 * shown as a notification that opens the app at WelcomeActivity with the message.
 */
public class MyPushMessageReceiver extends BroadcastReceiver {

	public static final String TAG = "MyPushMessageReceiver";

	public static final String ACTION_BIND = "com.melvoza.phone.push.BIND";
	public static final String ACTION_MESSAGE = "com.melvoza.phone.push.MESSAGE";
	public static final String EXTRA_USER_TOKEN = "userToken";
	public static final String EXTRA_MESSAGE = "message";

	private static final String CHANNEL_ID = "push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.v(TAG, "onReceive " + action);
		if (ACTION_BIND.equals(action)) {
			String userToken = intent.getStringExtra(EXTRA_USER_TOKEN);
			// The token is stored before the save service starts; any other action is ignored,
			// apart from the log line.
			PushUserTokenPreferences.catchUserToken(context, userToken);
			context.startService(new Intent(context, SavePushUserTokenService.class));
		} else if (ACTION_MESSAGE.equals(action)) {
			showNotification(context, intent.getStringExtra(EXTRA_MESSAGE));
		}
	}

	private void showNotification(Context context, String json) {
		PushMessageBean bean = new PushMessageBean(json);
		// The second parse runs only when the first succeeds; if either fails, the message is
		// logged and no notification is shown.
		if (!bean.prasePushMessageJson(context) || !bean.prasePushMessage(context)) {
			LogUtil.v(TAG, "push message not shown: " + json);
			return;
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification needs a channel; creating one whose id already exists keeps
		// that channel, so doing this on every message is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent open = new Intent(context, WelcomeActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		open.putExtra(PushMessageBean.className, bean);
		// Using the notification id as the request code gives each id its own PendingIntent; a
		// later message with the same id, because of FLAG_UPDATE_CURRENT, replaces the extras with
		// its newer bean.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, bean.getNotificationId(),
				open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The app icon is used when it is set; otherwise a platform chat icon is used so the
		// builder always has a small icon.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
						: android.R.drawable.stat_notify_chat)
				.setTicker(bean.getTickerText())
				.setContentTitle(bean.getTitle())
				.setContentText(bean.getMessage())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// Posting with an id that is already showing replaces that notification instead of adding
		// a second one.
		manager.notify(bean.getNotificationId(), builder.build());
	}

	/** Removes every push notification of the app (on logout). */
	public static void clearAllNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only ids in PushMessageConfig's list are cancelled; other notifications of the app stay.
		for (Integer id : PushMessageConfig.getNotificationIds()) {
			manager.cancel(id);
		}
	}
}
