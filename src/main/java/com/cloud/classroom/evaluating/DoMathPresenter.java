/*
 * Builds one arithmetic question screen and records the student's typed answer. The constructor
 * injects the views, then initViewListener lays out the title, the attachment strip and the
 * question text. It also creates the on-screen keyboard with this object as its listener, and
 * shows either the stored answer or, in review mode, the right or wrong verdict.
 * keyboardCircleClick is the only path that changes the answer. It edits answerString, mirrors it
 * into the view chosen by topic type, and writes it back into the first option of topicBean.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.DataBaseAttachRecyclerAdapter;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.presenter.ArithMeticKeyboardPresenter;
import com.cloud.classroom.presenter.BasePresenter;
import com.cloud.classroom.ui.LineBreakLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.ScreenResolutionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DoMathPresenter extends BasePresenter implements
		ArithMeticKeyboardPresenter.KeyboardCircleListener {

	private Activity activity;
	@ViewInject(R.id.math_title_text)
	private TextView title;
	@ViewInject(R.id.do_math_student_answer)
	private TextView studentAnswer;
	@ViewInject(R.id.math_right_text)
	private TextView answer;
	@ViewInject(R.id.do_math_student_answer_view)
	private LinearLayout studentAnswerView;
	// 题目
	private DataBaseTopicBean topicBean;
	// 填空题规范排版
	@ViewInject(R.id.math_content_view)
	public LineBreakLayout mathContentView;
	// 附件view
	@ViewInject(R.id.title_attachment_recyclerview)
	private RecyclerView attachRecyclerView;

	/**
	 * 1 means the student is answering. Any other value puts the screen in review, where key
	 * presses are ignored and the verdict is shown.
	 */
	private int doState = -1;
	// keyboard监听
	public ArithMeticKeyboardPresenter ArithMeticKeyboardPresenter;
	@ViewInject(R.id.arithmetic_keyboard_view)
	public View keyboardView;

	/**
	 * Zero-based index in the question list; the title shows it as position + 1, so index 0 is
	 * titled "1.".
	 */
	private int position = 0;

	// 答案
	private String answerString = "";
	// 填空题
	public List<TextView> tvList = new ArrayList<TextView>();
	// 换行高度
	private int lineHeight = 0;
	// 填空框宽度
	private int editWidth = 0;
	// 换行符宽度
	private int newLineWidth = 0;
	// get Screen Info
	private ScreenResolutionUtils screenResolutionUtils;
	// 接口对象
	private OnDoEvaluatingAttachListener listener;

	public DoMathPresenter(Activity activity, View rootView,
			DataBaseTopicBean topicBean, int doState, int position,
			OnDoEvaluatingAttachListener listener) {
		super(activity);
		// Injection must run before initViewListener, which reads the injected views. The other
		// fields are also assigned first because the layout code uses them.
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
		// Blanks are at least 100 dp wide and the line-break spacer is 300 dp wide, both converted
		// to pixels for this screen.
		editWidth = screenResolutionUtils.dip2px(100);
		newLineWidth = screenResolutionUtils.dip2px(300);

		title.setText((position + 1) + "."
				+ CommonUtils.nullToString(topicBean.getTitle()));
		String titleContent = "";
		if (topicBean.getTopic() != null && !TextUtils.isEmpty(topicBean.getTopic())) {
			titleContent = CommonUtils.nullToString(topicBean.getTopic());
		} else {
			titleContent = CommonUtils.nullToString(topicBean.getContent());
		}

		// 附件
		if(topicBean.getTopicType().equals("listenMath")){
			// For listenMath the answer appears in studentAnswerView rather than in the laid-out
			// text. lookMath instead writes it into the first blank, so its answer line is hidden.
			// Other types keep the views' layout defaults.
			mathContentView.setVisibility(View.GONE);
			attachRecyclerView.setVisibility(View.VISIBLE);
			studentAnswerView.setVisibility(View.VISIBLE);
		}else if(topicBean.getTopicType().equals("lookMath")){
			mathContentView.setVisibility(View.VISIBLE);
			attachRecyclerView.setVisibility(View.GONE);
			studentAnswerView.setVisibility(View.GONE);
		}
		// Runs after the type check, so an empty or null attachment list hides the strip even for
		// listenMath.
		if (topicBean.getAttachBeanList() == null
				|| topicBean.getAttachBeanList().size() == 0) {
			attachRecyclerView.setVisibility(View.GONE);
		} else {
			// 附件
			attachRecyclerView.setVisibility(View.VISIBLE);
			DataBaseAttachRecyclerAdapter attachRecyclerAdapter = new DataBaseAttachRecyclerAdapter(
					activity, listener);
			LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(
					activity);
			// Attachments scroll sideways in a single row.
			attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
			attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
			attachRecyclerView.setAdapter(attachRecyclerAdapter);
			attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
		}
		// 键盘
		this.ArithMeticKeyboardPresenter = new ArithMeticKeyboardPresenter(
				keyboardView, this);
		// 按字符排版题目，'?' 为填空框，换行转为 "&&"
		mathContentView.removeAllViews();
		// Cleared together with the child views so that tvList indexes match the blanks of the
		// current topic only.
		tvList.clear();
		String topic = "";
		if (topicBean.getTopic() != null && !TextUtils.isEmpty(topicBean.getTopic())) {
			topic = CommonUtils.nullToString(topicBean.getTopic());
		} else {
			topic = CommonUtils.nullToString(topicBean.getContent());
		}
		if(!TextUtils.isEmpty(topic)){
			// Turning newlines into "&&" lets the loop below handle a line break as ordinary
			// characters. Example: "1+?\n2" becomes "1+?&&2" and yields views "1", "+", a blank, a
			// spacer and "2".
			topic = topic.replace("\n", "&&");
			for (int j = 0; j < topic.length(); j++) {
				char charAt = topic.charAt(j);
				// Each '?' becomes a disabled, single-line blank that only this class fills.
				// Blanks are kept in tvList in text order.
				if (charAt == '?') {
					TextView tv = new TextView(activity);
					tv.setSingleLine();
					tv.setMinWidth(editWidth);
					tv.setHeight(lineHeight);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(
							R.dimen.fillblank_textsize));
					tv.setTextColor(activity.getResources().getColor(
							R.color.evaluation_fillblank_edittext_text_color));
					tv.setBackgroundResource(R.drawable.evaluation_fillblank_edittext_bg);
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(10, 0, 10, 0);
					tv.setEnabled(false);
					mathContentView.addView(tv);
					tvList.add(tv);
				} else if (charAt == '&') {
					// Only the first '&' of a pair adds the spacer. The second '&', and any lone
					// '&', add nothing, so a literal '&' in the topic is not shown.
					if (j != topic.length() - 1 && topic.charAt(j + 1) == '&') {
						TextView tv = new TextView(activity);
						tv.setGravity(Gravity.CENTER_VERTICAL);
						tv.setHeight(lineHeight);
						tv.setWidth(newLineWidth);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(
								R.dimen.fillblank_textsize));
						mathContentView.addView(tv);
					}
				} else {
					// Every other character, spaces included, gets its own TextView of the line
					// height.
					TextView tv = new TextView(activity);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tv.setHeight(lineHeight);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(
							R.dimen.fillblank_textsize));
					tv.setText(String.valueOf(charAt));
					mathContentView.addView(tv);
				}
			}
		}
		
		// get(0) needs a non-empty option list; the first option holds both the student's answer
		// and the correct answer. For lookMath the answer goes into the first blank, so the topic
		// must contain at least one '?'.
		if (topicBean.getTopicOptionList().get(0) != null) {
			answerString = topicBean.getTopicOptionList().get(0)
					.getOptionContent();// 初始化学生答案
			if(topicBean.getTopicType().equals("listenMath")){
				studentAnswer.setText(answerString);
			}else if(topicBean.getTopicType().equals("lookMath")){
				tvList.get(0).setText(answerString);
			}
			
		}
		if (doState == 1) {// 做题
			answer.setVisibility(View.GONE);
		} else {// 查看
			answer.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = new SpannableStringBuilder("");
			// optionState is compared as text, so both a number -1 and the string "-1" mark a
			// wrong answer. Any other value, null included, counts as correct.
			if ("-1".equals("" + topicBean.getOptionState())) {
				builder.append("回答错误\n\n正确答案：");
				builder.append(new StringBuilder(topicBean.getTopicOptionList().get(0).getAnswer()));
				// The span covers characters 0 to 4, which is exactly the four-character verdict
				// heading.
				builder.setSpan(new ForegroundColorSpan(Color
						.parseColor("#eb6100")), 0, 4,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.append("回答正确\n");
				builder.setSpan(new ForegroundColorSpan(Color
						.parseColor("#00a0e9")), 0, 4,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			answer.setText(builder);
		}

	}

	/**
	 * Lifecycle hooks from BasePresenter; this presenter holds nothing to start or release.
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

	@Override
	public void keyboardCircleClick(String btnText) {
		if (doState == 1) {// 做题
			// 点击事件
			if (btnText.equals("删除")) {
				// Deleting from an empty answer leaves it empty. Example: "12" plus key "3" gives
				// "123", and 删除 then returns "12".
				if (!TextUtils.isEmpty(answerString)) {
					answerString = answerString.substring(0,
							answerString.length() - 1);
				}
			} else {
				answerString = answerString + btnText;
			}
			if (topicBean.getTopicType().equals("listenMath")) {
				studentAnswer.setText(answerString);
			}else if(topicBean.getTopicType().equals("lookMath")){
				tvList.get(0).setText(answerString);
			}
			// Storing the text in the first option means anyone reading topicBean sees the edited
			// answer; the option list must be non-empty here too.
			topicBean.getTopicOptionList().get(0).setOptionContent(answerString);
			
		}
	}
}
