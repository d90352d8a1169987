/*
 * Refreshes the current user's account data by replaying the saved login in the background. QQ
 * users, whose userSource is "qq", go through the third-party login entry with the stored source,
 * access token and open id. Other users log in again by level: "2" uses quick login with the user
 * id, and "1" uses account and password. A reply with resultCode "0" is passed whole to
 * UserAccountManage.sendUpdataAccountBroadcast.
 */
package com.cloud.classroom.phone.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.sharedpreferences.AccountLoginPreferences;

import org.json.JSONObject;

/**
 * 后台更新个人信息:普通账号和QQ登录
 */

public class UpdateUserInfomationService extends IntentService {

	public UpdateUserInfomationService() {
		super("UpdateUserInfomationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		UserModule mUserModule = UserAccountManage.getUserModule(this);
		// Precondition: a non-empty user id; without it no request is made.
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			return;
		}
		try {
			// Stays "" when the level is neither "1" nor "2"; parsing "" then throws, the catch
			// prints it, and nothing is broadcast.
			String returnData="";
			// The isEmpty check comes before equals, so a null source falls through to the account
			// and password branch.
			if (!TextUtils.isEmpty(mUserModule.getUserSource())&&mUserModule.getUserSource().equals("qq")) {
				// The QQ credentials come from AccountLoginPreferences, not from the user module.
				String userSource=AccountLoginPreferences.getUserSource(UpdateUserInfomationService.this);
				String accessToken=AccountLoginPreferences.getAccessToken(UpdateUserInfomationService.this);
				String openId=AccountLoginPreferences.getOpenId(UpdateUserInfomationService.this);
				returnData= GetWebData.getUserInfoByThirdLoginEntry(UpdateUserInfomationService.this,userSource, accessToken, openId);
			}else {
				String account=AccountLoginPreferences.getAccount(UpdateUserInfomationService.this);
				String password=AccountLoginPreferences.getPassword(UpdateUserInfomationService.this);
				if (mUserModule.getUserLevel().equals("2")) {
					returnData = GetWebData.UserQuickLogin(UpdateUserInfomationService.this, account, password, mUserModule.getUserId());
				}else if (mUserModule.getUserLevel().equals("1")) {
					returnData = GetWebData.getUserInfoByLoginEntry(UpdateUserInfomationService.this, account, password);
				}
			}
			JSONObject jsonObject = new JSONObject(returnData.toString());
			String resultCode = jsonObject.optString("resultCode");
			// Only a success code forwards the raw reply; other codes are dropped silently.
			if (resultCode.equals("0")) {
				UserAccountManage.sendUpdataAccountBroadcast(UpdateUserInfomationService.this, returnData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
