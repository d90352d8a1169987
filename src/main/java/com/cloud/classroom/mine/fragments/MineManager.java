/*
 * Controls the "mine" tab inside a host activity: it wires the title bar to open the settings
 * screen and, depending on whether a user id is present, shows either a NoLoginFragment prompting
 * login or a MineFragment in the mine_fragment_container layout. The manager holds the one
 * instance of each fragment it has added, so repeated showFragment calls do not add duplicates,
 * and clearFragment drops the MineFragment so the next showFragment builds a new one.
 * setVisibility hides or shows the MineFragment without removing it. Every change is committed
 * with commitAllowingStateLoss, so it goes through even after the activity has saved its state.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.SettingActivty;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.fragments.NoLoginFragment;
import com.cloud.classroom.ui.TitleBar;
import com.melvoza.phone.R;

/**
 * "Mine"板块
 */
public class MineManager {
    /**
     * Mine"界面的TitleBar
     */
    public TitleBar mTitleBar;
    /**
     * 存放我的"页面
     */
    private FrameLayout mineInfoFragment;
    /**
     * MineFragment
     */
    private MineFragment mMineFragment;
    /**
     * 未登录是显示的fragment
     */
    private NoLoginFragment noLoginFragment;
    /**
     * 整个"我的"模块所在的Activity
     */
    private Activity activity;
    /**
     * fragment管理器
     */
    private FragmentManager fragmentManager;

    /**
     * setMineView reads the activity field, so it is assigned first; the title bar and container
     * are looked up in the given layout.
     */
    public MineManager(Activity activity, FragmentManager fragmentManager, View mineManagerLayout) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        setMineView(mineManagerLayout);
    }

    /**
     * 显示"我的"界面
     *
     * @param fragmentManager 当前fragment管理器
     */
    public void showFragment(FragmentManager fragmentManager) {
        UserModule mUserModule = UserAccountManage.getUserModule(activity);

        // An empty user id means no one is logged in.
        if (TextUtils.isEmpty(mUserModule.getUserId())) {
            // 用户没有登录
            // 在fragment加载用户没有登录的信息
            noLoginFragment(fragmentManager, R.id.mine_no_login_fragment, activity.getString(R.string.please_login_first));
            // The mine container is GONE while the prompt is shown, so only the NoLoginFragment is
            // visible.
            mineInfoFragment.setVisibility(View.GONE);
        } else {
            // 用户已经登录
            // 删除用户没有登录界面
            removeNoLoginFragment(fragmentManager);

            mineInfoFragment.setVisibility(View.VISIBLE);

            // showMineFragment adds a fragment only when no instance is held, so a fresh one is
            // built after clearFragment has set the field to null.
            if (mMineFragment == null || !mMineFragment.isAdded()) {
                showMineFragment(fragmentManager, R.id.mine_fragment_container);
            }
        }
    }

    /**
     * 当前我的界面设置
     *
     * @param mineManagerLayout "我的"界面布局
     */
    public void setMineView(View mineManagerLayout) {
        mTitleBar = (TitleBar) mineManagerLayout.findViewById(R.id.mineTitleBar);
        mTitleBar.setTitle(activity.getString(R.string.homepage_me));
        mTitleBar.setRightImage(R.drawable.mine_setting_title_icon);
        mineInfoFragment = (FrameLayout) mineManagerLayout.findViewById(R.id.mine_fragment_container);
        mTitleBar.setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The title bar's right icon opens SettingActivty.
                activity.startActivity(new Intent(activity, SettingActivty.class));
            }
        });
    }

    /**
     * 显示"我的"信息界面
     *
     * @param fragmentManager 当前fragment管理器
     * @param layoutId        "我的"信息界面显示的fragment
     */
    private void showMineFragment(FragmentManager fragmentManager, int layoutId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Creates and adds the MineFragment only when none is held; with an existing instance the
        // begun transaction is left uncommitted.
        if (mMineFragment == null) {
            mMineFragment = MineFragment.newInstance();
            ft.add(layoutId, mMineFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 显示未登录界面
     *
     * @param fragmentManager 当前fragment管理器
     * @param layoutId        未登录的fragment
     * @param content         未登录界面提示信息
     */
    private void noLoginFragment(FragmentManager fragmentManager, int layoutId, String content) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // One NoLoginFragment is reused while it is held, so its prompt is the text given when it
        // was created; it is added only when not already attached, and the commit runs either way.
        if (noLoginFragment == null) {
            noLoginFragment = NoLoginFragment.newInstance(content);
        }
        if (!noLoginFragment.isAdded()) {
            ft.add(layoutId, noLoginFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 删除未登录界面
     *
     * @param fragmentManager 当前fragment管理器
     */
    private void removeNoLoginFragment(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (noLoginFragment != null && noLoginFragment.isAdded()) {
            ft.remove(noLoginFragment);
        }
        ft.commitAllowingStateLoss();
        // Dropping the reference means the next logged-out showFragment creates a new
        // NoLoginFragment.
        noLoginFragment = null;
    }

    /**
     * 清除当前显示的fragment
     *
     * @param supportFragmentManager 当前fragment管理器
     */
    public void clearFragment(Activity homeActivity, FragmentManager supportFragmentManager) {
        // Commits only when the MineFragment was actually removed; the reference is cleared in
        // every case so showFragment later creates a new one.
        boolean isNeedCommit = false;

        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (mMineFragment != null && mMineFragment.isAdded()) {
            isNeedCommit = true;
            ft.remove(mMineFragment);
        }
        if (isNeedCommit) {
            ft.commitAllowingStateLoss();
        }

        mMineFragment = null;
    }

    /**
     * 显示或隐藏当前主界面
     *
     * @param visibility 显示或隐藏
     */
    public void setVisibility(int visibility) {
        // Only GONE and VISIBLE act; INVISIBLE or any other value leaves the fragment as it is.
        if (visibility == View.GONE) {
            hideFragemnt(mMineFragment);
        } else if (visibility == View.VISIBLE) {
            showFragemnt(mMineFragment);
        }
    }

    /**
     * 显示某个fragment
     *
     * @param baseFragment 所需要显示的fragment
     */
    private void showFragemnt(BaseFragment baseFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Shows the fragment only when it is added and currently hidden; otherwise it returns
        // early and the begun transaction is never committed.
        if (baseFragment != null && baseFragment.isAdded()) {
            if (baseFragment.isHidden()) {

            } else {
                return;
            }
        } else {
            return;
        }

        ft.show(baseFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏某个fragment
     *
     * @param baseFragment 所要隐藏的fragment
     */
    private void hideFragemnt(BaseFragment baseFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Hides the fragment only when it is added and not already hidden; a null, detached or
        // already hidden fragment returns without a commit.
        if (baseFragment != null && baseFragment.isAdded()) {
            if (baseFragment.isHidden()) {
                return;
            } else {

            }
        } else {
            return;
        }

        ft.hide(baseFragment);
        ft.commitAllowingStateLoss();
    }

}
