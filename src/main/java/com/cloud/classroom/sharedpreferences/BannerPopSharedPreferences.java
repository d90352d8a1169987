/*
 * Records which banner ids have already been seen in the "banner_pop_history" file, one boolean
 * key per id. catchBannerId marks an id and isBannerIdExist checks it, so a caller shows a banner
 * only while the check returns false.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主页广告轮播是否需要弹出的配置 偏好设置
 *
 */
public class BannerPopSharedPreferences {


    public static final String preferencesName = "banner_pop_history";//名称

    /**
     * 保存配置
     * @param context
     * @param bannerId 广告的id
     */
    public static void catchBannerId(Context context, String bannerId) {

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Only true is ever written, and nothing here removes a key, so once marked an id stays
        // marked.
        editor.putBoolean(bannerId, true);
        editor.commit();

    }

    /**
     * 判断是否已在缓存中，通过这个判断，告诉是否需要弹出
     *
     * @param context
     * @param bannerId
     * @return
     */
    public static synchronized boolean isBannerIdExist(Context context, String bannerId) {
        boolean ishas = false;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        ishas = preferences.getBoolean(bannerId, false);
        return ishas;
    }
}
