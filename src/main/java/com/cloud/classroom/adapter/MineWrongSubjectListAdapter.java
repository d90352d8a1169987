/*
 * Shows a student's wrong-answer topics in a RecyclerView, one row per DataBaseTopicBean, with the
 * row layout chosen by topic type. setDataList swaps the list and refreshes. getItemViewType maps
 * each topic's type string to a TopicTypeConfig code, onCreateViewHolder inflates the layout for
 * that code, and onBindViewHolder fills the holder's xUtils-injected views. While binding, each
 * row builds its own attachment adapter, option adapter or MatchViewPresenter, all given the
 * listener passed to the constructor. Correct answers get a colour span after a fixed label, and
 * fill-blank student answers are coloured by whether they match.
 */
package com.cloud.classroom.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.activity.homework.TopicTypeConfig;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.bean.MatchCorrectBean;
import com.cloud.classroom.evaluating.MatchViewPresenter;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的错题集中题目适配器
 */
public class MineWrongSubjectListAdapter extends RecyclerView.Adapter<MineWrongSubjectListAdapter.AdapterViewHolder> {
	
	/**
	 * Starts empty so getItemCount returns 0 before setDataList is called. setDataList replaces
	 * the reference without copying, so the caller's list is what gets read on every bind.
	 */
	private List<DataBaseTopicBean> topicBeanList = new ArrayList<DataBaseTopicBean>();
	
	private LayoutInflater inflater;
	
	private Activity activity;
	
	/**
	 * Handed to every nested adapter and MatchViewPresenter created while binding rows.
	 */
	private OnDoEvaluatingAttachListener listener;
	
	/**
	 * Never reassigned in this class. It is passed to MatchViewPresenter, and the match layout
	 * callback calls initAnswers only while it holds 2.
	 */
	private int doState = 2;
	
