/*
 * Requests the activation codes for a user's classes and hands the parsed result to a listener.
 * getClassActiveCodeList builds POST parameters through GetWebData and sends them to the
 * getActiveCode path under ApplicationHttpHostHeader. praseResoneString turns a JSON reply into
 * two lists: one from "result", and one from the "summary" array nested inside the "teacherInfo"
 * object. It reports both lists with the result code and message, provided a listener was given.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ClassActiveCodeBean;
import com.cloud.classroom.bean.ClassActiveInfoBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取班级激活码列表
 */
public class GetClassActiveCodeListEntry extends BaseEntry {
    /**
     * resultState carries the server's resultCode, or "-1" when parsing threw; both lists are
     * replaced only when the code is "0".
     */
    public interface GetClassActiveCodeListListener {
        public void onGetClassActiveCodeListFinish(String resultState, String resultMsg,List<ClassActiveCodeBean> classActiveCodeBeanList, List<ClassActiveInfoBean> classActiveInfoBeanList);
    }

    private GetClassActiveCodeListListener listener;

    public GetClassActiveCodeListEntry(Activity activity,GetClassActiveCodeListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getClassActiveCodeList(String userId) {
        HashMap<String, String> params = GetWebData.getClassActiveCodeList(userId);
        String url = GetWebData.ApplicationHttpHostHeader + "users/user/getActiveCode";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String resultMsg;
        // Both lists start empty so that a non-"0" code reaches the listener with empty lists
        // rather than null.
        List<ClassActiveCodeBean> classActiveCodeBeanList = new ArrayList<>();
        List<ClassActiveInfoBean> classActiveInfoBeanList= new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            resultMsg = jsonObject.optString("message");
            if (resultCode.equals("0")) {// 成功
                Gson gson = new Gson();
                String resultInfo = jsonObject.optString("result");
                classActiveCodeBeanList = gson.fromJson(resultInfo, new TypeToken<List<ClassActiveCodeBean>>() {}.getType());

                String teacherInfo = jsonObject.optString("teacherInfo");
                // teacherInfo arrives as a string holding a JSON object, so it is parsed a second
                // time before summary is read. If that parse throws, the catch block reports "-1",
                // but classActiveCodeBeanList keeps the codes already parsed from "result".
                JSONObject classActiveInfoJsonObject = new JSONObject(teacherInfo);
                String summary = classActiveInfoJsonObject.optString("summary");
                classActiveInfoBeanList = gson.fromJson(summary,new TypeToken<List<ClassActiveInfoBean>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception in this block, malformed JSON included, is reported as "-1" with the
            // timeout text, whatever the real cause was.
            resultCode = "-1";
            resultMsg = "无法获取数据,网络连接超时";
        }

        if (listener != null) {
            listener.onGetClassActiveCodeListFinish(resultCode, resultMsg,classActiveCodeBeanList,classActiveInfoBeanList);
        }
    }
}
