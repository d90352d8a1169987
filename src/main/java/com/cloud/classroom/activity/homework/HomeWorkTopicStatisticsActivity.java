/*
 * Shows which students answered one homework question correctly or wrongly, split by a right/wrong
 * radio toggle over a pull-to-refresh grid. onCreate reads the task, class and question beans from
 * the extras, builds the views and starts a request through GetErrorItemUserListEntry; pulling
 * down repeats that request. The entry calls back into onFinish, which stores the returned bean,
 * puts the counts on the radio labels and fills the grid. currentType, shared by the radio
 * listener, onFinish and setUserGridData, decides which of the two lists the grid shows. onDestroy
 * cancels the entry so no callback arrives after teardown.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.cloud.classroom.adapter.StudentHomeWorkGridAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.HomeWorkTopicUserBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.entry.GetErrorItemUserListEntry;
import com.cloud.classroom.entry.GetErrorItemUserListEntry.GetErrorItemUserListListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目结果详细
 */

public class HomeWorkTopicStatisticsActivity extends BaseActivity implements GetErrorItemUserListListener{
	
	private PublishTaskThreeTypeBean mPublishTaskBean;
	
	private GroupAndClassBean mGroupAndClassBean;
	
	private DataBaseTopicBean mTopicBean;
	
	private RadioGroup topicType;
	
	private RadioButton topicRight;
	
	private RadioButton topicWrong;
	
	private PullToRefreshGridView topicUserGrid;
	
	private StudentHomeWorkGridAdapter mStudentHomeWorkGridAdapter;
	
	/**
	 * The list the adapter currently shows; it is replaced, never mutated in place, on every
	 * reload or tab switch.
	 */
	private List<StudentHomeWorkInfo> mTopicUserList = new ArrayList<StudentHomeWorkInfo>();
	
	/**
	 * Last successful server result; null until the first response with code "0".
	 */
	private HomeWorkTopicUserBean mHomeWorkTopicUserBean;
	
	private GetErrorItemUserListEntry mGetErrorItemUserListEntry;
	
