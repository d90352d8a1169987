/*
 * Remembers an int state per product type in the "bookshelf_state" file, using the product type
 * string itself as the key; reading a type never saved, or any exception, gives 0.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 我的课本-全部课本和我的课本按钮状态 偏好设置类
 *
 */
public class AllOrMyStatePreferences {

    public static final String preferencesName = "bookshelf_state";//名称

    /**
     * 保存商品类型的状态(全部课本或者我的课本)
     *
     * @param context
     * @param productType 类型
     * @param typeState   状态
     */
    public static void catchProductTypeState(Context context, String productType, int typeState) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Each productType string is its own key, so states for different types are kept apart
            // and a repeat call overwrites.
            editor.putInt(productType, typeState);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 得到商品类型的状态
     *
     * @param context
     * @return
     */
    public static int getProductTypeState(Context context, String productType) {
        int typeState = 0;
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // 0 is returned for an unknown type, so 0 acts as the initial state.
            typeState = preferences.getInt(productType, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return typeState;
    }

}
