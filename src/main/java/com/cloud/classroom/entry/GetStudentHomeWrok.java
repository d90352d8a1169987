/*
 * Loads pages of homework task lists for three views: a student's task list, a parent's task list
 * and a student's not-yet-done homework list. The parsed tasks go to one listener. Each request
 * method POSTs its GetWebData params to its own relative path. praseResoneString reads the
 * "requestUrlKey" entry of requestParams to pick which JSON field holds the tasks. The response's
 * page number and total page count are copied onto every parsed task, and the listener given at
 * construction receives a non-null list after every reply.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: 学生查看作业列表
 */
public class GetStudentHomeWrok extends BaseEntry
{
    private GetStudentHomeWrokListener mGetStudentHomeWrokListener;

    public GetStudentHomeWrok(Activity activity, GetStudentHomeWrokListener mGetStudentHomeWrokListener)
    {
        super(activity);
        this.mGetStudentHomeWrokListener = mGetStudentHomeWrokListener;
    }

    public void studentLookHomeWrok(String userId, String taskId, String groupId, String classId, String disciplineCode,
                                    String pageNumber, String operatorId, String searchDate, String isEmphases, String dataNum)
    {
        HashMap<String, String> params = GetWebData.studentLookTaskList(userId, taskId, groupId, classId, disciplineCode, pageNumber, operatorId, searchDate, isEmphases, dataNum);
        String url = GetWebData.ApplicationHttpHostHeader + "homework/task/stuTaskList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    public void parentLookHomeWrok(String userId, String taskId, String groupId, String classId, String disciplineCode,
                                   String pageNumber, String operatorId, String searchDate)
    {
        HashMap<String, String> params = GetWebData.parentTaskList(userId, taskId, groupId, classId, disciplineCode, pageNumber, operatorId, searchDate);
        String url = GetWebData.ApplicationHttpHostHeader + "homework/task/parentTaskList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    /**
     * Takes only user, page and operator, and its reply keeps the tasks under
     * "studentNoDoHmwkList" rather than "taskInfo".
     */
    public void getStudentNoDoHmwkList(String userId, String pageNumber, String operatorId)
    {
        HashMap<String, String> params = GetWebData.getStudentNoDoHmwkList(userId, pageNumber, operatorId);
        String url = GetWebData.ApplicationHttpHostHeader + "homework/task/getStudentNoDoHmwkList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        // The request path decides which JSON field is read below. It is matched against the same
        // relative paths that the request methods append to ApplicationHttpHostHeader.
        String requestUrl = requestParams.get("requestUrlKey");
        List<PublishTaskThreeTypeBean> mPublishTaskList = new ArrayList<PublishTaskThreeTypeBean>();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // If the path matches neither branch, taskInfo stays "", so a "0" reply still yields
            // an empty list.
            String taskInfo = "";
            if (requestUrl.equals("homework/task/stuTaskList") || requestUrl.equals("homework/task/parentTaskList"))
            {
                taskInfo = jsonObject.optString("taskInfo");
            }
            else if (requestUrl.equals("homework/task/getStudentNoDoHmwkList"))
            {
                taskInfo = jsonObject.optString("studentNoDoHmwkList");
            }
            // Tasks are parsed only when resultCode is "0". An empty taskInfo makes Gson return
            // null, which is treated as an empty list.
            if (resultCode.equals("0"))
            {
                // 获取页码总数
                Gson gson = new Gson();
                int pageNumber = jsonObject.optInt("pageNumber");
                int totalPage = jsonObject.optInt("totalPage");

                /**
                 * 解析成普通任务信息实体對象
                 */
                mPublishTaskList = gson.fromJson(taskInfo, new TypeToken<List<PublishTaskThreeTypeBean>>()
                {
                }.getType());
                // Replacing null here keeps the stamping loop and the listener free of null.
                if (mPublishTaskList == null)
                {
                    mPublishTaskList = new ArrayList<PublishTaskThreeTypeBean>();
                }

                /** 设置页码总数该字段用于判存下一页 */
                for (PublishTaskThreeTypeBean publishTaskBean : mPublishTaskList)
                {
                    // For example, a reply with pageNumber 2, totalPage 5 and three tasks gives
                    // all three beans pageNumber 2 and totalPage 5. Absent fields become 0 through
                    // optInt.
                    publishTaskBean.setPageNumber(pageNumber);
                    publishTaskBean.setTotalPage(totalPage);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception reports "-1" with a fixed failure message and keeps the list as it
            // stood, which is empty unless the failure came after Gson parsed it.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (mGetStudentHomeWrokListener != null)
        {
            mGetStudentHomeWrokListener.onFinish(resultCode, message, mPublishTaskList);
        }
    }

    public interface GetStudentHomeWrokListener
    {
        void onFinish(String resultCode, String message, List<PublishTaskThreeTypeBean> publishTaskList);
    }
}
