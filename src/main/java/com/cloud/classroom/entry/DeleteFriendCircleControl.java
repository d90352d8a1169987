/*
 * Deletes either a reply or a posted status from the friends circle and reports which kind was
 * deleted. Both delete methods set type to their constant and POST to the same deleteTie endpoint
 * through GetWebData.deleteFriendSendInfoById. The only difference in the request is the third
 * argument, "reply" or "send". The praseResoneString override parses resultCode and message and
 * passes them with the stored type to the listener.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 删除朋友圈发的状态信息和回复信息
 */
public class DeleteFriendCircleControl extends BaseEntry {
    /**
     * Values of type handed to onDeleteFriendCircleFinish, so one listener can handle both kinds
     * of delete.
     */
    public static final int DeleteFriendReplyInfoById = 0;
    public static final int DeleteFriendSendInfoById = 1;
    /**
     * -1 until either delete method runs; afterwards it holds the kind of the latest call, so
     * overlapping deletes report the later kind for both replies.
     */
    private int type = -1;
    private DeleteFriendCircleControlListener mDeleteFriendCircleControlListener;

    public DeleteFriendCircleControl(Activity activity, DeleteFriendCircleControlListener mDeleteFriendCircleControlListener) {
        super(activity);
        this.mDeleteFriendCircleControlListener = mDeleteFriendCircleControlListener;
    }

    public void deleteFriendReplyInfoById(String userId, String id) {
        type = DeleteFriendReplyInfoById;
        // Both methods share this builder and URL; here the third argument is "reply", and the
        // other method passes "send".
        HashMap<String, String> params = GetWebData.deleteFriendSendInfoById(userId, id, "reply");
        String url = GetWebData.ApplicationHttpHostHeader
                + "circle/friend/deleteTie";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    public void deleteFriendSendInfoById(String userId, String id) {
        type = DeleteFriendSendInfoById;
        HashMap<String, String> params = GetWebData.deleteFriendSendInfoById(userId, id, "send");
        String url = GetWebData.ApplicationHttpHostHeader
                + "circle/friend/deleteTie";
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
        if (mDeleteFriendCircleControlListener != null) {
            mDeleteFriendCircleControlListener.onDeleteFriendCircleFinish(resultCode, message, type);
        }
    }

    public interface DeleteFriendCircleControlListener {
        void onDeleteFriendCircleFinish(String resultCode, String message, int type);
    }

}
