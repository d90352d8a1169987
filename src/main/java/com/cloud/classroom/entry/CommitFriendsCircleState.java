/*
 * Sends one of three friends-circle operations on a post, chosen by operateType, and reports the
 * result. commitCircleOperate stores operateType and sendId in fields, picks the matching
 * GetWebData parameter builder and endpoint, and POSTs through requestStringRequest. The
 * praseResoneString override reads the stored operateType to decide whether to parse nested praise
 * data. It then hands operateType and sendId back with the parsed values, so the callback reflects
 * the most recent commitCircleOperate call.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交朋友圈状态信息
 */
public class CommitFriendsCircleState extends BaseEntry {

    private CommitFriendsCircleListener mCommitFriendsCircleListener;
    /**
     * Set by each commitCircleOperate call and read back when a response is parsed; a second call
     * before the first response arrives overwrites both this and sendId.
     */
    private int operateType;
    private String sendId;

    public CommitFriendsCircleState(Activity activity,
                                    CommitFriendsCircleListener mCommitFriendsCircleListener) {
        super(activity);
        this.mCommitFriendsCircleListener = mCommitFriendsCircleListener;
    }

    public void commitCircleOperate(String userId, String circleId, String sendId, int operateType) {
        this.operateType = operateType;
        this.sendId = sendId;
        HashMap<String, String> params = null;
        String url = "";
        // The praise request sends only userId and sendId, while the Fine and Top requests also
        // send circleId.
        if (operateType == FriendsCircleOperateState.Priase) {
            params = GetWebData.savaFriendPraiseInfo(userId, sendId);
            url = GetWebData.ApplicationHttpHostHeader
                    + "circle/friend/savaFriendPraiseInfo";
        } else if (operateType == FriendsCircleOperateState.Fine) {
            params = GetWebData.updateFriendEssenceFlag(userId, circleId, sendId);
            url = GetWebData.ApplicationHttpHostHeader + "circle/friend/updateEssenceFlag";
        } else if (operateType == FriendsCircleOperateState.Top) {
            params = GetWebData.updateFriendTopFlag(userId, circleId, sendId);
            url = GetWebData.ApplicationHttpHostHeader + "circle/friend/updateTopFlag";
        }
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response,
                                  HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode = "";
        String message = "";
        int praiseNum = 0;
        String markStatus = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only praise responses are read for praiseNumsAndmarkStatus, a JSON object stored as
            // a string, so it is parsed a second time. For Fine and Top, praiseNum stays 0 and
            // markStatus stays empty.
            if (operateType == FriendsCircleOperateState.Priase) {
                String praiseNumsAndmarkStatus = jsonObject.optString("praiseNumsAndmarkStatus");
                // If the key is missing, optString gives an empty string and this constructor
                // throws; the catch then replaces even an already-read resultCode with "-1".
                JSONObject praiseJson = new JSONObject(praiseNumsAndmarkStatus);
                praiseNum = praiseJson.optInt("praiseNums");
                markStatus = praiseJson.optString("markStatus");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }
        if (mCommitFriendsCircleListener != null) {
            mCommitFriendsCircleListener.onCommitFriendsCircleFinish(operateType, resultCode, message, praiseNum, markStatus, sendId);
        }
    }

    public interface CommitFriendsCircleListener {
        void onCommitFriendsCircleFinish(int operateType, String resultCode, String message, int praiseNum, String makStatus, String sendId);
    }

    /**
     * Operation codes compared against operateType in commitCircleOperate and praseResoneString
     * and echoed to the listener.
     */
    public static class FriendsCircleOperateState {
        public static final int Priase = 0;
        public static final int Fine = 1;
        public static final int Top = 2;

    }

}
