/*
 * Builds QQ-side actions around a Tencent instance created from the configured app id. login
 * checks the network, reporting failure through the callback when offline and creating the Tencent
 * instance otherwise. doComplete reads a login response JSON object and, when the token, expiry
 * and open id are all non-empty, stores them on mTencent and reports success. The share methods
 * each recreate the Tencent instance and build a Bundle with the fixed title, summary, target URL
 * and image URL list.
 */
package com.cloud.classroom.otherplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.classroom.http.NetWorkHelper;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQPlatform {
    /**
     * Share targets chosen by onShareApplication; QQ is also the platform type sent in every
     * callback.
     */
    public static final int Qzone = 1;
    public static final int QQ = 2;
    private final String title = "学多多";
    private final String message = "我正在使用学多多,感觉挺不错的,大家一起来用吧!" +
            " 我正在使用学多多,感觉挺不错的,大家一起来用吧!";
    private final String url = "http://www.classroom.example/share.html";


    /**
     * App id supplied by OtherPlatform from ApplicationConfig.
     */
    private String platformAppId = "";


    /**
     * Recreated by login and by each share method; doComplete writes the token and open id to it.
     */
    private Tencent mTencent;

    private Activity activity;

    private OtherPlatform.PlatformCallBack platformCallBack;

    public QQPlatform(Activity activity, int platformType, String platformAppId, OtherPlatform.PlatformCallBack platformCallBack) {
        this.platformAppId = platformAppId;
        this.activity = activity;
        this.platformCallBack = platformCallBack;
    }

    public void login() {
        if (!NetWorkHelper.isNetworkAvailable(activity)) {
            if (platformCallBack != null) {
                platformCallBack.onPlatformLoginFaile(QQ, "没有网络，请检查您的网络设置");
            }
        } else {
            /**
             * 通过appid获取实例化的QQ的操作对象
             */
            mTencent = Tencent.createInstance(platformAppId, activity.getApplicationContext());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * An empty object reports failure. A null response passes the first check, and getString then
     * throws into the catch, which also reports failure. A missing key likewise makes getString
     * throw into the catch. If any of the three values is empty, no callback runs.
     */
    protected void doComplete(Object response) {
        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                if (platformCallBack != null) {
                    platformCallBack.onPlatformLoginFaile(QQ, "返回为空,登录失败");
                }
            } else {
                String token = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                String openId = jsonResponse.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                    if (platformCallBack != null) {
                        platformCallBack.onPlatformLoginScuess(QQ, token, openId);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (platformCallBack != null) {
                platformCallBack.onPlatformLoginFaile(QQ, "返回为空,登录失败");
            }
        }
    }

    /**
     * Values other than Qzone and QQ do nothing.
     */
    public void onShareApplication(int type) {
        switch (type) {
            case Qzone:
                onShareApplicationToQzone();
                break;
            case QQ:
                onShareApplicationToQQ();
                break;
        }
    }

    /**
     * QQ分享的api的使用方法
     */
    public void onShareApplicationToQQ() {
        //动态获取Tencent的实例的方法:
        mTencent = Tencent.createInstance(platformAppId,
                activity.getApplicationContext());
        //设置分享的参数的方法
        final Bundle params = new Bundle();

        // This Bundle also carries the app name, which the Qzone version leaves out.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", message);

        params.putString("targetUrl", url);
        params.putString("appName", "学多多");

        // The image URL is passed as a one-item string list.
        ArrayList<String> imagUrlList = new ArrayList<>();
        imagUrlList.add("http://focus.china.com.cn/data/attachment/portal/201506/04/124320ezvjd2nn0jnn2191.jpg");
        params.putStringArrayList("imageUrl", imagUrlList);
    }

    /**
     * QQ空间分享的api的使用方法
     */
    public void onShareApplicationToQzone() {
        //动态获取Tencent的实例的方法:
        mTencent = Tencent.createInstance(platformAppId,
                activity.getApplicationContext());
        //设置分享的参数的方法
        final Bundle params = new Bundle();

        // Same fields as the QQ share except the app name, with the target URL added last.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", message);

        ArrayList<String> imagUrlList = new ArrayList<>();
        imagUrlList.add("http://focus.china.com.cn/data/attachment/portal/201506/04/124320ezvjd2nn0jnn2191.jpg");
        params.putStringArrayList("imageUrl", imagUrlList);

        params.putString("targetUrl", url);
    }

}
