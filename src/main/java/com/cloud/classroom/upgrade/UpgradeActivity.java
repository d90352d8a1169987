/*
 * Downloads the installer package named in the passed AppVersionInfo to a fixed file on external
 * storage and hands it to the system installer. onCreate reads the info and sets up the views. A
 * background thread then removes any old file and posts a message whose handling starts the
 * download about 100 ms later. loadState drives the single button: start or retry, ask to cancel,
 * or install. When the user gives up or installation starts, forceUpgrade "1" shuts the whole app
 * down, while "0" only closes this screen.
 */
package com.cloud.classroom.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.download.AsyncHttpClient;
import com.cloud.classroom.download.FileHttpResponseHandler;
import com.cloud.classroom.http.NetWorkHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.io.File;

/**
 * 描述: 下载并安装新版本
 */

public class UpgradeActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback {
    /**
     * initAPKFile deletes this file before each download and setup installs from the same path.
     */
    public static final String mFileName = "upgrade.apk";

    public static final String RootFilePath = Environment.getExternalStorageDirectory().getPath() + "/download";

    private Context mContext;

    private AppVersionInfo mAppVersionInfo;

    private Button upgradeButton;

    private TextView upgradeTitle;

    private TextView upgradePercent;

    private TextView upgradeInfo;

    // 状态1：可以取消下载，2：下载完成，安装，0：可以重新下载

    private FileHttpResponseHandler fHandler;

    private AsyncHttpClient mAsyncHttpClient;

    /**
     * Changed only by the download callbacks and initView, and read by onClick to choose what the
     * button does.
     */
    private int loadState = 0;

    private ProgressBar progressBar = null;

