/*
 * Hosts the single student join-class fragment. The fragment is added on a fresh start and looked
 * up from the container after recreation, so the field points at the live instance either way.
 * Back at the root signs out a user who has an id but an unknown type, then falls through to the
 * default key handling.
 */
package com.cloud.classroom.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.login.fragment.StudentJoinClassFragment;
import com.lidroid.xutils.ViewUtils;
import com.melvoza.phone.R;

public class LoginStudentJoinClassActivity extends BaseActivity{

    private StudentJoinClassFragment studentJoinClassFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.activity_student_join_class_layout);
        ViewUtils.inject(this);
        if (savedInstanceState == null) {
            initRegionFragment();
        } else {
            // After recreation the restored fragment is found in the container rather than created
            // again.
            studentJoinClassFragment = (StudentJoinClassFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }

    private void initRegionFragment() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        studentJoinClassFragment = StudentJoinClassFragment.newInstance();
        // 在布局中为Fragment预留了位置。
        ft.add(R.id.fragment_container, studentJoinClassFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {

                //启用返回键退出时，退出登录
                UserModule mUserModule = getUserModule();
                // Only a user with an id whose type is still UnKonwUser is signed out; the event
                // then goes on to super.onKeyDown.
                if (!TextUtils.isEmpty(mUserModule.getUserId()) && TextUtils.equals(mUserModule.getUserType(), UserBeanFactory.UnKonwUser)) {
                    UserAccountManage.exitUserAccount(this);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
