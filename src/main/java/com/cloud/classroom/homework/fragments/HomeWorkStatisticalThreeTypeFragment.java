/*
 * Shows the per-topic results for one published task and one class, and lets the user open any
 * topic's own statistics screen. The task and class arrive through the arguments Bundle built by
 * newInstance and are read back in onCreate. onCreateView builds the views and starts the first
 * query through a GetHomeWorkTopicListEntry. The answer comes back in onFinish, which replaces
 * optionList, refills the adapter and fills the header text views. A pull-down clears the list and
 * runs the same query again.
 */
package com.cloud.classroom.homework.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.activity.homework.HomeWorkTopicStatisticsActivity;
import com.cloud.classroom.adapter.TopicListResultAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetHomeWorkTopicListEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class HomeWorkStatisticalThreeTypeFragment extends BaseFragment implements GetHomeWorkTopicListEntry.GetHomeWorkTopicListListener{
	private PullToRefreshListView homeworkTopicList;
	private TopicListResultAdapter mTopicListResultAdapter;
	private LoadingCommonView mLoadingCommonView;
	private GetHomeWorkTopicListEntry mGetHomeWorkTopicListEntry;
	/**
	 * 标题
	 */
	private TextView homeworkTopic; 
	/**
	 * 题目描叙
	 */
	private TextView homeworkDescription;
	/**
	 * 作业统计
	 */
	private TextView homeworkStatistical;
	/**
	 * Replaced by the bean returned in onFinish, so taps and later refreshes use the latest server
	 * copy.
	 */
	private PublishTaskThreeTypeBean publishTaskThreeTypeBean;
	private GroupAndClassBean mGroupAndClassBean;
	private UserModule userModule;
	
	/**
	 * Holds the rows shown in the list; onFinish swaps in the result bean's own list rather than
	 * adding to this one.
	 */
	private ArrayList<DataBaseTopicBean> optionList=new ArrayList<DataBaseTopicBean>();
	
	/**
	 * Both beans go into the arguments Bundle so the fragment can be rebuilt from them; onCreate
	 * reads them back under the same keys.
	 */
	public static HomeWorkStatisticalThreeTypeFragment newInstance(PublishTaskThreeTypeBean mPublishTaskBean,GroupAndClassBean mGroupAndClassBean) {
		HomeWorkStatisticalThreeTypeFragment f = new HomeWorkStatisticalThreeTypeFragment();
		Bundle b = new Bundle();
		b.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
		b.putSerializable("GroupAndClassBean", mGroupAndClassBean);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		this.publishTaskThreeTypeBean=(PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
		this.mGroupAndClassBean=(GroupAndClassBean) bundle.getSerializable("GroupAndClassBean");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_statistical_result, container,false);
		// Fetched before the query below, because getPublishTaskTopicList reads the user id from
		// it and onFinish reads its grade.
		userModule=getUserModule();
		initView(mRootView);
		initTitleBar(mRootView);
		
		// A grade of "1" or "2" selects the practice wording for the title; every other grade gets
		// the homework wording, and onFinish uses the same test for the summary line.
		if (userModule.getGrade().equals("1")||userModule.getGrade().equals("2")) {
			setTitle("练习统计");
		}else {
			setTitle("作业统计");
		}
		
		setTitleLeftWithArrowBack(this.getString(R.string.back));
		
		getPublishTaskTopicList();
		return mRootView;
	}
	
	private void initView(View mRootView) {
		homeworkTopicList=(PullToRefreshListView) mRootView.findViewById(R.id.homework_statistical_results_list);
		mTopicListResultAdapter = new TopicListResultAdapter(getActivity());
		homeworkTopicList.setAdapter(mTopicListResultAdapter);
		homeworkTopic=(TextView) mRootView.findViewById(R.id.homework_topic);
		homeworkDescription=(TextView)mRootView. findViewById(R.id.homework_description);
		homeworkStatistical=(TextView)mRootView. findViewById(R.id.homework_statistical);
		
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		// Only pull-down is turned on, so onPullUpToRefresh below is never triggered and can stay
		// empty.
		homeworkTopicList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		homeworkTopicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				// 更新显示最后刷新时间
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Sets the label showing when the list was last refreshed, using the current time.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Empties the rows and pushes the empty list to the adapter before querying again,
				// so old rows are gone while the new query runs.
				optionList.clear();
				mTopicListResultAdapter.setTopicList(optionList, publishTaskThreeTypeBean, publishTaskThreeTypeBean.getTotalNum());
				// 查询信息
				getPublishTaskTopicList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		homeworkTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position counts the header view that the pull-to-refresh list puts at index 0,
				// so subtracting 1 maps a tap to its row; for example, a tap at position 3 opens
				// optionList.get(2).
				DataBaseTopicBean mTopicBean=optionList.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PublishTaskThreeTypeBean", publishTaskThreeTypeBean);
				bundle.putSerializable("GroupAndClassBean", mGroupAndClassBean);
				bundle.putSerializable("DataBaseTopicBean", mTopicBean);
				openActivity(HomeWorkTopicStatisticsActivity.class, bundle);
			}
		});
	}
	
	/**
	 * 查询统计信息
	 */
	private void getPublishTaskTopicList(){
		// With no task bean the query is skipped and no progress dialog is shown.
		if (publishTaskThreeTypeBean!=null) {
			// The entry is built on the first call and reused after that, with this fragment as
			// its listener.
			if (mGetHomeWorkTopicListEntry==null) {
				mGetHomeWorkTopicListEntry=new GetHomeWorkTopicListEntry(getActivity(), this);
			}
			// This dialog, and the pull-to-refresh spinner, are closed at the start of onFinish
			// whatever code comes back.
			showProgressDialog("正在查询统计信息...");
			mGetHomeWorkTopicListEntry.getPublishTaskResult(publishTaskThreeTypeBean, publishTaskThreeTypeBean.getTaskId(), userModule.getUserId(), mGroupAndClassBean.getClassId());
		}
	}
	
	@Override
	public void onFinish(String code, String message,PublishTaskThreeTypeBean mPublishTaskBean) {
		dismissProgressDialog();
		homeworkTopicList.onRefreshComplete();
		if (code.equals("0")) {
			this.publishTaskThreeTypeBean=mPublishTaskBean;
			// The adapter and the item click handler both read this same list afterwards.
			optionList=mPublishTaskBean.getOptionList();
			
			mTopicListResultAdapter.setTopicList(optionList, publishTaskThreeTypeBean, mPublishTaskBean.getTotalNum());
			
			homeworkTopic.setText(CommonUtils.nullToString(mPublishTaskBean.getTitle()));
			String description=CommonUtils.nullToString(mPublishTaskBean.getContent());
			if (!TextUtils.isEmpty(description)) {
				homeworkDescription.setVisibility(View.VISIBLE);
				homeworkDescription.setText(description);
			}else {
				homeworkDescription.setVisibility(View.GONE);
			}
			
			if (userModule.getGrade().equals("1")||userModule.getGrade().equals("2")) {
				// Builds the summary from the class display name and getTotalNum; for example, a
				// class named "Class 3" with 25 gives "Class 3的作业统计,已完成25人".
				homeworkStatistical.setText(CommonUtils.nullToString(mGroupAndClassBean.showName()+"的练习统计"+",已完成"+mPublishTaskBean.getTotalNum()+"人"));
			}else {
				homeworkStatistical.setText(CommonUtils.nullToString(mGroupAndClassBean.showName()+"的作业统计"+",已完成"+mPublishTaskBean.getTotalNum()+"人"));
			}
		}else if (code.equals("-2")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			homeworkTopicList.setVisibility(View.GONE);
			mLoadingCommonView.setNodataState(-1, "没有查询到统计数据");
		}
		
		// On "-1" only the server message is shown as a toast. Any code other than "0", "-1" or
		// "-2" just closes the spinners.
		if (code.equals("-1")) {
			CommonUtils.showShortToast(getActivity(), message);
		}
		
	}

	@Override
	public void fragmentVisiable() {
		
	}

	@Override
	public void fragmentInVisiable() {
		
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		
	}


}
