/*
 * Shows a parent a student's homework for one task in three stacked panes: the task description,
 * the student's submission and the teacher's review. The intent carries either a published-task
 * bean or a homework-detail bean. The first goes straight to the detail request. The second first
 * fetches the published task by its id and then makes the detail request, so both paths end in
 * onFinish. onFinish merges source and catalog fields from the task into the detail and passes
 * both beans to the three fragments, which are created once and refreshed on later calls. Audio
 * attachments tapped in any fragment play through the shared bottom control bar, and
 * releaseResources cancels both requests and stops playback.
 */
package com.cloud.classroom.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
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

import java.util.List;

/**
 * 家长端点击作业分享中的作业列表，跳转到学生的作业或者已批改作业详情页面
 */
public class ParentLookStudentHomeWorkActivity extends BaseActivity
        implements GetHomeWorkThreeTypeDetail.GetHomeWorkDetailListener,
        StudentHomeWorkFragment.OnStudentHomeWorkListener, PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener,
        TeacherHomeWorkFragment.OnTeacherFragmentListener,
        GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener {

    private FrameLayout JobTaskContent; // 作业任务描述
    private FrameLayout studentTaskContent;
    private FrameLayout teacherReplayContent;
    private LoadingCommonView mLoadingCommonView;

    private JobContentFragment mJobContentFragment;
    private StudentHomeWorkFragment mStudentHomeWorkFragment;// 学生作业
    private TeacherHomeWorkFragment mTeacherHomeWorkFragment; // 老师点评作业

    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;

    private View playAudioRecordBottomView; // 播放录音下面的控制栏
    private PublishTaskThreeTypeBean mPublishTaskBean;
    private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;
    private GetHomeWorkThreeTypeDetail mGetHomeWorkDetail;
    private GetPublishHomeWorkThreeTypeTask mGetPublishHomeWorkTask;

    public static final int ActivityResultCode = 28;
    /**
     * True when the activity was started with a homework-detail bean. getHomeWorkDetail then takes
     * its ids from that bean, and the flag is also passed to the student and teacher fragments.
     */
    private boolean fromShare = false;
    /**
     * version and taskType stay at -1 if the intent holds neither bean. Otherwise getExtraBundles
     * copies them from the bean it found, and getPublishTaskDetail sends this taskType with its
     * request.
     */
    private int version = -1;
    private int taskType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_do_homework);
        initTitleBar();
        // Sets the title from the incoming bean and starts the first network request for it.
        getExtraBundles();
        setTitleLeftWithArrowBack(getString(R.string.back));
        // The back arrow only closes the screen; no result is set.
        setTitleLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ParentLookStudentHomeWorkActivity.this.finish();
            }
        });
        initView();
    }

    /**
     * Chooses the entry path by which key is present, checking the published-task key first. If
     * the extras hold neither key, no request starts and setTitle is not called.
     */
    private void getExtraBundles() {
        Bundle bundle = getIntent().getExtras();
        UserModule userModule = ClassRoomApplication.getInstance().getUserModule();
        String grade = userModule.getGrade();
        if (bundle != null && bundle.containsKey("PublishTaskThreeTypeBean")) {
            mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
            version = mPublishTaskBean.getVersion();
            taskType = mPublishTaskBean.getTaskType();
            fromShare = false;
            // The title is the student's name, then the possessive 的, then the name HomeWorkConfig
            // gives for this task type at the user's grade.
            setTitle(mPublishTaskBean.getStudentName() + "的"
                    + HomeWorkConfig.getHomeWorkName(mPublishTaskBean.getTaskType(), grade));
            getHomeWorkDetail();
        } else if (bundle != null && bundle.containsKey("HomeWorkDetailThreeTypeBean")) {
            mHomeWorkDetailBean = (HomeWorkDetailThreeTypeBean) bundle.getSerializable("HomeWorkDetailThreeTypeBean");
            version = mHomeWorkDetailBean.getVersion();
            taskType = mHomeWorkDetailBean.getTaskType();
            fromShare = true;
            setTitle(mHomeWorkDetailBean.getStudentName() + "的"
                    + HomeWorkConfig.getHomeWorkName(mHomeWorkDetailBean.getTaskType(), grade));
            // The share path has no published-task bean yet, so that bean is fetched first, and
            // onGetPublishTaskFinish continues to the detail request.
            getPublishTaskDetail(mHomeWorkDetailBean.getTaskId());
        }
    }
    
    /**
     * Looks up the three fragment containers and makes all of them visible. It also binds the
     * audio control to the bottom board so the fragments' audio clicks can be played there.
     */
    private void initView(){
        playAudioRecordBottomView = findViewById(R.id.playAudio_bottom_board);
        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(this);
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
        mLoadingCommonView = (LoadingCommonView) findViewById(R.id.loadingcommon); 
        teacherReplayContent = (FrameLayout) findViewById(R.id.fragment_teacher_homework);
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
     * Creates the fragment only on first use and registers this activity for its audio clicks.
     * While the fragment is not yet added, the transaction replaces the container with it; once it
     * is added, the new beans are pushed into it instead.
     */
    private void showHomeWorkJobFragment(PublishTaskThreeTypeBean mPublishTaskBean,
            HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mJobContentFragment == null) {
            mJobContentFragment = JobContentFragment.newInstance(mPublishTaskBean, mHomeWorkDetailBean, true);
            mJobContentFragment.setOnAttachAudioClickListener(this);
        }
        if (!mJobContentFragment.isAdded()) {
            ft.replace(R.id.fragment_job_content, mJobContentFragment);
        } else {
            mJobContentFragment.showJobContent(mPublishTaskBean, mHomeWorkDetailBean);
        }
        // commitAllowingStateLoss lets this run from a network callback even after the activity's
        // state was saved, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses the same create-once, replace-or-refresh pattern as the task pane, with editState
     * passed through and null given for the third argument.
     */
    private void showStudentHomeWorkFragment(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,
            PublishTaskThreeTypeBean mPublishTaskBean, int editState) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mStudentHomeWorkFragment == null) {
            mStudentHomeWorkFragment = StudentHomeWorkFragment.newInstance(
                    mHomeWorkDetailBean, mPublishTaskBean, null, editState, fromShare);
            mStudentHomeWorkFragment.setOnAttachAudioClickListener(this);
        }
        if (!mStudentHomeWorkFragment.isAdded()) {
            ft.replace(R.id.fragment_student_homework, mStudentHomeWorkFragment);
        } else {
            mStudentHomeWorkFragment.showStudentContent(mHomeWorkDetailBean, mPublishTaskBean, null, editState);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Mirrors the student pane for the teacher's review, placed in the teacher container.
     */
    private void showTeacherHomeWorkFragment(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,
            PublishTaskThreeTypeBean mPublishTaskBean, int editState) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mTeacherHomeWorkFragment == null) {
            mTeacherHomeWorkFragment = TeacherHomeWorkFragment.newInstance(mHomeWorkDetailBean,
                    mPublishTaskBean, editState, fromShare);
            mTeacherHomeWorkFragment.setOnAttachAudioClickListener(this);
        }
        if (!mTeacherHomeWorkFragment.isAdded()) {
            ft.replace(R.id.fragment_teacher_homework, mTeacherHomeWorkFragment);
        } else {
            mTeacherHomeWorkFragment.showTeacherContent(mHomeWorkDetailBean, mPublishTaskBean, editState);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the detail request from whichever bean fromShare selects. In the share path both
     * beans exist by now, but the ids still come from the detail bean that arrived with the
     * intent.
     */
    private void getHomeWorkDetail() {
        if (mGetHomeWorkDetail == null) {
            mGetHomeWorkDetail = new GetHomeWorkThreeTypeDetail(this, this);
        }
        String studentId;
        String taskId;
        // This local shadows the field of the same name.
        int taskType;
        if(fromShare){
            studentId = mHomeWorkDetailBean.getStudentId();
            taskId = mHomeWorkDetailBean.getTaskId();
            taskType = mHomeWorkDetailBean.getTaskType();
        }else{
            studentId = mPublishTaskBean.getStudentId();
            taskId = mPublishTaskBean.getTaskId();
            taskType = mPublishTaskBean.getTaskType();
        }
        
        UserModule userModule = ClassRoomApplication.getInstance().getUserModule();
        // Grades 1 and 2 get practice wording in the progress text and other grades get homework
        // wording; onFinish uses the same split for its no-data message.
        if(userModule.getGrade().equals("1") || userModule.getGrade().equals("2")){
            showProgressDialog(this, "正在加载练习详情...");
        }else{
            showProgressDialog(this, "正在加载作业详情...");
        }
        // Two of the parameters are sent empty, and the role is fixed to Parent.
        mGetHomeWorkDetail.getHomeWorkDetail(studentId, "", "",
                taskId, UserBeanFactory.Parent, taskType);
    }

    /**
     * Handles the result of the detail request. Code 0 with a bean fills the panes, and code 0
     * with a null bean leaves the screen unchanged. Code -2 shows a grade-specific no-data
     * message, and any other code shows the server's message in the loading view.
     */
    @Override
    public void onFinish(String code, String message, HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
        dismissProgressDialog();
        if(code.equals("0")){
            if (mHomeWorkDetailBean != null) {
                mLoadingCommonView.setVisibility(View.GONE);
                if(mPublishTaskBean != null){
                    // 将这次作业的相关资讯填充到mHomeWorkDetailBean中
                    mHomeWorkDetailBean.setSourceId(mPublishTaskBean.getSourceId());
                    mHomeWorkDetailBean.setSourceName(mPublishTaskBean.getSourceName());
                    mHomeWorkDetailBean.setCatalogId(mPublishTaskBean.getCatalogId());
                    mHomeWorkDetailBean.setChapter(mPublishTaskBean.getChapter());
                    mHomeWorkDetailBean.setCatalogTitle(mPublishTaskBean.getCatalogTitle());
                }
                this.mHomeWorkDetailBean = mHomeWorkDetailBean; // 保存最新的作业详情信息
                showHomeWorkJobFragment(mPublishTaskBean, mHomeWorkDetailBean);
                // Both review panes open with edit state 1. All three panes receive the same pair
                // of beans, so they show one consistent task.
                showStudentHomeWorkFragment(mHomeWorkDetailBean, mPublishTaskBean, 1);
                showTeacherHomeWorkFragment(mHomeWorkDetailBean, mPublishTaskBean, 1);
            }
        }else {
            if(code.equals("-2")){
                mLoadingCommonView.setVisibility(View.VISIBLE);
                UserModule userModule = ClassRoomApplication.getInstance().getUserModule();
                if(userModule.getGrade().equals("1") || userModule.getGrade().equals("2")){
                    mLoadingCommonView
                    .setNodataState(-1, "没有查询到相应的练习信息");
                }else{
                    mLoadingCommonView
                    .setNodataState(-1, "没有查询到相应的作业信息");
                }
            }else{
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setNodataState(-1, message);
            }
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    /**
     * Cancels any pending request and stops playback, then drops the references. Later audio taps
     * find a null control, which onAttachAucio checks for.
     */
    @Override
    public void releaseResources() {
        if (mGetHomeWorkDetail != null) {
            mGetHomeWorkDetail.cancelEntry();
            mGetHomeWorkDetail = null;
        }
        if (mGetPublishHomeWorkTask != null) {
            mGetPublishHomeWorkTask.cancelEntry();
            mGetPublishHomeWorkTask = null;
        }

        if (mPlayAudioRecordBottomBoardControl != null) {
            mPlayAudioRecordBottomBoardControl.stopPlayAudio();
            mPlayAudioRecordBottomBoardControl = null;
        }

        // Only the references are cleared; nothing here removes the fragments from the fragment
        // manager.
        mTeacherHomeWorkFragment = null;
        mJobContentFragment = null;
        mStudentHomeWorkFragment = null;

    }

    /**
     * This listener method has an empty body, so this parent view makes no submission.
     */
    @Override
    public void onStudentCommitHomeWork(String content, List<AttachBean> mAttachList, String items, int score) {
    }

    @Override
    public void onAttachAucio(AttachBean attachBean) {
        if(mPlayAudioRecordBottomBoardControl != null){
            mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
        }
    }

    /**
     * The teacher review callbacks also have empty bodies here.
     */
    @Override
    public void onTeacherCorrectingHomeWork(String content, String Sore, List<AttachBean> mAttachList) {
    }

    @Override
    public void onTeacherPassHomeWork(String content, String Sore, List<AttachBean> mAttachList) {
    }

    /**
     * Shows a single-button notice about attachments that have not yet been submitted; pressing OK
     * only dismisses it.
     */
    public void showAttachNotCommitDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("提示");
        dialog.setMsg("您还有附件尚未提交成功，请先处理这些未提交的附件!");
        dialog.setShowOkButtonText("确定");
        dialog.setListener(new CommonDialog.OnCommonDialog() {
            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * 假如家长从作业分享过来的，那么需要获取发布的作业详情<br/>
     * 
     * @param taskId
     */
    public void getPublishTaskDetail(String taskId) {
        // An empty or null taskId starts nothing: no progress dialog and no request are shown, so
        // the screen stays empty.
        if (!TextUtils.isEmpty(taskId)) {
            showProgressDialog(this, "正在加载，请稍后...");
            if (mGetPublishHomeWorkTask == null) {
                mGetPublishHomeWorkTask = new GetPublishHomeWorkThreeTypeTask(this, this);
            }
            // Unlike the detail request, this one is sent with the logged-in user's id rather than
            // the student's, along with the taskType field.
            UserModule mUserModule = getUserModule();
            String userId = mUserModule.getUserId();
            mGetPublishHomeWorkTask.getPublishTaskDetail(taskId, userId, "", taskType);
        }
    }

    /**
     * Continues the share path. On code 0, the first task in the list becomes mPublishTaskBean and
     * the detail request follows; a null or empty list ends the flow with the dialog already
     * dismissed. Any other code shows the message as a toast.
     */
    @Override
    public void onGetPublishTaskFinish(String code, String message, List<PublishTaskThreeTypeBean> taskList) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if(taskList != null && taskList.size() > 0){
                mPublishTaskBean = taskList.get(0);
                getHomeWorkDetail();
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }

    }

    /**
     * Declares a single callback that takes a back flag; this activity does not implement it.
     */
    public interface OnStudentDoHomeWorkFragmentListener {
        public void OnStudentDoHomeWorkFragmentBack(boolean back);
    }

}
