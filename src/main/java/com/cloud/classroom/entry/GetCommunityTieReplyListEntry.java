/*
 * Fetches one page of replies to a community post and hands them to a listener.
 * getCommunityTieReplyList posts the post id and page to getReplyTieById. praseResoneString maps
 * "friendReplyInfoList" to CommunityTieReplyBean objects and stamps each with the page number and
 * total page count from the top of the reply, so paging state travels with the items.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.community.CommunityTieReplyBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetCommunityTieReplyListEntry extends BaseEntry {

    public interface GetCommunityTieReplyListListener {
        public void onGetTieReplyListFinish(String resultState, String resultMsg, List<CommunityTieReplyBean> communityTieReplyBeanList);
    }

    private GetCommunityTieReplyListListener listener;

    public GetCommunityTieReplyListEntry(Activity activity,GetCommunityTieReplyListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getCommunityTieReplyList(String tieId, String currentPage){
        HashMap<String, String> params= GetWebData.getCommunityTieReplyList(tieId,currentPage);
        String url = GetWebData.ApplicationHttpHostHeader+"circle/friend/getReplyTieById";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String resultMsg;
        // The list stays empty unless a "0" reply is parsed.
        List<CommunityTieReplyBean> communityTieReplyBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            resultMsg = jsonObject.optString("message");
            // the server's result code decides success
            if (resultCode.equals("0")) {// 成功
                // Page values come from the top level of the reply, not from each reply entry, and
                // missing keys become 0. Example: pageNumber 1, totalPage 3 and four replies give
                // four beans that each report page 1 of 3.
                int pageNumber = jsonObject.optInt("pageNumber");
                int totalPage = jsonObject.optInt("totalPage");
                Gson gson = new Gson();

                String replyListInfo = jsonObject.optString("friendReplyInfoList");
                communityTieReplyBeanList = gson.fromJson(replyListInfo, new TypeToken<List<CommunityTieReplyBean>>() {
                }.getType());
                // When the array is empty, no bean receives the paging values, so the caller has
                // no page count to read from that page.
                for (CommunityTieReplyBean communityTieReplyBean : communityTieReplyBeanList) {
                    communityTieReplyBean.setPageNumber(pageNumber);
                    communityTieReplyBean.setTotalPage(totalPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            // Any parsing exception is reported as "-1" with the timeout message.
            resultMsg = "无法获取数据,网络连接超时";
        }

        if (listener != null) {
            listener.onGetTieReplyListFinish(resultCode, resultMsg,communityTieReplyBeanList);
        }
    }

}
