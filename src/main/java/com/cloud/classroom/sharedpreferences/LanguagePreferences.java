/*
 * Saves and reads the chosen language code under "language" in the "language" file, falling back
 * to "zh" when none is saved.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 语言偏好设置类
 *
 */
public class LanguagePreferences {

    //指定名称
    public static final String preferencesName = "language";
    //语言 键
    public static final String Language = "language";

    /**
     * 保存语言类型
     *
     * @param context
     * @param language zh--简体中文 en---英文
     */
    public static void catchLanguageState(Context context, String language) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The code is stored as given; nothing here limits it to "zh" or "en".
            editor.putString(Language, language);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 得到语言类型
     *
     * @param context
     * @return
     */
    public static String getLanguageState(Context context) {

        // The local default and the getString default are both "zh", so a missing key and a failed
        // read give the same result.
        String language = "zh";
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            language = preferences.getString(Language, "zh");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return language;
    }
}
