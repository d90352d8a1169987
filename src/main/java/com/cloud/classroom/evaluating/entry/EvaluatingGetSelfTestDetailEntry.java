/*
 * Loads the detail record of one self-test for a user and returns it as an
 * EvaluatingSelfDetailBean. getEvaluatingSelfTestDetail posts the user id and self-test id through
 * the BaseEntry request call. praseResoneString reads resultCode and message from the reply,
 * decodes the "record" object with Gson only on code "0", and forwards code, message and bean to
 * the listener when one exists.
 */
package com.cloud.classroom.evaluating.entry;

import android.app.Activity;

import com.cloud.classroom.bean.EvaluatingSelfDetailBean;
import com.cloud.classroom.entry.BaseEntry;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class EvaluatingGetSelfTestDetailEntry extends BaseEntry {

    private EvaluatingSelfTestDetailListener listener;

    public interface EvaluatingSelfTestDetailListener {

        void onGetSelfTestDetailFinish(String code, String message, EvaluatingSelfDetailBean evaluatingSelfDetailBean);
    }

    public EvaluatingGetSelfTestDetailEntry(Activity context, EvaluatingSelfTestDetailListener listener) {

        super(context);
        this.listener = listener;
    }

    public void getEvaluatingSelfTestDetail(String userId, String selfID) {

        HashMap<String, String> parames = GetWebData.getEvaluatingSelfTestDetail(userId, selfID);
        String url = GetWebData.ApplicationHttpHostHeader + "selftest/self/getSelfExaminDetail";
        requestStringRequest(url, com.android.volley.Request.Method.POST, parames);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> parames) {

        super.praseResoneString(response, parames);
        String code = "0";
        String notice = "";
        // The listener gets this blank bean when the code is not "0" or parsing throws.
        EvaluatingSelfDetailBean evaluatingSelfDetailBean = new EvaluatingSelfDetailBean();
        try {
            JSONObject jsonobject = new JSONObject(response);
            code = jsonobject.optString("resultCode");
            notice = jsonobject.optString("message");
            if (code.equals("0")) {
                Gson gson = new Gson();
                String evaluatingListInfo = jsonobject.optString("record");
                // Can become null if "record" is absent, since optString then returns "" and Gson
                // maps an empty string to null.
                evaluatingSelfDetailBean = gson.fromJson(evaluatingListInfo, EvaluatingSelfDetailBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            notice = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetSelfTestDetailFinish(code, notice, evaluatingSelfDetailBean);
        }
    }

}
