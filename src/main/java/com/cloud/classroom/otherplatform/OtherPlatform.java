/*
 * Sends login and app-share requests to a per-platform helper chosen by a type constant, creating
 * each helper on first use and keeping it afterwards. The type from the last login or share call
 * is stored, so onActivityResult forwards only to the QQ helper. The QQ helper captures the
 * callback when it is built, so setPlatformLoginCallBack must run before the first QQ call. Only
 * QQ is handled for login, QQ and SMS for sharing, and other types fall through without action.
 */
package com.cloud.classroom.otherplatform;

import android.app.Activity;
import android.content.Intent;

import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.utils.CommonUtils;

public class OtherPlatform {
    /**
     * QQ (2) and SMS (5) match the values of QQPlatform.QQ and SMSPlatform.SMS.
     */
    public static final int WeiXin = 1;
    public static final int QQ = 2;
    public static final int TianYi = 3;
    public static final int SMS = 5;

    /**
     * Remains -1 until login or share runs; until then onActivityResult forwards nothing.
     */
    private int platformType = -1;

    private Activity activity;

    private PlatformCallBack platformCallBack;

    private QQPlatform mQQPlatform;

    private SMSPlatform mSMSPlatform;

    public OtherPlatform(Activity activity) {
        this.activity = activity;
    }

    /**
     * The platform app id is looked up from the app's package name and the platform type.
     */
    public void login(int platformType) {
        this.platformType = platformType;
        String packageName = CommonUtils.getPackageName(activity);
        String platformAppId = ApplicationConfig.getAppId(packageName, platformType);
        switch (platformType) {
            case QQ :
                if (mQQPlatform == null) {
                    mQQPlatform = new QQPlatform(activity, platformType, platformAppId, platformCallBack);
                }
                mQQPlatform.login();
                break;
        }
    }

    /**
     * platformInnerType goes to the helper: for QQ it picks Qzone (1) or QQ (2), and the SMS
     * helper ignores it.
     */
    public void shareApplication(int platformType, int platformInnerType) {
        this.platformType = platformType;
        String packageName = CommonUtils.getPackageName(activity);
        String platformAppId = ApplicationConfig.getAppId(packageName, platformType);
        switch (platformType) {
            case QQ:
                if (mQQPlatform == null) {
                    mQQPlatform = new QQPlatform(activity, platformType, platformAppId, platformCallBack);
                }
                mQQPlatform.onShareApplication(platformInnerType);
                break;
            case SMS:
                if (mSMSPlatform == null) {
                    mSMSPlatform = new SMSPlatform(activity);
                }
                mSMSPlatform.onShareApplication(platformInnerType);
                break;
        }
    }

    /**
     * 在调用第三方登录授权的Activity中的onActivityResult方法里调用
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (platformType) {
            case QQ :
                if (mQQPlatform != null) {
                    mQQPlatform.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Only helpers created after this call receive the callback, because each helper stores it at
     * construction.
     */
    public void setPlatformLoginCallBack(PlatformCallBack platformCallBack) {
        this.platformCallBack = platformCallBack;
    }

    public interface PlatformCallBack {
        public void onPlatformLoginScuess(int platformType, String token, String openId);
        public void onPlatformLoginFaile(int platformType, String msg);
    }
}
