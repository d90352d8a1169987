package com.cloud.classroom.download;

/**
 * Callbacks a DownloadJob sends to its registered listeners as a download starts, progresses,
 * finishes, succeeds or fails.
 */
public interface DownloadJobListener {

    public void onStart(
            DownloadJob downloadJob);

    public void onFinish(
            DownloadJob downloadJob);

    public void onLoading(
            DownloadJob downloadJob, long totalSize, long downloadedSize, long speed);

    public void onStop(
            DownloadJob downloadJob);

    public void onSuccess(
            DownloadJob downloadJob);

    public void onFailure(
            DownloadJob downloadJob, String errormsg);


}
