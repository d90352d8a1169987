/*
 * Posts a request for one page of the user's wrong-question collection and turns the reply into a
 * list of DataBaseTopicBean for a listener. getWrongSubjectCollection builds the form parameters
 * through GetWebData and posts them to users/center/getUserMistake with the inherited
 * requestStringRequest. The reply later reaches praseResoneString, which parses it and calls the
 * constructor's listener once. The page number and total page count from the reply are copied onto
 * every item.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户错题收藏列表
 */
public class GetWrongSubjectCollectionListEntry extends BaseEntry {

    private GetWrongSubjectCollectionListListener listener;

    public GetWrongSubjectCollectionListEntry(Activity activity, GetWrongSubjectCollectionListListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * 用户错题收藏列表
     *
     * @param userId
     * @param source
     * @param isHistory
     * @param currentPage
     */
    public void getWrongSubjectCollection(String userId, String source, String isHistory, String currentPage) {
        HashMap<String, String> params = GetWebData.getWrongSubjectCollection(userId, source, isHistory, currentPage);
        String url = GetWebData.ApplicationHttpHostHeader + "users/center/getUserMistake";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);

        // These defaults reach the listener unless the reply is parsed with resultCode "0", so a
        // non-zero server code yields "-1"-free reporting of that code but always an empty list.
        String resultCode = "-1";
        String message = "";
        List<DataBaseTopicBean> dataBaseTopicBeanList = new ArrayList<DataBaseTopicBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                // optInt returns 0 for a missing key, so items would then carry page 0 of 0.
                int pageNumber = jsonObject.optInt("pageNumber");
                int totalPage = jsonObject.optInt("totalPage");

                Gson gson = new Gson();
                String resultInfo = jsonObject.optString("list");
                Type type = new TypeToken<List<DataBaseTopicBean>>() {
                }.getType();
                dataBaseTopicBeanList = gson.fromJson(resultInfo, type);
                for (DataBaseTopicBean dataBaseTopicBean : dataBaseTopicBeanList) {
                    dataBaseTopicBean.setPageNumber(pageNumber);
                    dataBaseTopicBean.setTotalPage(totalPage);
                }
                // The page fields are set before this call, and the list the listener gets is
                // whatever CommonUtils.initDataBaseTopicBeanList returns.
                dataBaseTopicBeanList = CommonUtils.initDataBaseTopicBeanList(dataBaseTopicBeanList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as malformed JSON, overrides even a server code of "0" with "-1"
            // and a timeout message.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if (listener != null) {
            listener.onWrongSubjectCollectionListFinish(resultCode, message, dataBaseTopicBeanList);
        }
    }

    public interface GetWrongSubjectCollectionListListener {
        void onWrongSubjectCollectionListFinish(String resultCode, String message, List<DataBaseTopicBean> dataBaseTopicBeanList);
    }
}
