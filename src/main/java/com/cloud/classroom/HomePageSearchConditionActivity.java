/*
 * Shows the search screen. A condition fragment is placed in the container first. When it reports
 * a search key, a results fragment replaces it on the back stack, so Back or
 * backToSearchConditionFragment returns to the conditions.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.product.fragment.HomePageSearchConditionFragment;
import com.cloud.classroom.product.fragment.ProductHomePageSearchFragment;
import com.melvoza.phone.R;

/**
 * 主页搜索页面
 */
public class HomePageSearchConditionActivity extends BaseActivity implements HomePageSearchConditionFragment.HomePageSearchConditionListener {

    private static final String CONDITION_FRAGMENT_TAG = "homePageSearchConditionFragment";

    private HomePageSearchConditionFragment homePageSearchConditionFragment;

    private ProductHomePageSearchFragment mProductHomePageSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_search_condition);
        initViews();
    }

    private void initViews() {
        // After recreation the condition fragment is found by its tag and only needs its listener
        // set again, because the recreated fragment does not carry it. A new fragment is added
        // only when none exists, which avoids stacking duplicates.
        homePageSearchConditionFragment = (HomePageSearchConditionFragment) getSupportFragmentManager()
                .findFragmentByTag(CONDITION_FRAGMENT_TAG);
        if (homePageSearchConditionFragment != null) {
            homePageSearchConditionFragment.setHomePageSearchConditionListener(this);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (homePageSearchConditionFragment == null) {
            homePageSearchConditionFragment = HomePageSearchConditionFragment.newInstance();
            homePageSearchConditionFragment.setHomePageSearchConditionListener(this);
            ft.add(R.id.fragment_container, homePageSearchConditionFragment, CONDITION_FRAGMENT_TAG);
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // though the transaction may then be lost on restore.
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
    public void onShowSearchFragment(String searchKey) {
        // Each search creates a new results fragment for its key. addToBackStack lets Back pop it
        // and bring the condition fragment back.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mProductHomePageSearchFragment = ProductHomePageSearchFragment.newInstance(searchKey);
        mProductHomePageSearchFragment.setHomePageSearchConditionListener(this);
        ft.replace(R.id.fragment_container, mProductHomePageSearchFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void backToSearchConditionFragment() {
        // Back is only simulated while the results fragment is shown, so calling this from the
        // condition view does not close the activity.
        if(mProductHomePageSearchFragment != null && mProductHomePageSearchFragment.isVisible()){
            onBackPressed();
        }
    }
}
