/*
 * Lists the options of one question so the user can tick them, with a cap on how many may be
 * ticked. The check state lives on each option bean, so a tap changes the bean and calls
 * notifyDataSetChanged, and getView redraws every row's icon from those beans. setTopicOptionList
 * supplies both the options and the cap. The constructor's showCheckState decides whether the tick
 * icon, which also receives the taps, is shown at all.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.TopicBean.TopicOptionBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class TopicOptionDoAdapter extends BaseAdapter {

	private ArrayList<TopicOptionBean> mTopicOptionBeanList = new ArrayList<TopicOptionBean>();

	private LayoutInflater inflater;

	private Context mContext;

	private boolean showCheckState = false;
	
	/**
	 * Maximum number of options that may be ticked; the value 1 switches the click handling to
	 * single choice.
	 */
	private int selectionNumber = 1;
	public TopicOptionDoAdapter(Context mContext, boolean showCheckState) {
		super();
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showCheckState = showCheckState;
	}

	/**
	 * <p>标题： setTopicOptionList
	 * </p>
	 * <p>
	 * 描述： 设置可选项
	 * </p>
	 * @return void
	 */
	public void setTopicOptionList(ArrayList<TopicOptionBean> mTopicOptionBeanList,int selectNumber) {
		
		this.mTopicOptionBeanList = mTopicOptionBeanList;
		this.selectionNumber=selectNumber;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Recounts the ticked options by scanning the whole list on every tap, so the count always
	 * matches the beans' current state.
	 */
	private int getSelectionVoteOptionNumber(){
	    int number=0;
        for (TopicOptionBean mTopicOptionBean : mTopicOptionBeanList) {
            if(mTopicOptionBean.isCheckState()){
                number++;
            }
        }
        return number;
	}
	
	/**
	 * Unticks every option; single-choice taps use it before ticking the tapped one.
	 */
	private void clearSelectionState(){
	    for (TopicOptionBean mTopicOptionBean : mTopicOptionBeanList) {
	        mTopicOptionBean.setCheckState(false);
	    }
	}
	
	@Override
	public int getCount() {
		return mTopicOptionBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTopicOptionBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TopicOptionBean mVoteOption = mTopicOptionBeanList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_vote_topic_do_item,null);
			viewHolder = new ViewHolder();
			viewHolder.topicOptionCheckState = (ImageView) convertView.findViewById(R.id.topic_option_check_state);
			viewHolder.topicOption = (TextView) convertView.findViewById(R.id.topic_option);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The click listener sits on this icon, so when it is GONE the rows cannot change their
		// selection.
		if(showCheckState){
			viewHolder.topicOptionCheckState.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.topicOptionCheckState.setVisibility(View.GONE);
		}
		viewHolder.topicOption.setText(CommonUtils.nullToString(mVoteOption.getContent()));
		if (mVoteOption.isCheckState()){
			viewHolder.topicOptionCheckState.setImageResource( R.drawable.questionnaire_checked);
		} else {
			viewHolder.topicOptionCheckState.setImageResource( R.drawable.questionnaire_uncheck);
		}
		// A fresh listener is set on every bind, so a recycled view acts on the bean of its
		// current position and not on the one it showed before.
		viewHolder.topicOptionCheckState.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            // The count is taken before this tap changes anything.
	            int nowSelectionNumber=getSelectionVoteOptionNumber();
	            // Single choice: all options are cleared and the tapped one is ticked, so tapping
	            // an already ticked option leaves it ticked.
	            if(selectionNumber==1){
	                clearSelectionState();
	                mVoteOption.setCheckState(true);
	                notifyDataSetChanged();
	            }
	            else if(selectionNumber>nowSelectionNumber){
		            if(mVoteOption.isCheckState()){
		                mVoteOption.setCheckState(false);
		            }
		            else{
		                mVoteOption.setCheckState(true);
		            }
				    notifyDataSetChanged();
	             }
				 else if(selectionNumber<=nowSelectionNumber){
				        if(mVoteOption.isCheckState()){
		                    mVoteOption.setCheckState(false);
		                }
				        else{
				            CommonUtils.showShortToast(mContext,"最多只能选"+selectionNumber+"项");
				        }
				        notifyDataSetChanged();
				 }
	            
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView topicOptionCheckState;
		public TextView topicOption;
	}
}
