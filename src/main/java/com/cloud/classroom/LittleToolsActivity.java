/*
 * Hosts the little-tools fragment under a title bar. The back arrow and the hardware back key take
 * the same route: both set RESULT_OK and close the screen, so the caller always gets an OK result.
 */
package com.cloud.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.fragments.LittleToolsFragment;
import com.melvoza.phone.R;

public class LittleToolsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_little_tools_layout);
		initTitleBar();
		setTitle(getString(R.string.home_page_little_tool_title));
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(mOnClickListener);
		initViews();
	}

	/**
	 * The fragment is added unless one was restored into the container. commitAllowingStateLoss lets the commit go through
	 * even after state has been saved.
	 */
	private void initViews() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.fragment_little_tools_container) != null) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		LittleToolsFragment littleToolsFragment = LittleToolsFragment.newInstance();
		ft.add(R.id.fragment_little_tools_container, littleToolsFragment);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Back-arrow handler set in onCreate; it sets RESULT_OK before finish so that the result
	 * reaches the caller.
	 */
	View.OnClickListener mOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	};
	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result and finishes here, but still passes the key to super, and its return
		// value is what this method returns.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
