/*
 * Sets up one matching question: its numbered heading, the attachment list, and, once it has been
 * submitted, a verdict listing the correct pairs. Drawing and handling the pairs themselves is
 * handed to a MatchViewPresenter built over matchView. Its view parameters are applied only after
 * matchView has been laid out, through a global layout listener that runs once. All of this runs
 * once, from the constructor, after view injection.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cloud.classroom.adapter.DataBaseAttachRecyclerAdapter;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.MatchCorrectBean;
import com.cloud.classroom.presenter.BasePresenter;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

/**
 * 题目详情页面，连线题处理
 * 
 */
public class DoMatchPresenter extends BasePresenter implements View.OnClickListener {
	private Activity activity;
	private DataBaseTopicBean topicBean;

	@ViewInject(R.id.match_title_text)
	private TextView title;
	@ViewInject(R.id.match_view)
	private View matchView;
	@ViewInject(R.id.match_right_text)
	private TextView answer;
	@ViewInject(R.id.title_attachment_recyclerview)
	private RecyclerView attachRecyclerView;

	/**
	 * A value of 1 hides the verdict text; any other value shows it. The value is also passed to
	 * MatchViewPresenter.
	 */
	private int doState = -1;
	private int position = 0;
	/**
	 * Passed to MatchViewPresenter during construction. Because initViewListener runs from the
	 * constructor, the value passed is always this initial true.
	 */
	public boolean showStudentAnswer = true;

	private OnDoEvaluatingAttachListener listener;
	private MatchViewPresenter matchViewPresenter;

	public DoMatchPresenter(Activity activity, View rootView, DataBaseTopicBean topicBean, int doState, int position,
			OnDoEvaluatingAttachListener listener) {
		super(activity);
		// Injection comes first because initViewListener uses the annotated views.
		ViewUtils.inject(this, rootView);
		this.activity = activity;
		this.doState = doState;
		this.topicBean = topicBean;
		this.position = position;
		this.listener = listener;
		initViewListener();
	}

	private void initViewListener() {
		String mTitle = CommonUtils.nullToString(topicBean.getTitle());
		String mTopic = "";
		// The topic text is used when it is non-empty, with the content text as a fallback.
		if (topicBean.getTopic() != null && !TextUtils.isEmpty(topicBean.getTopic())) {
			mTopic = CommonUtils.nullToString(topicBean.getTopic());
		} else {
			mTopic = CommonUtils.nullToString(topicBean.getContent());
		}

		// With no title, the heading is the number and the topic. Otherwise the title and topic go
		// on two lines; for example, position 2 gives "3.Title" followed by the topic on the next
		// line.
		if (TextUtils.isEmpty(mTitle)) {
			title.setText((position + 1) + "." + mTopic);// 连线题本题没有标题
		} else {
			title.setText((position + 1) + "." + mTitle + "\n" + mTopic);
		}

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

		// The topic and student-answer flag are handed over before the layout callback below can
		// call setMatchViewParams.
		matchViewPresenter = new MatchViewPresenter(activity, matchView, doState, listener);
		matchViewPresenter.setTopicBean(topicBean);
		matchViewPresenter.setShowStudentAnswer(showStudentAnswer);

		/*
		 * 等待页面绘制完成,LayoutParams为0时设置连线按钮的lp以及连线工具的lp，不然lp设置为0，影响界面显示
		 */
		ViewTreeObserver vto = matchView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself before anything else, so setMatchViewParams runs
				// only on the first layout pass.
				matchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				matchViewPresenter.setMatchViewParams();
			}
		});

		if (doState == 1) {
			answer.setVisibility(View.GONE);
		} else {
			answer.setVisibility(View.VISIBLE);

			SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
			// Concatenating with "" compares the option state as text, so -1 matches whatever its
			// type is, and a null does not.
			if ("-1".equals("" + topicBean.getOptionState())) {
				choiceBuilder.append("回答错误\n\n正确答案：\n");

				StringBuilder correctPairs = new StringBuilder("");
				for (int i = 0; i < topicBean.getMatchCorrectBeanList().size(); i++) {
					MatchCorrectBean matchCorrectBean = topicBean.getMatchCorrectBeanList().get(i);
					// Pairs missing either side are left out. Each listed pair is shown as "source
					// → target", one per line, with no newline before the first.
					if (matchCorrectBean.getSource() != null && !TextUtils.isEmpty(matchCorrectBean.getSource())
							&& matchCorrectBean.getTarget() != null && !TextUtils.isEmpty(matchCorrectBean.getTarget())) {
						if (correctPairs.length() == 0) {
							correctPairs.append(matchCorrectBean.getSource() + " → " + matchCorrectBean.getTarget());
						} else {
							correctPairs.append("\n" + matchCorrectBean.getSource() + " → " + matchCorrectBean.getTarget());
						}
					}
				}
				choiceBuilder.append(correctPairs);
				// The span colors only the four-character verdict heading, not the listed pairs.
				choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#eb6100")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				choiceBuilder.append("回答正确\n");
				choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			answer.setText(choiceBuilder);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.match_title_text:

			break;
		}
	}

}
