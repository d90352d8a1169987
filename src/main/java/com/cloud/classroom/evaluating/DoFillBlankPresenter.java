/*
 * Builds the view for one fill-in-the-blank question and, once it has been submitted, shows the
 * graded result. The question text is scanned one character at a time into TextViews and EditTexts
 * added to a LineBreakLayout. Each "$$" becomes an input box, each "&&" (made from a newline)
 * becomes a wide empty TextView, a run of letters becomes one TextView, and any other character
 * gets its own TextView. The boxes are kept in etList in text order, and box k is paired with
 * entry k of the topic's option list: it is filled from that option's content, writes back to it,
 * and is graded against that option's answer. All of this runs once, from the constructor, after
 * view injection.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.adapter.DataBaseAttachRecyclerAdapter;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.presenter.BasePresenter;
import com.cloud.classroom.ui.LineBreakLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.ScreenResolutionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 题目详情页面，填空题处理
 * 
 */
public class DoFillBlankPresenter extends BasePresenter implements View.OnClickListener {
	private Activity activity;
	private ScreenResolutionUtils screenResolutionUtils;
	private DataBaseTopicBean topicBean;

	@ViewInject(R.id.fillblank_title_text)
	private TextView title;
	@ViewInject(R.id.fillblank_content_view)
	private LineBreakLayout contentView;
	@ViewInject(R.id.fillblank_right_text)
	private TextView answer;
	@ViewInject(R.id.title_attachment_recyclerview)
	private RecyclerView attachRecyclerView;

	/**
	 * Pixel height shared by every generated text view and input box, so they line up in a row.
	 */
	private int lineHeight = 0;
	/**
	 * Minimum width of each input box: 100dp converted to pixels.
	 */
	private int editWidth = 0;
	/**
	 * Width of the empty TextView added where a line break was: 300dp in pixels.
	 */
	private int newLineWidth = 0;
	/**
	 * A value of 1 hides the result and leaves the boxes editable; any other value shows the
	 * verdict, marks wrong boxes and disables every box.
	 */
	private int doState = -1;
	/**
	 * Zero-based index of the question; the title shows it plus one, so 0 is shown as "1.".
	 */
	private int position = 0;

	/**
	 * Input boxes in the order they appear in the text; index k matches option k of the topic,
	 * which the restore, watcher and grading loops all rely on.
	 */
	public List<EditText> etList = new ArrayList<EditText>();

	private OnDoEvaluatingAttachListener listener;

	public DoFillBlankPresenter(Activity activity, View rootView, DataBaseTopicBean topicBean, int doState, int position,
			OnDoEvaluatingAttachListener listener) {
		super(activity);
		// Injection must come first because initViewListener reads the annotated views.
		ViewUtils.inject(this, rootView);
		this.activity = activity;
		this.doState = doState;
		this.topicBean = topicBean;
		this.position = position;
		this.listener = listener;
		initViewListener();
	}

