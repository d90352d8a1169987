package com.cloud.classroom.utils;

import android.util.Log;

/**
 * Debug logging: messages go to logcat only while isDebug is on (ClassRoomApplication turns it on).
 */
public class LogUtil {

	public static boolean isDebug = false;

	private static final String TAG = "classroom";

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(tag, String.valueOf(msg));
		}
	}
}
