/*
 * Shows the details of one sent notification, passed in the launching intent, in a fragment that
 * shares the screen with an audio board. The bean is read from the extras before initViews,
 * because it is handed to the fragment's factory. The board is built before the fragment so
 * attachment taps reported through onAttachAucio can play on it.
 */
package com.cloud.classroom.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.SendNotificationBean;
import com.cloud.classroom.notification.fragments.NotificationSendDetailFragment;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.melvoza.phone.R;

public class NotificationSendDetailActivity extends BaseActivity implements PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener{
	
	private NotificationSendDetailFragment mNotificationSendDetailFragment;
	private SendNotificationBean mNotificationChatBean;
	private View playAudioRecordBottomView;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_notification_reply);
		initTitleBar();
		
		getBundleExtras();
		
		setTitle("详情");
		setTitleLeftWithArrowBack(getString(R.string.back));
		
		initViews();
	}
	
	private void getBundleExtras(){
		Bundle b=this.getIntent().getExtras();
		// Without the SendNotificationBean extra the field stays null and null is passed to the
		// fragment.
		if (b!=null && b.containsKey("SendNotificationBean")) {
			mNotificationChatBean=(SendNotificationBean) b.getSerializable("SendNotificationBean");
		}
	}

	private void initViews() {
		playAudioRecordBottomView=findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl=new PlayAudioRecordBottomBoardControl(this);
		mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// Added once per activity instance; the activity is set as listener before the fragment is
		// committed.
		if (mNotificationSendDetailFragment==null) {
			mNotificationSendDetailFragment=NotificationSendDetailFragment.newInstance(mNotificationChatBean);
			mNotificationSendDetailFragment.setOnAttachAudioClickListener(this);
			ft.add(R.id.notification_reply_container, mNotificationSendDetailFragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		// Stops any playback and drops the board, after which later attachment taps are skipped by
		// the null check in onAttachAucio.
		if (mPlayAudioRecordBottomBoardControl!=null) {
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl=null;
		}
	}

	@Override
	public void onAttachAucio(AttachBean attachBean) {
		if (mPlayAudioRecordBottomBoardControl!=null) {
			// Plays the attachment from the address returned by getBrowFileUrl.
			mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
		}
	}

}
