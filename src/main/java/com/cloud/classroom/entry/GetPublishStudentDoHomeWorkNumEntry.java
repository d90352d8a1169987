/*
 * Asks the server about students' homework for one task and hands the listener the reply's "nums"
 * string together with the task id. getStudentIsDoHmwk posts parameters that GetWebData builds
 * from the activity, task id and operator id. praseResoneString reads resultCode, message and nums
 * from the JSON reply.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class GetPublishStudentDoHomeWorkNumEntry extends BaseEntry {
    private GetPublishStudentDoHomeWorkNumEntryListener listener;

    public interface GetPublishStudentDoHomeWorkNumEntryListener {
        public void onGetStudentDoHomeWorkNumFinish(String resultCode, String message, String mPublishStudentDoHomeWorkNumStr, String taskId);
    }

    public GetPublishStudentDoHomeWorkNumEntry(Activity activity, GetPublishStudentDoHomeWorkNumEntryListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * 教师端已经发布的作业
     */
    public void getStudentIsDoHmwk(String taskId, String operatorId) {
        HashMap<String, String> params = GetWebData.getStudentIsDoHmwk(activity, taskId, operatorId);
        String url = GetWebData.ApplicationHttpHostHeader + "homework/task/getStudentIsDoHmwk";
        this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        String mPublishStudentDoHomeWorkNumStr = "";
        // The task id is taken from the request parameters rather than the reply, so the listener
        // can tell which task a count belongs to; HashMap.get gives null if that key was never
        // put.
        String taskId = requestParams.get("taskId");
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if ("0".equals(resultCode)) {
                // Stays "" unless resultCode is "0"; optString also gives "" when nums is absent.
                mPublishStudentDoHomeWorkNumStr = jsonObject.optString("nums");
            }
        }  catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetStudentDoHomeWorkNumFinish(resultCode, message, mPublishStudentDoHomeWorkNumStr, taskId);
        }
    }
}
