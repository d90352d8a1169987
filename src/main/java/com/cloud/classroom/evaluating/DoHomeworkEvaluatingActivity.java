/*
 * Runs the screen where a student answers, submits and reviews a set of choice-style topics.
 * Loading is a chain: onCreate reads the task identity from the Intent extras, initView starts
 * GetPublishHomeWorkThreeTypeTask, its callback builds topicBeanList and starts
 * GetHomeWorkThreeTypeDetail, and that callback picks the list to show and sets up the title bar
 * and pager. Status "0" lets the student answer, restoring answers cached per user and task, then
 * submit through a confirm dialog and CommitStudentHomeWrok. Status "3" shows the score, a
 * wrong-topic filter and sharing. The pager, arrows, seek bar, validation and caching all read the
 * shared currentTopicBeanList, and changeTopic keeps nowTopicNumber in step with them.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.adapter.TopicViewPagerAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.TopicBean.TopicResult;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitStudentHomeWrok;
import com.cloud.classroom.entry.CommitStudentHomeWrok.CommitStudentHomeWrokListener;
import com.cloud.classroom.entry.GetHomeWorkThreeTypeDetail;
import com.cloud.classroom.entry.GetHomeWorkThreeTypeDetail.GetHomeWorkDetailListener;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener;
import com.cloud.classroom.sharedpreferences.HomeworkCachePreferences;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.CommonDialog.OnCommonDialog;
import com.cloud.classroom.ui.NoScrollViewPager;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 做作业页面
 */
