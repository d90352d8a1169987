/*
 * Shows one published homework task to a teacher. The task id from the launching intent goes to
 * GetPublishHomeWorkTask, and the first task returned through the listener callback goes to
 * TeacherCheckClassHomeWorkFrament. That task's type and the user's grade also set the title. A
 * failed load shows a toast, and tapping the loading view's error layout repeats the request with
 * the stored taskId. A grading result that returns with request code 43 sets hasWebOperate, so
 * leaving by the back key or the title arrow reports RESULT_OK to the caller.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetPublishHomeWorkTask;
import com.cloud.classroom.homework.fragments.TeacherCheckClassHomeWorkFrament;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

public class TeacherCheckClassHomeWorkStateActivity extends BaseActivity implements GetPublishHomeWorkTask.GetPublishTaskListener {
	
	private FrameLayout classStudentContent;
	private TeacherCheckClassHomeWorkFrament mTeacherCheckClassHomeWorkFrament;

	private GetPublishHomeWorkTask mGetPublishHomeWorkTask;
	private PublishTaskBean mPublishTaskBean;
	/**
	 * Empty until the intent extras supply an id; getPublishTaskDetail does nothing while it stays
	 * empty, so the error-layout retry does nothing either.
	 */
	private String taskId = "";
	
	private LoadingCommonView mLoadingCommonView;
	
	// 标记是否Activity返回时刷新作业列表，主要是操作批改作业
	private boolean hasWebOperate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_class_home_work);
		initTitleBar();
		
		// Runs before initView, so the load request is started before the views are looked up; its
		// result comes back through onGetPublishTaskFinish.
		getExtraBundles();
		
		setTitleBarBackground("#ffffff");
		setTitleLeftWithArrowBack("作业列表");
		
		setTitleLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without setResult the caller gets the default cancelled result, so it only hears
				// of grading done here once hasWebOperate was set.
				if(hasWebOperate) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		
		initView();
	}
	
	private void getExtraBundles() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("PublishTaskThreeTypeBean")) {
				// Only the task id is taken from the passed bean; the full task is fetched again
				// through getPublishTaskDetail.
				PublishTaskThreeTypeBean data = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
				taskId = data.getTaskId();
				getPublishTaskDetail(taskId);
			}
		}
	}
	
	public void getPublishTaskDetail(String taskId) {
		if(!TextUtils.isEmpty(taskId)) {
			showProgressDialog(this, "正在加载，请稍后...");
			// Created lazily and reused for retries; releaseResources cancels it and nulls the
			// field, so a later call builds a fresh one.
			if (mGetPublishHomeWorkTask == null) {
				mGetPublishHomeWorkTask = new GetPublishHomeWorkTask(this, this);
			}
			
			UserModule mUserModule = getUserModule();
			String teacherId = mUserModule.getUserId();
			mGetPublishHomeWorkTask.getPublishTaskDetail(taskId, teacherId, "");
		}
	}

	private void initView() {
		classStudentContent = (FrameLayout) findViewById(R.id.class_student_container);
		classStudentContent.setVisibility(View.VISIBLE);

		mLoadingCommonView = (LoadingCommonView) findViewById(R.id.loadingcommon);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPublishTaskDetail(taskId);
			}
		});
	}
	
	private void showTeacherCheckClassHomeWorkFrament(PublishTaskBean task) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Built once from the first loaded task; later loads skip replace when it is already added
		// and do not pass the newer task to it. commitAllowingStateLoss lets the commit go through
		// even if the callback lands after the activity state was saved.
		if (mTeacherCheckClassHomeWorkFrament == null) {
			mTeacherCheckClassHomeWorkFrament = TeacherCheckClassHomeWorkFrament.newInstance(task);
		}

		if (!mTeacherCheckClassHomeWorkFrament.isAdded()) {
			ft.replace(R.id.class_student_container, mTeacherCheckClassHomeWorkFrament);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		if (mGetPublishHomeWorkTask != null) {
			mGetPublishHomeWorkTask.cancelEntry();
			mGetPublishHomeWorkTask = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(hasWebOperate) {
				setResult(RESULT_OK);
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onGetPublishTaskFinish(String code, String errorMsg, List<PublishTaskBean> taskList) {
		dismissProgressDialog();
		// Code "0" means success; any other code shows errorMsg. A successful reply with a null or
		// empty list only dismisses the dialog.
		if (code.equals("0")) {
			if(taskList != null && taskList.size() > 0) {
				mPublishTaskBean = taskList.get(0);
				showTeacherCheckClassHomeWorkFrament(mPublishTaskBean);
				
				UserModule mUserModule = ClassRoomApplication.getInstance().getUserModule();
				String grade = mUserModule.getGrade();
				// Receipt "0" gives the plain homework name from HomeWorkConfig; any other value,
				// e.g. "1", prefixes that name with 批改.
				if (mPublishTaskBean.getReceipt().equals("0")) {
					setTitle(HomeWorkConfig.getHomeWorkName(mPublishTaskBean.getTaskType(), grade));
				} else {
					setTitle("批改" + HomeWorkConfig.getHomeWorkName(mPublishTaskBean.getTaskType(), grade));
				}
			}
		} else {
			CommonUtils.showShortToast(this, errorMsg);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK ) {
			switch (requestCode) {
			case 43:// 打开了web页面，并操作了批改作业，刷新列表
				hasWebOperate = true;
				// Forwarded so the fragment can react to the same result; other request codes and
				// any non-OK result are ignored.
				mTeacherCheckClassHomeWorkFrament.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				break;
			}
		}
	}
	
	
}
