/*
 * Builds a timestamped .m4a path in the cache audio folder and hands it, with the time limit, to
 * the recording fragment. The activity finishes when the fragment reports close or stop, and
 * returns RESULT_OK with the path only when one was recorded.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.fragments.RecordingAudioFragment;
import com.melvoza.phone.R;

import java.io.File;

/**
 * Records an audio attachment (RichMediaToolsUtils.recordAudio): hosts RecordingAudioFragment with
 * a new file in the audio cache folder and the maximum time it was given ("RecordAudioMaxTime"),
 * and returns the recorded file as "AudioPath".
 */
public class RecordAudioActivity extends BaseActivity implements
		RecordingAudioFragment.OnRecordAudioListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_audio);
		// -1 is passed on when the caller gave no limit or no extras at all.
		int recordMaxTime = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			recordMaxTime = bundle.getInt("RecordAudioMaxTime", -1);
		}
		// Only on a first creation: after a restore the fragment manager brings the fragment back,
		// so adding again would create a second recorder with a second file name.
		if (savedInstanceState == null) {
			String audioFilePath = ClassRoomApplication.getInstance().getSdFileManager().getCacheAudioPath()
					+ File.separator + System.currentTimeMillis() + ".m4a";
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.record_audio_container, RecordingAudioFragment.newInstance(audioFilePath, recordMaxTime));
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onRecordAudioClose() {
		finish();
	}

	@Override
	public void onStopRecord(String audiofilepath) {
		// An empty path finishes without setResult, so the caller gets the default cancelled
		// result.
		if (!TextUtils.isEmpty(audiofilepath)) {
			Intent data = new Intent();
			data.putExtra("AudioPath", audiofilepath);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
	}
}
