/*
 * Posts a reply to a friends-circle entry and reports the outcome to a listener.
 * savaFriendReplyInfo builds form parameters through GetWebData and sends them as a POST to the
 * reply endpoint via BaseEntry's requestStringRequest. The praseResoneString override reads
 * resultCode, message and replyNums from a JSON response string and passes them to the listener
 * given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 评论朋友圈回复信息
 */
public class CommitFriendsCircleReplay extends BaseEntry {

    /**
     * May be null; parsed results are then dropped without any callback.
     */
    private CommitFriendsCircleReplayListener mCommitFriendsCircleReplayListener;

    public CommitFriendsCircleReplay(Activity activity,
                                     CommitFriendsCircleReplayListener mCommitFriendsCircleReplayListener) {
        super(activity);
        this.mCommitFriendsCircleReplayListener = mCommitFriendsCircleReplayListener;
    }

    public void savaFriendReplyInfo(String id, String sendId, String userId,
                                    String content, String fileUrl) {
        HashMap<String, String> params = GetWebData.savaFriendReplyInfo(id,
                sendId, userId, content, fileUrl);
        String url = GetWebData.ApplicationHttpHostHeader
                + "circle/friend/savaFriendReplyInfo";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response,
                                  HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode = "";
        String message = "";
        // Stays 0 when the key is missing, because optInt falls back to 0; optString likewise
        // yields an empty string for a missing key.
        int replyNums = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            replyNums = jsonObject.optInt("replyNums");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing, such as a body that is not JSON, sets code "-1" and a
            // fixed message while replyNums stays 0. A body of {"resultCode":"1","replyNums":3}
            // instead reaches the listener as ("1", "", 3).
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }
        if (mCommitFriendsCircleReplayListener != null) {
            mCommitFriendsCircleReplayListener.onFinish(resultCode, message,
                    replyNums);
        }
    }

    public interface CommitFriendsCircleReplayListener {
        void onFinish(String resultCode, String message, int replyNums);
    }
}
