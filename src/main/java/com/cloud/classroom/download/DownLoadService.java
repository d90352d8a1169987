/*
 * Runs downloads as a started Android service whose jobs live in the application's queued and
 * completed lists. Each start intent either adds one file, restores the user's saved download
 * records, or asks to stop. A new job starts at once only while fewer than MaxDownLoadStackSize
 * queued jobs are loading; otherwise it is saved to the download table so a later restore can pick
 * it up. Every job created here registers the one shared jobListener, and the public helpers let
 * code holding a service reference post the single ongoing notification, open files, broadcast
 * state and start the next waiting job. onCreate must run before any notification is posted, since
 * it fills notificationManager.
 */
package com.cloud.classroom.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.audiorecord.MP3FileBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.DownLoadColumnDatabaseHelper;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.io.File;
import java.util.List;

import unnamed.DownLoadServiceJobListener;

public class DownLoadService extends Service {
	/**
	 * Compared against getDownLoadingJobCount, which counts only loading jobs: with 2 loading a
	 * new job starts at once, with 3 it is queued and recorded instead.
	 */
	public final static int MaxDownLoadStackSize = 3;// 同时进行下载的最大线程数。
	public final static String EXTRA_DOWNLOADLIST_DATA = "downloadlist_data";

	public static final String ACTION_ADD_TO_DOWNLOAD = "com.xueduoduo.download.action.add";// 加入下载任务
	public static final String ACTION_ADD_HISTORY_TO_DOWNLOAD = "com.xueduoduo.download.action.addhistory";// 启动续传历史未完成的下载任务
	public static final String ACTION_STOP = "com.xueduoduo.download.action.stop";

	public static final String DOWNLOAD_START_ACTION = "download_start_action";// 广播发送 下载开始
	public static final String DOWNLOAD_STOP_ACTION = "download_stop_action";// 广播发送 下载停止
	public static final String DOWNLOAD_LOADING_ACTION = "download_loading_action";// 广播发送 下载中
	public static final String DOWNLOAD_ERROR_ACTION = "download_error_action";// 广播发送 下载错误
	public static final String DOWNLOAD_FINISH_ACTION = "download_finish_action";// 广播发送 下载完成
	public static final String DOWNLOAD_SCUESS_ACTION = "download_scuess_action";// 广播发送 下载成功

	public static final String DOWNLOAD_URL = "download_url";// 广播bundle key
	public static final String DOWNLOAD_FILEBEAN = "download_filebean";// 广播bundle key，DownLoadFileBean
	public static final String DOWNLOAD_FILESIZE = "download_file_size";// 广播bundle key，文件大小，long型
	public static final String DOWNLOAD_PROGRESS = "download_progress";// 广播bundle key， 用户显示进度条，int型
	public static final String DOWNLOAD_FILE_CURRENT_SIZE = "download_file_current_size";// 广播bundle key，已下载大小，long型
	public static final String DOWNLOAD_FILE_SPEED = "download_file_speed";// 广播bundle key，速度，long型

	private NotificationManager notificationManager = null;
	/**
	 * All download notifications share this one id, so each post replaces the previous one and
	 * clearNotification removes whichever is showing.
	 */
	public final static int DOWNLOADNOTIFICATIONID = 2131165202;

	/**
	 * One listener instance, constructed with this service, is registered on every job this
	 * service creates or reuses.
	 */
	private DownloadJobListener jobListener = new DownLoadServiceJobListener(this); // 下载任务状态回调

	/**
	 * Returns null until onCreate has run.
	 */
	public static NotificationManager getNotificationManager(DownLoadService downloadService) {
		return downloadService.notificationManager;
	}

	@SuppressWarnings("static-access")
	public static void postNotification(DownLoadService downloadService, DownLoadFileBean downloadFileBean, boolean isSound,
			String notificationContent) {
		downloadService.postNotification(downloadFileBean, isSound, notificationContent);
	}

