/*
 * Splash screen that works out how the app was opened, records launch data and, after a short
 * delay, routes to the next screen. onCreate notes a push-notification tap, hands any incoming
 * data Uri to the application object, reads a push bean from the intent extras, checks the app
 * signature and debug flag, and posts a delayed message to itself. When that message arrives,
 * handleMessage bumps a launch counter kept in preferences. It then opens either the advertising
 * pager or the home screen with the push bean, and finishes.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.mobstat.BaiduStatistics;
import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.PushMessageBean;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.MD5Util;
import com.melvoza.phone.MyPushMessageReceiver;
import com.melvoza.phone.R;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.Iterator;
import java.util.List;

/**
 * Name：WelcomeActivity Description：启动
 */
public class WelcomeActivity extends BaseActivity implements Handler.Callback {

    private Handler mHandler;

    /**
     * Splash delay in milliseconds before handleMessage routes onward.
     */
    private final long delayMillis = 1500;

    /**
     * Push payload read from the launching intent in getBundleExtras; when the intent carried none
     * it stays null and the next screen gets an empty bundle.
     */
    private PushMessageBean mPushMessageBean;

    private ImageView welecomeIcon;

    private String iconTag = "";
    /**
     * Private preferences file named "phone", holding the startNumber launch counter.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("推送测试", "打开welcomeActivity，然后判断是否从推送通知栏打开");
        // Non-null only when the activity was started by tapping a push notification; paired with
        // onActivityStoped in onPause.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            Log.v("推送测试", "是从推送通知栏打开");
            Log.v("推送测试", "如果有面板存在则关闭当前的面板");
            boolean isHomeExist = ClassRoomApplication.getInstance()
                    .isHomeActivityExist();
            if (isHomeExist) {
                Log.v("推送测试", "存在HomeAcitivty，关闭当前的面板");
                // finish() only schedules the close, so the rest of onCreate still runs, including
                // posting the delayed navigation message.
                finish();
            } else {
                Log.v("推送测试", "不存在HomeAcitivty，什么都不做");
            }
        }

        // 获取外部数据
        Uri dataStringUri = getIntent().getData();
        if (dataStringUri != null) {
            Log.v("welcome", getIntent().getDataString());
        }
        // Handed to the application object whether or not the intent carried a Uri.
        ClassRoomApplication.getInstance()
                .setDataStringUri(dataStringUri);  //保存在Application里面


        setContentView(R.layout.welcome_activity);

        getBundleExtras();

        ClassRoomApplication.getInstance().initImportantParams(this);
        mHandler = new Handler(this);
        // Message 0 reaches handleMessage after delayMillis, and the splash stays visible until
        // then.
        mHandler.sendEmptyMessageDelayed(0, delayMillis);

        // An empty result means the signature matched and this is not a debug build, so no toast
        // is shown.
        String tip = checkAppImportantPararms();
        if (!TextUtils.isEmpty(tip)) {
            CommonUtils.showShortToast(this, tip);
        }

        // 设置用户信息，开始使用
        BaiduStatistics.startStatisticsService(this, getUserModule());

        welecomeIcon = (ImageView) findViewById(R.id.welcome_image);

        // The tag set on the welcome image in the layout becomes the device type; the cast expects
        // a String or null.
        iconTag = (String) welecomeIcon.getTag();

        ClassRoomApplication.getInstance().setDeviceType(iconTag);

        preferences = getSharedPreferences("phone", MODE_PRIVATE);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.v(MyPushMessageReceiver.TAG, "WelcomeActivity--onNewIntent");
        // Only later getIntent calls see the new intent; the push bean and data Uri read in
        // onCreate are not re-read.
        setIntent(intent);
    }

    private void getBundleExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(PushMessageBean.className)) {
                mPushMessageBean = (PushMessageBean) intent
                        .getSerializableExtra(PushMessageBean.className);

            }
        }

    }

    /**
     * Copies the stored push bean into the caller's bundle; does nothing if either is null.
     */
    public void putPushMessageExtras(Bundle bundle) {
        if (bundle != null && mPushMessageBean != null) {
            bundle.putSerializable(PushMessageBean.className, mPushMessageBean);
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Removes the pending delayed message so navigation cannot fire after release.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * 检查重要的一些参数是否正确
     */
    private String checkAppImportantPararms() {
        String currentPakName = CommonUtils.getPackageName(this);

        String currSginCodes = getPackageNameSign(currentPakName);
        String signaturesFinal = ApplicationConfig.appSginCodes;

        StringBuffer errorMessage = new StringBuffer();

        if (!currSginCodes.equals(signaturesFinal)) {
            errorMessage.append("签名冲突");
        }

        // A debug build adds its note; with a mismatch the two join, e.g. "签名冲突" plus "的内部测试版本"
        // gives "签名冲突的内部测试版本".
        if (ClassRoomApplication.getInstance().isDebug()) {
            // 包含debug版本

            if (TextUtils.isEmpty(errorMessage.toString())) {
                errorMessage.append("内部测试版本");
            } else {
                errorMessage.append("的内部测试版本");
            }
        }
        return errorMessage.toString();
    }

    /**
     * 获取应用的签名
     *
     * @param packerName 当前应用的包名
     * @return 签名的MD5值，未找到该包时为null
     */
    private String getPackageNameSign(String packerName) {
        PackageManager pm = getPackageManager();
        // Scans every installed package with signatures loaded and stops at the one whose name
        // equals packerName.
        List<PackageInfo> apps = pm
                .getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();

        while (iter.hasNext()) {
            PackageInfo packageinfo = iter.next();
            String packageName = packageinfo.packageName;

            if (!packerName.equals(packageName)) {
                continue;
            }
            String packageSign = "";
            // Joins each signature's character form in array order, then hashes the whole string
            // once, so a multi-signer package yields a single MD5.
            for (Signature signature : packageinfo.signatures) {
                packageSign += signature.toCharsString();
            }
            packageSign = MD5Util.getMD5Code(packageSign);
            LogUtil.v(packageSign);
            return packageSign;
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the push library's activity tracking begun by onActivityStarted in onCreate.
        XGPushManager.onActivityStoped(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = new Bundle();
        if (mPushMessageBean != null) {
            bundle.putSerializable(PushMessageBean.className, mPushMessageBean);
        }

        // The counter reads -1 when absent, so the first launch stores 0. Counts 0, 3, 6 open the
        // advertising pager, and counts 1, 2, 4, 5 open home.
        int number = preferences.getInt("startNumber", -1);
        number++;

        editor = preferences.edit();
        editor.putInt("startNumber", number);
        // commit() writes synchronously, so the counter is saved before the activity finishes.
        editor.commit();

        if (number % 3 == 0) {
            openActivity(AdvertisingViewPagerActivity.class, bundle);
            finish();
        } else {
            openActivity(HomeActivity.class, bundle);
            finish();
        }
        return false;
    }
}
