/*
 * Downloads the upgrade package in the background and then opens the system installer on it. An
 * ACTION_ADD_TO_DOWNLOAD start command carries an UpgradeDownLoadBean. downLoadFile clears any old
 * copy of the file and hands the URL to AsyncHttpClient together with a FileHttpResponseHandler,
 * whose callbacks drive everything after that. Those callbacks refresh one progress notification
 * and broadcast start, finish, error and success actions with the bean attached; on success they
 * also launch the installer before stopping the service. The notification manager obtained in
 * onCreate and the single notification id are shared by every callback and by onDestroy.
 */
package com.cloud.classroom.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.cloud.classroom.download.AsyncHttpClient;
import com.cloud.classroom.download.FileHttpResponseHandler;
import com.melvoza.phone.R;

import java.io.File;

/**
 * 下载服务
 */
public class UpgradeDownLoadService extends Service {

    // 广播action
    public static final String UPGRADE_DOWNLOAD_START_ACTION = "upgrade_download_start_action";// 开始下载

    public static final String UPGRADE_DOWNLOAD_FINISH_ACTION = "upgrade_download_finish_action";// 下载完成

    public static final String UPGRADE_DOWNLOAD_ERROR_ACTION = "upgrade_download_error_action";// 下载出错

    public static final String UPGRADE_DOWNLOAD_STOP_ACTION = "upgrade_download_stop_action";// 下载停止

    public static final String UPGRADE_DOWNLOAD_SCUESS_ACTION = "upgrade_download_scuess_action";// 下载成功

    // 意图action
    public static final String ACTION_ADD_TO_DOWNLOAD = "upgrade_add_to_download";// 添加到下载队列

    // 广播携带数据
    public static final String UPGRADE_DOWNLOAD_URL = "upgrade_download_url";

    public static final String UPGRADE_DOWNLOAD_FILEBEAN = "upgrade_download_filebean";


    // 意图携带数据
    public static final String EXTRA_DOWNLOAD_DATA = "upgrade_downloa_data";



    /**
     * A resource constant reused as the notification id. Every notify and cancel call uses it, so
     * only one download notification exists at a time.
     */
    private static final int UPGRADE_DOWNLOAD_NOTIFY_ID = R.array.Attach_copyDelete; // 通知ID

    private final String TAG = UpgradeDownLoadService.class.getSimpleName();

    /**
     * Set in onCreate, which runs before any onStartCommand, so the callbacks and onDestroy use it
     * without a null check.
     */
    private NotificationManager mNotificationManager = null;

    /**
     * Replaced on every add request, so a new request overwrites the references to the previous
     * client and handler.
     */
    private AsyncHttpClient mAsyncHttpClient;

