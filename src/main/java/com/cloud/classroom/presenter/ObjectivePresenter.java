/*
 * Fills an objective-question view from a TopicBean, showing the question text, its single- or
 * multiple-choice type, an options list and, once answered, a correct or wrong banner. The
 * constructor injects the annotated views first, stores the state and bean, then calls
 * initViewListener. That method creates exactly one options adapter according to the display state
 * and then calls setTopicData. setTopicData finds the chosen adapter by testing which adapter
 * field is non-null.
 */
package com.cloud.classroom.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.adapter.TopicOptionDoAdapter;
import com.cloud.classroom.adapter.TopicOptionResultAdapter;
import com.cloud.classroom.adapter.TopicOptionResultStatisticsAdapter;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class ObjectivePresenter extends BasePresenter{
	/** 题目*/
	@ViewInject(R.id.topic)
	private TextView topic;
	/** 0：未答题  1：做过的题 -1：查看结果 2 显示选项但不可选*/
	private int isDoState=-1;
	/** 当查看结果的时候显示：正确 错误*/
	@ViewInject(R.id.topic_result)
	private TextView topicResult;
	/** 查看结果：标识哪些是正确的*/
	@ViewInject(R.id.right_topic_info)
	private TextView rightTopicInfo;
	/** 选项列表*/
	@ViewInject(R.id.topic_list)
	private ListView topicList;
	/** 当查看结果的时候显示*/
	@ViewInject(R.id.topic_result_info)
	private LinearLayout topicResultInfo;
	/** 题目类型*/
	@ViewInject(R.id.topic_mode)
	private TextView topicMode;
	
	private TopicOptionDoAdapter mTopicDoAdapter;
	private TopicOptionResultAdapter mTopicOptionResultAdapter;
	private TopicOptionResultStatisticsAdapter mTopicOptionResultStatisticsAdapter;
	private TopicBean mTopicBean;
	private Activity activity;


	public ObjectivePresenter(final Activity activity, View rootView,int isDoState,TopicBean mTopicBean) {
		super(activity);
		// Injection must come first because initViewListener and setTopicData read topicList,
		// topic and the other injected views.
		ViewUtils.inject(this, rootView);
		this.isDoState=isDoState;
		this.activity=activity;
		this.mTopicBean=mTopicBean;
		initViewListener(rootView);
	}
	
	private void initViewListener(View rootView) {
		// State 1 gets the statistics adapter, states -1 and 2 share the result adapter, and state
		// 0 gets the answering adapter. Any other value creates no adapter, so setTopicData fills
		// only the text views.
		if(isDoState==1){
			mTopicOptionResultStatisticsAdapter= new TopicOptionResultStatisticsAdapter(activity);
			topicList.setAdapter(mTopicOptionResultStatisticsAdapter);
		}
		else if(isDoState==-1){
			mTopicOptionResultAdapter = new TopicOptionResultAdapter(activity);
			topicList.setAdapter(mTopicOptionResultAdapter);
		}else if(isDoState==0){
			mTopicDoAdapter=new TopicOptionDoAdapter(activity, true);
			topicList.setAdapter(mTopicDoAdapter);
		}else if(isDoState==2){
			mTopicOptionResultAdapter = new TopicOptionResultAdapter(activity);
			topicList.setAdapter(mTopicOptionResultAdapter);
		}
		setTopicData(mTopicBean);
	}
	
	/** 填入数据源**/
	private void setTopicData(TopicBean mTopicBean) {
		//题目
		topic.setText("题目："+CommonUtils.nullToString(mTopicBean.getContent()));
		//选项列表
		if(mTopicDoAdapter!=null){
			mTopicDoAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(),mTopicBean.getSelectionNumber());
		}
		else if(mTopicOptionResultStatisticsAdapter!=null){
			mTopicOptionResultStatisticsAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(),mTopicBean.getTotalNum());
		}
		else if(mTopicOptionResultAdapter!=null){
			mTopicOptionResultAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(), mTopicBean);
		}else if(mTopicOptionResultAdapter!=null){
			mTopicOptionResultAdapter.setTopicOptionList(mTopicBean.getTopicOptionList(), mTopicBean);
		}
		
		//题目类型
		topicMode.setVisibility(View.VISIBLE);
		// The type comes from counting options marked correct (state 1), falling back to the
		// bean's selection number when none are marked. For example, two correct options give
		// multiple choice, and zero marked with a selection number of 1 gives single choice. Any
		// count other than 1, including 0, is labelled multiple choice.
		int correctNumber=getCorrectNumber(mTopicBean.getTopicOptionList());
		if(correctNumber==0){
			correctNumber=mTopicBean.getSelectionNumber();
		}
		
		if(correctNumber==1){
			topicMode.setText("题目类型：单选题");
		}else{
			topicMode.setText("题目类型：多选题");
		}
		
		//如果题目已经答过
		if(mTopicBean.getTopicResult()==null ||TextUtils.isEmpty( mTopicBean.getTopicResult().getSelectionIds())){
			topicResultInfo.setVisibility(View.GONE);
		}else{
			String correctState="";
			//这题做的结果
			if(mTopicBean.getTopicResult().getOptionState()==1){
				correctState="正确";
				topicResultInfo.setVisibility(View.VISIBLE);
				topicResult.setText("回答:"+correctState);
				rightTopicInfo.setText("颜色为绿色的为正确选项");
			}else if(mTopicBean.getTopicResult().getOptionState()==0){
				correctState="错误";
				topicResultInfo.setVisibility(View.VISIBLE);
				topicResult.setText("回答:"+correctState);
				rightTopicInfo.setText("颜色为绿色的为正确选项");
			}
		}
	}
	
	/**
	 * Counts the options whose state is 1, so an empty list gives 0. The list must be non-null,
	 * since the for-each loop would throw on null.
	 */
	private int getCorrectNumber(ArrayList<TopicBean.TopicOptionBean> mTopicOptionBeanList){
		int correctNumber=0;
		for (TopicBean.TopicOptionBean mTopicOptionBean : mTopicOptionBeanList) {
			if(mTopicOptionBean.getOptionState()==1){
				correctNumber++;
			}
		}
		return correctNumber;
	}

	/**
	 * The lifecycle hooks do nothing because this presenter holds no running work.
	 */
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

}
