/*
 * Fetches the textbook list for a grade and subject by posting to the "huiyun/product/bookList"
 * endpoint, then turns the JSON reply into AppBookBean objects for a listener.
 * getCourseTeachingResources records the grade and sends the request. The praseResoneString
 * override handles the reply and passes that same grade back, so callers can tell which grade a
 * list belongs to.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.AppBookBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业章节教材
 */
public class GetHomeWorkAboutBook extends BaseEntry{
    // 章节教材返回
    private GetCourseTeachingBookListener mGetCourseTeachingBookListener;
    /**
     * Grade from the most recent request. If two requests overlap, both callbacks report the later
     * grade.
     */
    private String grade;
    private String schoolCode;

    public GetHomeWorkAboutBook(Activity activity, GetCourseTeachingBookListener mGetCourseTeachingBookListener) {
        super(activity);
        this.mGetCourseTeachingBookListener = mGetCourseTeachingBookListener;
    }

    // 课程教材库
    public void getCourseTeachingResources(String userId, String grade, String disciplineCode, String taskType) {
        // Stored before sending so praseResoneString can echo it in the callback.
        this.grade = grade;
        HashMap<String, String> params = GetWebData
                .getCourseTeachingResources(userId, grade, disciplineCode, taskType);
        String actionUrl = GetWebData.ApplicationHttpHostHeader
                + "huiyun/product/bookList";
        requestStringRequest(actionUrl, com.android.volley.Request.Method.POST, params);
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getGrade() {
        return grade;
    }

    @Override
    public void praseResoneString(String result, HashMap<String, String> requestParams) {
        super.praseResoneString(result, requestParams);
        String resultCode;
        String message;
        // Stays empty unless resultCode is "0". In that case the listener gets an empty list along
        // with the server's code and message.
        List<AppBookBean> bookList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            String sourceInfo = jsonObject.optString("sourceInfo");
            // Only the exact string "0" counts as success. A reply with no resultCode field gives
            // "" from optString and is treated as a failure.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                bookList = gson.fromJson(sourceInfo,
                        new TypeToken<List<AppBookBean>>() {
                        }.getType());
            }
        }catch (Exception e) {
            // Any parse error, such as a reply that is not JSON, is reported as code "-1" with the
            // fixed timeout message. bookList keeps whatever value it already held.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        // The listener is optional. Without one, the reply is parsed and then dropped.
        if(mGetCourseTeachingBookListener != null){
            mGetCourseTeachingBookListener.onCourseTeachingBookFinish(grade, resultCode, message, bookList);
        }
    }

    public interface GetCourseTeachingBookListener {
        void onCourseTeachingBookFinish(String grade, String resultCode, String message, List<AppBookBean> bookList);
    }
}
