/*
 * Loads one page of community posts, either for a circle or for a user, and returns them wrapped
 * in a CommunityInfoBean. getCommunityTieList picks the endpoint from circleId: a non-empty id
 * queries getTieList by circle, and anything else queries getTieListByUserId. praseResoneString
 * parses the "circleInfo" object, then copies the reply's top-level page number and page count
 * onto every post, so each item carries the paging state.
 */
package com.cloud.classroom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cloud.classroom.bean.community.CommunityInfoBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetCommunityTieListEntry extends BaseEntry {

    public interface GetCommunityTieListListener {
        public void onGetTieListFinish(String resultState, String resultMsg, CommunityInfoBean communityInfoBean);
    }

    private GetCommunityTieListListener listener;

    public GetCommunityTieListEntry(Activity activity,GetCommunityTieListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getCommunityTieList(String userId,String circleId, String currentPage){
        HashMap<String, String> params = null;
        String url;
        // A null or empty circleId selects the user-based query. userId is ignored whenever
        // circleId is set, and circleId is ignored otherwise.
        if(circleId != null && !TextUtils.isEmpty(circleId)){
            params= GetWebData.getCommunityTieList(circleId,currentPage);
            url= GetWebData.ApplicationHttpHostHeader+"circle/friend/getTieList";
        }else {
             params= GetWebData.getCommunityUserTieList(userId,currentPage);
             url= GetWebData.ApplicationHttpHostHeader+"circle/friend/getTieListByUserId";

        }

        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String resultMsg;
        // On a non-"0" code the listener receives this fresh bean rather than null.
        CommunityInfoBean communityInfoBean = new CommunityInfoBean();
        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            resultMsg = jsonObject.optString("message");
            // the server's result code decides success
            if (resultCode.equals("0")) {// 成功
                // optInt yields 0 for a missing key, so posts would then record page 0 of 0.
                // Example: a reply with pageNumber 2 and totalPage 5 sets 2 and 5 on every post in
                // the list.
                int pageNumber = jsonObject.optInt("pageNumber");
                int totalPage = jsonObject.optInt("totalPage");

                Gson gson = new Gson();
                String circleInfo = jsonObject.optString("circleInfo");
                communityInfoBean = gson.fromJson(circleInfo, CommunityInfoBean.class);
                List<CommunityTieBean> communityTieBeanList = communityInfoBean.getCommunityTieBeanList();
                // Paging is stamped per post because the bean's list carries no page fields of its
                // own in this parse.
                for (CommunityTieBean communityTieBean : communityTieBeanList) {
                    communityTieBean.setPageNumber(pageNumber);
                    communityTieBean.setTotalPage(totalPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            resultMsg = "无法获取数据,网络连接超时";
        }

        if (listener != null) {
            listener.onGetTieListFinish(resultCode, resultMsg,communityInfoBean);
        }
    }

}
