package com.cloud.classroom.audiorecord.lame;

/**
 * Progress and errors of an MP3 encode or merge done by SimpleLame.
 */
public interface SimpleLameCallBack {
	void onProgress(int progress);

	void onError(String message);
}
