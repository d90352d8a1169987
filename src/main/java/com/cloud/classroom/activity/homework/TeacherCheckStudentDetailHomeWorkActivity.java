/*
 * Lets a teacher review one student's submission for a published task, score or pass it, and move
 * on to the next student still waiting. The extras supply the task, the chosen student and the
 * list of students. The task is reloaded from the server first, then the student's detail is
 * fetched, and onFinish fills the requirement, student and teacher fragments and uses task type,
 * receipt and status to decide whether the scoring board appears. Submitting runs through
 * commitCorrectingHomeWork and onCorrectingFinish, which drop the student from studentBeanList and
 * then either load the next one or close. The isUpload and hasWebOperate flags are shared across
 * these callbacks.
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
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommiteCorrectingHomeWork;
import com.cloud.classroom.entry.GetHomeWorkThreeTypeDetail;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.homework.fragments.JobContentFragment;
import com.cloud.classroom.homework.fragments.StudentHomeWorkFragment;
import com.cloud.classroom.homework.fragments.TeacherCorrectHomeWorkBottomBoardControl;
import com.cloud.classroom.homework.fragments.TeacherHomeWorkFragment;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherCheckStudentDetailHomeWorkActivity extends BaseActivity
		implements GetHomeWorkThreeTypeDetail.GetHomeWorkDetailListener,
		TeacherHomeWorkFragment.OnTeacherFragmentListener,
		CommiteCorrectingHomeWork.CommiteCorrectingHomeWorkListener,
		PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener, StudentHomeWorkFragment.OnStudentHomeWorkListener,
		TeacherCorrectHomeWorkBottomBoardControl.BottomBoardControlListener,
		GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener {

	/**
	 * Latest detail delivered by onFinish, with source and catalog fields copied from the task. It
	 * is null until a load succeeds, and while it is null commitCorrectingHomeWork refuses to
	 * submit and the title button opens the student picker.
	 */
	private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;
	private TeacherHomeWorkFragment mTeacherHomeWorkFragment; // 教师作业详情
	private JobContentFragment mJobContentFragment; // 作业要求
	private StudentHomeWorkFragment mStudentHomeWorkFragment; // 学生作业详情
	public static final int ActivityResultCode = 0X2B;

	private GetHomeWorkThreeTypeDetail mGetHomeWorkDetail; // 获取作业详情
	private CommiteCorrectingHomeWork mCommiteCorrectingHomeWork; // 提交教师批改结果
	private GetPublishHomeWorkThreeTypeTask mGetPublishHomeWorkTask; // 获取单个作业详情
	private LoadingCommonView mLoadingCommonView; // 加載中狀態
	/**
	 * Set just before a correction request is sent and cleared by onCorrectingFinish or onFinish;
	 * while it is true, further submissions only show a toast.
	 */
	private boolean isUpload = false;
	private FrameLayout teacherReplayContent;
	private FrameLayout studentTaskContent;
	private FrameLayout JobTaskContent;
	private View teacherCorrectHomeWorkBottomView;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	private TeacherCorrectHomeWorkBottomBoardControl teacherCorrectHomeWorkBottomBoardControl;
	private View playAudioRecordBottomView;

	private PublishTaskThreeTypeBean mPublishTaskBean;
	private StudentHomeWorkInfo mStudentHomeWorkInfo;
	/**
	 * Set only after a successful correction; both exit paths (title back button and back key)
	 * turn it into RESULT_OK for the caller.
	 */
	private boolean hasWebOperate = false; // 用於標識作業有沒有進行批改等操作
	/**
	 * Students still waiting. If the extra is missing the list stays empty, so the next-student
	 * icon never shows and the first successful correction closes the screen.
	 */
	private ArrayList<StudentHomeWorkInfo> studentBeanList = new ArrayList<StudentHomeWorkInfo>();
	/**
	 * Stays -1 unless a published task arrives in the extras.
	 */
	private int version = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_student_home_work);
		initTitleBar();
		// Extras are read before initView binds the bottom boards, and the request chain they may
		// start ends in onFinish, which uses those boards, so that result is expected after
		// onCreate returns.
		getExtraBundles();
		setTitleLeftWithArrowBack(getString(R.string.back));

		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A pushed submission (status "3") opens sharing. Any other status, or no detail
				// yet, opens the picker with the remaining students, and its answer comes back in
				// onActivityResult.
				if (mHomeWorkDetailBean != null
						&& mHomeWorkDetailBean.getStatus().equals("3")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("HomeWorkDetailThreeTypeBean",
							mHomeWorkDetailBean);
					openActivity(ShareInnerActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("StudentBeanList", studentBeanList);
					openActivityForResult(HomeWorkNeedCorrectActivity.class,
							bundle, HomeWorkNeedCorrectActivity.ActivityResultCode);
				}
			}
		});
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaving without any successful correction gives the caller no result.
				if (hasWebOperate) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});

		initView();
	}

	/**
	 * Each extra is optional. Title and detail loading start only if the published task and the
	 * student info both arrived.
	 */
	private void getExtraBundles() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("PublishTaskThreeTypeBean")) {
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle
					.getSerializable("PublishTaskThreeTypeBean");
			// Taken from the extra's copy; the reload in onGetPublishTaskFinish replaces the bean
			// but not this value.
			version = mPublishTaskBean.getVersion();
		}
		if (bundle != null && bundle.containsKey("StudentHomeWorkInfo")) {
			mStudentHomeWorkInfo = (StudentHomeWorkInfo) bundle
					.getSerializable("StudentHomeWorkInfo");
		}
		if (bundle != null && bundle.containsKey("StudentBeanList")) {
			studentBeanList = (ArrayList<StudentHomeWorkInfo>) bundle
					.getSerializable("StudentBeanList");
		}
		// Both beans are needed because the title uses the student's name and the reload needs the
		// task id; if either is missing, nothing is loaded and the screen keeps its initial views.
		if (mPublishTaskBean != null && mStudentHomeWorkInfo != null) {
			UserModule userModule = getUserModule();
			// Grades "1" and "2" get practice wording ("的练习", "练习详情"); every other grade gets
			// homework wording. The same test recurs throughout this class.
			if (userModule.getGrade().equals("1")
					|| userModule.getGrade().equals("2")) {
				setTitle(mStudentHomeWorkInfo.getUserName() + "的练习");
			} else {
				setTitle(mStudentHomeWorkInfo.getUserName() + "的作业");
			}

			if (userModule.getGrade().equals("1")
					|| userModule.getGrade().equals("2")) {
				setTitleRightText("练习详情");
			} else {
				setTitleRightText("作业详情");
			}
			getPublishTaskDetail(mPublishTaskBean.getTaskId());
		}
	}

	private void initView() {
		// The correction board receives this activity both as a constructor argument and through
		// setListener, so its score, pass and hide callbacks all land here.
		teacherCorrectHomeWorkBottomView = findViewById(R.id.fragment_homework_teacher_replay);
		teacherCorrectHomeWorkBottomBoardControl = new TeacherCorrectHomeWorkBottomBoardControl(
				this, teacherCorrectHomeWorkBottomView, this);
		teacherCorrectHomeWorkBottomBoardControl.setListener(this);
		teacherCorrectHomeWorkBottomBoardControl
				.onCreateView(teacherCorrectHomeWorkBottomView);

		playAudioRecordBottomView = findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(
				this);
		mPlayAudioRecordBottomBoardControl.setListener(this);
		mPlayAudioRecordBottomBoardControl
				.onCreateView(playAudioRecordBottomView);

		mLoadingCommonView = (LoadingCommonView) findViewById(R.id.loadingcommon);
		teacherReplayContent = (FrameLayout) findViewById(R.id.fragment_teacher_homework);
		// All three fragment containers are shown up front; when no teacher fragment is added
		// (task type 1 without receipt "1"), its container stays empty.
		teacherReplayContent.setVisibility(View.VISIBLE);
		studentTaskContent = (FrameLayout) findViewById(R.id.fragment_student_homework);
		studentTaskContent.setVisibility(View.VISIBLE);
		JobTaskContent = (FrameLayout) findViewById(R.id.fragment_job_content);
		JobTaskContent.setVisibility(View.VISIBLE);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Each of the three show methods creates its fragment once and then reuses it. The first call
	 * adds it with the newInstance arguments; later calls push the new student's data through the
	 * fragment's own refresh method, so switching students does not rebuild fragments.
	 */
	private void showHomeWorkJobFragment(PublishTaskThreeTypeBean mPublishTaskBean,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mJobContentFragment == null) {
			mJobContentFragment = JobContentFragment.newInstance(mPublishTaskBean,
					 mHomeWorkDetailBean,false);
			mJobContentFragment.setOnAttachAudioClickListener(this);
		}
		if (!mJobContentFragment.isAdded()) {
			ft.replace(R.id.fragment_job_content, mJobContentFragment);
		} else {
			mJobContentFragment.showJobContent(mPublishTaskBean, mHomeWorkDetailBean);
		}
		// commitAllowingStateLoss lets this run from a network callback after the activity state
		// has been saved, at the cost of losing the change if that state is restored.
		ft.commitAllowingStateLoss();
	}
