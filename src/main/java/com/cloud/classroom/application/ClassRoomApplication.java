/*
 * Keeps app-wide state for the process in one Application instance, which onCreate stores in a
 * static field so getInstance works from anywhere. It holds a stack of open activities, pushed and
 * popped by screens, that drives bulk closing, going back to a chosen screen and full app exit. It
 * also holds download and upload job lists, the listeners for download changes, the cached user
 * record, and a per-user file manager built from stored preferences. Uploads go through a listener
 * that, by default, sends each file to an upload service by Intent.
 */
package com.cloud.classroom.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.DBHelper;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.download.DownLoadListener;
import com.cloud.classroom.download.DownloadJob;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.sharedpreferences.InstallationPreferences;
import com.cloud.classroom.sharedpreferences.UserSharedPreferences;
import com.cloud.classroom.upload.UpLoadFileBean;
import com.cloud.classroom.upload.UpLoadFileJob;
import com.cloud.classroom.upload.UpLoadFileJobListener;
import com.cloud.classroom.upload.UpLoadFileService;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.SDFileManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Stack;

public class ClassRoomApplication extends Application {
    /**
     * Created lazily by pushActivity, so it stays null until the first push; the last element is
     * treated as the top, the current screen.
     */
    private Stack<Activity> activityStack;// activity栈
    private static ClassRoomApplication sInstance;
    private final boolean isDebug = false;
    /**
     * Both download lists start as null and are filled only through their setters, unlike the
     * upload lists created in onCreate.
     */
    private ArrayList<DownloadJob> mQueuedDownloads;
    private ArrayList<DownloadJob> mCompletedDownloads;
    private DownLoadListener mDownloadInterface;

    private UpLoadFileJobListener mUpLoadFileInterface;
    private ArrayList<UpLoadFileJob> mCompletedUpLoadFileJobloads;
    private ArrayList<UpLoadFileJob> mQueuedUploads;

    private SDFileManager mSdFileManager;

    private AttachBean clickBoard;


    private Uri dataStringUri =null;
    private UserModule userModule;

    private String deviceType="";
    private boolean homeActivityExist = false;

    /**
     * sInstance is set before anything else so helpers that call getInstance during start-up see
     * this object; the server base URL comes from a system property, with a default, and is copied
     * into both request header fields.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CommonUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        GetWebData.HttpHeader = System.getProperty("classroom.server", "https://m.service.example/");
        LogUtil.isDebug = true;
        GetWebData.ApplicationHttpHostHeader = GetWebData.HttpHeader;
        // Replaces the list built by the field initializer, so each process start begins with no
        // registered download listeners.
        downLoadFileListeners = new ArrayList<DownLoadFileListener>();
        mCompletedUpLoadFileJobloads = new ArrayList<UpLoadFileJob>();
        // Only the upload lists are created here; the download lists stay null until their setters
        // are called.
        mQueuedUploads = new ArrayList<UpLoadFileJob>();
    }

    //获取application对象
    public static ClassRoomApplication getInstance() {
        return sInstance;
    }

    //管理下载的集合
    private XDDDownLoadFileManager downLoadFileManager = null;

    /**
     * Builds the manager on first use and then returns that same instance; clearDownLoadJob relies
     * on the field staying null if it was never built.
     */
    public XDDDownLoadFileManager getDownLoadManager() {
        if (downLoadFileManager == null)
            downLoadFileManager = new XDDDownLoadFileManager();
        return downLoadFileManager;
    }

    // 下载数据变化时调用的接口集合
    private ArrayList<DownLoadFileListener> downLoadFileListeners = new ArrayList<DownLoadFileListener>();

    /**
     * 登録对下载数据变化时调用的接口
     *
     * @param downLoadFileListener
     */
    public void registerDownLaodStateChangeListener(DownLoadFileListener downLoadFileListener) {

        // Duplicates are not checked, so registering the same listener twice means it appears
        // twice in the list returned by getDownLoadFileListeners.
        downLoadFileListeners.add(downLoadFileListener);
    }

    /**
     * 注销对下载数据变化时调用的接口
     */
    public void unregisterDownLaodStateChangeListener(DownLoadFileListener downLoadFileListener) {
        downLoadFileListeners.remove(downLoadFileListener);
    }

    /**
     * 获取登録对下载数据变化时调用的接口
     */
    public ArrayList<DownLoadFileListener> getDownLoadFileListeners() {
        // Returns the live list, so a caller that changes it also changes what later callers see.
        return downLoadFileListeners;
    }

