/*
 * Shows one quiz question and its options, in a mode picked by the caller. newInstance packs the
 * question list, the current question, a state code and a position into the arguments, and
 * onCreate reads them back. onCreateView inflates the layout and picks one option adapter from the
 * state code. setTopicData then fills in the question text, the single- or multiple-choice label
 * and the result panel. The state code must be set before onCreateView runs, because it decides
 * which adapter setTopicData will find non-null.
 */
package com.cloud.classroom.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.adapter.TopicOptionDoAdapter;
import com.cloud.classroom.adapter.TopicOptionResultAdapter;
import com.cloud.classroom.adapter.TopicOptionResultStatisticsAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class DoTopicFragment extends BaseFragment{
	
	private TopicOptionDoAdapter mTopicDoAdapter;
	private TopicOptionResultAdapter mTopicOptionResultAdapter;
	private TopicOptionResultStatisticsAdapter mTopicOptionResultStatisticsAdapter;
	private TextView topic;
	private TextView topicMode;
	private ListView topicList;
	private TopicBean mTopicBean;
	private ArrayList<TopicBean> mTopicBeanList = new ArrayList<TopicBean>();
	/**
	 * The mode code. 0 is answering, 1 is statistics, and -1 or 2 is the result view. Any other
	 * value creates no adapter, so the options list stays empty.
	 */
	private int isDoState = -1;
	private int position = -1;
	private LinearLayout topicResultInfo;
	private TextView topicResult;
	private TextView rightTopicInfo;
	
	/**
	 * The argument keys written here must match the ones read in onCreate. Bundle.getInt returns 0
	 * for a missing key, which would switch the fragment into answering mode.
	 */
	public static DoTopicFragment newInstance(ArrayList<TopicBean> topicBeanList,int isDo,TopicBean topic,int position) {
		DoTopicFragment f = new DoTopicFragment();
		Bundle b = new Bundle();
		b.putSerializable("TopicBeanList", topicBeanList);
		b.putSerializable("TopicBean", topic);
		b.putInt("isDoState", isDo);
		b.putInt("Position", position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void fragmentVisiable() {
	}
	

	@Override
	public void fragmentInVisiable() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// This is an unchecked cast. It only works because newInstance stored an ArrayList of
		// TopicBean under this key.
		mTopicBeanList =  (ArrayList<TopicBean>) bundle.getSerializable("TopicBeanList");
		mTopicBean = (TopicBean) bundle.getSerializable("TopicBean");
		isDoState = bundle.getInt("isDoState");
		position = bundle.getInt("Position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_do_topic, container, false);
		initView(mRootView);
		//设置该题数据
		if (isDoState == 1) {
			mTopicOptionResultStatisticsAdapter = new TopicOptionResultStatisticsAdapter(getActivity());
			topicList.setAdapter(mTopicOptionResultStatisticsAdapter);
		}else if (isDoState == -1) {
			mTopicOptionResultAdapter = new TopicOptionResultAdapter(getActivity());
			topicList.setAdapter(mTopicOptionResultAdapter);
		}else if (isDoState == 0) {
			mTopicDoAdapter = new TopicOptionDoAdapter(getActivity(), true);
			topicList.setAdapter(mTopicDoAdapter);
		}else if (isDoState == 2) {
			mTopicOptionResultAdapter = new TopicOptionResultAdapter(getActivity());
			topicList.setAdapter(mTopicOptionResultAdapter);
		}
		// Here the current fields are passed back in, so nothing changes. Called from outside, it
		// only replaces the stored question and mode; the views are not rebound.
		switchTopicBean(mTopicBeanList, isDoState, mTopicBean);
		setTopicData(mTopicBean);
		return mRootView;
	}
	
	public void switchTopicBean(ArrayList<TopicBean> mTopicBeanList,int isDoState,TopicBean mTopicBean){
		this.mTopicBeanList = mTopicBeanList;
		this.isDoState = isDoState;
		this.mTopicBean = mTopicBean;
	}

	private void initView(View mRootView) {
		topicResultInfo = (LinearLayout) mRootView.findViewById(R.id.topic_result_info);
		topicResult = (TextView) mRootView.findViewById(R.id.topic_result);
		topic = (TextView) mRootView.findViewById(R.id.topic);
		topicMode = (TextView) mRootView.findViewById(R.id.topic_mode);
		topicList = (ListView) mRootView.findViewById(R.id.topic_list);
		rightTopicInfo = (TextView) mRootView.findViewById(R.id.right_topic_info);
	}
	
	private void setTopicData(TopicBean mTopicBean){
			topic.setText("题目："+CommonUtils.nullToString(mTopicBean.getContent()));
			// Each adapter gets different extra data. The answering adapter gets the allowed
			// selection count, the statistics adapter the total answer count, and the result
			// adapter the whole question bean.
			if (mTopicDoAdapter !=null) {
				mTopicDoAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(),mTopicBean.getSelectionNumber());
			}else if (mTopicOptionResultStatisticsAdapter!=null) {
				mTopicOptionResultStatisticsAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(),mTopicBean.getTotalNum());
			}else if (mTopicOptionResultAdapter!= null) {
				mTopicOptionResultAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(),mTopicBean);
			}else if (mTopicOptionResultAdapter!= null) {
				mTopicOptionResultAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(),mTopicBean);
			}
			topicMode.setVisibility(View.VISIBLE);
			// Options marked correct decide the label. For example, option states [1,0,1] give 2,
			// which means multiple choice. If no option is marked, the bean's selection number is
			// used instead, so 0 marked with a selection number of 1 shows single choice.
			int correctNumber = getCorrectNumber(mTopicBean.getTopicOptionList());
			if (correctNumber == 0) {
				correctNumber = mTopicBean.getSelectionNumber();
			}
			if (correctNumber == 1) {
				topicMode.setText("题目类型：单选题");
			}else {
				topicMode.setText("题目类型：多选题");
			}
			// The result panel only appears when a result exists and has selected ids. Result
			// state 1 means correct and 0 means wrong. Any other value leaves the panel's
			// visibility as it was.
			if (mTopicBean.getTopicResult() != null && !TextUtils.isEmpty(mTopicBean.getTopicResult().getSelectionIds())) {
				String correctState = "";
				if (mTopicBean.getTopicResult().getOptionState() == 1) {
					correctState = "正确";
					topicResultInfo.setVisibility(View.VISIBLE);
					topicResult.setText("回答:"+correctState);
					rightTopicInfo.setText("颜色为绿色的为正确选项");
				}else if (mTopicBean.getTopicResult().getOptionState() == 0) {
					correctState = "错误";
					topicResultInfo.setVisibility(View.VISIBLE);
					topicResult.setText("回答:"+correctState);
					rightTopicInfo.setText("颜色为绿色的为正确选项");
				}
			}else {
				topicResultInfo.setVisibility(View.GONE);
			}
	}

	/**
	 * @return 获取题目正确选项的个数
	 */
	private int getCorrectNumber(ArrayList<TopicBean.TopicOptionBean> mTopicOptionBeanList){
		// Counts options whose state is 1. For example, [0,1,1,0] returns 2.
		int correctNumber = 0;
		for (TopicBean.TopicOptionBean mTopicOptionBean : mTopicOptionBeanList) {
			if (mTopicOptionBean.getOptionState() == 1) {
				correctNumber ++;
			}
		}
		return correctNumber;
	}

	@Override
	public void releaseResources() {}

	@Override
	public void onReceiver(Intent intent) {}

}
