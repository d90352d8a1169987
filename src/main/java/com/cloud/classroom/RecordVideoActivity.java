/*
 * Opens the camera on the first tap and creates an MP4Recorder that reports back through a handler
 * on this activity. A start message relabels the button, stop returns the recorder's last file
 * path and finishes, and error resets the label and toasts the message text. Any running recording
 * and the camera are released in onDestroy.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.videorecord.MP4Recorder;
import com.melvoza.phone.R;

/**
 * Shoots a video attachment (RichMediaToolsUtils.cameraShooting) with MP4Recorder: the button
 * starts and stops recording, and the recorded file returns as "VideoPath".
 */
public class RecordVideoActivity extends BaseActivity implements Handler.Callback {

	private SurfaceView surfaceView;
	private Button recordButton;
	private Camera camera;
	private MP4Recorder recorder;
	/**
	 * Built with this activity as its callback, so the recorder's messages arrive in handleMessage
	 * on the thread that created the activity.
	 */
	private final Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_video);
		surfaceView = (SurfaceView) findViewById(R.id.record_video_surface);
		recordButton = (Button) findViewById(R.id.record_video_button);
		recordButton.setText("开始录制");
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button toggles: a running recorder is stopped, and anything else (no
				// recorder yet, or a stopped one) starts a new recording.
				if (recorder != null && recorder.isRecording()) {
					recorder.stopRecording();
				} else {
					startRecording();
				}
			}
		});
	}

	private void startRecording() {
		try {
			// The camera is opened once and reused for later recordings; Camera.open throws a
			// RuntimeException when the camera is busy or unavailable, and can return null when
			// there is no back camera.
			if (camera == null) {
				camera = Camera.open();
			}
		} catch (RuntimeException e) {
			CommonUtils.showShortToast(this, "无法打开摄像头");
			return;
		}
		if (camera == null) {
			CommonUtils.showShortToast(this, "无法打开摄像头");
			return;
		}
		// Each recording gets a fresh recorder and a file name built from the current time in
		// milliseconds.
		recorder = new MP4Recorder(camera, handler, System.currentTimeMillis() + ".mp4");
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		recorder.startRecording(profile, surfaceView, profile.videoFrameRate,
				profile.videoFrameWidth, profile.videoFrameHeight);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MP4Recorder.start:
			recordButton.setText("停止录制");
			break;
		case MP4Recorder.stop:
			Intent data = new Intent();
			data.putExtra("VideoPath", recorder.getLastFilePath());
			setResult(RESULT_OK, data);
			finish();
			break;
		case MP4Recorder.error:
			recordButton.setText("开始录制");
			CommonUtils.showShortToast(this, (String) msg.obj);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	protected void onDestroy() {
		if (recorder != null && recorder.isRecording()) {
			recorder.stopRecording();
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
	}
}
