/*
 * Loads one picture book's reading data for a product and hands it to the listener as a
 * ReadingBookBean. Before sending, getBookResource registers a cache parameter map through
 * setCacheEntryParams, then posts userId and productId. praseResoneString unwraps the nested
 * reading object, takes its name and _id, and converts its units and pages arrays into typed
 * lists. Unlike the other entries, the listener is called from inside the parsing branches. Each
 * failure path passes a null book instead of an empty one.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ReadingBookBean;
import com.cloud.classroom.bean.ReadingPageBean;
import com.cloud.classroom.bean.ReadingUnitBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetReadingBookEntry extends BaseEntry {
    private GetReadingBookListener mGetReadingResourceListener;

    public interface GetReadingBookListener {
        void onReadingBookFinish(String resultCode, String message, ReadingBookBean readingBookBean);
    }

    public GetReadingBookEntry(Activity activity, GetReadingBookListener listener) {
        super(activity);
        mGetReadingResourceListener = listener;
    }


    public void getBookResource(String userId, String productId){
        HashMap<String, String> params = GetWebData.getReadingBook(userId, productId);
        String url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/getReadingInfo";

        HashMap<String, String> cacheParams = new HashMap<>();
        cacheParams.put("productId",productId);
        // The cache map carries productId alone, so userId is not part of these cache parameters.
        this.setCacheEntryParams(true, cacheParams);
        this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        List<ReadingUnitBean> unitList = new ArrayList<ReadingUnitBean>();    //单元列表
        List<ReadingPageBean> pageList = new ArrayList<ReadingPageBean>();     //页码列表
        String message, name, resultCode, bookId;
        Gson gson;
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                // The reading object is parsed only after resultCode is "0".
                String reading = jsonObject.optString("reading");
                // reading arrives as a nested object; optString turns it back into text and a new
                // JSONObject parses it again, which throws if reading is absent or not an object
                // and so ends in the catch.
                JSONObject readingjsonObject = new JSONObject(reading);
                name = readingjsonObject.optString("name");  //绘本标题
                bookId = readingjsonObject.optString("_id"); //绘本ID
                gson = new Gson();

                String unitListResultInfo = readingjsonObject.optString("units");
                // Units and pages are converted independently from the same reading object, and
                // each list keeps the order of its JSON array.
                unitList = gson.fromJson(unitListResultInfo, new TypeToken<List<ReadingUnitBean>>() {}.getType());

                String pageListResultInfo = readingjsonObject.optString("pages");
                pageList = gson.fromJson(pageListResultInfo, new TypeToken<List<ReadingPageBean>>() {}.getType());

                // The bean is built only on this branch, so a non-"0" result never produces a
                // partly filled book.
                ReadingBookBean mReadingBookBean = new ReadingBookBean();
                mReadingBookBean.setName(name);
                mReadingBookBean.setBookId(bookId);
                mReadingBookBean.setUnitList(unitList);
                mReadingBookBean.setPageList(pageList);


                // The listener gets the book when resultCode is "0"; otherwise it gets the
                // code and message without a book.
                if (mGetReadingResourceListener != null) {
                    mGetReadingResourceListener.onReadingBookFinish(resultCode, message, mReadingBookBean);
                }
            } else if (mGetReadingResourceListener != null) {
                mGetReadingResourceListener.onReadingBookFinish(resultCode, message, null);
            }
        } catch (Exception e) {
            // Exceptions are printed and reported as a -1 result.
            e.printStackTrace();
            if (mGetReadingResourceListener != null) {
                mGetReadingResourceListener.onReadingBookFinish("-1", "无法获取数据,网络连接超时", null);
            }
        }
    }
}
