/*
 * Runs one speech evaluation session for a textbook chapter and decides where its result goes. The
 * launch extras pick the mode. A product resource with a chapter opens reading practice at once,
 * and a book with a chapter opens that chapter directly. A published task instead starts a
 * homework detail request, and its callback supplies the chapter. The chapter goes to a single
 * evaluation fragment that records and scores sentences. The share or finish button checks those
 * scores and opens the result screen, whose answer is either submitted as homework through the
 * commit task or passed back to the caller.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AppBookBean;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.SpeechValuationBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitStudentHomeWrok;
import com.cloud.classroom.entry.GetHomeWorkThreeTypeDetail;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.sharedpreferences.HomeworkEvaluationCachePreferences;
import com.cloud.classroom.speechevalution.fragments.IflytekSpeechEvaluationFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Speech evaluation screen with two modes set by editState: 0 is reading practice (share button
 * shown), 1 is answering homework (finish button shown, result is submitted, or handed back to
 * the homework screen that opened it with book and chapter).
 */
public class IflytekSpeechActivity extends BaseActivity implements
		View.OnClickListener, GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener,GetHomeWorkThreeTypeDetail.GetHomeWorkDetailListener,
		CommitStudentHomeWrok.CommitStudentHomeWrokListener {
	public static final int ActivityResultCode = 31;
	private ProductResourceBean mProductResourceBean;
	private AppBookBean mAppBookBean = null;
	private BookChapterBean mBookChapterBean = null;
	private GetPublishHomeWorkThreeTypeTask mGetPublishHomeWorkTask;
	private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;
	private String productId = "";
	private String catalogId = "";
	/**
	 * Stays -1 when the extras hold none of the three expected keys, and initView then leaves both
	 * buttons as the layout defines them.
	 */
	private int editState = -1;// 0:阅读；1：解答
	private ImageView speecheState;
	/**
	 * Whether the fragment shows Chinese text; starts true and flips on each tap of speecheState.
	 */
	private boolean showChineseState = true;
	private Button finishButton;
	private ImageView productShare;
	private String title = "";
	private PublishTaskThreeTypeBean publishTaskBean;
	private CommitStudentHomeWrok mCommitStudentHomeWrok;
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
	/**
	 * Set while a commit request is in flight and cleared in the commit callback, so a second
	 * finish during upload only shows a toast.
	 */
	private boolean isUpload = false;
	private GetHomeWorkThreeTypeDetail mGetHomeWorkDetail;
	/**
	 * Copied from the published task in getBundleExtras; taskType is later sent with
	 * getPublishTaskDetail.
	 */
	private int version=-1;
	private int taskType=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iflytek_speech);
		getBundleExtras();
		initTitleBar();
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving while the fragment records is refused with a toast; the same check
				// guards the back key and the ranking button.
				if(iflytekSpeechEvaluationFragment!=null){
					boolean isrecording=iflytekSpeechEvaluationFragment.getRecordingState();
					if(isrecording){
						CommonUtils.showShortToast(IflytekSpeechActivity.this,"正在录音");
						return;
					}
				}
				finish();
			}
		});
		initView();
		setTitle(title);
		// In answer mode from the homework list the chapter is not known yet; the fragment is created
		// later, once the homework detail arrives. The homework screen hands over book and chapter.
		if (editState == 1 && publishTaskBean != null) {
			// 当前是解答
			getHomeWorkDetail();
		} else {
			// Covers both the practice launch and the book-plus-chapter launch; without a chapter
			// no fragment is created and the ranking button is not added.
			if (mBookChapterBean != null) {
				onSpeechChapterListItemClick(mBookChapterBean);
				setTitleRightText();
			}
		}
	}

	public void setTitleRightText() {
		setTitleRightText("排行");
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(iflytekSpeechEvaluationFragment!=null){
					boolean isrecording=iflytekSpeechEvaluationFragment.getRecordingState();
					if(isrecording){
						CommonUtils.showShortToast(IflytekSpeechActivity.this,"正在录音");
						return;
					}
				}
				Bundle b = new Bundle();
				b.putSerializable("BookChapterBean", mBookChapterBean);
				openActivity(IflytekSpeechRankActivity.class, b);
			}
		});
	}

	/**
	 * Keys are checked in a fixed order, so a bundle carrying ProductResourceBean is always
	 * treated as practice (editState 0) whatever else it holds; the other two branches take
	 * editState from the caller, and a missing key reads as 0.
	 */
	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("ProductResourceBean")) {
			mProductResourceBean = (ProductResourceBean) bundle
					.getSerializable("ProductResourceBean");
			if (bundle.containsKey("ProductResourceBean")) {
				mBookChapterBean = (BookChapterBean) bundle
						.getSerializable("BookChapterBean");
			}
			productId = mProductResourceBean.getProductId();
			editState = 0;
			title = mBookChapterBean.getChapter();
		} else if (bundle != null && bundle.containsKey("AppBookBean")) {
			mAppBookBean = (AppBookBean) bundle.getSerializable("AppBookBean");
			mBookChapterBean = (BookChapterBean) bundle
					.getSerializable("BookChapterBean");
			editState = bundle.getInt("editState");
			productId = mAppBookBean.getSourceId();
			catalogId = mBookChapterBean.getCatalogId();
			title = mBookChapterBean.getChapter();
		} else if (bundle != null && bundle.containsKey("PublishTaskThreeTypeBean")) {
			publishTaskBean = (PublishTaskThreeTypeBean) bundle
					.getSerializable("PublishTaskThreeTypeBean");
			editState = bundle.getInt("editState");
			version=publishTaskBean.getVersion();
			taskType=publishTaskBean.getTaskType();
		}
	}

	private void initView() {
		speecheState = (ImageView) findViewById(R.id.speeche_state);
		finishButton = (Button) findViewById(R.id.speech_finish);
		finishButton.setText("完成");
		productShare = (ImageView) findViewById(R.id.product_share);
		productShare.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		speecheState.setOnClickListener(this);
		// Only one of share and finish is visible, so onClick uses the threshold 60 only in
		// practice mode and 1 only in answer mode.
		if (editState == 0) {
			finishButton.setVisibility(View.GONE);
			productShare.setVisibility(View.VISIBLE);
		} else if (editState == 1) {
			productShare.setVisibility(View.GONE);
			finishButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ignored until the fragment exists, so the icon and the fragment's flag stay in step.
		case R.id.speeche_state:
			if (iflytekSpeechEvaluationFragment != null) {
				showChineseState = showChineseState ? false : true;
				if (showChineseState) {
					speecheState.setImageResource(R.drawable.speech_evaluation_chinese);
				} else {
					speecheState.setImageResource(R.drawable.speech_evaluation_no_chinese);
				}
				iflytekSpeechEvaluationFragment.setShowChineseState(showChineseState);
			}
			break;
		// Share requires every sentence to score at least 60; finish passes 1, which only rejects
		// sentences scoring below 1, such as 0.
		case R.id.product_share:
			this.shareSpeechResult(60);
			break;
		case R.id.speech_finish:
			this.shareSpeechResult(1);
			break;
		default:
			break;
		}
	}

	private IflytekSpeechEvaluationFragment iflytekSpeechEvaluationFragment;

	/**
	 * Reuses a fragment restored by the framework before building a new one from the chapter. A
	 * fragment already added is shown if hidden, or switched to the given chapter if visible.
	 */
	private void showIflytekSpeechEvaluationFragment(
			BookChapterBean mBookChapterBean) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (iflytekSpeechEvaluationFragment == null) {
			// A recreated screen keeps the fragment restored with it, and its recordings.
			iflytekSpeechEvaluationFragment = (IflytekSpeechEvaluationFragment) getSupportFragmentManager()
					.findFragmentById(R.id.iflytek_fragment);
			if (iflytekSpeechEvaluationFragment != null) {
				return;
			}
			iflytekSpeechEvaluationFragment = IflytekSpeechEvaluationFragment
					.newInstance(mBookChapterBean);
		}
		if (!iflytekSpeechEvaluationFragment.isAdded()) {
			ft.add(R.id.iflytek_fragment, iflytekSpeechEvaluationFragment);
		} else {
			if (iflytekSpeechEvaluationFragment.isHidden()) {
				ft.show(iflytekSpeechEvaluationFragment);
			} else if (!iflytekSpeechEvaluationFragment.isHidden()) {
				iflytekSpeechEvaluationFragment
						.changeTextBookChapterBean(mBookChapterBean);
			}
		}
		// commitAllowingStateLoss lets the transaction run even after state is saved, at the cost
		// of it being dropped if the activity is then recreated.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Records the chapter and the catalog id later sent as muluId, then builds the fragment only
	 * if none exists; a null chapter leaves the fields unchanged but is still passed on to
	 * fragment creation.
	 */
	public void onSpeechChapterListItemClick(BookChapterBean mBookChapterBean) {
		if (mBookChapterBean != null) {
			this.mBookChapterBean = mBookChapterBean;
			catalogId = mBookChapterBean.getCatalogId();
		}

		if (iflytekSpeechEvaluationFragment == null) {
			showIflytekSpeechEvaluationFragment(mBookChapterBean);
		}
	}

	/**
	 * First requires every sentence to have a local recording, then applies the score threshold;
	 * an empty list passes both checks and opens the result screen with no sentences.
	 */
	private void shareSpeechResult(int speechScore) {
		if (iflytekSpeechEvaluationFragment == null) {
			return;
		}
		ArrayList<SpeechValuationBean> speecheValuationList = iflytekSpeechEvaluationFragment
				.getSpeecheValuationList();
		boolean hasSpeecheValuationAudioFile = true;
		for (SpeechValuationBean mSpeechValuationBean : speecheValuationList) {
			if (!mSpeechValuationBean.canPlayLocalVoice()) {
				hasSpeecheValuationAudioFile = false;
				break;
			}
		}
		if (!hasSpeecheValuationAudioFile) {
			CommonUtils.showShortToast(this, "还有没有评测的语句");
			return;
		}
		// 检查当前的状态
		boolean canshare = checkSpeechResultState(speecheValuationList,
				speechScore);
		if (!canshare) {
			if (speechScore == 60) {
				CommonUtils.showShortToast(this, "平均分达到" + speechScore
						+ "分后，方可分享");
			} else if (speechScore == 1) {
				CommonUtils.showShortToast(this, "评测的语句分数过低，请重新评测");
			}
			return;
		}
		// The result screen gets the scored list, the catalog and book ids, and editState to tell
		// it which mode it serves; request code 11 matches the case in onActivityResult.
		Bundle bundle = new Bundle();
		bundle.putSerializable("speecheValuationList", speecheValuationList);
		bundle.putString("muluId", catalogId);
		bundle.putString("bookId", productId);
		bundle.putInt("editState", editState);
		openActivityForResult(IflytekSpeechResutActivity.class, bundle,
				11);
	}

	/**
	 * Returns false at the first sentence that lacks a local recording or scores under
	 * speechScore; scores 72 and 58 with threshold 60 fail at the second.
	 */
	private boolean checkSpeechResultState(
			ArrayList<SpeechValuationBean> speecheValuationList, int speechScore) {
		boolean canShare = true;
		for (SpeechValuationBean mSpeechValuationBean : speecheValuationList) {
			boolean hasLocalVoice = mSpeechValuationBean.canPlayLocalVoice();
			if (!hasLocalVoice
					|| mSpeechValuationBean.getSpeechEvaluationScore() < speechScore) {
				canShare = false;
				break;
			}
		}
		return canShare;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a non-empty resultFileUrl acts; cancelled or empty results leave the
		// screen open.
		if (resultCode == RESULT_OK) {
			Bundle bundle ;
			switch (requestCode) {
			case 11:
				if (data != null) {
					bundle= data.getExtras();
					if (bundle != null) {
						LogUtil.v("resultFileUrl");
						String resultFileUrl = bundle.getString("resultFileUrl");
						if (!TextUtils.isEmpty(resultFileUrl)) {
							// Submission needs the loaded homework detail; without it, even in
							// answer mode, the result bundle is passed back unchanged to the
							// caller, as in practice mode.
							if(this.editState==1 && mHomeWorkDetailBean!=null){
								int score=bundle.getInt("score");
								// A score of -1 from the result screen means nothing was answered;
								// break leaves the switch without submitting.
								if(score==-1){
									CommonUtils.showShortToast(IflytekSpeechActivity.this,"您还没有答题");
									break;
								}
								AttachBean mAttachBean=new AttachBean("","sound");
								mAttachBean.setFileWebUrl(resultFileUrl);
								mAttachBean.setFileState(12);// 12代表已上传成功
								// mAttachList is cleared here, so each submission sends only
								// the latest attachment.
								mAttachList.clear();
								mAttachList.add(mAttachBean);// 需要上传到服务器的内容
								postEvaluatingHomework(mAttachList,score);
							}else{
								Intent it = new Intent();
								it.putExtras(bundle);
								this.setResult(RESULT_OK, it);
								finish();
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交跟读数据
	 * 
	 * @param mAttachList
	 * @param score
	 */
	
	private void postEvaluatingHomework(List<AttachBean> mAttachList,int score) {
		// A second submission is rejected while isUpload is set. Otherwise the attachments become
		// one url string, class, user, grade and name come from the user module, and record,
		// source and discipline come from the homework detail; content and items stay empty.
		UserModule mUserModule=getUserModule();
		if(isUpload){
			CommonUtils.showShortToast(this, "正在提交，请稍后");
		}else{
			String sAttachUrl = CommonUtils.getAttachCommitUrls(mAttachList);
			String classId = mUserModule.getClassId();
			String userId = mUserModule.getUserId();
			String sourceId = "";
			String content="";
			String items="";
			String disciplineCode = "";
			String recordId = "";
			if(mHomeWorkDetailBean!=null){
				recordId=mHomeWorkDetailBean.getRecordId();
				sourceId = mHomeWorkDetailBean.getSourceId();
				disciplineCode = mHomeWorkDetailBean.getDisciplineCode();
			}
			int homeworkType=mHomeWorkDetailBean.getTaskType();
			String taskType=HomeWorkConfig.getHomeWorkType(homeworkType);
			String grade = mUserModule.getGrade();
			String userName = mUserModule.getUserName();

			postHomeWork(classId, userId,
					sourceId, disciplineCode, grade, userName, content,
					recordId, sAttachUrl,
					"0",score,items,taskType);
		}
	}

	public void postHomeWork(String classId, String userId, String sourceId,
			String disciplineCode, String grade, String userName,
			String content, String recordId, String sAttachUrl,
			String isDraft,int score,String items,String taskType) {
		// The commit task is built once and reused; isUpload is raised before the request so that
		// onFinish can lower it.
		if (mCommitStudentHomeWrok == null) {
			mCommitStudentHomeWrok = new CommitStudentHomeWrok(this, this);
		}
		isUpload = true;
		// This local version shadows the field taken from the task, so the commit always sends
		// "1".
		String version="1";
		mCommitStudentHomeWrok.commitStudentHomeWrok(classId,
				userId, sourceId, disciplineCode, grade, userName,
				mHomeWorkDetailBean.getTaskId(), content, recordId,
				sAttachUrl, isDraft, score+"", items,taskType,version,"0");
	}

	/**
	 * Any reply clears isUpload. Code "0" deletes the fragment's recordings and this user's cached
	 * sentence list for the task, then finishes with RESULT_OK; other codes show the returned
	 * message and keep the screen open for another try.
	 */
	@Override
	public void onFinish(String code, String message, String isDraft,
			String recordId) {
		isUpload = false;
		dismissProgressDialog();
		if (code.equals("0")) {
			CommonUtils.showShortToast(this, "提交成功");
			if(iflytekSpeechEvaluationFragment!=null){
				iflytekSpeechEvaluationFragment.clearSpeechEvaluationFolder(true);
			}
			//清除语音评测的题目缓存项目
			HomeworkEvaluationCachePreferences.clearCacheEvaluationList(IflytekSpeechActivity.this,getUserModule().getUserId(),mHomeWorkDetailBean.getTaskId());
			setResult(RESULT_OK);
			finish();
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}
	
	/**
	 * Looks up a published task by id, reusing one task object; an empty id does nothing. The
	 * callback takes the first task returned and continues with getHomeWorkDetail, so a caller
	 * holding only a task id still reaches the chapter.
	 */
	public void getPublishTaskDetail(String taskId) {
		if (!TextUtils.isEmpty(taskId)) {
			showProgressDialog(this,
					"正在加载，请稍后...");
			if (mGetPublishHomeWorkTask == null) {
				mGetPublishHomeWorkTask = new GetPublishHomeWorkThreeTypeTask(this, this);
			}
			UserModule mUserModule = getUserModule();
			String userId = mUserModule.getUserId();
			mGetPublishHomeWorkTask.getPublishTaskDetail(taskId,
					userId,
					"",this.taskType);
		}
	}
	@Override
	public void onGetPublishTaskFinish(String code,
			String message, List<PublishTaskThreeTypeBean> taskList) {
		dismissProgressDialog();
		if (code.equals("0")) {
			// An empty list ends the chain once the dialog closes, with no fragment shown.
			if (taskList != null && taskList.size() > 0) {
				publishTaskBean = taskList.get(0);
				getHomeWorkDetail();
			}
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}

	/**
	 * Only students request the detail; for other user types nothing is loaded and no fragment
	 * appears. taskType here comes from the current publishTaskBean, not from the field.
	 */
	private void getHomeWorkDetail(){
		if (publishTaskBean != null) {
			if (mGetHomeWorkDetail == null)
				mGetHomeWorkDetail = new GetHomeWorkThreeTypeDetail(this, this);
			UserModule mUserModule = getUserModule();
			String userId = mUserModule.getUserId();
			int taskType=publishTaskBean.getTaskType();
			if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {// 如果是学生
				showProgressDialog(IflytekSpeechActivity.this, "正在加载详情...");
				mGetHomeWorkDetail.getHomeWorkDetail(userId,"","", publishTaskBean.getTaskId(), UserBeanFactory.Student, taskType);
			}
		}
	}
	/**
	 * The book and chapter fields from the published task are copied onto the detail, so the
	 * sourceId later submitted matches the task. The detail's chapter then creates the fragment,
	 * adds the ranking button and gives the fragment the task id.
	 */
	@Override
	public void onFinish(String code, String message,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
		dismissProgressDialog();
		if (code.equals("0")) {
			if (mHomeWorkDetailBean != null) {
				if(publishTaskBean!=null){
					mHomeWorkDetailBean.setSourceId(publishTaskBean.getSourceId());
					mHomeWorkDetailBean.setSourceName(publishTaskBean.getSourceName());
					mHomeWorkDetailBean.setCatalogId(publishTaskBean.getCatalogId());
					mHomeWorkDetailBean.setChapter(publishTaskBean.getChapter());
					mHomeWorkDetailBean.setCatalogTitle(publishTaskBean.getCatalogTitle());
				}
				this.mHomeWorkDetailBean=mHomeWorkDetailBean;
				mAppBookBean = mHomeWorkDetailBean.getAppBookBean();
				mBookChapterBean = mHomeWorkDetailBean.getBookChapterBean();
				// Without a chapter the detail is kept but no fragment is shown, so share and
				// finish return at once.
				if (mBookChapterBean != null) {
					onSpeechChapterListItemClick(mBookChapterBean);
					setTitleRightText();
					if(iflytekSpeechEvaluationFragment!=null){
						//增加任务id
						iflytekSpeechEvaluationFragment.setTaskId(mHomeWorkDetailBean.getTaskId());
					}
				}
			}

		} else {
			CommonUtils.showShortToast(this, message);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; while recording it shows a toast and returns false
		// without finishing.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if(iflytekSpeechEvaluationFragment!=null){
			boolean isrecording=iflytekSpeechEvaluationFragment.getRecordingState();
			if(isrecording){
				CommonUtils.showShortToast(IflytekSpeechActivity.this,"正在录音");
				return false;
			}
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
