/*
 * Creates a self-test entry on the server from a book, title, duration, total score and type, and
 * returns the server's brief reply. getEvaluatingSelfTestId turns its six arguments into POST
 * parameters and sends them through the BaseEntry request call. praseResoneString reads resultCode
 * and message, decodes the "result" object into an EvaluatingSelfBriefBean only on code "0", and
 * notifies the listener if set.
 */
package com.cloud.classroom.evaluating.entry;

import android.app.Activity;

import com.cloud.classroom.entry.BaseEntry;
import com.cloud.classroom.evaluating.EvaluatingSelfBriefBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class EvaluatingGetSelfTestIdEntry extends BaseEntry {

    private EvaluatingSelfTestIdListener listener;

    public interface EvaluatingSelfTestIdListener {

        void onGetSelfTestIdFinish(String code, String message, EvaluatingSelfBriefBean selfBriefBean);
    }

    public EvaluatingGetSelfTestIdEntry(Activity context, EvaluatingSelfTestIdListener listener) {

        super(context);
        this.listener = listener;
    }

    /**
     * All arguments are strings and go to GetWebData in this order, so numeric values such as
     * duration must already be formatted as text.
     */
    public void getEvaluatingSelfTestId(String userId,
                                        String bookId, String title, String duration, String totalScore, String selfType) {

        HashMap<String, String> parames = GetWebData.getEvaluatingSelfTestId(userId, bookId, title, duration, totalScore, selfType);
        String url = GetWebData.ApplicationHttpHostHeader + "selftest/self/addSelfExamin";
        requestStringRequest(url, com.android.volley.Request.Method.POST, parames);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> parames) {

        super.praseResoneString(response, parames);
        String code = "0";
        String notice = "";
        // Stays a blank bean on failure, so callers are not handed null in that case.
        EvaluatingSelfBriefBean selfBriefBean = new EvaluatingSelfBriefBean();
        try {
            JSONObject jsonobject = new JSONObject(response);
            code = jsonobject.optString("resultCode");
            notice = jsonobject.optString("message");
            if (code.equals("0")) {
                Gson gson = new Gson();
                String evaluatingListInfo = jsonobject.optString("result");
                // Null if "result" is missing, because Gson returns null for the empty string
                // optString supplies.
                selfBriefBean = gson.fromJson(evaluatingListInfo, EvaluatingSelfBriefBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            notice = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetSelfTestIdFinish(code, notice, selfBriefBean);
        }
    }

}
