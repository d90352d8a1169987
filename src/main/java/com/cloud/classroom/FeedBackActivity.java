/*
 * Hosts the feedback screen: it sets the title and back arrow, then puts a FeedBackFragment into
 * R.id.fragment_container unless one is already there.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.setting.fragments.FeedBackFragment;
import com.melvoza.phone.R;

public class FeedBackActivity extends BaseActivity {

	private FeedBackFragment mFeedBackFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitleBar();
		setTitle("意见反馈");
		setTitleLeftWithArrowBack(getString(R.string.back));
		initViews();
	}
	
	private void initViews() {
		// The transaction is begun on every call but committed only when a fragment is added; an
		// uncommitted transaction has no effect.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Add and commit happen only when the fragment is created here, so they stay paired; a
		// recreated instance reuses the restored one.
		if (mFeedBackFragment == null) {
			mFeedBackFragment = (FeedBackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		if (mFeedBackFragment == null) {
			mFeedBackFragment = FeedBackFragment.newInstance();
			ft.add(R.id.fragment_container, mFeedBackFragment);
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
