/*
 * Hosts a NewTopicFragment that edits one topic in the questionnaire layout's answer container.
 * onCreate reads an id, a topic type and an optional TopicBean from the intent extras and passes
 * all three to a new fragment. A fragment the FragmentManager already restored into that container
 * is reused instead.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.homework.fragments.NewTopicFragment;
import com.melvoza.phone.R;

public class NewTopicActivity extends BaseActivity {

	/**
	 * Defaults of empty id and type -1 are passed to the fragment whenever the launching intent
	 * lacks an "id" extra.
	 */
	private String id = "";
	private int topicType = -1;
	public static final int ActivityResultCode = 31;
	public static final int SurveyTopicType = 1;// 调查
	public static final int HomeWorkTopicType = 2;// 作业
	public NewTopicFragment mNewTopicFragment;
	private FrameLayout questionAnswerFragment;
	private TopicBean topicBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire_layout);
		getBundleExtras();
		questionAnswerFragment = (FrameLayout) findViewById(R.id.question_answer_fragment);
		questionAnswerFragment.setVisibility(View.VISIBLE);
		// After recreation the restored fragment is found here and kept, so no second one is
		// added.
		mNewTopicFragment = (NewTopicFragment) getSupportFragmentManager().findFragmentById(R.id.question_answer_fragment);
		if (mNewTopicFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		mNewTopicFragment = NewTopicFragment.newInstance(id, topicBean, topicType);
		ft.add(R.id.question_answer_fragment, mNewTopicFragment);
		ft.commitAllowingStateLoss();
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// topicType and TopicBean are read only when "id" is present. getInt yields 0 if
			// "topicType" is missing, and topicBean stays null without a "TopicBean" extra.
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
				topicType = bundle.getInt("topicType");
				if (bundle.containsKey("TopicBean")) {
					topicBean = (TopicBean)bundle.getSerializable("TopicBean");
				}
			}
		}
	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onReceiver(Intent intent) {

	}

}
