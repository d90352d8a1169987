/*
 * Fetches a user's course schedule and delivers it to a listener as a list. getClassShedule posts
 * the user id to the getUserCourse path. praseResoneString unwraps two levels, the "myCourse"
 * object and then its "courseInfo" array, before Gson maps that array to ClassSheduleBean objects.
 */
package com.cloud.classroom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cloud.classroom.bean.ClassSheduleBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取班级课表
 */
public class GetClassShedule extends BaseEntry {

    public interface GetClassSheduleListener {

        public void onFinish(String resultState, String resultMsg, List<ClassSheduleBean> calssShedules);
    }

    private GetClassSheduleListener mGetClassSheduleListener;

    public GetClassShedule(Activity activity, GetClassSheduleListener mGetClassSheduleListener) {
        super(activity);
        this.mGetClassSheduleListener = mGetClassSheduleListener;
    }

    public void getClassShedule(String userId) {
        HashMap<String, String> params = GetWebData.getUserCourse(userId);
        String url = GetWebData.ApplicationHttpHostHeader + "users/user/getUserCourse";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String message;
        String jsonArrayInfo;
        List<ClassSheduleBean> mClassSheduleBeans = null;

        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");

            String myCourses = jsonObject.optString("myCourse");
            // When myCourse is missing or empty, the nested parse is skipped. The listener then
            // gets the server's code and message with a null list, even when the code is "0".
            if (!TextUtils.isEmpty(myCourses)) {
                JSONObject myCourseJson = new JSONObject(myCourses);
                jsonArrayInfo = myCourseJson.optString("courseInfo");
                // The code is checked only after the nested object has been parsed. A malformed
                // myCourse therefore throws into the catch block and turns even a server failure
                // code into "-1".
                if (resultCode.equals("0")) {// 成功
                    Gson gson = new Gson();

                    mClassSheduleBeans = gson.fromJson(jsonArrayInfo, new TypeToken<List<ClassSheduleBean>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            // Any parsing exception replaces the server's message with the timeout text.
            message = "无法获取数据,网络连接超时";
        }
        if (mGetClassSheduleListener != null) {
            mGetClassSheduleListener.onFinish(resultCode, message, mClassSheduleBeans);
        }
    }
}
