/*
 * Renders one choice question's options as list rows, each with a check icon, the option text and
 * an optional audio or image attachment. Each option's checked flag is stored in the option beans
 * themselves. The presenter calls setDoState and setDataBaseTopicBean before
 * setDataBaseTopicOptionBeanList, which refreshes the rows. When doState is 1, tapping a check
 * icon toggles it within the topic's selection limit, using the count from hasOptionsChecked;
 * attachment taps go to the listener. isObjectiveAnswerRight and getDoObjectiveBeanList read the
 * same beans back after answering.
 */
package com.cloud.classroom.evaluating;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DoChoiceOptionListAdapter extends BaseAdapter {
	private List<DataBaseTopicOptionBean> dataBaseTopicOptionBeanList = new ArrayList<DataBaseTopicOptionBean>();
	private LayoutInflater inflater;
	private int doState = -1;// 1修改练习 2回顾答案
	/**
	 * Read only inside the check-icon click handler for its selection limit, so it must be set
	 * before any tap while doState is 1.
	 */
	private DataBaseTopicBean dataBaseTopicBean;/*点击选项时候记录最多做确定答案*/
	
	private Context context;
	
	public DoChoiceOptionListAdapter(Context context, OnDoEvaluatingAttachListener listener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
	}
	
	public void setDataBaseTopicBean(DataBaseTopicBean dataBaseTopicBean){
		this.dataBaseTopicBean = dataBaseTopicBean;
	}
	
	public void setDataBaseTopicOptionBeanList(
			List<DataBaseTopicOptionBean> dataBaseTopicOptionBeanList) {
		// Only the reference is stored, so checks made in the rows change the caller's option
		// beans directly.
		this.dataBaseTopicOptionBeanList = dataBaseTopicOptionBeanList;
		notifyDataSetChanged();
	}

	public void setDoState(int doState) {
		this.doState = doState;
	}

	@Override
	public int getCount() {
		return dataBaseTopicOptionBeanList.size();
	}

	@Override
	public DataBaseTopicOptionBean getItem(int position) {
		return dataBaseTopicOptionBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final DataBaseTopicOptionBean topicOptionBean = dataBaseTopicOptionBeanList.get(position);
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_do_choice_option_item, null);
			viewHolder = new ViewHolder();
			viewHolder.optionCheckState = (ImageView)convertView.findViewById(R.id.do_objective_option_check_state);
			viewHolder.optionText = (TextView)convertView.findViewById(R.id.do_objective_option_text);
			viewHolder.optionAttach = (ImageView)convertView.findViewById(R.id.do_objective_option_attach);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		if(!TextUtils.isEmpty(topicOptionBean.getOptionUrl())) {
			viewHolder.optionAttach.setVisibility(View.VISIBLE);
			// The URL's type picks the icon: "audio" shows a fixed mp3 icon, and "image" loads the
			// URL itself as a thumbnail with default_photo as placeholder. Any other type leaves
			// the icon visible with whatever image the reused view already had.
			if(CommonUtils.getOptionTypeByUrl(topicOptionBean.getOptionUrl()).equals("audio")) {
				viewHolder.optionAttach.setImageResource(R.drawable.mp3);
			}
			else if(CommonUtils.getOptionTypeByUrl(topicOptionBean.getOptionUrl()).equals("image")) {
				UrlImageViewHelper.setUrlDrawable(context, viewHolder.optionAttach,
						topicOptionBean.getOptionUrl(), R.drawable.default_photo, UrlImageViewHelper.ImageNormalType);
			}
			
			// Passes the type and URL to the listener; DoEvaluatingFragment passes itself in, and
			// there it plays audio or opens the image viewer.
			viewHolder.optionAttach.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(DoChoiceOptionListAdapter.this.listener != null){
						DoChoiceOptionListAdapter.this.listener.onAttachClick(CommonUtils.getOptionTypeByUrl(topicOptionBean.getOptionUrl()),
								topicOptionBean.getOptionUrl());
					}
				}
			});
		}
		else {
			viewHolder.optionAttach.setVisibility(View.GONE);
		}

		if(topicOptionBean.isCheckState()) {
			viewHolder.optionCheckState.setImageResource(R.drawable.objective_normal_checked);
		}
		else {
			viewHolder.optionCheckState.setImageResource(R.drawable.objective_normal_uncheck);
		}
		viewHolder.optionText.setText(String.valueOf(topicOptionBean.getOptionContent()));
		
		// Only state 1 makes the icon clickable; in other states no listener is set here and the
		// icon only reflects the stored flag.
		if(doState == 1) {
			final ViewHolder holder = viewHolder;
			viewHolder.optionCheckState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The limit is parsed on each tap, and a non-numeric selection number throws
					// NumberFormatException. Example: with a limit of 2 and two options checked,
					// the count is 2, which is not below 2, so a third tap shows the "at most 2"
					// toast and changes nothing. Unchecking is allowed at any count, and the icon
					// is updated on the holder without refreshing the list.
					int selectNumber = Integer.parseInt(dataBaseTopicBean.getSelectionNumber());
					if(topicOptionBean.isCheckState()) {
						topicOptionBean.setCheckState(false);
						holder.optionCheckState.setImageResource(R.drawable.objective_normal_uncheck);
					}
					else {
						int checkedNumber = hasOptionsChecked(topicOptionBean.getOptionId());
						if(checkedNumber < selectNumber){
							topicOptionBean.setCheckState(true);
							holder.optionCheckState.setImageResource(R.drawable.objective_normal_checked);
						}else {
							CommonUtils.showShortToast(context, "最多选择"+selectNumber+"项");
						}
					}
				}
			});
		}
		else {
			if(topicOptionBean.isCheckState()) {
				viewHolder.optionCheckState.setImageResource(R.drawable.objective_normal_checked);
			}
			else {
				viewHolder.optionCheckState.setImageResource(R.drawable.objective_normal_uncheck);
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView optionCheckState;
		public TextView optionText;
		public ImageView optionAttach;
	}

	/**
	 * Looks only at options whose id equals itemId: the answer is wrong if such an option is
	 * marked "0" and checked, or "1" and unchecked. If no option matches, nothing changes and true
	 * is returned.
	 */
	public boolean isObjectiveAnswerRight(String itemId) {
		
		boolean answerRight = true;
		
		for(DataBaseTopicOptionBean optionBean : dataBaseTopicOptionBeanList) {
			if(itemId.equals(optionBean.getOptionId())) {
				if(optionBean.getIsCorrect().equals("0") && optionBean.isCheckState()) {
					answerRight = false;
					break;
				}
				if(optionBean.getIsCorrect().equals("1") && !optionBean.isCheckState()) {
					answerRight = false;
					break;
				}
			}
		}
		
		return answerRight;
	}
	
	/**
	 * Counts every checked option in the list; the click handler compares this count with the
	 * selection limit before checking another.
	 */
	protected int hasOptionsChecked(String itemId) {
		int index = 0;
		for(DataBaseTopicOptionBean doObjectiveBean : dataBaseTopicOptionBeanList) {
			if(doObjectiveBean.isCheckState()) {
				index++;
			}
		}
		return index;
	}
	
	public List<DataBaseTopicOptionBean> getDoObjectiveBeanList() {
		return dataBaseTopicOptionBeanList;
	}
	
	/**
	 * Set only by the constructor and may be null, which the attachment click handler checks
	 * before calling it.
	 */
	private OnDoEvaluatingAttachListener listener;
}
