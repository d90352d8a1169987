/*
 * Reads the published-task and group/class beans from the launching intent's extras when the
 * activity is created. It shows a toast if the task bean is absent, and then leaves both fields
 * null.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class HomeWorkStatisticalActivity extends BaseActivity {
	
	private PublishTaskThreeTypeBean mPublishTaskBean;
	
	private GroupAndClassBean mGroupAndClassBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_statistical_results);
		getBundleExtras();
		initView();
	}

	/**
	 * The group/class bean is read only when the task-bean key exists. If its own key is missing,
	 * getSerializable returns null, and the activity carries on with that field empty.
	 */
	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if(null!=bundle&&bundle.containsKey("PublishTaskThreeTypeBean")) {
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
			mGroupAndClassBean = (GroupAndClassBean) bundle.getSerializable("GroupAndClassBean");
		}else{
			CommonUtils.showShortToast(this, "缺少必要参数");
		}
	}

	private void initView() {
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onReceiver(Intent intent) {
	}

}
