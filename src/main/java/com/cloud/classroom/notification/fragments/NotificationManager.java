/*
 * Runs a notification screen inside a given view. Two radio buttons switch between a received list
 * and a sent list, each in its own frame and backed by a fragment that is created on first use and
 * added once. An edit pane and a receiver picker sit in two more frames; clearNewNotification
 * removes them, and chooseBoxType runs it before it selects a box. setVisibility hides or shows
 * the held fragments and stops or rebuilds an audio board, which plays attachments reported by the
 * edit fragment. Activity results are passed to each list and edit fragment that exists, and every
 * transaction commits with state loss allowed.
 */
package com.cloud.classroom.notification.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.NotificationChatBean;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.melvoza.phone.R;

public class NotificationManager implements ReceieveNotificationListFragment.OnReceieveNotificationFragmentListener,
		PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener {
	private RadioGroup notificationRadioGroup;
	private RadioButton sendRadiobutton;
	private RadioButton receieverRadiobutton;
	private RadioButton otherRadiobutton;
	private FrameLayout notificationReceieveFragment;
	private FrameLayout notificationSendFragment;
	private FrameLayout notificationChatFragment;
	private FrameLayout notificationSendDetail;
	private FrameLayout notificationEditFragment;
	private FrameLayout notificationSelectReceiever;
	private Activity activity;
	private FragmentManager fragmentManager;

	private View notificationFragment;
	private SendNotificationListFragment mSendNotificationListFragment;
	private ReceieveNotificationListFragment mReceieveNotificationListFragment;
	private ReceieveNotificationReplayListFragment mReceieveNotificationReplayListFragment;
	private NotificationSendDetailFragment mNotificationSendDetailFragment;
	private EditNotificationFragment mEditNotificationFragment;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	private NotificationSelectReceieveFragment mNotificationSelectReceieveFragment;

	private View playAudioRecordBottomView;

	/**
	 * Box codes read by chooseBoxType: 1 clicks the send button and 0 clicks the receive button.
	 * Any other value only clears the new-notification panes.
	 */
	public static final int Send_box = 1;
	public static final int Receiver_box = 0;

	/**
	 * View lookups and the audio board are set up right away, so the passed view must already hold
	 * every id that initViewListener looks up.
	 */
	public NotificationManager(Activity activity,
			FragmentManager fragmentManager, View notificationFragment) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.notificationFragment = notificationFragment;
		initViewListener();

	}

	/**
	 * Caches the radio buttons and frames and wires the group listener. For each box, the listener
	 * hides the other list frame and shows this one before adding its fragment into it. A check on
	 * radiobutton3 falls to the default case and changes no frame.
	 */
	private void initViewListener() {
		otherRadiobutton = (RadioButton) notificationFragment
				.findViewById(R.id.notification_type_radiobutton3);

		receieverRadiobutton = (RadioButton) notificationFragment
				.findViewById(R.id.notification_type_radiobutton1);
		sendRadiobutton = (RadioButton) notificationFragment
				.findViewById(R.id.notification_type_radiobutton2);
		notificationReceieveFragment = (FrameLayout) notificationFragment
				.findViewById(R.id.notification_receieve_fragment);
		notificationSendFragment = (FrameLayout) notificationFragment
				.findViewById(R.id.notification_send_fragment);

		notificationChatFragment = (FrameLayout) notificationFragment
				.findViewById(R.id.notification_chat_fragment);
		notificationSendDetail = (FrameLayout) notificationFragment
				.findViewById(R.id.notification_send_detail);
		notificationEditFragment = (FrameLayout) notificationFragment
				.findViewById(R.id.notification_edit_fragment);
		notificationSelectReceiever = (FrameLayout) notificationFragment
				.findViewById(R.id.notification_select_receiever);

		notificationRadioGroup = (RadioGroup) notificationFragment
				.findViewById(R.id.notification_type_radiogroup);
		notificationRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.notification_type_radiobutton1:
							notificationSendFragment.setVisibility(View.GONE);
							notificationReceieveFragment
									.setVisibility(View.VISIBLE);
							addReceieveNotificationListFragment(fragmentManager);
							break;
						case R.id.notification_type_radiobutton2:
							notificationReceieveFragment.setVisibility(View.GONE);
							notificationSendFragment.setVisibility(View.VISIBLE);
							addSendNotificationListFragment(fragmentManager);
							break;
						default:
							break;
						}
					}
				});

		// The board view is kept in a field so that setVisibility can build a new control on the
		// same view after the old one was dropped.
		playAudioRecordBottomView = notificationFragment
				.findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(
				activity);
		mPlayAudioRecordBottomBoardControl
				.onCreateView(playAudioRecordBottomView);
	}
	
	public void chooseRecevieOrSend(int boxType){
		chooseBoxType(boxType);
	}

	/**
	 * The same instance is reused on every switch, and the isAdded check stops a repeated
	 * selection from adding it twice. The commit still runs when nothing was added, so that
	 * transaction is empty.
	 */
	private void addReceieveNotificationListFragment(
			FragmentManager fragmentManager) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mReceieveNotificationListFragment == null) {
			mReceieveNotificationListFragment = ReceieveNotificationListFragment
					.newInstance();
		}
		if (!mReceieveNotificationListFragment.isAdded()) {
			ft.add(R.id.notification_receieve_fragment,
					mReceieveNotificationListFragment);
		}
		ft.commitAllowingStateLoss();

	}

	/**
	 * Removes only fragments that exist and are added. The fields keep their instances, so a later
	 * add puts the same objects back.
	 */
	public void clearFragment(Activity activity,
			FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mReceieveNotificationListFragment != null
				&& mReceieveNotificationListFragment.isAdded()) {

			ft.remove(mReceieveNotificationListFragment);

		}
		if (mReceieveNotificationReplayListFragment != null
				&& mReceieveNotificationReplayListFragment.isAdded()) {
			ft.remove(mReceieveNotificationReplayListFragment);
		}
		if (mSendNotificationListFragment != null
				&& mSendNotificationListFragment.isAdded()) {
			ft.remove(mSendNotificationListFragment);
		}
		if (mNotificationSendDetailFragment != null
				&& mNotificationSendDetailFragment.isAdded()) {
			ft.remove(mNotificationSendDetailFragment);
		}
		if (mEditNotificationFragment != null
				&& mEditNotificationFragment.isAdded()) {
			ft.remove(mEditNotificationFragment);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onReceieveItemNotification(
			NotificationChatBean mNotificationChatBean) {
	}

	public void setVisibility(int vistibility) {
		// Only GONE and VISIBLE act; INVISIBLE does nothing. On GONE, playback stops and the board
		// control is dropped; VISIBLE creates it again.
		if (vistibility == View.GONE) {
			if (mPlayAudioRecordBottomBoardControl != null) {
				mPlayAudioRecordBottomBoardControl.stopPlayAudio();
				mPlayAudioRecordBottomBoardControl = null;
			}
			// Each hideFragemnt call runs its own transaction and skips fragments that are null,
			// not added or already hidden.
			hideFragemnt(mSendNotificationListFragment);
			hideFragemnt(mReceieveNotificationListFragment);
			hideFragemnt(mReceieveNotificationReplayListFragment);
			hideFragemnt(mNotificationSendDetailFragment);
			hideFragemnt(mNotificationSelectReceieveFragment);
			hideFragemnt(mEditNotificationFragment);
		} else if (vistibility == View.VISIBLE) {
			if (mPlayAudioRecordBottomBoardControl == null) {
				mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(
						activity);
				mPlayAudioRecordBottomBoardControl
						.onCreateView(playAudioRecordBottomView);
			}
			// Mirrors the hide sequence; only fragments that are added and currently hidden are
			// shown again.
			showFragemnt(mSendNotificationListFragment);
			showFragemnt(mReceieveNotificationListFragment);
			showFragemnt(mReceieveNotificationReplayListFragment);
			showFragemnt(mNotificationSendDetailFragment);
			showFragemnt(mNotificationSelectReceieveFragment);
			showFragemnt(mEditNotificationFragment);
		}
	}

	/**
	 * Works like the receive version, using the send frame and the send list instance.
	 */
	private void addSendNotificationListFragment(FragmentManager fragmentManager) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mSendNotificationListFragment == null) {
			mSendNotificationListFragment = SendNotificationListFragment
					.newInstance();
		}
		if (!mSendNotificationListFragment.isAdded()) {
			ft.add(R.id.notification_send_fragment,
					mSendNotificationListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * The click on the third button moves the check off both box buttons, which the listener's
	 * default case ignores. A following performClick on a box button then changes the checked id,
	 * so the listener fires even if that box was checked before.
	 */
	public void clearNewNotification() {
		otherRadiobutton.performClick();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mNotificationSelectReceieveFragment != null
				&& mNotificationSelectReceieveFragment.isAdded()) {
			ft.remove(mNotificationSelectReceieveFragment);
		}
		if (mEditNotificationFragment != null
				&& mEditNotificationFragment.isAdded()) {
			ft.remove(mEditNotificationFragment);
		}
		ft.commitAllowingStateLoss();
		// The fields are nulled after removal, so the next addEditNotificationFragment builds new
		// edit and picker instances instead of reusing old ones.
		mNotificationSelectReceieveFragment = null;
		mEditNotificationFragment = null;
		notificationSelectReceiever.setVisibility(View.GONE);
		notificationEditFragment.setVisibility(View.GONE);
	}

	/**
	 * Swaps the send-detail and chat frames for the edit and picker frames, then adds both
	 * fragments in one transaction. The audio listener is registered only when the edit fragment
	 * is created, so a reused instance keeps its earlier registration.
	 */
	private void addEditNotificationFragment(FragmentManager fragmentManager) {
		notificationSendDetail.setVisibility(View.GONE);
		notificationChatFragment.setVisibility(View.GONE);
		notificationEditFragment.setVisibility(View.VISIBLE);
		notificationSelectReceiever.setVisibility(View.VISIBLE);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mEditNotificationFragment == null) {
			mEditNotificationFragment = EditNotificationFragment.newInstance();
			mEditNotificationFragment.setOnAttachAudioClickListener(this);
		}
		if (!mEditNotificationFragment.isAdded()) {
			ft.add(R.id.notification_edit_fragment, mEditNotificationFragment);
		}

		if (mNotificationSelectReceieveFragment == null) {
			mNotificationSelectReceieveFragment = NotificationSelectReceieveFragment
					.newInstance();
		}
		if (!mNotificationSelectReceieveFragment.isAdded()) {
			ft.add(R.id.notification_select_receiever,
					mNotificationSelectReceieveFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * For example, chooseBoxType(Send_box) first clears the edit panes and checks button3. Then
	 * clicking button2 makes the listener hide the receive frame, show the send frame and add the
	 * send list.
	 */
	public void chooseBoxType(int type) {
		clearNewNotification();
		switch (type) {
		case Receiver_box:
			receieverRadiobutton.performClick();
			break;
		case Send_box:
			sendRadiobutton.performClick();
			break;

		default:
			break;
		}

	}

	/**
	 * Every result goes to each non-null fragment in turn, whatever the request code is, so each
	 * fragment receives codes it did not start.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mEditNotificationFragment != null) {
			mEditNotificationFragment.onActivityResult(requestCode, resultCode,
					data);
		}
		if (mReceieveNotificationReplayListFragment != null) {
			mReceieveNotificationReplayListFragment.onActivityResult(
					requestCode, resultCode, data);
		}
		if (mReceieveNotificationListFragment != null) {
			mReceieveNotificationListFragment.onActivityResult(requestCode,
					resultCode, data);
		}
		if (mSendNotificationListFragment != null) {
			mSendNotificationListFragment.onActivityResult(requestCode,
					resultCode, data);
		}
	}

	/**
	 * Starts the board on the attachment's getBrowFileUrl. While the screen is hidden the board is
	 * null, so a click at that time plays nothing.
	 */
	@Override
	public void onAttachAucio(AttachBean mAttachBean) {
		if (mPlayAudioRecordBottomBoardControl != null) {
			mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean
					.getBrowFileUrl());
		}
	}

	/**
	 * Begins a transaction every time but commits it only when the fragment is added and hidden,
	 * so a null, detached or visible fragment leaves it uncommitted.
	 */
	private void showFragemnt(BaseFragment mBaseFragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mBaseFragment != null && mBaseFragment.isAdded()
				&& mBaseFragment.isHidden()) {
			ft.show(mBaseFragment);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * The same as showFragemnt with the opposite test: it commits a hide only for an added
	 * fragment that is visible now.
	 */
	private void hideFragemnt(BaseFragment mBaseFragment) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mBaseFragment != null && mBaseFragment.isAdded()
				&& !mBaseFragment.isHidden()) {
			ft.hide(mBaseFragment);
			ft.commitAllowingStateLoss();
		}
	}

}
