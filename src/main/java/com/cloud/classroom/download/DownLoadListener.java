/*
 * Contract for a download queue: list queued, completed or all jobs, enqueue a file bean, and get
 * a job's bean.
 */
package com.cloud.classroom.download;

import java.util.ArrayList;

public interface DownLoadListener {
	public ArrayList<DownloadJob> getQueuedDownloads();
	public ArrayList<DownloadJob> getCompletedDownloads();
	public ArrayList<DownloadJob> getAllDownloads();
	
	public void addToDownloadQueue(DownLoadFileBean fileBean);
	
	public DownLoadFileBean getDownFileBean(DownloadJob job);
}
