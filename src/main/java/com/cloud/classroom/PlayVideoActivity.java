/*
 * Plays a video by hosting PlayVideoRecordFragment. onCreate reads the path, title and product id
 * from the intent extras, then sends a pause request to a service in the app's own package. On a
 * fresh start it adds the fragment to the play_video container.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.fragments.PlayVideoRecordFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 视频播放
 */
public class PlayVideoActivity extends BaseActivity {

    public static final String VideoPath = "VideoPath";

    public static final String Title = "Title";
    
    public static final String ProductId="ProductId";

    /**
     * Fields default to empty strings, so without a VideoPath extra the fragment receives ""
     * rather than null.
     */
    private String currentPath = "";
    
    private String productId = "";

    private String title = "";

    private PlayVideoRecordFragment mPlayVideoRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video);
        getBundleExtras();
        // pause any audio recording playback before the video starts
        startService(new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone"));
        // The pause request above is sent on every creation, recreation included. Returning here
        // keeps the restored fragment instead of adding a second one, and leaves
        // mPlayVideoRecordFragment null.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mPlayVideoRecordFragment =
            PlayVideoRecordFragment.newInstance(currentPath, title, productId);
        ft.add(R.id.play_video, mPlayVideoRecordFragment);
        ft.commitAllowingStateLoss();
        
    }

    private void getBundleExtras() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(VideoPath)) {
            currentPath = bundle.getString(VideoPath);
            title = bundle.getString(Title);
            // A null or empty title is replaced with whatever CommonUtils.getUrlContrainFileName
            // returns for the path.
            if (TextUtils.isEmpty(title)) {
                title = CommonUtils.getUrlContrainFileName(currentPath);
            }
            // productId keeps its empty default unless the key is present.
            if(bundle.containsKey(ProductId)){
                productId=bundle.getString(ProductId);
            }
        }

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

}
