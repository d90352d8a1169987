/*
 * Asks the server whether a newer app version exists and opens UpgradeDialogActivity with the
 * answer. startUpdate reads the installed versionName, cancels any unfinished earlier check and
 * starts a GetNewVersionTask. The task fetches the response off the UI thread, parses its
 * sourceInfo into an AppVersionInfo and compares versions with compareVersionNames. Back on the UI
 * thread, a newer version always opens the dialog with the version info. Other outcomes open it
 * with a message only for manual checks, so an automatic check that finds nothing stays silent.
 */
package com.cloud.classroom.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 描述: 检测服务器端是否有新的版本
 */
public class CheckAppUpdate {

    /**
     * Passed as startUpdate's updateType; the automatic mode shows no progress dialog and reports
     * only an available update.
     */
    public static final int UPDATE_AUTO = 0;

    public static final int UPDATE_MANUAL = 1;

    public static final String appCode = "xykt-pt004";// 应用码
    
    private Activity activity;

    private String currentVersionName;

    private GetNewVersionTask mGetNewVersionTask;

    private int mUpdateType = UPDATE_AUTO;

    public CheckAppUpdate(Activity activity) {
        super();
        this.activity = activity;
    }


    /**
     * 
     * 功能描述: 缓存更新的版本信息<br/>
     * 
     * @param version
     */
    public static void setAppUpgradeVersion(
            String version) {
        // The preference is written through whichever activity the application reports as current;
        // if there is none, the version is not stored.
        Activity activity = ClassRoomApplication.getInstance().currentActivity();
        if (activity != null) {
            SharedPreferences preference = PreferenceManager
                    .getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("upgradeVersion", version);
            editor.commit();
        }
    }

    /**
     * 
     * 启动版本更新
     * 
     * @param updateType 启动检查的方式： CheckAppUpdate.UPDATE_AUTO(自动检查) 或 CheckAppUpdate.UPDATE_MANUAL(手动检查)
     */
    public void startUpdate(int updateType) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    activity.getPackageName(), 0);
            currentVersionName = packageInfo.versionName;
            // A check still pending or running is cancelled so that only the newest task delivers
            // a result; cancel(true) may also interrupt its background thread.
            if (mGetNewVersionTask != null
                    && mGetNewVersionTask.getStatus() != AsyncTask.Status.FINISHED) {
                mGetNewVersionTask.cancel(true);

            }
            // Set before the task starts because onPreExecute and onPostExecute read it to decide
            // on the progress dialog and on messages.
            mUpdateType = updateType;
            mGetNewVersionTask = new GetNewVersionTask();
            mGetNewVersionTask.execute();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted version strings segment by segment and pads the shorter one with "0".
     * Segments are compared numerically when both parse as longs and as text otherwise. The result
     * is negative, zero or positive as a is lower, equal or higher. Example: "1.2" against "1.10"
     * finds 1 equal and then 2 below 10, giving a negative result; "1.2" against "1.2.0" pads to 0
     * equal 0 and returns 0.
     */
    private static int compareVersionNames(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                // A segment that is not a number, including an empty one, falls back to string
                // order; for example "2a" against "10" gives a positive result, because '2' sorts
                // after '1'.
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    class GetNewVersionTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog dialog;

        private AppVersionInfo info = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 手动更新的时候，显示进度
            if (mUpdateType == UPDATE_MANUAL) {
                dialog = ProgressDialog.show(activity, "提示", "请稍后...");
                dialog.setCancelable(true);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                
                // Any exception in this block, including a null or non-JSON response, ends the
                // check with false, and info may stay null.
                String returnData = GetWebData.updateAppStatus(activity, appCode);
          
                JSONObject jsonObject = new JSONObject(returnData.toString());
                String resultCode = jsonObject.optString("resultCode");
                String sourceInfo = jsonObject.optString("sourceInfo");
                
                // Only resultCode "0" parses the info; any other code returns false with info left
                // null, which a manual check reports as a failure.
                if (resultCode.equals("0")) {
                    Gson gson = new Gson();
                    info = gson.fromJson(sourceInfo, AppVersionInfo.class);
                    // Returns true only when the installed version is strictly lower. An equal or
                    // higher version, or an unknown current version, marks the info "disable"
                    // instead.
                    if(info != null && currentVersionName!=null && compareVersionNames(currentVersionName, info.getVersion()) < 0){
                        info.setResult("enable");   
                      return true;
                    }else{
                        info.setResult("disable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null) {
                dialog.dismiss();
            }

            Intent intent = new Intent(activity, UpgradeDialogActivity.class);
            Bundle bundle = new Bundle();

            if (result) {
                bundle.putSerializable("AppVersionInfo", info);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }else if(mUpdateType == UPDATE_MANUAL){
                String message = "";
                // "disable" means the server answered and the installed version is current, so
                // that version is cached. A network error, a non-zero resultCode or a parse
                // failure all show the failure message.
                if(info != null && info.result!=null && info.result.equals("disable")){
                    message = "当前版本为最新版本";
                    CheckAppUpdate.setAppUpgradeVersion(info.getVersion());
                }else {
                    message = "更新失败，请稍后再试";
                }
                bundle.putSerializable("message", message);
                intent.putExtras(bundle);
                activity.startActivity(intent); 
            }
           

        }
    }
}
