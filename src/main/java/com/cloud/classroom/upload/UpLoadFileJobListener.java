package com.cloud.classroom.upload;

import java.util.ArrayList;

/**
 * Despite the download names, every list and method here holds upload jobs.
 */
public interface UpLoadFileJobListener {

	ArrayList<UpLoadFileJob> getQueuedDownloads();

	ArrayList<UpLoadFileJob> getAllDownloads();

	ArrayList<UpLoadFileJob> getCompletedDownloads();

	UpLoadFileBean getDownFileBean(UpLoadFileJob job);

	void addToDownloadQueue(UpLoadFileBean DownFileBean);

}
