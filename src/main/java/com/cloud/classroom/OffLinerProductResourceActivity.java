/*
 * Shows the offline-file fragment and lets the title bar's right button switch it in and out of
 * edit mode. The activity keeps the edit flag, flips the button label between its two texts and
 * pushes each new state to the fragment. The fragment comes from initViews, either restored or
 * newly added.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.mine.fragments.OffLineProductResourceFragment;
import com.melvoza.phone.R;

public class OffLinerProductResourceActivity extends BaseActivity {
	private OffLineProductResourceFragment offLineProductResourceFragment;
	/**
	 * Starts false on every creation. It is the single source of the mode that is sent to the
	 * fragment.
	 */
	private boolean isEditState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitleBar();
		setTitle("离线文件");
		setTitleLeftWithArrowBack(getString(R.string.back));
		mTitleBar.setRightText("编辑");
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click flips the flag, switches the label to match and then tells the
				// fragment; the fragment field is set by initViews before any click can arrive.
				if (isEditState) {
					isEditState = false;
					mTitleBar.setRightText("编辑");
				} else {
					isEditState = true;
					mTitleBar.setRightText("完成");
				}
				offLineProductResourceFragment.setProductEditState(isEditState);
			}
		});
		initViews();
	}

	/**
	 * A fragment already restored into the container is reused; otherwise a new one is added.
	 */
	private void initViews() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Looked up first, so the field points at the restored fragment after recreation instead
		// of a detached new one.
		offLineProductResourceFragment = (OffLineProductResourceFragment) fm.findFragmentById(R.id.fragment_container);
		if (offLineProductResourceFragment == null) {
			offLineProductResourceFragment = OffLineProductResourceFragment.newInstance();
			ft.add(R.id.fragment_container, offLineProductResourceFragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {

	}
}
