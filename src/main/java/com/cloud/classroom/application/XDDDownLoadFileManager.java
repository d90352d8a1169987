/*
 * Keeps an in-memory table of download beans keyed by URL, turns status reports into bean state
 * changes plus listener callbacks, and sends download commands to DownLoadFileService as intents.
 * Each status method looks the URL up in the table. For a known URL it sets the stored bean's
 * DownLoadState and then calls every non-null listener held by ClassRoomApplication. For an
 * unknown URL only the start and success reports act: they store the passed bean without notifying
 * anyone, and the other reports do nothing. The table is filled by resetDownLoad or
 * addDownLoadFile and read through checkDownloadUrl.
 */
package com.cloud.classroom.application;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.download.DownLoadFileService;

import java.util.ArrayList;
import java.util.HashMap;

public class XDDDownLoadFileManager {

	/**
	 * Maps a download URL to its bean. The bean stored here, not the bean passed into a report, is
	 * the one whose state later reports change.
	 */
	private HashMap<String, DownLoadFileBean> downloadFileHashMap = new HashMap<String, DownLoadFileBean>();

	public XDDDownLoadFileManager() {
		downloadFileHashMap = new HashMap<String, DownLoadFileBean>();
	}

	/**
	 * Returns the tracked bean for the URL, or null when the URL was never added or was dropped by
	 * resetDownLoad.
	 */
	public DownLoadFileBean checkDownloadUrl(String url) {
		return downloadFileHashMap.get(url);
	}

	/**
	 * For a known URL only the stored bean is updated and listeners get onDownLoadStart. For a new
	 * URL the given bean is registered and marked start, and no listener is called on that path.
	 */
	public void setDownLoadFileStart(DownLoadFileBean downLoadBean, String url) {
		DownLoadFileBean downLoadBeanTemp = downloadFileHashMap.get(url);
		if (downLoadBeanTemp != null) {
			Log.v("test", "更新数据：start");
			downLoadBeanTemp.setDownLoadState(DownLoadFileBean.DownLoadState.start);
			ArrayList<DownLoadFileListener> downLoadFileListeners = ClassRoomApplication
					.getInstance().getDownLoadFileListeners();
			for (DownLoadFileListener downLoadFileListener : downLoadFileListeners) {
				if (downLoadFileListener != null) {
					downLoadFileListener.onDownLoadStart(url);
				}
			}
		} else {
			downloadFileHashMap.put(url, downLoadBean);
			downLoadBean.setDownLoadState(DownLoadFileBean.DownLoadState.start);
		}
	}

	/**
	 * Unlike start and success, a finish report for an untracked URL is ignored and the passed
	 * bean is left untouched.
	 */
	public void setDownLoadFileFinish(DownLoadFileBean downLoadBean, String url) {
		DownLoadFileBean downLoadBeanTemp = downloadFileHashMap.get(url);
		if (downLoadBeanTemp != null) {
			Log.v("test", "更新数据：Finish");
			downLoadBeanTemp.setDownLoadState(DownLoadFileBean.DownLoadState.finish);
			ArrayList<DownLoadFileListener> downLoadFileListeners = ClassRoomApplication
					.getInstance().getDownLoadFileListeners();
			for (DownLoadFileListener downLoadFileListener : downLoadFileListeners) {
				if (downLoadFileListener != null) {
					downLoadFileListener.onDownLoadFinish(url);
				}
			}
		}
	}

	/**
	 * Acts only for a tracked URL; an untracked URL produces no state change and no callback.
	 */
	public void setDownLoadFilePause(DownLoadFileBean downLoadBean, String url) {
		DownLoadFileBean downLoadBeanTemp = downloadFileHashMap.get(url);
		if (downLoadBeanTemp != null) {
			Log.v("test", "更新数据：pause");
			downLoadBeanTemp.setDownLoadState(DownLoadFileBean.DownLoadState.pause);
			ArrayList<DownLoadFileListener> downLoadFileListeners = ClassRoomApplication
					.getInstance().getDownLoadFileListeners();
			for (DownLoadFileListener downLoadFileListener : downLoadFileListeners) {
				if (downLoadFileListener != null) {
					downLoadFileListener.onDownLoadPause(url);
				}
			}
		}
	}

