/*
 * Shows the change-password screen by placing one ChangePasswordFragment in R.id.fragment_content
 * of the login layout, with no title bar set here.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.mine.fragments.ChangePasswordFragment;
import com.melvoza.phone.R;

public class EditPasswordActivity extends BaseActivity {
	private ChangePasswordFragment mChangePasswordFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initChangePasswordFragment();
	}

	public void initChangePasswordFragment() {
		// A recreated activity reuses the fragment that the fragment manager has restored.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ChangePasswordFragment) {
			mChangePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// An instance already held in the field is reused when the container is empty; otherwise a
		// new one is made before the add.
		if (mChangePasswordFragment == null) {
			mChangePasswordFragment = ChangePasswordFragment.newInstance();
		}
		ft.add(R.id.fragment_content, mChangePasswordFragment);
		ft.commitAllowingStateLoss();
	}
	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		
	}

	
}
