/*
 * Lists the device ringtones from RingtoneUtil, marks the one whose name matches the stored sound,
 * and plays a preview of each row the user taps. The title bar's right button saves the last
 * tapped ringtone's uri and name through PushSettingPreferences before going back; the left button
 * goes back without saving. A preview that is still playing is stopped on the next tap and when
 * the fragment is destroyed.
 */
package com.cloud.classroom.setting.fragments;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.adapter.RingtoneChooseAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.sharedpreferences.PushSettingPreferences;
import com.cloud.classroom.utils.RingtoneUtil;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 推送声音选择界面的fragment
 * 
 */
public class SettingNotificationSoundFragment extends BaseFragment {

    private ArrayList<RingtoneUtil.RingtoneBean> ringtoneList;

    private ListView ringLV;

    private RingtoneManager mRingtoneManager;

    private RingtoneChooseAdapter mRingtoneChooseAdapter;
    
    /**
     * The last tapped ringtone. It stays null until the user taps a row, and both the save handler
     * and stopAnyPlayingRingtone check for that.
     */
    private RingtoneUtil.RingtoneBean currentRingtone;
    
    public static SettingNotificationSoundFragment newInstance() {
        SettingNotificationSoundFragment f = new SettingNotificationSoundFragment();
        Bundle budnle = new Bundle();
        f.setArguments(budnle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_settings_notification_sound, container, false);
        initTitleBar(mRootView);
        setTitle("推送声音");
        setTitleLeftText(getString(R.string.back));
        setTitleBackgroundColor("#00000000");
        setTitleRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 未选择铃声时不保存
                if (currentRingtone != null) {
                    String soundName = currentRingtone.getName();
                    String soundUri = currentRingtone.getUri();
                    PushSettingPreferences.catchSound(getActivity(), soundUri, soundName);
                }
                getActivity().onBackPressed();
            }
        });
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ringLV = (ListView) mRootView.findViewById(R.id.ringtone_choose_lv);
        // The adapter compares names, not uris, to decide which row starts out marked.
        String currentRingtoneName = PushSettingPreferences.getSoundName(getActivity());
        ringtoneList = RingtoneUtil.getRingtoneList(getActivity());
        // With no ringtones the method returns null, so this fragment gets no view and no
        // listeners or managers are set up.
        if(ringtoneList == null || ringtoneList.size() == 0){
            mRootView = null;
        }else{
            mRingtoneChooseAdapter = new RingtoneChooseAdapter(getActivity(), ringtoneList, currentRingtoneName);
            ringLV.setAdapter(mRingtoneChooseAdapter);
            mRingtoneManager = new RingtoneManager(getActivity());
            
        ringLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	// The previous preview is stopped before currentRingtone is replaced, because
            	// afterwards the old Ringtone object can no longer be reached.
            	stopAnyPlayingRingtone();
            	currentRingtone = ringtoneList.get(position);
            	// Passing the name lets the adapter move its mark to this row.
            	mRingtoneChooseAdapter.setChoseSoundName(currentRingtone.getName());
            	mRingtoneManager.stopPreviousRingtone();
                if(currentRingtone != null && currentRingtone.getRingtone() != null){
                	currentRingtone.getRingtone().play();
                }
            }
        });
        // This manager replaces the one created a few lines above. The click handler and
        // stopAnyPlayingRingtone use this instance, because the handler reads the field only when
        // it runs.
        mRingtoneManager = new RingtoneManager(getActivity());
        mRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        }
        return mRootView;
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
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Stops a preview that would otherwise keep sounding after the screen closes.
    	stopAnyPlayingRingtone();
    }
    
    private void stopAnyPlayingRingtone() {
        // Does nothing before the first tap, since no preview can have started yet.
        if (currentRingtone != null) {
            Ringtone ringtone = currentRingtone.getRingtone();
            if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
            }
			if(mRingtoneManager != null){
				mRingtoneManager.stopPreviousRingtone();
			}
        }
    }
}
