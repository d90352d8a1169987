/*
 * Requests the speech evaluation records of one chapter for a user and reports the parsed list to
 * a listener. getSpeecheValuationChapterDetail builds POST params through GetWebData and sends
 * them to the getEngEvalList path via requestStringRequest. The overridden praseResoneString then
 * decodes the reply and calls the listener once. The listener is fixed at construction; if it is
 * null, the parsed result is dropped.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.SpeechValuationBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetSpeecheValuationChapterDetailEntry extends BaseEntry
{
    private GetSpeecheValuationChapterDetailListener mGetSpeecheValuationChapterDetailListener;

    public GetSpeecheValuationChapterDetailEntry(Activity activity, GetSpeecheValuationChapterDetailListener mGetSpeecheValuationChapterDetailListener)
    {
        super(activity);
        this.mGetSpeecheValuationChapterDetailListener = mGetSpeecheValuationChapterDetailListener;
    }

    public void getSpeecheValuationChapterDetail(String userId, String muluId)
    {
        HashMap<String, String> params = GetWebData.getSpeecheValuationChapterDetail(userId, muluId);
        String url = GetWebData.ApplicationHttpHostHeader + "huiyun/english/getEngEvalList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        // Starts as an empty list so that a non-"0" resultCode or a caught exception still hands
        // the listener a non-null list.
        List<SpeechValuationBean> mSpeecheValuationBeanList = new ArrayList<SpeechValuationBean>();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0"))
            {
                Gson gson = new Gson();
                String englishEvalList = jsonObject.optString("englishEvalList");
                // If "englishEvalList" is absent, optString gives "" and Gson returns null for it,
                // so the listener can receive null even when resultCode is "0".
                mSpeecheValuationBeanList = gson.fromJson(englishEvalList, new TypeToken<List<SpeechValuationBean>>()
                {
                }.getType());
            }
        }
        catch (Exception e)
        {
            // Any exception here, including malformed JSON, replaces the server's code and message
            // with "-1" and a fixed failure message, and the list keeps its empty default.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (mGetSpeecheValuationChapterDetailListener != null)
        {
            mGetSpeecheValuationChapterDetailListener.onSpeecheValuationChapterDetailFinish(resultCode, message, mSpeecheValuationBeanList);
        }
    }

    public interface GetSpeecheValuationChapterDetailListener
    {
        void onSpeecheValuationChapterDetailFinish(String resultCode, String message, List<SpeechValuationBean> speecheValuationBeanList);
    }
}
