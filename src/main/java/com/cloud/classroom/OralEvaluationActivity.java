/*
 * Hosts the resource classification fragment for the "eval" product type under the oral-evaluation
 * title. setDiscoveryOralEvaluationFragment reuses a fragment restored into the container, or
 * creates one and adds it.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.product.fragment.ProductResourceClassifyFragment;
import com.melvoza.phone.R;

public class OralEvaluationActivity extends BaseActivity {
	private ProductResourceClassifyFragment productResourceClassifyFragment;
	/**
	 * Passed to the fragment factory together with the label that is shown.
	 */
	private String productType = "eval";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oral_evaluation);
		initTitleBar();
		setTitle("口语评测");
		setTitleLeftWithArrowBack(getString(R.string.back));
		setDiscoveryOralEvaluationFragment();
	}

	/**
	 * The null check only avoids building a second fragment within one instance. The add runs
	 * unless a restored fragment is already in the container.
	 */
	private void setDiscoveryOralEvaluationFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// instanceof is false for an empty container, so a fresh start falls through to the add
		// below.
		if (productResourceClassifyFragment == null && fm.findFragmentById(R.id.fragment_container) instanceof ProductResourceClassifyFragment) {
			productResourceClassifyFragment = (ProductResourceClassifyFragment) fm.findFragmentById(R.id.fragment_container);
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		if (productResourceClassifyFragment == null) {
			productResourceClassifyFragment = ProductResourceClassifyFragment.newInstance(productType, "语音评测");
		}
		// At this point the container holds no fragment of this type, so the add puts in the only
		// copy.
		ft.add(R.id.fragment_container, productResourceClassifyFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {

	}

}
