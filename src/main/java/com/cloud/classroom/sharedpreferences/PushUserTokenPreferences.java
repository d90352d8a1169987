/*
 * Stores the push user token as a string under "UserToken" in the "PushUserToken" file.
 * catchUserToken overwrites it, and getUserToken returns it, or "" when it is missing or the read
 * fails.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送时用户的UserToken 偏好设置类
 *
 */
public class PushUserTokenPreferences {

    //指定名称
    public static final String preferencesName = "PushUserToken";
    //用户Token 键
    public static final String UserToken = "UserToken";

    /**
     * 保存userToken
     * @param context
     * @param userToken
     */
    public static void catchUserToken(Context context, String userToken) {

        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Each save replaces the previous token; the file holds one token, not one per user.
            editor.putString(UserToken, userToken);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 得到userToken
     *
     * @param context
     * @return
     */
    public static String getUserToken(Context context) {
        String userToken = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // Callers get "" rather than null when no token has been saved.
            userToken = preferences.getString(UserToken, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userToken;
    }

}
