/*
 * Retrieves a list of MemberPayBean entries for a user and hands it to a listener.
 * getSysMemberInfo POSTs GetWebData.getSysMemberInfo params to the getSysMemberInfo path.
 * praseResoneString decodes the "result" array when resultCode is "0" and calls the listener given
 * at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.MemberPayBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetSysMemberInfoEntry extends BaseEntry
{
    private GetSysMemberInfoListener getSysMemberInfoListener;

    public GetSysMemberInfoEntry(Activity activity, GetSysMemberInfoListener getSysMemberInfoListener)
    {
        super(activity);
        this.getSysMemberInfoListener = getSysMemberInfoListener;
    }

    public void getSysMemberInfo(String userId)
    {
        HashMap<String, String> params = GetWebData.getSysMemberInfo(userId);
        String url = GetWebData.ApplicationHttpHostHeader + "users/order/getSysMemberInfo";
        // The literal 1 is Volley's Request.Method.POST, the same method the other entries name
        // explicitly.
        requestStringRequest(url, 1, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        // Empty by default, so failures deliver an empty list. An absent "result" with code "0"
        // makes Gson return null instead.
        List<MemberPayBean> memberPayBeanList = new ArrayList<MemberPayBean>();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0"))
            {
                String result = jsonObject.optString("result");
                Gson gson = new Gson();
                memberPayBeanList = gson.fromJson(result, new TypeToken<List<MemberPayBean>>()
                {
                }.getType());
            }
        }
        catch (Exception e)
        {
            // Any exception swaps in "-1" and a fixed failure message while keeping the empty
            // list.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Called once per reply when a listener was given; a null listener silently drops the
        // result.
        if (getSysMemberInfoListener != null)
        {
            getSysMemberInfoListener.getSysMemberInfoFinish(resultCode, message, memberPayBeanList);
        }
    }

    public interface GetSysMemberInfoListener
    {
        void getSysMemberInfoFinish(String resultCode, String message, List<MemberPayBean> memberPayBeanList);
    }
}
