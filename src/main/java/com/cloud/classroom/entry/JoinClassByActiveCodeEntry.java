/*
 * Posts a user id, activation code and discipline code to users/user/activeCodeToClassInfo to join
 * a class, then hands the server's result code and message to the listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 通过激活码加入班级
 */
public class JoinClassByActiveCodeEntry extends BaseEntry {

    /**
     * A null listener means the reply is still parsed but nobody is told.
     */
    private JoinClassByActiveCodeListener listener;

    public JoinClassByActiveCodeEntry(Activity activity, JoinClassByActiveCodeListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * 通过激活码加入班级
     *
     * @param userId         用户的id
     * @param activeCode     用户的激活码
     * @param disciplineCode 学段的标识
     */
    public void joinInClassByActiveCode(String userId, String activeCode, String disciplineCode) {
        HashMap<String, String> params = GetWebData.joinClassByActiveCode(userId, activeCode, disciplineCode);
        String url = GetWebData.ApplicationHttpHostHeader + "users/user/activeCodeToClassInfo";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);

        // No other field of the reply is read, so a caller learns success only from resultCode
        // "0".
        String resultCode = "-1";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            // A parse failure replaces both values with "-1" and a timeout message, whatever the
            // server sent.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if (listener != null) {
            listener.joinClassFinish(resultCode, message);
        }
    }

    public interface JoinClassByActiveCodeListener {
        public void joinClassFinish(String resultCode, String message);
    }
}
