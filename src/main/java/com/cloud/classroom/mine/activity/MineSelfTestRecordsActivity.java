/*
 * Shows self-test records. Teachers first see a student chooser, and choosing a student adds that
 * student's records on top of it. Every other user type goes straight to a records fragment
 * created with null. If the container already holds a fragment, as after a restore, initView finds
 * the chooser by tag and reconnects its listener instead of adding anything.
 */
package com.cloud.classroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.mine.fragments.MineSelfTestChooseStudentFragment;
import com.cloud.classroom.mine.fragments.MineStudentSelfTestingRecordsFragment;
import com.melvoza.phone.R;

public class MineSelfTestRecordsActivity extends BaseActivity implements
        MineSelfTestChooseStudentFragment.SelfTestChooseStudentListener{

    private MineSelfTestChooseStudentFragment mineSelfTestChooseStudentFragment;
    private MineStudentSelfTestingRecordsFragment mineStudentSelfTestingRecordsFragment;
    /**
     * The tag lets initView find the restored chooser and set its listener again, because the
     * listener is not saved with the fragment.
     */
    private static final String TAG_CHOOSE_STUDENT = "choose_student";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_self_test_records_layout);
        initView();
    }
    private void initView(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A non-null result means the FragmentManager has already restored the fragments, and
        // adding again would stack duplicates.
        if(fragmentManager.findFragmentById(R.id.fragment_container) != null){
            mineSelfTestChooseStudentFragment = (MineSelfTestChooseStudentFragment)
                    fragmentManager.findFragmentByTag(TAG_CHOOSE_STUDENT);
            if(mineSelfTestChooseStudentFragment != null){
                mineSelfTestChooseStudentFragment.setListener(this);
            }
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        String userType = getUserModule().getUserType();
        // Only the Teacher type gets the chooser. Other types get records with null passed in
        // place of a student.
        if(userType.equals(UserBeanFactory.Teacher)){
            mineSelfTestChooseStudentFragment = MineSelfTestChooseStudentFragment.newInstance();
            mineSelfTestChooseStudentFragment.setListener(this);
            fragmentTransaction.add(R.id.fragment_container,mineSelfTestChooseStudentFragment,TAG_CHOOSE_STUDENT);
        }else {
            mineStudentSelfTestingRecordsFragment = MineStudentSelfTestingRecordsFragment.newInstance(null);
            fragmentTransaction.add(R.id.fragment_container,mineStudentSelfTestingRecordsFragment);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }


    @Override
    public void onStudentChoose(StudentHomeWorkInfo studentHomeWorkInfo) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(mineSelfTestChooseStudentFragment != null){
            fragmentTransaction.hide(mineSelfTestChooseStudentFragment);
        }
        mineStudentSelfTestingRecordsFragment = MineStudentSelfTestingRecordsFragment.newInstance(studentHomeWorkInfo);
        fragmentTransaction.add(R.id.fragment_container,mineStudentSelfTestingRecordsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
