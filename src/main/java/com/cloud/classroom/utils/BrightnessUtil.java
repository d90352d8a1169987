package com.cloud.classroom.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0–255 scale: the system setting and the current window's own value.
 */
public class BrightnessUtil {

	/** Whether the system adjusts the brightness by itself. */
	public static boolean isAutoBrightness(Activity activity) {
		try {
			return Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

	/** Turns the automatic brightness off (needs the permission to write settings). */
	public static void stopAutoBrightness(Activity activity) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The system brightness, 0–255. */
	public static float getScreenBrightness(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** Sets this window's brightness (0–255) and stores it as the system brightness. */
	public static void setBrightness(Activity activity, int brightness) {
		changeActivityBrightness(activity, brightness);
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
					brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sets only this window's brightness (0–255). */
	public static void changeActivityBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
		activity.getWindow().setAttributes(lp);
	}

	/** This window's brightness (0–255); when it follows the system, the system value. */
	public static float getActivityBrightness(Activity activity) {
		float value = activity.getWindow().getAttributes().screenBrightness;
		if (value < 0) {
			return getScreenBrightness(activity);
		}
		return value * 255f;
	}
}
