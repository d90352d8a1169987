/*
 * Stores a single boolean flag under "installation" in the file of the same name. Reads default to
 * true, so the flag reports true until catchInstallationState saves a value.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动Activity设置标志偏好
 *
 */
public class InstallationPreferences {

    public static final String preferencesName = "installation";

    /**
     * 安装设置标志名称
     */
    public static final String Installation = "installation";

    /**
     * 保存初始化标志位.
     *
     * @param context
     * @param installation true为第一次安装
     */
    public static void catchInstallationState(Context context, boolean installation) {

        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Saving false is what makes later reads return false.
            editor.putBoolean(Installation, installation);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * 得到初始化标志位
     *
     * @param context
     * @return
     */
    public static boolean getInstallationState(Context context) {
        boolean installation = false;
        try {

            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // A missing key yields true, while an exception leaves the local at false, so a failed
            // read reports false.
            installation = preferences.getBoolean(Installation, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installation;
    }

}
