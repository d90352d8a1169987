/*
 * Loads a class's groups for a user and returns them together with the class id they belong to.
 * getClassGroup saves classId in a field before sending the POST, and praseResoneString reads that
 * field when it reports back. The id passed to the listener is therefore whatever the latest call
 * set. If a second request is sent before the first reply is parsed, both replies are reported
 * with the second class id.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ClassGroupBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取班级分组
 */
public class GetClassGroup extends BaseEntry {

    public interface GetClassGroupListener {

        public void onFinish(String resultState, String resultMsg, List<ClassGroupBean> calssGroupBeans, String classId);
    }

    private GetClassGroupListener mGetClassGroupListener;
    /**
     * classId is set only by getClassGroup, so it is null if a reply is parsed before any call.
     */
    private String classId;

    public GetClassGroup(Activity activity, GetClassGroupListener mGetClassGroupListener) {
        super(activity);
        this.mGetClassGroupListener = mGetClassGroupListener;
    }

    public void getClassGroup(String classId,String userId) {
        this.classId=classId;

        HashMap<String, String> params = GetWebData.getClassGroup(classId,userId);
        String url = GetWebData.ApplicationHttpHostHeader + "users/user/getGroups";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String message;
        String jsonArrayInfo;
        // mClassGroupBeans stays null unless resultCode is "0" and the groups array parses.
        List<ClassGroupBean> mClassGroupBeans = null;

        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            jsonArrayInfo = jsonObject.optString("groups");
            if (resultCode.equals("0")) {// 成功
                Gson gson = new Gson();
                mClassGroupBeans = gson.fromJson(jsonArrayInfo, new TypeToken<List<ClassGroupBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The stored classId is passed even on failure, so the caller can still tie the callback
        // to a class.
        if (mGetClassGroupListener != null) {
            mGetClassGroupListener.onFinish(resultCode, message,mClassGroupBeans,classId );
        }
    }
}
