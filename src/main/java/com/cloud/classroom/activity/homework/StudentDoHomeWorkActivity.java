/*
 * Shows one homework or practice task to a student or a parent. It reads the task from the intent,
 * asks the server for the student's submission detail, and fills three stacked fragments: the task
 * content, the student's answer and the teacher's correction. The title's right button follows the
 * returned status: it can trigger the student fragment's submit, open sharing, or be hidden. A
 * submit goes from the student fragment's callback through attachment checks and a confirm dialog
 * to the commit request, and that request's callback marks the list for refresh and closes the
 * screen. isUpload blocks a second submit while one is running, and hasWebOperate decides whether
 * RESULT_OK is returned on exit.
 */
package com.cloud.classroom.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.adapter.HomeWorkClassStudentGridAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitStudentHomeWrok;
import com.cloud.classroom.entry.GetHomeWorkThreeTypeDetail;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.homework.fragments.JobContentFragment;
import com.cloud.classroom.homework.fragments.StudentHomeWorkFragment;
import com.cloud.classroom.homework.fragments.TeacherHomeWorkFragment;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class StudentDoHomeWorkActivity extends BaseActivity implements GetHomeWorkThreeTypeDetail.GetHomeWorkDetailListener,
																	   CommitStudentHomeWrok.CommitStudentHomeWrokListener,
																	   StudentHomeWorkFragment.OnStudentHomeWorkListener,
																	   HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener,
																	   PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener,
																	   TeacherHomeWorkFragment.OnTeacherFragmentListener,
																	   GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener
{
	/**
	 * Hidden once a detail loads, and made visible with a no-data message when the detail request
	 * fails or returns nothing.
	 */
	private LoadingCommonView mLoadingCommonView;
	/**
	 * Stays null until the first successful detail load. The title-right click and onDoHomeWork
	 * both read it, so the click does nothing before then.
	 */
	private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;
	/**
	 * Comes from the intent extras, and is replaced by the first task in onGetPublishTaskFinish.
	 * getHomeWorkDetail does nothing while it is null.
	 */
	private PublishTaskThreeTypeBean mPublishTaskBean;
	/**
	 * Its grade picks the wording everywhere: grade "1" or "2" gets the 练习 (practice) texts, and
	 * any other grade gets the 作业 (homework) texts.
	 */
	private UserModule userModule;
	/**
	 * Set true when a commit request is sent and reset in the commit callback. While it is true,
	 * onDoHomeWork only shows a "please wait" toast.
	 */
	private boolean isUpload = false;
	/**
	 * Read only from the intent bean. For verbal tasks, only the value "1" lets the title button
	 * appear, and the value is also sent with every commit.
	 */
	private String receipt="";
	/**数据是否已提交，返回时需要通知列表刷新*/
	private boolean hasWebOperate = false;
	/**获取作业详情数据*/
	private GetHomeWorkThreeTypeDetail mGetHomeWorkDetail;
	/**学生提交作业*/
	private CommitStudentHomeWrok mCommitStudentHomeWrok;
	/**学生作业内容fragment**/
	private StudentHomeWorkFragment mStudentHomeWorkFragment;
	/**老师纠错内容fragment**/
	private TeacherHomeWorkFragment mTeacherHomeWorkFragment;
    /**
     * Bottom audio board that plays audio attachments clicked in any of the three fragments. It is
     * nulled in releaseResources, so later clicks are ignored.
     */
    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;  
    private View playAudioRecordBottomView;	
	/**作业framelayout布局*/
	private FrameLayout JobTaskContent;	
	/**作业内容fragment**/
	private JobContentFragment mJobContentFragment;
	/**学生作业内容framelayout布局*/
	private FrameLayout studentTaskContent;	
	/**老师纠错内容framelayout布局*/
	private FrameLayout teacherReplayContent;
	/**
	 * Starts at -1 and takes the task bean's version in getExtraBundles. postHomeWork declares its
	 * own local version, so the commit sends that local value instead.
	 */
	private int version=-1;
	/**获取布置的作业信息**/
	private GetPublishHomeWorkThreeTypeTask mGetPublishHomeWorkTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The user module must be read before getExtraBundles, because that method uses the grade
		// to build the title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_do_homework);
		userModule =getUserModule();
		initTitleBar();
		setTitleBarBackground("#ffffff");
		getExtraBundles();
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleRightClick(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(CommonUtils.isFastDoubleClick())
					return;
				if(mHomeWorkDetailBean==null)
					return;
				// Status "0" or "2" means submittable, so the click asks the student fragment to
				// collect its answer. That fragment reports back through onStudentCommitHomeWork.
				// Status "3" shares the detail bean, and status "1" does nothing.
				if(mHomeWorkDetailBean.getStatus().equals("0") || mHomeWorkDetailBean.getStatus().equals("2"))
				{//可提交状态，触发学生作业内容fragment的提交方式
					if(mStudentHomeWorkFragment!=null)
						mStudentHomeWorkFragment.onStudentCommitHomeWork();
				}else if(mHomeWorkDetailBean.getStatus().equals("3")){
					Bundle bundle = new Bundle();
					bundle.putSerializable("HomeWorkDetailThreeTypeBean", mHomeWorkDetailBean);
					openActivity(ShareInnerActivity.class, bundle);
					
				}
			}		
		});
		setTitleLeftClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The left arrow, the back key and a successful commit all use this same exit:
				// RESULT_OK only after a server change, then finish.
				if(hasWebOperate)
					setResult(RESULT_OK);//数据状态已经发生改变，返回列表，给列表设置需要刷新标识
				finish();
			}
		});
		// The views must exist before the request is sent, because its callback shows fragments
		// and the loading view.
		initView();
		getHomeWorkDetail();
	}
	/**
	 * 获取传递过来的作业信息
	 */
	private void getExtraBundles()
	{
		Bundle bundle = getIntent().getExtras();
		// Without this extra the task bean stays null, so no detail is loaded and the title is
		// left unset.
		if(bundle!=null&&bundle.containsKey("PublishTaskThreeTypeBean"))
		{
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
			version=mPublishTaskBean.getVersion();
			receipt=mPublishTaskBean.getReceipt();
			String grade = userModule.getGrade();
			setTitle(HomeWorkConfig.getHomeWorkName(mPublishTaskBean.getTaskType(),grade));
		} 
	}
	private void initView()
	{
		playAudioRecordBottomView = findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(this);
		mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
		mLoadingCommonView = (LoadingCommonView) findViewById(R.id.loadingcommon);
		teacherReplayContent = (FrameLayout) findViewById(R.id.fragment_teacher_homework);
		// All three containers are made visible at once. Each fragment decides what to show
		// through the editState it is given: 0 for the student part, 1 for the teacher part.
		teacherReplayContent.setVisibility(View.VISIBLE);
		studentTaskContent = (FrameLayout) findViewById(R.id.fragment_student_homework);
		studentTaskContent.setVisibility(View.VISIBLE);
		JobTaskContent = (FrameLayout) findViewById(R.id.fragment_job_content);
		JobTaskContent.setVisibility(View.VISIBLE);		
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
			}
		});
	}
	private void showHomeWorkJobFragment(PublishTaskThreeTypeBean mPublishTaskBean,HomeWorkDetailThreeTypeBean mHomeWorkDetailBean)
	{//作业内容
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Each fragment is created once. On later loads, such as a reload after a task refresh,
		// the existing instance is given the new beans instead of being replaced.
		if (mJobContentFragment == null) {
			mJobContentFragment =JobContentFragment .newInstance(mPublishTaskBean,mHomeWorkDetailBean,true);
			mJobContentFragment.setOnAttachAudioClickListener(this);
		}
		if (!mJobContentFragment.isAdded()) 
		{
			ft.replace(R.id.fragment_job_content, mJobContentFragment);
		} else
		{
			mJobContentFragment.showJobContent(mPublishTaskBean,mHomeWorkDetailBean);
		}
		ft.commitAllowingStateLoss();//这块是防止fragment当前的activity上下文不存在，否则会报的异常
	}
	/**学生提交作业的内容部分*/
	private void showStudentHomeWorkFragment(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,PublishTaskThreeTypeBean mPublishTaskBean,int editState)
	{//作业内容
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mStudentHomeWorkFragment == null) 
		{
			// The extra argument is passed as null both here and in the refresh call below.
			mStudentHomeWorkFragment = StudentHomeWorkFragment .newInstance(mHomeWorkDetailBean,mPublishTaskBean,null,editState,false);
			mStudentHomeWorkFragment.setOnAttachAudioClickListener(this);
		}
		if (!mStudentHomeWorkFragment.isAdded())
		{
			ft.replace(R.id.fragment_student_homework, mStudentHomeWorkFragment);
		} else
		{
			mStudentHomeWorkFragment.showStudentContent(mHomeWorkDetailBean,mPublishTaskBean,null,editState);
		}
		ft.commitAllowingStateLoss();//这块是防止fragment当前的activity上下文不存在，否则会报的异常
	}	
	/**老师批阅作业的内容部分*/
	private void showTeacherHomeWorkFragment(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,PublishTaskThreeTypeBean mPublishTaskBean,int editState)
	{//作业内容
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mTeacherHomeWorkFragment == null) 
		{
			mTeacherHomeWorkFragment = TeacherHomeWorkFragment .newInstance(mHomeWorkDetailBean,mPublishTaskBean,editState,false);
			mTeacherHomeWorkFragment.setOnAttachAudioClickListener(this);
		}
		if (!mTeacherHomeWorkFragment.isAdded())
		{
			ft.replace(R.id.fragment_teacher_homework, mTeacherHomeWorkFragment);
		} else
		{
			mTeacherHomeWorkFragment.showTeacherContent(mHomeWorkDetailBean,mPublishTaskBean,editState);
		}
		ft.commitAllowingStateLoss();//这块是防止fragment当前的activity上下文不存在，否则会报的异常
	}
	/**提交作业*/
	public  void postHomeWork(String classId, String userId, String sourceId, String disciplineCode,String grade, String StudentName, String content,String recordId,String sAttachUrl,String isDraft,int Score,String items,String taskType)
	{
		// The commit entry is created lazily. releaseResources cancels it and nulls it, so a later
		// submit builds a fresh one.
		if(mCommitStudentHomeWrok==null)
			mCommitStudentHomeWrok = new CommitStudentHomeWrok(this,this);
		isUpload = true;
		String  version="1";
		// The score is sent as text, so 85 becomes "85". version is always "1" and receipt is the
		// value read from the intent.
		mCommitStudentHomeWrok.commitStudentHomeWrok(classId, userId, sourceId,disciplineCode,grade,StudentName,
				mPublishTaskBean.getTaskId(),content,recordId,sAttachUrl,isDraft,Score+"",items,taskType,version,receipt);
	}	
