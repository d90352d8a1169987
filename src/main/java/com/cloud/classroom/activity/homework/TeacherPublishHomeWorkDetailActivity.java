/*
 * Shows the detail of one published task. The task passed in the extras is fetched again from the
 * server by id and type through GetPublishHomeWorkThreeTypeTask, while a LoadingCommonView covers
 * the content area. When onGetPublishTaskFinish succeeds, the first returned task is shown in a
 * JobContentFragment. Audio attachments tapped in that fragment play through the bottom audio
 * board.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.homework.fragments.JobContentFragment;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.melvoza.phone.R;

import java.util.List;

public class TeacherPublishHomeWorkDetailActivity extends BaseActivity implements PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener,GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener {

	private View playAudioRecordBottomView;// 播放录音资源控件
	private LoadingCommonView mLoadingCommonView;
	private FrameLayout JobTaskContent;
	
	private GetPublishHomeWorkThreeTypeTask mGetPublishHomeWorkTask;
	private PublishTaskThreeTypeBean mPublishTaskBean;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	private JobContentFragment mJobContentFragment;
	// 版本号
	private int version = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_detail);
		// initView must run before getExtraBundles, because the fetch started there immediately
		// uses mLoadingCommonView and JobTaskContent.
		initView();
		initTitleBar();
		getExtraBundles();
		setTitleLeftWithArrowBack(getString(R.string.back));
		
		UserModule userModule = getUserModule();
		// Users whose grade is "1" or "2" see a practice-detail title; every other grade sees the
		// homework-detail title.
		if(userModule.getGrade().equals("1") || userModule.getGrade().equals("2")){
			setTitle("练习详情");
		}else {
			setTitle("作业详情");
		}
	}
	
	private void getExtraBundles() {
		Bundle bundle = getIntent().getExtras();
		// Without this extra no request is made and mPublishTaskBean stays null.
		if(bundle != null && bundle.containsKey("PublishTaskThreeTypeBean")){
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
			version = mPublishTaskBean.getVersion();
			getPublishTaskDetail(mPublishTaskBean.getTaskId());
		}
	}
	
	private void initView() {
		playAudioRecordBottomView = findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(this);
		mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
		
		mLoadingCommonView = (LoadingCommonView) findViewById(R.id.loadingcommon);
		JobTaskContent = (FrameLayout) findViewById(R.id.fragment_job_content);
		// 若当前加载失败且浮层存在，再次点击加载
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry uses the current mPublishTaskBean, which after any successful load is
				// the copy returned by the server.
				getPublishTaskDetail(mPublishTaskBean.getTaskId());
			}
		});
	}
	
	/**
	 * 显示作业内容的fragment
	 */
	private void showHomeWorkJobFragment(PublishTaskThreeTypeBean mPublishTaskBean) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment is created once. On the first call it is placed into the container, and on
		// later calls it is refreshed in place; the transaction is committed in both cases.
		if (mJobContentFragment == null) {
			mJobContentFragment = JobContentFragment.newInstance(mPublishTaskBean,null,true);
			mJobContentFragment.setOnAttachAudioClickListener(this);
		}
		
		if (!mJobContentFragment.isAdded()) {
			ft.replace(R.id.fragment_job_content, mJobContentFragment);
		} else {
			mJobContentFragment.showJobContent(mPublishTaskBean,null);
		}
		
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		// Cancels any pending request and stops playback. Both references are dropped afterwards,
		// and the request task is created again on the next fetch.
		if (mGetPublishHomeWorkTask != null) {
			mGetPublishHomeWorkTask.cancelEntry();
			mGetPublishHomeWorkTask = null;
		}
		if(mPlayAudioRecordBottomBoardControl != null){
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl = null;
		}
	}
	
	/**
	 * 获取作业详情
	 */
	public void getPublishTaskDetail(String taskId) {
		// The loading overlay covers the content until a successful response arrives.
		mLoadingCommonView.setVisibility(View.VISIBLE);
		JobTaskContent.setVisibility(View.GONE);
		mLoadingCommonView.setLoadingState("正在加载...");
		if (mGetPublishHomeWorkTask == null) {
			mGetPublishHomeWorkTask = new GetPublishHomeWorkThreeTypeTask(this, this);
		}
		UserModule mUserModule = getUserModule();
		String userId = mUserModule.getUserId();
		// The task type from the current bean is sent along with the id so the matching detail is
		// requested.
		int taskType = mPublishTaskBean.getTaskType();
		mGetPublishHomeWorkTask.getPublishTaskDetail(taskId, userId,"",taskType);
	}

	@Override
	public void onAttachAucio(AttachBean attachBean) {
		mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
	}

	@Override
	public void onGetPublishTaskFinish(String code, String message,
			List<PublishTaskThreeTypeBean> taskList) {
		if(code.equals("0")){
			// A successful response with an empty list changes nothing, so the overlay stays in
			// its loading state.
			if(taskList != null && taskList.size() > 0){
				mPublishTaskBean = taskList.get(0);
				mLoadingCommonView.setVisibility(View.GONE);
				JobTaskContent.setVisibility(View.VISIBLE);
				showHomeWorkJobFragment(mPublishTaskBean);
			}
		}else{
			// On failure the overlay shows the server message, and its error layout retries
			// through the click set in initView.
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, message);
		}
	}
}
