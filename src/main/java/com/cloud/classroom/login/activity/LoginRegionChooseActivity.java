/*
 * Hosts the region-picking steps of setup in one fragment container: the region list first, then
 * the area list for a chosen parent region, then the school list for a chosen area. Each step is
 * opened by a fragment through RegionStateControlListener and pushed on the back stack, so Back
 * walks back through the steps. Back on the first step signs out a user who has an id but still
 * has an unknown type, before the default handling runs.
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
import com.cloud.classroom.bean.SchoolBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.login.fragment.LoginGradeClassDisciplineChooseFragment;
import com.cloud.classroom.login.fragment.LoginRegionAreaChooseFragment;
import com.cloud.classroom.login.fragment.LoginRegionChooseFragment;
import com.cloud.classroom.login.fragment.LoginSchoolChooseFragment;
import com.lidroid.xutils.ViewUtils;
import com.melvoza.phone.R;

public class LoginRegionChooseActivity extends BaseActivity implements RegionStateControlListener{

    /**
     * Each field holds the most recently created instance of its step.
     */
    private LoginRegionChooseFragment loginRegionChooseFragment;
    private LoginRegionAreaChooseFragment loginRegionAreaChooseFragment;
    private LoginSchoolChooseFragment loginSchoolChooseFragment;
    private LoginGradeClassDisciplineChooseFragment loginGradeClassDisciplineChooseFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.activity_login_region_choose_layout);
        ViewUtils.inject(this);
        // Only a fresh start adds the first fragment; a recreated activity keeps the fragments the
        // manager restored.
        if (savedInstanceState == null) {
            initRegionFragment();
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
        loginRegionChooseFragment = LoginRegionChooseFragment.newInstance();
        // 在布局中为Fragment预留了位置。
        ft.add(R.id.fragment_container, loginRegionChooseFragment);
        ft.commitAllowingStateLoss();
    }

    private void initRegionAreaFragment(String regionParentId){
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        loginRegionAreaChooseFragment = LoginRegionAreaChooseFragment.newInstance(regionParentId);
        // 在布局中为Fragment预留了位置。
        ft.replace(R.id.fragment_container, loginRegionAreaChooseFragment);
        // Putting the area list on the back stack lets Back return to the region list.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void initSchoolFragment(String regionId){
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        loginSchoolChooseFragment = LoginSchoolChooseFragment.newInstance(regionId);
        // 在布局中为Fragment预留了位置。
        ft.replace(R.id.fragment_container, loginSchoolChooseFragment);
        // Putting the school list on the back stack lets Back return to the area list.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void initGradeClassDisciplineFragment(SchoolBean schoolbean){

    }


    @Override
    public void openRegionAreaFragment(String regionParentId) {
        initRegionAreaFragment(regionParentId);
    }

    @Override
    public void openSchoolChooseFragment(String regionId) {
        initSchoolFragment(regionId);
    }

    @Override
    public void openGradeClassDisplineChooseFragment(SchoolBean schoolBean) {
        initGradeClassDisciplineFragment(schoolBean);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {

                //启用返回键退出时，退出登录
                UserModule mUserModule = getUserModule();
                // Sign-out only happens when there is a user id and its type is still UnKonwUser;
                // the key event is still passed to super.onKeyDown either way.
                if (!TextUtils.isEmpty(mUserModule.getUserId()) && TextUtils.equals(mUserModule.getUserType(), UserBeanFactory.UnKonwUser)) {
                    UserAccountManage.exitUserAccount(this);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
