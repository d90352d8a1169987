/*
 * Runs one objective or arithmetic homework task, either to answer it or to review it read-only.
 * The flow is a chain of calls. Intent extras supply the task and student ids, and initView starts
 * the task query. Its callback keeps the first task and its items and asks for the student's
 * record. The record callback sets canDoTopic from the record status, sets up the title bar and
 * result header, and places the matching fragment. Submitting runs from the title-bar button: the
 * answers are checked, the user confirms in a dialog, and the commit's callback sets RESULT_OK and
 * finishes. topicBeanList is the one list shared by both fragments, the wrong-answer filter and
 * the toggle.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitStudentHomeWrok;
import com.cloud.classroom.entry.GetHomeWorkDetail;
import com.cloud.classroom.entry.GetPublishHomeWorkTask;
import com.cloud.classroom.homework.fragments.DoArithMeticHomeWorkFragment;
import com.cloud.classroom.homework.fragments.DoObjectiveHomeWorkFragment;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题
 *
 */
public class HomeWorkDoObjectiveActivity extends BaseActivity implements
		GetPublishHomeWorkTask.GetPublishTaskListener, GetHomeWorkDetail.GetHomeWorkDetailListener,
		CommitStudentHomeWrok.CommitStudentHomeWrokListener, View.OnClickListener {
	public static final int ActivityResultCode = 33;
	/**
	 * Set true only when the record status is "0". It decides whether the fragment accepts answers
	 * and whether the result header is hidden.
	 */
	private boolean canDoTopic = false;
	private String taskId = "";
	private String studentId = "";
	private GetPublishHomeWorkTask getPublishHomeWorkTask;
	private GetHomeWorkDetail getHomeWorkDetail;
	private CommitStudentHomeWrok commitStudentHomeWrok;
	private DoObjectiveHomeWorkFragment doObjectiveHomeWorkFragment;
	private DoArithMeticHomeWorkFragment doArithMeticHomeWorkFragment;
	/**
	 * Filled by praseTopicList only once every answer is non-empty, then serialized to JSON as the
	 * submitted items.
	 */
	private ArrayList<TopicBean.TopicResult> topicResultList = new ArrayList<TopicBean.TopicResult>();
	private ArrayList<TopicBean> topicBeanList = new ArrayList<TopicBean>();
	/**
	 * Holds the wrongly answered topics picked out of topicBeanList when the record is read-only.
	 * The toggle shows it in place of the full list.
	 */
	private ArrayList<TopicBean> wrongTopicBeanList = new ArrayList<TopicBean>();
	private HomeWorkDetailBean homeWorkDetailBean;
	/**
	 * Set when a commit request starts and cleared in its callback, so a second submit is refused
	 * while one is pending.
	 */
	private boolean isUpload = false;
	/**
	 * Set only after a successful submit. Both back paths report RESULT_OK only when it is set.
	 */
	private boolean hasWebOperate = false;
	private PublishTaskBean publishTaskBean;
	private UserModule userModule;
	@ViewInject(R.id.check_objective_view)
	private RelativeLayout checkObjectiveView;
	@ViewInject(R.id.select_wrong_objective)
	private TextView selectWrongObjective;
	@ViewInject(R.id.objective_title)
	private TextView objectiveTitle;
	@ViewInject(R.id.homework_accuracy_number)
	private TextView accuracyNumber;
	/**
	 * Tells which list the fragment shows, the full list or the wrong-answer list. The toggle
	 * button flips it.
	 */
	private boolean selectWrong = false;
	/**
	 * Stays -1 unless an extra supplies it. Any value other than the two HomeWorkConfig types
	 * leaves the title unset and no fragment placed.
	 */
	private int taskType = -1;
	/**
	 * Only the value 1 is read. It makes the read-only header show the task title.
	 */
	private int entryChannel = 0;
	private StudentHomeWorkInfo mStudentHomeWorkInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire_layout);
		// Extras are read first because initView uses taskType for the title and starts the query
		// with taskId and studentId.
		getBundleExtras();
		// Injection has to follow setContentView so the annotated views resolve in the inflated
		// layout. It must also come before initView, which sets a listener on one of them.
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * Accepts three entry forms. With none of their keys present, taskId stays "" and taskType stays -1.
	 */
	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null
				&& bundle.containsKey("HomeWorkDetailThreeTypeBean")) {
			HomeWorkDetailThreeTypeBean homeWorkDetailBean = (HomeWorkDetailThreeTypeBean) bundle
					.getSerializable("HomeWorkDetailThreeTypeBean");
			// With a detail bean, EntryChannel is read only for this entry form.
			taskId = homeWorkDetailBean.getTaskId();
			studentId = homeWorkDetailBean.getStudentId();
			taskType = homeWorkDetailBean.getTaskType();
			if (bundle != null
					&& bundle.containsKey("EntryChannel")) {
				entryChannel = bundle.getInt("EntryChannel");
			}
		} else if (bundle != null
				&& bundle.containsKey("PublishTaskThreeTypeBean")) {
			PublishTaskThreeTypeBean publishTaskBean = (PublishTaskThreeTypeBean) bundle
					.getSerializable("PublishTaskThreeTypeBean");
			taskId = publishTaskBean.getTaskId();
			studentId = publishTaskBean.getStudentId();
			taskType = publishTaskBean.getTaskType();
			// A supplied student info overrides the student id taken from the task bean.
			if (bundle.containsKey("StudentHomeWorkInfo")) {
				mStudentHomeWorkInfo = (StudentHomeWorkInfo) bundle
						.getSerializable("StudentHomeWorkInfo");
				studentId = mStudentHomeWorkInfo.getUserId();
			}
		} else if (bundle != null && bundle.containsKey("PublishTaskBean")) {
			// the class check of older homework (TeacherCheckClassHomeWorkFrament) opens a student's work
			PublishTaskBean publishTaskBean = (PublishTaskBean) bundle.getSerializable("PublishTaskBean");
			// For this form the student id comes only from the student info.
			taskId = publishTaskBean.getTaskId();
			taskType = publishTaskBean.getTaskType();
			mStudentHomeWorkInfo = (StudentHomeWorkInfo) bundle.getSerializable("StudentHomeWorkInfo");
			studentId = mStudentHomeWorkInfo.getUserId();
		}
	}

	private void initView() {
		this.initTitleBar();
		this.setTitleBarBackground("#ffffff");
		if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
			setTitle("客观题");
		} else if (taskType == HomeWorkConfig.HOMEWORK_ARITHMETIC) {
			setTitle("口算题");
		}
		setTitleLeftWithArrowBack("返回");
		setTitleLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same result rule as the hardware back key in onKeyDown.
				if (hasWebOperate) {
					HomeWorkDoObjectiveActivity.this.setResult(RESULT_OK);
				}
				finish();
			}
		});
		selectWrongObjective.setOnClickListener(this);
		userModule = this.getUserModule();
		// Starts the load chain: the task query, then the record query, then the fragment.
		getPublishTaskDetail();
	}

	public void getPublishTaskDetail() {
		this.showProgressDialog(this, "正在查询题目，请稍后...");
		if (getPublishHomeWorkTask == null) {
			getPublishHomeWorkTask = new GetPublishHomeWorkTask(this, this);
		}
		// An empty student id falls back to the logged-in user, for example a student who opens
		// their own task.
		if (TextUtils.isEmpty(studentId)) {
			userModule = this.getUserModule();
			studentId = userModule.getUserId();
		}

		getPublishHomeWorkTask.getPublishTaskDetail(taskId, studentId, "");
	}

	/**
	 * Converts the topics of whichever fragment exists, checking the objective one first. Each
	 * fragment type has its own conversion. With no fragment placed yet it returns an empty list,
	 * which praseTopicList reports as nothing answered.
	 */
	public ArrayList<TopicBean.TopicResult> getTopicResultList() {
		ArrayList<TopicBean.TopicResult> list = new ArrayList<TopicBean.TopicResult>();
		if (null != doObjectiveHomeWorkFragment) {
			List<TopicBean> topicBeanList = doObjectiveHomeWorkFragment
					.getTopicBeanList();
			for (TopicBean topic : topicBeanList) {
				list.add(topic.toHomeTopicResult());
			}
		} else if (null != doArithMeticHomeWorkFragment) {
			List<TopicBean> topicBeanList = doArithMeticHomeWorkFragment
					.getTopicBeanList();
			for (TopicBean topic : topicBeanList) {
				list.add(topic.toArithMeticHomeTopicResult());
			}
		} else {
			list = new ArrayList<TopicBean.TopicResult>();
		}
		return list;
	}

	@Override
	public void onGetPublishTaskFinish(String code, String message,
			List<PublishTaskBean> taskList) {
		this.dismissProgressDialog();
		// Code "0" means success. Only the first task is used, and an empty list just dismisses
		// the dialog.
		if (code.equals("0")) {
			if (taskList != null && taskList.size() > 0) {
				publishTaskBean = taskList.get(0);
				// The server's item list becomes the shared list later given to the fragment and
				// the wrong-answer filter.
				topicBeanList = publishTaskBean.getItemList();
				getHomeWorkDetail();
			}
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}

	private void getHomeWorkDetail() {
		// 获取作业详情
		if (null == publishTaskBean) {
			return;
		}
		if (getHomeWorkDetail == null) {
			getHomeWorkDetail = new GetHomeWorkDetail(this, this);
		}
		this.showProgressDialog(this,
				"正在加载客观题详情...");
		UserModule mUserModule = this.getUserModule();
		// The role sent matches the logged-in user type. For a teacher the request is the same
		// whatever the entryChannel.
		if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
			getHomeWorkDetail.getHomeWorkDetail(studentId, "", "",
					publishTaskBean.getTaskId(),
					UserBeanFactory.Student);
		} else if (mUserModule.getUserType()
				.equals(UserBeanFactory.Parent)) {
			getHomeWorkDetail.getHomeWorkDetail(studentId, "", "",
					publishTaskBean.getTaskId(),
					UserBeanFactory.Parent);
		} else if (mUserModule.getUserType()
				.equals(UserBeanFactory.Teacher)) {
			if(entryChannel==1){
				getHomeWorkDetail.getHomeWorkDetail(studentId, "", "",
						publishTaskBean.getTaskId(),
						UserBeanFactory.Teacher);
			}
			else{
				getHomeWorkDetail.getHomeWorkDetail(studentId, "", "",
						publishTaskBean.getTaskId(),
						UserBeanFactory.Teacher);
			}
			
		}
	}

	@Override
	public void onFinish(String code, String message,
			HomeWorkDetailBean homeWorkDetailBean) {
		this.dismissProgressDialog();
		if (code.equals("0")) {
			if (null != homeWorkDetailBean) {
				if (null != publishTaskBean) {
					// Copies the source and catalog fields from the task onto the record. Sharing
					// and submitting then read them from the record.
					homeWorkDetailBean.setSourceId(publishTaskBean
							.getSourceId());
					homeWorkDetailBean.setSourceName(publishTaskBean
							.getSourceName());
					homeWorkDetailBean.setCatalogId(publishTaskBean
							.getCatalogId());
					homeWorkDetailBean.setChapter(publishTaskBean.getChapter());
					homeWorkDetailBean.setCatalogTitle(publishTaskBean
							.getCatalogTitle());
				}
				// Status "0" makes the task answerable with a "完成" button. Status "3" makes it
				// read-only with a share icon and attaches the topics to the record for sharing.
				// Any other status leaves canDoTopic false and sets no right-hand button text.
				if (homeWorkDetailBean.getStatus().equals("0")) {
					// 待完成
					canDoTopic = true;
					setTitleRightText("完成");
				} else if (homeWorkDetailBean.getStatus().equals("3")) {
					// 已完成
					canDoTopic = false;
					setTitleRightImage(R.drawable.product_circle_share);
					if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
						homeWorkDetailBean.setItemList(topicBeanList);
					} else if (taskType == HomeWorkConfig.HOMEWORK_ARITHMETIC) {
						homeWorkDetailBean.setArithMeticItemList(topicBeanList);
					}
				}
				this.homeWorkDetailBean = homeWorkDetailBean;
				// Must follow the assignment above because the button setup reads
				// homeWorkDetailBean.
				initTitleBarRightButton();
				if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
					initDoObjectiveHomeWorkFragment();
				} else if (taskType == HomeWorkConfig.HOMEWORK_ARITHMETIC) {
					initDoArithMeticHomeWorkFragment();
				}

			}
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}

	private void initTitleBarRightButton() {
		setTitleRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeat taps are ignored so one tap cannot submit or share twice.
				if (CommonUtils.isFastDoubleClick())
					return;
				if (null == homeWorkDetailBean) {
					return;
				}
				// Status "0" or "2" leads to submitting and "3" to sharing. Any other status does
				// nothing.
				if (homeWorkDetailBean.getStatus().equals("0")
						|| homeWorkDetailBean.getStatus().equals("2")) {
					// 未完成
					onDoHomeWork();
				} else if (homeWorkDetailBean.getStatus().equals("3")) {
					// 已完成
					// 分享
					Bundle bundle = new Bundle();
					bundle.putSerializable("HomeWorkDetailBean",
							homeWorkDetailBean);
					openActivity(ShareInnerActivity.class, bundle);
				}
			}
		});

		// The result header shows only in read-only mode. Its title is the task title for
		// entryChannel 1, the student's name for a teacher, and otherwise the task title.
		if (canDoTopic) {
			checkObjectiveView.setVisibility(View.GONE);
		} else {
			checkObjectiveView.setVisibility(View.VISIBLE);
			if (entryChannel == 1) {
				objectiveTitle.setText(homeWorkDetailBean.getTitle());
			} else if (userModule.getUserType().equals(UserBeanFactory.Teacher)) {
				objectiveTitle.setText(mStudentHomeWorkInfo.getUserName());
			} else {
				objectiveTitle.setText(homeWorkDetailBean.getTitle());
			}
			selectWrongObjective.setText("查看错题");
			// An empty score shows "0%". Otherwise the server's string is shown unchanged.
			if (TextUtils.isEmpty(homeWorkDetailBean.getScore())) {
				accuracyNumber.setText("0%");
			} else {
				accuracyNumber.setText(homeWorkDetailBean.getScore());
			}
			getWrongTopicBeanList();
		}
	}

	private void getWrongTopicBeanList() {
		if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
			if (null == topicBeanList || topicBeanList.size() == 0) {
				return;
			}
			for (TopicBean topicBean : topicBeanList) {
				// For objective tasks an optionState of 0 marks the answer as wrong.
				if (topicBean.getOptionState() == 0) {
					wrongTopicBeanList.add(topicBean);
				}
			}
		} else if (taskType == HomeWorkConfig.HOMEWORK_ARITHMETIC) {
			if (null == topicBeanList || topicBeanList.size() == 0) {
				return;
			}
			for (TopicBean topicBean : topicBeanList) {
				// An arithmetic answer is wrong when its text differs from the number in text
				// form. For example, selectionIds "12" against selectionNumber 12 counts as right,
				// while "" against 12 counts as wrong.
				if (!topicBean.getSelectionIds().equals(
						"" + topicBean.getSelectionNumber())) {
					wrongTopicBeanList.add(topicBean);
				}
			}
		}

	}

	private void initDoObjectiveHomeWorkFragment() {
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		doObjectiveHomeWorkFragment = DoObjectiveHomeWorkFragment
				.newInstance(topicBeanList, canDoTopic);
		// Both fragment types use the same container, so placing one replaces the other. The
		// commit allows state loss because it runs from a network callback that may arrive after
		// state is saved.
		ft.replace(R.id.do_objective_fragment, doObjectiveHomeWorkFragment);
		ft.commitAllowingStateLoss();
	}

	private void initDoArithMeticHomeWorkFragment() {
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		doArithMeticHomeWorkFragment = DoArithMeticHomeWorkFragment
				.newInstance(topicBeanList, canDoTopic);
		ft.replace(R.id.do_objective_fragment, doArithMeticHomeWorkFragment);
		ft.commitAllowingStateLoss();
	}

	protected void onDoHomeWork() {
		// Refuses a new submission while the previous commit is still pending.
		if (isUpload) {
			CommonUtils.showShortToast(this,
					"正在提交作业请稍后");
			return;
		}
		boolean praseState = praseTopicList();
		if (praseState) {
			Gson gson = new Gson();
			// The items are the JSON form of the validated topic results.
			String items = gson.toJson(topicResultList);
			UserModule mUserModule = this.getUserModule();
			String content = "";
			// An objective submission always sends empty content, score -1 and no attachment.
			int score = -1;
			String sAttachUrl = "";
			String classId = mUserModule.getClassId();
			String userId = mUserModule.getUserId();
			String recordId = "";
			String sourceId;
			String disciplineCode;
			// Source and discipline come from the record when there is one, and otherwise from the
			// task.
			if (null != homeWorkDetailBean) {
				recordId = homeWorkDetailBean.getRecordId();
				sourceId = homeWorkDetailBean.getSourceId();
				disciplineCode = homeWorkDetailBean.getDisciplineCode();
			} else {
				sourceId = publishTaskBean.getSourceId();
				disciplineCode = publishTaskBean.getDisciplineCode();
			}
			int homeworkType = homeWorkDetailBean.getTaskType();
			// This local String hides the int field of the same name. It holds the HomeWorkConfig
			// string form of the record's task type.
			String taskType = HomeWorkConfig.getHomeWorkType(homeworkType);
			String grade = mUserModule.getGrade();
			String userName = mUserModule.getUserName();
			showHomeWorkConfirmDialog(classId, userId, sourceId, disciplineCode,
					grade, userName, content, recordId, sAttachUrl, "0", score,
					items, taskType);
		}
	}

	/**
	 * Returns true only if at least one topic exists and every topic has an answer. Only then is
	 * topicResultList replaced. Each failing case shows its own toast.
	 */
	protected boolean praseTopicList() {
		ArrayList<TopicBean.TopicResult> mTopicResultList = getTopicResultList();
		boolean state = false;
		if (mTopicResultList.size() == 0) {
			CommonUtils.showShortToast(this, "您还没有答题");
		} else {
			boolean hasEmpty = checkTopicRsult(mTopicResultList);
			if (hasEmpty) {
				CommonUtils.showShortToast(this,
						"您的题目还没做完");
			} else {
				topicResultList = mTopicResultList;
				state = true;
			}
		}
		return state;
	}

	/**
	 * 验证是否有未作答的题目
	 */
	public boolean checkTopicRsult(ArrayList<TopicBean.TopicResult> mTopicResultList) {
		boolean hasEmpty = false;
		// The loop keeps going after the first empty answer, but the result is the same as an
		// early exit.
		for (TopicBean.TopicResult topicResult : mTopicResultList) {
			if (TextUtils.isEmpty(topicResult.getSelectionIds())) {
				hasEmpty = true;
			}
		}
		return hasEmpty;
	}

	public void showHomeWorkConfirmDialog(final String classId,
			final String userId, final String sourceId,
			final String disciplineCode, final String grade,
			final String userName, final String content,
			final String recordId, final String sAttachUrl,
			final String isDraft, final int score, final String items,
			final String taskType) {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("提示");
		dialog.setMsg("是否交作业(交作业成功后内容将无法变更)?");
		dialog.setShowOkButtonText("确定");
		dialog.setCancle_text("取消");
		// On confirm the captured values go on to postHomeWork. On cancel the dialog only closes.
		dialog.setListener(new CommonDialog.OnCommonDialog() {

			@Override
			public void OnClick(boolean isOk, CommonDialog dialog) {
				dialog.dismiss();
				if (isOk) {
					postHomeWork(classId, userId, sourceId, disciplineCode,
							grade, userName, content, recordId, sAttachUrl,
							isDraft, score, items, taskType);
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void postHomeWork(String classId, String userId, String sourceId,
			String disciplineCode, String grade, String userName,
			String content, String recordId, String sAttachUrl, String isDraft,
			int score, String items, String taskType) {
		if (commitStudentHomeWrok == null) {
			commitStudentHomeWrok = new CommitStudentHomeWrok(this, this);
		}
		// Marked before the request. The commit callback clears it whatever the outcome.
		isUpload = true;
		String version = "0";
		// The task id comes from publishTaskBean. The score travels as the string "-1" for an
		// objective submission.
		commitStudentHomeWrok.commitStudentHomeWrok(classId, userId, sourceId,
				disciplineCode, grade, userName, publishTaskBean.getTaskId(),
				content, recordId, sAttachUrl, isDraft, "" + score, items,
				taskType, version, "0");
	}

	@Override
	public void onFinish(String code, String message, String isDraft,
			String recordId) {
		// Cleared on failure as well, so a failed submission can be sent again.
		isUpload = false;
		this.dismissProgressDialog();
		if (code.equals("0")) {
			// Asks for the record again, then returns RESULT_OK and finishes right away.
			getHomeWorkDetail(); // 提交后再查一次详情
			hasWebOperate = true;
			CommonUtils.showShortToast(this, "作业提交成功");
			if (hasWebOperate) {
				this.setResult(RESULT_OK);
			}
			finish();
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		// The back key is consumed here so the result is set before finishing. Other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasWebOperate) {
				this.setResult(RESULT_OK);
			}
			finish();
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {
		// Each pending request is cancelled and its reference dropped. The next use creates a
		// fresh one lazily.
		if (getPublishHomeWorkTask != null) {
			getPublishHomeWorkTask.cancelEntry();
			getPublishHomeWorkTask = null;
		}
		if (getHomeWorkDetail != null) {
			getHomeWorkDetail.cancelEntry();
			getHomeWorkDetail = null;
		}
		if (commitStudentHomeWrok != null) {
			commitStudentHomeWrok.cancelEntry();
			commitStudentHomeWrok = null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_wrong_objective:
			// Switches the fragment between the full list and the wrong-answer list. The label
			// names the list the next tap will show.
			if (selectWrong) {
				selectWrong = false;
				selectWrongObjective.setText("选择错题");
				if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
					doObjectiveHomeWorkFragment.setTopicBeanList(topicBeanList);
				} else if (taskType == HomeWorkConfig.HOMEWORK_ARITHMETIC) {
					doArithMeticHomeWorkFragment
							.setTopicBeanList(topicBeanList);
				}
			} else {
				selectWrong = true;
				selectWrongObjective.setText("选择全部");
				if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
					doObjectiveHomeWorkFragment
							.setTopicBeanList(wrongTopicBeanList);
				} else if (taskType == HomeWorkConfig.HOMEWORK_ARITHMETIC) {
					doArithMeticHomeWorkFragment
							.setTopicBeanList(wrongTopicBeanList);
				}
			}
			break;
		}
	}

}
