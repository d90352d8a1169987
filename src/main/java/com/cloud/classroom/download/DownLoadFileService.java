/*
 * Runs download jobs in a started service driven by intent actions, keeping at most
 * MaxDownLoadStackSize jobs in the loading state at once. onStartCommand builds the
 * DownLoadManager on the first command and dispatches each action to the queue operations, which
 * start, stop or delete DownloadJob objects found by download URL. Every job reports back through
 * the shared mDownloadJobListener. That listener rebroadcasts the event to receivers in this app's
 * package, refreshes or cancels the single ongoing notification, and starts the next waiting job
 * when a slot is free. When nothing is waiting and nothing is loading, the service stops itself.
 */
package com.cloud.classroom.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.audiorecord.MP3FileBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.sharedpreferences.UserSharedPreferences;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.FileUtils;
import com.melvoza.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据通信服务Service
 */
public class DownLoadFileService extends Service implements Handler.Callback {

    /*************************************************************操作下载文件Action常量 start**************************************************************************************/
    /**
     * 添加到下载
     */
    public static final String ACTION_ADD_TO_DOWNLOAD = "com.xueduoduo.intelligence.school.download.add";

    /**
     * 暂停下载
     */
    public static final String ACTION_PAUSE_DOWNLOAD = "com.xueduoduo.intelligence.school.download.pause";

    /**
     * 开始下载
     */
    public static final String ACTION_START_DOWNLOAD = "com.xueduoduo.intelligence.school.download.start";

    /**
     * 删除下载文件
     */
    public static final String ACTION_DELETE_DOWNLOAD = "com.xueduoduo.intelligence.school.download.delete";

    /**
     * 全部暂停下载
     */
    public static final String ACTION_PAUSE_ALL_DOWNLOAD = "com.xueduoduo.intelligence.school.download.pauseAll";
    /**
     * 获取全部下载任务
     */
    public static final String ACTION_GET_ALL_DOWNLOAD = "com.xueduoduo.intelligence.school.download.getALL";

    /** intent中参数数据的名称 */
    public static final String DOWNLOAD_FILEBEAN = "com.xueduoduo.intelligence.school.download.filebean";

    /*************************************************************操作下载任务队列Action常量 end**************************************************************************************/

    /*************************************************************监听下载文件Action常量 start**************************************************************************************/

    /**
     * 下载进度数据发生变化时，刷新
     */
    public static final String DOWNLOAD_LOADING_ACTION = "com.xueduoduo.intelligence.school.download.action.loading";

    /**
     * 下载完成状态
     */
    public static final String DOWNLOAD_FINISH_ACTION = "com.xueduoduo.intelligence.school.download.action.finish";

    /**
     * 下载添加状态
     */
    public static final String DOWNLOAD_ADD_ACTION = "com.xueduoduo.intelligence.school.download.action.add";

    /**
     * 下载开始状态
     */
    public static final String DOWNLOAD_START_ACTION = "com.xueduoduo.intelligence.school.download.action.start";

    /**
     * 下载停止状态
     */
    public static final String DOWNLOAD_STOP_ACTION = "com.xueduoduo.intelligence.school.download.action.stop";

    /**
     * 下载成功状态
     */
    public static final String DOWNLOAD_SCUESS_ACTION = "com.xueduoduo.intelligence.school.download.action.scuess";

    /**
     * 下载错误状态
     */
    public static final String DOWNLOAD_ERROR_ACTION = "com.xueduoduo.intelligence.school.download.action.error";

    /**
     * 获取全部下载任务的结果
     */
    public static final String DOWNLOAD_GET_ALL_ACTION = "com.xueduoduo.intelligence.school.download.action.getALL";

    /** intent中参数下载地址的名称 */
    public static final String DOWNLOAD_URL = "com.xueduoduo.intelligence.school.download.url";
    /** intent中参数下载进度的名称 */
    public static final String DOWNLOAD_PROGRESS = "com.xueduoduo.intelligence.school.download.progress";
    /** intent中参数数据的名称 */
    public static final String DOWNLOAD_FILESIZE = "com.xueduoduo.intelligence.school.download.filesize";
    /** intent中参数数据的名称 */
    public static final String DOWNLOAD_FILE_CURRENT_SIZE = "com.xueduoduo.intelligence.school.download.filecurrentsize";