	/**
	 * Builds an ongoing notification that is not auto-cancelled, titled with the file description;
	 * tapping it opens the downloader activity, and sound plays only when isSound is true.
	 */
	private void postNotification(DownLoadFileBean downloadFileBean, boolean isSound, String notificationContent) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(DownLoadService.this);
		Intent intent = new Intent("com.xueduoduo.activity.downLoader");
		intent.setComponent(new ComponentName("com.melvoza.phone", "com.cloud.classroom.DownLoaderActivity"));
		// Starting an activity from a service context rather than an activity requires a new task.
		intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		builder.setContentTitle(downloadFileBean.getFileDes()).setContentText(notificationContent).setContentIntent(contentIntent)
				.setTicker(downloadFileBean.getFileDes()).setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true);
		if (isSound) {
			// 设置提示音
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}

		builder.setSmallIcon(R.drawable.download_notification_icon);
		Notification notification = builder.build();
		// Uses the manager set in onCreate; called earlier this field is still null and the call
		// throws.
		notificationManager.notify(DOWNLOADNOTIFICATIONID, notification);
	}

	@SuppressWarnings("static-access")
	public static void openFile(DownLoadService downloadService, String downLoadFilePath, String extension, String fileName) {
		downloadService.openFile(downLoadFilePath, extension, fileName);
	}

	private void showToast(String msg) {
		Toast.makeText(ClassRoomApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("deprecation")
	private void openFile(String filePath, String extension, String fileName) {
		// Missing files are ignored silently, with no message shown.
		File f = new File(filePath);
		if (!f.exists())
			return;
		IntentBuilder.viewFile(DownLoadService.this, filePath, extension, fileName, true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.v("DownloadService.onDestroy");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent carries no action, so the request is passed straight to the default
		// handling.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		String action = intent.getAction();
		LogUtil.v("DownloadService.onStart - " + action);

		// Dispatch by action; an action matching none of the three constants does nothing.
		if (action.equals(ACTION_ADD_TO_DOWNLOAD)) {
			DownLoadFileBean listBean = (DownLoadFileBean) (intent.getSerializableExtra(EXTRA_DOWNLOADLIST_DATA));
			addDownloadJob(listBean, startId);
		} else if (action.equals(ACTION_ADD_HISTORY_TO_DOWNLOAD)) {
			restoreDownloadRecords();
		} else if (action.equals(ACTION_STOP)) {
			stopAllDownloads();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Loads the current user's saved records and turns each one not already known to the job stack
	 * into a job: completed if its file already exists on disk, otherwise queued in init state.
	 * Because URLs already present are skipped, calling this again adds no duplicates.
	 */
	private void restoreDownloadRecords() {
		UserModule userModule = UserAccountManage.getUserModule(DownLoadService.this);
		Log.v("test", "获取下载资源列表：getDownLoadRecordList");
		List<DownLoadFileBean> listBeans = DownLoadColumnDatabaseHelper.getDownLoadRecordList(DownLoadService.this, userModule.getUserId());
		DownLoadFileBean stopFile = null;
		for (DownLoadFileBean downLoadFileBean : listBeans) {
			if (downLoadFileBean == null) {
				continue;
			}
			// The pause state is set before the duplicate check, so it is applied even to beans
			// that are then skipped.
			downLoadFileBean.setDownLoadState(DownLoadFileBean.DownLoadState.pause);
			DownloadJob preDownLoadJob = ClassRoomApplication.getInstance().checkDownloadJobStack(downLoadFileBean.getDownloadURL());
			if (preDownLoadJob != null) {
				continue;
			}
			DownloadJob downLoadJob = new DownloadJob(downLoadFileBean);
			downLoadJob.registerDownloadJobListener(jobListener); // 只注册监听器
			// Existence of the target file alone decides completion; a partial file at that path
			// also counts as done.
			if (CommonUtils.isFileExist(downLoadFileBean.getFilePath())) { // 已经完成下载
				downLoadJob.setDownLoadStste(DownLoadFileBean.DownLoadState.scuess);
				ClassRoomApplication.getInstance().getCompletedDownloads().add(downLoadJob);
			} else { // 等待下载
				downLoadJob.setDownLoadStste(DownLoadFileBean.DownLoadState.init);
				ClassRoomApplication.getInstance().getQueuedDownloads().add(downLoadJob);
			}
			// Only the last newly restored bean is kept, so a restore sends at most one stop
			// broadcast.
			stopFile = downLoadFileBean;
		}
		if (stopFile != null) {
			sendBroadcast(stopFile.getDownloadURL(), DOWNLOAD_STOP_ACTION, stopFile);
		}
	}

	/**
	 * Restores history first so a URL already recorded in the database is found as an existing job
	 * instead of being created twice. An existing loading job is stopped, so a repeated add acts
	 * as a pause; one in error, pause, finish, scuess or init restarts only if a slot is free, and
	 * otherwise nothing happens.
	 */
	private void addDownloadJob(DownLoadFileBean downLoadFileBean, int startId) {
		String url = downLoadFileBean.getDownloadURL();// 取得主键
		restoreDownloadRecords(); // 先恢复历史下载记录
		DownloadJob downLoadJob = ClassRoomApplication.getInstance().checkDownloadJobStack(url);// 判断是否存在已经即将恢复的任务
		if (downLoadJob != null) { // 只是注册监听器
			downLoadJob.registerDownloadJobListener(jobListener);
		}
		// Counted after the restore, which only adds init or scuess jobs, so restored records
		// never use up a slot.
		int activeCount = getDownLoadingJobCount(); // 获取当前正在下载线程的个数
		if (downLoadJob != null) { // 说明已经有
			if (downLoadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.loading) { // 正在下载，先停止任务
				downLoadJob.stopDownLoad();
			} else if (downLoadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.error
					|| downLoadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.pause
					|| downLoadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.finish) {// 属于当前需要三个重新下载的状态
				if (activeCount < MaxDownLoadStackSize) {
					downLoadJob.add(downLoadFileBean.getDownloadURL());// 加入下载堆栈
				}
			} else if (downLoadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.scuess) { // 已经下载完成
				if (activeCount < MaxDownLoadStackSize) {// 说明没到三个，有空余
					downLoadJob.add(downLoadFileBean.getDownloadURL());
				}
			} else if (downLoadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.init) { // 等待下载状态 从缓存堆栈拿过来的
				if (activeCount < MaxDownLoadStackSize) {// 说明没到三个，有空余
					downLoadJob.add(downLoadFileBean.getDownloadURL());
				}
			}
		} else { // 首次下载
			// Per the existing comment the job begins in the init state, which startNewJobLoading
			// later looks for.
			downLoadJob = new DownloadJob(downLoadFileBean);// 添加下载路径 此时状态为初始化
			downLoadJob.registerDownloadJobListener(jobListener);
			// Added to the queued list before any start so the loading count and
			// startNewJobLoading can see it.
			ClassRoomApplication.getInstance().getQueuedDownloads().add(downLoadJob);
			if (activeCount < MaxDownLoadStackSize) {// 说明没到三个，有空余
				downLoadJob.add(downLoadFileBean.getDownloadURL());
			} else { // 加入下载队列以后在之前的下载列表保存下载记录 方便断点续传
				/** 队列等待状态 */
				cacheDownLoadJobRecord(downLoadJob);
				if (downLoadJob.getFileBean().isShowNotification()) {
					showToast("已经加入下载队列");
					sendBroadcast(downLoadJob.getDownLoadFileUrl(), DOWNLOAD_START_ACTION, downLoadJob.getFileBean()); // 发送广播，通知界面更新
				}
			}
		}
	}

	/**
	 * 保存下载记录
	 */
	public void cacheDownLoadJobRecord(DownloadJob downloadJob) {
		// Stores the job's bean under the current user's id so restoreDownloadRecords can rebuild
		// it later.
		DownLoadColumnDatabaseHelper.insert(DownLoadService.this, UserAccountManage.getUserModule(DownLoadService.this).getUserId(), downloadJob
				.getFileBean());
	}

	/**
	 * 保存资源下载记录
	 */
	public void cacheProductRecord(DownloadJob downloadJob) {
		// Moves a finished download into the product table: for ebook, microClass or readingBook
		// with a product resource, or listen with MP3 info, it inserts the product row, deletes
		// the download record and drops the job from both lists. Other module names and missing
		// data leave everything unchanged.
		UserModule userModule = UserAccountManage.getUserModule(DownLoadService.this);
		if (downloadJob.getFileBean().getModularName().equals("ebook") || downloadJob.getFileBean().getModularName().equals("microClass") || downloadJob.getFileBean().getModularName().equals("readingBook")) {// 电子课本、微课、阅读
			if (downloadJob.getFileBean().getProductResourceBean() != null) {
				ProductSourceColumnDatabaseHelper.insert(DownLoadService.this, userModule.getUserId(),
						downloadJob.getFileBean().getProductResourceBean());
				DownLoadColumnDatabaseHelper.delete(DownLoadService.this, userModule.getUserId(), downloadJob.getDownLoadFileUrl());
				ClassRoomApplication.getInstance().getQueuedDownloads().remove(downloadJob);
				ClassRoomApplication.getInstance().getCompletedDownloads().remove(downloadJob);
			}
		} else if (downloadJob.getFileBean().getModularName().equals("listen")) {
			MP3FileBean mp3Fileinfo = downloadJob.getFileBean().getmMP3FileBean();
			if (mp3Fileinfo != null) {
				ProductSourceColumnDatabaseHelper.insert(DownLoadService.this, userModule.getUserId(), mp3Fileinfo.getTextBookChapterBean(),
						mp3Fileinfo.getProductResourceBean());
				// The listen branch deletes by the chapter's getMp value rather than the job's
				// URL.
				DownLoadColumnDatabaseHelper.delete(DownLoadService.this, userModule.getUserId(), mp3Fileinfo.getTextBookChapterBean().getMp());
				ClassRoomApplication.getInstance().getQueuedDownloads().remove(downloadJob);
				ClassRoomApplication.getInstance().getCompletedDownloads().remove(downloadJob);
			}
		}
	}

	/**
	 * 得到当前正在下载的任务
	 */
	public int getDownLoadingJobCount() {
		// Only the queued list is scanned; jobs moved to the completed list never count.
		int count = 0;
		List<DownloadJob> queuedDownloadList = ClassRoomApplication.getInstance().getQueuedDownloads();
		for (DownloadJob downloadJob : queuedDownloadList) {
			if (downloadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.loading)
				count++;
		}
		return count;
	}

	private void stopAllDownloads() {
	}

	// 取消显示在状态栏的通知
	public static void clearNotification(Context context) {
		// Takes any Context, so the shared notification can be removed without a service instance.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(DOWNLOADNOTIFICATIONID);
	}

	/**
	 * 发送广播通知
	 */
	public void sendBroadcast(String downloadUrl, String action, int downProgress, long fileSize, long downLoadfilesize, long downLoadFileSpeed) {
		// Progress broadcast: receivers read the URL, sizes and speed as longs and the progress as
		// an int under the key constants above.
		Intent downIntent = new Intent(action);
		Bundle bundle = new Bundle();
		bundle.putString(DOWNLOAD_URL, downloadUrl);
		bundle.putLong(DOWNLOAD_FILESIZE, fileSize);
		bundle.putLong(DOWNLOAD_FILE_CURRENT_SIZE, downLoadfilesize);
		bundle.putLong(DOWNLOAD_FILE_SPEED, downLoadFileSpeed);
		bundle.putInt(DOWNLOAD_PROGRESS, downProgress);
		downIntent.putExtras(bundle);
		sendBroadcast(downIntent);
	}

	/**
	 * State broadcast carrying the whole bean serialized under DOWNLOAD_FILEBEAN, used for start
	 * and stop events.
	 */
	public void sendBroadcast(String downloadUrl, String action, DownLoadFileBean downLoafFileBean) {
		Intent downIntent = new Intent(action);
		Bundle bundle = new Bundle();
		bundle.putString(DOWNLOAD_URL, downloadUrl);
		bundle.putSerializable(DOWNLOAD_FILEBEAN, downLoafFileBean);
		downIntent.putExtras(bundle);
		sendBroadcast(downIntent);
	}

	/**
	 * Starts only the first job in init state in queue order and then stops; it does not compare
	 * against MaxDownLoadStackSize itself.
	 */
	public void startNewJobLoading() {
		List<DownloadJob> queuedDownloadList = ClassRoomApplication.getInstance().getQueuedDownloads();
		for (DownloadJob downloadJob : queuedDownloadList) {
			if (downloadJob.getDownLoadState() == DownLoadFileBean.DownLoadState.init) {
				downloadJob.startDownLoad();
				break;
			}
		}
	}
}
