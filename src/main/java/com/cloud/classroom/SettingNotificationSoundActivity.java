/*
 * Lists notification ringtones from RingtoneUtil. Tapping a row plays a preview and marks it in
 * the adapter, and the title bar save button writes the tapped row's uri and name to
 * PushSettingPreferences before closing. Playback stops on each new tap and when the screen pauses
 * or stops.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.adapter.RingtoneChooseAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.sharedpreferences.PushSettingPreferences;
import com.cloud.classroom.utils.RingtoneUtil;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 *   - 消息提醒 - 选择 铃声
 * 
 *
 */
public class SettingNotificationSoundActivity extends BaseActivity
{

	private ListView ringLV ;
	private RingtoneManager mRingtoneManager ;
	
	private RingtoneUtil.RingtoneBean currentRingtone ;
	private RingtoneChooseAdapter mRingtoneChooseAdapter ;
	private ArrayList<RingtoneUtil.RingtoneBean> ringtoneList ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notification_sound_layout);
		initTitleBar();
		setTitle("新消息提醒声音");
		// initView runs before mRingtoneManager is set below; the click listener reads the field
		// at tap time, so it uses the notification-typed manager made at the end of onCreate.
		initView() ;
		
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleRightText("保存") ;
		setTitleRightClick(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// 未选择铃声时不修改已保存的设置
				if (currentRingtone != null)
				{
					String soundName = currentRingtone.getName()  ;
					String soundUri = currentRingtone.getUri() ;
					PushSettingPreferences.catchSound(SettingNotificationSoundActivity.this, soundUri, soundName);
				}
				finish();
			}
		});
		
		mRingtoneManager = new RingtoneManager(this) ;
		mRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION); 
	}
	
	private void initView()
	{
		ringLV = (ListView) findViewById(R.id.ringtone_choose_lv) ;
		// The saved sound name goes to the adapter so that the stored choice is marked at start;
		// currentRingtone stays null until a row is tapped.
		String currentRingtoneName = PushSettingPreferences.getSoundName(this) ;
		ringtoneList = RingtoneUtil.getRingtoneList(this);
		// With a null or empty list, no adapter or click listener is set, so nothing can be picked
		// and save just closes the screen.
		if (ringtoneList != null && ringtoneList.size() != 0)
		{
			mRingtoneChooseAdapter = new RingtoneChooseAdapter(this,ringtoneList,currentRingtoneName) ;
			ringLV.setAdapter(mRingtoneChooseAdapter) ;
			mRingtoneManager = new RingtoneManager(this) ;
			ringLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	            {
	                // Stops the earlier preview before currentRingtone is replaced, because
	                // stopAnyPlayingRingtone can reach only the ringtone held in that field.
	                stopAnyPlayingRingtone() ;
	                currentRingtone = ringtoneList.get(position) ;
	                mRingtoneChooseAdapter.setChoseSoundName(currentRingtone.getName());
	                mRingtoneManager.stopPreviousRingtone();
	                if (currentRingtone != null && currentRingtone.getRingtone() != null)
	                {
	                    currentRingtone.getRingtone().play() ;
	                }
	            }
	        });
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		stopAnyPlayingRingtone() ;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		stopAnyPlayingRingtone() ;
	}

	/**
	 * Does nothing until a row has been tapped. Both onPause and onStop call it; the second call
	 * finds nothing playing and only asks the manager to stop again.
	 */
	private void stopAnyPlayingRingtone()
	{
		if (currentRingtone != null)
		{
		    Ringtone ringtone = currentRingtone.getRingtone() ;
			if (ringtone != null && ringtone.isPlaying())
			{
				ringtone.stop() ;
			}
			if (mRingtoneManager != null)
			{
				mRingtoneManager.stopPreviousRingtone();
			}
		}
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
