package com.alipay.sdk.util;

/**
 * Hears how a FileDownloader download goes: its progress in percent, the finished file, or a
 * failure.
 */
public interface IDownloadProgress {
	void onProgress(float percent);

	void onFinish(String filePath);

	void onError();
}
