/*
 * Holds push notification settings in the "PushSettingPreferences" file: a master push switch,
 * vibrate and sound switches, and the chosen sound's uri and display name. Each setter writes its
 * keys in one commit and swallows exceptions. Each getter falls back to a default when the key is
 * missing or the read throws: true for the switches, "" for the uri and "跟随系统" for the name.
 * catchPushSwitch writes all three booleans to the same value, so it resets the sound and vibrate
 * choices that catchSoundSwitch and catchVibrateSwitch set one at a time.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送声音设置的偏好类
 *
 */
public class PushSettingPreferences {
    public static final String preferencesName = "PushSettingPreferences";//名称

    //是否支持后台推送
    public static final String PushSwitch = "PushSwitch";

    //是否支持震动
    public static final String HasVibrate = "hasVibrate";

    //是否支持声音
    public static final String HasSound = "hasSound";

    //声音的位置
    public static final String SoundUri = "SoundUri";

    //声音的名称
    public static final String SoundName = "SoundName";

    /*********************************是否推送设置******************************************/

    /**
     * 保存推送设置是否支持声音
     *
     * @param context
     * @param hasSound 是否支持声音
     */
    public static void catchSoundSwitch(Context context, boolean hasSound) {

        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Changes only the sound key; the master switch and vibrate stay as they are.
            editor.putBoolean(HasSound, hasSound);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 保存推送设置是否支持震动
     *
     * @param context
     * @param hasVibrate true表示支持
     */
    public static void catchVibrateSwitch(Context context, boolean hasVibrate) {

        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Changes only the vibrate key, leaving sound and the master switch untouched.
            editor.putBoolean(HasVibrate, hasVibrate);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存推送设置是否支持后台推送
     *
     * @param context
     * @param pushSwitch
     */
    public static void catchPushSwitch(Context context, boolean pushSwitch) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Setting the master switch copies its value into vibrate and sound; for example,
            // after catchSoundSwitch(false), catchPushSwitch(true) turns sound back on.
            editor.putBoolean(PushSwitch, pushSwitch);
            editor.putBoolean(HasVibrate, pushSwitch);
            editor.putBoolean(HasSound, pushSwitch);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存推送设置时铃声播放的名称
     * @param context
     * @param soundUri
     * @param soundName
     */
    public static void catchSound(Context context, String soundUri, String soundName) {

        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Uri and name are committed together, so a later read sees them as a matching pair.
            editor.putString(SoundUri, soundUri);
            editor.putString(SoundName, soundName);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取是否支持推送时播放声音
     *
     * @param context
     * @return
     */
    public static boolean getHasSoundValue(Context context) {
        boolean hasSound = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // A missing key gives true, the same as the local default, so a failed read also
            // reports sound on.
            hasSound = preferences.getBoolean(HasSound, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasSound;
    }

    /**
     * 获取是否支持推送时电话震动
     *
     * @param context
     * @return
     */
    public static boolean getHasVibrateValue(Context context) {
        boolean hasVibrate = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // As with the sound switch, both a missing key and a failed read give true.
            hasVibrate = preferences.getBoolean(HasVibrate, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasVibrate;
    }


    /**
     * 获取推送时电话铃声的路径
     *
     * @param context
     * @return
     */
    public static String getSoundUriValue(Context context) {

        String soundUri = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // An empty string means no uri has been saved.
            soundUri = preferences.getString(SoundUri, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return soundUri;
    }


    /**
     * 获取推送时铃声名称
     *
     * @param context
     * @return
     */
    public static String getSoundName(Context context) {
        // The same text serves as the local default and the getString default, so a missing key
        // and a failed read both return it.
        String defaultSound = "跟随系统";
        String name = defaultSound;
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            name = preferences.getString(SoundName, defaultSound);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }


    /**
     * 得到是否支持后台推送
     * @param context
     * @return
     */
    public static boolean getPushSwitch(Context context) {

        boolean pushSwitch = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // Defaults to true, matching the other switches.
            pushSwitch = preferences.getBoolean(PushSwitch, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pushSwitch;
    }

}
