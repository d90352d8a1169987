/*
 * Stores login credentials in the private preferences file "account": the app's own account and
 * password, or a third-party login's source, access token and openid, each under its own key.
 * Write methods open the file, put their keys through one editor and commit, so all keys of one
 * call land together. Read methods return the stored string, or "" when the key is missing.
 * Exceptions in any method are printed and swallowed, so a failed read also yields "". Both login
 * kinds share the file, and only clearAccount removes either of them, wiping both at once.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 帐号和密码登录偏好设置类
 */
public class AccountLoginPreferences {

    /**
     * The file name and the account key are both "account"; a file name and a key are separate
     * namespaces, so sharing the text causes no clash.
     */
    public static final String preferencesName = "account";//名称

    public static final String Account = "account";//账号

    public static final String PASSWORD = "password";//密码

    public static final String AccessToken = "access_token";//第三方的Token

    public static final String OpenId = "openid";//第三方的id

    public static final String UserSource = "user_source";//用户来源

    /**
     * 保存帐号信息
     *
     * @param context
     * @param account  帐号
     * @param passwrod 密码
     */
    public static void catchAccount(Context context, String account, String passwrod) {
        // Only the account and password keys are written; any third-party source, token or openid
        // saved earlier stays in the file.
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(Account, account);
            editor.putString(PASSWORD, passwrod);
            // commit writes to disk before returning, so a getter called right after sees the new
            // values.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存第三方帐号的信息
     *
     * @param context
     * @param userSource  帐号来源 ，例如新浪微博／ QQ
     * @param accessToken 第三方的token,在下次登录时用作登录验证
     * @param openid      第三方id,在下次登录时用作登录验证
     */
    public static void catchThirdAccount(Context context, String userSource, String accessToken, String openid) {
        // Writes the three third-party keys together; an account and password saved earlier are
        // left in place, so both kinds can be present at once.
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(UserSource, userSource);
            editor.putString(AccessToken, accessToken);
            editor.putString(OpenId, openid);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存密码
     *
     * @param context
     * @param passwrod 密码
     */
    public static void catchPassword(Context context, String passwrod) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Replaces only the password; the stored account and the third-party keys are kept.
            editor.putString(PASSWORD, passwrod);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空帐号信息
     *
     * @param context
     */
    public static void clearAccount(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            // clear empties the whole "account" file, removing the password and the third-party
            // source, token and openid as well as the account.
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到帐号|手机号
     *
     * @param context
     * @return
     */
    public static String getAccount(Context context) {

        String account = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // An empty string means no account has been saved or the file was cleared.
            account = preferences.getString(Account, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;
    }


    /**
     * 得到密码
     *
     * @param context
     * @return
     */
    public static String getPassword(Context context) {
        String password = "";
        try {

            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // Same "" default as getAccount, so callers cannot tell a missing password from an
            // empty one that was saved.
            password = preferences.getString(PASSWORD, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return password;
    }

    /**
     * 得到第三方的token
     *
     * @param context
     * @return
     */
    public static String getAccessToken(Context context) {
        String accessToken = "";
        try {

            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            accessToken = preferences.getString(AccessToken, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * 得到第三方的openID
     *
     * @param context
     * @return
     */
    public static String getOpenId(Context context) {
        String openid = "";
        try {

            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            openid = preferences.getString(OpenId, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openid;
    }

    /**
     * 得到登录的来源
     *
     * @param context
     * @return
     */
    public static String getUserSource(Context context) {
        String userSource = "";
        try {

            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            userSource = preferences.getString(UserSource, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userSource;
    }

}
