/*
 * Static helpers that save login results and user data to preferences, reset app-wide state when
 * the account changes, and announce changes by broadcast. Logging out clears stored data and the
 * cached user, then runs the same reset as a switch: it stops pushes, downloads and audio, starts
 * the token service and rebuilds the file manager for the new user id, then broadcasts the switch
 * with the origin screen and user id. Login helpers differ only in which account fields they store
 * next to the user JSON.
 */
package com.cloud.classroom.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.phone.service.SavePushUserTokenService;
import com.cloud.classroom.sharedpreferences.AccountLoginPreferences;
import com.cloud.classroom.sharedpreferences.UserSharedPreferences;
import com.cloud.classroom.utils.SDFileManager;
import com.google.gson.Gson;
import com.melvoza.phone.MyPushMessageReceiver;

/**
 * @功能描述：用户登录管理类
 */
public class UserAccountManage {

    // 切换账号广播类型
    public static final String SwitchAccountAction = "SwitchAccountAction";
    // 用户信息修改广播
    public static final String UpdateUserInformationAction = "UpdateUserInformationAction";
    // 上个Activity标记
    public static final String FromClass = "fromClass";
    // 显示返回按钮标记
    public static final String HasBackButton = "hasBackButton";

    /**
     * Bundle key for the user id sent with the switch-account broadcast.
     */
    public static final String UserId = "UserId";

    /**
     * @功能描述：用户切换账号初始化信息
     */
    public static void switchAccountInitApplication(Activity mActivity) {
        // Read through the application cache, so after exitUserAccount has cleared it this reloads
        // the user from the just-cleared preferences.
        UserModule mUserModule = ClassRoomApplication.getInstance().getUserModule();
        // 清除信息推送
        MyPushMessageReceiver.clearAllNotification(mActivity);
        // 清除下载任务
        ClassRoomApplication.getInstance().clearDownLoadJob(mActivity);
        // 结束音频服务
        mActivity.stopService(new Intent(mActivity,AudioService.class));
        //清楚录音通知
        AudioService.clearNotification(mActivity);
        //推送相关
        mActivity.startService(new Intent(mActivity,SavePushUserTokenService.class));
		/*
		 * 文件存放在闪存卡中
		 */
        String userId = mUserModule.getUserId();
        // Unlike ClassRoomApplication.getSdFileManager, this builds the manager without the
        // one-time folder clear and stores it directly on the application.
        SDFileManager mSDFileManager = new SDFileManager(
                userId);
        mSDFileManager.initAppFolder();
        ClassRoomApplication.getInstance().setSdFileManager(mSDFileManager);
    }

    /**
     * @功能描述：发送用户切换账号广播
     */
    public static void sendSwitchAccountBroadcast(Activity mActivity,String backActivity) {

        // The reset runs before the broadcast, so receivers see the new file manager and stopped
        // services by the time they handle it.
        switchAccountInitApplication(mActivity);
        Intent it = new Intent(UserAccountManage.SwitchAccountAction);
        Bundle bundle = new Bundle();
        bundle.putString(UserAccountManage.FromClass, backActivity);
        bundle.putString(UserId, ClassRoomApplication.getInstance().getUserModule().getUserId());
        it.putExtras(bundle);
        mActivity.sendBroadcast(it);
    }

    /**
     * @功能描述：启动登录页面
     */
    public static void startLoginActivity(Context mContext,String fromClass,boolean hasBackButton) {
        Bundle pBundle = new Bundle();
        pBundle.putBoolean(HasBackButton, hasBackButton);
        pBundle.putString(FromClass, fromClass);
        Intent intent = new Intent(mContext, LoginActivty.class);
        intent.putExtras(pBundle);
        mContext.startActivity(intent);

    }

    /**
     * @功能描述：发送用户信息修改广播
     */
    public static void sendUpdataAccountBroadcast(Context mContext,String UserInfoData) {
        // User data is saved before the broadcast, which carries no extras, so receivers have to
        // reread the stored user themselves.
        UserSharedPreferences.catchUserBean(mContext,UserInfoData);
        Log.v("推送测试","userInfoData："+UserInfoData);
        Intent it = new Intent(UpdateUserInformationAction);
        mContext.sendBroadcast(it);
    }

    /**
     * @功能描述：选择换号后或者退出后，所作的数据处理
     */
    public static void exitUserAccount(Activity mContext) {
        // Preferences and the cached user are cleared before the broadcast, so the user id it
        // carries comes from the cleared store.
        UserSharedPreferences.clearUserPreferences(mContext);
        // 清空用户登陆信息
        AccountLoginPreferences.clearAccount(mContext);
        ClassRoomApplication.getInstance().clearUserModule();
        // 广播切换账号
        sendSwitchAccountBroadcast(mContext,"SettingActivty");

    }

    /**
     * @功能描述：获取用户信息
     */
    public static UserModule getUserModule(Context mContext) {
        // Reads the application cache, loading it from preferences if needed.
        return ClassRoomApplication.getInstance().getUserModule();
    }

    /**
     * @功能描述：缓存用户信息
     */
    public static void catchUserJsonStr(Context mContext, UserModule mUserModule) {
        // Serialized with Gson into the same JSON string that the other helpers store as the user
        // record.
        Gson gson = new Gson();
        String json = gson.toJson(mUserModule);
        UserSharedPreferences.catchUserBean(mContext,json);
    }

    /**
     * @功能描述：其它平台登录
     */
    public static void otherPlatformLogin(Context mContext, String userSource, String accessToken,
                                          String openId, String UserInfoData) {
        // Empty account and password are stored so a later password login does not reuse old
        // credentials; the third-party source, token and open id are stored in their place.
        AccountLoginPreferences.catchAccount(mContext, "", "");
        AccountLoginPreferences.catchThirdAccount(mContext,userSource, accessToken, openId);
        UserSharedPreferences.catchUserBean(mContext, UserInfoData);
    }

    /**
     * @功能描述：用于新用户注册
     */
    public static void registUser(Context mContext, String UserInfoData) {
        // Same as a third-party login but without third-party fields: account and password are
        // left empty and only the user JSON is kept.
        AccountLoginPreferences.catchAccount(mContext, "", "");
        UserSharedPreferences.catchUserBean(mContext, UserInfoData);
    }

    /**
     * @功能描述：修改密码
     */
    public static void changePassword(Context mContext, String newpassword) {
        // Only the stored password changes; the stored account and user data stay as they were.
        AccountLoginPreferences.catchPassword(mContext,newpassword);
    }

    /**
     * @功能描述：快速登陆
     */
    public static void userQuickLogin(Context mContext, String UserInfoData) {
        // Only the user JSON is stored, so any account and password saved earlier are kept.
        UserSharedPreferences.catchUserBean(mContext, UserInfoData);

    }

    /**
     * @功能描述：登陆
     * @参数：直接缓存账号、密码及用户信息
     */
    public static void userLogin(Context mContext, String account, String password,
                                 String UserInfoData) {
        AccountLoginPreferences.catchAccount(mContext, account, password);
        UserSharedPreferences.catchUserBean(mContext, UserInfoData);

    }

    /**
     * Callback pair for screens that react to a change of user data or to an account switch.
     */
    public interface OnUserInfoListener {

        /**
         * 接口方法() : 变更用户信息
         */
        void onChangeUserInfo();

        /**
         * 接口方法() : 切换账号
         */
        void onSwitchAccount();
    }
}
