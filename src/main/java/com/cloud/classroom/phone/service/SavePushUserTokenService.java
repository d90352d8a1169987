/*
 * Uploads the push token saved in preferences for the logged-in user on the IntentService worker
 * thread. It returns early when the token or the user id is empty. It sends both to the server,
 * logs the reply's message and reads its resultCode. Nothing is stored or broadcast afterwards,
 * and exceptions are only printed.
 */
package com.cloud.classroom.phone.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.sharedpreferences.PushUserTokenPreferences;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;

import org.json.JSONObject;

public class SavePushUserTokenService extends IntentService {

	public SavePushUserTokenService() {
		super("SavePushUserTokenService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.v("SavePushUserTokenService,onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.v("SavePushUserTokenService,onBind");
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.v("SavePushUserTokenService,onCreate");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.v("SavePushUserTokenService   Start");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.v("SavePushUserTokenService   onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Both values are read before any check; the token check comes first, so an empty token
		// stops the work before the user id is touched.
		String userToken = PushUserTokenPreferences.getUserToken(SavePushUserTokenService.this);
		UserModule mUserModule = UserAccountManage.getUserModule(SavePushUserTokenService.this);
		if (TextUtils.isEmpty(userToken)) {
			return;
		}
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			return;
		}
		try {
			// Blocking request, made on the worker thread.
			String returnData = GetWebData.savePushUserToken(SavePushUserTokenService.this, mUserModule.getUserId(), userToken);
			JSONObject jsonObject = new JSONObject(returnData.toString());
			String resultCode = jsonObject.optString("resultCode");
			String message = jsonObject.optString("message");
			// The server's message is only logged; the outcome does not change any local state.
			LogUtil.v(message);
			CommonUtils.nullToString(resultCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
