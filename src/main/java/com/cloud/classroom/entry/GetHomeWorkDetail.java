/*
 * Fetches the detail of one homework record by posting the user, source, last record, task and
 * user type to the "homework/record/hwkList" endpoint. The praseResoneString override reads the
 * "recordInfo" array and hands its first element to the listener as a HomeWorkDetailBean, together
 * with the result code and message.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业详情获取
 */

public class GetHomeWorkDetail extends BaseEntry{
    // 作业详情
    private GetHomeWorkDetailListener mGetHomeWorkDetailListener;

    public GetHomeWorkDetail(Activity activity, GetHomeWorkDetailListener getHomeWorkDetailListener) {
        super(activity);
        this.mGetHomeWorkDetailListener = getHomeWorkDetailListener;
    }

    // 作业详情获取
    public void getHomeWorkDetail(String userId, String sourceId, String lastRecordId, String taskId, String userType) {
        // The same parameter builder is used by GetHomeWorkThreeTypeDetail, so both requests send
        // identical fields.
        HashMap<String, String> uriParams = GetWebData.getHomeWorkDetail(userId, sourceId,
                lastRecordId, taskId, userType);
        String actionUrl = GetWebData.ApplicationHttpHostHeader
                + "homework/record/hwkList";
        requestStringRequest(actionUrl, com.android.volley.Request.Method.POST, uriParams);
    }

    @Override
    public void praseResoneString(String result, HashMap<String, String> requestParams) {
        super.praseResoneString(result, requestParams);
        String resultCode;
        String message;
        // An empty bean is sent instead of null when the server reports a non-zero code.
        HomeWorkDetailBean mHomeWorkDetailBean = new HomeWorkDetailBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                // The reply wraps the detail in a JSON array even though only one record is used.
                String recordInfos = jsonObject.optString("recordInfo");
                Gson gson = new Gson();
                List<HomeWorkDetailBean> homeWorkDetailBeanList = gson.fromJson(recordInfos,
                        new TypeToken<List<HomeWorkDetailBean>>() {}.getType());
                // Only the first record is kept. An empty "recordInfo" array makes get(0) throw.
                // That exception is caught below, so the listener gets "-1" and the empty default
                // bean.
                mHomeWorkDetailBean = homeWorkDetailBeanList.get(0);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // The error code and message are replaced here for every exception, including the
            // empty-array case above.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if(mGetHomeWorkDetailListener != null){
            mGetHomeWorkDetailListener.onFinish(resultCode, message, mHomeWorkDetailBean);
        }
    }

    public interface GetHomeWorkDetailListener {
        void onFinish(String resultCode, String message, HomeWorkDetailBean homeWorkDetailBean);
    }
}
