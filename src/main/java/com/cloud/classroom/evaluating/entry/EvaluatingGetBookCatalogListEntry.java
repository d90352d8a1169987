/*
 * Asks the server for the chapter catalogue of one book and passes the decoded chapter list to a
 * listener. getBookCatalogList builds POST parameters from the book id and sends them through the
 * BaseEntry request call. praseResoneString then handles the response text. It reads resultCode
 * and message, decodes the "list" field only when resultCode is "0", and notifies the listener if
 * one was supplied.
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

public class EvaluatingGetBookCatalogListEntry extends BaseEntry {

    private EvaluatingGetBookCatalogListListener listener;

    public interface EvaluatingGetBookCatalogListListener {

        /**
         * Receives the server's resultCode, or "-1" when parsing failed. The list stays empty
         * unless the code was "0".
         */
        void onGetBookCatalogListFinish(String code, String message, List<DataBaseBookBean.DataBaseChapterBean> dataBaseChapterBeanList);
    }

    public EvaluatingGetBookCatalogListEntry(Activity context, EvaluatingGetBookCatalogListListener listener) {

        super(context);
        this.listener = listener;
    }

    public void getBookCatalogList(String bookId) {

        HashMap<String, String> parames = GetWebData.getBookCatalogListByBookId(bookId);
        String url = GetWebData.ApplicationHttpHostHeader + "selftest/self/queryCatalogList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, parames);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> parames) {

        super.praseResoneString(response, parames);
        String code = "0";
        String notice = "";
        // Starts empty, so the listener sees no chapters on failure. After decoding it can be
        // null, because Gson returns null for an empty string, which optString yields when "list"
        // is absent.
        List<DataBaseBookBean.DataBaseChapterBean> dataBaseChapterBeanList = new ArrayList<>();
        try {
            JSONObject jsonobject = new JSONObject(response);
            code = jsonobject.optString("resultCode");
            notice = jsonobject.optString("message");
            if (code.equals("0")) {
                Gson gson = new Gson();
                String bookBeanListInfo = jsonobject.optString("list");
                Type type = new TypeToken<List<DataBaseBookBean.DataBaseChapterBean>>() {
                }.getType();
                dataBaseChapterBeanList = gson.fromJson(bookBeanListInfo, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            notice = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetBookCatalogListFinish(code, notice, dataBaseChapterBeanList);
        }
    }

}
