/*
 * Loads one published task of the three-type kind and shows it to a teacher. The intent's bean
 * supplies the task id and task type for GetPublishHomeWorkThreeTypeTask, and the first task
 * returned feeds TeacherCheckClassHomeWorkThreeTypeFrament and the title. The title bar's right
 * button depends on the task type: verbal and written tasks get a menu icon whose popup offers
 * posting again or viewing details, and other types get a direct post-again text button. Posting
 * again opens TeacherPostHomeWorkActivity for a result, and an OK result from it finishes this
 * screen with RESULT_OK. Request code 43 sets hasWebOperate for the back paths.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.adapter.PopuTitleBarStandardListRecycleAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.homework.fragments.TeacherCheckClassHomeWorkThreeTypeFrament;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.TitleBarStandardListPopuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.Arrays;
import java.util.List;

public class TeacherCheckClassHomeWorkStateThreeTypeActivity extends BaseActivity
		implements GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener,
		PopuTitleBarStandardListRecycleAdapter.TitleBarPopuStandardListener {
	
	private FrameLayout classStudentContent;
	private TeacherCheckClassHomeWorkThreeTypeFrament mTeacherCheckClassHomeWorkFrament;

	private GetPublishHomeWorkThreeTypeTask mGetPublishHomeWorkTask;
	/**
	 * Starts as the bean passed in the intent and is replaced by the first task of each successful
	 * load; the post-again and detail actions send whatever value it holds at click time.
	 */
	private PublishTaskThreeTypeBean mPublishTaskBean;
	
	private LoadingCommonView mLoadingCommonView;
	
	// 标记是否Activity返回时刷新作业列表，主要是操作批改作业
	private boolean hasWebOperate = false;
	
	public static final int ActivityResultCode = 23;
	
	// 作业版本
	private int version = -1;
	// popu弹出菜单项
	private String[] functions = {"再次发布", "查看详情"};
	
	/**
	 * Created on the first menu tap and reused; onClickItemPosition dismisses it after every item.
	 */
	private TitleBarStandardListPopuWindow titleBarStandardListPopuWindow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_class_home_work);
		initTitleBar();
		
		// Must run before the right-button branch below, which reads mPublishTaskBean's task type;
		// that field is only set when the intent carries the PublishTaskThreeTypeBean extra.
		getExtraBundles();
		
		setTitleBarBackground("#ffffff");
		setTitleLeftWithArrowBack(getString(R.string.back));
		
		setTitleLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasWebOperate) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		
		// Verbal and written tasks get the popup menu; every other type gets the post-again text
		// button, which opens the post screen directly.
		if(mPublishTaskBean.getTaskType() != HomeWorkConfig.HOMEWORK_VERBAL && 
				mPublishTaskBean.getTaskType() != HomeWorkConfig.HOMEWORK_WRITTEN ) {
			setTitleRightText("再次发布");
			setTitleRightClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
					// The request code is TeacherPostHomeWorkActivity's ActivityResultCode, which
					// onActivityResult matches to close this screen after a repost.
					mBundle.putBoolean("IsPostAgain", true);
					openActivityForResult(TeacherPostHomeWorkActivity.class, mBundle, TeacherPostHomeWorkActivity.ActivityResultCode);
				}
			});
		} else {
			setTitleRightImage(R.drawable.homework_title_more);
			setTitleRightClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showHomeworkMorePopuList(v);
				}
			});
		}
		
		
		initView();
	}
	
	public void showHomeworkMorePopuList(View v) {
		if(titleBarStandardListPopuWindow == null) {
			titleBarStandardListPopuWindow = new TitleBarStandardListPopuWindow(this, this);
		}
		// Popup positions follow the functions array: 0 is post again, 1 is view details.
		titleBarStandardListPopuWindow.show(v, Arrays.asList(functions));
	}
	
	
	@Override
	public void onClickItemPosition(int position) {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);

		// Position 0 starts the post screen for a result, while 1 opens the detail screen without
		// waiting for one; any other position only dismisses the popup.
		switch (position) {
		case 0:
			mBundle.putBoolean("IsPostAgain", true);
			openActivityForResult(TeacherPostHomeWorkActivity.class, mBundle, TeacherPostHomeWorkActivity.ActivityResultCode);
			break;
		case 1:
			openActivity(TeacherPublishHomeWorkDetailActivity.class, mBundle);
			break;
		}
		titleBarStandardListPopuWindow.dismiss();
	}
	
	private void getExtraBundles() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("PublishTaskThreeTypeBean")) {
				mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
				version = mPublishTaskBean.getVersion();
				getPublishTaskDetail(mPublishTaskBean.getTaskId());
			}
		}
	}
	
	public void getPublishTaskDetail(String taskId) {
		if(!TextUtils.isEmpty(taskId)) {
			showProgressDialog(this, "正在加载，请稍后...");
			if (mGetPublishHomeWorkTask == null) {
				mGetPublishHomeWorkTask = new GetPublishHomeWorkThreeTypeTask(this, this);
			}
			
			UserModule mUserModule = getUserModule();
			String userId = mUserModule.getUserId();
			// The task type is sent along with the id and is read from the current bean, so a
			// retry after a load uses the refreshed type.
			int taskType = mPublishTaskBean.getTaskType();
			mGetPublishHomeWorkTask.getPublishTaskDetail(taskId, userId, "", taskType);
		}
	}

	private void initView() {
		classStudentContent = (FrameLayout) findViewById(R.id.class_student_container);
		classStudentContent.setVisibility(View.VISIBLE);

		mLoadingCommonView = (LoadingCommonView) findViewById(R.id.loadingcommon);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the id from mPublishTaskBean at click time, so after a successful load it
				// is the id of the returned task.
				getPublishTaskDetail(mPublishTaskBean.getTaskId());
			}
		});
	}
	
	private void showTeacherCheckClassHomeWorkFrament(PublishTaskThreeTypeBean task) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Built once from the first loaded task; later loads reuse it without passing the newer
		// task, and commitAllowingStateLoss lets the commit run even after the state was saved.
		if (mTeacherCheckClassHomeWorkFrament == null) {
			mTeacherCheckClassHomeWorkFrament = TeacherCheckClassHomeWorkThreeTypeFrament.newInstance(task);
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
	public void onGetPublishTaskFinish(String code, String errorMsg, List<PublishTaskThreeTypeBean> taskList) {
		dismissProgressDialog();
		// Code "0" means success; other codes toast errorMsg. A null or empty list on success only
		// dismisses the dialog.
		if (code.equals("0")) {
			if(taskList != null && taskList.size() > 0) {
				mPublishTaskBean = taskList.get(0);
				showTeacherCheckClassHomeWorkFrament(mPublishTaskBean);
				
				UserModule mUserModule = ClassRoomApplication.getInstance().getUserModule();
				String grade = mUserModule.getGrade();
				// Receipt "0" gives the plain name; any other value prefixes it with 批改.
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
				// Forwarded so the fragment can react to the same result; non-OK results skip the
				// whole switch.
				mTeacherCheckClassHomeWorkFrament.onActivityResult(requestCode, resultCode, data);
				break;
			// A successful repost passes RESULT_OK up and closes this screen whether or not
			// hasWebOperate was set.
			case TeacherPostHomeWorkActivity.ActivityResultCode:// 点击再次发布作业
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
