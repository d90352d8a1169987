// Stand-in for the app's LAME MP3 encoder, a native (JNI) library that can't be had here: it
// encodes and merges nothing and answers every call with an error, so no MP3 file appears and
// the callers report that the conversion failed.
package com.cloud.classroom.audiorecord.lame;

public class SimpleLame {

	public static void convertmp3(String wavPath, String mp3Path, SimpleLameCallBack callBack) {
		callBack.onError("MP3 encoder not available");
	}

	public static void wavMerge(String path1, String path2, String targetPath, SimpleLameCallBack callBack) {
		callBack.onError("MP3 encoder not available");
	}
}