    // 弹出Activity
    public void popActivity(Activity activity) {
        if (activity != null) {
            LogUtil.v("ClassRoomApplication",
                    "popActivity---------" + activity.getClass().getSimpleName());
            // Removed from the stack before finish so currentActivity no longer returns it.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    //获取当前Activity（栈中最后一个压入的）
    public Activity currentActivity() {
        Activity activity = null;
        if (activityStack == null) {
            return null;
        }
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    //添加指定的Activity
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        LogUtil.v("ClassRoomApplication",
                "pushActivity---------" + activity.getClass().getSimpleName());
        activityStack.add(activity);
    }

    /**
     * Pops and finishes the top activity repeatedly until an activity of class cls is on top or
     * the stack is empty. When only one non-matching activity is left, cls is started with
     * FLAG_ACTIVITY_NEW_TASK before that last one is finished, so the app still has a screen open.
     * Example: stack [Login, Detail] with cls Home finishes Detail, then starts Home and finishes
     * Login.
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            // 判断所有的activity关闭时启动启动主页.
            if (activityStack.size() == 1) {
                Intent intent = new Intent(activity, cls);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            popActivity(activity);
        }
    }

    /**
     * @功能描述：结束所有activity
     */
    public void finishAllActivity() {
        // Finishes each activity from bottom to top by index, then clears the stack in one step,
        // so the loop never changes the list it walks.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 获取启动前上一个Activity
     */
    public String getLastActivityName() {
        // Returns the class simple name of the screen just below the top: with [Home, List,
        // Detail] it returns "List"; with one entry it returns that entry; with none, "".
        if (activityStack == null || activityStack.size() == 0) {
            return "";
        }
        if (activityStack.size() == 1) {
            return activityStack.get(0).getClass().getSimpleName().toString();
        }
        if (activityStack.size() >= 2) {
            return activityStack.get(activityStack.size() - 2).getClass().getSimpleName().toString();
        } else {
            return "";
        }
    }

    /**
     * 退出应用
     *
     * @param mContext
     */
    public void exitApp(Activity mContext, Boolean isBackground) {
        // Order matters: the database is closed and activities and downloads are stopped before
        // the background processes of the main package and its ":downloadService",
        // ":process_readpdf" and ":process_readtxt" processes are killed, and System.exit ends
        // this process last. An exception in any step is only printed, and the steps after it are
        // skipped.
        try {
            // 关闭数据库连接
            closeDb();
            finishAllActivity();
            clearDownLoadJob(mContext);
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.killBackgroundProcesses(mContext.getPackageName());
            mActivityManager.killBackgroundProcesses(mContext.getPackageName()+ ":downloadService");
            mActivityManager.killBackgroundProcesses(mContext.getPackageName()+ ":process_readpdf");
            mActivityManager.killBackgroundProcesses(mContext.getPackageName()+ ":process_readtxt");
            System.exit(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除下载任务
    public void clearDownLoadJob(Activity mContext) {
        // Listeners are dropped first so pausing the jobs does not notify screens that are
        // closing; the pause runs only if getDownLoadManager has built a manager.
        downLoadFileListeners.clear();
        if (downLoadFileManager != null)
            downLoadFileManager.pasueAllDownLoadJob(mContext);
    }

    /**
     * 正在等待的下载任务
     */
    public void setQueuedDownloads(ArrayList<DownloadJob> mQueuedDownloads) {
        this.mQueuedDownloads = mQueuedDownloads;
    }

    public ArrayList<DownloadJob> getQueuedDownloads() {
        return mQueuedDownloads;
    }

    /**
     * 已经下载完的任务
     */
    public void setCompletedDownloads(ArrayList<DownloadJob> mCompletedDownloads) {
        this.mCompletedDownloads = mCompletedDownloads;
    }

    public ArrayList<DownloadJob> getCompletedDownloads() {
        return mCompletedDownloads;
    }

    /**
     * 检查已完成下载列表中是否存在所要下载的任务
     *
     * @param downloadUrl
     * @return
     */
    public DownloadJob checkCompletedDownloads(String downloadUrl) {
        // Needs setCompletedDownloads to have been called, because the list starts as null;
        // returns the first job whose URL equals the one given, or null.
        for (DownloadJob mDownloadJob : mCompletedDownloads) {
            String mDownloadUrl = mDownloadJob.getDownLoadFileUrl();
            if (mDownloadUrl.equals(downloadUrl)) {
                return mDownloadJob;
            }
        }
        return null;
    }

    /**
     * 检查下载任务是否存在：先查正在下载队列，再查已完成列表
     */
    public DownloadJob checkDownloadJobStack(String downloadUrl) {
        // A job that is still queued wins over a completed one with the same URL, because the
        // queue is searched first.
        DownloadJob downloadJob = checkQueuedDownloads(downloadUrl);
        if (downloadJob == null) {
            downloadJob = checkCompletedDownloads(downloadUrl);
        }
        return downloadJob;
    }

    /**
     * 检查正在下载队列中是否存在所要下载的任务
     *
     * @param downloadUrl
     * @return
     */
    public DownloadJob checkQueuedDownloads(String downloadUrl) {
        // Same matching rule as the completed-list search; the queued list must also have been set
        // before this is called.
        for (DownloadJob mDownloadJob : mQueuedDownloads) {
            String mDownloadUrl = mDownloadJob.getDownLoadFileUrl();
            if (mDownloadUrl.equals(downloadUrl)) {
                return mDownloadJob;
            }
        }
        return null;
    }

    public void setUploadInterface(UpLoadFileJobListener mUpLoadFileInterface) {
        this.mUpLoadFileInterface = mUpLoadFileInterface;
    }

    /**
     * Falls back to the Intent-based listener the first time no listener has been set, and keeps
     * it for later calls.
     */
    public UpLoadFileJobListener getUploadInterface() {
        if (this.mUpLoadFileInterface == null) {
            this.mUpLoadFileInterface = new IntentUpLoadInterface();
        }
        return this.mUpLoadFileInterface;
    }

    /**
     * 已经完成的任务
     *
     * @return
     */
    public ArrayList<UpLoadFileJob> getCompletedUpLoadFileJobloads() {
        return mCompletedUpLoadFileJobloads;
    }

    public void setCompletedUpLoadFileJobloads(
            ArrayList<UpLoadFileJob> mCompletedUpLoadFileJobloads) {
        this.mCompletedUpLoadFileJobloads = mCompletedUpLoadFileJobloads;
    }

    /**
     * 正在等待的任务
     *
     * @return
     */
    public ArrayList<UpLoadFileJob> getQueuedUploads() {
        return mQueuedUploads;
    }

    public void setQueuedUploads(ArrayList<UpLoadFileJob> mQueuedUploads) {
        this.mQueuedUploads = mQueuedUploads;
    }

    // 通过Intent启动上传服务的上传接口
    private class IntentUpLoadInterface implements UpLoadFileJobListener {

        @Override
        public void addToUploadQueue(UpLoadFileBean mFileBean) {
            Intent mIntent = new Intent(ClassRoomApplication.this, UpLoadFileService.class);
            mIntent.setAction("add_to_upload");
            mIntent.putExtra("upload_data", mFileBean);
            startService(mIntent);
        }

        @Override
        public UpLoadFileBean getUpLoadFileBean(UpLoadFileJob mUpLoadFileJob) {
            return mUpLoadFileJob.getFileBean();
        }

        @Override
        public ArrayList<UpLoadFileJob> getAllUploads() {
            // Builds a new list each call, completed jobs first and then queued ones, while the
            // two getters below return the application's live lists.
            ArrayList<UpLoadFileJob> uploads = new ArrayList<UpLoadFileJob>();
            uploads.addAll(mCompletedUpLoadFileJobloads);
            uploads.addAll(mQueuedUploads);
            return uploads;
        }

        @Override
        public ArrayList<UpLoadFileJob> getQueuedUploads() {
            return mQueuedUploads;
        }

        @Override
        public ArrayList<UpLoadFileJob> getCompletedUploads() {
            return mCompletedUpLoadFileJobloads;
        }

    }

    /**
     * @功能描述：关闭数据库
     */
    public void closeDb() {
        try {
            // Any failure while closing is printed and swallowed, so exitApp goes on to its later
            // steps.
            DBHelper mDBHelper = DBHelper.getInstance(this);
            mDBHelper.closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取debug标记
     *
     * @return
     */
    public boolean isDebug() {
        return isDebug;
    }

    /*
     * 每个安装包只执行一次清除操作，第一次运行时都会调用
     */
    public SDFileManager getSdFileManager() {
        // Each call builds a new manager from the stored user's id and creates its folders. The
        // folder is cleared only while the installation flag is true, and the flag is then set to
        // false, so the clear runs once until that flag is set again.
        UserModule mUserModule = UserSharedPreferences.getUserModule(getApplicationContext());
        String userId = mUserModule.getUserId();
        mSdFileManager = new SDFileManager(userId);
        mSdFileManager.initAppFolder();
        if (InstallationPreferences.getInstallationState(this)) {
            mSdFileManager.clearFolder();
            InstallationPreferences.catchInstallationState(this, false);
        }
        return mSdFileManager;
    }



    public void setSdFileManager(SDFileManager mSdFileManager) {
        this.mSdFileManager = mSdFileManager;
    }

    public AttachBean getClickBoard() {
        return clickBoard;
    }

    public void setClickBoard(AttachBean mAttachBean) {
        this.clickBoard = mAttachBean;
    }

    public Uri getDataStringUri() {
        return dataStringUri;
    }

    public void setDataStringUri(Uri dataStringUri) {
        this.dataStringUri = dataStringUri;
    }

    public UserModule getUserModule() {
        // Loaded from preferences only when nothing is cached; clearUserModule sets it to null so
        // the next call reads preferences again.
        if(userModule==null){
            userModule = UserSharedPreferences.getUserModule(getApplicationContext());
        }
        return userModule;
    }

    public void clearUserModule() {
        this.userModule = null;

    }
    public void setUserModule(UserModule mUserModule) {
        this.userModule = mUserModule;
    }

    /**
     * Refreshes the file manager and reloads the user from preferences, replacing any cached user
     * even when one is present.
     */
    public void initImportantParams( final Activity mActivity) {

        //获取缓存存储对象
        getSdFileManager();
        userModule =  UserSharedPreferences.getUserModule(mActivity);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isHomeActivityExist() {
        return homeActivityExist;
    }

    public void setHomeActivityExist(boolean homeActivityExist) {
        this.homeActivityExist = homeActivityExist;
    }
}
