/*
 * Hosts a step-by-step class management flow in one fragment container. The root fragment is added
 * once on a fresh start. Each open method replaces the container with a new step fragment and
 * pushes that change onto the back stack, so Back returns to the previous step. Every fragment
 * gets this activity as its ClassManageControlListener, both when an open method creates it and
 * again in onAttachFragment. popBackStackToCMFragment unwinds all steps to the root, and Back on
 * the root may sign out a user of the unknown type.
 */
package com.cloud.classroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ClassActiveCodeBean;
import com.cloud.classroom.bean.ClassActiveInfoBean;
import com.cloud.classroom.bean.SchoolBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.login.fragment.LoginGradeClassDisciplineChooseFragment;
import com.cloud.classroom.login.fragment.LoginRegionAreaChooseFragment;
import com.cloud.classroom.login.fragment.LoginRegionChooseFragment;
import com.cloud.classroom.login.fragment.LoginSchoolChooseFragment;
import com.cloud.classroom.mine.fragments.ClassManageControlListener;
import com.cloud.classroom.mine.fragments.MineCMEnterActiveCodeFragment;
import com.cloud.classroom.mine.fragments.MineCMNumberManagementFragment;
import com.cloud.classroom.mine.fragments.MineClassManagementFragment;
import com.cloud.classroom.mine.fragments.MineTeacherDisciplineChooseFragment;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class MineClassManagementActivity extends BaseActivity implements ClassManageControlListener {

    /**
     * Root fragment. It is set by initView on a fresh start or by onAttachFragment after a
     * restore, and onActivityResult forwards results to it.
     */
    private MineClassManagementFragment mineClassManagementFragment;
    /**
     * Each step field holds the instance most recently created by its open method, and a later
     * call to the same method overwrites it.
     */
    private MineTeacherDisciplineChooseFragment mineTeacherDisciplineChooseFragment;
    private MineCMEnterActiveCodeFragment mineCMEnterActiveCodeFragment;

    private LoginRegionChooseFragment loginRegionChooseFragment;
    private LoginRegionAreaChooseFragment loginRegionAreaChooseFragment;
    private LoginSchoolChooseFragment loginSchoolChooseFragment;
    private LoginGradeClassDisciplineChooseFragment loginGradeClassDisciplineChooseFragment;
    private MineCMNumberManagementFragment mineCMNumberManagementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_class_management_layout);
        // On a restore the FragmentManager re-adds the saved fragments itself, so adding here as
        // well would put a second root fragment into the container.
        if (savedInstanceState == null) {
            initView();
        }
    }

    /**
     * Fragments the framework recreates after a restore never pass through the open methods, so
     * this is the only place their listener is set again. The branches cover the root fragment and
     * the seven step fragment types.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MineClassManagementFragment) {
            // Only the root is stored, so that onActivityResult can still reach it after a
            // restore.
            mineClassManagementFragment = (MineClassManagementFragment) fragment;
            mineClassManagementFragment.setClassManageControlListener(this);
        } else if (fragment instanceof MineTeacherDisciplineChooseFragment) {
            ((MineTeacherDisciplineChooseFragment) fragment).setClassManageControlListener(this);
        } else if (fragment instanceof MineCMEnterActiveCodeFragment) {
            ((MineCMEnterActiveCodeFragment) fragment).setClassManageControlListener(this);
        } else if (fragment instanceof LoginRegionChooseFragment) {
            ((LoginRegionChooseFragment) fragment).setClassManageControlListener(this);
        } else if (fragment instanceof LoginRegionAreaChooseFragment) {
            ((LoginRegionAreaChooseFragment) fragment).setClassManageControlListener(this);
        } else if (fragment instanceof LoginSchoolChooseFragment) {
            ((LoginSchoolChooseFragment) fragment).setClassManageControlListener(this);
        } else if (fragment instanceof LoginGradeClassDisciplineChooseFragment) {
            ((LoginGradeClassDisciplineChooseFragment) fragment).setClassManageControlListener(this);
        } else if (fragment instanceof MineCMNumberManagementFragment) {
            ((MineCMNumberManagementFragment) fragment).setClassManageControlListener(this);
        }
    }
    /**
     * The root is added without addToBackStack, so it sits below every step and a back stack count
     * of zero means the root is showing. onKeyDown and popBackStackToCMFragment both rely on this.
     */
    private void initView(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mineClassManagementFragment = MineClassManagementFragment.newInstance();
        mineClassManagementFragment.setClassManageControlListener(this);
        fragmentTransaction.add(R.id.fragment_container,mineClassManagementFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the change possibly being lost on a restore. Every transaction in this class
        // uses it.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void openDisciplineChooseFragment(String activeCode) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The active code from the calling step is passed into the discipline choice step.
        mineTeacherDisciplineChooseFragment = MineTeacherDisciplineChooseFragment.newInstance(activeCode);
        mineTeacherDisciplineChooseFragment.setClassManageControlListener(this);
        // replace removes whatever step is showing. addToBackStack(null) records the change so
        // that Back undoes it and brings the previous step back.
        fragmentTransaction.replace(R.id.fragment_container,mineTeacherDisciplineChooseFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void openCMEnterActiveCodeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mineCMEnterActiveCodeFragment = MineCMEnterActiveCodeFragment.newInstance();
        mineCMEnterActiveCodeFragment.setClassManageControlListener(this);
        fragmentTransaction.replace(R.id.fragment_container,mineCMEnterActiveCodeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void popBackStackToCMFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStackImmediate performs each pop at once, so the entry count drops on every pass.
        // For example, root → code entry → discipline gives 2 entries, so two pops leave the root
        // showing. If the stack is already empty the loop does nothing.
        while (fragmentManager.getBackStackEntryCount() > 0){
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * 区域ID选择
     */
    @Override
    public void openRegionFragment() {
        // Starts the region cascade. The later steps are area (given the parent region id), then
        // school (given the region id), then grade/class/discipline.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        loginRegionChooseFragment = LoginRegionChooseFragment.newInstance();
        loginRegionChooseFragment.setClassManageControlListener(this);
        fragmentTransaction.replace(R.id.fragment_container,loginRegionChooseFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 填充区域级联选择
     */
    @Override
    public void openRegionAreaFragment(String regionParentId) {
        // The area step shows children of regionParentId, which comes from the region step.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        loginRegionAreaChooseFragment = LoginRegionAreaChooseFragment.newInstance(regionParentId);
        loginRegionAreaChooseFragment.setClassManageControlListener(this);
        fragmentTransaction.replace(R.id.fragment_container, loginRegionAreaChooseFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 填充学校级联表
     */
    @Override
    public void openSchoolChooseFragment(String regionId) {
        // The school list is built for the regionId chosen in the area step.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        loginSchoolChooseFragment = LoginSchoolChooseFragment.newInstance(regionId);
        loginSchoolChooseFragment.setClassManageControlListener(this);
        fragmentTransaction.replace(R.id.fragment_container, loginSchoolChooseFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 填充班级学科级联表
     */
    @Override
    public void openGradeClassDisplineChooseFragment(SchoolBean schoolBean, ArrayList<ClassActiveInfoBean> classActiveInfoBeanList) {
        // The chosen school and its class activation info list are both passed to the final choice
        // step.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        loginGradeClassDisciplineChooseFragment = LoginGradeClassDisciplineChooseFragment.newInstance(schoolBean,
                classActiveInfoBeanList);
        loginGradeClassDisciplineChooseFragment.setClassManageControlListener(this);
        fragmentTransaction.replace(R.id.fragment_container, loginGradeClassDisciplineChooseFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void openCMNumberManagementFragment(ClassActiveCodeBean classActiveCodeBean) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Opens member management for the given class active code bean, using the same
        // replace-and-push pattern as the other steps.
        mineCMNumberManagementFragment = MineCMNumberManagementFragment.newInstance(classActiveCodeBean);
        mineCMNumberManagementFragment.setClassManageControlListener(this);
        fragmentTransaction.replace(R.id.fragment_container,mineCMNumberManagementFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 处理back退出登录的问题
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sign-out happens only when all of these hold: the key is Back, the back stack is empty
        // (the root is showing), the user id is non-empty and the user type equals UnKonwUser. In
        // every case super.onKeyDown still runs afterwards, and on a non-empty stack it pops one
        // step.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(fragmentManager.getBackStackEntryCount() == 0){
                UserModule mUserModule = getUserModule();
                String userId = mUserModule.getUserId();
                if(!TextUtils.isEmpty(userId)){
                    String userType = mUserModule.getUserType();
                    if(TextUtils.equals(userType, UserBeanFactory.UnKonwUser)){
                        UserAccountManage.exitUserAccount(this);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the root fragment, which initView or onAttachFragment sets. Step fragments do not
        // get them from here.
        if(mineClassManagementFragment != null){
            mineClassManagementFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