	/**
	 * Mirrors setDownLoadFileStart. An untracked URL is stored with the given bean marked success
	 * and no callback, while a tracked one is updated and listeners get onDownLoadSuccess.
	 */
	public void setDownLoadFileScuess(DownLoadFileBean downLoadBean, String url) {
		DownLoadFileBean downLoadBeanTemp = downloadFileHashMap.get(url);
		if (downLoadBeanTemp != null) {
			Log.v("test", "更新数据：scuess");
			downLoadBeanTemp.setDownLoadState(DownLoadFileBean.DownLoadState.scuess);
			ArrayList<DownLoadFileListener> downLoadFileListeners = ClassRoomApplication
					.getInstance().getDownLoadFileListeners();
			for (DownLoadFileListener downLoadFileListener : downLoadFileListeners) {
				if (downLoadFileListener != null) {
					downLoadFileListener.onDownLoadSuccess(url);
				}
			}
		} else {
			downloadFileHashMap.put(url, downLoadBean);
			downLoadBean.setDownLoadState(DownLoadFileBean.DownLoadState.scuess);
		}
	}

	/**
	 * Progress report: fileSize is the total, fileCurrentSize is the amount received so far, and
	 * speed is passed through as given.
	 */
	public void setDownLoadFileLoading(DownLoadFileBean downLoadBean, String url, long fileSize,
			long fileCurrentSize, long speed) {
		DownLoadFileBean downLoadBeanTemp = downloadFileHashMap.get(url);
		if (downLoadBeanTemp != null) {
			Log.v("test", "更新数据：loading");
			downLoadBeanTemp.setDownLoadState(DownLoadFileBean.DownLoadState.loading);
			// The bean is updated before listeners run, so a listener reading it through
			// checkDownloadUrl sees the same numbers it was passed, for example 250 of 1000.
			downLoadBeanTemp.setFileCurrentSize(fileCurrentSize);
			downLoadBeanTemp.setFileSize(fileSize);
			downLoadBeanTemp.setSpeed(speed);
			ArrayList<DownLoadFileListener> downLoadFileListeners = ClassRoomApplication
					.getInstance().getDownLoadFileListeners();
			for (DownLoadFileListener downLoadFileListener : downLoadFileListeners) {
				if (downLoadFileListener != null) {
					downLoadFileListener.onDownLoadLoading(url, fileSize, fileCurrentSize, speed);
				}
			}

		}
	}

	/**
	 * Reaches listeners through onDownLoadStop, and only for a tracked URL.
	 */
	public void setDownLoadFileStop(DownLoadFileBean mFileBean, String url) {
		DownLoadFileBean downLoadBeanTemp = downloadFileHashMap.get(url);
		if (downLoadBeanTemp != null) {
			Log.v("test", "更新数据：stop");
			downLoadBeanTemp.setDownLoadState(DownLoadFileBean.DownLoadState.stop);
			ArrayList<DownLoadFileListener> downLoadFileListeners = ClassRoomApplication
					.getInstance().getDownLoadFileListeners();
			for (DownLoadFileListener downLoadFileListener : downLoadFileListeners) {
				if (downLoadFileListener != null) {
					downLoadFileListener.onDownLoadStop(url);
				}
			}
		}
	}

	public void setDownLoadFileError(DownLoadFileBean mFileBean, String url) {
		DownLoadFileBean downLoadBeanTemp = downloadFileHashMap.get(url);
		if (downLoadBeanTemp != null) {
			Log.v("test", "更新数据：error");
			downLoadBeanTemp.setDownLoadState(DownLoadFileBean.DownLoadState.error);
			ArrayList<DownLoadFileListener> downLoadFileListeners = ClassRoomApplication
					.getInstance().getDownLoadFileListeners();
			for (DownLoadFileListener downLoadFileListener : downLoadFileListeners) {
				if (downLoadFileListener != null) {
					// Listeners get only the URL and a fixed failure text; no cause from the
					// caller is passed on.
					downLoadFileListener.onDownLoadFailure(url, "下载失败");
				}
			}
		}
	}

