/*
 * Starts Baidu push delivery for the app when the build enables it. The push key is looked up by
 * the running package name, and location-based push and debug mode are switched on before the
 * service is started.
 */
package com.baidu.mobstat;

import android.app.Activity;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.utils.CommonUtils;

/**
 * 百度消息推送管理管理类
 *
 */
public class BaiduPushManager {
	
	/**
	 * 开启百度消息推送功能
	 * @param activity
	 * @return void
	 */
    public static void startBaiDuPushMessage(Activity activity) {
        // When the flag is off nothing is registered, so no push service starts.
        if (ApplicationConfig.hasBaiduPush) {

            String packageName = CommonUtils.getPackageName(activity);
            // Each package name can map to its own push key, so one code base can serve several
            // app builds.
            String appKey = ApplicationConfig.getBaiduPushKey(packageName);
            PushManager.enableLbs(activity.getApplicationContext());
            PushSettings.enableDebugMode(activity.getApplicationContext(), true);
            // Push is started with login type 0 and the key found for this package, using the
            // application context so the registration is not tied to this activity.
            PushManager.startWork(activity.getApplicationContext(), 0,
                    appKey);
        }
    }
}