    /** intent中参数数据的名称 */
    public static final String DOWNLOAD_FILE_SPEED = "com.xueduoduo.intelligence.school.download.filespeed";

    /** intent中参数数据的名称 */
    public static final String DOWNLOAD_FILEBEAN_LIST = "com.xueduoduo.intelligence.school.download.filebean.list";

    /**
     * Cap on concurrent downloads: every start path compares getDownLoadingJobCount() with this
     * value, so with 2 a third request is either left queued without starting or refused with a
     * toast.
     */
    public static final int MaxDownLoadStackSize = 2;

    /**
     * A drawable resource id reused as the notification id; all jobs share this one id, so each
     * notify replaces the previous download notification and one cancel clears it.
     */
    public static final int DOWNLOADNOTIFICATIONID = R.drawable.ic_launcher_notification;
    /*************************************************************监听下载文件Action常量 end**************************************************************************************/

    private DownLoadManager downLoadManager = null;

    /**
     * Set in onCreate; the listener callbacks and displayNotifcation use it, so they rely on
     * onCreate having run first.
     */
    private NotificationManager mNotificationManager = null;

    /**
     * Handler(this) binds to the looper of the thread that constructs the service and routes
     * messages to handleMessage below; it carries the delayed delete.
     */
    private Handler handler = new Handler(this);

