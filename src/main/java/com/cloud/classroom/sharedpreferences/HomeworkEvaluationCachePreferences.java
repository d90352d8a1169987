/*
 * Keeps a per-user, per-task list of SpeechValuationBean results as JSON in the
 * "HomeworkEvaluationCachePreferences" file. All three methods derive the key as userId + TaskId,
 * so catchEvaluationList, getEvaluationList and clearCacheEvaluationList act on the same entry
 * only when given the same pair. Each save replaces the stored list whole. A read returns an empty
 * list when nothing is stored or the JSON fails to parse.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.classroom.bean.SpeechValuationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业评估界面的批改结果缓存
 *
 */
public class HomeworkEvaluationCachePreferences {

    public static final String preferencesName = "HomeworkEvaluationCachePreferences";//名称

    /**
     * 保存已批阅未提交的单题评测列表
     *
     * @param context
     * @param userId                 老师／学生id
     * @param TaskId                 作业id
     * @param speechValuationBeans 未提交的批阅列表
     */
    public static void catchEvaluationList(Context context, String userId, String TaskId,
                                           ArrayList<SpeechValuationBean> speechValuationBeans) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // For userId "7" and TaskId "42", the key is "742".
        String speechEvaluationKey = userId + TaskId;
        Gson gson = new Gson();
        String evaluationListJson = gson.toJson(speechValuationBeans);
        // Writes the whole list, replacing any earlier one; to add one result, a caller reads the
        // list, appends and saves again.
        editor.putString(speechEvaluationKey, evaluationListJson);//唯一的id作为键
        editor.commit();

    }

    /**
     * 获取已批阅未提交的评测列表
     *
     * @param context
     * @param userId   老师／学生id
     * @param TaskId   作业id
     * @return
     */
    public static synchronized ArrayList<SpeechValuationBean> getEvaluationList(Context context, String userId,
                                                                                String TaskId) {
        ArrayList<SpeechValuationBean> speechValuationBeanList = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        String speechEvaluationKey = userId + TaskId;
        String strJson = preferences.getString(speechEvaluationKey, "");
        // An empty string means no pending results, and an empty list is returned instead of null.
        if (strJson.equals("")) {
            return speechValuationBeanList;
        } else {
            try {
                Gson gson = new Gson();
                speechValuationBeanList = gson.fromJson(strJson, new TypeToken<List<SpeechValuationBean>>() {
                }.getType());
            } catch (Exception e) {
                // On a parse failure, the empty list created above is returned.
                e.printStackTrace();
            }
        }
        return speechValuationBeanList;
    }

    /**
     * 清除本地未提交评测列表（1、提交成功后 调用 2、没提交之前的批改未保存退出 调用）
     *
     * @param context
     * @param TaskId   作业id
     * @param userId      老师或者学生的id
     */
    public static void clearCacheEvaluationList(Context context, String userId, String TaskId) {

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Must match the key built in the save and read methods, or the entry would not be
        // removed.
        String uploadEvaluationKey = userId + TaskId;
        editor.remove(uploadEvaluationKey);//清除对应作业缓存
        editor.commit();

    }

}
