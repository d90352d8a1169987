/*
 * Lists questionnaire topics by their content text, optionally followed by one extra row that
 * shows a fixed label and has no delete button. When that extra row is enabled, each topic row
 * shows a delete icon. Clicking the icon passes that topic to the registered listener; the adapter
 * removes nothing itself. setTopicBeanList replaces the whole list and redraws.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * Description: 问卷题目数据的 Adapter
 * 
 */
public class QuestionnaireTopicAdapter extends BaseAdapter {
	
	/**
	 * Starts empty so getCount works before any list is set. setTopicBeanList stores the caller's
	 * list reference rather than copying it.
	 */
	private ArrayList<TopicBean> mTopicBeanList = new ArrayList<TopicBean>();

	private LayoutInflater inflater;
	
	public QuestionnaireTopicAdapter(Context mContext, boolean needNewTopicLable) {
		this.inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		this.needNewTopicLable = needNewTopicLable;
	}
	
	private OnQuestionnaireTopicDeleteClickListener onQuestionnaireTopicDeleteClickListener;
	
	public void setOnQuestionnaireTopicDeleteClickListener(OnQuestionnaireTopicDeleteClickListener onQuestionnaireTopicDeleteClickListener){
		this.onQuestionnaireTopicDeleteClickListener = onQuestionnaireTopicDeleteClickListener;
	}
	
	/**
	 * Fixed at construction. When true, there is one more row than there are topics, and the last
	 * position is the label row.
	 */
	private boolean needNewTopicLable = false;
	
	public void setTopicBeanList(ArrayList<TopicBean> mTopicBeanList){
		this.mTopicBeanList = mTopicBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: three topics with the label enabled give four rows, with positions 0 to 2 for
		// topics and 3 for the label.
		return needNewTopicLable ? mTopicBeanList.size() + 1 : mTopicBeanList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_question_answer_topic_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.question_answer_topic);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.item_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Hidden first on every call because rows are recycled. Otherwise a view last used for a
		// topic row could keep its delete icon on the label row or in no-label mode.
		viewHolder.delete.setVisibility(View.GONE);
		if(needNewTopicLable){
			if(position == mTopicBeanList.size()){
				viewHolder.title.setText(CommonUtils.nullToString("新增题目"));
			}else{
				// Captured as final so the click handler reports the topic bound at this position
				// when the row was drawn.
				final TopicBean mTopicBean = mTopicBeanList.get(position);
				viewHolder.title.setText(CommonUtils.nullToString(mTopicBean.getContent()));
				viewHolder.delete.setVisibility(View.VISIBLE);
				viewHolder.delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With no listener registered, clicks on the delete icon do nothing.
						if(onQuestionnaireTopicDeleteClickListener != null){
							onQuestionnaireTopicDeleteClickListener.OnQuestionnaireTopicDeleteClick(mTopicBean);
						}
					}
				});
			}
		}else{
			final TopicBean mTopicBean = mTopicBeanList.get(position);
			viewHolder.title.setText(CommonUtils.nullToString(mTopicBean.getContent()));
		}
		
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView title;
		public ImageView delete;
	}
	public interface OnQuestionnaireTopicDeleteClickListener{
		void OnQuestionnaireTopicDeleteClick(TopicBean mTopicBean);
	}

}
