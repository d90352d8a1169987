/*
 * Fetches the students of a whole class, or of one group within a class, and passes them to a
 * listener. getClassStudent and getClassGroupStudent differ only in the GetWebData parameter
 * builder and the endpoint path; both POST through requestStringRequest. praseResoneString reads
 * the "studentInfos" array from a reply to either request. Because one parser serves both
 * requests, nothing in the listener's arguments says which request produced the list.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ClassStudentBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取班级所有学生
 */
public class GetClassAllStudent extends BaseEntry {

    public interface GetClassAllStudentListener {

        /**
         * calssStudent holds the parsed students for a "0" code; otherwise it is null.
         */
        public void onClassAllStudentFinish(String resultState, String resultMsg, List<ClassStudentBean> calssStudent);
    }
    private GetClassAllStudentListener mGetClassAllStudentListener;
    public GetClassAllStudent(Activity activity, GetClassAllStudentListener mGetClassAllStudentListener) {
        super(activity);
        this.mGetClassAllStudentListener=mGetClassAllStudentListener;
    }

    /**
     * 根据班级id获取
     * @param classId
     */
    public void getClassStudent(String classId) {
        HashMap<String, String> params = GetWebData.getClassStudent(classId);
        String url = GetWebData.ApplicationHttpHostHeader + "users/user/getStudentsByClassId";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    /**
     * 根据分组id获取
     * @param groupId
     */
    public void getClassGroupStudent(String groupId) {
        HashMap<String, String> params = GetWebData.getClassGroupStudent(groupId);
        String url = GetWebData.ApplicationHttpHostHeader + "users/user/getStudentsByGroupId";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String message;
        String classStudentJsonArrayInfo;
        // Unlike the list-returning entries that start with an empty list, this one stays null on
        // a failure code or a parse error, so callers must null-check it.
        List<ClassStudentBean> calssStudent = null;

        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // studentInfos is read before the code is checked, but it is only used when resultCode
            // is "0".
            classStudentJsonArrayInfo = jsonObject.optString("studentInfos");
            if (resultCode.equals("0")) {// 成功
                Gson gson = new Gson();
                calssStudent= gson.fromJson(classStudentJsonArrayInfo, new TypeToken<List<ClassStudentBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure overwrites any code already read with "-1" and substitutes the
            // timeout message.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if(mGetClassAllStudentListener!=null){
            mGetClassAllStudentListener.onClassAllStudentFinish(resultCode,message,calssStudent);
        }
    }
}
