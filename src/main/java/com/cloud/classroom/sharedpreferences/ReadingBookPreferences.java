/*
 * Remembers the last page read for each product in the "readingBook" file, using the productId
 * string as the key and the page as an int value.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存阅读教材页码的偏好
 *
 */
public class ReadingBookPreferences {
    public static final String preferencesName = "readingBook";//名称

    /**
     * 保存浏览当前商品的页码
     *
     * @param context
     * @param productId
     * @param page
     */
    public static void catchData(Context context, String productId, int page) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // A second call for the same productId overwrites the page, so only the latest one is
            // kept.
            editor.putInt(productId, page);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 得到当前商品的浏览页码
     *
     * @param context
     * @param productId
     * @return
     */
    public static int getReStorePageNum(Context context, String productId) {
        int page = 0;
        try {
            SharedPreferences preferences
                    = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // Returns 0 when the product was never saved or the read fails, so callers see page 0
            // for a product with no record.
            page = preferences.getInt(productId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return page;
    }
}
