/*
 * Keeps two things in the "little_tools" file: a first-load flag and the little-tool list as a
 * JSON array of ProductResourceBean. The flag reads as true until catchIsFirstLoad saves a value.
 * The list is replaced whole by each save and read back as an empty list when missing or
 * unparsable. The two keys are independent, so saving the list does not change the flag.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.classroom.bean.ProductResourceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 小工具列表的保存 偏好设置类
 *
 */
public class LittleToolListSharedPreferences {

    public static final String preferencesName = "little_tools";//名称

    /**
     * Key for the flag that getToolsLoadState reads and catchIsFirstLoad writes.
     */
    public static final String isFirstLoad = "is_first_load";//是否第一次加载键

    public static final String toolsListJson = "tools_json";//小工具列表键

    /**
     * 保存初始化标志位
     * @param context
     * @param firstLoad true为第一次加载小工具
     */
    public static void catchIsFirstLoad(Context context, boolean firstLoad) {

        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(isFirstLoad, firstLoad);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 得到小工具加载标志
     * @param context
     * @return
     */
    public static boolean getToolsLoadState(Context context) {
        boolean firstLoad = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // A missing key gives true; only the exception path leaves the local at false.
            firstLoad = preferences.getBoolean(isFirstLoad, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstLoad;
    }


    /**
     * 缓存小工具列表
     *
     * @param context
     * @param littleToolBeanList 小工具列表
     */
    public static void catchLittleToolBeanList(Context context, List<ProductResourceBean> littleToolBeanList) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Gson serialises the full list, which then overwrites the previous JSON under the tools
        // key.
        String calendarJson = gson.toJson(littleToolBeanList);
        editor.putString(toolsListJson, calendarJson);
        editor.commit();
    }


    /**
     * 得到小工具列表
     *
     * @param context
     * @return
     */
    public static synchronized List<ProductResourceBean> getLittleToolBeanList(Context context) {
        List<ProductResourceBean> littleToolBeanList = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        String strJson = preferences.getString(toolsListJson, "");
        // Nothing is cached yet, so an empty list, not null, is returned.
        if (strJson.equals("")) {
            return littleToolBeanList;
        } else {
            try {
                Gson gson = new Gson();
                littleToolBeanList = gson.fromJson(strJson, new TypeToken<List<ProductResourceBean>>() {
                }.getType());
            } catch (Exception e) {
                // A parse error leaves the empty list from above as the result.
                e.printStackTrace();
            }

        }
        return littleToolBeanList;
    }

}