public class DoHomeworkEvaluatingActivity extends BaseActivity implements OnClickListener, OnPageChangeListener, 
GetPublishTaskThreeTypeListener, GetHomeWorkDetailListener, CommitStudentHomeWrokListener {

    public static final int ActivityResultCode = 33;
    
    /** 上一题 下一题 **/
    @ViewInject(R.id.topic_pre)
    private ImageView topicPre;
    @ViewInject(R.id.topic_next)
    private ImageView topicNext;
    @ViewInject(R.id.topic_number)
    private TextView topicNumber;

    /** 题目  **/
    @ViewInject(R.id.topic_viewpager)
    private NoScrollViewPager viewPager;
    /**
     * Rebuilt with a new instance on every onStartDoTopic call, so switching between all topics
     * and wrong topics replaces every page.
     */
    private TopicViewPagerAdapter mTopicViewPagerAdapter;

    /** 布局 **/
    @ViewInject(R.id.evaluation_number_seekbar_left_part)
    private SeekBar pageSeekBar;
    /**
     * Used as a two-state end marker: its max is 1, and the main seek bar's listener sets it to 1
     * only on the last topic and to 0 otherwise.
     */
    @ViewInject(R.id.evaluation_number_seekbar_right_part)
    private SeekBar pageSeekBarBg;
    @ViewInject(R.id.do_topic_viewpager)
    private RelativeLayout doTopicViewpager;
    
    /** 查看错题 **/
    @ViewInject(R.id.check_objective_view)
    private RelativeLayout checkObjectiveView;
    @ViewInject(R.id.select_wrong_objective)
    private TextView selectWrongObjective;
    @ViewInject(R.id.objective_title)
    private TextView objectiveTitle;
    @ViewInject(R.id.homework_accuracy_number)
    private TextView accuracyNumber;
    @ViewInject(R.id.progress_bar_view)
    private RelativeLayout progressView;
    
    private UserModule userModule;

    /**
     * Zero-based index into currentTopicBeanList; nothing clamps it, so the arrows are disabled at
     * 0 and size-1 to keep it in range.
     */
    private int nowTopicNumber = 0;
    /**
     * Holds a reference, not a copy, to topicBeanList, the cached list or wrongTopicBeanList, so
     * answers recorded on its beans are seen through whichever list shares them.
     */
    private ArrayList<DataBaseTopicBean> currentTopicBeanList = new ArrayList<DataBaseTopicBean>();
    /**
     * Built from the item list of the first task returned by the server; the wrong-topic list is
     * drawn from this full list, not from the cache.
     */
    private ArrayList<DataBaseTopicBean> topicBeanList = new ArrayList<DataBaseTopicBean>();
    /**
     * Filled with beans whose optionState is not 1; shown only when the wrong-topic filter is on.
     */
    private ArrayList<DataBaseTopicBean> wrongTopicBeanList = new ArrayList<DataBaseTopicBean>();
    
    /**
     * Replaced only when praseTopicList passes, then serialized to JSON as the items of the
     * submission.
     */
    private ArrayList<TopicResult> topicResultList = new ArrayList<TopicResult>();
    
    /**
     * True from postHomeWork until the commit callback; while set, the submit button shows a wait
     * toast instead of sending again.
     */
    private boolean isUpload = false;
    /**
     * Set on a successful submission so the caller receives RESULT_OK.
     */
    private boolean hasWebOperate = false;
    
    /**是否选择错题显示 true 是 false 否**/
    private boolean selectWrong = false;
    
    /**
     * Stays -1 when the Intent carries neither bean, in which case no title text is set.
     */
    private int taskType = -1;
    
    /**作业入口渠道**/
    private int entryChannel = 0;
    
    /**
     * Also the cache key, together with the logged-in user id, for answers saved on leaving the
     * screen.
     */
    private String taskId = "";
    /**
     * Empty here means the logged-in user; getPublishTaskDetail fills it in before the first
     * request.
     */
    private String studentId = "";
    
    /**-1是未初始化，1是未提交，3是已提交**/
    private int doState = -1;

    /**版本标识**/
    private int version = -1;

    /**重置当前位置**/
    private boolean resetNowPageNumber = false;
    
    /**
     * Comes from the Intent or, after loading, from the first task the server returns; the
     * submission reads its task id.
     */
    private PublishTaskThreeTypeBean publishTaskBean;
    
    /**
     * Replaced by the server's detail in onFinish; the title button reads its status on every
     * click.
     */
    private HomeWorkDetailThreeTypeBean homeWorkDetailBean;
    
    /**
     * Present only with a PublishTaskThreeTypeBean; it overrides studentId, and its user name
     * becomes the title when a teacher views a submitted task.
     */
    private StudentHomeWorkInfo mStudentHomeWorkInfo;
    
    /**
     * Each of the three request helpers is created on first use, reused afterwards and cancelled
     * in releaseResources.
     */
    private GetPublishHomeWorkThreeTypeTask getPublishHomeWorkTask;
    
    private GetHomeWorkThreeTypeDetail getHomeWorkDetail;
    
    private CommitStudentHomeWrok commitStudentHomeWrok;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView because initView uses taskType for the title and
        // taskId and studentId for the first request.
        this.setContentView(R.layout.activity_do_homework_evaluating_layout);
        getBundleExtras();
        // Views are injected before initView, since the @ViewInject fields are null until this
        // call.
        ViewUtils.inject(this);
        initView();
    }
    
    /**
     * If both beans are present the detail bean wins; EntryChannel is read only with the detail
     * bean and StudentHomeWorkInfo only with the publish bean, so each extra is ignored in the
     * other case.
     */
    private void getBundleExtras() {
        Bundle bundle = this.getIntent().getExtras();
        
        if (bundle!=null && bundle.containsKey("HomeWorkDetailThreeTypeBean")) {
            homeWorkDetailBean = (HomeWorkDetailThreeTypeBean) bundle.getSerializable("HomeWorkDetailThreeTypeBean");
            taskId = homeWorkDetailBean.getTaskId();
            studentId = homeWorkDetailBean.getStudentId();
            taskType = homeWorkDetailBean.getTaskType();
            version = homeWorkDetailBean.getVersion();
            if (bundle!=null && bundle.containsKey("EntryChannel")) {
                entryChannel = bundle.getInt("EntryChannel");
            }
        } else if (bundle!=null && bundle.containsKey("PublishTaskThreeTypeBean")) {
            publishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
            taskId = publishTaskBean.getTaskId();
            studentId = publishTaskBean.getStudentId();
            taskType = publishTaskBean.getTaskType();
            version = publishTaskBean.getVersion();
            if (bundle!=null && bundle.containsKey("StudentHomeWorkInfo")) {
                mStudentHomeWorkInfo = (StudentHomeWorkInfo) bundle.getSerializable("StudentHomeWorkInfo");
                studentId = mStudentHomeWorkInfo.getUserId();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        
        // Read once and shared by the requests, the title choice and the grade-dependent wording.
        userModule = this.getUserModule();
        
        selectWrongObjective.setOnClickListener(this);
        this.initTitleBar();
        // Any other taskType leaves the title text unset.
        if(taskType ==HomeWorkConfig.HOMEWORK_OBJECTIVE){
            setTitle("客观题");
        }else if(taskType ==HomeWorkConfig.HOMEWORK_ARITHMETIC){
            setTitle("口算题");
        }
        setTitleLeftWithArrowBack(getResources().getString(R.string.back));
        setTitleLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Saves whatever list is shown at that moment so unfinished answers return on the
            	// next visit; onKeyDown does the same for the hardware back key.
            	HomeworkCachePreferences.catchHomeworkList(DoHomeworkEvaluatingActivity.this, DoHomeworkEvaluatingActivity.this.getUserModule().getUserId(), taskId, currentTopicBeanList);
                finish();
            }
        });
        pageSeekBarBg.setEnabled(true);
        // With max 1 this bar has only two positions, empty and full.
        pageSeekBarBg.setMax(1);
        viewPager.setOnPageChangeListener(this);

        topicNext.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // No bound check is needed because changeTopic disables this arrow on the last
                // topic.
                nowTopicNumber++;
                changeTopic();
            }
        });

        topicPre.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// changeTopic disables this arrow at index 0, so the index cannot go below zero.
            	nowTopicNumber--;
                changeTopic();
            }
        });

        // Both arrows start dimmed and unclickable until changeTopic sets the real state. This
        // must follow setOnClickListener, which makes a view clickable again.
        topicPre.setAlpha(0.5f);
        topicPre.setClickable(false);
        topicNext.setAlpha(0.5f);
        topicNext.setClickable(false);
        
        // Starts the load chain; the pager stays empty until both requests succeed.
        getPublishTaskDetail();

    }
    
    /**
     * 获取任务数据
     */
    public void getPublishTaskDetail() {
        // Dismissed in onGetPublishTaskFinish on either result.
        this.showProgressDialog(DoHomeworkEvaluatingActivity.this, "正在查询题目，请稍后...");
        if (getPublishHomeWorkTask == null) {
            getPublishHomeWorkTask = new GetPublishHomeWorkThreeTypeTask(this, this);
        }
        // Falls back to the logged-in user when the Intent gave no student id, for example a
        // student opening their own task.
        if(TextUtils.isEmpty(studentId)){
            studentId = userModule.getUserId();
        }
        userModule.getUserId();
        getPublishHomeWorkTask.getPublishTaskDetail(taskId, studentId, "", taskType);
    }

    @Override
    public void onGetPublishTaskFinish(String resultCode, String resultMessage, List<PublishTaskThreeTypeBean> resultObject) {
        this.dismissProgressDialog();
        // Only code "0" counts as success; an empty result list stops the chain with no toast,
        // leaving the screen without topics.
        if (resultCode.equals("0")) {
            if (resultObject!=null && resultObject.size() > 0) {
                publishTaskBean = resultObject.get(0);
                // The cast requires CommonUtils to return an ArrayList; any other List type throws
                // ClassCastException here.
                topicBeanList = (ArrayList<DataBaseTopicBean>) CommonUtils.initDataBaseTopicBeanList(publishTaskBean.getItemList());
                getHomeWorkDetail();
            }
        } else {
            CommonUtils.showShortToast(this, resultMessage);
        }
    }
    
    private void getHomeWorkDetail() {
        
        // With no task loaded, no detail request is made.
        if (publishTaskBean != null) {
            
            if (getHomeWorkDetail==null) {
                getHomeWorkDetail = new GetHomeWorkThreeTypeDetail(this, this);
            }
            this.showProgressDialog(this, "正在加载客观题详情...");
            userModule.getUserId();
            // This local shadows the field, so the request uses the server's task type rather than
            // the one from the Intent.
            int taskType = publishTaskBean.getTaskType();
            // The user type decides the role argument; a type matching none of the three sends no
            // detail request.
            if (userModule.getUserType().equals(UserBeanFactory.Student)) {
            	getHomeWorkDetail.getHomeWorkDetail(studentId, "", "", publishTaskBean.getTaskId(), UserBeanFactory.Student,taskType);
            }else if (userModule.getUserType().equals(UserBeanFactory.Parent)) {
            	getHomeWorkDetail.getHomeWorkDetail(studentId, "", "", publishTaskBean.getTaskId(), UserBeanFactory.Parent,taskType);
            } else if (userModule.getUserType().equals(UserBeanFactory.Teacher)) {
            	if(entryChannel==1){
            	    getHomeWorkDetail.getHomeWorkDetail(studentId, "", "", publishTaskBean.getTaskId(), UserBeanFactory.Teacher,taskType);
            	}else{
            	    getHomeWorkDetail.getHomeWorkDetail(studentId, "", "", publishTaskBean.getTaskId(), UserBeanFactory.Teacher,taskType);
            	}
			}
        }
    }

    @Override
    public void onFinish(String resultCode, String resultMessage, HomeWorkDetailThreeTypeBean homeWorkDetailThreeTypeBean) {
        this.dismissProgressDialog();
        // Only code "0" continues; other codes show the server message.
        if (resultCode.equals("0")) {
            if (homeWorkDetailThreeTypeBean != null) {
            	// Copies source, catalog and item data from the task into the detail bean, so the
            	// share screen and submission read everything from one bean.
            	if(publishTaskBean!=null){
            	    homeWorkDetailThreeTypeBean.setSourceId(publishTaskBean.getSourceId());
            	    homeWorkDetailThreeTypeBean.setSourceName(publishTaskBean.getSourceName());
            	    homeWorkDetailThreeTypeBean.setCatalogId(publishTaskBean.getCatalogId());
            	    homeWorkDetailThreeTypeBean.setChapter(publishTaskBean.getChapter());
            	    homeWorkDetailThreeTypeBean.setCatalogTitle(publishTaskBean.getCatalogTitle());
            	    homeWorkDetailThreeTypeBean.setItemList(topicBeanList);
            	}
                // Shows the full list by default; an unsubmitted task may swap in the cache below.
                currentTopicBeanList = topicBeanList;
                
                // Status "0" is treated as not yet submitted, so the right button reads "完成" and
                // answers saved on a previous visit replace the fresh list when the cache is
                // non-empty.
                if (homeWorkDetailThreeTypeBean.getStatus().equals("0")) {
                    doState = 1;
                    setTitleRightText("完成");
                    ArrayList<DataBaseTopicBean> cacheList = HomeworkCachePreferences.getDataBaseTopicBeanList(DoHomeworkEvaluatingActivity.this, getUserModule().getUserId(), taskId);
                    if (cacheList!=null && cacheList.size()!=0){
                    	currentTopicBeanList = cacheList;
                    }
                } else if (homeWorkDetailThreeTypeBean.getStatus().equals("3")) {
                    doState = 3;
                    setTitleRightImage(R.drawable.product_circle_share);
                }
                // 保存数据
                this.homeWorkDetailBean = homeWorkDetailThreeTypeBean;
                
                // Must run after homeWorkDetailBean is set, since it reads its status, title and
                // score.
                initTitleBarRightButton();
                
                // Builds the pager before the seek bar listener is attached; the listener is
                // attached only when the list is non-empty.
                onStartDoTopic(currentTopicBeanList, doState);
                
                if (currentTopicBeanList!=null && currentTopicBeanList.size()!=0){
                    pageSeekBar.setMax(currentTopicBeanList.size()-1);
                    pageSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekBar.getProgress();
                            Log.v("test", "进度条进度：" + seekBar.getProgress());

                            // Moving the pager fires onPageSelected, which runs changeTopic and
                            // brings nowTopicNumber and the arrows in line with the dragged
                            // position.
                            viewPager.setCurrentItem(seekBar.getProgress());

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // With 10 topics and progress 9 the label reads "当前第10题,共10题", and the
                            // check below fills the right-hand bar.
                            topicNumber.setText("当前第" + (progress+1) + "题," + "共" + currentTopicBeanList.size() + "题");

                            if (seekBar.getProgress() == currentTopicBeanList.size()-1) {
                                pageSeekBarBg.setProgress(1);
                            }else {
                                pageSeekBarBg.setProgress(0);
                            }
                        }
                    });
                }
            }
        } else {
            CommonUtils.showShortToast(this, resultMessage);
        }
    }
    
    /**
     * 初始化title右边按钮
     */
    private void initTitleBarRightButton() {
        setTitleRightClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Drops a tap that follows the previous one too closely, so a double tap cannot
                // open two dialogs.
                if (CommonUtils.isFastDoubleClick()){
                	return;
                }
                
                if (homeWorkDetailBean == null) {
                    return;
                }
                
                // Statuses "0" and "2" both submit and "3" opens sharing; any other status does
                // nothing.
                if (homeWorkDetailBean.getStatus().equals("0") || 
                		homeWorkDetailBean.getStatus().equals("2")) {
                    
                    onDoHomeWork();
                    
                } else if (homeWorkDetailBean.getStatus().equals("3"))  {
                    // 分享
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HomeWorkDetailThreeTypeBean", homeWorkDetailBean);
                    openActivity(ShareInnerActivity.class, bundle);
                }
            }
        });
        
     // 根据不同状态设置title的view
        if (doState == 1) {
            
            checkObjectiveView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            
        } else {
            
            checkObjectiveView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            
            // Entry channel 1 always shows the homework title; otherwise a teacher viewing a
            // student's work sees that student's name.
            if(entryChannel==1){
                objectiveTitle.setText(homeWorkDetailBean.getTitle());
            }else{
                if (userModule.getUserType().equals(UserBeanFactory.Teacher) && mStudentHomeWorkInfo != null) {
                    objectiveTitle.setText(mStudentHomeWorkInfo.getUserName());
                } else {
                    objectiveTitle.setText(homeWorkDetailBean.getTitle());
                }
            }
            selectWrongObjective.setText("查看错题");
            // An empty score shows "0%"; any other value is shown exactly as the server sent it.
            if (TextUtils.isEmpty(homeWorkDetailBean.getScore())) {
                accuracyNumber.setText("0%");
            } else {
                accuracyNumber.setText(homeWorkDetailBean.getScore());
            }
            // 获取错题数据
            getWrongTopicBeanList();
        }
    }
    
    private void getWrongTopicBeanList() {
        // Scans the full server list in order and adds every bean whose optionState is not 1.
        if (topicBeanList !=null && topicBeanList.size()!=0) {
            for (DataBaseTopicBean topicBean : topicBeanList) {
                if (topicBean.getOptionState()!=1) {
                	wrongTopicBeanList.add(topicBean);
                }
            }
        }
    }
    
    /**
     * 交作业按钮事件
     */
    protected void onDoHomeWork() {

        // Grades "1" and "2" get the wording "练习" and all others "作业"; the same rule is used in
        // the dialog and success toast.
        if (isUpload) {
            if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                CommonUtils.showShortToast(this, "正在提交练习请稍后");
            } else {
                CommonUtils.showShortToast(this, "正在提交作业请稍后");
            }
        } else {
            
            // Returns false after showing a toast when nothing is answered or a topic is blank;
            // only on true is topicResultList current.
            boolean praseState = praseTopicList();
            if (praseState) {

                Gson gson = new Gson();
                String items = gson.toJson(topicResultList);

                // These fixed values send no text, no attachment and a score of -1; the score
                // reaches the server as the string "-1".
                String content = "";
                int score = -1;
                String sAttachUrl = "";
                String classId = userModule.getClassId();
                String userId = userModule.getUserId();
                String recordId = "";
                String sourceId;
                String disciplineCode;
                // Prefers the detail bean's record, source and discipline; without it recordId
                // stays empty and the task bean supplies the rest.
                if(homeWorkDetailBean != null){
                    recordId =  homeWorkDetailBean.getRecordId();
                    sourceId = homeWorkDetailBean.getSourceId();
                    disciplineCode = homeWorkDetailBean.getDisciplineCode();
                }else{
                    sourceId = publishTaskBean.getSourceId();
                    disciplineCode = publishTaskBean.getDisciplineCode();
                }
                int homeworkType = homeWorkDetailBean.getTaskType();
                // Turns the numeric homework type into the string code the commit request expects.
                String taskType = HomeWorkConfig.getHomeWorkType(homeworkType);
                String grade = userModule.getGrade();
                String userName = userModule.getUserName();
                // "0" is passed as isDraft, so this is a final submission, matching the dialog's
                // warning that it cannot be changed afterwards.
                showHomeWorkConfirmDialog(classId, userId, sourceId, disciplineCode, grade, userName, 
                        content, recordId, sAttachUrl, "0", score, items, taskType);
            }
        }
    }
    
    protected boolean praseTopicList() {
    	boolean mResult = false;
    	// Built from currentTopicBeanList, so validation covers whatever list is on screen at the
    	// time.
    	ArrayList<TopicResult> mTopicResultList = getTopicResultList();
        if (mTopicResultList.size() == 0) {
            CommonUtils.showShortToast(this, "您还没有答题");
        } else {
            // On the first blank topic this also moves the pager there; with five topics where the
            // third is blank, the view jumps to index 2, shown as topic 3.
            boolean hasEmpty = checkTopicRsult(mTopicResultList);
            if (hasEmpty) {
                CommonUtils.showShortToast(this, "您的题目还没做完");
            } else {
                mResult = true;
                this.topicResultList = mTopicResultList;
            }
        }
        return mResult;
    }
    
    /**
     * 获取题目结果
     */
    public ArrayList<TopicResult> getTopicResultList() {

        // One TopicResult per bean, in display order, so result positions match pager positions.
        ArrayList<TopicResult> mTopicResultList = new ArrayList<TopicBean.TopicResult>();
        for (DataBaseTopicBean mTopicBean : currentTopicBeanList) {
            mTopicResultList.add(mTopicBean.toTopicResult());
        }
        
        return mTopicResultList;
    }
    
    
    /**
     * 查询是否还存在没做的题
     */
    public boolean checkTopicRsult(ArrayList<TopicResult> mTopicResultList) {

        boolean hasEmpty = false;

        // Stops at the first topic with empty selection ids; later blanks are found on the next
        // submit attempt.
        for (int i = 0; i < mTopicResultList.size(); i++) {
            TopicResult mTopicResult = mTopicResultList.get(i);
            if (TextUtils.isEmpty(mTopicResult.getSelectionIds())) {
                hasEmpty = true;
                // Called directly rather than through the pager, which updates nowTopicNumber, the
                // arrows, the label and the shown page in one step.
                onPageSelected(i);
                break;
            }
        }

        return hasEmpty;
    }
    
    public void showHomeWorkConfirmDialog(final String classId, final String userId, 
    		final String sourceId, final String disciplineCode, 
    		final String grade, final String userName, 
    		final String content, final String recordId, 
    		final String sAttachUrl, final String isDraft, final int score,
    		final String items, final String taskType) {
    	
        // A new dialog is built on each call, and only the OK button leads to postHomeWork.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        if(userModule.getGrade().equals("1") ||userModule.getGrade().equals("2")){
        	dialog.setMsg("是否交练习(交练习成功后内容将无法变更)?");
        }else{
        	dialog.setMsg("是否交作业(交作业成功后内容将无法变更)?");
        }
        dialog.setShowOkButtonText("确定");
        dialog.setCancle_text("取消");
        dialog.setListener(new OnCommonDialog() {// 对话框回调结果
                    @Override
                    public void OnClick(boolean isOk, CommonDialog dialog) {
                        dialog.dismiss();
                        if (isOk) {
                        	postHomeWork(classId, userId, sourceId, disciplineCode, 
                        			grade, userName, content, recordId, 
                        			sAttachUrl, isDraft, score,
                        			items, taskType);
                        }
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    
    public void postHomeWork(final String classId, final String userId, 
    		final String sourceId, final String disciplineCode, 
    		final String grade, final String userName, 
    		final String content, final String recordId, 
    		final String sAttachUrl, final String isDraft, 
    		final int score, final String items, final String taskType) {
        
        // isUpload is set before the request and cleared in the commit callback on both success
        // and failure, so a failed submit can be retried.
        if (commitStudentHomeWrok==null) {
            commitStudentHomeWrok = new CommitStudentHomeWrok(this, this);
        }
        isUpload = true;
        // This local shadows the version field, so the request always sends "1" rather than the
        // version from the Intent.
        String version = "1";
        commitStudentHomeWrok.commitStudentHomeWrok(classId, userId, sourceId, disciplineCode, 
        		grade, userName, publishTaskBean.getTaskId(), content, 
        		recordId, sAttachUrl, isDraft, score + "", items, 
        		taskType, version, "0");
    }

    @Override
    public void onFinish(String resultCode, String resultMessage, String isDraft, String recordId) {
        // Runs for the commit result; the detail callback is the other onFinish overload.
        isUpload = false;
        this.dismissProgressDialog();
        if (resultCode.equals("0")) {
            
            // Re-requests the detail before the activity finishes below.
            getHomeWorkDetail();
            hasWebOperate = true;
            if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                CommonUtils.showShortToast(this, "练习提交成功");
            } else {
                CommonUtils.showShortToast(this, "作业提交成功");
            }
            
            // 清除未提交做过的题目
            HomeworkCachePreferences.clearCacheHomeworkList(DoHomeworkEvaluatingActivity.this, getUserModule().getUserId(), taskId);

            // hasWebOperate is set just above, so every successful submission returns RESULT_OK.
            if(hasWebOperate) {
               setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            CommonUtils.showShortToast(this, resultMessage);
        }
    }
    
    /**
     * An empty list changes nothing, so the pager keeps its previous state; otherwise the list
     * becomes the shown list and the pager is rebuilt from index 0.
     */
    public void onStartDoTopic ( ArrayList<DataBaseTopicBean> topicBeanList, int doState) {
    	
        if (topicBeanList.size() > 0) {
            
            currentTopicBeanList = topicBeanList;
            
            pageSeekBar.setMax(topicBeanList.size() - 1);
            pageSeekBar.setProgress(0);
            
            doTopicViewpager.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            FragmentManager fm = this.getSupportFragmentManager();
            // doState is passed to the adapter, so pages are built for answering when it is 1 and
            // for review otherwise.
            mTopicViewPagerAdapter = new TopicViewPagerAdapter(fm, topicBeanList, doState);

            viewPager.setAdapter(mTopicViewPagerAdapter);
            viewPager.setCurrentItem(0);

            // Syncs the arrows and label; when resetNowPageNumber is set, this is also where
            // nowTopicNumber returns to 0.
            changeTopic();
        }
    }
    
    /** 换题功能 */
    private void changeTopic() {

        // Both arrows are enabled first and then dimmed at the ends, so a one-topic list, where
        // index 0 is also size-1, ends with both disabled.
        topicPre.setAlpha(1f);
        topicPre.setClickable(true);
        topicNext.setAlpha(1f);
        topicNext.setClickable(true);

        // Set by the wrong-topic toggle so a new list starts at its first topic instead of an
        // index that may be past its end.
        if (resetNowPageNumber) {
        	nowTopicNumber = 0;
            resetNowPageNumber = false;
        }

        if (nowTopicNumber == 0) {
            topicPre.setAlpha(0.5f);
            topicPre.setClickable(false);
        }
        if (nowTopicNumber == currentTopicBeanList.size() - 1) {
            topicNext.setAlpha(0.5f);
            topicNext.setClickable(false);
        }

        topicNumber.setText("当前第" + (nowTopicNumber + 1) + "题," + "共" + currentTopicBeanList.size() + "题");
        // Pager and seek bar are both moved so every control shows the same topic whichever one
        // started the change.
        viewPager.setCurrentItem(nowTopicNumber);
        pageSeekBar.setProgress(nowTopicNumber);
    }
    
    /**
     * 拉起选择题目框
     */
    private void selectTopic() {
        // Lists of zero or one topic show a toast instead of a picker.
        if (currentTopicBeanList.size()<=1) {
            CommonUtils.showShortToast(this, "没有更多题目了");
        } else {
            String[] items = new String[currentTopicBeanList.size()];
            // i is the one-based label and j the zero-based slot; three topics give "题目：1" to
            // "题目：3", and the chosen which is the zero-based index.
            for (int i=1,j=0;i<=currentTopicBeanList.size();i++,j++) {
                items[j] = "题目："+i;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择题目");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    nowTopicNumber = which;
                    changeTopic();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Called by the pager and directly by checkTopicRsult; both paths go through changeTopic.
        nowTopicNumber = position;
        changeTopic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_wrong_objective:
                // Turning the filter off shows the full list again; turning it on needs at least
                // one wrong topic, otherwise a toast is shown and the pager is left alone.
                if (selectWrong) {
                    // 显示全部
                    selectWrong = false;
                    selectWrongObjective.setText("选择错题");
                    currentTopicBeanList = topicBeanList;
                    // 重置位置
                    resetNowPageNumber = true;
                } else {
                    // 显示错题
                    if (wrongTopicBeanList.size()<=0) {
                        CommonUtils.showShortToast(this, "没有可查看的错题");
                        break;
                    } else {
                        selectWrong = true;
                        selectWrongObjective.setText("选择全部");
                        currentTopicBeanList = wrongTopicBeanList;
                        // 重置位置
                        resetNowPageNumber = true;
                    }
                }
                // Rebuilds the pager from the chosen list; the reset flag makes it open at the
                // first topic.
                onStartDoTopic(currentTopicBeanList, doState);
                changeTopic();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Each pending request is cancelled and its helper set to null, so any later use creates a
        // new one.
        if (getPublishHomeWorkTask!=null) {
            getPublishHomeWorkTask.cancelEntry();
            getPublishHomeWorkTask = null;
        }
        if (getHomeWorkDetail!=null) {
        	getHomeWorkDetail.cancelEntry();
        	getHomeWorkDetail = null;
        }
        if (commitStudentHomeWrok!=null){
            commitStudentHomeWrok.cancelEntry();
            commitStudentHomeWrok = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back saves the shown list under the user and task, finishes and consumes the key; all
        // other keys go to the base class.
        boolean returnFlag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 拦截 返回按钮
            	HomeworkCachePreferences.catchHomeworkList(this, getUserModule().getUserId(), taskId, currentTopicBeanList);
                this.finish();
                returnFlag = true;
                break;
            default:
                returnFlag = super.onKeyDown(keyCode, event);
                break;
        }
        return returnFlag;
    }
}
