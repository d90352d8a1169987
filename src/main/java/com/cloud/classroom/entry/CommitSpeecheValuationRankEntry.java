/*
 * Uploads an English speech evaluation for a user, book and muluId, with evaluation details as
 * JSON text and a score, and reports whether the server accepted it. commitSpeecheValuation builds
 * the parameters via GetWebData.saveEngEval and POSTs to the saveEngEval endpoint through
 * requestStringRequest. The praseResoneString override reduces the JSON reply to resultCode and
 * message for the listener.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交语音句子评估排名
 */
public class CommitSpeecheValuationRankEntry extends BaseEntry {

    private CommitSpeecheValuationRankListener mCommitSpeecheValuationRankListener;

    public CommitSpeecheValuationRankEntry(Activity activity, CommitSpeecheValuationRankListener mCommitSpeecheValuationRankListener) {
        super(activity);
        this.mCommitSpeecheValuationRankListener = mCommitSpeecheValuationRankListener;
    }

    /**
     * evalInfoJson and score are forwarded as strings; neither is parsed or checked here.
     */
    public void commitSpeecheValuation(String userId, String bookid, String muluId, String evalInfoJson, String score) {
        HashMap<String, String> params = GetWebData.saveEngEval(userId, bookid, muluId, evalInfoJson, score);
        String url = GetWebData.ApplicationHttpHostHeader + "huiyun/english/saveEngEval";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }


    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            // A reply that cannot be parsed as a JSON object reports "-1" with a fixed message;
            // missing keys in a valid object give empty strings.
            e.printStackTrace();
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }

        // The callback is skipped when the constructor received a null listener.
        if (mCommitSpeecheValuationRankListener != null) {
            mCommitSpeecheValuationRankListener.onFinish(resultCode, message);
        }
    }

    public interface CommitSpeecheValuationRankListener {
        void onFinish(String resultCode, String message);
    }

}
