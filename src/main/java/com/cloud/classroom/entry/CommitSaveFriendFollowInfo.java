/*
 * Saves a follow setting for a user on a friends circle and reports the outcome.
 * saveFriendFollowInfo passes userId, circleId and the follow value unchanged to GetWebData's
 * builder and POSTs to the follow endpoint through requestStringRequest. The praseResoneString
 * override reads resultCode and message from the JSON reply and calls saveFriendFollowFinish on
 * the listener given to the constructor.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交好友关注信息
 */
public class CommitSaveFriendFollowInfo extends BaseEntry {
    private CommitSaveFriendFollowInfoListener mCommitSaveFriendFollowInfoListener;

    public CommitSaveFriendFollowInfo(Activity activity,
                                      CommitSaveFriendFollowInfoListener mCommitSaveFriendFollowInfoListener) {
        super(activity);
        this.mCommitSaveFriendFollowInfoListener = mCommitSaveFriendFollowInfoListener;
    }

    /**
     * follow is sent as a plain string and its value is not checked here.
     */
    public void saveFriendFollowInfo(String userId, String circleId, String follow) {
        HashMap<String, String> params = GetWebData.saveFriendFollowInfo(userId, circleId, follow);
        String url = GetWebData.ApplicationHttpHostHeader
                + "circle/friend/saveFriendFollowInfo";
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
        if (mCommitSaveFriendFollowInfoListener != null) {
            mCommitSaveFriendFollowInfoListener.saveFriendFollowFinish(resultCode, message);
        }
    }

    public interface CommitSaveFriendFollowInfoListener {
        void saveFriendFollowFinish(String resultCode, String message);
    }
}
