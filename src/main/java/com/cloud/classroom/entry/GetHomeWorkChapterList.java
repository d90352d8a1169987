/*
 * Loads the chapter catalogue of a book for a homework task by posting to the
 * "homework/task/catalogList" endpoint and parsing the reply into BookChapterBean objects.
 * getChapterList saves the grade and sends the request. The praseResoneString override reads the
 * "sourceCatalog" array and reports it with that grade to the listener.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取作业章节列表
 */
public class GetHomeWorkChapterList extends BaseEntry{

    // 章节返回
    private GetChapterListListener mGetChapterListListener;
    /**
     * Overwritten on each getChapterList call, so the callback always carries the grade of the
     * latest request.
     */
    private String grade;

    public GetHomeWorkChapterList(Activity activity, GetChapterListListener getChapterListListener) {
        super(activity);
        this.mGetChapterListListener = getChapterListListener;
    }

    // 章节列表
    public void getChapterList(String sourceId, String grade, String taskType, String catalogId) {
        // Saved here because the reply handler only gets the response text and request parameters,
        // yet the callback needs the grade.
        this.grade = grade;
        HashMap<String, String> params = GetWebData
                .getChapterList(sourceId, grade, taskType, catalogId);
        String actionUrl = GetWebData.ApplicationHttpHostHeader
                + "homework/task/catalogList";
        requestStringRequest(actionUrl, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String result, HashMap<String, String> requestParams) {
        super.praseResoneString(result, requestParams);
        String resultCode;
        String message;
        // Default empty list, delivered when resultCode is not "0".
        List<BookChapterBean> chapterList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            String sourceCatalog = jsonObject.optString("sourceCatalog");
            // Any other code, for example "1", leaves chapterList empty and passes the server
            // message through unchanged.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                chapterList = gson.fromJson(sourceCatalog,
                        new TypeToken<List<BookChapterBean>>() {
                        }.getType());
            }
        }catch (Exception e) {
            e.printStackTrace();
            // A malformed reply becomes code "-1" with the fixed timeout text. Callers cannot tell
            // this apart from a real network failure.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if(mGetChapterListListener != null){
            mGetChapterListListener.onGetChapterFinish(grade, resultCode, message, chapterList);
        }
    }

    public interface GetChapterListListener {
        void onGetChapterFinish(String grade, String resultCode, String message, List<BookChapterBean> chapterList);
    }
}