	/**
	 * Each command method builds an explicit intent for DownLoadFileService against the
	 * application context and sets an action string the service switches on. It then starts the
	 * service through the given activity. None of the command methods changes the table here.
	 */
	public void newDownLoadJob(Activity activity, DownLoadFileBean downLoadFileBean) {
		Intent intent = new Intent(ClassRoomApplication.getInstance(), DownLoadFileService.class);
		intent.setAction("com.xueduoduo.intelligence.school.download.add");
		// The bean travels as an intent extra, which requires DownLoadFileBean to be Serializable
		// or Parcelable.
		intent.putExtra("com.xueduoduo.intelligence.school.download.filebean", downLoadFileBean);
		activity.startService(intent);
	}

	public void pasueDownLoadJob(Activity activity, DownLoadFileBean downLoadFileBean) {
		Intent intent = new Intent(ClassRoomApplication.getInstance(), DownLoadFileService.class);
		intent.setAction("com.xueduoduo.intelligence.school.download.pause");
		intent.putExtra("com.xueduoduo.intelligence.school.download.filebean", downLoadFileBean);
		activity.startService(intent);
	}

	public void startDownLoadJob(Activity activity, DownLoadFileBean downLoadFileBean) {
		Intent intent = new Intent(ClassRoomApplication.getInstance(), DownLoadFileService.class);
		intent.setAction("com.xueduoduo.intelligence.school.download.start");
		intent.putExtra("com.xueduoduo.intelligence.school.download.filebean", downLoadFileBean);
		activity.startService(intent);
	}
	/**
	 * Pause-all carries no bean, so the service receives only the action.
	 */
	public void pasueAllDownLoadJob(Activity activity) {
		Intent intent = new Intent(ClassRoomApplication.getInstance(), DownLoadFileService.class);
		intent.setAction("com.xueduoduo.intelligence.school.download.pauseAll");
		activity.startService(intent);
	}

	/**
	 * Sends the delete action with a single bean as its extra.
	 */
	public void deleteAllDownLoadJob(Activity activity, DownLoadFileBean downLoadFileBean) {
		Intent intent = new Intent(ClassRoomApplication.getInstance(), DownLoadFileService.class);
		intent.setAction("com.xueduoduo.intelligence.school.download.delete");
		intent.putExtra("com.xueduoduo.intelligence.school.download.filebean", downLoadFileBean);
		activity.startService(intent);
	}

	/**
	 * Only sends the get-all action; this call returns nothing.
	 */
	public void getAllDownLoadJob(Activity activity) {
		Intent intent = new Intent(ClassRoomApplication.getInstance(), DownLoadFileService.class);
		intent.setAction("com.xueduoduo.intelligence.school.download.getALL");
		activity.startService(intent);
	}

	/**
	 * A null list leaves the table as it is, and an empty list empties it. Beans sharing a URL
	 * overwrite each other, so the last one in the list wins.
	 */
	public void resetDownLoad(ArrayList<DownLoadFileBean> downLoadFileBeanList) {
		if (downLoadFileBeanList != null) {
			downloadFileHashMap.clear();
			for (DownLoadFileBean downLoadFileBean : downLoadFileBeanList) {
				downloadFileHashMap.put(downLoadFileBean.getDownloadURL(), downLoadFileBean);
			}
		}
	}

	/**
	 * The key is taken from the bean's own getDownloadURL, so the url argument does not decide
	 * where the bean is stored. An existing entry with that URL is replaced.
	 */
	public void addDownLoadFile(DownLoadFileBean mFileBean, String url) {
		downloadFileHashMap.put(mFileBean.getDownloadURL(), mFileBean);
	}

}