	public MineWrongSubjectListAdapter(Activity activity, OnDoEvaluatingAttachListener listener) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.listener = listener;
	}
	
	//设置数据
	public void setDataList(List<DataBaseTopicBean> topicBeanList) {
		this.topicBeanList = topicBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return topicBeanList.size();
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder, int position) {
		DataBaseTopicBean topicBean = topicBeanList.get(position);
		// A fresh horizontal attachment adapter is built on every bind, so a reused holder never
		// keeps another topic's attachments. Rows without attachments hide the strip.
		if(topicBean.getAttachBeanList() != null && topicBean.getAttachBeanList().size() != 0){
			holder.attachRecyclerView.setVisibility(View.VISIBLE);
			final DataBaseAttachRecyclerAdapter attachRecyclerAdapter = new DataBaseAttachRecyclerAdapter(activity, listener);
			LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(activity);
			attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
			holder.attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
			holder.attachRecyclerView.setAdapter(attachRecyclerAdapter);
			attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
		}else{
			holder.attachRecyclerView.setVisibility(View.GONE);
		}
		
		
		// The holder was created for this same code in onCreateViewHolder, so each branch below
		// finds the views its layout supplies.
		int currentType = getItemViewType(position);
		switch(currentType) {
		case TopicTypeConfig.Choice: // 选择
			String choiceTitle = CommonUtils.nullToString(topicBean.getTitle());
			String choiceContent = CommonUtils.nullToString(topicBean.getTopic());
			// With no title, position 2 reads "3.content". Otherwise the title and content go on
			// two lines, as "3.title\ncontent".
			if(TextUtils.isEmpty(choiceTitle)){
				holder.objectiveTitle.setText(new StringBuilder().append(position + 1).append(".")
						.append(choiceContent).toString());
			}else{
				holder.objectiveTitle.setText(new StringBuilder().append(position + 1).append(".")
						.append(choiceTitle).append("\n")
						.append(choiceContent).toString());
			}
			
			holder.listView.setVisibility(View.VISIBLE);
			ObjectiveDataBaseOptionAdapter objectiveDataBaseOptionAdapter = new ObjectiveDataBaseOptionAdapter(activity, listener);
			holder.listView.setAdapter(objectiveDataBaseOptionAdapter);
			objectiveDataBaseOptionAdapter.setTopicOptionBeanList(topicBean.getTopicOptionList());
			
			// Letters follow option order from 'A'. If options 0 and 2 have isCorrect "1",
			// correctLetters is "AC", and the colour span covers indices 5 to 7, just after the
			// five-character label.
			String choiceAnswer = new String("正确答案：");
			SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
			choiceBuilder.append(choiceAnswer);
			StringBuilder correctLetters = new StringBuilder("");
			char startLetter = 'A';
			for(int i = 0; i < topicBean.getTopicOptionList().size(); i++){
				DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(i);
				if(topicOptionBean.getIsCorrect() != null && topicOptionBean.getIsCorrect().equals("1")){ //正确的为蓝色
					correctLetters.append(String.valueOf((char) (startLetter + i)));
				}
			}
			choiceBuilder.append(correctLetters);
			choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), choiceAnswer.length(), choiceAnswer.length() + correctLetters.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.choiceAnswer.setText(choiceBuilder);
			break;
		case TopicTypeConfig.FillBlank: // 填空
			holder.objectiveTitle.setText(position + 1 + "." + CommonUtils.nullToString(topicBean.getTitle()));
			String fillBlankString = topicBean.getTopic();
			SpannableStringBuilder blankBuilder = new SpannableStringBuilder("");
			
			if (!TextUtils.isEmpty(fillBlankString)) {
				// Each "$$" in the topic marks one blank, filled in order from topicOptionList
				// through blankNum. For "1+1=$$, 2+2=$$." with contents "2" and "5", the result is
				// "1+1=2, 2+2=5.", and setStart/setEnd record 4–5 and 11–12 on the two options.
				int startindex = 0;
				int blankNum = 0;
				int i;
				int length = fillBlankString.length();
				for (i = 0; i < fillBlankString.length(); i++) {
					char item = fillBlankString.charAt(i);
					// A '$' in the last position is passed over, so charAt(i + 1) stays in range.
					if ('$' == item && i != length - 1) {
						char nextItem = fillBlankString.charAt(i + 1);
						if ('$' == nextItem) {
							String unFillBlankString = fillBlankString.substring(startindex, i);
							blankBuilder.append(unFillBlankString);
							DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(blankNum);
							String studentAnswer = "";
							if(topicOptionBean.getOptionContent() != null && !TextUtils.isEmpty(topicOptionBean.getOptionContent())){
								studentAnswer = topicOptionBean.getOptionContent();
							}else{
								// An empty student answer is replaced by a placeholder, so the
								// blank still has a visible range to underline and colour.
								studentAnswer = "(无)";
							}
							
							topicOptionBean.setStart(blankBuilder.length());
							topicOptionBean.setEnd(blankBuilder.length() + studentAnswer.length());
							
							blankBuilder.append(studentAnswer);
							// Skipping the second '$' makes "$$$$" count as two blanks; without
							// it, the middle pair would match as a third. startindex then points
							// just past the marker.
							i++;
							startindex = i + 1;
							blankNum++;
						}
					}
				}
				// Appends the text after the last marker; with no markers this is the whole topic.
				blankBuilder.append(fillBlankString.substring(startindex, fillBlankString.length()));
				// 填空题组装下划线
				for (DataBaseTopicOptionBean topicOptionBean : topicBean.getTopicOptionList()) {
					int start = topicOptionBean.getStart();
					int end = topicOptionBean.getEnd();
					blankBuilder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The colour depends on exact string equality between the option's answer and
					// the student's content.
					if(topicOptionBean.getAnswer().equals(topicOptionBean.getOptionContent())){ //如果是正确答案，则为蓝色，否则为红色
						blankBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}else{
						blankBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
				}
				holder.fillblankContent.setText(blankBuilder);
			
				//答案
				holder.choiceAnswer.setVisibility(View.VISIBLE);
				SpannableStringBuilder fillBlankBuilder = new SpannableStringBuilder("");
				String fillBlankAnswerContent = "正确答案：\n";
				fillBlankBuilder.append(fillBlankAnswerContent);
				StringBuilder correctAnswers = new StringBuilder("");
				// Answers go one per line under the label, and everything after the label gets the
				// highlight colour.
				for(i = 0; i < topicBean.getTopicOptionList().size(); i++){
					DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(i);
					if(topicOptionBean.getAnswer() != null && !TextUtils.isEmpty(topicOptionBean.getAnswer())){
						if(i == 0){
							correctAnswers.append(topicOptionBean.getAnswer());
						}else{
							correctAnswers.append("\n" + topicOptionBean.getAnswer());
						}
					}
				}
				fillBlankBuilder.append(correctAnswers);
				fillBlankBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), fillBlankAnswerContent.length(), fillBlankBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.choiceAnswer.setText(fillBlankBuilder);
			} else {
				// An empty topic clears both texts, so a reused row does not keep another topic's
				// content.
				holder.fillblankContent.setText("");
				holder.choiceAnswer.setText("");
			}
			break;
		case TopicTypeConfig.Match://连线
			String matchTitle = CommonUtils.nullToString(topicBean.getTitle());
			String matchContent = CommonUtils.nullToString(topicBean.getTopic());
			if(TextUtils.isEmpty(matchTitle)){
				holder.objectiveTitle.setText(new StringBuilder().append(position + 1).append(".")
						.append(matchContent).toString());
			}else{
				holder.objectiveTitle.setText(new StringBuilder().append(position + 1).append(".")
						.append(matchTitle).append("\n")
						.append(matchContent).toString());
			}
			
			
			// The presenter draws into matchView, which has no size until it is laid out. Sizing
			// and answer drawing therefore wait for the next global layout, and the listener
			// removes itself so this runs once per bind.
			final MatchViewPresenter matchViewPresenter = new MatchViewPresenter(activity, holder.matchView, doState, listener);
			matchViewPresenter.setTopicBean(topicBean);//此处设置是方便画学生的答案
			matchViewPresenter.setShowStudentAnswer(true);
			ViewTreeObserver vto = holder.matchView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					holder.matchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					matchViewPresenter.setMatchViewParams();
					if (doState == 2) {
						matchViewPresenter.initAnswers(true);
					}
				}
			});
			
			//连接答案
			holder.choiceAnswer.setVisibility(View.VISIBLE);
			SpannableStringBuilder matchBuilder = new SpannableStringBuilder("");
			String matchAnswer = "正确答案：\n";
			matchBuilder.append(matchAnswer);
			StringBuilder matchPairs = new StringBuilder("");
			// Pairs show as "source → target", one per line. Pairs with an empty source or target
			// are left out.
			for(int i = 0; i < topicBean.getMatchCorrectBeanList().size(); i++){
				MatchCorrectBean matchCorrectBean = topicBean.getMatchCorrectBeanList().get(i);
				if(matchCorrectBean.getSource() != null && !TextUtils.isEmpty(matchCorrectBean.getSource())
						&& matchCorrectBean.getTarget() != null && !TextUtils.isEmpty(matchCorrectBean.getTarget())){
					if(i == 0){
						matchPairs.append(matchCorrectBean.getSource() + " → " + matchCorrectBean.getTarget());
					}else{
						matchPairs.append("\n" + matchCorrectBean.getSource() + " → " + matchCorrectBean.getTarget());
					}
				}
			}
			matchBuilder.append(matchPairs);
			matchBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), matchAnswer.length(), matchBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.choiceAnswer.setText(matchBuilder);
			break;
		case TopicTypeConfig.Math: //数学口算
			
			//需要判断是 ? 口算题还是 听力口算题，听力口算题不需要 ？ 组件
			if(TopicTypeConfig.Type_LookMath.equals(topicBean.getTopicType())){ //？ 口算题
				holder.objectiveTitle.setVisibility(View.VISIBLE);
				String mathString = topicBean.getTopic();
				if(!TextUtils.isEmpty(mathString)){
					mathString = mathString.replace("?", "□");
					holder.objectiveTitle.setText(new StringBuilder().append(position + 1).append(".").append(mathString).toString());
				}else{
					holder.objectiveTitle.setText((position + 1) + ".");
				}
			}else if(TopicTypeConfig.Type_ListenMath.equals(topicBean.getTopicType())){ //听力口算题
				holder.objectiveTitle.setVisibility(View.GONE);
			}
			
			//学生答案
			String studentAnswer = new String("学生答案：");
			SpannableStringBuilder mathBuilder = new SpannableStringBuilder("");
			mathBuilder.append(studentAnswer);
			// Only the first option is read, and its content is shown as the student's answer in
			// red. With no option, a single space keeps the red span non-empty.
			if (topicBean.getTopicOptionList() != null && topicBean.getTopicOptionList().size() != 0
					&& topicBean.getTopicOptionList().get(0) != null) {
				mathBuilder.append(String.valueOf(topicBean
						.getTopicOptionList().get(0).getOptionContent()));
			} else {
				mathBuilder.append(" ");
			}
			int start = studentAnswer.length();
			int end = mathBuilder.length();
			mathBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.studentAnswer.setText(mathBuilder);
			
			//正确答案
			String mathAnswer = new String("正确答案：");
			SpannableStringBuilder mathAnswerBuilder = new SpannableStringBuilder("");
			mathAnswerBuilder.append(mathAnswer);
			// The first option's answer field supplies the correct answer. With no option only the
			// label remains, and the span is empty.
			if (topicBean.getTopicOptionList() != null && topicBean.getTopicOptionList().size() != 0
					&& topicBean.getTopicOptionList().get(0) != null) {
				mathAnswerBuilder.append(String.valueOf(topicBean
						.getTopicOptionList().get(0).getAnswer()));
			} else {
				mathAnswerBuilder.append("");
			}
			int answerStart = mathAnswer.length();
			int answerEnd = mathAnswerBuilder.length();
			mathAnswerBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), answerStart, answerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.choiceAnswer.setText(mathAnswerBuilder);
			
			break;
		default:
			break;
		}
		// The last row hides its divider. The divider is set on every bind because holders are
		// reused across positions.
		if(position == topicBeanList.size() - 1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public int getItemViewType(int position) {
		DataBaseTopicBean topicBean = topicBeanList.get(position);
		return TopicTypeConfig.getTopicTypeCode(topicBean.getTopicType());
	}
	
	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = null;
		// Choice, fill-blank and match each have their own layout. Any other code, Math included,
		// uses the default layout.
		switch(viewType) {
		case TopicTypeConfig.Choice:
			rootView = inflater.inflate(R.layout.adapter_wrong_subject_choice_item, parent, false);
			break;
		case TopicTypeConfig.FillBlank:
			rootView = inflater.inflate(R.layout.adapter_wrong_subject_fillblank_item, parent, false);
			break;
		case TopicTypeConfig.Match:
			rootView = inflater.inflate(R.layout.adapter_wrong_subject_match_item, parent, false);
			break;
		default:
			rootView = inflater.inflate(R.layout.adapter_wrong_subject_default_item, parent, false);
			break;
		}
		return new AdapterViewHolder(rootView);
	}

	/**
	 * ViewUtils.inject fills these fields from the inflated row, and each layout supplies the
	 * views its bind branch uses.
	 */
	public final class AdapterViewHolder extends RecyclerView.ViewHolder {
		
		@ViewInject(R.id.objective_title_text)
		public TextView objectiveTitle;
		
		@ViewInject(R.id.objective_database_view)
		public LinearLayout objectiveView;
		
		@ViewInject(R.id.objective_database_listview)
		public MyListView listView;
		
		@ViewInject(R.id.objective_database_divider)
		public View divider;
		
		@ViewInject(R.id.objective_choice_right_text)
		public TextView choiceAnswer;
		
		@ViewInject(R.id.objective_fillblank_content)
		public TextView fillblankContent;
		
		@ViewInject(R.id.objective_match_view)
		public View matchView;
		
		@ViewInject(R.id.objective_choice_student_answer_text)
		public TextView studentAnswer;
		
		@ViewInject(R.id.objective_attachment_recyclerview)
		public RecyclerView attachRecyclerView;
		
		public AdapterViewHolder(View itemView) {
			super(itemView);
			ViewUtils.inject(this, itemView);
		}
	}

}
