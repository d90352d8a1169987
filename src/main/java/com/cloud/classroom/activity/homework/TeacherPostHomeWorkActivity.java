/*
 * Runs the teacher's homework publishing screen. A PostHomeWorkFragment in the base container
 * holds the form: subject, recipients, book and chapter, title, content, questions and
 * attachments. postHomeWork validates that form and hands it to PublishHomeWork, whose onFinish
 * callback reports the outcome and closes the screen with RESULT_OK on success. Questions are
 * edited in an arithmetic or objective fragment shown in a second container while the base one is
 * hidden, and backPostHomeWorkFragment swaps back. The launching extras decide between a new task,
 * an edit of an existing task and a forward. The postHomeWorking flag blocks a second submit until
 * onFinish arrives.
 */
package com.cloud.classroom.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AppBookBean;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.PublishHomeWork;
import com.cloud.classroom.homework.fragments.NewArithmeticHomeWorkFragment;
import com.cloud.classroom.homework.fragments.NewObjectiveHomeWorkFragment;
import com.cloud.classroom.homework.fragments.PostHomeWorkFragment;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherPostHomeWorkActivity extends BaseActivity implements PostHomeWorkFragment.OnPostHomeWorkListener,PublishHomeWork.PublishHomeWorkListener{
	
	/**
	 * baseLayout and objectiveLayout are toggled as a pair, so only one of the two containers is
	 * visible at a time.
	 */
	private FrameLayout baseLayout;//《发布作业》界面
	private FrameLayout objectiveLayout;//客观题界面
	// 作业类型
	private int homeWorkType = -1;
	// 是否正在提交
	private boolean postHomeWorking = false;
	//任务id
	private String taskId = "";
	//是否有修改或者操作
	private boolean hasWebOperate = false;
	//是否转发
	private boolean isPostAgain = false;
	
	/**
	 * Every value that postHomeWork sends is read from this fragment when the submit happens.
	 */
	private PostHomeWorkFragment mPostHomeWorkFragment;
	private NewObjectiveHomeWorkFragment newObjectiveHomeWorkFragment;
	private NewArithmeticHomeWorkFragment newArithmeticHomeWorkFragment;

	/**
	 * Created on the first submit and reused for later ones.
	 */
	private PublishHomeWork mPublishHomeWork;
	/**
	 * Set only when the screen is launched with a PublishTaskThreeTypeBean extra and no
	 * HomeWorkType extra; otherwise it stays null and the form starts empty.
	 */
	private PublishTaskThreeTypeBean mPublishTaskBean;
	//跳转请求码
	public final static int ActivityResultCode = 29;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_home_work);
		getBundleExtras();
		initView();
	}

	/**
	 * A HomeWorkType extra takes precedence, and in that case any bean in the extras is ignored.
	 * IsPostAgain is read independently of both: for a bean with task id "T1" plus IsPostAgain
	 * true, taskId ends up "", so the server creates a new task instead of changing T1.
	 */
	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("HomeWorkType")) {
			this.homeWorkType = bundle.getInt("HomeWorkType");
		}else if(bundle != null && bundle.containsKey("PublishTaskThreeTypeBean")){
			// When the key is present, the bean is assumed to be non-null because getTaskId is
			// called on it directly.
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
			this.taskId = mPublishTaskBean.getTaskId();
			this.homeWorkType = mPublishTaskBean.getTaskType();
		}
		if(bundle != null && bundle.containsKey("IsPostAgain")) {//转发
			isPostAgain = bundle.getBoolean("IsPostAgain", false);
			if(isPostAgain) {//转发的作业，taskid设为空
				this.taskId = "";
			}
		}
	}
	
	private void initView() {
		baseLayout = (FrameLayout) findViewById(R.id.homework_base_container);
		objectiveLayout = (FrameLayout) findViewById(R.id.homework_objective_container);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// After the activity is recreated, the FragmentManager may already hold the form fragment.
		// In that case only this activity is re-registered as its listener, so a second copy is
		// not added.
		mPostHomeWorkFragment = (PostHomeWorkFragment) getSupportFragmentManager().findFragmentById(R.id.homework_base_container);
		if(mPostHomeWorkFragment == null){
			mPostHomeWorkFragment = PostHomeWorkFragment.newInstance(mPublishTaskBean,homeWorkType);
			mPostHomeWorkFragment.setOnPostHomeWorkListener(this);
			ft.add(R.id.homework_base_container, mPostHomeWorkFragment);
		}else {
			mPostHomeWorkFragment.setOnPostHomeWorkListener(this);
		}
		// The transaction is committed even when nothing was added to it.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 提交作业 ； isDraft : [是否草稿0:否，1:是]
	 */
	public void postHomeWork(String isDraft){
		// postHomeWorking is set just before the request and cleared only in onFinish, so taps
		// made while a request is running only show a toast.
		if(postHomeWorking){
			CommonUtils.showShortToast(this, "正在发送中，请稍后...");
			return ;
		}
		String disciplineCode = "";
		String grade = "";
		String userIds = "";
		String classIds = "";
		String groupIds = "";
		AppBookBean mAppBookBean;
		BookChapterBean mBookChapterBean;
		// Validation runs in a fixed order and stops at the first failure: subject, students, book
		// and chapter for type 3, title, questions for types 2 and 4, then attachments. Only
		// userIds is required; classIds and groupIds may be empty.
		final TeacherClassInfoBean mTeacherDisciplineBean = mPostHomeWorkFragment.getTeacherDisciplineBean();
		if(mTeacherDisciplineBean == null){
			CommonUtils.showShortToast(this, "您还没有选择学科");
			return ;
		}else {
			disciplineCode = mTeacherDisciplineBean.getDisciplineCode();
			grade = mTeacherDisciplineBean.getGrade();
			userIds = mPostHomeWorkFragment.getReceieveStudentIds();
			classIds = mPostHomeWorkFragment.getReceieveStudentClassIds();
			groupIds = mPostHomeWorkFragment.getReceieveStudentGroupIds();
			mAppBookBean = mPostHomeWorkFragment.getAppBookBean();
			mBookChapterBean = mPostHomeWorkFragment.getBookChapterBean();
			if(TextUtils.isEmpty(userIds)){
				CommonUtils.showShortToast(this, "您还没有选择学生");
				return ;
			}
		}
		
		String endDate = mPostHomeWorkFragment.getEndDateText();
		String receipt = mPostHomeWorkFragment.getReceipt();//是否申请回执

		String sourceId = "";
		String catalogId = "";
		
		// sourceId and catalogId stay "" when nothing is selected, and they are sent that way for
		// every type except 3.
		if(mAppBookBean != null){
			sourceId = mAppBookBean.getSourceId();
		}
		if(mBookChapterBean != null){
			catalogId = mBookChapterBean.getCatalogId();
		}
		
		if(homeWorkType == 3){
			if(TextUtils.isEmpty(sourceId)){
				CommonUtils.showShortToast(this, "请选择课本");
				return ;
			}
			if(TextUtils.isEmpty(catalogId) ){
				CommonUtils.showShortToast(this, "请选择章节");
				return ;
			}
		}

		final String title = mPostHomeWorkFragment.getTitle();
		// A title made only of spaces is not empty, so it passes this check.
		if(title == null || title.equals("")){
			CommonUtils.showShortToast(this, "请输入标题");
			return ;
		}
		
		String content = mPostHomeWorkFragment.getContent();
		// 类型为2或4时必须要设置题目，不然不让提交
		String items = mPostHomeWorkFragment.getItemIds();  // itemIds：题目列表(如:题目id1,题目id2)
		if((homeWorkType == 2 || homeWorkType == 4) && TextUtils.isEmpty(items)){
			CommonUtils.showShortToast(this, "请添加题目");
			return ;
		}
		
		List<AttachBean> mAttachList = mPostHomeWorkFragment.getAttachList();
		// If any attachment has not finished uploading, a dialog is shown and the submit is
		// dropped. Otherwise attachUrl is built from the uploaded attachments only.
		if(mAttachList.size()>0){
			boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(mAttachList);
			if(hasAttachNotCommit){
				showAttachNotCommitDialog(this);
				return ;
			}
			
		}
		//获取已经上传的attach urls
		String attachUrl = CommonUtils.getAttachCommitUrls(mAttachList);

		// taskId is taken from the bean again on every submit unless the task is a forward, so the
		// value cleared in getBundleExtras stays empty.
		if(mPublishTaskBean != null && !isPostAgain){// 不是转发的作业的话就有taskid
			taskId = mPublishTaskBean.getTaskId();
		}
		// The progress text follows isDraft and taskId. A draft with no task id shows "creating",
		// a draft with task id "T1" shows "updating", and "0" shows "publishing". Any other
		// isDraft value shows no dialog, but the request is still sent.
		if(isDraft.equals("1") && TextUtils.isEmpty(taskId)){
			showProgressDialog(this, "创建中,请稍后...");
		}
		if(isDraft.equals("1") && !TextUtils.isEmpty(taskId)){
			showProgressDialog(this, "更新中,请稍后...");
		}
		if(isDraft.equals("0")){
			showProgressDialog(this, "发布中,请稍后...");
		}
		
		postHomeWorking = true;
		
		if(mPublishHomeWork == null){
			mPublishHomeWork = new PublishHomeWork(this, this);
		}
		UserModule mUserModule = getUserModule();
		// The current user's id fills two of the parameters.
		mPublishHomeWork.publishHomeWork(taskId, mUserModule.getUserId(), grade, 
				title, sourceId, catalogId, content, 
				disciplineCode, userIds, classIds, groupIds, 
				isDraft, attachUrl, items,mUserModule.getUserId(), 
				receipt, endDate,homeWorkType);
	}
	
	/**
	 * Results are not routed by request code: every fragment created so far receives each result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mPostHomeWorkFragment != null){
			mPostHomeWorkFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(newObjectiveHomeWorkFragment != null){
			newObjectiveHomeWorkFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(newArithmeticHomeWorkFragment != null){
			newArithmeticHomeWorkFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		
	}
	
	/**
	 * The single button only dismisses the dialog. postHomeWorking was never set, so the teacher
	 * can submit again after handling the attachments.
	 */
	public void showAttachNotCommitDialog(Context context) {
		showCommitDialog(context, "提示", 
				"您还有附件尚未提交成功，请先处理这些未提交的附件!", "确定", new CommonDialog.OnCommonDialog() {	
					@Override
					public void OnClick(boolean isOk, CommonDialog mCommonDialog) {
						mCommonDialog.dismiss();
					}
				});
	}

	@Override
	public void showArithmeticFragment(ArrayList<DataBaseTopicBean> itemList,
			TeacherClassInfoBean teacherClassInfoBean) {
		// The keyboard is hidden first so it does not stay open over the question editor. The
		// fragment is created on the first call and put into the shared objective container; later
		// calls only pass it the new item list.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		if(newArithmeticHomeWorkFragment == null){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			newArithmeticHomeWorkFragment = NewArithmeticHomeWorkFragment.newInstance(itemList,teacherClassInfoBean);
			newArithmeticHomeWorkFragment.setOnPostHomeWorkListener(this);
			ft.replace(R.id.homework_objective_container, newArithmeticHomeWorkFragment);
			ft.commitAllowingStateLoss();
		}else {
			newArithmeticHomeWorkFragment.setItemList(itemList,teacherClassInfoBean);
		}
		baseLayout.setVisibility(View.GONE);
		objectiveLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showObjectiveFragment(ArrayList<DataBaseTopicBean> itemList,
			TeacherClassInfoBean teacherClassInfoBean) {
		// Mirrors showArithmeticFragment, but creates or updates the objective-question fragment
		// in the same container.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		if(newObjectiveHomeWorkFragment == null){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			newObjectiveHomeWorkFragment = NewObjectiveHomeWorkFragment.newInstance(itemList,teacherClassInfoBean);
			newObjectiveHomeWorkFragment.setOnPostHomeWorkListener(this);
			ft.replace(R.id.homework_objective_container, newObjectiveHomeWorkFragment);
			ft.commitAllowingStateLoss();
		}else {
			newObjectiveHomeWorkFragment.setItemList(itemList,teacherClassInfoBean);
		}
		baseLayout.setVisibility(View.GONE);
		objectiveLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void backPostHomeWorkFragment(boolean hasOperate,List<DataBaseTopicBean> topicBeanList) {
		// The base form is always restored. The question list is pushed into it only when the
		// child fragment reports a change.
		baseLayout.setVisibility(View.VISIBLE);
		objectiveLayout.setVisibility(View.GONE);
		if(hasOperate && mPostHomeWorkFragment != null){
			mPostHomeWorkFragment.setHomeworkQuestionsButton(topicBeanList);
		}
	}
	
	@Override
	public void onFinish(String code, String message, String taskId,String isDraft) {
		// isDraft is normalised from null to "" so the equals checks cannot throw. On success with
		// a value other than "0" or "1", the flag is cleared but the screen stays open.
		isDraft = CommonUtils.nullToString(isDraft);
		dismissProgressDialog();
		if(code.equals("0")){
			hasWebOperate = true;
			postHomeWorking = false;
			if (isDraft.equals("1")) {
				// For a new draft, the id returned by the server is stored before the screen
				// finishes. With a non-empty task id the same result is reported as an update.
				if(TextUtils.isEmpty(this.taskId)){
					this.taskId = taskId;
					CommonUtils.showShortToast(this, "草稿创建成功");
					setResult(RESULT_OK);
					finish();
				}else{
					CommonUtils.showShortToast(this, "更新成功");
					setResult(RESULT_OK);
					finish();
				}
			}else if(isDraft.equals("0")){
				CommonUtils.showShortToast(this, "发布成功");
				setResult(RESULT_OK);
				finish();
			}
		}else {
			// On failure the server's message is shown and the flag is cleared so the teacher can
			// resubmit.
			CommonUtils.showShortToast(this, message);
			postHomeWorking = false;
		}
	}

	/**
	 * Submit requests from the form fragment come through here; isDraft is "1" for a draft and "0"
	 * for a publish.
	 */
	@Override
	public void onPostHomeWork(String isDraft) {
		postHomeWork(isDraft);
	}
}
