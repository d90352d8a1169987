/*
 * Shows a list of question beans as RecyclerView rows, one per question, with a layout chosen by
 * the question's topic type: choice, fill-blank or match, and the choice layout for any other
 * code. Binding numbers each title by position and fills a nested horizontal list of attachments.
 * It forwards delete taps to the listener and then draws the answer for the row's type. The same
 * listener is handed to the nested attachment and option adapters and to the match presenter, so
 * their callbacks reach one receiver.
 */
package com.cloud.classroom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.activity.homework.DateBaseMatchPreviewActivity;
import com.cloud.classroom.activity.homework.TopicTypeConfig;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.evaluating.MatchViewPresenter;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NewObjectiveQuestionRecycleAdapter extends
		RecyclerView.Adapter<NewObjectiveQuestionRecycleAdapter.AdapterViewHolder>
{
	private LayoutInflater inflater;
	
	private Activity activity;
	
	private OnDoEvaluatingAttachListener listener;
	/**
	 * Starts empty so getItemCount is 0 before setTopicBeanList is called; that method replaces
	 * this reference rather than copying the list.
	 */
	private List<DataBaseTopicBean> topicBeanList = new ArrayList<DataBaseTopicBean>();

	private int doState = 2;

	
	public NewObjectiveQuestionRecycleAdapter(Activity mAContext, OnDoEvaluatingAttachListener listener)
	{
		inflater = LayoutInflater.from(mAContext);
		this.activity = mAContext;
		this.listener = listener;
	}

	/**
	 * The given list is kept by reference, so later changes to it show only after another notify
	 * call on this adapter.
	 */
	public void setTopicBeanList(List<DataBaseTopicBean> topicList) {
		this.topicBeanList = topicList;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getItemCount()
	{
		return topicBeanList.size();
	}

	@Override
	public void onBindViewHolder(final AdapterViewHolder holder, final int position)
	{
		if (holder instanceof AdapterViewHolder)
		{
			final DataBaseTopicBean topicBean = topicBeanList.get(position);
			
			// A null or empty attachment list hides the nested list; otherwise a new adapter and
			// horizontal layout manager are attached on every bind, so a recycled row never keeps
			// a previous question's attachments.
			if (topicBean.getAttachBeanList() == null || topicBean.getAttachBeanList().size() == 0)
			{
				holder.attachRecyclerView.setVisibility(View.GONE);
			}
			else
			{
				holder.attachRecyclerView.setVisibility(View.VISIBLE);
				DataBaseAttachRecyclerAdapter attachRecyclerAdapter = new DataBaseAttachRecyclerAdapter(activity, listener);
				LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(activity);
				attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				holder.attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
				holder.attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
				holder.attachRecyclerView.setAdapter(attachRecyclerAdapter);
				
				attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
			}
			
			//删除
			holder.delete.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						// Passes the bean captured at bind time, not the position, so the receiver
						// gets the question this row showed.
						listener.onItemDelete(topicBean);
					}
				}
			});
			
			// The type is recomputed from the bean, so it matches the layout chosen in
			// onCreateViewHolder; codes other than these three cases set no type-specific views
			// here.
			switch (getItemViewType(position))
			{
				case TopicTypeConfig.Choice:
					//选择题
					String choiceTitle = CommonUtils.nullToString(topicBean.getTitle());
					String choiceContent = CommonUtils.nullToString(topicBean.getTopic());
					if (TextUtils.isEmpty(choiceTitle))
					{
						// With no title the number prefixes the topic text directly, e.g. position
						// 0 and topic "X" give "1.X"; otherwise the title and topic are on two
						// lines.
						holder.objectiveTitle.setText((position + 1) + "." + choiceContent);
					}
					else
					{
						holder.objectiveTitle.setText((position + 1) + "." + choiceTitle
								+ "\n" + choiceContent);
					}
					
					holder.listView.setVisibility(View.VISIBLE);
					ObjectiveDataBaseOptionAdapter objectiveDataBaseOptionAdapter = new ObjectiveDataBaseOptionAdapter(
							activity, listener);
					holder.listView.setAdapter(objectiveDataBaseOptionAdapter);
					objectiveDataBaseOptionAdapter.setTopicOptionBeanList(topicBean.getTopicOptionList());
					
					// The prefix is five characters, so the spans below start at index 5 and cover
					// only the correct letters, e.g. "AC" spans 5 to 7.
					String choiceAnswer = new String("正确答案：");
					
					SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
					choiceBuilder.append(choiceAnswer);
					StringBuilder correctLetters = new StringBuilder("");
					// Option index maps to a letter from 'A'. If options 0 and 2 have isCorrect
					// "1", correctLetters is "AC". Any other value, including null, counts as not
					// correct.
					char startLetter = 'A';
					// The option list is read without a null check, so a choice question must
					// carry a non-null option list.
					for (int i = 0; i < topicBean.getTopicOptionList().size(); i++)
					{
						DataBaseTopicOptionBean topicOptionBean = topicBean
								.getTopicOptionList().get(i);
						if (topicOptionBean.getIsCorrect() != null
								&& topicOptionBean.getIsCorrect().equals("1"))
						{
							correctLetters.append(String.valueOf((char) (startLetter + i)));
						}
					}
					choiceBuilder.append(correctLetters);
					choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), choiceAnswer.length(), choiceAnswer.length() + correctLetters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					choiceBuilder.setSpan(new RelativeSizeSpan(1.5f), choiceAnswer.length(), choiceAnswer.length() + correctLetters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					choiceBuilder.setSpan(new StyleSpan(Typeface.BOLD), choiceAnswer.length(), choiceAnswer.length() + correctLetters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.choiceAnswer.setText(choiceBuilder);

					break;
				case TopicTypeConfig.FillBlank:
					//填空题
					holder.objectiveTitle.setText((position + 1) + "."
							+ CommonUtils.nullToString(topicBean.getTitle()));
					
					// Each "$$" pair marks a blank that is replaced by the answer of the next
					// option in order. For "a$$b$$c" with answers "x" and "yy" the result is
					// "axbyyc", with option 0 at 1..2 and option 1 at 3..5. When the topic is null
					// or empty the content text is not set in this bind.
					String fillBlankString = topicBean.getTopic();
					if (!TextUtils.isEmpty(fillBlankString))
					{
						int blankNum = 0;//空计数
						int lastIndex = 0;
						SpannableStringBuilder blankBuilder = new SpannableStringBuilder("");
						for (int i = 0; i < fillBlankString.length(); i++)
						{
							char item = fillBlankString.charAt(i);
							//检查连续两个$
							if (item == '$' && i != fillBlankString.length() - 1)
							{
								char nextItem = fillBlankString.charAt(i + 1);
								if (nextItem == '$')
								{
									
									blankBuilder.append(fillBlankString.substring(lastIndex, i));
									
									// Needs at least as many options as "$$" pairs, each with a
									// non-null answer.
									DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(blankNum);
									String answer = topicOptionBean.getAnswer();
									int answerLength = answer.length();
									// The answer's start and end in the built text are stored on
									// the option bean itself; the span loop below reads them back.
									topicOptionBean.setStart(blankBuilder.length());
									topicOptionBean.setEnd(blankBuilder.length() + answerLength);
									blankBuilder.append(answer);
									// Skips the second '$' of the pair; lastIndex then points just
									// past it, where the next copied text begins.
									i++;
									lastIndex = i + 1;
									blankNum++;
								}
							}
						}
						
						// Copies the text after the last pair, or the whole topic if it has none.
						blankBuilder.append(fillBlankString.substring(lastIndex, fillBlankString.length()));
						//设置空
						for (DataBaseTopicOptionBean topicOptionBean : topicBean.getTopicOptionList())
						{
							int start = topicOptionBean.getStart();
							int end = topicOptionBean.getEnd();
							blankBuilder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							blankBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						}
						holder.fillblankContent.setText(blankBuilder);
					}
					break;
				case TopicTypeConfig.Match:
					//匹配题
					
					String matchTitle = CommonUtils.nullToString(topicBean.getTitle());
					String matchContent = CommonUtils.nullToString(topicBean.getTopic());
					if (TextUtils.isEmpty(matchTitle))
					{
						holder.objectiveTitle.setText((position + 1) + "." + matchContent);
					}
					else
					{
						holder.objectiveTitle.setText((position + 1) + "." + matchTitle
								+ "\n" + matchContent);
					}
					
					// A new presenter is built on every bind and given the bean before the view is
					// sized.
					final MatchViewPresenter matchViewPresenter = new MatchViewPresenter(activity, holder.matchView, 0, listener);
					matchViewPresenter.setTopicBean(topicBean);
					// Sizing waits for the first global layout, when the match view has real
					// dimensions; the listener removes itself, so it runs once per bind.
					ViewTreeObserver vto = holder.matchView.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
					{

						@Override
						public void onGlobalLayout()
						{
							holder.matchView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							//在这里面去设置item的宽高
							matchViewPresenter.setMatchViewParams();

						}
					});
					
					// Indices 5 to 9 cover the four characters after the five-character prefix
					// "正确答案：", so only "点击查看" is styled.
					int matchStart = 5;//答案开始index
					int matchEnd = 9;//答案结束index
					String content = "正确答案：点击查看";
					SpannableStringBuilder matchBuilder = new SpannableStringBuilder(content);
					matchBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					matchBuilder.setSpan(new RelativeSizeSpan(1.2f), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					matchBuilder.setSpan(new StyleSpan(Typeface.BOLD), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.choiceAnswer.setText(matchBuilder);
					// Opens the preview screen with the whole bean as a Serializable extra under
					// "DataBaseTopicBean"; the receiving activity reads it by that key.
					holder.choiceAnswer.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(activity, DateBaseMatchPreviewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("DataBaseTopicBean", topicBean);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					});
					
					break;
			}
			// Both branches are needed because holders are recycled: only the last row hides its
			// divider, and a row that was last before must show it again.
			if (position == topicBeanList.size() - 1)//最后一个item
			{
				holder.divider.setVisibility(View.GONE);
			}
			else
			{
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// A null bean yields -1, which onCreateViewHolder sends to the default choice layout.
		DataBaseTopicBean topicBean = topicBeanList.get(position);
		return topicBean != null ? TopicTypeConfig.getTopicTypeCode(topicBean.getTopicType()) : -1;
		
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		View rootView = null;
		// Unknown codes, including -1, fall to the default branch and get the choice layout.
		switch (viewType)
		{
			case TopicTypeConfig.Choice:
			{
				//选择题
				rootView = inflater.inflate(
						R.layout.adapter_new_objective_choice_item, parent,
						false);
				break;
			}
			case TopicTypeConfig.FillBlank:
			{
				//填空题
				rootView = inflater.inflate(
						R.layout.adapter_new_objective_fillblank_item, parent,
						false);
				break;
			}
			case TopicTypeConfig.Match:
			{
				//匹配题
				rootView = inflater.inflate(
						R.layout.adapter_new_objective_match_item, parent,
						false);
				break;
			}
			
			default:
				//选择题
				rootView = inflater.inflate(
						R.layout.adapter_new_objective_choice_item, parent,
						false);
				break;
		}
		return new AdapterViewHolder(rootView);
	}

	public final class AdapterViewHolder extends RecyclerView.ViewHolder 
	{
		//删除
		@ViewInject(R.id.question_item_delete)
		public ImageView delete;
		
		// 题目文、图附件
		@ViewInject(R.id.objective_database_view)
		public LinearLayout objectiveView;
		
		@ViewInject(R.id.objective_title_text)
		public TextView objectiveTitle;
		// 题目附件列表
		@ViewInject(R.id.objective_attachment_recyclerview)
		public RecyclerView attachRecyclerView;
		
		// 填空题内容
		@ViewInject(R.id.objective_fillblank_content)
		public TextView fillblankContent;
		
		// 答案
		@ViewInject(R.id.objective_choice_right_text)
		public TextView choiceAnswer;
		// 选项的listview
		@ViewInject(R.id.objective_database_listview)
		public MyListView listView;
		
		// 匹配题
		@ViewInject(R.id.objective_match_view)
		public View matchView;
		// 分割线
		@ViewInject(R.id.objective_database_divider)
		public View divider;
		
		public AdapterViewHolder(View itemView)
		{
			super(itemView);
			// Injection runs in the constructor so every field is set before onBindViewHolder
			// reads it.
			ViewUtils.inject(this, itemView);
		}
		
	}

}
