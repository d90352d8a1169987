package com.cloud.classroom.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Receives one file download of AsyncHttpClient: the file goes to folder/fileName (through a
 * ".download" part file, so an interrupted download resumes where it stopped). The callbacks run
 * on the main thread: onStart, onProgress…, then onSuccess or onFailure (none when interrupted),
 * and onFinish last.
 */
public class FileHttpResponseHandler {

	private final String fileFolder;
	private final String fileName;
	private volatile boolean interrupt = false;
	private long totalSize = 0;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public FileHttpResponseHandler(String fileFolder, String fileName) {
		this.fileFolder = fileFolder;
		this.fileName = fileName;
	}

	public File getFile() {
		return new File(fileFolder, fileName);
	}

	public File getTempFile() {
		return new File(fileFolder, fileName + ".download");
	}

	public void setInterrupt(boolean interrupt) {
		this.interrupt = interrupt;
	}

	public boolean isInterrupt() {
		return interrupt;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void onStart() {
	}

	public void onProgress(long totalSize, long currentSize, long speed) {
	}

	/** The file is complete; binaryData is empty (the content is in the file). */
	public void onSuccess(byte[] binaryData) {
		onSuccess(getFile().getAbsolutePath());
	}

	/** The file is complete; content is its path. */
	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String strMsg) {
		onFailure(error);
	}

	public void onFailure(Throwable error) {
	}

	public void onFinish() {
	}

	// Called by AsyncHttpClient's worker thread; each passes the event on to the main thread.

	void sendStart() {
		post(new Runnable() {
			public void run() {
				onStart();
			}
		});
	}

	void sendProgress(final long total, final long current, final long speed) {
		totalSize = total;
		post(new Runnable() {
			public void run() {
				onProgress(total, current, speed);
			}
		});
	}

	void sendSuccess() {
		post(new Runnable() {
			public void run() {
				onSuccess(new byte[0]);
			}
		});
	}

	void sendFailure(final Throwable error, final String msg) {
		post(new Runnable() {
			public void run() {
				onFailure(error, msg);
			}
		});
	}

	void sendFinish() {
		post(new Runnable() {
			public void run() {
				onFinish();
			}
		});
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
