/*
 * Fetches the books available for a user, grade and discipline and hands them to a listener as
 * DataBaseBookBean objects. getBookList posts the three values through the BaseEntry request call.
 * praseResoneString later receives the reply, copies resultCode and message, and decodes the
 * "bookList" array only when the code is "0". It then calls onGetBookListFinish if a listener was
 * given.
 */
package com.cloud.classroom.evaluating.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DataBaseBookBean;
import com.cloud.classroom.entry.BaseEntry;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EvaluatingGetBookListEntry extends BaseEntry {

    private EvaluatingGetBookListListener listener;

    public interface EvaluatingGetBookListListener {

        /**
         * The list is empty on any non-"0" code and may be null when "bookList" is missing or
         * empty.
         */
        void onGetBookListFinish(String code, String message, List<DataBaseBookBean> dataBaseBookBeanList);
    }

    public EvaluatingGetBookListEntry(Activity context, EvaluatingGetBookListListener listener) {

        super(context);
        this.listener = listener;
    }

    public void getBookList(String userId, String grade, String discipline) {

        HashMap<String, String> parames = GetWebData.getBookListByGradeDiscipline(userId, grade, discipline);
        String url = GetWebData.ApplicationHttpHostHeader + "selftest/book/queryBookList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, parames);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> parames) {

        super.praseResoneString(response, parames);
        String code = "0";
        String notice = "";
        List<DataBaseBookBean> dataBaseBookBeanList = new ArrayList<>();
        try {
            JSONObject jsonobject = new JSONObject(response);
            // A reply without resultCode gives "" here, so nothing is decoded and the listener
            // gets "" as its code.
            code = jsonobject.optString("resultCode");
            notice = jsonobject.optString("message");
            if (code.equals("0")) {
                Gson gson = new Gson();
                String bookBeanListInfo = jsonobject.optString("bookList");
                Type type = new TypeToken<List<DataBaseBookBean>>() {
                }.getType();
                dataBaseBookBeanList = gson.fromJson(bookBeanListInfo, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            notice = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetBookListFinish(code, notice, dataBaseBookBeanList);
        }
    }

}
