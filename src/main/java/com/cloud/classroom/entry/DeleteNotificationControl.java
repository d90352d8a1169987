/*
 * Deletes a published notice and reports the server's answer. deleteNotification passes id, userId
 * and noteFlag to GetWebData.deleteNotification and POSTs to the deleteChat endpoint via
 * requestStringRequest. The praseResoneString override extracts resultCode and message from the
 * JSON reply and forwards them to the listener given at construction, skipping the call if that
 * listener is null.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除公告消息
 */
public class DeleteNotificationControl extends BaseEntry {

    private DeleteNotificationControlListener mDeleteNotificationControlListener;

    public DeleteNotificationControl(Activity activity, DeleteNotificationControlListener mDeleteNotificationControlListener) {
        super(activity);
        this.mDeleteNotificationControlListener = mDeleteNotificationControlListener;
    }

    /**
     * noteFlag is forwarded unchanged; this class neither checks nor uses it.
     */
    public void deleteNotification(String id, String userId, String noteFlag) {
        HashMap<String, String> params = GetWebData.deleteNotification(id, userId, noteFlag);
        String url = GetWebData.ApplicationHttpHostHeader
                + "api/publish/deleteChat";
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
        } catch (JSONException e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }
        if (mDeleteNotificationControlListener != null) {
            mDeleteNotificationControlListener.onDeleteNotificationFinish(resultCode, message);
        }
    }

    public interface DeleteNotificationControlListener {
        void onDeleteNotificationFinish(String resultCode, String message);
    }

}
