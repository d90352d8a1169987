/*
 * Requests the book catalogue for a user, book, discipline and task type, and passes the books to
 * a listener. getDataBaseCatalogList records the task type and posts all four values to
 * getCatalogThreeType. praseResoneString maps the "bookList" array of a successful reply to
 * DataBaseBookBean objects and reports them with the code and message.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DataBaseBookBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetDataBaseCatalogEntry extends BaseEntry {
    private GetDataBaseCatalogListener getDataBaseCatalogListener;

    public interface GetDataBaseCatalogListener {
        public void onGetDataBaseCatalogFinish(String resultState, String resultMsg, List<DataBaseBookBean> dataBaseBookBeanList);
    }

    public GetDataBaseCatalogEntry(Activity activity, GetDataBaseCatalogListener getDataBaseCatalogListener) {
        super(activity);
        this.getDataBaseCatalogListener = getDataBaseCatalogListener;
    }

    /**
     * taskType holds the task type of the most recent getDataBaseCatalogList call; each call
     * overwrites it.
     */
    private String taskType;
    public void getDataBaseCatalogList(String userId, String bookId, String discipline, String taskType) {
        this.taskType=taskType;
        HashMap<String, String> params = GetWebData.getDataBaseCatalogList(userId,bookId,discipline,taskType);
        String url = GetWebData.ApplicationHttpHostHeader + "homework/task/getCatalogThreeType";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }


    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String resultMsg;
        // The list starts empty, so a failure code gives the listener an empty list, not null.
        List<DataBaseBookBean> dataBaseBookBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            resultMsg = jsonObject.optString("message");
            if (resultCode.equals("0")) {// 成功
                Gson gson = new Gson();
                // The books are read from bookList only after resultCode is confirmed as "0".
                String bookListInfos = jsonObject.optString("bookList");
                dataBaseBookBeanList= gson.fromJson(bookListInfos, new TypeToken<List<DataBaseBookBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Any exception while parsing replaces the server's code and message with "-1" and the
            // timeout text.
            e.printStackTrace();
            resultCode = "-1";
            resultMsg = "无法获取数据,网络连接超时";
        }

        if (getDataBaseCatalogListener != null) {
            getDataBaseCatalogListener.onGetDataBaseCatalogFinish(resultCode, resultMsg,dataBaseBookBeanList);
        }
    }

}
