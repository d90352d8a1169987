package com.cloud.classroom.audiorecord;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

/**
 * Records the microphone into a file while RecordingAudioFragment is bound to it. Recording starts
 * when the listener is set (setOnProgressListener) and stops when the fragment unbinds. The
 * listener gets Message(1, …) once recording runs, a negative code on an error, and the level in
 * decibels a few times a second.
 */
public class RecorderService extends Service {

	/** What the recording fragment hears from the service. */
	public interface onRecordMessageListener {
		void Message(int code, String msg);

		void OnDecibel(double db);
	}

	public class RecorderServiceBinder extends Binder {
		public RecorderService getService() {
			return RecorderService.this;
		}
	}

	private static final int DECIBEL_INTERVAL = 200;

	private final RecorderServiceBinder mBinder = new RecorderServiceBinder();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaRecorder mRecorder;
	private onRecordMessageListener mListener;

	private final Runnable mDecibelTask = new Runnable() {
		@Override
		public void run() {
			if (mRecorder != null && mListener != null) {
				int amplitude = mRecorder.getMaxAmplitude();
				double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
				mListener.OnDecibel(db);
				mHandler.postDelayed(this, DECIBEL_INTERVAL);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		stopRecord();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		stopRecord();
		super.onDestroy();
	}

	public void setOnProgressListener(onRecordMessageListener listener, String filePath) {
		mListener = listener;
		startRecord(filePath);
	}

	private void startRecord(String filePath) {
		stopRecord();
		if (filePath == null || filePath.length() == 0) {
			mListener.Message(-1, "录音文件路径为空");
			return;
		}
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(filePath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			releaseRecorder();
			mListener.Message(-1, "录音失败,请检查录音权限");
			return;
		}
		mListener.Message(1, "开始录音");
		mHandler.postDelayed(mDecibelTask, DECIBEL_INTERVAL);
	}

	private void stopRecord() {
		mHandler.removeCallbacks(mDecibelTask);
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when nothing was recorded; the file is then left as it is.
			}
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}
}
