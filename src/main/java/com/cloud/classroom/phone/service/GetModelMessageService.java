/*
 * Fetches the signed-in user's home-page counters from the server on the IntentService worker
 * thread and broadcasts them. The request carries the user id and an app code derived from the
 * package name. The reply's "homePageInfo" JSON object is read into five counts, with -1 mapped to
 * 0, and packed into a ModelNumberBean. That bean is broadcast under ModelAction only when
 * "resultCode" is "0". A missing user, an empty id, an empty reply or any exception ends the work
 * without a broadcast.
 */
package com.cloud.classroom.phone.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ModelNumberBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;

import org.json.JSONObject;

/**
 * 获取模块数据
 */

public class GetModelMessageService extends IntentService {

	/**
	 * Key names for the counters; VoteNums and SurveyNums are also the JSON keys read from the
	 * reply below.
	 */
	public static final String ReplyMeInfoNums = "ReplyMeInfoNums";
	public static final String LookTaskNums = "LookTaskNums";
	public static final String NoReadPublishInfoStuatsNums = "noReadPublishInfoStuatsNums";
	public static final String VoteNums = "voteNum";
	public static final String SurveyNums = "surveyNum";
	/**
	 * Action of the result broadcast, so receivers must register for exactly this string to get
	 * the counts.
	 */
	public static final String ModelAction = "com.cloud.classroom.service.model.GetModelMessageService";

	public GetModelMessageService() {
		// The name given to super labels the IntentService's worker thread.
		super("GetHomeModleMessageService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.v("GetHomeModleMessageService,onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.v("GetHomeModleMessageService,onBind");
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.v("GetHomeModleMessageService,onCreate");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.v("GetHomeModleMessageService   Start");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.v("GetHomeModleMessageService   onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Precondition: a stored user with a non-empty id; otherwise no request is made.
		UserModule mUserModule = UserAccountManage.getUserModule(this);
		if (mUserModule == null) {
			return;
		}
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			return;
		}

		try {
			String packageName = CommonUtils.getPackageName(this);
			String appCode = ApplicationConfig.getPackageCode(packageName);
			// Blocking network call, allowed here because onHandleIntent runs off the main thread.
			String returnData = GetWebData.getHomeModleNumberMessage(this,
					mUserModule.getUserId(), appCode);
			if (!TextUtils.isEmpty(returnData)) {
				JSONObject jsonDataObject = new JSONObject(returnData
						.toString());
				// optString yields "" when the key is absent, so resultCode.equals below cannot
				// throw.
				String resultCode = jsonDataObject.optString("resultCode");
				String homePageInfo = jsonDataObject.optString("homePageInfo");
				if (!TextUtils.isEmpty(homePageInfo)) {
					JSONObject jsonObject = new JSONObject(homePageInfo);
					// optInt gives 0 for a missing key and -1 is folded to 0, e.g.
					// {"replyMeInfoNums":-1,"lookTaskNums":3} yields 0 and 3, and the three absent
					// counts are 0.
					int replyMeInfoNums = jsonObject
							.optInt("replyMeInfoNums");
					if (replyMeInfoNums == -1) {
						replyMeInfoNums = 0;
					}
					int lookTaskNums = jsonObject.optInt("lookTaskNums");
					if (lookTaskNums == -1) {
						lookTaskNums = 0;
					}
					int noReadPublishInfoStuatsNum = jsonObject
							.optInt("noReadPublishInfoStuatsNum");
					if (noReadPublishInfoStuatsNum == -1) {
						noReadPublishInfoStuatsNum = 0;
					}
					int voteNum = jsonObject.optInt(VoteNums);
					if (voteNum == -1) {
						voteNum = 0;
					}
					int surveyNum = jsonObject.optInt(SurveyNums);
					if (surveyNum == -1) {
						surveyNum = 0;
					}
					ModelNumberBean mModelNumberBean = new ModelNumberBean(
							replyMeInfoNums, lookTaskNums,
							noReadPublishInfoStuatsNum, voteNum, surveyNum);
					// The bean is built regardless, but it is broadcast only on the success code
					// "0".
					if (resultCode.equals("0")) {
						Intent it = new Intent(ModelAction);
						Bundle bundle = new Bundle();
						// Receivers read the bean back with getSerializable("ModelNumberBean").
						bundle.putSerializable("ModelNumberBean",
								mModelNumberBean);
						it.putExtras(bundle);
						sendBroadcast(it);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback shape for code that wants the finished counts delivered directly instead of by
	 * broadcast.
	 */
	public interface OnModleMessageListener {
		public void OnModleNumFinish(ModelNumberBean mModelNumberBean);
	}

}
