/*
 * Receives one UpLoadFileJob's events: start, byte progress, success with result code and URL, and
 * failure message.
 */
package com.cloud.classroom.upload;

public interface UploadJobListener {
	void onSuccess(UpLoadFileJob job, String resultState, String fileUrl);

	void onFailure(UpLoadFileJob job, String strMsg);

	void onLoading(UpLoadFileJob job, long count, long current);

	void onStart(UpLoadFileJob job);

}
