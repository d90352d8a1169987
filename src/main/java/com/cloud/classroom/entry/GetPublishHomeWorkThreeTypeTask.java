/*
 * Sends teacher-side homework requests and turns the server's JSON reply into a list of
 * PublishTaskThreeTypeBean for one listener. The two request methods post form parameters built by
 * GetWebData to either the task list path or one of two detail paths. praseResoneString then
 * decides how to read the reply by comparing the requestUrlKey entry of its request parameters
 * against those same path strings. A detail reply yields a one-element list. A list reply yields
 * every task of the page, with paging numbers copied onto each bean.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPublishHomeWorkThreeTypeTask extends BaseEntry {
    private GetPublishTaskThreeTypeListener listener;

    public interface GetPublishTaskThreeTypeListener {
        /**
         * Called once per parsed reply, whether it succeeded or failed; when parsing throws, the
         * code is "-1" and the message is a fixed network-timeout text.
         */
        public void onGetPublishTaskFinish(String resultCode, String message, List<PublishTaskThreeTypeBean> mPublishTaskList);
    }

    public GetPublishHomeWorkThreeTypeTask(Activity activity, GetPublishTaskThreeTypeListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * 教师端获取发布的作业列表
     */
    public void getPublishTask(String userId, String searchDate, String keyword, String pageNumber, String operatorId, String dataNum){
        // Only the literal "20" is fixed here; every other argument comes straight from the
        // caller, and the POST goes to homework/task/taskList, the path matched by the list branch
        // of praseResoneString.
        HashMap<String, String> params = GetWebData.getPublishTaskList(userId, keyword, pageNumber, "20", searchDate, operatorId, dataNum);
        String url = GetWebData.ApplicationHttpHostHeader + "homework/task/taskList";
        this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    /**
     * 教师端获取发布的作业 - 详情
     */
    public void getPublishTaskDetail(String taskId, String userId, String disciplineCode, int taskType){
        HashMap<String, String> params = GetWebData.getPublishTaskDetail(taskId, userId,disciplineCode);
        String url ="";
        // Task types 0 and 1 use the plain detail path; every other value, including negatives,
        // uses the three-type path, and both replies are parsed the same way.
        if (taskType == 0 || taskType == 1){
            url = GetWebData.ApplicationHttpHostHeader + "homework/task/taskDetail";
        }else{
            url = GetWebData.ApplicationHttpHostHeader + "homework/task/taskDetailThreeType";
        }

        this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        Gson gson;
        String resultCode;
        String message;
        List<PublishTaskThreeTypeBean> mPublishTaskList = new ArrayList<>();
        // If the map has no requestUrlKey entry this is null, the equals call below throws, and
        // the catch reports "-1".
        String requestUrl = requestParams.get("requestUrlKey");
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (requestUrl.equals("homework/task/taskDetailThreeType") ||
                    requestUrl.equals("homework/task/taskDetail")) {
                String taskInfo = jsonObject.optString("taskInfo");
                // taskInfo is read as a JSON array before resultCode is checked, and only its
                // first element becomes a bean; an empty or non-array value throws and ends in the
                // "-1" result.
                JSONArray jsonArray = new JSONArray(taskInfo);
                String jsonStr = jsonArray.getJSONObject(0).toString();
                if (resultCode.equals("0")) {
                    gson = new Gson();
                    mPublishTaskList = new ArrayList<>();
                    Type type = new TypeToken<PublishTaskThreeTypeBean>() {}.getType();
                    PublishTaskThreeTypeBean mPublishTaskBean = gson.fromJson(jsonStr, type);
                    mPublishTaskList.add(mPublishTaskBean);
                }
            }else if (requestUrl.equals("homework/task/taskList")) {
                if (resultCode.equals("0")) {
                    String taskInfo = jsonObject.optString("taskInfo");
                    gson = new Gson();
                    // optInt yields 0 when pageNumber or totalPage is missing; copying both onto
                    // every bean lets paging state be read from any item of the list.
                    int pageNumber = jsonObject.optInt("pageNumber");
                    int totalPage = jsonObject.optInt("totalPage");
                    mPublishTaskList = gson.fromJson(taskInfo, new TypeToken<List<PublishTaskThreeTypeBean>>() {}.getType());
                    for (PublishTaskThreeTypeBean publishTaskBean : mPublishTaskList) {
                        publishTaskBean.setPageNumber(pageNumber);
                        publishTaskBean.setTotalPage(totalPage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // With a null listener the parsed result is simply dropped.
        if (listener != null) {
            listener.onGetPublishTaskFinish(resultCode, message, mPublishTaskList);
        }
    }
}