/**
 * 获取作业详情数据
 */
	private void getHomeWorkDetail()
	{
		// Everything here depends on the task bean. Without it no progress dialog opens and no
		// request is sent.
		if(mPublishTaskBean!=null)
		{
			if(mGetHomeWorkDetail==null)
				mGetHomeWorkDetail = new GetHomeWorkThreeTypeDetail(this, this);
			//当前是学生登录 查询自己的作业  否则查询家长绑定的学生的作业
			String currentUserId = "";
			String currentUserType = userModule.getUserType();
			String userId=userModule.getUserId();
			// Example: grade "3" shows "正在加载作业详情...", while grade "1" or "2" shows the practice
			// wording.
			if(!userModule.getGrade().equals("1") && !userModule.getGrade().equals("2"))
			{
				showProgressDialog(this, "正在加载作业详情...");
			}
			else
			{
				showProgressDialog(this, "正在加载练习详情...");
			}
			int homeworkType =mPublishTaskBean.getTaskType();
			// A student asks for their own record by their user id. Any other user type asks as a
			// parent, using the studentId carried in the task bean.
			if(currentUserType.equals(UserBeanFactory.Student))
			{
				currentUserId = userId;
				mGetHomeWorkDetail.getHomeWorkDetail(currentUserId,"",  "", mPublishTaskBean.getTaskId(),UserBeanFactory.Student,homeworkType);
			}
			else
			{
				currentUserId = mPublishTaskBean.getStudentId();//家长使用的学生id
				mGetHomeWorkDetail.getHomeWorkDetail(currentUserId,"", "", mPublishTaskBean.getTaskId(),UserBeanFactory.Parent,homeworkType);
			}
		}		
	}

	@Override
	public void onFinish(String status, String msg, HomeWorkDetailThreeTypeBean mHomeWorkDetailBean)
	{
		dismissProgressDialog();
		// Status "0" with a null bean changes nothing on screen: the loading view keeps its
		// current state.
		if(status.equals("0"))
		{
			if(mHomeWorkDetailBean!=null)
			{
				mLoadingCommonView.setVisibility(View.GONE);
				// These source and catalog fields are copied from the task bean onto the detail
				// before the fragments are built, so the fragments see them. A task from a push
				// carries no source: the detail keeps the server's own.
				if(mPublishTaskBean!=null && !TextUtils.isEmpty(mPublishTaskBean.getSourceId()))
				{
					mHomeWorkDetailBean.setSourceId(mPublishTaskBean.getSourceId());
					mHomeWorkDetailBean.setSourceName(mPublishTaskBean.getSourceName());
					mHomeWorkDetailBean.setCatalogId(mPublishTaskBean.getCatalogId());
					mHomeWorkDetailBean.setChapter(mPublishTaskBean.getChapter());
					mHomeWorkDetailBean.setCatalogTitle(mPublishTaskBean.getCatalogTitle());					
				}
				// Stored only after the copied fields are set, so the title-right click and
				// onDoHomeWork work from the merged bean.
				this.mHomeWorkDetailBean = mHomeWorkDetailBean;
				// The order builds the task content first, then the student's editable part
				// (editState 0), then the teacher's part (editState 1).
				showHomeWorkJobFragment(mPublishTaskBean,mHomeWorkDetailBean);
				showStudentHomeWorkFragment(mHomeWorkDetailBean,mPublishTaskBean,0);
				showTeacherHomeWorkFragment(mHomeWorkDetailBean,mPublishTaskBean,1);
				// Verbal tasks change the button only when receipt is "1". Example: verbal,
				// receipt "1", status "2" shows 提交. With receipt "0" the title is left as it was.
				// Written tasks ignore receipt. Other task types leave the title unchanged.
				if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_VERBAL)
				{
					if(receipt.equals("1"))
					{
					if(mHomeWorkDetailBean.getStatus().equals("0"))//未交作业状态，显示提交字样
					   setTitleRightButton(R.drawable.button_blue_bg_new, "提交", "#ffffff");
					else if(mHomeWorkDetailBean.getStatus().equals("1"))//已交作业状态
						setTitleRightImage(-1);
					else if(mHomeWorkDetailBean.getStatus().equals("2"))//退回状态 重新提交
						
						setTitleRightButton(R.drawable.button_blue_bg_new, "提交", "#ffffff");
					else if(mHomeWorkDetailBean.getStatus().equals("3"))//显示分享按钮
						setTitleRightImage(R.drawable.product_circle_share);
					}
					}
				else if (mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_WRITTEN)
				{
					if (mHomeWorkDetailBean.getStatus().equals("0"))// 未交练习
						setTitleRightButton(R.drawable.button_blue_bg_new, "提交",
								"#ffffff");
					else if (mHomeWorkDetailBean.getStatus().equals("1"))// 已交练习
						setTitleRightImage(-1);
					else if (mHomeWorkDetailBean.getStatus().equals("2"))// 退回状态 重新提交
						setTitleRightButton(R.drawable.button_blue_bg_new, "提交",
								"#ffffff");
					else if (mHomeWorkDetailBean.getStatus().equals("3"))// 显示分享按钮
					{
						setTitleRightImage(R.drawable.product_circle_share);
					}

				}
			}
		}else if(status.equals("-2")){
			mLoadingCommonView.setVisibility(View.VISIBLE);
			if(userModule.getGrade().equals("1")|| userModule.getGrade().equals("2"))
			{
				mLoadingCommonView.setNodataState(-1,  "没有查询到相应的练习信息");
			}
			else
			{
				mLoadingCommonView.setNodataState(-1, "没有查询到相应的作业信息");
			}
		}
		else
		{
			// Any other status shows the server's own message in the no-data layout.
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1, msg);
		}
	}

	@Override
	public void onStudentHomeWorkInfo(StudentHomeWorkInfo mStudentHomeWorkInfo,ArrayList<StudentHomeWorkInfo> studentHomeWorkList)
	{
	}
	
	/**
	 * 显示没有提交附件文件对话框
	 * @param context
	 */
	public void showAttachNotCommitDialog(Context context)
	{
		final CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle("提示");
		dialog.setMsg("您还有附件尚未提交成功，请先处理这些未提交的附件!");
		dialog.setShowOkButtonText("确定");
		dialog.setListener(new CommonDialog.OnCommonDialog()
		{
			@Override
			public void OnClick(boolean isOk, CommonDialog dialog)
			{
				dialog.dismiss();
			}
		});
		if(!dialog.isShowing())
			dialog.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(mStudentHomeWorkFragment!=null)
		    mStudentHomeWorkFragment.onActivityResult(requestCode, resultCode, data);
	}
	public static final int ActivityResultCode = 28;
	@Override
	public void onFinish(String status, String msg, String commitCode,String answerId)
	{//提交作业回调方法
		// Cleared before the status check, so a failed commit can be retried at once.
		isUpload=false;
		dismissProgressDialog();
		if(status.equals("0"))
		{
				// A new detail request is started, but the activity then finishes straight away in
				// this same branch.
				getHomeWorkDetail();//提交成功，重新获取作业详情
				hasWebOperate = true;
				if(userModule.getGrade().equals("1")|| userModule.getGrade().equals("2"))
				{
					CommonUtils.showShortToast(this, "练习提交成功");
				}
				else
				{
					CommonUtils.showShortToast(this, "作业提交成功");
				}
				
				// hasWebOperate was just set true, so a successful commit always returns
				// RESULT_OK.
				if(hasWebOperate)
				    setResult(RESULT_OK);//数据状态已经发生改变，返回列表，给列表设置需要刷新标识
				finish();
		}else 
		{
			CommonUtils.showShortToast(this, msg);
		}
	}
	
	@Override
	public void onReceiver(Intent intent)
	{
	}
	@Override
	public void releaseResources()
	{
		// Each pending request is cancelled and nulled, audio playback stops, and the fragment
		// references are dropped. A later call to a show method would build new fragments.
		if(mGetHomeWorkDetail!=null)
		{
			mGetHomeWorkDetail.cancelEntry();
			mGetHomeWorkDetail = null;
		}
		if(mCommitStudentHomeWrok!=null)
		{
			mCommitStudentHomeWrok.cancelEntry();
			mCommitStudentHomeWrok = null;
		}
		if(mGetPublishHomeWorkTask!=null)
		{
			mGetPublishHomeWorkTask.cancelEntry();
			mGetPublishHomeWorkTask = null;
		}
        if(mPlayAudioRecordBottomBoardControl!=null)
		{
        	mPlayAudioRecordBottomBoardControl.stopPlayAudio();
        	mPlayAudioRecordBottomBoardControl = null;
		}
		mTeacherHomeWorkFragment = null;
		mJobContentFragment = null;
		mStudentHomeWorkFragment = null;
	}
	/**
	 * 提交学生作业完成的回调接口函数
	 */
	public interface OnStudentDoHomeWorkFragmentListener
	{
		/**
		 * Receives a flag telling whether the student's homework commit completed.
		 */
		public void OnStudentDoHomeWorkFragmentBack(boolean isCommitDoHomeWork);
	}	
	@Override
	public void onStudentCommitHomeWork(String content,
			List<AttachBean> mAttachList, String items, int score) {
		//提交答案，回调中含有提交答案需要的参数数据，如content,List<AttachBean> mAttachList
		onDoHomeWork(content, mAttachList, score, items);
	}
	/**点击提交，封装提交参数*/
	public void onDoHomeWork(String content,List<AttachBean> mAttachList,int Score,String items)
	{
		// This guard stops duplicate commits between postHomeWork and the commit callback.
		if(isUpload)
		{
			if(userModule.getGrade().equals("1")|| userModule.getGrade().equals("2"))
			{
				CommonUtils.showShortToast(this, "正在提交练习请稍后");
			}
			else
			{
				CommonUtils.showShortToast(this, "正在提交作业请稍后");
			}
			
			return;
		}
		// Attachments are checked only when there are some. One that is not yet uploaded stops the
		// submit with a dialog, and no confirm dialog is shown.
		if(mAttachList.size()>0)
		{//有附件时检测是否有未提交的附件
			boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(mAttachList);//检测是否有未提交的附件信息
			if(hasAttachNotCommit)
			{//如果有未提交的附件信息，提示先处理这些附件
				showAttachNotCommitDialog(this);
				return;
			}			
		}	
		// Runs for an empty list too, so the URL parameter is built even with no attachments.
		String sAttachUrl = CommonUtils.getAttachCommitUrls(mAttachList);//作业附件提交参数
		String classId = userModule.getClassId();
		String userId=userModule.getUserId();
		String recordId ="";//提交记录ID
		String SourceId="";//课程编号
		String DisciplineCode="";//科目编号 
		// Record, source and discipline come from the loaded detail, which already holds any
		// source copied from the task bean. The task bean is used only before a detail exists, and
		// then recordId stays empty.
		if(mHomeWorkDetailBean!=null)
		{
			recordId=mHomeWorkDetailBean.getRecordId();
		    SourceId=mHomeWorkDetailBean.getSourceId();
		    DisciplineCode=mHomeWorkDetailBean.getDisciplineCode();	
		}
		else
		{
			SourceId=mPublishTaskBean.getSourceId();
		    DisciplineCode=mPublishTaskBean.getDisciplineCode();
		}
		int homeworkType = mHomeWorkDetailBean.getTaskType();
		// The numeric task type is mapped to the string form that the commit request expects.
		String taskType = HomeWorkConfig.getHomeWorkType(homeworkType);
		
		String Grade = userModule.getGrade();
		String StudentName = userModule.getUserName();
		// "0" marks a final submit rather than a draft, so the confirm dialog warns that the
		// content cannot be changed afterwards.
		String isDraft = "0";//0 确定提交
		showHomeWorkConfirmDialog(classId, userId, SourceId, DisciplineCode, Grade, StudentName, content, recordId,sAttachUrl,isDraft,Score,items,taskType);
	}	
	/**
	 * 显示确认提交作业dialog
	 */
	public void showHomeWorkConfirmDialog(final String classId,final String userId,final String sourceId,final String disciplineCode,final String grade,
			final String userName,final String content,final String recordId,final String sAttachUrl,final String isDraft,final int Score,final String items,final String taskType)
	{
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("提示");
		if(userModule.getGrade().equals("1")|| userModule.getGrade().equals("2"))
		{
			dialog.setMsg("是否交练习(交练习成功后内容将无法变更)?");	
		}
		else
		{
			dialog.setMsg("是否交作业(交作业成功后内容将无法变更)?");	
		}		
		dialog.setShowOkButtonText("确定");
		dialog.setCancle_text("取消");
		dialog.setListener(new CommonDialog.OnCommonDialog()
		{
			@Override
			public void OnClick(boolean isOk, CommonDialog dialog)
			{
				// The dialog closes on both buttons. Only OK sends the commit, and cancel drops
				// the collected parameters.
				dialog.dismiss();
				if(isOk)
				{
					postHomeWork(classId,  userId,  sourceId,  disciplineCode, grade,  userName,  content,recordId,sAttachUrl,isDraft,Score,items,taskType);
				}
			}
		});
		if(!dialog.isShowing())
			dialog.show();
	}
	@Override
	public void onAttachAucio(AttachBean attachBean) {
		if(mPlayAudioRecordBottomBoardControl!=null)
		{
			// Plays from the attachment's browse URL on the shared bottom board.
			mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
		}
	}
	@Override
	public void onTeacherCorrectingHomeWork(String content, String score,List<AttachBean> mAttachList) {
	}
	@Override
	public void onTeacherPassHomeWork(String content, String score,List<AttachBean> mAttachList) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		// Back is consumed here instead of passed to super, so it follows the same exit as the
		// title arrow.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(hasWebOperate)
			   setResult(RESULT_OK);//数据状态已经发生改变，返回列表，给列表设置需要刷新标识
			finish();
			handled = true;
		}else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 获取布置的作业信息
	 * @param taskId
	 */
	public void getPublishTaskDetail(String taskId)
	{
		// An empty task id is ignored, and no progress dialog is shown.
		if(TextUtils.isEmpty(taskId))
			return;
		showProgressDialog(this, "正在加载，请稍后...");
		if(mGetPublishHomeWorkTask==null)
			mGetPublishHomeWorkTask=new GetPublishHomeWorkThreeTypeTask(this, this);
		
		String userId=userModule.getUserId();
		// The current task bean must already be set, because its task type is sent along with the
		// new task id.
		int homeworktype = mPublishTaskBean.getTaskType();
		mGetPublishHomeWorkTask.getPublishTaskDetail(taskId, userId, "", homeworktype);
	}	
	
	@Override
	public void onGetPublishTaskFinish(String status, String msg,
			List<PublishTaskThreeTypeBean> taskList) 
	{
		dismissProgressDialog();
		if(status.equals("0"))
		{
			// On success with an empty list nothing happens and no toast appears. On failure the
			// server message is shown.
			if(taskList!=null&&taskList.size()>0)
			{
				// Only the task bean is swapped. receipt and version keep the values read from the
				// intent, and the reload refreshes any fragments that already exist.
				this.mPublishTaskBean=taskList.get(0);
				//刷新布置收到的作业详情
				getHomeWorkDetail();
			}
		}
		else
			CommonUtils.showShortToast(this, msg);
	}
}
