/*
 * Hosts the class schedule grid fragment under a title bar with a right-hand "编辑" button. The
 * activity forwards taps on that button to the fragment. The fragment reports back through
 * changeRightText so the label can change with the fragment's mode. Registering this activity as
 * the listener on the fragment, whether it is found or newly created, keeps that two-way link in
 * place.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.mine.fragments.ClassScheduleGridFragment;
import com.melvoza.phone.R;

/**
 * 课程表.
 */
public class ClassScheduleGridActivity extends BaseActivity implements ClassScheduleGridFragment.OnClassScheduleGridRightClickListener {

    private ClassScheduleGridFragment mClassScheduleGridFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleBar();
        setTitle("课程表");
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleRightText("编辑");
        setTitleRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps before the fragment exists are ignored.
                if (mClassScheduleGridFragment != null) {
                    mClassScheduleGridFragment.titleRightButtonClick();
                }
            }
        });
        initFragmentDate();
    }

    private void initFragmentDate() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added only once; one restored by the fragment manager is reused. commitAllowingStateLoss lets the
        // add go through even after state has been saved.
        if (mClassScheduleGridFragment == null) {
            // A fragment already in the container is reused, and this activity is registered as
            // its listener again.
            mClassScheduleGridFragment = (ClassScheduleGridFragment) fm.findFragmentById(R.id.fragment_container);
            if (mClassScheduleGridFragment != null) {
                mClassScheduleGridFragment.SetClassScheduleGridRightClickListener(this);
            }
        }
        if (mClassScheduleGridFragment == null) {
            mClassScheduleGridFragment = ClassScheduleGridFragment.newInstance();
            mClassScheduleGridFragment.SetClassScheduleGridRightClickListener(this);
            ft.add(R.id.fragment_container, mClassScheduleGridFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void changeRightText(String text) {
        // Null or empty text leaves the current label unchanged.
        if (!TextUtils.isEmpty(text)) {
            setTitleRightText(text);
        }
    }
}