	private void initViewListener() {
		screenResolutionUtils = new ScreenResolutionUtils(activity);
		lineHeight = activity.getResources().getDimensionPixelSize(R.dimen.fillblank_lineHeight);
		editWidth = screenResolutionUtils.dip2px(100f);
		newLineWidth = screenResolutionUtils.dip2px(300f);

		title.setText((position + 1) + "." + CommonUtils.nullToString(topicBean.getTitle()));

		// Attachments are shown in a horizontal list only when the topic has at least one;
		// otherwise the list is hidden.
		if (topicBean.getAttachBeanList() == null || topicBean.getAttachBeanList().size() == 0) {
			attachRecyclerView.setVisibility(View.GONE);
		} else {
			attachRecyclerView.setVisibility(View.VISIBLE);

			DataBaseAttachRecyclerAdapter attachRecyclerAdapter = new DataBaseAttachRecyclerAdapter(activity, listener);
			LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(activity);
			attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
			attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
			attachRecyclerView.setAdapter(attachRecyclerAdapter);
			attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
		}

		// Clearing both first means the layout and etList start empty, so etList indexes start
		// again at 0 and match the option indexes.
		contentView.removeAllViews();
		etList.clear();
		String question = "";
		// The topic text is used when it is non-empty, with the content text as a fallback.
		if (topicBean.getTopic() != null && !TextUtils.isEmpty(topicBean.getTopic())) {
			question = CommonUtils.nullToString(topicBean.getTopic());
		} else {
			question = CommonUtils.nullToString(topicBean.getContent());
		}

		if (!TextUtils.isEmpty(question)) {

			// 换行符替换为&&，下面按换行处理
			question = question.replace("\n", "&&");

			// For example, "a\nb" is now "a&&b", so the newline is handled by the "&" branch
			// below.
			TextView text;
			EditText editText;
			for (int i = 0; i < question.length(); i++) {
				char item = question.charAt(i);
				String next = String.valueOf(item);

				// A character accepted by CommonUtils.isLetter starts a run that is placed in a
				// single TextView instead of one view per character.
				if (CommonUtils.isLetter(next)) {
					String remaining = question.substring(i, question.length());
					int minPosition = getMinPosition(remaining);
					// minPosition ends the letter run. For example, remaining "ab$$c" with the nearest
					// delimiter at 2 gives "ab", and i moves forward by 1 so the loop increment
					// lands on the "$".
					if (minPosition > 0) {
						String letter = remaining.substring(0, minPosition);
						text = new TextView(activity);
						text.setGravity(Gravity.CENTER_VERTICAL);
						text.setHeight(lineHeight);
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.fillblank_textsize));
						text.setText(letter);
						contentView.addView(text);
						i = i + minPosition - 1;
					} else {
						// With no later delimiter, the rest of the string is one run, and the step
						// below moves i to the last index so the loop ends.
						String letter = remaining.substring(0, remaining.length());
						text = new TextView(activity);
						text.setGravity(Gravity.CENTER_VERTICAL);
						text.setHeight(lineHeight);
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.fillblank_textsize));
						text.setText(letter);
						contentView.addView(text);
						i = i + remaining.length() - 1;
					}

				} else if (item == '$') {// 替换题目中的空格
					// A lone "$", or a "$" at the very end, adds no view and is dropped.
					if (i != question.length() - 1) {
						char nextItem = question.charAt(i + 1);
						if (nextItem == '$') {
							editText = new EditText(activity);
							// The keyboard depends on the blank's answer: a numeric answer gets a
							// decimal number keyboard. The option read is at index etList.size(),
							// the index this new box will take, so the option list needs an entry
							// for every "$$" reached.
							if (CommonUtils.isNumber(topicBean.getTopicOptionList().get(etList.size()).getAnswer())) {
								editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
							}
							editText.setSingleLine();
							editText.setMinWidth(editWidth);
							editText.setHeight(lineHeight);
							editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.fillblank_textsize));
							editText.setTextColor(activity.getResources().getColor(R.color.evaluation_fillblank_edittext_text_color));
							editText.setBackgroundResource(R.drawable.evaluation_fillblank_edittext_bg);
							editText.setGravity(Gravity.CENTER);
							contentView.addView(editText);
							etList.add(editText);
							// Skips the second "$". As a result, "$$$$" gives two boxes; without
							// the skip, the middle pair would also match and give three.
							i++;
						}
					}
				} else if (item == '&') {// 替换题目中的换行
					// The index is not advanced here, so the second "&" of a pair is scanned
					// again. In "a&&b" it sees "b" and adds nothing, which leaves one empty view
					// per line break.
					if (i != question.length() - 1) {
						char nextItem = question.charAt(i + 1);
						if (nextItem == '&') {
							text = new TextView(activity);
							text.setGravity(Gravity.CENTER_VERTICAL);
							text.setHeight(lineHeight);
							text.setWidth(newLineWidth);
							text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.fillblank_textsize));
							contentView.addView(text);
						}
					}
				} else {
					// Any character not handled above gets its own single-character TextView.
					text = new TextView(activity);
					text.setGravity(Gravity.CENTER_VERTICAL);
					text.setHeight(lineHeight);
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.fillblank_textsize));
					text.setText(String.valueOf(item));
					contentView.addView(text);
				}
			}
		}

		/*
		 * 初始化提交之前已经填写的答案
		 */
		for (int j = 0; j < topicBean.getTopicOptionList().size(); j++) {
			// Restores previously saved content into box j; an empty content leaves the box blank.
			String answer = topicBean.getTopicOptionList().get(j).getOptionContent();
			if (!TextUtils.isEmpty(answer)) {
				etList.get(j).setText(answer);
			}
		}

		/*
		 * 为每个EditText设置文字监听器
		 */
		for (int k = 0; k < etList.size(); k++) {
			// Captured as final so that each watcher writes back to the option for its own box.
			final DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(k);
			etList.get(k).addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					topicOptionBean.setOptionContent((CommonUtils.nullToString(s.toString())).trim());// 每次输入内容时更新optionbean
				}
			});
		}

		/*
		 * 根据题目做完或者未做完处理填空框的显示样式
		 */
		if (doState == 1) {
			answer.setVisibility(View.GONE);
		} else {
			answer.setVisibility(View.VISIBLE);

			SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
			// Concatenating with "" compares the option state as text, so -1 matches whatever its
			// type is, and a null becomes "null", which does not match.
			if ("-1".equals("" + topicBean.getOptionState())) {
				choiceBuilder.append("回答错误\n\n正确答案：\n");

				StringBuilder correctAnswers = new StringBuilder("");
				for (int i = 0; i < topicBean.getTopicOptionList().size(); i++) {
					DataBaseTopicOptionBean topicOptionBean = topicBean.getTopicOptionList().get(i);
					if (topicOptionBean.getAnswer() != null && !TextUtils.isEmpty(topicOptionBean.getAnswer())) {
						// Only non-empty answers are listed, one per line, with no newline before
						// the first.
						if (correctAnswers.length() == 0) {
							correctAnswers.append(topicOptionBean.getAnswer());
						} else {
							correctAnswers.append("\n" + topicOptionBean.getAnswer());
						}
					}
				}
				choiceBuilder.append(correctAnswers);
				// The span covers only the first four characters, the verdict heading; the listed
				// answers keep the default color.
				choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#eb6100")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				choiceBuilder.append("回答正确\n");
				choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			answer.setText(choiceBuilder);

			/*
			 * 遍历填空内容，找出错误的填空，单独处理
			 */
			for (int i = 0; i < topicBean.getTopicOptionList().size(); i++) {
				// Compares each option's saved content with its answer. The watchers store that
				// content trimmed after any edit.
				String studentAnswer = topicBean.getTopicOptionList().get(i).getOptionContent();
				String realAnswer = topicBean.getTopicOptionList().get(i).getAnswer();
				// This is an exact comparison of the trimmed input with the answer. A null
				// studentAnswer counts as wrong.
				if (studentAnswer == null || !studentAnswer.equals(realAnswer)) {
					etList.get(i).setBackgroundResource(R.drawable.evaluation_fillblank_edittext_wrong_bg);
				}
				// Every box is disabled, whether its answer is right or wrong, so the graded view
				// cannot be edited.
				etList.get(i).setEnabled(false);
			}

		}

	}

	/**
	 * 取出最近的点（可能是空格、$、&、汉字）
	 * 
	 * @param remaining
	 * @return
	 */
	public int getMinPosition(String remaining) {
		// Returns the smallest positive index among the nearest whitespace, "$", "&" and Chinese
		// character in remaining, or -1 when none is found. A result of 0 is not counted as a hit.
		int minPosition = -1;

		// The four CommonUtils helpers each report a position in remaining; only positive ones are
		// collected below.
		int blankPosition = CommonUtils.isWhiteSpace(remaining);
		int dollarPosition = CommonUtils.isDollor(remaining);
		int andPosition = CommonUtils.isAnd(remaining);
		int chinesePosition = CommonUtils.isChinese(remaining);

		ArrayList<Integer> positions = new ArrayList<Integer>();

		if (blankPosition > 0) {
			positions.add(blankPosition);
		}

		if (dollarPosition > 0) {
			positions.add(dollarPosition);
		}

		if (andPosition > 0) {
			positions.add(andPosition);
		}

		if (chinesePosition > 0) {
			positions.add(chinesePosition);
		}

		if (positions == null || positions.size() == 0) {
			minPosition = -1;
		} else {
			// Sorting in ascending order puts the nearest delimiter first; for example, hits at 5
			// and 2 give 2.
			Collections.sort(positions);
			minPosition = positions.get(0);
		}

		return minPosition;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fillblank_title_text:

			break;
		}
	}

}
