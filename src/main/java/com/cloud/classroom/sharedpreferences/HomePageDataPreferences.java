/*
 * Caches the home page data as one raw JSON string under "HomePageInfo" in the "HomePageData"
 * file. catchHomePageData replaces it whole, and getHomePageData returns it, or "" when nothing is
 * cached or the read fails.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主页数据缓存类
 *
 */
public class HomePageDataPreferences {

    public static final String preferencesName = "HomePageData";//名称

    public static final String homePageInfo = "HomePageInfo";//主页信息键

    /**
     * 缓存主页数据信息
     *
     * @param context
     * @param productTypeData 主页数据，json字符串
     */
    public static void catchHomePageData(Context context, String productTypeData) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The string is stored unparsed, so parsing is left to the caller on read.
            editor.putString(homePageInfo, productTypeData);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 得到主页数据
     *
     * @param context
     * @return
     */
    public static String getHomePageData(Context context) {
        String homePageInfoString = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // An empty result means nothing has been cached yet.
            homePageInfoString = preferences.getString(homePageInfo, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return homePageInfoString;
    }

}
