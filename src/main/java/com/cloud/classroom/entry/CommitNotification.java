/*
 * Publishes a notification with title, content, recipient user ids and an attachment URL, then
 * reports success or failure. sendNotification builds the parameters with GetWebData and POSTs
 * them to the publish save endpoint through requestStringRequest. The praseResoneString override
 * extracts resultCode and message from the JSON response and forwards them to the listener
 * supplied at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交发布的消息
 */
public class CommitNotification extends BaseEntry {

    private CommitNotificationListener mCommitNotificationListener;

    public CommitNotification(Activity activity,
                              CommitNotificationListener mCommitNotificationListener) {
        super(activity);
        this.mCommitNotificationListener = mCommitNotificationListener;
    }

    /**
     * mUserIds reaches GetWebData as a single string, so several recipients must already be
     * combined into that one value.
     */
    public void sendNotification(String userId, String title, String content,
                                 String mUserIds, String attachUrl) {
        HashMap<String, String> params = GetWebData.sendNotification(userId,
                title, content, mUserIds, attachUrl);
        String url = GetWebData.ApplicationHttpHostHeader + "api/publish/save";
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
        // With a null listener the parsed result is discarded silently.
        if (mCommitNotificationListener != null) {
            mCommitNotificationListener.onFinish(resultCode, message);
        }
    }

    public interface CommitNotificationListener {
        void onFinish(String resultCode, String message);
    }
}
