/*
 * Fetches the student-side list of published homework and delivers it as PublishTaskThreeTypeBean
 * objects. getPublishTask passes nine caller strings through GetWebData into a POST to
 * task/taskList. praseResoneString converts the taskInfo array with Gson when resultCode is "0".
 * Unlike the teacher list, no pageNumber or totalPage is copied onto the beans here.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 学生端获取发布的作业列表实体类
 */
public class GetPublishTaskList extends BaseEntry {
    private GetPublishTaskListener listener;

    public interface GetPublishTaskListener {
        public void onGetPublishTaskFinish(String resultCode, String message, List<PublishTaskThreeTypeBean> mPublishTaskList);
    }

    public GetPublishTaskList(Activity activity, GetPublishTaskListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * 学生端 获取发布的作业列表
     */
    public void getPublishTask(String classId, String userId, String grade, String taskId, String sourceId, String disciplineCode, String lastRecordId, String groupId, String pageNum) {
        HashMap<String, String> params = GetWebData.getpublishTaskList(classId, userId, grade, taskId, sourceId, disciplineCode, lastRecordId, groupId, pageNum);
        String url = GetWebData.ApplicationHttpHostHeader + "task/taskList";
        this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        Gson gson;
        // Stays empty when resultCode is not "0"; the listener still receives that code and the
        // server's message.
        List<PublishTaskThreeTypeBean> mPublishTaskList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                String taskInfo = jsonObject.optString("taskInfo");
                gson = new Gson();
                // The generic TypeToken keeps the element type, so Gson builds
                // PublishTaskThreeTypeBean items rather than plain maps.
                mPublishTaskList = gson.fromJson(taskInfo, new TypeToken<List<PublishTaskThreeTypeBean>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetPublishTaskFinish(resultCode, message, mPublishTaskList);
        }
    }
}
