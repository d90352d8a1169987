/*
 * Shows received and sent notifications as two tabs: a radio group switches which of two frame
 * containers is visible and lazily adds the matching list fragment into it. The group listener is
 * registered before chooseBoxType clicks the receive button, so the first tab is filled through
 * the same listener path as later switches. Results from activities started here are handed to
 * every list fragment that exists.
 */
package com.cloud.classroom.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.notification.fragments.ReceieveNotificationListFragment;
import com.cloud.classroom.notification.fragments.SendNotificationListFragment;
import com.melvoza.phone.R;

public class NotificationBoxControlActivity extends BaseActivity{
	
	/**
	 * Box types accepted by chooseBoxType; any other value does nothing.
	 */
	public static final int Receiver_box = 0;
	public static final int Send_box = 1;
	
	private FrameLayout notificationReceieveFragment;
	private FrameLayout notificationSendFragment;
	private RadioGroup notificationRadioGroup;
	private RadioButton receieverRadiobutton;
	private RadioButton sendRadiobutton;
	private RadioButton otherRadiobutton;
	
	private ReceieveNotificationListFragment mReceieveNotificationListFragment;
	private SendNotificationListFragment mSendNotificationListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_box_control);
		initTitleBar();
		setTitle("消息");
		setTitleLeftWithArrowBack(getString(R.string.back));
		mTitleBar.setRightText("新建");
		setTitleRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the composer; its result reaches the list fragments through
				// onActivityResult below.
				openActivityForResult(EditNotificationActivity.class, 101);
			}
		});
		
		initViews();
	}

	private void initViews() {
		otherRadiobutton = (RadioButton) findViewById(R.id.notification_type_radiobutton3);
		receieverRadiobutton = (RadioButton) findViewById(R.id.notification_type_radiobutton1);
		sendRadiobutton = (RadioButton) findViewById(R.id.notification_type_radiobutton2);
		
		notificationReceieveFragment = (FrameLayout) findViewById(R.id.notification_receieve_fragment);
		notificationSendFragment = (FrameLayout) findViewById(R.id.notification_send_fragment);
		
		notificationRadioGroup = (RadioGroup) findViewById(R.id.notification_type_radiogroup);
		
		notificationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching only hides and shows the containers, so a fragment added earlier keeps
				// its list when the user returns to its tab. Any other checked id, including the
				// third button, leaves both containers unchanged.
				switch (checkedId) {
				case R.id.notification_type_radiobutton1:
					notificationSendFragment.setVisibility(View.GONE);
					notificationReceieveFragment.setVisibility(View.VISIBLE);
					addReceieveNotificationListFragment();
					break;
				case R.id.notification_type_radiobutton2:
					notificationReceieveFragment.setVisibility(View.GONE);
					notificationSendFragment.setVisibility(View.VISIBLE);
					addSendNotificationListFragment();
					break;
				default:
					break;
				}
			}
		});
		
		chooseBoxType(Receiver_box);
	}

	/**
	 * Creates the receive list on first use and adds it only if it is not yet added, so repeated
	 * tab switches commit an empty transaction instead of a second copy.
	 */
	private void addReceieveNotificationListFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(mReceieveNotificationListFragment==null){
			mReceieveNotificationListFragment = ReceieveNotificationListFragment.newInstance();
		}
		if(!mReceieveNotificationListFragment.isAdded()){
			ft.add(R.id.notification_receieve_fragment, mReceieveNotificationListFragment);
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Same lazy create-and-add-once pattern as the receive list, in the send container.
	 */
	private void addSendNotificationListFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(null == mSendNotificationListFragment){
			mSendNotificationListFragment = SendNotificationListFragment.newInstance();
		}
		if(!mSendNotificationListFragment.isAdded()){
			ft.add(R.id.notification_send_fragment, mSendNotificationListFragment);
		}
		ft.commitAllowingStateLoss();
	}
	
	
	/**
	 * Selects a tab by clicking its radio button, which fires the group listener when the checked
	 * button changes. With type 1, for example, the send container is shown and the send list
	 * added.
	 */
	public void chooseBoxType(int type){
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to each fragment that exists, whatever the request code; a fragment
		// not created yet gets nothing.
		if (mReceieveNotificationListFragment!=null) {
			mReceieveNotificationListFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (mSendNotificationListFragment!=null) {
			mSendNotificationListFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		
	}
	
	
}
