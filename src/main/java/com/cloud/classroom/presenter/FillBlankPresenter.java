/*
 * Renders a fill-in-the-blank question into a LineBreakLayout. Every character of the topic's
 * content becomes its own single-character TextView, and each "$$" pair becomes an empty centred
 * EditText for the answer. All views are built once in the constructor, using the base class's
 * Activity as their context.
 */
package com.cloud.classroom.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.ui.LineBreakLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

/**
 * 填空
 * (由linebreaklayout作为容器，以"$$"为标识符，将字符串拆分为逐个文字和输入框.)
 */
public class FillBlankPresenter extends BasePresenter implements
		View.OnClickListener {

	@ViewInject(R.id.right_topic_info)
	private TextView rightTopicInfo;
	@ViewInject(R.id.topic_mode)
	private TextView topicMode;
	@ViewInject(R.id.topic)
	private TextView topic;
	@ViewInject(R.id.topic_result)
	private TextView topicResult;
	
	@ViewInject(R.id.content_view)
	private LineBreakLayout questionView;
	
	/**
	 * Holds the raw content of the last rendered topic, including its "$$" markers.
	 */
	private String question = "";

	private int isDoState;
	private TopicBean mTopicBean;

	public FillBlankPresenter(Activity activity, View rootView, int isDoState,
			TopicBean topicBean) {
		super(activity);
		// Injection must happen before setTopicData, which adds child views to questionView.
		ViewUtils.inject(this, rootView);
		this.mTopicBean = topicBean;
		this.isDoState = isDoState;
		initViewListener(rootView);
	}

	private void initViewListener(View rootView) {
		setTopicData(mTopicBean);
	}

	// "$$"为标识符，替换掉文字中的标识符
	private void setTopicData(TopicBean topicBean) {

		question = topicBean.getContent();
		// Null or empty content adds no views, leaving the container empty.
		if (TextUtils.isEmpty(question)) {
			return;
		}
		for (int i = 0; i < question.length(); i++) {
			char item = question.charAt(i);
			// A "$" that is last, or not followed by another "$", yields no view, e.g. "a$$b"
			// gives a, input, b while "a$b" gives just a, b.
			if (item == '$') {
				if (i != question.length() - 1) {
					char nextItem = question.charAt(i + 1);
					if (nextItem == '$') {
						EditText et = new EditText(activity);
						// Sizes are raw pixels, so each blank is 50 px high and at least 200 px
						// wide regardless of screen density.
						et.setHeight(50);
						et.setMinWidth(200);
						et.setGravity(Gravity.CENTER);
						questionView.addView(et);
						// Skips the second "$" so the pair produces one input, not two.
						i++;
					}
				}

			} else {
				TextView tv = new TextView(activity);
				tv.setHeight(50);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setText(String.valueOf(item));
				questionView.addView(tv);
			}
		}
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
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}

	}

}
