/*
 * Fetches the featured posts for the community banner and returns them to a listener. Two request
 * methods share the getBannerTopList endpoint and differ only in the parameters GetWebData builds;
 * one of them adds a school id. A single praseResoneString reads the "topList" array of either
 * reply into CommunityTieBean objects. The listener gets the same callback shape for both request
 * variants.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 获取发现精华列表
 */
public class GetCommunityBannerListData extends BaseEntry {
    private GetCommunityBannerListListener getCommunityBannerListListener;

    public interface GetCommunityBannerListListener {
        public void onGetCommunityBannerListFinish(String resultState, String resultMsg, List<CommunityTieBean> communityBlogBeanList);
    }


    public GetCommunityBannerListData(Activity activity, GetCommunityBannerListListener getCommunityBannerListListener) {
        super(activity);
        this.getCommunityBannerListListener = getCommunityBannerListListener;
    }

    /**
     * getBannerTopList requests the featured list by user id alone.
     */
    public void getBannerTopList(String userId) {
        HashMap<String, String> params = GetWebData.getBannerTopList(userId);
        String url = GetWebData.ApplicationHttpHostHeader + "circle/friend/getBannerTopList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    /**
     * getBannerTopListBySchoolId uses the same endpoint as getBannerTopList, with SchoolId added
     * to the parameters. The reply is parsed identically, so the callback carries no marker of
     * which variant was sent.
     */
    public void getBannerTopListBySchoolId(String userId,String SchoolId) {
        HashMap<String, String> params = GetWebData.getBannerTopListBySchoolId(userId,SchoolId);
        String url = GetWebData.ApplicationHttpHostHeader + "circle/friend/getBannerTopList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String resultMsg;
        // The list is reassigned only on success, so a non-"0" code yields an empty list rather
        // than null.
        List<CommunityTieBean> communityBlogBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            resultMsg = jsonObject.optString("message");
            if (resultCode.equals("0")) {// 成功
                Gson gson = new Gson();
                // 发现精华
                String friendBannerInfos = jsonObject.optString("topList");
                communityBlogBeanList = gson.fromJson(friendBannerInfos, new TypeToken<List<CommunityTieBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Invalid JSON ends up here; the server's code and message are discarded in favour of
            // "-1" and the timeout text.
            e.printStackTrace();
            resultCode = "-1";
            resultMsg = "无法获取数据,网络连接超时";
        }

        if (getCommunityBannerListListener != null) {
            getCommunityBannerListListener.onGetCommunityBannerListFinish(resultCode, resultMsg, communityBlogBeanList);
        }
    }
}