	/**
	 * gridLoadingcommon covers only the grid for an empty tab, while mLoadingCommonView covers the
	 * page for loading, error and no-data states.
	 */
	private LoadingCommonView gridLoadingcommon,mLoadingCommonView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_topic_statistical);
		initTitleBar();
		setTitle("题目结果详细");
		getBundleExtras();
		initView();
		setTitleLeftWithArrowBack(getString(R.string.back));
		// Must run after initView, because the request clears the adapter and shows the loading
		// view, both created there.
		getErrorItemUserList();
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if(null!=bundle&&bundle.containsKey("PublishTaskThreeTypeBean")) {
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
			mGroupAndClassBean = (GroupAndClassBean) bundle.getSerializable("GroupAndClassBean");
			mTopicBean = (DataBaseTopicBean) bundle.getSerializable("DataBaseTopicBean");
		}else{
			CommonUtils.showShortToast(this, "缺少必要参数");
		}
	}
	
	private void initView() {
		topicType = (RadioGroup)findViewById(R.id.type_topic);
		topicWrong = (RadioButton)findViewById(R.id.wrong_topic);
		topicRight = (RadioButton)findViewById(R.id.right_topic);
		// Labels show zero counts until the first response replaces them with the real list sizes.
		topicRight.setText("正确(0)");
		topicWrong.setText("错误(0)");
		topicUserGrid = (PullToRefreshGridView)findViewById(R.id.topic_user);
		gridLoadingcommon=(LoadingCommonView)findViewById(R.id.grid_loadingcommon);
		mLoadingCommonView=(LoadingCommonView)findViewById(R.id.loadingcommon);
		mStudentHomeWorkGridAdapter = new StudentHomeWorkGridAdapter(this);
		topicUserGrid.getRefreshableView().setAdapter(mStudentHomeWorkGridAdapter);
		// Only pull-down is enabled, so the empty onPullUpToRefresh is never reached.
		topicUserGrid.setMode(Mode.PULL_FROM_START);
		topicUserGrid.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(HomeWorkTopicStatisticsActivity.this.getApplicationContext(), System
						.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Empties the grid before the reload, so stale students do not stay visible while
				// the request is pending.
				mTopicUserList = new ArrayList<StudentHomeWorkInfo>();
				mStudentHomeWorkGridAdapter.setHomeWorkInfo(mTopicUserList);
				getErrorItemUserList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			}
		});
		topicType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to currentType: wrong is 0 and right is 1. An unknown id
				// leaves the previous type.
				switch (checkedId) {
				case R.id.wrong_topic:
					currentType = 0;
					break;
				case R.id.right_topic:
					currentType = 1;
					break;
				default:
					break;
				}
				if(mHomeWorkTopicUserBean == null){
					topicRight.setText("正确");
					topicWrong.setText("错误");
				}else{
					topicRight.setText("正确("+mHomeWorkTopicUserBean.getTopicRightUserList().size()+")");
					topicWrong.setText("错误("+mHomeWorkTopicUserBean.getTopicWrongUserList().size()+")");
				}
				setUserGridData();
			}
		});
	}
	
	/**
	 * Issues no request unless all three beans arrived in the extras. Otherwise the grid stays
	 * empty, and no loading view appears.
	 */
	public void getErrorItemUserList() {
		if(null!=mGroupAndClassBean&&mTopicBean!=null&&mPublishTaskBean!=null){
			// The entry is created once and reused for every refresh until onDestroy drops it.
			if(null==mGetErrorItemUserListEntry){
				mGetErrorItemUserListEntry=new GetErrorItemUserListEntry(this, this);
			}
			mTopicUserList = new ArrayList<StudentHomeWorkInfo>();
			mStudentHomeWorkGridAdapter.setHomeWorkInfo(mTopicUserList);
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载...");
			// The query is keyed by task id, question id and class id.
			mGetErrorItemUserListEntry.getErrorItemUser(mPublishTaskBean.getTaskId(),mTopicBean.getId(),mGroupAndClassBean.getClassId());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling before dropping the reference stops a pending request from calling onFinish
		// on a destroyed activity.
		if(null!=mGetErrorItemUserListEntry){
			mGetErrorItemUserListEntry.cancelEntry();
			mGetErrorItemUserListEntry=null;
		}
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	/**按题目id获取正确和错误学生*/
	@Override
	public void onFinish(String code, String message, HomeWorkTopicUserBean mHomeWorkTopicUserBean) {
		// Ends the pull-to-refresh spinner for every code, including ones not handled below.
		this.topicUserGrid.onRefreshComplete();
		// "-1" is an error and "-2" means no students; each shows the page-level state view with
		// its own text.
		if(code.equals("-1")){
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1,message);
		}
		if(code.equals("-2")){
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1,"没有查询到学生信息");
		}
		if(code.equals("0")){
			if(null!=mHomeWorkTopicUserBean){
				mLoadingCommonView.setVisibility(View.GONE);
				this.mHomeWorkTopicUserBean = mHomeWorkTopicUserBean;
				if(this.mHomeWorkTopicUserBean == null){
					topicRight.setText("错误");
					topicWrong.setText("正确");
				}else{
					topicRight.setText("正确("+mHomeWorkTopicUserBean.getTopicRightUserList().size()+")");
					topicWrong.setText("错误("+mHomeWorkTopicUserBean.getTopicWrongUserList().size()+")");
				}
				// The grid is filled directly because performClick on a button that is already
				// checked fires no change event. With currentType 0 and the wrong button checked,
				// only this call refreshes the grid.
				setUserGridData();
				// Clicking the button for currentType brings the radio selection in line with the
				// list the grid shows.
				if(currentType == 1){
					topicRight.performClick();
				}else if(currentType == 0){
					topicWrong.performClick();
				}
			}else{
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setErrorState(-1,message);
			}
		}
	}
	
	/**
	 * Defaults to 0, so the wrong-answer list is shown first.
	 */
	private int currentType = 0;
	
	/**
	 * Does nothing before the first successful response. Example: with currentType 1 and a right
	 * list of 3 students, the grid shows 3 and the placeholder is hidden. An empty list shows the
	 * no-students placeholder over the grid instead.
	 */
	private void setUserGridData() {
		if(mHomeWorkTopicUserBean != null){
			switch (currentType) {
			case 0:
				mTopicUserList = mHomeWorkTopicUserBean.getTopicWrongUserList();
				break;
			case 1:
				mTopicUserList = mHomeWorkTopicUserBean.getTopicRightUserList();
				break;
			default:
				break;
			}
			mStudentHomeWorkGridAdapter.setHomeWorkInfo(mTopicUserList);
			if(mTopicUserList.size() == 0){
				gridLoadingcommon.setNodataState(-1, "没有该状态下的学生");
				gridLoadingcommon.setVisibility(View.VISIBLE);
			}else{
				gridLoadingcommon.setVisibility(View.GONE);
			}
		}
	}
}
