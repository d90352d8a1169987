/*
 * Shows more details of a product as three tabs chosen with a RadioGroup: a
 * ProductIntroductionFragment, a ProductCommentListFragment and a ProductReCommendListFragment.
 * Each tab's fragment is created on first selection and added to product_fragment, tagged with its
 * class name. Switching tabs hides the other fragments and shows the chosen one, so each keeps its
 * state between switches. After recreation, onCreate finds the fragments by those tags before
 * showing the introduction tab.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.cloud.classroom.product.fragment.ProductCommentListFragment;
import com.cloud.classroom.product.fragment.ProductIntroductionFragment;
import com.cloud.classroom.product.fragment.ProductReCommendListFragment;
import com.melvoza.phone.R;

public class ProductSoundBookMoreDetailActivity extends ProductBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Each of these stays null until its tab is first opened or is found by tag after recreation;
     * the show methods check for null to choose between add and show.
     */
    private ProductIntroductionFragment mProductIntroductionFragment;
    private ProductReCommendListFragment mProductReCommentListFragment;
    private ProductCommentListFragment mProductCommentListFragment;
    private RadioGroup productIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_video_more_detail_activity);
        // Runs before setTitle and the show methods, which all read mProductResourceBean.
        getBundleExtras();
        initView();
        initTitleBar();
        setTitle(mProductResourceBean.getProductName());
        setTitleLeftWithArrowBack(getString(R.string.back));
        // On recreation the FragmentManager brings back the fragments that were added. Finding
        // them by tag lets the show methods hide or show them instead of adding a second copy.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            mProductIntroductionFragment = (ProductIntroductionFragment) fm.findFragmentByTag(ProductIntroductionFragment.class.getName());
            mProductReCommentListFragment = (ProductReCommendListFragment) fm.findFragmentByTag(ProductReCommendListFragment.class.getName());
            mProductCommentListFragment = (ProductCommentListFragment) fm.findFragmentByTag(ProductCommentListFragment.class.getName());
        }
        // The introduction tab is shown first, both on a fresh start and after recreation.
        showProductIntroductionFragment();
    }

    private void initView() {
        productIntroduce = (RadioGroup) findViewById(R.id.product_introduce);
        productIntroduce.setOnCheckedChangeListener(this);
    }

    @Override
    public void onReceiver(Intent intent) {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onChangeUserInfo() {
    }

    @Override
    public void onProductStateChange() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id outside the three tab ids changes nothing.
        switch (checkedId) {
            case R.id.product_detail:
                showProductIntroductionFragment();
                break;
            case R.id.product_comments:
                showProductCommentListFragment();
                break;
            case R.id.product_about:
                showProductReCommentListFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Hides whichever other tab fragments exist, then adds the introduction on first use or shows
     * it. The introduction gets the whole bean, while the other two tabs get only the product id.
     */
    private void showProductIntroductionFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mProductCommentListFragment != null) {
            ft.hide(mProductCommentListFragment);
        }

        if (mProductReCommentListFragment != null) {
            ft.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment == null) {
            mProductIntroductionFragment = ProductIntroductionFragment.newInstance(mProductResourceBean);
            // The class-name tag is the key onCreate uses to find this fragment after recreation.
            ft.add(R.id.product_fragment, mProductIntroductionFragment, ProductIntroductionFragment.class.getName());

        } else {
            ft.show(mProductIntroductionFragment);
        }
        //以前不变状态提交
        ft.commitAllowingStateLoss();
    }

    /**
     * Same hide-others, then add-or-show sequence, for the ProductReCommendListFragment tab.
     */
    private void showProductReCommentListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mProductCommentListFragment != null) {
            ft.hide(mProductCommentListFragment);
        }
        if (mProductIntroductionFragment != null) {
            ft.hide(mProductIntroductionFragment);
        }
        if (mProductReCommentListFragment == null) {
            mProductReCommentListFragment = ProductReCommendListFragment.newInstance(mProductResourceBean.getProductId());
            ft.add(R.id.product_fragment, mProductReCommentListFragment, ProductReCommendListFragment.class.getName());

        } else {
            ft.show(mProductReCommentListFragment);
        }

        //以前不变状态提交
        ft.commitAllowingStateLoss();
    }

    /**
     * Same hide-others, then add-or-show sequence, for the comment list tab.
     */
    private void showProductCommentListFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mProductReCommentListFragment != null) {
            ft.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment != null) {
            ft.hide(mProductIntroductionFragment);
        }
        if (mProductCommentListFragment == null) {
            mProductCommentListFragment = ProductCommentListFragment.newInstance(mProductResourceBean.getProductId());
            // Tagged with its class name so onCreate can find it again after recreation.
            ft.add(R.id.product_fragment, mProductCommentListFragment, ProductCommentListFragment.class.getName());

        } else {
            ft.show(mProductCommentListFragment);
        }
        //以前不变状态提交
        ft.commitAllowingStateLoss();
    }
}
