/*
 * Caches a homework's DataBaseTopicBean list as JSON in the "HomeworkCachePreferences" file, one
 * entry per user and task. Each of the three methods builds the key by concatenating userId and
 * TaskId the same way, so saving, reading and clearing one homework must pass the same pair.
 * Saving overwrites the whole list, reading returns an empty list when no entry exists or it can't
 * be parsed, and clearing removes just that entry.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存作业数据类
 *
 */
public class HomeworkCachePreferences {

    public static final String preferencesName = "HomeworkCachePreferences";//名称


    /**
     * @param TaskId             作业id
     * @param dataBaseTopicBeans
     */
    public static void catchHomeworkList(Context context, String userId, String TaskId,
                                         ArrayList<DataBaseTopicBean> dataBaseTopicBeans) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // No separator is added: userId "u1" and TaskId "t9" give the key "u1t9".
        String uploadTopicJsonKey = userId + TaskId;
        Gson gson = new Gson();
        String uploadTopicJson = gson.toJson(dataBaseTopicBeans);
        // The whole list replaces any earlier entry for this key; it is not merged with topics
        // already cached.
        editor.putString(uploadTopicJsonKey, uploadTopicJson);//唯一的id作为键
        editor.commit();
    }

    /**
     * 清除本地的作业缓存（1、作业提交成功后 调用 2、开始做作业时 调用）
     *
     * @param context
     * @param userId
     * @param TaskId  作业id
     */
    public static void clearCacheHomeworkList(Context context, String userId, String TaskId) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String uploadTopicJsonKey = userId + TaskId;
        // Only this homework's entry is removed; other users' and tasks' caches remain.
        editor.remove(uploadTopicJsonKey);//清除对应作业的作业缓存
        editor.commit();
    }


    /**
     * 获取本地的作业列表
     *
     * @param userId 老师id／学生id
     * @param TaskId 作业id
     * @return
     */
    public static synchronized ArrayList<DataBaseTopicBean> getDataBaseTopicBeanList(Context context, String userId, String
            TaskId) {
        ArrayList<DataBaseTopicBean> dataBaseTopicBeanLists = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        String uploadTopicJsonKey = userId + TaskId;
        String strJson = preferences.getString(uploadTopicJsonKey, "");
        // A missing key gives an empty list rather than null.
        if (strJson.equals("")) {
            return dataBaseTopicBeanLists;
        } else {
            try {
                Gson gson = new Gson();
                dataBaseTopicBeanLists = gson.fromJson(strJson, new TypeToken<List<DataBaseTopicBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dataBaseTopicBeanLists;
    }

}
