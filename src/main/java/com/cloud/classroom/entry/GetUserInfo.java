/*
 * Fetches a user's profile by id and passes it to a listener as a UserModule. getUserInfo POSTs
 * GetWebData.getUserInfo params to the queryUserInfoById path. praseResoneString decodes the reply
 * when resultCode is "0".
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description: 获取个人信息
 */
public class GetUserInfo extends BaseEntry
{
    private GetUserInfoListener mGetUserInfoListener;

    public GetUserInfo(Activity activity, GetUserInfoListener mGetUserInfoListener)
    {
        super(activity);
        this.mGetUserInfoListener = mGetUserInfoListener;
    }

    public void getUserInfo(String userId)
    {
        HashMap<String, String> params = GetWebData.getUserInfo(userId);
        String url = GetWebData.ApplicationHttpHostHeader + "users/user/queryUserInfoById";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        UserModule mUserModule=null;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0"))
            {
                Gson gson = new Gson();
                // Unlike the sibling entries, Gson maps the whole response string rather than a
                // nested field, so UserModule's fields are read from the reply's top-level keys.
                mUserModule = gson.fromJson(response, UserModule.class);
            }
        }
        catch (Exception e)
        {
            // Any exception reports "-1" with a fixed failure message and a null UserModule.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Called once per reply when a listener was given; a null listener drops the result.
        if (mGetUserInfoListener != null)
        {
            mGetUserInfoListener.onFinish(resultCode, message, mUserModule);
        }
    }


    public interface GetUserInfoListener
    {
        void onFinish(String resultCode, String message, UserModule userInfoModule);
    }
}
