/*
 * Hosts the three-type homework statistics fragment. onCreate first reads the published-task and
 * group/class beans from the intent extras, then hands both to a new fragment placed in the
 * layout's statistics container. A fragment the FragmentManager already restored into that
 * container is reused instead of a second one being added.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.homework.fragments.HomeWorkStatisticalThreeTypeFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class HomeWorkStatisticalThreeTypeActivity extends BaseActivity {
	
	private PublishTaskThreeTypeBean mPublishTaskBean;
	
	private GroupAndClassBean mGroupAndClassBean;
	
	private HomeWorkStatisticalThreeTypeFragment mHomeWorkStatisticalFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_statistical_results);
		getBundleExtras();
		initView();
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		// When the task-bean key is absent, only a toast is shown. Both fields stay null and are
		// still passed to the fragment in initView.
		if(null!=bundle&&bundle.containsKey("PublishTaskThreeTypeBean")) {
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
			mGroupAndClassBean = (GroupAndClassBean) bundle.getSerializable("GroupAndClassBean");
		}else{
			CommonUtils.showShortToast(this, "缺少必要参数");
		}
	}

	private void initView() {
		// After a configuration change the FragmentManager re-attaches the earlier fragment to
		// this container. Returning here keeps a duplicate from being stacked on top of it.
		mHomeWorkStatisticalFragment = (HomeWorkStatisticalThreeTypeFragment) getSupportFragmentManager().findFragmentById(R.id.homework_homework_statistical);
		if (mHomeWorkStatisticalFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		mHomeWorkStatisticalFragment = HomeWorkStatisticalThreeTypeFragment.newInstance(mPublishTaskBean, mGroupAndClassBean);
		ft.add(R.id.homework_homework_statistical, mHomeWorkStatisticalFragment);
		// Unlike commit(), this does not throw if the activity state was already saved. The added
		// fragment may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onReceiver(Intent intent) {
	}

}
