/*
 * Fetches the list of popular search keywords by posting the parameters from
 * getThermalThesaurusList to "huiyun/home/getHotWordList". The praseResoneString override parses
 * the "hotWordInfo" array into HotKeyWordBean objects and reports them, with the result code and
 * message, to the listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.HotKeyWordBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索热词
 */
public class GetHotKeyWord extends BaseEntry{
    private GetHotKeyWordListListener mGetHotKeyWordListListener;

    public GetHotKeyWord(Activity activity, GetHotKeyWordListListener listener) {
        super(activity);
        // The listener is fixed at construction. There is no setter to replace it.
        mGetHotKeyWordListListener = listener;
    }

    // 搜索热词
    public void getHotKeyWordList() {
        // The request takes no caller input, so every call sends the same parameters.
        HashMap<String, String> params = GetWebData
                .getThermalThesaurusList();
        String actionUrl = GetWebData.ApplicationHttpHostHeader
                + "huiyun/home/getHotWordList";
        requestStringRequest(actionUrl, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String result, HashMap<String, String> requestParams) {
        super.praseResoneString(result, requestParams);
        String resultCode;
        String message;
        // Stays empty unless resultCode is "0". Callers should check the code before treating an
        // empty list as "no keywords".
        List<HotKeyWordBean> mHotKeyWordBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                // The keyword array is read from the "hotWordInfo" field of the reply.
                String thermalThesaurusList = jsonObject.optString("hotWordInfo");
                mHotKeyWordBeanList = gson.fromJson(thermalThesaurusList,
                        new TypeToken<List<HotKeyWordBean>>() {
                        }.getType());
            }
        }catch (Exception e) {
            e.printStackTrace();
            // A reply that fails to parse is reported as "-1" with the fixed timeout message,
            // replacing any server message.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if(mGetHotKeyWordListListener != null){
            mGetHotKeyWordListListener.onHotKeyWordFinish(resultCode, message, mHotKeyWordBeanList);
        }
    }

    public interface GetHotKeyWordListListener {
        void onHotKeyWordFinish(String resultCode, String msg, List<HotKeyWordBean> mHotKeyWordBeanList);
    }
}
