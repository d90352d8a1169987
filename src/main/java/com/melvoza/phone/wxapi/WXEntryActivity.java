/*
 * Receives WeChat SDK callbacks. On creation it looks up the WeiXin app id and secret for this
 * package, creates and registers the API object, then hands the launching intent to the SDK, which
 * calls back onReq or onResp on this activity. A response becomes a long toast for success,
 * cancel, denial or an unknown error, and then the activity finishes. Intents delivered later to
 * the running instance go through the same handler.
 */
package com.melvoza.phone.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.otherplatform.OtherPlatform;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private final String title = "知行云";

	private final String message = "我正在使用知行云,感觉挺不错的,大家一起来用吧! "
			+ "我正在使用知行云,感觉挺不错的,大家一起来用吧!";

	private final String url = "http://www.zhixingyun.example/index.html";
	private IWXAPI iWXApi;
	public static final String Token = "token";
	public static final String OpenId = "OpenId";
	public static String OperateType = "OperateType";
	public static String WXOAuthAction = "WXOAuth";
	public static String WXOAuthFailAction = "WXOAuthFailAction";
	public static int LoginIn = 1;
	public static int ShareToWeixin = 2;
	public static int ShareToTimeLine = 3;
	/**
	 * Mutable static shared by all instances, -1 until some code assigns it.
	 */
	public static int operateType = -1;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private String platformAppId = "";
	private String platformAppSecret = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxentry);
		String packageName = CommonUtils.getPackageName(this);
		// Both credentials are chosen by the running package name through ApplicationConfig.
		platformAppId = ApplicationConfig.getAppId(packageName, OtherPlatform.WeiXin);
		platformAppSecret = ApplicationConfig.getAppSecret(packageName, OtherPlatform.WeiXin);
		// The API object must exist and be registered before handleIntent, which dispatches to
		// onReq or onResp on this instance.
		iWXApi = WXAPIFactory.createWXAPI(this, platformAppId, false);
		iWXApi.registerApp(platformAppId);
		iWXApi.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return this newest intent rather than the one that first
		// started the activity.
		setIntent(intent);
		iWXApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		switch (baseReq.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		// For example, ERR_USER_CANCEL selects errcode_cancel, and any code not listed falls
		// through to errcode_unknown.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// The activity closes after every response, whatever its outcome.
		finish();
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}
}
