/*
 * Hosts the unread-message list fragment under a fixed title. It inherits the broadcast dispatch
 * of FriendsCircleBaseActivity, but all five hooks are empty, so broadcasts change nothing on this
 * screen.
 */
package com.cloud.classroom.activity.friendscircle;

import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;

import com.melvoza.phone.R;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleUnReadMessageListFragment;

public class FriendsCircleUnReadMessageActivity extends FriendsCircleBaseActivity{
	private FriendsCircleUnReadMessageListFragment messageFragment;
	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendscircle_unread_activity);
		initTitleBar();
		setTitleLeftWithArrowBack("返回");
		setTitle("未读消息");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		// A new fragment is created and added to the container in onCreate.
		messageFragment = FriendsCircleUnReadMessageListFragment.newInstance();
		fragmentTransaction.add(R.id.unread_message_container,messageFragment);

		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Left empty because this screen keeps no post state to update.
	 */
	@Override
	protected void onFriendsCirclePraiseNum(String sendId, int praiseNum,
			String markStatus) {
	}

	@Override
	protected void onFriendsCircleReplay(String sendId, int replyNum) {
	}

	@Override
	protected void onFriendsCircleDelete(String sendId, String replayId) {
	}

	@Override
	protected void onFriendsCircleTop(String sendId) {
	}

	@Override
	protected void onFriendsCircleFine(String sendId) {
	}

	@Override
	public void releaseResources() {
		
	}
}
