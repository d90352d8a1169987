/*
 * Keeps a per-user browse history of ProductResourceBean items as a JSON array in the
 * "browse_history" file, keyed by the current user's id from the application singleton.
 * catchProductResourceBean reads the list through getHistoryList, moves a repeat product to the
 * end or appends a new one while capping the list at ten, then writes the whole list back. The
 * newest entry is therefore last. Both methods take the user id at call time, so they act on
 * whichever user is logged in then.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习资源和在线昵称浏览历史列表  偏好设置类
 *
 */
public class BrowseHistoryListSharedPreferences {

    public static final String preferencesName = "browse_history";//名称

    /**
     * 保存学习资源的浏览历史列表
     *
     * @param context
     * @param productResourceBean
     */
    public static void catchProductResourceBean(Context context, ProductResourceBean productResourceBean) {
        List<ProductResourceBean> productResourceList = getHistoryList(context);

        // Matching is by productId only; for history [A, B, C], viewing B again gives [A, C, B],
        // with the new bean replacing the old one.
        int index = hasSameResourceInList(context, productResourceBean, productResourceList);
        if (index != -1) {//有相同的 删除并移到列表尾
            productResourceList.remove(index);
            productResourceList.add(productResourceBean);
        } else { //没相同的，直接添加到列表尾

            // Only new products grow the list; with ten entries, adding D drops index 0, so the
            // size stays at ten.
            if (productResourceList.size() >= 10) {//达到十个,删除最早的记录
                productResourceList.remove(0);

            }

            productResourceList.add(productResourceBean);
        }

        // The key is the current user's id, the same one getHistoryList used, so each user has a
        // separate list.
        UserModule module = ClassRoomApplication.getInstance().getUserModule();
        String userId = module.getUserId();

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String historyJson = gson.toJson(productResourceList);

        editor.putString(userId, historyJson);//用户id作为键
        editor.commit();

    }


    /**
     * 得到缓存在本地的浏览历史列表
     *
     * @return
     */
    public static synchronized List<ProductResourceBean> getHistoryList(Context context) {
        List<ProductResourceBean> historyList = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                context.MODE_PRIVATE);
        UserModule module = ClassRoomApplication.getInstance().getUserModule();
        String userId = module.getUserId();
        // An empty string means this user has no history yet, giving an empty list.
        String strJson = preferences.getString(userId, "");
        if (strJson.equals("")) {
            return historyList;
        } else {
            try {
                Gson gson = new Gson();
                // If the JSON can't be parsed, the exception is printed and the empty list built
                // above is returned.
                historyList = gson.fromJson(strJson, new TypeToken<List<ProductResourceBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return historyList;
    }


    /**
     * 判断 productReaourceBean 是否包含在 productResourceList 之中，有，则返回 角标，没有，返回-1
     *
     * @param productReaourceBean
     * @param productResourceList
     * @return
     */
    public static int hasSameResourceInList(Context context, ProductResourceBean productReaourceBean, List<ProductResourceBean> productResourceList) {
        for (int i = 0; i < productResourceList.size(); i++) {
            ProductResourceBean bean = productResourceList.get(i);
            // equals is called on the argument's productId, so that id must be non-null.
            if (productReaourceBean.getProductId().equals(bean.getProductId())) {
                return i;
            }
        }
        return -1;
    }
}
