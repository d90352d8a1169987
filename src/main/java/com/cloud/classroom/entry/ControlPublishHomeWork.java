/*
 * Deletes a published homework task or updates its draft flag, and reports which of the two
 * finished. deletePublishTask and withDrawHomeWork each record an operation marker in mState
 * together with taskId and isDraft, then POST to their own endpoint through requestStringRequest.
 * The praseResoneString override parses resultCode and message and uses mState to choose the
 * listener callback; only the delete callback receives the stored taskId and isDraft. The fields
 * describe the latest call, so overlapping requests report the later call's data.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 删除或撤回发布的作业
 */
public class ControlPublishHomeWork extends BaseEntry {
    private ControlPublishHomeWorkListener listener;
    private static final int deleteState = 1;
    private static final int withDrawState = 2;
    /**
     * 0 until a request is started; a response parsed in that state triggers neither callback.
     */
    private int mState = 0;
    private String taskId = "";
    private String isDraft = "";

    public ControlPublishHomeWork(Activity activity, ControlPublishHomeWorkListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * operatorId comes before isDraft here, the reverse of withDrawHomeWork. isDraft is not sent
     * for a delete; it is only kept for the callback.
     */
    public void deletePublishTask(String taskId, String operatorId, String isDraft) {
        mState = deleteState;
        this.taskId = taskId;
        this.isDraft = isDraft;
        HashMap<String, String> params = GetWebData.deletePublishTask(taskId, operatorId);
        String url = GetWebData.ApplicationHttpHostHeader
                + "homework/task/deleteTask";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    public void withDrawHomeWork(String taskId, String isDraft, String operatorId) {
        mState = withDrawState;
        this.taskId = taskId;
        this.isDraft = isDraft;
        // Unlike the delete request, isDraft is part of the request parameters here.
        HashMap<String, String> params = GetWebData.updatePublishTaskState(taskId, operatorId, isDraft);
        String url = GetWebData.ApplicationHttpHostHeader
                + "homework/task/updateTaskIsDraft";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response,
                                  HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }
        if (listener != null) {
            // The two checks cannot both pass because mState holds one value. After
            // withDrawHomeWork, for example, only onWithDrawPublishHomeWorkFinish runs, and it
            // receives just resultCode and message.
            if (mState == deleteState) {
                listener.onDeletePublishHomeWorkFinish(resultCode, message, taskId, isDraft);
            }
            if (mState == withDrawState) {
                listener.onWithDrawPublishHomeWorkFinish(resultCode, message);
            }
        }
    }

    public interface ControlPublishHomeWorkListener {
        void onDeletePublishHomeWorkFinish(String resultCode, String message,
                                           String taskId, String isDraft);

        void onWithDrawPublishHomeWorkFinish(String resultCode, String message);
    }

}