    /**
     * Created during field setup on the main thread, so messages are handled there through
     * handleMessage; message 0 means start the download.
     */
    private Handler handler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.comm_upgrade);
        // getBundleExtras must run before initView, which reads the version from mAppVersionInfo
        // for the title.
        getBundleExtras();
        initView();
        initAPKFile();

    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("AppVersionInfo")) {
            mAppVersionInfo = (AppVersionInfo) bundle
                    .getSerializable("AppVersionInfo");
        } else {
            finish();
        }

    }

    private void initView() {

        progressBar = (ProgressBar) findViewById(R.id.upgrade_pb);
        upgradeTitle = (TextView) this.findViewById(R.id.upgrade_title);
        upgradePercent = (TextView) this.findViewById(R.id.upgrade_percent);
        upgradeInfo = (TextView) this.findViewById(R.id.upgrade_info);
        upgradeButton = (Button) this.findViewById(R.id.upgradeBtn);
        upgradeButton.setOnClickListener(this);
        progressBar.setMax(100);
        // Starts in state 0 with the download label; the automatic start moves it to 1 once the
        // download reports its start.
        loadState = 0;
        upgradeButton.setText("下载");
        String appName = this.getResources()
                .getString(R.string.app_name);
        upgradeTitle.setText(appName + "(版本：" + mAppVersionInfo.getVersion()
                + ")");

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 
     * 功能描述: 初始化APK文件 <br/>
     */
    private void initAPKFile() {
        // The file work runs off the UI thread, and the start message is sent only after the old
        // file is gone, so the download never races the deletion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(RootFilePath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File file = new File(folder.getAbsoluteFile() + File.separator
                        + mFileName);
                if (file.exists()) {
                    // 文件存在，则删除文件
                    file.delete();
                }
                // The 100 ms delay leaves time for a button press; onClick removes this pending
                // message when the user starts the download first, so only one download begins.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }).start();
    }

    /**
     * Each call builds a new client and a new handler and replaces fHandler, so a retry runs as a
     * fresh request. The callbacks keep loadState and the button label in step with the download.
     */
    private void downloadFile() {
        mAsyncHttpClient = new AsyncHttpClient();
        fHandler = new FileHttpResponseHandler(RootFilePath,
                mFileName) {
            @Override
            public void onProgress(long totalSize, long currentSize,
                    long speed) {
                loadState = 1;
                upgradeButton.setText("取消");
                changeProgress(totalSize, currentSize);
            }

            @Override
            public void onStart() {
                loadState = 1;
                upgradeButton.setText("取消");

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(Throwable error, String strMsg) {
                loadState = 0;
                upgradeFaileDialog();
            }

            // Success launches the installer at once through setup, then sets state 2 so the
            // button can open the installer again if this screen remains.
            @Override
            public void onSuccess(byte[] binaryData) {
                setup();
                loadState = 2;
                upgradeButton.setText("安装");
            }
        };

        mAsyncHttpClient.download(mAppVersionInfo.getSourceUrl(), fHandler);

    }

    /**
     * The message depends on connectivity: with no network it names the connection, otherwise it
     * prompts a retry. Retry clears the interrupt flag and starts a new download. Cancel leaves
     * according to forceUpgrade, and for any other value the dialog just closes.
     */
    protected void upgradeFaileDialog() {
        String failMsg = "软件下载失败，是否重试?";
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            failMsg = "网络连接失败,请稍后重试";
        }
        AlertDialog.Builder dilaog = new AlertDialog.Builder(this);
        dilaog.setMessage(failMsg);
        dilaog.setTitle("提示");
        dilaog.setPositiveButton("重试",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fHandler.setInterrupt(false);
                        downloadFile();

                    }
                });
        dilaog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fHandler.setInterrupt(false);

                        if (mAppVersionInfo.getForceUpgrade().equals("0")) {
                            dialog.dismiss();
                            finish();
                        } else if (mAppVersionInfo.getForceUpgrade().equals(
                                "1")) {
                            dialog.dismiss();
                            CommonUtils.showShortToast(mContext, "必须更新到新版本后才能继续使用");
                            // 关闭所有activity
                            ClassRoomApplication.getInstance().exitApp(UpgradeActivity.this, true);
                        }

                    }
                });
        dilaog.create();
        dilaog.show();

    }

    /**
     * Shown by the back key or by the button while downloading. Confirming flags the running
     * download to stop, then leaves according to forceUpgrade. The negative button only closes the
     * dialog and lets the download go on.
     */
    protected void cancelUpgradeFaileDialog() {
        AlertDialog.Builder dilaog = new AlertDialog.Builder(this);
        dilaog.setMessage("您确定要取消更新吗？");
        dilaog.setTitle("提示");
        dilaog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // fHandler is still null if the user confirms before the delayed start has
                        // created it.
                        if (fHandler != null) {
                            fHandler.setInterrupt(true);
                        }
                        if (mAppVersionInfo.getForceUpgrade().equals("0")) {
                            dialog.dismiss();
                            finish();
                        } else if (mAppVersionInfo.getForceUpgrade().equals(
                                "1")) {
                            dialog.dismiss();
                            CommonUtils.showShortToast(mContext, "必须更新到新版本后才能继续使用");
                            // 关闭所有activity
                            ClassRoomApplication.getInstance().exitApp(UpgradeActivity.this, true);
                        }

                    }
                });
        dilaog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        dilaog.create();
        dilaog.show();

    }

    private void changeProgress(long totalSize, long totalReadSize) {
        // Multiplying before dividing keeps integer precision: 3,000,000 of 12,000,000 bytes gives
        // 25. A value of 0 shows the preparing text, 1 to 99 show the percentage, and 100 shows
        // the finishing text.
        int progressAmount = (int) (totalReadSize * 100 / totalSize);
        String progressStr;

        if (progressAmount > 0 && progressAmount < 100) {
            progressStr = "正在下载更新包" + progressAmount + "%";
        } else if (progressAmount == 100) {
            progressStr = "下载更新包完成,正在安装请稍后...";
        } else {
            progressStr = "正在准备下载更新包";
        }
        upgradePercent.setText(progressStr);
        progressBar.setProgress(progressAmount);

        String fileSie = "安装包大小:";
        upgradeInfo.setText(fileSie + CommonUtils.convertStorage(totalSize));
    }

    public void setup() {
        // ACTION_VIEW with the package-archive MIME type opens the installer. The new-task flag
        // lets it run in its own task while this activity closes or the app exits.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                Uri.fromFile(new File(RootFilePath + File.separator
                        + mFileName)),
                "application/vnd.android.package-archive");
        startActivity(intent);

        if (this.mAppVersionInfo.getForceUpgrade().equals("1")) {
            // 关闭所有activity
            ClassRoomApplication.getInstance().exitApp(UpgradeActivity.this, true);
        } else if (this.mAppVersionInfo.getForceUpgrade().equals("0")) {
            finish();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly; in every state it opens the cancel confirmation instead.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelUpgradeFaileDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgradeBtn:
                // State 2 reinstalls and state 1 asks to cancel. In state 0 with no handler yet,
                // the pending delayed start is dropped before downloading now.
                if (loadState == 2) {
                    setup();
                } else if (loadState == 1) {
                    cancelUpgradeFaileDialog();
                } else if (loadState == 0 && fHandler == null) {
                    handler.removeMessages(0);
                    downloadFile();
                } else if (loadState == 0) {
                    upgradeFaileDialog();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message starts a download; the class only ever sends message 0.
        downloadFile();
        return false;
    }

    @Override
    public void onReceiver(Intent intent) {
    }

    @Override
    public void releaseResources() {
        // Removes a pending delayed start and flags any running download to stop.
        handler.removeMessages(0);
        if (fHandler != null) {
            fHandler.setInterrupt(true);
        }
    }

}
