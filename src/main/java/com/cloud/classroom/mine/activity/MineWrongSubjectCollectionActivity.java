/*
 * Shows the wrong-subject collection fragment under a title bar with a back arrow. initView sets
 * the title every time, then adds the fragment only if the container is empty, which avoids a
 * duplicate after a restore.
 */
package com.cloud.classroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.mine.fragments.MineWrongSubjectCollectionFragment;
import com.melvoza.phone.R;

public class MineWrongSubjectCollectionActivity extends BaseActivity {

    private MineWrongSubjectCollectionFragment mineWrongSubjectCollectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wrong_subject_collection_layout);
        // The title bar must be set up before initView, because initView sets its title and back
        // arrow.
        initTitleBar();
        initView();
    }
    private void initView(){
        setTitle(getResources().getString(R.string.mine_wrong_subject_collection));
        setTitleLeftWithArrowBack(getString(R.string.back));
        FragmentManager fragmentManager = getSupportFragmentManager();
        mineWrongSubjectCollectionFragment = (MineWrongSubjectCollectionFragment) fragmentManager
                .findFragmentById(R.id.wrong_subject_collection_fragment_cotainer);
        // After a restore the framework has already re-added the fragment, so nothing more is
        // added. The title has been set before this check either way.
        if (mineWrongSubjectCollectionFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mineWrongSubjectCollectionFragment = MineWrongSubjectCollectionFragment.newInstance();
        fragmentTransaction.add(R.id.wrong_subject_collection_fragment_cotainer,mineWrongSubjectCollectionFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }
}
