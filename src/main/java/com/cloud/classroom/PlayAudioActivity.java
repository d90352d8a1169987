/*
 * Plays an audio file by hosting a single PlayAudioRecordFragment. onCreate reads the path and
 * description from the launching intent's extras and sets the window title. On a fresh start it
 * then adds the fragment to the play_audio container with those values. The activity listens to
 * the fragment and finishes when the fragment reports closing.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.fragments.PlayAudioRecordFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class PlayAudioActivity extends BaseActivity implements
        PlayAudioRecordFragment.OnPlayAudioRecordListener {

    /**
     * Extra keys: AudioFileDes is read only when the AudioPath key is also present.
     */
    public static final String AudioPath = "AudioPath";

    public static final String AudioFileDes = "AudioFileDes";

    private String currentPath;

    private String audioFileDes;

    private PlayAudioRecordFragment mPlayAudioRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_audio);

        initTitleBar();

        getBundleExtras();

        // After recreation the fragment manager restores the earlier fragment, so adding one here
        // would stack a duplicate; mPlayAudioRecordFragment then stays null.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mPlayAudioRecordFragment =
            PlayAudioRecordFragment.newInstance(currentPath, audioFileDes);
        ft.add(R.id.play_audio, mPlayAudioRecordFragment);
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    private void getBundleExtras() {

        Bundle bundle = getIntent().getExtras();
        // Without an AudioPath extra nothing is read: both fields stay null, the title is
        // unchanged, and the fragment is built with nulls.
        if (bundle != null && bundle.containsKey(AudioPath)) {
            currentPath = bundle.getString(AudioPath);
            audioFileDes = bundle.getString(AudioFileDes);
            if (audioFileDes == null || audioFileDes.equals("")) {
                audioFileDes = "音频";
            }
            String audioName =
                CommonUtils.getUrlContrainFileName(currentPath);
            setTitle(audioName);
        }

    }

    @Override
    public void onPlayAudioRecordClose(boolean activityFinish) {

        // The activityFinish flag is ignored; every close callback finishes the activity.
        finish();
        
    }

}
