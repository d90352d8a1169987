/*
 * Runs file uploads in an Android Service started with ACTION_ADD_TO_UPLOAD and an UpLoadFileBean
 * extra. Each request is matched by local path against the queued and completed job lists, which
 * ClassRoomApplication holds rather than the service; a new path gets a fresh UpLoadFileJob that
 * is queued and posted at once. The shared mUpJobListener turns job callbacks into start, loading,
 * finish and error broadcasts keyed by local path, and moves jobs reporting result code "0" from
 * the queue to the completed list. After a finish or failure the service stops itself if the queue
 * is empty.
 */
package com.cloud.classroom.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.utils.LogUtil;

import java.util.ArrayList;

public class UpLoadFileService extends Service {
	/**
	 * 添加到上传队列action名
	 */
	public static final String ACTION_ADD_TO_UPLOAD = "add_to_upload";
	/**
	 * intent传递参数key
	 */
	public static final String EXTRA_UPLOADLIST_DATA = "upload_data";
	/**
	 * 文件上传状态广播action 上传文件
	 */
	public static final String UPLOAD_START_ACTION = "upload_start_action";
	/**
	 * 文件上传广播action
	 */
	public static final String UPLOAD_LOADING_ACTION = "upload_loading_action";
	/**
	 * 文件上传成功广播action
	 */
	public static final String UPLOAD_FINISH_ACTION = "upload_finish_action";
	/**
	 * 文件上传失败广播action
	 */
	public static final String UPLOAD_ERROR_ACTION = "upload_error_action";
	private static final String log = UpLoadFileService.class.getSimpleName();
	/**
	 * 上传进度
	 */
	public static final String UPLOAD_PROGRESS = "upload_progress";
	/**
	 * 文件总大小
	 */
	public static final String UPLOAD_FILE_SIZE = "upload_file_size";
	/**
	 * 当前已上传大小
	 */
	public static final String UPLOAD_FILE_CURRENT_SIZE = "upload_current_file_size";
	/**
	 * 上传文件返回状态码
	 */
	public static final String UpLoadCode = "upload_code";
	/**
	 * 上传文件返回路径
	 */
	public static final String UpLoadFileWebUrl = "upload_file_webUrl";
	/**
	 * 本地路径
	 */
	public static final String UpLoadFilePath = "upload_file_path";
	/*
	 * 通知ID
	 */
	public static final int UPLOAD_NOTIFY_ID = 6612668;
	/**
	 * One listener instance serves every job this service creates, so each callback identifies its
	 * job only through the mJob argument.
	 */
	private UploadJobListener mUpJobListener = new UploadJobListener() {

		@Override
		public void onStart(UpLoadFileJob mJob) {
			sendStartBroadcast(mJob);
		}

		@Override
		public void onLoading(UpLoadFileJob mJob, long total, long current) {
			// The float percent is truncated by the int cast: 300 of 1200 bytes gives 25, and a
			// total of 0 or less leaves 0.
			float percent = 0.0f;
			if (total > 0) {
				percent = current * 100.0f / total;

			}
			sendLoadingBroadcast(mJob, (int) percent, total, current);
		}

		@Override
		public void onSuccess(UpLoadFileJob mJob, String resultCode, String webFileUrl) {
			// Only code "0" moves the job to the completed list. Any other code, including the
			// "-1" the job sends for an unusable reply, leaves it queued, yet the finish broadcast
			// still goes out.
			if (resultCode != null && resultCode.equals("0")) {
				getQueuedUploads().remove(mJob);
				getCompletedUpLoadFileJobloads().add(mJob);
			}
			sendFinishBroadcast(mJob, resultCode, webFileUrl);
			// stopSelf runs only when no job remains queued, so a job left queued by a non-zero
			// code keeps the service running.
			int queuelen = getQueuedUploads().size();
			if (queuelen == 0) {
				stopSelf();
			}
		}

		@Override
		public void onFailure(UpLoadFileJob mJob, String strMsg) {
			// The failed job is not removed from the queue, so a later request for the same path
			// finds it there in error state.
			sendErrorBroadcast(mJob);
			int queuelen = getQueuedUploads().size();
			if (queuelen == 0) {
				stopSelf();
			}
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no request, so only the default return value is produced.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		LogUtil.v(log + "---" + action);

		if (action.equals(ACTION_ADD_TO_UPLOAD)) {// 请求加入下载队列
			UpLoadFileBean entry = (UpLoadFileBean) intent.getSerializableExtra(EXTRA_UPLOADLIST_DATA);
			addToUploadQueue(entry, startId);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 添加文件到下载（上传）队列中
	 * 
	 * @param upLoadFileBean
	 */
	private void addToUploadQueue(UpLoadFileBean upLoadFileBean, int startId) {
		// 检查是否有相同的任务，有则按其状态处理，没有则添加到队列中
		String filePath = upLoadFileBean.getFilePath();
		// A non-null result means this path was seen before; its existing job is reused instead of
		// creating a second one.
		UpLoadFileJob oldUpLoadFileJob = checkcompletehandlers(filePath);
		if (oldUpLoadFileJob != null) {// 相同的下载任务
			UpLoadFileBean mFileBean = oldUpLoadFileJob.getFileBean();
			// Wait or start states fall through, and nothing happens. Error and scuess jobs are
			// queued once and posted again; scuess jobs get this service's listener.
			if (mFileBean.getnState() == UpLoadFileBean.UpLoadFileState.uploading) {
				showToast("文件正在上传请稍后...");
			} else if (mFileBean.getnState() == UpLoadFileBean.UpLoadFileState.error) {
				// The contains check keeps a single entry per job, since a failed job is normally
				// still queued.
				if (!getQueuedUploads().contains(oldUpLoadFileJob)) {
					getQueuedUploads().add(oldUpLoadFileJob);
				}
				// No listener is set on this branch, so the repost reports to whatever listener
				// the job already holds.
				oldUpLoadFileJob.postSingleFile();
			} else if (mFileBean.getnState() == UpLoadFileBean.UpLoadFileState.scuess) {
				// Moving the job back from completed to queued lets the success callback move it
				// again without leaving it in both lists.
				getCompletedUpLoadFileJobloads().remove(oldUpLoadFileJob);
				if (!getQueuedUploads().contains(oldUpLoadFileJob)) {
					getQueuedUploads().add(oldUpLoadFileJob);
				}
				oldUpLoadFileJob.setListener(mUpJobListener);
				oldUpLoadFileJob.postSingleFile();
			}
		} else {
			// A path seen for the first time becomes a job that is queued before posting, so
			// callbacks always find it in the queue.
			UpLoadFileJob createUpLoadFileJob = new UpLoadFileJob(upLoadFileBean);
			createUpLoadFileJob.setListener(mUpJobListener);
			getQueuedUploads().add(createUpLoadFileJob);
			createUpLoadFileJob.postSingleFile();
		}

	}

	/**
	 * 
	 * 在上传队列和已完成列表中查找相同路径的任务，没有则返回null
	 * 
	 * 
	 */
	private UpLoadFileJob checkcompletehandlers(String filePath) {
		// Queued jobs are searched first, so a path in both lists resolves to the queued job;
		// paths match by exact string equality.
		ArrayList<UpLoadFileJob> mUpLoadFileJobs = getQueuedUploads();
		for (UpLoadFileJob upLoadFileJob : mUpLoadFileJobs) {
			if (upLoadFileJob.getFileBean().getFilePath().equals(filePath)) {
				return upLoadFileJob;
			}
		}
		ArrayList<UpLoadFileJob> mCompletedUpLoadFileJobloads = getCompletedUpLoadFileJobloads();
		for (UpLoadFileJob completedUpLoadFileJob : mCompletedUpLoadFileJobloads) {
			if (completedUpLoadFileJob.getFileBean().getFilePath().equals(filePath)) {
				return completedUpLoadFileJob;
			}
		}

		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.v(log + "---onDestroy");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Both getters return the application's shared lists, which the service changes in place.
	 */
	public ArrayList<UpLoadFileJob> getQueuedUploads() {
		return ClassRoomApplication.getInstance().getQueuedUploads();
	}

	public ArrayList<UpLoadFileJob> getCompletedUpLoadFileJobloads() {
		return ClassRoomApplication.getInstance().getCompletedUpLoadFileJobloads();
	}

	private void showToast(String msg) {
		Toast.makeText(ClassRoomApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * action 名字为UPLOAD_START_ACTION
	 * 
	 * @param mJob
	 */
	public void sendStartBroadcast(UpLoadFileJob mJob) {
		// Every broadcast carries the local path under UpLoadFilePath, which is how receivers tell
		// concurrent uploads apart.
		Intent it = new Intent(UPLOAD_START_ACTION);
		Bundle b = new Bundle();
		b.putString(UpLoadFilePath, mJob.getFileBean().getFilePath());
		it.putExtras(b);
		sendBroadcast(it);
	}

	/**
	 * action 名字为UPLOAD_LOADING_ACTION
	 */
	public void sendLoadingBroadcast(UpLoadFileJob mJob, int progress, long total, long current) {
		Intent it = new Intent(UPLOAD_LOADING_ACTION);
		Bundle b = new Bundle();
		b.putInt(UPLOAD_PROGRESS, progress);
		b.putLong(UPLOAD_FILE_SIZE, total);
		b.putLong(UPLOAD_FILE_CURRENT_SIZE, current);
		b.putString(UpLoadFilePath, mJob.getFileBean().getFilePath());
		it.putExtras(b);
		sendBroadcast(it);
	}

	/**
	 * action 名字为UPLOAD_ERROR_ACTION
	 */
	public void sendErrorBroadcast(UpLoadFileJob mJob) {
		Intent it = new Intent(UPLOAD_ERROR_ACTION);
		Bundle b = new Bundle();
		// The error broadcast always carries code "-1" and no web URL; the failure message is not
		// included.
		b.putString(UpLoadCode, "-1");
		b.putString(UpLoadFilePath, mJob.getFileBean().getFilePath());
		it.putExtras(b);
		sendBroadcast(it);
	}

	/**
	 * action 名字为UPLOAD_FINISH_ACTION
	 * 
	 * 
	 * @param mJob
	 */
	public void sendFinishBroadcast(UpLoadFileJob mJob, String resultCode, String webFileUrl) {
		Intent it = new Intent(UPLOAD_FINISH_ACTION);
		Bundle b = new Bundle();
		// resultCode can be "-1" with an empty URL when the job found the reply unusable, and
		// receivers get that case here, not on the error action.
		b.putString(UpLoadCode, resultCode);
		b.putString(UpLoadFileWebUrl, webFileUrl);
		b.putString(UpLoadFilePath, mJob.getFileBean().getFilePath());
		it.putExtras(b);
		sendBroadcast(it);
	}
}