    /**
     * One listener instance is registered on every job; each callback rebroadcasts the event, and
     * the terminal ones then refresh the notification and refill a free loading slot.
     */
    private DownloadJobListener mDownloadJobListener = new DownloadJobListener() {

        @Override
        public void onStop(DownloadJob downloadJob) {
            sendBroadcast(downloadJob.getDownLoadFileUrl(), DOWNLOAD_STOP_ACTION, downloadJob.getFileBean());
            // Within this class only onSuccess takes a job out of the queued list, so the stopped
            // job is still counted here; three queued jobs give the text 3项任务正在下载.
            int downloadQueueSize = downLoadManager.getQueuedDownloads().size();
            if (downloadQueueSize == 0) {
                mNotificationManager.cancel(DOWNLOADNOTIFICATIONID);
            } else {
                if (downloadJob.getFileBean().isShowNotification())
                    displayNotifcation(downloadJob.getFileBean(), false, downloadQueueSize + "项任务正在下载");
            }
            // When no waiting job can be started and none is in state 2, startNewJobLoading calls stopSelf().
            if (getDownLoadingJobCount() < MaxDownLoadStackSize)
                startNewJobLoading();
        }

        @Override
        public void onStart(DownloadJob downloadJob) {
            // Only announces the start and refreshes the notification; no slot check is made
            // because the starting job has already taken a slot.
            sendBroadcast(downloadJob.getDownLoadFileUrl(), DOWNLOAD_START_ACTION, downloadJob.getFileBean());
            int downloadQueueSize = downLoadManager.getQueuedDownloads().size();
            if (downloadJob.getFileBean().isShowNotification())
                displayNotifcation(downloadJob.getFileBean(), false, downloadQueueSize + "项任务正在下载");
        }

        @Override
        public void onSuccess(DownloadJob downloadJob) {

            // Recorded before the job leaves the queued list; cacheProductRecord decides by module
            // name whether anything is stored.
            cacheProductRecord(downloadJob);

            // Moving the job to the completed list before counting makes the text and the
            // empty-queue check reflect what remains, e.g. two queued jobs become 1项任务正在下载.
            downLoadManager.getQueuedDownloads().remove(downloadJob);
            downLoadManager.getCompletedDownloads().add(downloadJob);
            sendBroadcast(downloadJob.getDownLoadFileUrl(), DOWNLOAD_SCUESS_ACTION, downloadJob.getFileBean());
            int downloadQueueSize = downLoadManager.getQueuedDownloads().size();
            if (downloadQueueSize == 0) {
                mNotificationManager.cancel(DOWNLOADNOTIFICATIONID);
            } else {
                if (downloadJob.getFileBean().isShowNotification())
                    displayNotifcation(downloadJob.getFileBean(), false, downloadQueueSize + "项任务正在下载");
            }
            // The refill runs before openFile, so the next job starts whether or not the finished
            // file is opened.
            if (getDownLoadingJobCount() < MaxDownLoadStackSize)
                startNewJobLoading();

            // Opening is delegated to a broadcast, and openFile sends it only when the file is
            // present on disk.
            if (downloadJob.getFileBean().isDirectlyOpen()) {
                String path = downloadJob.getDownLoadFilesPath();
                // 打开文件
                openFile(path, downloadJob.getFileBean());
            }
        }

        /**
         * @param count 总大小
         * @param current 已接收字节数
         * @param speed 速度
         */
        @Override
        public void onLoading(DownloadJob downloadJob, long count, long current, long speed) {

            // Float arithmetic gives a whole percent after truncation: count 2000 and current 500
            // give 25, current 1999 gives 99. A count of 0 yields Infinity or NaN, which the int
            // cast turns into Integer.MAX_VALUE or 0.
            int progress = (int) (current * 100.0F / count);

            // Progress events leave the notification alone; only this broadcast carries total
            // size, bytes received and speed.
            sendBroadcast(downloadJob.getDownLoadFileUrl(), DOWNLOAD_LOADING_ACTION, progress, count,
                    current, speed, downloadJob.getFileBean());
        }

        @Override
        public void onFinish(DownloadJob downloadJob) {
            // Handled like onStop: the job is not removed from the queued list here, and a free
            // slot is refilled.
            sendBroadcast(downloadJob.getDownLoadFileUrl(), DOWNLOAD_FINISH_ACTION, downloadJob.getFileBean());
            int downloadQueueSize = downLoadManager.getQueuedDownloads().size();
            if (downloadQueueSize == 0) {
                mNotificationManager.cancel(DOWNLOADNOTIFICATIONID);
            } else {
                if (downloadJob.getFileBean().isShowNotification())
                    displayNotifcation(downloadJob.getFileBean(), false, downloadQueueSize + "项任务正在下载");
            }
            if (getDownLoadingJobCount() < MaxDownLoadStackSize)
                startNewJobLoading();
        }

        @Override
        public void onFailure(DownloadJob downloadJob, String strMsg) {
            // A failed job is not removed from the queued list here, so it still counts in the
            // notification text; the slot check afterwards may start a waiting job.
            sendBroadcast(downloadJob.getDownLoadFileUrl(), DOWNLOAD_ERROR_ACTION, downloadJob.getFileBean());
            int downloadQueueSize = downLoadManager.getQueuedDownloads().size();
            if (downloadQueueSize == 0) {
                mNotificationManager.cancel(DOWNLOADNOTIFICATIONID);
            } else {
                if (downloadJob.getFileBean().isShowNotification())
                    displayNotifcation(downloadJob.getFileBean(), false, downloadQueueSize + "项任务正在下载");
            }
            if (getDownLoadingJobCount() < MaxDownLoadStackSize)
                startNewJobLoading();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; all control goes through startService intents
        // carrying the ACTION_* strings.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service, which the default
        // super.onStartCommand return value requests; there is no action to dispatch then.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();
        Log.v("test", "DownLoadFileService.onStart - " + action);
        // The manager is built on the first non-null command and history jobs are loaded once, so
        // every later branch can rely on downLoadManager being set.
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
            addHistoryDownLoadFile();
        }

        // Actions are compared with equals; an unrecognized action does nothing beyond returning
        // the default start mode.
        if (action.equals(ACTION_GET_ALL_DOWNLOAD)) {
            sendALLDownLoadJobsBroadcast();
        } else if (action.equals(ACTION_ADD_TO_DOWNLOAD)) {

            DownLoadFileBean downLoadFileBean = (DownLoadFileBean) intent
                    .getSerializableExtra(DownLoadFileService.DOWNLOAD_FILEBEAN);
            addToDownloadQueue(downLoadFileBean, startId);

        } else if (action.equals(ACTION_PAUSE_ALL_DOWNLOAD)) {
            pauseALLDownLoadQueue();
        } else if (action.equals(ACTION_START_DOWNLOAD)) {

            DownLoadFileBean downLoadFileBean = (DownLoadFileBean) intent
                    .getSerializableExtra(DownLoadFileService.DOWNLOAD_FILEBEAN);

            startDownLoadQueue(downLoadFileBean);
        } else if (action.equals(ACTION_PAUSE_DOWNLOAD)) {

            DownLoadFileBean downLoadFileBean = (DownLoadFileBean) intent
                    .getSerializableExtra(DownLoadFileService.DOWNLOAD_FILEBEAN);

            pauseDownLoadQueue(downLoadFileBean);
        } else if (action.equals(ACTION_DELETE_DOWNLOAD)) {
            DownLoadFileBean downLoadFileBean = (DownLoadFileBean) intent
                    .getSerializableExtra(DownLoadFileService.DOWNLOAD_FILEBEAN);
            deleteDownLoadQueue(downLoadFileBean);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 将点击的下载对象，添加到下载队列
     * 
     * @param downFileBean
     */
    private void addToDownloadQueue(DownLoadFileBean downFileBean, int startId) {

        UserSharedPreferences.getUserModule(this);
        String newUrl = downFileBean.getDownloadURL();
        // Jobs are identified by download URL; a second add for the same URL toggles that job
        // instead of creating a duplicate.
        DownloadJob existJob = downLoadManager.checkDownloadJobStack(newUrl);

        if (existJob != null)
            existJob.registerDownloadJobListener(mDownloadJobListener);

        // Counted before any state change, so the cap check below sees only jobs that were loading
        // before this request.
        int loadingJobCount = getDownLoadingJobCount();
        if (existJob != null) {
            // 转为暂停
            if (existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.loading) {
                // Adding a URL that is already loading acts as a pause toggle, with no cap check.
                existJob.stopDownLoad();
            }
            // 转为开始
            else if (existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.pause
                    || existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.error
                    || existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.finish) {
                // Pause, error, finish, success and init all restart the job when fewer than
                // MaxDownLoadStackSize jobs are loading; otherwise the request is dropped without
                // feedback.
                if (loadingJobCount < MaxDownLoadStackSize)
                    existJob.startDownLoad();
            } else if (existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.scuess) {
                if (loadingJobCount < MaxDownLoadStackSize)
                    existJob.startDownLoad();
            } else if (existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.init) {
                if (loadingJobCount < MaxDownLoadStackSize)
                    existJob.startDownLoad();
            }

        } else {

            // Announced before the job is created, so receivers learn of the new entry even when
            // it must wait for a slot.
            sendBroadcast(downFileBean.getDownloadURL(), DownLoadFileService.DOWNLOAD_ADD_ACTION, downFileBean);

            DownloadJob newJob = new DownloadJob(downFileBean);

            newJob.registerDownloadJobListener(mDownloadJobListener);
            // Added to the queued list before starting, so getDownLoadingJobCount and
            // startNewJobLoading see it from now on.
            downLoadManager.getQueuedDownloads().add(newJob);

            if (loadingJobCount < MaxDownLoadStackSize)
                newJob.startDownLoad();
            else {
                // The toast appears only for beans that also use the notification.
                if (newJob.getFileBean().isShowNotification())
                    showToast("已经加入下载队列");
            }
        }
    }

    /**
     * Service退出方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("test", "DownLoadFileService.onDestroy");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * 缓存当前浏览记录
     * 
     * @param downJob
     */
    protected void cacheProductRecord(DownloadJob downJob) {
        UserModule mUserModule = UserAccountManage.getUserModule(this);
        // Module names ebook, microClass, readingBook and appLication store the product resource;
        // listen stores the MP3 bean's chapter and resource; any other name records nothing.
        if (downJob.getFileBean().getModularName().equals("ebook")
                || downJob.getFileBean().getModularName().equals("microClass")
                || downJob.getFileBean().getModularName().equals("readingBook")
                || downJob.getFileBean().getModularName().equals("appLication")) {
            if (downJob.getFileBean().getProductResourceBean() != null) {
                ProductSourceColumnDatabaseHelper.insert(this, mUserModule.getUserId(), downJob.getFileBean()
                        .getProductResourceBean());
            }
        } else if (downJob.getFileBean().getModularName().equals("listen")) {
            MP3FileBean mMP3FileBean = downJob.getFileBean().getmMP3FileBean();
            if (mMP3FileBean != null) {
                ProductSourceColumnDatabaseHelper.insert(this, mUserModule.getUserId(),
                        mMP3FileBean.getTextBookChapterBean(), mMP3FileBean.getProductResourceBean());
            }
        }
    }

    /**
     * 开启等待队列中的任务
     */
    protected void startNewJobLoading() {
        List<DownloadJob> allDownLoadJobs = downLoadManager.getQueuedDownloads();

        // Starts at most one job per call, the first init job in list order; each terminal
        // callback calls this once, so one ended job frees one slot for one waiting job.
        for (DownloadJob downJob : allDownLoadJobs) {
            if (downJob.getDownLoadState() == DownLoadFileBean.DownLoadState.init) {
                downJob.startDownLoad();
                return;
            }
        }
        // Nothing left to start and nothing running: the service stops.
        if (getDownLoadingJobCount() == 0)
            this.stopSelf();

    }

    /**
     * 显示下载任务的提升框
     * 
     * @param downFileBean
     */
    private void displayNotifcation(DownLoadFileBean downFileBean, boolean isSound, String showStr) {
        android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // Ongoing and not auto-cancelled, so the notification stays until a callback cancels
        // DOWNLOADNOTIFICATIONID or clearNotification is called.
        mBuilder.setContentTitle(downFileBean.getFileDes()).setContentText(showStr)
                .setTicker(downFileBean.getFileDes()).setWhen(System.currentTimeMillis()).setAutoCancel(false)
                .setOngoing(true);
        // Every call in this class passes false, so the notification is silent.
        if (isSound)
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setSmallIcon(R.drawable.ic_launcher_notification);

        Notification notification = mBuilder.build();
        mNotificationManager.notify(DOWNLOADNOTIFICATIONID, notification);
    }

    /**
     * 打开下载的文件
     * 
     * @param path
     */
    private void openFile(String path, DownLoadFileBean mFileBean) {
        File file = new File(path);
        // A missing file produces no broadcast and no error.
        if (file.exists()) {
            sendOpenFileBroadcast(mFileBean);
        }

    }

    /**
     * 发送打开文件广播
     */
    public void sendOpenFileBroadcast(DownLoadFileBean mFileBean) {

        // Receivers for this action in the app's package do the actual opening; setPackage keeps
        // the intent inside the app and the ordered send delivers it to receivers one at a time by
        // priority.
        Intent it = new Intent("com.xueduoduo.intelligence.school.open.download.file");
        it.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable(DownLoadFileService.DOWNLOAD_FILEBEAN, mFileBean);
        it.putExtras(bundle);
        sendOrderedBroadcast(it, null);

    }

    /**
     * 发送所有下载任务的广播
     */
    public void sendALLDownLoadJobsBroadcast() {

        Intent it = new Intent(DownLoadFileService.DOWNLOAD_GET_ALL_ACTION);
        it.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // The manager's whole job list goes into a single Serializable extra, answering
        // ACTION_GET_ALL_DOWNLOAD under DOWNLOAD_GET_ALL_ACTION.
        bundle.putSerializable(DownLoadFileService.DOWNLOAD_FILEBEAN_LIST,
                downLoadManager.getALLDownloads());
        it.putExtras(bundle);
        sendOrderedBroadcast(it, null);

    }

    /**
     * 发送广播
     * 
     * @param path
     * @param action
     */
    public void sendBroadcast(String path, String action, DownLoadFileBean mFileBean) {

        // The state action string becomes the intent action, so a receiver filters by state and
        // identifies the job by the URL extra.
        Intent it = new Intent(action);
        it.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString(DownLoadFileService.DOWNLOAD_URL, path);
        bundle.putSerializable(DownLoadFileService.DOWNLOAD_FILEBEAN, mFileBean);
        it.putExtras(bundle);
        sendOrderedBroadcast(it, null);

    }

    /**
     * 发送广播
     * 
     * @param path
     * @param action
     * @param progress :下载的进度
     * @param fileSize :文件大小
     */
    public void sendBroadcast(String path, String action, int progress, long fileSize, long currentSize, long speed,
            DownLoadFileBean mFileBean) {

        // Same package-limited ordered broadcast, with the progress, size, received-bytes and
        // speed extras added under their DOWNLOAD_* keys.
        Intent it = new Intent(action);
        it.setPackage(getPackageName());
        Bundle bundle = new Bundle();

        bundle.putString(DownLoadFileService.DOWNLOAD_URL, path);
        bundle.putSerializable(DownLoadFileService.DOWNLOAD_FILEBEAN, mFileBean);
        bundle.putLong(DownLoadFileService.DOWNLOAD_FILESIZE, fileSize);
        bundle.putLong(DownLoadFileService.DOWNLOAD_FILE_CURRENT_SIZE, currentSize);
        bundle.putLong(DownLoadFileService.DOWNLOAD_FILE_SPEED, speed);
        bundle.putInt(DownLoadFileService.DOWNLOAD_PROGRESS, progress);
        it.putExtras(bundle);
        sendOrderedBroadcast(it, null);

    }

    /**
     * 清楚提示信息
     * 
     * @param mContext
     */
    public static void clearNotification(Context mContext) {
        // Static so code without a service instance can remove the shared download notification by
        // its id.
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(DownLoadFileService.DOWNLOADNOTIFICATIONID);
    }

    /**
     * 获取正在下载的任务数
     * 
     * @return
     */
    public int getDownLoadingJobCount() {
        // Counts only the queued list; jobs moved to the completed list never count against the
        // cap.
        List<DownloadJob> allDownLoadJobs = downLoadManager.getQueuedDownloads();

        int count = 0;
        for (DownloadJob downJob : allDownLoadJobs) {
            if (downJob.getDownLoadState() == DownLoadFileBean.DownLoadState.loading)
                count++;
        }
        return count;
    }

    /**
     * 显示提示框
     * 
     * @param msg
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /*************************************************** 队列操作 *********start ********************************************************/

    /**
     * 停止所有下载队列
     */
    private void pauseALLDownLoadQueue() {

        // Covers every job the manager holds, then stops the service even when jobs that were not
        // loading remain queued.
        List<DownloadJob> allDownLoadJobs = downLoadManager.getALLDownloadJobs();
        for (DownloadJob existJob : allDownLoadJobs) {

            if (existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.loading) {
                existJob.stopDownLoad();
            }
        }
        stopSelf();
    }

    /**
     * 停止单个下载的任务
     * 
     * @param downLoadFileBean
     */
    private void pauseDownLoadQueue(DownLoadFileBean downLoadFileBean) {

        List<DownloadJob> allDownLoadJobs = downLoadManager.getALLDownloadJobs();
        for (DownloadJob existJob : allDownLoadJobs) {
            // Only the first loading job with a matching URL is stopped; a URL that is not loading
            // leaves everything unchanged.
            if (existJob.getDownLoadState() == DownLoadFileBean.DownLoadState.loading
                    && downLoadFileBean.getDownloadURL().equals(existJob.getDownLoadFileUrl())) {
                existJob.stopDownLoad();
                break;
            }
        }
    }

    /**
     * 启动单个下载的任务
     * 
     * @param downLoadFileBean
     */
    private void startDownLoadQueue(DownLoadFileBean downLoadFileBean) {
        List<DownloadJob> allDownLoadJobs = downLoadManager.getALLDownloadJobs();
        for (DownloadJob existJob : allDownLoadJobs) {
            // Picks the first non-loading job with the URL; unlike addToDownloadQueue, a full cap
            // shows a toast, and an unknown URL does nothing.
            if (existJob.getDownLoadState() != DownLoadFileBean.DownLoadState.loading
                    && downLoadFileBean.getDownloadURL().equals(existJob.getDownLoadFileUrl())) {
                int loadingJobCount = getDownLoadingJobCount();
                if (loadingJobCount < MaxDownLoadStackSize)
                    existJob.startDownLoad();
                else
                    showToast("下载队列已满");
                break;
            }
        }
    }

    /**
     * 删除下载的任务
     * 
     * @param downLoadFileBean
     */
    private void deleteDownLoadQueue(DownLoadFileBean downLoadFileBean) {
        // Pausing first stops a running transfer; the removal itself follows one second later
        // through the handler, after the stop request has been issued.
        pauseDownLoadQueue(downLoadFileBean);

        Message message = new Message();
        // what = 1 is the only code handleMessage acts on.
        message.what = 1;
        message.obj = CommonUtils.nullToString(downLoadFileBean.getDownloadURL());
        handler.sendMessageDelayed(message, 1000);

    }

    /**
     * 将历史下载文件重新添加到文件队列：文件存在记为4，进度文件存在记为5，否则记为6
     */
    private void addHistoryDownLoadFile() {

        List<DownLoadFileBean> downloadResourceList = new ArrayList<DownLoadFileBean>();
        DownloadJob newJob;
        for (DownLoadFileBean mDownLoadFileBean : downloadResourceList) {
            if (mDownLoadFileBean != null) {
                // Final file present gives scuess, only the cache file present gives finish,
                // neither gives error.
                if (FileUtils.isFileExist(mDownLoadFileBean.getFilePath())) {
                    mDownLoadFileBean.setDownLoadState(DownLoadFileBean.DownLoadState.scuess);
                } else if (FileUtils.isFileExist(mDownLoadFileBean.getCacheFilePath())) {
                    mDownLoadFileBean.setDownLoadState(DownLoadFileBean.DownLoadState.finish);
                } else {
                    mDownLoadFileBean.setDownLoadState(DownLoadFileBean.DownLoadState.error);
                }
            }

            // URLs the manager already holds are skipped, so history entries never duplicate a
            // live job.
            DownloadJob existJob = downLoadManager.checkDownloadJobStack(mDownLoadFileBean.getDownloadURL());
            if (existJob == null) {
                newJob = new DownloadJob(mDownLoadFileBean);
                newJob.registerDownloadJobListener(mDownloadJobListener);
                boolean downloadProductFileExist = FileUtils.isFileExist(mDownLoadFileBean.getFilePath());
                // Finished files go straight to the completed list; everything else re-enters the
                // queue in init, where startNewJobLoading can later pick it up.
                if (downloadProductFileExist) {
                    newJob.setDownLoadStste(DownLoadFileBean.DownLoadState.scuess);
                    downLoadManager.getCompletedDownloads().add(newJob);
                } else {

                    newJob.setDownLoadStste(DownLoadFileBean.DownLoadState.init);
                    downLoadManager.getQueuedDownloads().add(newJob);

                }
            }
        }
    }

    /*************************************************** 队列操作 *********end ********************************************************/
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Runs on the handler's thread one second after deleteDownLoadQueue; the manager
                // deletes the job by URL for the current user id.
                String downLoadUrl = (String) msg.obj;
                UserModule userModule = UserSharedPreferences.getUserModule(this);
                downLoadManager.deleteJob(downLoadUrl, userModule.getUserId());
                break;
        }

        // Returning false lets Handler.handleMessage run as well, which does nothing unless
        // overridden.
        return false;
    }
}