/**
 * 学生作业页面
 * @param mHomeWorkDetailBean
 * @param mPublishTaskBean
 * @param editState
 */
	private void showStudentHomeWorkFragment(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,
			PublishTaskThreeTypeBean mPublishTaskBean, int editState) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mStudentHomeWorkFragment == null) {
			mStudentHomeWorkFragment = StudentHomeWorkFragment.newInstance(
					mHomeWorkDetailBean, mPublishTaskBean, mStudentHomeWorkInfo, editState,false);
			mStudentHomeWorkFragment.setOnAttachAudioClickListener(this);
		}
		if (!mStudentHomeWorkFragment.isAdded()) {
			ft.replace(R.id.fragment_student_homework, mStudentHomeWorkFragment);
		} else {
			mStudentHomeWorkFragment.showStudentContent(mHomeWorkDetailBean,
					mPublishTaskBean, mStudentHomeWorkInfo, editState);
		}
		ft.commitAllowingStateLoss();
	}
/**
 * 教师评价页面
 * @param mHomeWorkDetailBean
 * @param mPublishTaskBean
 * @param editState
 */
	private void showTeacherHomeWorkFragment(
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean, PublishTaskThreeTypeBean mPublishTaskBean,
			int editState) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mTeacherHomeWorkFragment == null) {
			mTeacherHomeWorkFragment = TeacherHomeWorkFragment.newInstance(
					mHomeWorkDetailBean, mPublishTaskBean, editState,false);
			mTeacherHomeWorkFragment.setOnAttachAudioClickListener(this);
		}
		if (!mTeacherHomeWorkFragment.isAdded()) {
			ft.replace(R.id.fragment_teacher_homework, mTeacherHomeWorkFragment);
		} else {
			mTeacherHomeWorkFragment.showTeacherContent(mHomeWorkDetailBean,
					mPublishTaskBean, editState);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void onCorrectingFinish(String code, String message, String recordId) {
		// Cleared on every result, so a failed submission can be retried at once.
		isUpload = false;
		dismissProgressDialog();
		if (code.equals("0")) {
			// 评论和评分成功，获取下一个学生的没有评论的作业详情
			removeUnNeedCorrentStudent(mHomeWorkDetailBean.getStudentId());
			hasWebOperate = true;

			// Example: with three students listed, correcting the first leaves two, and the new
			// first entry is loaded. When the list is empty, the screen closes with RESULT_OK,
			// because hasWebOperate was just set.
			if ((studentBeanList.size()) > 0) {
				// 获取下一个没有评论的同學作業詳細
				mStudentHomeWorkInfo = studentBeanList.get(0);
				setTitle(mStudentHomeWorkInfo.getUserName() + ((getUserModule().getGrade().equals("1")
						|| getUserModule().getGrade().equals("2")) ? "的练习" : "的作业"));
				getHomeWorkDetail();
			} else {
				// 当前课程已经对所有学生评语评分了
				if (hasWebOperate) {
					setResult(RESULT_OK);
				}
				finish();
			}
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}

	/**
	 * 提交教师评语
	 * 
	 * @param replyFlag
	 * @param content
	 * @param sore
	 *            评分
	 * @param mAttachList
	 */
	public void commitCorrectingHomeWork(String replyFlag, String content,
			String sore, List<AttachBean> mAttachList) {
		// The checks run in order: a request already in flight, no loaded detail, then an empty
		// score. The first one that matches shows its toast and ends the call.
		if (isUpload) {
			CommonUtils.showShortToast(this, "正在提交中,请稍后");
		} else if (mHomeWorkDetailBean == null) {
			UserModule userModule = getUserModule();
			if (userModule.getGrade().equals("1")
					|| userModule.getGrade().equals("2")) {
				CommonUtils.showShortToast(this, "练习类型错误");
			} else {
				CommonUtils.showShortToast(this, "作业类型错误");
			}
		} else if (sore.equals("")) {
			CommonUtils.showShortToast(this, "请输入评分");
		} else if (sore.equals("") && content.equals("")
				&& mAttachList.size() == 0) {
			UserModule userModule = getUserModule();
			if (userModule.getGrade().equals("1")
					|| userModule.getGrade().equals("2")) {
				CommonUtils.showShortToast(this, "没有提交的批改练习数据");
			} else {
				CommonUtils.showShortToast(this, "没有提交的批改作业数据");
			}
		} else {
			// Any attachment still uploading blocks the submit behind a dialog. This return comes
			// before isUpload is set, so the teacher can try again afterwards.
			if (mAttachList.size() > 0) {
				boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(mAttachList);
				if (hasAttachNotCommit) {
					showAttachNotCommitDialog(this);
					return;
				}
			}
			String attchUrl = CommonUtils.getAttachCommitUrls(mAttachList);
			String correctStudentId = "";// 批改学生的 用户编号
			UserModule mUserModule = getUserModule();
			// The reply is sent under the logged-in teacher's id, while correctStudentId below
			// comes from the selected student's info.
			String replyStudentId = mUserModule.getUserId(); // 回复学生的
																// 用户编号
			String commitRecordId = mHomeWorkDetailBean.getRecordId();// 作业记录编号
			if (mCommiteCorrectingHomeWork == null) {
				mCommiteCorrectingHomeWork = new CommiteCorrectingHomeWork(
						this, this);
			}
			isUpload = true;
			UserModule userModule = getUserModule();
			// Flag "0" comes from onTeacherCorrectingHomeWork and "1" from onTeacherPassHomeWork.
			// Only "1" opens a progress dialog; both go on to send the same request with that
			// flag.
			if (replyFlag.equals("0")) {
				if (userModule.getGrade().equals("1")
						|| userModule.getGrade().equals("2")) {
					CommonUtils.showShortToast(this, "没有提交的批改练习数据");
				} else {
					CommonUtils.showShortToast(this, "没有提交的批改作业数据");
				}
			} else {
				if (userModule.getGrade().equals("1")
						|| userModule.getGrade().equals("2")) {
					showProgressDialog(this, "练习通过提交中，请稍后...");
				} else {
					showProgressDialog(this, "作业通过提交中，请稍后...");
				}
			}
			correctStudentId = mStudentHomeWorkInfo.getUserId();
			mCommiteCorrectingHomeWork.correctStudentHomeWrok(correctStudentId,
					mHomeWorkDetailBean.getTaskId(), commitRecordId,
					replyStudentId, content, replyFlag, sore, attchUrl);
		}
	}

	@Override
	public void onTeacherCorrectingHomeWork(String alert, String sore,
			List<AttachBean> AttachList) {
		// Written homework without receipt shows the score board but no remark fragment.
		String content = mTeacherHomeWorkFragment == null ? "" : mTeacherHomeWorkFragment.getTeacherContent();
		List<AttachBean> mAttachList = mTeacherHomeWorkFragment == null ? new ArrayList<AttachBean>() : mTeacherHomeWorkFragment.getAttachList();
		commitCorrectingHomeWork("0", content, sore, mAttachList);
	}

	@Override
	public void onTeacherPassHomeWork(String alert, String sore,
			List<AttachBean> AttachList) {
		// Written homework without receipt shows the score board but no remark fragment.
		String content = mTeacherHomeWorkFragment == null ? "" : mTeacherHomeWorkFragment.getTeacherContent();
		List<AttachBean> mAttachList = mTeacherHomeWorkFragment == null ? new ArrayList<AttachBean>() : mTeacherHomeWorkFragment.getAttachList();
		commitCorrectingHomeWork("1", content, sore, mAttachList);
	}

	/**
	 * 获取作业详情回调接口
	 * 
	 * @param code
	 * @param message
	 * @param mHomeWorkDetailBean
	 */
	@Override
	public void onFinish(String code, String message,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
		// 刷新title
		setTitleRightImage(-1);
		// Each load resets the shared UI: the busy flag, the board and the right title icon. The
		// branches below then decide which of them come back.
		isUpload = false;
		teacherCorrectHomeWorkBottomBoardControl.hide();
		dismissProgressDialog();
		// Code "0" with a null bean changes nothing else, so the previous content stays on screen.
		if (code.equals("0")) {
			if (mHomeWorkDetailBean != null) {
				if (mPublishTaskBean != null) {
					// These fields come from the task bean that onGetPublishTaskFinish refreshed,
					// so the fragments see them on the detail bean.
					mHomeWorkDetailBean.setSourceId(mPublishTaskBean.getSourceId());
					mHomeWorkDetailBean.setSourceName(mPublishTaskBean.getSourceName());
					mHomeWorkDetailBean.setCatalogId(mPublishTaskBean.getCatalogId());
					mHomeWorkDetailBean.setChapter(mPublishTaskBean.getChapter());
					mHomeWorkDetailBean.setCatalogTitle(mPublishTaskBean
							.getCatalogTitle());
				}
				this.mHomeWorkDetailBean = mHomeWorkDetailBean;
				mLoadingCommonView.setVisibility(View.GONE);
				showStudentHomeWorkFragment(mHomeWorkDetailBean, mPublishTaskBean, 1);
				//没有回执的作业好练习显示评分框处理
				if ( 1 != mPublishTaskBean.getTaskType() ) {
					showTeacherHomeWorkFragment(mHomeWorkDetailBean,
							mPublishTaskBean, 1);
				} else if ( mPublishTaskBean.getReceipt().equals("1")) {
					showTeacherHomeWorkFragment(mHomeWorkDetailBean,
							mPublishTaskBean, 1);
				}
				// The next-student icon is shown when more than one student remains. Students who
				// are pushed, already replied to or not submitted are first removed from the list;
				// a submitted or unreplied student stays, so the count includes the current one.
				showHomeWorkJobFragment(mPublishTaskBean, mHomeWorkDetailBean);

				// 对作业进行的状态判断处理
				if (mPublishTaskBean.getTaskType() != 0 && ( 1 != mPublishTaskBean.getTaskType() || !mPublishTaskBean.getReceipt().equals("1")) ) {
					// 状态 0表示未提交 1表示已提交 2表示已批改 3-表示已推送
					if (mHomeWorkDetailBean.getStatus().equals("3")) {
						// 表示已推送，不需要再处理了
						removeUnNeedCorrentStudent(mHomeWorkDetailBean.getStudentId());
						setTitleRightImage(R.drawable.product_circle_share);
					} else if (mHomeWorkDetailBean.getStatus().equals("2")) {
						// 表示作业已经有回复了 //如果作业已经批改 --获取回复状态 0表示没有回复 1-表示有回复，
						// 对于 已批改有回复的作业不需要再处理了
						// 对于已批改 没有回复的作业 则需要显示教师评分框和评语框
						String replyStatu = mHomeWorkDetailBean.getReplyStatu();
						// A null reply status becomes a string here, so only "0" or "1" leads to
						// any action.
						replyStatu = CommonUtils.nullToString(replyStatu);
						if (replyStatu.equals("0")) {
							// 表示未评论，等待提交评论
							teacherCorrectHomeWorkBottomBoardControl.show();
							if (studentBeanList.size() > 1) {
								setTitleRightImage(R.drawable.next_student);
							} else {
								setTitleRightImage(-1);
							}
						}  else if (replyStatu.equals("1")) {
							// 表示已回复，继续下一个没有批改的同学数据
							removeUnNeedCorrentStudent(mHomeWorkDetailBean.getStudentId());
							if (studentBeanList.size() > 1) {
								setTitleRightImage(R.drawable.next_student);
							} else {
								setTitleRightImage(-1);
							}
						}
					} else if (mHomeWorkDetailBean.getStatus().equals("1")) {
						// 未批改，需要处理
						teacherCorrectHomeWorkBottomBoardControl.show();
						if (studentBeanList.size() > 1) {
							setTitleRightImage(R.drawable.next_student);
						} else {
							setTitleRightImage(-1);
						}
					} else if (mHomeWorkDetailBean.getStatus().equals("0")) {
						// 未提交，需要进行处理
						removeUnNeedCorrentStudent(mHomeWorkDetailBean.getStudentId());
						setTitleRightImage(-1);
						if (studentBeanList.size() > 1) {
							setTitleRightImage(R.drawable.next_student);
						} else {
							setTitleRightImage(-1);
						}
					}
				} else {
					// 状态 0表示未提交 1表示已提交 2表示已批改 3-表示已推送
					if (mHomeWorkDetailBean.getStatus().equals("3")) {
						// 表示已推送，不需要再处理了
						removeUnNeedCorrentStudent(mHomeWorkDetailBean.getStudentId());
						setTitleRightImage(R.drawable.product_circle_share);
						teacherCorrectHomeWorkBottomBoardControl.show();
						teacherCorrectHomeWorkBottomBoardControl.setStudentScore(mHomeWorkDetailBean.getScore());
					} else if (mHomeWorkDetailBean.getStatus().equals("2")) {
						// 表示作业已经有回复了 //如果作业已经批改 --获取回复状态 0表示没有回复 1-表示有回复，
						// 对于 已批改有回复的作业不需要再处理了
						// 对于已批改 没有回复的作业 则需要显示教师评分框和评语框
						String replyStatu = mHomeWorkDetailBean.getReplyStatu();
						replyStatu = CommonUtils.nullToString(replyStatu);
						if (replyStatu.equals("0")) {
							// 表示未评论，等待提交评论
							teacherCorrectHomeWorkBottomBoardControl.show();
							teacherCorrectHomeWorkBottomBoardControl.setStudentScore(mHomeWorkDetailBean.getScore());
							if ((studentBeanList.size()) > 1) {
								setTitleRightImage(R.drawable.next_student);
							} else {
								setTitleRightImage(-1);
							}
						} else if (replyStatu.equals("1")) {
							// 表示已回复，继续下一个没有批改的同学数据
							removeUnNeedCorrentStudent(mHomeWorkDetailBean.getStudentId());
							if ((studentBeanList.size()) > 1) {
								setTitleRightImage(R.drawable.next_student);
							} else {
								setTitleRightImage(-1);
							}
						}
					} else if (mHomeWorkDetailBean.getStatus().equals("1")) {
						// 未批改，需要处理
						teacherCorrectHomeWorkBottomBoardControl.show();
						teacherCorrectHomeWorkBottomBoardControl.setStudentScore(mHomeWorkDetailBean.getScore());
						if ((studentBeanList.size()) > 1) {
							setTitleRightImage(R.drawable.next_student);
						} else {
							setTitleRightImage(-1);
						}
					} else if (mHomeWorkDetailBean.getStatus().equals("0")) {
						// 未提交，需要进行处理
						removeUnNeedCorrentStudent(mHomeWorkDetailBean.getStudentId());
						setTitleRightImage(-1);
						if ((studentBeanList.size()) > 1) {
							setTitleRightImage(R.drawable.next_student);
						} else {
							setTitleRightImage(-1);
						}
					}
				}
			}
		} else if (code.equals("-2")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			UserModule userModule = getUserModule();
			if (userModule.getGrade().equals("1")
					|| userModule.getGrade().equals("2")) {
				mLoadingCommonView.setNodataState(-1, "没有查询到相应的练习信息");
				
			} else {
				mLoadingCommonView.setNodataState(-1, "没有查询到相应的作业信息");
			}
		} else {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1, message);
		}
	}

	/**
	 * The dialog's only action dismisses it; the pending attachments have to be dealt with in the
	 * fragment before submitting again.
	 */
	public void showAttachNotCommitDialog(Context context) {
		showCommitDialog(context, "提示",
				"您还有附件尚未提交成功，请先处理这些未提交的附件!",
				"确定", new CommonDialog.OnCommonDialog() {
					@Override
					public void OnClick(boolean isOk,
							CommonDialog commonDialog) {
						commonDialog.dismiss();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case HomeWorkNeedCorrectActivity.ActivityResultCode: // 选择学生
				// A chosen student replaces the current one. The board is hidden until onFinish
				// decides whether it applies to that student's status.
				Bundle bundle = data.getExtras();
				if (bundle != null
						&& bundle.containsKey("StudentHomeWorkInfo")) {
					mStudentHomeWorkInfo = (StudentHomeWorkInfo) bundle
							.getSerializable("StudentHomeWorkInfo");
					UserModule userModule = getUserModule();
					if (userModule.getGrade().equals("1")
							|| userModule.getGrade().equals("2")) {
						setTitle(mStudentHomeWorkInfo.getUserName() + "的练习");
					} else {
						setTitle(mStudentHomeWorkInfo.getUserName() + "的作业");
					}
					teacherCorrectHomeWorkBottomBoardControl.hide();
					getHomeWorkDetail();
				}
				break;
			default:
				//解决fragemnt-v4中子fragemnt未执行的onActivityResult的问题
				if (mTeacherHomeWorkFragment != null) {
					// Other results are forwarded by hand, because the support-library parent
					// activity does not deliver them to the child fragment's onActivityResult.
					mTeacherHomeWorkFragment.onActivityResult(requestCode, resultCode, data);					
				} 
				break;
			}
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void releaseResources() {
		// Each pending request is cancelled and its field cleared, so a later use would build a
		// fresh instance.
		if (mGetHomeWorkDetail != null) {
			mGetHomeWorkDetail.cancelEntry();
			mGetHomeWorkDetail = null;
		}
		if (mCommiteCorrectingHomeWork != null) {
			mCommiteCorrectingHomeWork.cancelEntry();
			mCommiteCorrectingHomeWork = null;
		}
		if (mGetPublishHomeWorkTask != null) {
			mGetPublishHomeWorkTask.cancelEntry();
			mGetPublishHomeWorkTask = null;
		}
		if (mPlayAudioRecordBottomBoardControl != null) {
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl = null;
		}
		// Dropping the fragment references means a later show call would create new fragments
		// instead of refreshing the existing ones.
		mTeacherHomeWorkFragment = null;
		mJobContentFragment = null;
		mStudentHomeWorkFragment = null;
	}

	/**
	 * 获取当前学生的作业详情
	 */
	private void getHomeWorkDetail() {
		// Without a selected student a toast asks for one; without a task bean nothing happens and
		// no progress dialog opens.
		if (mStudentHomeWorkInfo == null) {
			CommonUtils.showShortToast(this, "您还没有选择学生");
		} else if (mPublishTaskBean != null) {
			if (mGetHomeWorkDetail == null) {
				mGetHomeWorkDetail = new GetHomeWorkThreeTypeDetail(this, this);
			}
			int taskType = mPublishTaskBean.getTaskType();
			UserModule userModule = getUserModule();
			if (userModule.getGrade().equals("1")
					|| userModule.getGrade().equals("2")) {
				showProgressDialog(this, "正在加载练习详情...");
			} else {
				showProgressDialog(this, "正在加载作业详情...");
			}
			// The request is made in the teacher role for the selected student's user id, passing
			// the task's type so the server can return the matching detail.
			mGetHomeWorkDetail.getHomeWorkDetail(mStudentHomeWorkInfo.getUserId(),
					"", "", mPublishTaskBean.getTaskId(), UserBeanFactory.Teacher, taskType);
		}
	}

	@Override
	public void onAttachAucio(AttachBean attachBean) {
		// The correction board is hidden so the audio board can take the bottom area.
		teacherCorrectHomeWorkBottomBoardControl.hide();
		try {
			// A 300 ms pause on the UI thread happens only when the teacher fragment is in edit
			// state 0. Any exception from the check or the pause is caught and printed, and the
			// finally block still starts playback of the attachment URL.
			if (mTeacherHomeWorkFragment.getEditState() == 0) {
				Thread.sleep(300);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
		}
	}

	// 截取手机返回键方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean interceptKeyCallBack = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed here and takes the same exit path as the title back button;
			// every other key goes to the default handling.
			if (hasWebOperate) {
				setResult(RESULT_OK);
			}
			finish();
			interceptKeyCallBack = true;
			break;
		}
		if (!interceptKeyCallBack) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	public void onHide(int id) {
		// 作业为未批改的时候 teacherCorrectHomeWorkBottomBoardControl 才可以显示出来
		if ((id == -1)
				&& mTeacherHomeWorkFragment != null
				&& mTeacherHomeWorkFragment.getEditState() == 0) {
			teacherCorrectHomeWorkBottomBoardControl.show();
		}
	}

	@Override
	public void onStudentCommitHomeWork(String content,
			List<AttachBean> attachList, String items,
			int score) {
	}

	// 从待批改学生列表中移除指定学生
	private void removeUnNeedCorrentStudent(String studentId) {
		// Only the first entry whose user id equals studentId is removed; a duplicate entry for
		// the same student stays in the list. No match leaves the list unchanged.
		int index = -1;
		for (StudentHomeWorkInfo studentInfo : studentBeanList) {
			if (studentInfo.getUserId().equals(studentId)) {
				index = studentBeanList.indexOf(studentInfo);
				break;
			}
		}
		if (index != -1) {
			studentBeanList.remove(index);
		}
	}

	/**
	 * 获取发布的作业详情
	 * 
	 * @param taskId
	 */
	public void getPublishTaskDetail(String taskId) {
		// An empty task id skips the reload entirely, so no detail request follows either.
		if (!TextUtils.isEmpty(taskId)) {
			showProgressDialog(this, "正在加载，请稍后...");
			if (mGetPublishHomeWorkTask == null) {
				mGetPublishHomeWorkTask = new GetPublishHomeWorkThreeTypeTask(
						this, this);
			}
			UserModule mUserModule = getUserModule();
			String userId = mUserModule.getUserId();
			// The type sent comes from the bean currently held, which at this point is the one
			// from the extras.
			int taskType = mPublishTaskBean.getTaskType();
			mGetPublishHomeWorkTask.getPublishTaskDetail(taskId, userId, "", taskType);
		}
	}

	@Override
	public void onGetPublishTaskFinish(String code, String message,
			List<PublishTaskThreeTypeBean> mNewInfoList) {
		dismissProgressDialog();
		if (code.equals("0")) {
			// A successful reply with an empty list stops the chain, and no detail request is
			// sent. Otherwise the first entry replaces the bean from the extras before the
			// student's detail is requested.
			if (mNewInfoList != null && mNewInfoList.size() > 0) {
				mPublishTaskBean = mNewInfoList.get(0);
				// 开始获取作业详情
				getHomeWorkDetail();
			}
		} else {
			// 获取列表 出现了错误
			CommonUtils.showShortToast(this, message);
		}
	}

}
