/*
 * Lets the user pick notification receivers in a fragment and returns the picked ids and names to
 * the caller when the title-bar button is pressed.
 */
package com.cloud.classroom.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.notification.fragments.NotificationSelectReceieveFragment;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.melvoza.phone.R;

public class NotificationSelectReceiverActivity extends BaseActivity implements PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener{
	
	private NotificationSelectReceieveFragment mNotificationSelectReceieveFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_notification_reply);
		initTitleBar();
		setTitle("选择收件人");
		setTitleLeftWithArrowBack(getString(R.string.back));
		mTitleBar.setRightText("完成");
		setTitleRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String receiverIds = mNotificationSelectReceieveFragment.getReceieveStudentIds();
				String receiverNames = mNotificationSelectReceieveFragment.getReceieveStudentNames();
				// With no ids picked the activity finishes without setResult, so the caller gets
				// the default cancelled result. Otherwise ids and names are returned as the
				// strings the fragment builds, under keys the caller must read unchanged.
				if(receiverIds == null || TextUtils.isEmpty(receiverIds)){
					finish();
				}else{
					Intent data = new Intent();
					data.putExtra("ReceiverIds", receiverIds);
					data.putExtra("ReceiverNames", receiverNames);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		
		initViews();
	}

	private void initViews() {
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// A fresh fragment is created and added once per activity instance into the shared reply
		// container.
		if (mNotificationSelectReceieveFragment==null) {
			mNotificationSelectReceieveFragment = NotificationSelectReceieveFragment.newInstance();
			ft.add(R.id.notification_reply_container,mNotificationSelectReceieveFragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		
	}

	/**
	 * The receiver fragment is never given this activity as its listener, so this stays empty.
	 */
	@Override
	public void onAttachAucio(AttachBean attachBean) {
	}

}
