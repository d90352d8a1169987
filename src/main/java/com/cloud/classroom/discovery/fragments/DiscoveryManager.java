/*
 * Wraps the fragment transactions for the discovery tab. The constructor finds the title bar in
 * the given layout, sets its title and records the container id. showDiscoveryFragment creates
 * DiscoveryHomeFragment on first use and adds it, setVisibility shows or hides it, and
 * clearFragment removes it and drops the reference. Every transaction is committed with
 * commitAllowingStateLoss.
 */
package com.cloud.classroom.discovery.fragments;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melvoza.phone.R;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.ui.TitleBar;

public class DiscoveryManager {

    public TitleBar mTitleBar;

    private DiscoveryHomeFragment homeFragment;

    private FragmentManager fragmentManager;

    /**
     * Holds -1 only until the constructor sets it to the discovery container id.
     */
    private int containerId = -1;

    public DiscoveryManager(Activity activity, FragmentManager fragmentManager, View layout) {
        this.fragmentManager = fragmentManager;
        mTitleBar = (TitleBar) layout.findViewById(R.id.title_bar);
        mTitleBar.setTitle("发现");
        containerId = R.id.fragment_discovery_container;

    }

    private void showHomeFragment(FragmentManager fm, int conId) {
        FragmentTransaction trans = fm.beginTransaction();
        if (homeFragment == null)
            homeFragment = DiscoveryHomeFragment.newInstance();
        // The add runs once per fragment instance; later calls only show the fragment if it is
        // hidden.
        if (!homeFragment.isAdded()) {
            trans.add(conId, homeFragment);
            trans.commitAllowingStateLoss();
        }
        showFragment(homeFragment);

    }

    private void showFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Commits only for a fragment that is added and hidden, so calls before it is added or
        // while it is visible do nothing.
        if (fragment != null && fragment.isAdded() && fragment.isHidden()) {
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void hideFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void clearFragment(Activity activity, FragmentManager fm) {
        if (homeFragment != null && homeFragment.isAdded()) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(homeFragment);
            trans.commitAllowingStateLoss();
        }
        // Clearing the reference makes the next showDiscoveryFragment create a new instance.
        homeFragment = null;
    }

    public void setVisibility(int visibility) {
        // Only GONE and VISIBLE act; INVISIBLE leaves the fragment as it is.
        if (visibility == View.GONE) {
            hideFragment(homeFragment);
        } else {
            if (visibility == View.VISIBLE)
                showFragment(homeFragment);
        }
    }

    public void showDiscoveryFragment(FragmentManager fm) {
        showHomeFragment(fm, containerId);
    }
}
