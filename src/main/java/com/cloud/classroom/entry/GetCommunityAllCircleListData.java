/*
 * Requests the community circles that match a combination of four filters and passes them to a
 * listener. getCommunityAllCircleList builds its POST parameters from all four ids. It sends them
 * to a host read from a JVM system property, not to ApplicationHttpHostHeader. praseResoneString
 * maps the "titleList" array of a successful reply to CommunityBean objects.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.community.CommunityBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现所有班级数据列表
 */
public class GetCommunityAllCircleListData extends BaseEntry {
    private GetCommunityAllCircleListListener listener;

    public interface GetCommunityAllCircleListListener {
        public void onGetAllCircleFinish(String resultState, String resultMsg, List<CommunityBean> communityBeanList);
    }

    public GetCommunityAllCircleListData(Activity activity,GetCommunityAllCircleListListener listener) {
        super(activity);
        this.listener = listener;
    }


    /**
     * Filters the circle list by id, school, grade and class together. This request uses a full
     * address instead of ApplicationHttpHostHeader; the classroom.server setting points it at this machine too.
     */
    public void getCommunityAllCircleList(String id,String schoolId,String gradeId,String classId){
        HashMap<String, String> params = GetWebData.getCommunityAllCircleList(id,schoolId,gradeId, classId);
        // System.getProperty returns the fallback address only when classroom.server is unset.
        // Because the path is appended directly, a configured value needs a trailing slash.
        String url = System.getProperty("classroom.server", "https://m.learning.example/") + "circle/friend/getCircleList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String reponeString, HashMap<String, String> paramsMap) {
        super.praseResoneString(reponeString, paramsMap);
        String resultCode;
        String resultMsg;
        // The list starts empty, so a non-"0" code gives the listener an empty list, not null.
        List<CommunityBean> communityBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(reponeString);
            resultCode = jsonObject.optString("resultCode");
            resultMsg = jsonObject.optString("message");
            if (resultCode.equals("0")) {// 成功
                Gson gson = new Gson();

                // On success the circles come from titleList, not from a key named after circles.
                String circleListInfos = jsonObject.optString("titleList");
                communityBeanList = gson.fromJson(circleListInfos, new TypeToken<List<CommunityBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Malformed JSON lands here; the code becomes "-1" and the message blames a network
            // timeout whatever the actual cause.
            e.printStackTrace();
            resultCode = "-1";
            resultMsg = "无法获取数据,网络连接超时";
        }

        if (listener != null) {
            listener.onGetAllCircleFinish(resultCode, resultMsg, communityBeanList);
        }
    }
}
