/*
 * Fetches one student's homework task state and delivers it to a listener.
 * getTeacherLookStudentTaskList POSTs GetWebData.teacherLookStudentTaskList params to the
 * getStudentTaskList path. praseResoneString then decodes the "studentTaskInfo" object into a
 * StudentHomeWorkBean. The listener is supplied through setGetStudentDoHomeWorkStateListener
 * rather than the constructor, so it has to be set before the reply is parsed or the result is
 * discarded.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.StudentHomeWorkBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description: 获取学生做作业状态
 */
public class GetStudentDoHomeWorkState extends BaseEntry
{
    private GetStudentDoHomeWorkStateListener mGetStudentDoHomeWorkStateListener;

    public void setGetStudentDoHomeWorkStateListener(GetStudentDoHomeWorkStateListener mGetStudentDoHomeWorkStateListener)
    {
        this.mGetStudentDoHomeWorkStateListener = mGetStudentDoHomeWorkStateListener;
    }

    public GetStudentDoHomeWorkState(Activity activity)
    {
        super(activity);
    }

    public void getTeacherLookStudentTaskList(String taskId, String classId, String groupId, String disciplineCode)
    {
        HashMap<String, String> params = GetWebData.teacherLookStudentTaskList(taskId, classId, groupId, disciplineCode);
        String url = GetWebData.ApplicationHttpHostHeader + "homework/task/getStudentTaskList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        // Stays null unless resultCode is "0". A missing "studentTaskInfo" also leaves it null,
        // because Gson returns null for the empty string that optString supplies.
        StudentHomeWorkBean mStudentHomeWorkBean = null;
        String resultCode;
        String message;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0"))
            {
                String jsonStr = jsonObject.optString("studentTaskInfo");
                Gson gson = new Gson();
                mStudentHomeWorkBean = gson.fromJson(jsonStr, StudentHomeWorkBean.class);
            }
        }
        catch (Exception e)
        {
            // Any exception, including a malformed response, reports "-1" with a fixed failure
            // message and a null bean.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if (mGetStudentDoHomeWorkStateListener != null)
        {
            mGetStudentDoHomeWorkStateListener.onStudentDoHomeWorkStateFinish(resultCode, message, mStudentHomeWorkBean);
        }
    }


    public interface GetStudentDoHomeWorkStateListener
    {
        void onStudentDoHomeWorkStateFinish(String resultCode, String message, StudentHomeWorkBean studentHomeWorkBean);
    }

}