    private FileHttpResponseHandler fHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result;
        // A null Intent, as on a restart by the system, starts no download and just returns the
        // default result.
        if (null == intent) {
            return super.onStartCommand(intent, flags,
                    startId);
        }
        final String action = intent.getAction();
        Log.v("UpgradeDownLoadService", "DownloadService.onStart - " + action);
        // Any other action falls through to the default result without starting a download.
        if (action.equals(ACTION_ADD_TO_DOWNLOAD)) {
            final UpgradeDownLoadBean entry = (UpgradeDownLoadBean) intent
                    .getSerializableExtra(EXTRA_DOWNLOAD_DATA);
            downLoadFile(entry);
        }
        result = super.onStartCommand(intent, flags, startId);
        return result;
    }

    private void downLoadFile(final UpgradeDownLoadBean entry) {
        // mkdirs creates the folder together with any missing parent folders.
        final File folder = new File(entry.getsFileFolder());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder.getAbsoluteFile() + File.separator
                + entry.getsFileName());
        if (file.exists()) {// 不管文件存不存在,都先删除，再下载
            file.delete();
        }
        mAsyncHttpClient = new AsyncHttpClient();
        fHandler = new FileHttpResponseHandler(entry.getsFileFolder(),
                entry.getsFileName()) {

            @Override
            public void onProgress(long totalSize, long currentSize, long speed) {
                // The percentage is a float product truncated to int: 512 of 2048 bytes gives 25.
                // Anything under 1% stays 0 and keeps the preparing text.
                int progress = (int) (currentSize * 100.0f / totalSize);
                displayNotifcation(entry, progress);
            }

            @Override
            public void onStart() {
                // Shows the notification at 0 before any bytes arrive, then announces the start.
                displayNotifcation(entry, 0);
                sendBroadcast(UpgradeDownLoadService.UPGRADE_DOWNLOAD_START_ACTION,
                        entry);
            }

            @Override
            public void onFinish() {
                sendBroadcast(UpgradeDownLoadService.UPGRADE_DOWNLOAD_FINISH_ACTION,
                        entry);
            }

            // Failure and success both clear the ongoing notification and stop the service, but
            // only success goes on to the installer.
            @Override
            public void onFailure(Throwable error, String strMsg) {
                sendBroadcast(UpgradeDownLoadService.UPGRADE_DOWNLOAD_ERROR_ACTION,
                        entry);
                mNotificationManager
                        .cancel(UPGRADE_DOWNLOAD_NOTIFY_ID);
                stopSelf();
            }

            // Broadcasts success first, then clears the notification and opens the installer on
            // the saved path, and stops the service last.
            @Override
            public void onSuccess(byte[] binaryData) {
                sendBroadcast(UpgradeDownLoadService.UPGRADE_DOWNLOAD_SCUESS_ACTION,
                        entry);
                mNotificationManager
                        .cancel(UPGRADE_DOWNLOAD_NOTIFY_ID);
                setup(entry.getDownLoadFilePath());
                stopSelf();
            }
        };
        Toast.makeText(getApplicationContext(), "开始下载更新包...", Toast.LENGTH_SHORT).show();
        mAsyncHttpClient.download(entry.getDownloadURL(), fHandler);
    }


    /**
     * Opens the system package installer through a file Uri with the package-archive MIME type.
     * FLAG_ACTIVITY_NEW_TASK is needed because a Service has no activity task to start into.
     */
    public void setup(String filePath) {
        Toast.makeText(getApplicationContext(), "更新包下载成功", Toast.LENGTH_SHORT)
                .show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling here covers a service stopped mid-download, since the notification is ongoing
        // and cannot be swiped away.
        Log.v(TAG, "onDestroy");
        mNotificationManager
                .cancel(UPGRADE_DOWNLOAD_NOTIFY_ID);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @SuppressWarnings("deprecation")
    private void displayNotifcation(UpgradeDownLoadBean entry,
                                    int progress) {
        // The text depends on progress: 0 shows the preparing text, 1 to 99 shows the percentage
        // such as 正在下载更新包40%, and 100 shows the completed text, which overrides the percentage.
        String progressStr = "正在准备下载更新包";
        if (progress > 0) {
            progressStr = "正在下载更新包" + progress + "%";
        }
        if (progress == 100) {
            progressStr = "下载更新包完成,正在安装请稍后...";
        }
        // The notification is ongoing and not auto-cancelled, with a determinate bar out of 100,
        // so it stays until cancel is called with the same id.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(entry.getsFileDes())
                .setContentText(progressStr)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                .setTicker(entry.getsFileDes()).setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true).setSmallIcon(entry.getLocalIconResourceId())
                .setProgress(100, progress, false);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(UPGRADE_DOWNLOAD_NOTIFY_ID, notification);
    }

    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent with request code 1 and is used only as the notification's content
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                new Intent(), flags);
        return pendingIntent;
    }

    /**
     * 发送下载状态广播
     */
    public void sendBroadcast(String action, UpgradeDownLoadBean mFileBean) {
        // Each status broadcast carries the download URL as a string and the whole bean as a
        // Serializable, under the two keys declared above. This overload builds that Intent and
        // hands it to Context.sendBroadcast.
        Intent it = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putString(UpgradeDownLoadService.UPGRADE_DOWNLOAD_URL,
                mFileBean.getDownloadURL());
        bundle.putSerializable(UpgradeDownLoadService.UPGRADE_DOWNLOAD_FILEBEAN,
                mFileBean);
        it.putExtras(bundle);
        sendBroadcast(it);
    }
}
