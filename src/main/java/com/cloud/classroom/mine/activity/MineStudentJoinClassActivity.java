/*
 * Shows only the active-code entry fragment inside the class management layout. It adds the
 * fragment on a fresh start; after a restore it takes the instance the framework re-added, so the
 * container never holds two. No listener is set on the fragment here.
 */
package com.cloud.classroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.mine.fragments.MineCMEnterActiveCodeFragment;
import com.melvoza.phone.R;

public class MineStudentJoinClassActivity extends BaseActivity{

    private MineCMEnterActiveCodeFragment mineCMEnterActiveCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_class_management_layout);
        if (savedInstanceState == null) {
            initView();
        } else {
            // After a restore the framework re-adds the fragment itself, so it is looked up by
            // container id instead of being created.
            mineCMEnterActiveCodeFragment = (MineCMEnterActiveCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }
    private void initView(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mineCMEnterActiveCodeFragment = MineCMEnterActiveCodeFragment.newInstance();
        fragmentTransaction.add(R.id.fragment_container,mineCMEnterActiveCodeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }
}
