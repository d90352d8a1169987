/*
 * Hosts the phone-binding flow in one container. It first shows the binding-state fragment; when
 * that fragment calls openUserBindPhoneFragment through its listener interface, the phone-binding
 * fragment replaces it. The first fragment is added only on a fresh start, because after
 * recreation the fragment manager restores it. The replacement goes on the back stack, so Back
 * returns to the state fragment.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.mine.fragments.UserBindPhoneFragment;
import com.cloud.classroom.mine.fragments.UserBindPhoneStateFragment;
import com.melvoza.phone.R;

public class UserBindContactInformationActivity extends BaseActivity implements UserBindPhoneStateFragment.UserBindPhoneListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		if (savedInstanceState == null) {
			initUserBindPhoneStateFragment();
		}
	}
	
	public void initUserBindPhoneStateFragment(){
		UserBindPhoneStateFragment userBindPhoneStateFragment = UserBindPhoneStateFragment.newInstance();
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		fTransaction.add(R.id.fragment_content, userBindPhoneStateFragment);
		// commitAllowingStateLoss lets the commit run even after state was saved, at the cost of
		// the change possibly not surviving a restore.
		fTransaction.commitAllowingStateLoss();
	}
	
	@Override
	public void openUserBindPhoneFragment() {
		UserBindPhoneFragment userBindPhoneFragment = UserBindPhoneFragment.newInstance(false);
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		fTransaction.replace(R.id.fragment_content, userBindPhoneFragment);	
		fTransaction.addToBackStack(null);	
		fTransaction.commitAllowingStateLoss();
	}

	@Override
	public void releaseResources() {
		
	}

	@Override
	public void onReceiver(Intent mIntent) {
		
	}
}
