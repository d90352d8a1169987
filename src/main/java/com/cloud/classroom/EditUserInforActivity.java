/*
 * Shows the user-information editor inside the shared container layout. The fragment is added only
 * when the fragment manager does not already hold one, and activity results are passed on to that
 * fragment.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.mine.fragments.EditUserInforFragment;
import com.melvoza.phone.R;

/**
 * 个人信息: hosts EditUserInforFragment, opened from the user photo on the mine tab.
 */
public class EditUserInforActivity extends BaseActivity {

	private EditUserInforFragment mEditUserInforFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitleBar();
		setTitle("个人信息");
		setTitleLeftWithArrowBack(getString(R.string.back));
		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the fragment manager restores the fragment already in the
		// container, so it is looked up first; adding a new one every time would stack two
		// editors.
		mEditUserInforFragment = (EditUserInforFragment) fm.findFragmentById(R.id.fragment_container);
		if (mEditUserInforFragment == null) {
			mEditUserInforFragment = EditUserInforFragment.newInstance();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_container, mEditUserInforFragment);
			// commitAllowingStateLoss lets the add go through even if the activity state has
			// already been saved.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment starts the crop screen through the activity, so its result comes here.
		if (mEditUserInforFragment != null) {
			mEditUserInforFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}
}
