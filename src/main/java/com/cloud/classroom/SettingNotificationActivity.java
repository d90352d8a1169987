/*
 * Shows the push-notification switches, with PushSettingPreferences as the store. Each switch
 * saves its new value, then setPushSettingData reads every value again and redraws the screen, so
 * what is shown always matches the store. Turning push on starts Baidu push registration when
 * PushMessageReceieverUtils reports no binding yet. The sound row opens
 * SettingNotificationSoundActivity, and onResume reloads the data when the user comes back.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mobstat.BaiduPushManager;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.sharedpreferences.PushSettingPreferences;
import com.melvoza.phone.PushMessageReceieverUtils;
import com.melvoza.phone.R;

/**
 *   - 消息提醒
 * 
 *
 */
public class SettingNotificationActivity extends BaseActivity
{

	private RelativeLayout notificationSoundChoose ;
	private TextView notificationSoundName ;
	private Switch switchBt;
	private Switch soundBt ;
	private Switch vibrateBt ;
	private LinearLayout notificationLayout ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notification_layout);
		initTitleBar();
		setTitle("新消息提醒设置");
		setTitleLeftWithArrowBack(getString(R.string.back));
		
		initView() ;
		setPushSettingData() ;
		setListeners() ;
	}
	
	private void initView()
	{
		notificationSoundName = (TextView) findViewById(R.id.notification_sound_choose_tv) ;
		switchBt = (Switch)findViewById(R.id.notification_switch) ;
		soundBt = (Switch)findViewById(R.id.notification_sound_switch) ;
		vibrateBt = (Switch)findViewById(R.id.notification_vibrate_switch) ;
		notificationSoundChoose = (RelativeLayout) findViewById(R.id.notification_sound_choose_ly)  ;
		// notificationLayout groups the sound and vibrate controls so that one visibility change
		// hides or shows them all when push is toggled.
		notificationLayout = (LinearLayout) findViewById(R.id.notification_combine_layout) ;
	}
	
	private void setListeners()
	{
		notificationSoundChoose.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent it = new Intent() ;
				it.setClass(SettingNotificationActivity.this, SettingNotificationSoundActivity.class)  ;
				startActivity(it);
			}
		});
		
		// After saving, setPushSettingData calls setChecked with the same value; CompoundButton
		// notifies only on a real change, so this does not loop back into the listener.
		soundBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				PushSettingPreferences.catchSoundSwitch(SettingNotificationActivity.this, isChecked);
				setPushSettingData() ;
			}
		});
		
		vibrateBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				PushSettingPreferences.catchVibrateSwitch(SettingNotificationActivity.this, isChecked);
				setPushSettingData() ;
			}
		});
		
		switchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The preference is saved before the binding check. Registration starts only when
				// push is turned on and nothing is bound; turning it off does not unbind here.
				PushSettingPreferences.catchPushSwitch(SettingNotificationActivity.this,isChecked);
				boolean hasBind = PushMessageReceieverUtils.hasBind(SettingNotificationActivity.this);
				if (isChecked && ! hasBind)
				{
					BaiduPushManager.startBaiDuPushMessage(SettingNotificationActivity.this) ;
				}
				setPushSettingData() ;
			}
		});
		
	}
	
	public void setPushSettingData()
	{
		// Push off hides the whole group and leaves the inner switches as they were. Push on loads
		// vibrate and sound, and the sound row is shown with the saved name only if sound is on.
		// For example, push on and sound off shows the group without the sound row.
		boolean pushSwitch = PushSettingPreferences.getPushSwitch(this) ;
		switchBt.setChecked(pushSwitch);
		if (pushSwitch)
		{
			notificationLayout.setVisibility(View.VISIBLE) ;
			
			boolean hasVibrate = PushSettingPreferences.getHasVibrateValue(this);
			vibrateBt.setChecked(hasVibrate);
			
			boolean hasSound = PushSettingPreferences.getHasSoundValue(this);
			soundBt.setChecked(hasSound) ;
			if (hasSound)
			{
				String ringtoneName = 	PushSettingPreferences.getSoundName(this)  ;
				notificationSoundName.setText(ringtoneName) ;
				notificationSoundChoose.setVisibility(View.VISIBLE);
			}else
			{
				notificationSoundChoose.setVisibility(View.GONE);
			}
		}else
		{
			notificationLayout.setVisibility(View.GONE) ;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// This refreshes on every return, so a sound saved in SettingNotificationSoundActivity
		// shows at once. onCreate set the stored values before attaching the listeners, so the
		// push switch's listener does not fire and reset sound and vibrate.
		setPushSettingData() ;
	}

	@Override
	public void onReceiver(Intent intent)
	{
		
	}

	@Override
	public void releaseResources()
	{
		
	}

}
