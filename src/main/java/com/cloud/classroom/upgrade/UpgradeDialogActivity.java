/*
 * Shows one dialog over an otherwise empty full-screen activity, chosen from the launching
 * Intent's extras. A "message" extra gets a plain notice, and a serialized AppVersionInfo gets an
 * upgrade prompt. Confirming the upgrade either passes the version info on to UpgradeActivity or,
 * on another branch, queues the package in UpgradeDownLoadService through an UpgradeDownLoadBean.
 * Cancelling or pressing back finishes the activity when forceUpgrade is "0" and exits the whole
 * app when it is "1".
 */
package com.cloud.classroom.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melvoza.phone.R;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.UpgradeAppDialog;
import com.cloud.classroom.utils.CommonUtils;

public class UpgradeDialogActivity extends Activity {
    /**
     * Filled only from the "message" extra and stays empty otherwise.
     */
    private String message = "";
    /**
     * Stays null whenever the extras carry "message", so onCreate falls back to the message
     * dialog.
     */
    private AppVersionInfo appVersionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getBundleExtras();
        // An empty full-screen root gives the activity a surface of its own, and a click on it
        // finishes the activity.
        LinearLayout contentView = new LinearLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Exactly one of the two dialogs is created per launch, which onDestroy relies on when it
        // dismisses only one of them.
        if (appVersionInfo != null) {
            showUpgradeAppDialog(appVersionInfo);
        } else {
            showMessageDialog("提示", message);
        }

    }


    private void getBundleExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The checks are exclusive: when both keys are present only "message" is read, and
        // appVersionInfo remains null.
        if (bundle != null && bundle.containsKey("message")) {
            message = bundle.getString("message");
        }else if (bundle != null && bundle.containsKey("AppVersionInfo")) {
            appVersionInfo= (AppVersionInfo) bundle.getSerializable("AppVersionInfo");
        }
    }

    private CommonDialog dilaog;
    /**
     * The dialog has a single OK button whose listener only dismisses it, so the activity itself
     * stays open behind it.
     */
    public void showMessageDialog(String title, String message) {
        dilaog = new CommonDialog(this);
        dilaog.setMsg(message);
        dilaog.setTitle(title);
        dilaog.setShowOkButtonText("确认");
        dilaog.setListener(new CommonDialog.OnCommonDialog() {

            @Override
            public void OnClick(boolean ok, CommonDialog dialog) {
                dialog.dismiss();
            }
        });
        dilaog.show();
    }

    private UpgradeAppDialog upgradeAppDialog;
    public void showUpgradeAppDialog(final AppVersionInfo info) {
        upgradeAppDialog = new UpgradeAppDialog(this);
        upgradeAppDialog.setTitle("更新提示");
        String upgradeMessage = "";
        String summary = CommonUtils.nullToString(info.getSummary());
        // Only a non-empty summary is appended, after a colon and newline. For example, version
        // "2.1" with summary "fixes" gives 发现新的版本(2.1):\nfixes, while an empty summary gives just
        // 发现新的版本(2.1).
        if (!summary.equals("")) {
            upgradeMessage = ":\n" + summary;
        }
        upgradeAppDialog.setMsg("发现新的版本(" + info.getVersion() + ")" + upgradeMessage);
        upgradeAppDialog.setOkButtonText("下载安装");
        upgradeAppDialog.setCancletext("取消");
        // The dialog is not cancelable, so the only ways out are the two buttons and the key
        // listener below.
        upgradeAppDialog.setCancelable(false);
        upgradeAppDialog.setListener(new UpgradeAppDialog.OnUpgradeAppDialog() {

            @Override
            public void OnClick(boolean ok, UpgradeAppDialog dialog) {
                if (ok) {
                    dialog.dismiss();
                    if(info.equals("0")){
                        startService(info);
                        finish();
                    }else {
                        // Passes the same AppVersionInfo on under the "AppVersionInfo" key, then
                        // finishes so this activity does not remain underneath UpgradeActivity.
                        Intent intent=new Intent(UpgradeDialogActivity.this,UpgradeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AppVersionInfo",info);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Only the values "0" and "1" are handled, and any other forceUpgrade value
                    // leaves the dialog showing.
                    if (info.getForceUpgrade().equals("0")) {
                        dialog.dismiss();
                        finish();
                    } else if (info.getForceUpgrade().equals("1")) {
                        CommonUtils.showShortToast(UpgradeDialogActivity.this,
                                "必须更新到新版本后才能继续使用");
                        dialog.dismiss();
                        //如果强制更新，点击取消退出app
                        ClassRoomApplication.getInstance().exitApp(UpgradeDialogActivity.this, true);
                    }
                }
            }
        });
        upgradeAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled per forceUpgrade in the same way as the cancel button. The
                // listener returns false in every case, so it never reports the key as consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (info.getForceUpgrade().equals("1")) {
                        CommonUtils.showShortToast(UpgradeDialogActivity.this,
                                "必须更新到新版本后才能继续使用");
                        upgradeAppDialog.dismiss();
                        //如果强制更新，点击后退按钮退出app
                       ClassRoomApplication.getInstance().exitApp(UpgradeDialogActivity.this, true);
                    } else if (info.getForceUpgrade().equals("0")) {
                        upgradeAppDialog.dismiss();
                        finish();
                    }
                }
                return false;
            }
        });
        upgradeAppDialog.show();

    }

    /**
     * Queues the package download in UpgradeDownLoadService, using the app name as the
     * notification title and the launcher drawable as its icon.
     */
    private void startService(AppVersionInfo mAppVersionInfo) {
        final String appName = getResources().getString(
                R.string.app_name);
        Intent it = new Intent(ClassRoomApplication.getInstance(), UpgradeDownLoadService.class);
        it.setAction(UpgradeDownLoadService.ACTION_ADD_TO_DOWNLOAD);
        UpgradeDownLoadBean mUpgradeDownLoadBean = new UpgradeDownLoadBean(mAppVersionInfo.getSourceUrl(), "upgrade.apk", appName, UpgradeActivity.RootFilePath);//将下载文件保存文件夹设置为跟目录下
        mUpgradeDownLoadBean.setLocalIconResourceId(com.melvoza.phone.R.drawable.ic_launcher3);
        it.putExtra(UpgradeDownLoadService.EXTRA_DOWNLOAD_DATA, mUpgradeDownLoadBean);
        startService(it);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // At most one dialog was created in onCreate, so dismissing whichever exists keeps no
        // dialog window attached to the destroyed activity.
        if(dilaog!=null){
            dilaog.dismiss();
        }else if (upgradeAppDialog!=null){
            upgradeAppDialog.dismiss();
        }
    }



}
