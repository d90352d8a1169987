/*
 * Shows the product name as the title and three tabs (introduction, comments and related
 * recommendations) that share one container. Each tab's fragment is added with a tag the first
 * time it is chosen. Later choices only hide the other two and show the chosen one, so their state
 * is kept. The tags let onCreate find the fragments again after the activity is recreated. Apart
 * from opening a file through IntentBuilder, the listener callbacks do nothing.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.cloud.classroom.adapter.MicroVideoAttachListAdapter;
import com.cloud.classroom.bean.ProductAttachInfoBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.product.fragment.ProductCommentListFragment;
import com.cloud.classroom.product.fragment.ProductIntroductionFragment;
import com.cloud.classroom.product.fragment.ProductReCommendListFragment;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.melvoza.phone.R;

/**
 * 微课详情
 */
public class ProductMicroVideoMoreDetailActivity extends ProductBaseActivity implements MicroVideoAttachListAdapter.OnOperateFileClickListener, DownLoadFileListener,
		RadioGroup.OnCheckedChangeListener {
	private ProductIntroductionFragment mProductIntroductionFragment;
	private ProductReCommendListFragment mProductReCommentListFragment;
	private ProductCommentListFragment mProductCommentListFragment;
	private RadioGroup productIntroduce;
	/**
	 * Each tag is used both when the fragment is added and in the lookup in onCreate, so the two
	 * places must use the same value.
	 */
	private static final String TAG_INTRODUCTION = "product_introduction";
	private static final String TAG_RECOMMEND = "product_recommend";
	private static final String TAG_COMMENT = "product_comment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_video_more_detail_activity);
		getBundleExtras();
		registDownLoadBaseReceiver(this);
		initTitleBar();
		setTitle(mProductResourceBean.getProductName());
		setTitleLeftWithArrowBack(getString(R.string.back));
		initView();
		if (savedInstanceState != null) {
			// The fragment manager restores the tabs and their hidden state, so only the fields are looked up.
			mProductIntroductionFragment = (ProductIntroductionFragment) getSupportFragmentManager().findFragmentByTag(TAG_INTRODUCTION);
			mProductReCommentListFragment = (ProductReCommendListFragment) getSupportFragmentManager().findFragmentByTag(TAG_RECOMMEND);
			mProductCommentListFragment = (ProductCommentListFragment) getSupportFragmentManager().findFragmentByTag(TAG_COMMENT);
		} else {
			// On a fresh start the introduction tab is the one shown first.
			showProductIntroductionFragment();
		}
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
	public void onProductStateChange() {

	}

	@Override
	public void OnOpenFile(String filePath, String fileDes, String fileId) {
		IntentBuilder.viewFile(this, filePath, fileDes, fileId, false);
	}

	@Override
	public void OnDownLoadFile(ProductAttachInfoBean mProductAttachInfo) {
	}

	@Override
	public void onDownLoadFailure(String url, String strMsg) {
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current, long speed) {
	}

	@Override
	public void onDownLoadStart(String url) {
	}

	@Override
	public void onDownLoadSuccess(String url) {
	}

	@Override
	public void onDownLoadStop(String url) {
	}

	@Override
	public void onDownLoadFinish(String url) {
	}

	@Override
	public void onDownLoadPause(String url) {
	}

	@Override
	public void onChangeUserInfo() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// product_detail maps to the introduction, product_comments to the comment list and
		// product_about to the recommendation list. Other ids are ignored.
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
	 * Each show method hides the other two tabs if they exist and then adds or shows its own, in a
	 * single transaction, so only one tab is visible at a time. The introduction gets the whole
	 * bean; the other two get only the product id.
	 */
	private void showProductIntroductionFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductIntroductionFragment == null) {
			mProductIntroductionFragment = ProductIntroductionFragment.newInstance(mProductResourceBean);
			ft.add(R.id.product_fragment, mProductIntroductionFragment, TAG_INTRODUCTION);
		} else {
			ft.show(mProductIntroductionFragment);
		}
		// Allows the commit even after the state has been saved, because a tab can be selected at
		// any time.
		ft.commitAllowingStateLoss();
	}

	private void showProductReCommentListFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductIntroductionFragment != null) {
			ft.hide(mProductIntroductionFragment);
		}
		if (mProductReCommentListFragment == null) {
			mProductReCommentListFragment = ProductReCommendListFragment.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductReCommentListFragment, TAG_RECOMMEND);
		} else {
			ft.show(mProductReCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	private void showProductCommentListFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductIntroductionFragment != null) {
			ft.hide(mProductIntroductionFragment);
		}
		if (mProductCommentListFragment == null) {
			mProductCommentListFragment = ProductCommentListFragment.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductCommentListFragment, TAG_COMMENT);
		} else {
			ft.show(mProductCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}
}
