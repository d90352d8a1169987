/*
 * Hosts the community list screen. It reads the selected community from the launching intent and
 * places a CommunityListFragment built from it into the layout. Activity results are forwarded to
 * that fragment.
 */
package com.cloud.classroom.activity.friendscircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.community.CommunityBean;
import com.cloud.classroom.friendscircle.fragments.CommunityListFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 圈子首页
 */

public class CommunityListActivity extends BaseActivity {
    public static final int ActivityResult = 17;

    private CommunityListFragment communityListFragment;

    private CommunityBean.CommunityBriefBean communityBriefBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_list_layout);
        getBundleExtras();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        communityListFragment = CommunityListFragment.newInstance(communityBriefBean);
        ft.add(R.id.friendscircle_list_fragment, communityListFragment);
        // commitAllowingStateLoss lets the add go through even if the activity's state was already
        // saved.
        ft.commitAllowingStateLoss();

    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // The extra is keyed by the class's simple name; if it is missing, only a toast is shown
        // and the fragment is still built with a null bean.
        if (bundle != null && bundle.containsKey(CommunityBean.CommunityBriefBean.class.getSimpleName())) {
            communityBriefBean = (CommunityBean.CommunityBriefBean)
                    bundle.getSerializable(CommunityBean.CommunityBriefBean.class.getSimpleName());

        } else {
            CommonUtils.showShortToast(this, "缺少必要参数");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded explicitly so the fragment receives every result this activity gets, whatever
        // the request code.
        communityListFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }


}
