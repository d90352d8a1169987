/*
 * Hosts the fragment for composing a new notification, with a title-bar action that opens the
 * receiver picker and an audio board at the bottom of the screen. Receiver choices come back
 * through onActivityResult and are handed to the fragment. The fragment reports taps on audio
 * attachments through onAttachAucio, which plays them on the board, so the board is built before
 * the fragment is added.
 */
package com.cloud.classroom.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.notification.fragments.EditNotificationFragment;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.melvoza.phone.R;

public class EditNotificationActivity extends BaseActivity implements PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener{
	
	private EditNotificationFragment mEditNotificationFragment;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	private View playAudioRecordBottomView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_notification_reply);
		initTitleBar();
		setTitle("新建消息");
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleRightText("选择收件人");
		setTitleRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The request is started by the activity rather than the fragment, so the fragment
				// sees the picker's reply only through the forwarding in onActivityResult.
				openActivityForResult(NotificationSelectReceiverActivity.class, EditNotificationFragment.RECEIVER_SELECT_REQUEST);
			}
		});
		
		initViews();
	}

	private void initViews() {
		playAudioRecordBottomView=findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl=new PlayAudioRecordBottomBoardControl(this);
		mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// The fragment is created and added at most once per activity instance. Registering this
		// activity as its listener before the commit lets attachment taps reach the audio board.
		if (mEditNotificationFragment==null) {
			mEditNotificationFragment=EditNotificationFragment.newInstance();
			mEditNotificationFragment.setOnAttachAudioClickListener(this);
			ft.add(R.id.notification_reply_container, mEditNotificationFragment);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		if (mPlayAudioRecordBottomBoardControl!=null) {
			// Playback stops and the board is dropped, after which onAttachAucio ignores taps
			// through its null check.
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl=null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty receiver selection returns no result and is not passed on.
		if (resultCode == RESULT_OK && mEditNotificationFragment!=null) {
			mEditNotificationFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttachAucio(AttachBean attachBean) {
		if (mPlayAudioRecordBottomBoardControl!=null) {
			mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
		}
	}

}
