/*
 * Hosts the offline-download screen. onCreate sets the title bar, starts DownLoadFileService, and
 * then attaches a DownLoadFileFrament to R.id.download_fragment. initView reuses a fragment
 * already in that container and creates one only when none is found.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.download.DownLoadFileService;
import com.cloud.classroom.fragments.DownLoadFileFrament;
import com.melvoza.phone.R;

public class DownLoaderActivity extends BaseActivity {
	private DownLoadFileFrament newFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloader_layout);
		initTitleBar();
		setTitle("离线下载");
		setTitleLeftWithArrowBack(getString(R.string.back));

		// The intent uses the application instance as its context, and the service is started on
		// each onCreate; for a service that is already running, Android delivers the intent again
		// to onStartCommand.
		Intent intent = new Intent(ClassRoomApplication.getInstance(),
				DownLoadFileService.class);
		startService(intent);
		initView();
	}

	private void initView() {
		// After recreation, the fragment manager has already put the old fragment back, and
		// returning here keeps a second copy from being added.
		newFragment = (DownLoadFileFrament) getSupportFragmentManager().findFragmentById(R.id.download_fragment);
		if (newFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		newFragment = DownLoadFileFrament.newInstance();
		ft.add(R.id.download_fragment, newFragment);
		// A new fragment is added only when none was restored; the commit is allowed after state is saved,
		// so the change can be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {

	}

}
