/*
 * Sends a correction or reply for a submitted homework record and reports the outcome.
 * correctStudentHomeWrok forwards its arguments, plus an empty final argument, to
 * GetWebData.correctingHomeWork and POSTs to the correct endpoint through requestStringRequest.
 * The praseResoneString override parses resultCode, message and recordId from the JSON reply and
 * calls onCorrectingFinish on the listener from the constructor.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交作业评论
 */
public class CommiteCorrectingHomeWork extends BaseEntry {

    private CommiteCorrectingHomeWorkListener mListener;

    public CommiteCorrectingHomeWork(Activity activity,
                                     CommiteCorrectingHomeWorkListener mListener) {
        super(activity);
        this.mListener = mListener;
    }

    public void correctStudentHomeWrok(String userId, String taskId,
                                       String recordId, String replyId, String textContent, String replyFlag,
                                       String score, String tfileUrl) {
        // The final argument passed to the builder is always an empty string, whatever the caller
        // supplies.
        HashMap<String, String> params = GetWebData.correctingHomeWork(userId,
                taskId, recordId, textContent, replyId, replyFlag, score,
                tfileUrl, "");
        String url = GetWebData.ApplicationHttpHostHeader
                + "homework/record/correct";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response,
                                  HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode = "";
        String message = "";
        String recordIdResult = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // optString returns an empty string when recordId is absent, so the listener receives
            // "" rather than null.
            recordIdResult = jsonObject.optString("recordId");
        } catch (JSONException e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }
        if (mListener != null) {
            mListener.onCorrectingFinish(resultCode, message, recordIdResult);
        }
    }

    public interface CommiteCorrectingHomeWorkListener {
        void onCorrectingFinish(String resultCode, String message,
                                String recordId);
    }

}
