/*
 * Lists the chapters of one product and opens the speech evaluation for the chosen one. The
 * product resource from the launch extras gives the id and the title. The list fragment gets that
 * id with an empty taskType and catalogId. Each tapped chapter is sent on with the product
 * resource, which puts the speech screen into reading practice.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.speechevalution.fragments.SpeechChapterListFragment;
import com.melvoza.phone.R;

public class IflytekSpeechChapterListActivity extends BaseActivity implements
		SpeechChapterListFragment.OnSpeechChapterListItemListener {
	private ProductResourceBean mProductResourceBean;
	private String productId = "";
	private String productName = "";
	/**
	 * Both start empty and are passed as they are to the list fragment.
	 */
	private String taskType = "";
	private String catalogId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iflytek_speech_chapter);
		getBundleExtras();
		initTitleBar();
		setTitle(productName);
		setTitleLeftWithArrowBack(getString(R.string.back));
		loadFragment();
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("ProductResourceBean")) {
			mProductResourceBean = (ProductResourceBean) bundle
					.getSerializable("ProductResourceBean");
			productId = mProductResourceBean.getProductId();
			productName = mProductResourceBean.getProductName();
		}

	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}

	private SpeechChapterListFragment speechChapterFragment;

	/**
	 * A fragment already restored in the container is kept, so a recreated screen does not add a
	 * second list.
	 */
	private void loadFragment() {
		speechChapterFragment = (SpeechChapterListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.speech_chapter_list);
		if (speechChapterFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		speechChapterFragment = SpeechChapterListFragment.newInstance(
				productId, taskType, catalogId);
		ft.add(R.id.speech_chapter_list, speechChapterFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onSpeechChapterListItemClick(BookChapterBean bookchapterbean) {
		if (bookchapterbean != null) {
			catalogId = bookchapterbean.getCatalogId();
			Bundle b = new Bundle();
			b.putSerializable("BookChapterBean", bookchapterbean);
			b.putSerializable("ProductResourceBean",mProductResourceBean);
			openActivity(IflytekSpeechActivity.class, b);
		}
	}
}
