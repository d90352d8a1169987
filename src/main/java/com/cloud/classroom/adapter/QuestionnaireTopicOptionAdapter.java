/*
 * Edits the options of one questionnaire topic. Each row has a text field for the option content,
 * a delete icon, and a button that toggles the option between correct (state 1) and wrong (state
 * 0). Every edit writes back by setting the option list on the topic at topicBeanPosition in the
 * shared topic list. Toggling also recounts the correct options into that topic's selection
 * number. setQuestionAnswerTopicOptionList must be called before any row action, because the
 * write-backs index topicBeanList by that position.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.TopicBean.TopicOptionBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 问卷题目选项数据的Adapter
 * 
 */
public class QuestionnaireTopicOptionAdapter extends BaseAdapter {

	private ArrayList<TopicOptionBean> mTopicOptionBeanList = new ArrayList<TopicOptionBean>();
	private List<TopicBean> topicBeanList = new ArrayList<TopicBean>();
	/**
	 * Index into topicBeanList of the topic whose options are shown; every write-back goes to that
	 * entry.
	 */
	private int topicBeanPosition;
	private LayoutInflater inflater;
	private boolean needCorrectState = false;
	/**
	 * Position of the text field last released by touch, or -1 before any touch. It is used to
	 * restore focus after redraws.
	 */
	private int touchedPosition = -1;

	public QuestionnaireTopicOptionAdapter(Context mContext, boolean needCorrectState) {
		this.inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		this.needCorrectState = needCorrectState;
	}

	public void setQuestionAnswerTopicOptionList(ArrayList<TopicOptionBean> mTopicOptionBeanList,
			List<TopicBean> topicBeanList, int topicBeanPosition) {
		this.topicBeanList = topicBeanList;
		this.topicBeanPosition = topicBeanPosition;
		this.mTopicOptionBeanList = mTopicOptionBeanList;
		notifyDataSetChanged();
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
		final TopicOptionBean mTopicOptionBean = mTopicOptionBeanList.get(position);

		// convertView is ignored and a fresh row is inflated on each call. This way the watcher
		// and listeners added below never pile up on a view bound to another option.
		convertView = inflater.inflate(R.layout.adapter_question_answer_topic_option_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.input = (EditText) convertView.findViewById(R.id.item_input);
		viewHolder.delete = (ImageView) convertView.findViewById(R.id.item_delete);
		viewHolder.correct = (Button) convertView.findViewById(R.id.item_set_correct);
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteTopicOption(mTopicOptionBean);
			}
		});

		viewHolder.input.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Recorded when the finger lifts. Returning false leaves normal focus and
					// cursor handling to the EditText.
					touchedPosition = position;
				}
				return false;
			}
		});
		// Every row drops focus and only the last touched row asks for it back. So after
		// notifyDataSetChanged rebuilds the rows, focus returns to the row being edited; while the
		// value is -1, no row requests focus.
		viewHolder.input.clearFocus();
		if (touchedPosition != -1) {
			if (touchedPosition == position) {
				viewHolder.input.requestFocus();
			}
		}

		if (needCorrectState) {
			viewHolder.correct.setVisibility(View.VISIBLE);
		} else {
			viewHolder.correct.setVisibility(View.GONE);
		}

		// A state other than 0 or 1 leaves the button with the layout's default text and
		// background.
		if (mTopicOptionBean.getOptionState() == 1) {
			viewHolder.correct.setText("正确");
			viewHolder.correct.setBackgroundResource(R.drawable.objective_button_orange_bg);
		} else if (mTopicOptionBean.getOptionState() == 0) {
			viewHolder.correct.setText("错误");
			viewHolder.correct.setBackgroundResource(R.drawable.homework_student_button_blue_bg);
		}

		viewHolder.correct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTopicOptionCorrect(mTopicOptionBean);
			}
		});

		// The text is set before the watcher is attached, so filling the field here does not
		// trigger a write-back.
		viewHolder.input.setText(CommonUtils.nullToString(mTopicOptionBean.getContent()));
		viewHolder.input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mTopicOptionBean.setContent(CommonUtils.nullToString(s.toString()));
				// Re-sets the whole option list on the topic after each text change, so the topic
				// holds the edited contents.
				topicBeanList.get(topicBeanPosition).setTopicOptionList(mTopicOptionBeanList);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public EditText input;
		public ImageView delete;
		public Button correct;
	}

	/**
	 * 删除一个选项
	 * 
	 * @param mTopicOptionBean
	 */
	public void deleteTopicOption(TopicOptionBean mTopicOptionBean) {
		// Options are matched by UUID rather than by reference. The break stops iteration right
		// after the list is modified, so at most one option is removed.
		for (TopicOptionBean option : mTopicOptionBeanList) {
			if (option.getUUid().equals(mTopicOptionBean.getUUid())) {
				mTopicOptionBeanList.remove(option);
				break;
			}
		}
		topicBeanList.get(topicBeanPosition).setTopicOptionList(mTopicOptionBeanList);
		notifyDataSetChanged();
	}

	/**
	 * 设置选项是否正确
	 * 
	 * @param mTopicOptionBean
	 */
	public void setTopicOptionCorrect(TopicOptionBean mTopicOptionBean) {
		// Toggles 0 to 1 and 1 to 0. Any other state is left unchanged, but the recount and
		// write-back still run.
		if (mTopicOptionBean.getOptionState() == 0) {
			mTopicOptionBean.setOptionState(1);
		} else if (mTopicOptionBean.getOptionState() == 1) {
			mTopicOptionBean.setOptionState(0);
		}
		int selectionNumber = getSelectionNumber(); // 根据选项情况设置选项的数量

		topicBeanList.get(topicBeanPosition).setSelectionNumber(selectionNumber);
		topicBeanList.get(topicBeanPosition).setTopicOptionList(mTopicOptionBeanList);
		notifyDataSetChanged();
	}

	/**
	 * 获取正确选项的个数
	 */
	public int getSelectionNumber() {
		// Example: options in states 1, 0 and 1 give a count of 2.
		int correctCount = 0;
		for (TopicOptionBean option : mTopicOptionBeanList) {
			if (option.getOptionState() == 1) {
				correctCount++;
			}
		}
		return correctCount;
	}
}
