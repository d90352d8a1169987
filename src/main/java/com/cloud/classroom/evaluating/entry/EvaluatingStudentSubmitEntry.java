/*
 * Sends a student's answers for one self-test and reports the grading summary to a listener.
 * submitStudentAnswer posts user id, self-test id, duration and the answers string through the
 * BaseEntry request call. Unlike the other entries, praseResoneString uses no Gson. On code "0" it
 * copies the top-level fields allRight, wrongNum, selfId and rightNum into a new
 * EvaluatingSubmitBriefBean through its setters, then notifies the listener if one exists.
 */
package com.cloud.classroom.evaluating.entry;

import android.app.Activity;

import com.cloud.classroom.bean.EvaluatingSubmitBriefBean;
import com.cloud.classroom.entry.BaseEntry;
import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class EvaluatingStudentSubmitEntry extends BaseEntry {

    private EvaluatingStudentSubmitListener listener;

    public interface EvaluatingStudentSubmitListener {

        void onStudentSubmitFinish(String code, String message, EvaluatingSubmitBriefBean submitBriefBean);
    }

    public EvaluatingStudentSubmitEntry(Activity context, EvaluatingStudentSubmitListener listener) {

        super(context);
        this.listener = listener;
    }

    /**
     * items is sent as one string, so the answers must be serialised before this call.
     */
    public void submitStudentAnswer(String userId,
                                    String selfId, String duration, String items) {

        HashMap<String, String> parames = GetWebData.submitEvaluatingAnswer(userId, selfId, duration, items);
        String url = GetWebData.ApplicationHttpHostHeader + "selftest/self/studentSubmit";
        requestStringRequest(url, com.android.volley.Request.Method.POST, parames);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> parames) {

        super.praseResoneString(response, parames);
        String code = "0";
        String notice = "";
        // Created before parsing so the listener always receives a bean. Its fields stay unset
        // unless the code is "0".
        EvaluatingSubmitBriefBean submitBriefBean = new EvaluatingSubmitBriefBean();
        try {
            JSONObject jsonobject = new JSONObject(response);
            code = jsonobject.optString("resultCode");
            notice = jsonobject.optString("message");
            if (code.equals("0")) {
                // Counts arrive as strings. For example, a reply with rightNum 8 stores "8", and a
                // missing field stores "" rather than null.
                String allRight = jsonobject.optString("allRight");
                String wrongNum = jsonobject.optString("wrongNum");
                String selfId = jsonobject.optString("selfId");
                String rightNum = jsonobject.optString("rightNum");
                submitBriefBean.setAllRight(allRight);
                submitBriefBean.setSelfId(selfId);
                submitBriefBean.setRightNum(rightNum);
                submitBriefBean.setWrongNum(wrongNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            notice = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onStudentSubmitFinish(code, notice, submitBriefBean);
        }
    }

}
