/*
 * Declares access to queued, completed and all upload jobs, to a job's bean, and to enqueueing
 * beans.
 */
package com.cloud.classroom.upload;

import java.util.ArrayList;

public interface UpLoadFileJobListener {

	ArrayList<UpLoadFileJob> getQueuedUploads();

	ArrayList<UpLoadFileJob> getAllUploads();

	ArrayList<UpLoadFileJob> getCompletedUploads();

	UpLoadFileBean getUpLoadFileBean(UpLoadFileJob job);

	void addToUploadQueue(UpLoadFileBean upLoadFileBean);

}
