/*
 * Shows the reply thread for one received notification, taken from the launching intent, with the
 * sender's user name as title and an audio board for attachment playback. The title-bar back
 * control reports RESULT_OK only when the fragment's isWebOperate flag is set, and the default
 * cancelled result otherwise. Results of activities started here are handed straight to the
 * fragment.
 */
package com.cloud.classroom.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.NotificationChatBean;
import com.cloud.classroom.notification.fragments.ReceieveNotificationReplayListFragment;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.melvoza.phone.R;

public class ReceiveNotificationReplyActivity extends BaseActivity implements PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener{
	private ReceieveNotificationReplayListFragment mReceieveNotificationReplayListFragment;
	private NotificationChatBean mNotificationChatBean;
	
	private View playAudioRecordBottomView;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_notification_reply);
		initTitleBar();
		
		// Must run after initTitleBar, since it sets the title from the bean, and before
		// initViews, which passes the bean to the fragment.
		getBundleExtras();
		
		mTitleBar.setTitleLeftTextWithArrow("收件箱");
		mTitleBar.setTitleLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mReceieveNotificationReplayListFragment!=null && mReceieveNotificationReplayListFragment.isWebOperate) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		
		initViews();
	}
	
	private void getBundleExtras(){
		Bundle b=this.getIntent().getExtras();
		if (b!=null && b.containsKey("NotificationChatBean")) {
			mNotificationChatBean=(NotificationChatBean) b.getSerializable("NotificationChatBean");
		}
		mTitleBar.setTitle(mNotificationChatBean.getUserName());
	}

	private void initViews() {
		playAudioRecordBottomView=findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl=new PlayAudioRecordBottomBoardControl(this);
		mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// Added once per activity instance, with this activity registered first so attachment taps
		// reach the board built just above.
		if (mReceieveNotificationReplayListFragment==null) {
			mReceieveNotificationReplayListFragment=ReceieveNotificationReplayListFragment.newInstance(mNotificationChatBean);
			mReceieveNotificationReplayListFragment.setOnAttachAudioClickListener(this);
			ft.add(R.id.notification_reply_container, mReceieveNotificationReplayListFragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		// Stopping playback here and nulling the board makes onAttachAucio ignore later taps.
		if (mPlayAudioRecordBottomBoardControl!=null) {
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl=null;
		}
	}

	@Override
	public void onAttachAucio(AttachBean attachBean) {
		if (mPlayAudioRecordBottomBoardControl!=null) {
			mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request and result code is passed on unfiltered, with no resultCode check of the
		// kind EditNotificationActivity makes.
		mReceieveNotificationReplayListFragment.onActivityResult(requestCode, resultCode, data);
	}
}
