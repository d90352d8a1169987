/*
 * Edits the stored push preferences: a master push switch, sound and vibrate switches, and a row
 * that opens the ringtone chooser through the host activity. Each switch change writes its value
 * through PushSettingPreferences and then calls setPushSettingData, which re-reads the values and
 * redraws the screen. The stored preferences therefore decide what is shown. Turning push on also
 * starts the push service when PushMessageReceieverUtils reports no binding. onResume redraws
 * again, so a sound picked on another screen shows up on return.
 */
package com.cloud.classroom.setting.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mobstat.BaiduPushManager;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.sharedpreferences.PushSettingPreferences;
import com.melvoza.phone.PushMessageReceieverUtils;
import com.melvoza.phone.R;

/**
 * 推送设置的fragment
 * 
 */
public class SettingNotificationFragment extends BaseFragment {

	private Switch switchBt;
	private Switch soundBt;
	private Switch vibrateBt;

	private RelativeLayout notificationSoundChoose;

	private TextView notificationSoundName;

	/**
	 * Set in onAttach, which throws if the activity does not implement the interface, so the sound
	 * row's click handler calls it without a null check.
	 */
	private OnSettingNotificationListener onSettingNotificationListener;

	/**
	 * Holds the sound and vibrate controls and is hidden whenever push is off.
	 */
	private LinearLayout notificationLayout;
	
	public interface OnSettingNotificationListener {

		void onOpenNotificationSound();
	}

	public static SettingNotificationFragment newInstance() {
		SettingNotificationFragment f = new SettingNotificationFragment();
		Bundle budnle = new Bundle();
		f.setArguments(budnle);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onSettingNotificationListener = (OnSettingNotificationListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSettingNotificationListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_settings_notification, container, false);
		initTitleBar(mRootView);
		setTitle("推送设置");
		setTitleLeftText(getString(R.string.back));
		setTitleBackgroundColor("#00000000");
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		
		notificationSoundName = (TextView) mRootView.findViewById(R.id.notification_sound_choose_tv);
		switchBt = (Switch) mRootView.findViewById(R.id.notification_switch);
		soundBt = (Switch) mRootView.findViewById(R.id.notification_sound_switch);
		vibrateBt = (Switch) mRootView.findViewById(R.id.notification_vibrate_switch);
		notificationSoundChoose = (RelativeLayout) mRootView.findViewById(R.id.notification_sound_choose_ly);
		notificationLayout = (LinearLayout) mRootView.findViewById(R.id.notification_combine_layout);
		// The switch states are loaded before the listeners are attached, so the push switch's
		// listener does not fire and reset sound and vibrate.
		setPushSettingData();
		setListeners();
		return mRootView;
	}

	private void setListeners() {
		notificationSoundChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				onSettingNotificationListener.onOpenNotificationSound();
			}
		});
		soundBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// The redraw that follows may call setChecked on the other switches.
            	// CompoundButton only notifies when the checked state actually changes, so these
            	// nested callbacks stop once the screen matches the stored values.
            	PushSettingPreferences.catchSoundSwitch(getActivity(), isChecked);
        		setPushSettingData();            
        }});
		vibrateBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	PushSettingPreferences.catchVibrateSwitch(getActivity(), isChecked);
            	setPushSettingData();
            }
        });
		switchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// The push value is saved before the binding check. Turning push off only stores
            	// false; nothing here stops the push service.
            	PushSettingPreferences.catchPushSwitch(getActivity(),isChecked);
            	boolean hasBind = PushMessageReceieverUtils.hasBind(getActivity());
            	//				打开推送
            	if(isChecked) {
            		//				尚未绑定时启动推送
            		if (!hasBind) {
            			BaiduPushManager.startBaiDuPushMessage(getActivity());
					}
            	}
            	setPushSettingData();
            }
        });
	}
	
	/**
	 * Applies the stored values to the views. While push is off, the sound and vibrate switches
	 * are left untouched and keep whatever state they had.
	 */
	public void setPushSettingData(){
		boolean isPushOn = PushSettingPreferences.getPushSwitch(getActivity());
    	switchBt.setChecked(isPushOn);
		if(isPushOn){
			notificationLayout.setVisibility(View.VISIBLE);
			boolean hasVibrateValue = PushSettingPreferences.getHasVibrateValue(getActivity());
	    	vibrateBt.setChecked(hasVibrateValue);
	    	boolean hasSoundValue = PushSettingPreferences.getHasSoundValue(getActivity());
	    	soundBt.setChecked(hasSoundValue);
	    	// The chosen sound name, and the row to change it, appear only when sound is enabled.
	    	if(hasSoundValue) {
	        	String ringtoneName = PushSettingPreferences.getSoundName(getActivity());
		    	notificationSoundName.setText(ringtoneName);
	        	notificationSoundChoose.setVisibility(View.VISIBLE);
	    	} else {
	        	notificationSoundChoose.setVisibility(View.GONE);
	    	}
		} else{
			notificationLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here picks up a sound saved by the ringtone screen, which writes to the same
		// preferences.
		setPushSettingData();
	}
	
	/**
	 * 收到广播的时候进行的操作
	 * 
	 * @param intent
	 */
	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void releaseResources() {

	}
}
