/*
 * Sends two kinds of speech evaluation request, a chapter ranking query and a praise-count save,
 * and routes every reply to one of two listener callbacks. Both request methods POST GetWebData
 * params through requestStringRequest. praseResoneString tells the replies apart only by the
 * "type" entry of requestParams: an empty or missing "type" is treated as a ranking reply, and any
 * other value as a praise reply. Ranking replies go to onSpeecheValuationChapterRankFinish and
 * praise replies to onSpeecheValuationChapterPraiseNum. Nothing is reported when the listener is
 * null.
 */
package com.cloud.classroom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cloud.classroom.bean.SpeecheValuationRankBean;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetSpeecheValuationChapterRankEntry extends BaseEntry
{
    private GetSpeecheValuationChapterRankListener mGetSpeecheValuationChapterRankListener;

    public GetSpeecheValuationChapterRankEntry(Activity activity, GetSpeecheValuationChapterRankListener mGetSpeecheValuationChapterRankListener)
    {
        super(activity);
        this.mGetSpeecheValuationChapterRankListener = mGetSpeecheValuationChapterRankListener;
    }

    public void getSpeecheValuationChapterRank(String userId, String muluId, String gradeCode, String classId)
    {
        HashMap<String, String> params = GetWebData.getSpeecheValuationChapterRankingList(userId, muluId, gradeCode, classId);
        String url = GetWebData.ApplicationHttpHostHeader + "huiyun/english/getRankingList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    public void saveEngEvalPraiseNum(String userId, String muluId, String type)
    {
        HashMap<String, String> params = GetWebData.saveEngEvalPraiseNum(userId, muluId, type);
        String url = GetWebData.ApplicationHttpHostHeader + "huiyun/english/saveEngEvalPraiseNum";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        // These defaults reach the listener unchanged whenever resultCode is not "0" or parsing
        // fails: an empty flag, zero counts and an empty list.
        String singleFlag = "";
        int praiseNum = 0;
        int rankingListCount = 0;
        // userId comes from the sent params, not from the response, and is echoed back in the
        // praise callback alongside praiseNum.
        String userId = requestParams.get("userId");
        String type = requestParams.get("type");
        List<SpeecheValuationRankBean> mSpeecheValuationBeanList = new ArrayList<SpeecheValuationRankBean>();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0"))
            {
                // praiseNum is read for both kinds of reply, but only the praise callback passes
                // it on; optInt gives 0 when the field is missing.
                praiseNum = jsonObject.optInt("praiseNum");
                String rankingInfo = jsonObject.optString("rankingInfo");
                // The nested "rankingInfo" object is parsed only for ranking replies and only when
                // present. For example, a reply with resultCode "0", no "rankingInfo" and an empty
                // type yields rankingListCount 0, singleFlag "" and an empty list.
                if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(rankingInfo))
                {
                    JSONObject rankingInfoJson = new JSONObject(rankingInfo);
                    Gson gson = new Gson();
                    rankingListCount = rankingInfoJson.optInt("rankingListCount");
                    singleFlag = rankingInfoJson.optString("singleFlag");
                    singleFlag = CommonUtils.nullToString(singleFlag);
                    String englishEvalList = rankingInfoJson.optString("rankingList");
                    // A missing "rankingList" makes Gson return null, which replaces the empty
                    // default list.
                    mSpeecheValuationBeanList = gson.fromJson(englishEvalList, new TypeToken<List<SpeecheValuationRankBean>>()
                    {
                    }.getType());

                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including an unparsable "rankingInfo", reports "-1" with a fixed
            // failure message and keeps whatever defaults were not yet overwritten.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (mGetSpeecheValuationChapterRankListener != null)
        {
            // Re-checks "type" in the same way as the parse step, so each reply triggers exactly
            // one of the two callbacks, even after an exception.
            if (TextUtils.isEmpty(type))
            {
                mGetSpeecheValuationChapterRankListener.onSpeecheValuationChapterRankFinish(resultCode, message, rankingListCount, singleFlag, mSpeecheValuationBeanList);
            }
            else
            {
                mGetSpeecheValuationChapterRankListener.onSpeecheValuationChapterPraiseNum(resultCode, message, praiseNum, userId);
            }
        }
    }

    public interface GetSpeecheValuationChapterRankListener
    {
        void onSpeecheValuationChapterRankFinish(String resultCode, String message, int rankingListCount, String singleFlag,
                                                 List<SpeecheValuationRankBean> rankBeanList);

        void onSpeecheValuationChapterPraiseNum(String resultCode, String message, int praiseNum, String userId);
    }
}
