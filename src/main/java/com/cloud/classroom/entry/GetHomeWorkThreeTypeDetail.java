/*
 * Fetches the detail of a homework record, picking the endpoint from the task type, and parses the
 * reply into a HomeWorkDetailThreeTypeBean for a listener. getHomeWorkDetail builds the same
 * parameters as GetHomeWorkDetail and posts them. praseResoneString then takes the first element
 * of the "recordInfo" array. Both endpoints are parsed into the same bean type, so their replies
 * must share its layout.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业详情获取，按任务类型选择接口
 */

public class GetHomeWorkThreeTypeDetail extends BaseEntry{
    // 作业详情
    private GetHomeWorkDetailListener mGetHomeWorkDetailListener;

    public GetHomeWorkThreeTypeDetail(Activity activity, GetHomeWorkDetailListener getHomeWorkDetailListener) {
        super(activity);
        this.mGetHomeWorkDetailListener = getHomeWorkDetailListener;
    }

    // 作业详情获取
    public void getHomeWorkDetail(String userId, String sourceId, String lastRecordId, String taskId, String userType, int taskType) {
        HashMap<String, String> uriParams = GetWebData.getHomeWorkDetail(userId, sourceId,
                lastRecordId, taskId, userType);
        String actionUrl;
        // Task types 0 and 1 use the plain list endpoint. Any other value, e.g. 2 or -1, goes to
        // "hwkListThreeType".
        if (taskType == 0 || taskType == 1) {
            actionUrl = GetWebData.ApplicationHttpHostHeader
                    + "homework/record/hwkList";
        }else {
            actionUrl = GetWebData.ApplicationHttpHostHeader
                    + "homework/record/hwkListThreeType";
        }
        requestStringRequest(actionUrl, com.android.volley.Request.Method.POST, uriParams);
    }

    @Override
    public void praseResoneString(String result, HashMap<String, String> requestParams) {
        super.praseResoneString(result, requestParams);
        String resultCode;
        String message;
        // Default empty bean, passed on when resultCode is not "0" or parsing fails.
        HomeWorkDetailThreeTypeBean mHomeWorkDetailBean = new HomeWorkDetailThreeTypeBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                String recordInfos = jsonObject.optString("recordInfo");
                Gson gson = new Gson();
                List<HomeWorkDetailThreeTypeBean> homeWorkDetailBeanList = gson.fromJson(recordInfos,
                        new TypeToken<List<HomeWorkDetailThreeTypeBean>>() {}.getType());
                // Only the first entry is used. An empty array throws inside the try, so the
                // caller sees "-1" and the empty bean rather than a crash.
                mHomeWorkDetailBean = homeWorkDetailBeanList.get(0);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // The server's own message is discarded whenever any exception occurs, including a
            // failure from fromJson.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        // The nested listener interface has the same name as the one in GetHomeWorkDetail but
        // takes a different bean type, so the two are not interchangeable.
        if(mGetHomeWorkDetailListener != null){
            mGetHomeWorkDetailListener.onFinish(resultCode, message, mHomeWorkDetailBean);
        }
    }

    public interface GetHomeWorkDetailListener {
        void onFinish(String resultCode, String message, HomeWorkDetailThreeTypeBean homeWorkDetailBean);
    }
}
