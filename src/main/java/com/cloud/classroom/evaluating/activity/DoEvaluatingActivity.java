/*
 * Runs one self-test: it loads the paper and lets the student answer it against a countdown, then
 * submits the answers, or in review mode shows the score and can filter to wrong topics. onCreate
 * reads the test id from the intent, and initView requests the detail. onGetSelfTestDetailFinish
 * picks the answering or review state and hands the topic list to onStartDoTopic, which builds the
 * pager. From then on, the arrow buttons, the seek bar and page swipes all move the shared
 * nowTopicNumber through changeTopic. Submitting runs praseTopicList, a confirm dialog,
 * postEvaluatingAnswer and then onStudentSubmitFinish, whose result dialog can reload the detail.
 */
package com.cloud.classroom.evaluating.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.classroom.adapter.TopicViewPagerAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.EvaluatingSelfDetailBean;
import com.cloud.classroom.bean.EvaluatingSubmitBriefBean;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.evaluating.EvaluatingSelfBriefBean;
import com.cloud.classroom.evaluating.TimerPresenter;
import com.cloud.classroom.evaluating.entry.EvaluatingGetSelfTestDetailEntry;
import com.cloud.classroom.evaluating.entry.EvaluatingStudentSubmitEntry;
import com.cloud.classroom.ui.EvaluatingSelfResultBriefDialog;
import com.cloud.classroom.ui.EvaluatingSelfSubmitDialog;
import com.cloud.classroom.ui.NoScrollViewPager;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 描述    ：自测 做自测
 */

public class DoEvaluatingActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener ,
        EvaluatingGetSelfTestDetailEntry.EvaluatingSelfTestDetailListener,
        EvaluatingStudentSubmitEntry.EvaluatingStudentSubmitListener,TimerPresenter.TimeOutListener{


    public static final int ActivityResultCode = 0X21;


    /**用户信息*/
    private UserModule userModule;
    /**
     * Passed in through the intent; supplies selfId and studentId for the detail request.
     */
    private EvaluatingSelfBriefBean evaluatingSelfBriefBean;

    /**获取自测详情实体类*/
    private EvaluatingGetSelfTestDetailEntry evaluatingGetSelfTestDetailEntry;

    /**
     * Container of the topic pager, set visible by onStartDoTopic once a non-empty topic list
     * arrives.
     */
    @ViewInject(R.id.do_topic_viewpager)
    private RelativeLayout doTopicViewpager;
    /**当前题目*/
    private int nowTopicNumber = 0;

    /**自定义ViewPager*/
    @ViewInject(R.id.topic_viewpager)
    private NoScrollViewPager viewPager;

    /**
     * Tracks the current topic index, with its max set to the list size minus one so each step is
     * one topic.
     */
    @ViewInject(R.id.evaluation_number_seekbar_left_part)
    private SeekBar pageSeekBar;
    /**
     * Two-position indicator (max 1) that reads 1 only while the last topic is shown.
     */
    @ViewInject(R.id.evaluation_number_seekbar_right_part)
    private SeekBar pageSeekBarBg;

    @ViewInject(R.id.topic_number)
    private TextView topicNumber;

    @ViewInject(R.id.topic_next)
    private ImageView topicNext;

    @ViewInject(R.id.topic_pre)
    private ImageView topicPre;

    /**当前题目*/
    private ArrayList<DataBaseTopicBean> currentTopicBeanList = new ArrayList<DataBaseTopicBean>();
    /**所有选择题题目*/
    private ArrayList<DataBaseTopicBean> topicBeanList = new ArrayList<DataBaseTopicBean>();
    /**所有的错题*/
    private ArrayList<DataBaseTopicBean> wrongTopicBeanList = new ArrayList<DataBaseTopicBean>();
    /**试卷解析详情*/
    private EvaluatingSelfDetailBean evaluatingSelfDetailBean;
    /**整卷限时*/
    private long duration = 0;
    /**
     * Remaining paper time in milliseconds, recomputed on every timer tick as duration minus
     * elapsed time.
     */
    private long lastTime = 0;
    /**开始计时的时间*/
    private long topicStartTime = 0;
    /**做题后提交的试卷，单道题目的用户答案，以此为提交参数*/
    private ArrayList<TopicBean.TopicResult> topicResultList = new ArrayList<TopicBean.TopicResult>();
    /**
     * True from postEvaluatingAnswer until the submit callback returns, so onDoHomeWork rejects a
     * second submission in between.
     */
    private boolean isUpload = false;
    private boolean hasWebOperate = false;
    /**计时器*/
    private TimerPresenter timerPresenter;
    /**适配器*/
    private TopicViewPagerAdapter mTopicViewPagerAdapter;
    private int taskType = -1;
    private int entryChannel = 0;
    private String selfId = "";
    private String studentId = "";
    /**1:答题中 3:查看结果*/
    private int doState = -1;
    private int version = -1;


    @ViewInject(R.id.check_objective_view)
    private RelativeLayout checkObjectiveView;
    @ViewInject(R.id.progress_bar_view)
    private RelativeLayout progressView;
    @ViewInject(R.id.time_ticker_view)
    private RelativeLayout timeTickerView;
    @ViewInject(R.id.time_ticker)
    private TextView timeTicker;
    @ViewInject(R.id.homework_accuracy_number)
    private TextView accuracyNumber;
    @ViewInject(R.id.objective_title)
    private TextView objectiveTitle;
    @ViewInject(R.id.select_wrong_objective)
    private TextView selectWrongObjective;
    /**
     * Whether the review pager currently shows only wrong topics; the select_wrong_objective click
     * toggles it.
     */
    private boolean selectWrong = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundleExtras runs before ViewUtils.inject, and initView after it, because initView
        // touches the injected views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_evaluating_layout);
        getBundleExtras();

        ViewUtils.inject(this);
        initView();
    }

    private void getBundleExtras() {
        // If the extras or the bean are missing, selfId and studentId stay empty, and studentId
        // later falls back to the logged-in user.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("EvaluatingSelfBriefBean")){
                evaluatingSelfBriefBean = (EvaluatingSelfBriefBean)bundle.getSerializable("EvaluatingSelfBriefBean");
                selfId = evaluatingSelfBriefBean.getId();
                studentId = evaluatingSelfBriefBean.getUserId();
            }
        }
    }

    private void initView() {
        // The presenter calls back into testTimeOut and topicTimeOneSecond on this activity.
        timerPresenter = new TimerPresenter(this);
        userModule = getUserModule();

        selectWrongObjective.setOnClickListener(this);

        initTitleBar();
        setTitle("自测");
        setTitleLeftWithArrowBack(getResources().getString(R.string.back));
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //seekbar
        pageSeekBarBg.setEnabled(true);
        // With max 1, this bar acts only as an end marker; the seek bar listener sets it to 0 or
        // 1.
        pageSeekBarBg.setMax(1);

        viewPager.setOnPageChangeListener(this);

        /**设置默认值*/
        topicPre.setAlpha(0.5f);
        topicNext.setAlpha(0.5f);
        topicNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nowTopicNumber = nowTopicNumber + 1;
                changeTopic();
            }
        });
        topicPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nowTopicNumber = nowTopicNumber - 1;
                changeTopic();
            }
        });
        // After setOnClickListener, which makes a view clickable again; changeTopic sets the real state.
        topicPre.setClickable(false);
        topicNext.setClickable(false);
        // The arrows stay dimmed and unclickable until the detail arrives and changeTopic sets
        // their real state.
        getEvaluatingGetSelfTestDetail();
    }

    public void getEvaluatingGetSelfTestDetail(){
        // Also called again from the result dialog, so the same activity reloads the paper after
        // submitting.
        showProgressDialog(this,"正在查询题目，请稍后...");
        if(evaluatingGetSelfTestDetailEntry == null){
            evaluatingGetSelfTestDetailEntry =
                    new EvaluatingGetSelfTestDetailEntry(this,this);
        }
        if(TextUtils.isEmpty(studentId)){
            // The request always needs a student id, so the logged-in user's id fills the gap when
            // the intent gave none.
            studentId = userModule.getUserId();
        }
        evaluatingGetSelfTestDetailEntry.getEvaluatingSelfTestDetail(
                studentId,
                selfId);
    }

    /**自测详情返回*/
    @Override
    public void onGetSelfTestDetailFinish(String code, String message, EvaluatingSelfDetailBean evaluatingSelfDetailBean) {
        dismissProgressDialog();
        // Only code "0" counts as success; any other code shows the server message and leaves the
        // screen as it was.
        if(code.equals("0")){
            if(evaluatingSelfDetailBean != null){

                evaluatingSelfDetailBean.initItemList();

                // Status "0" means answering: doState 1, a submit button, and a time limit parsed
                // from the string duration. Status "1" means review: doState 3 and the saved
                // answers merged into the items. Any other status keeps the previous doState.
                if(evaluatingSelfDetailBean.getStatus().equals("0")){
                    doState = 1;
                    setTitleRightText("完成");//考试中
                    if(evaluatingSelfDetailBean.getDuration() != null && !TextUtils.isEmpty(evaluatingSelfDetailBean.getDuration())){
                        // The limit is used as milliseconds, because topicTimeOneSecond subtracts
                        // elapsed System.currentTimeMillis time from it.
                        duration = Long.parseLong(evaluatingSelfDetailBean.getDuration());
                    }
                }else if(evaluatingSelfDetailBean.getStatus().equals("1")){
                    doState = 3;
                    setTitleRightText("");//已完成
                    evaluatingSelfDetailBean.setAnswersToItemList();
                }

                topicBeanList = (ArrayList<DataBaseTopicBean>) evaluatingSelfDetailBean.getItemList();
                // Both lists start as the same object; the review toggle later points
                // currentTopicBeanList at the wrong-topic list or back here.
                currentTopicBeanList = topicBeanList;
                this.evaluatingSelfDetailBean = evaluatingSelfDetailBean;

                initTitleBarRightButton();

                // This runs after initTitleBarRightButton, so the wrong-topic list is already
                // filled when review mode starts.
                onStartDoTopic(currentTopicBeanList,doState);

                if(currentTopicBeanList != null && currentTopicBeanList.size() != 0){
                    pageSeekBar.setMax(currentTopicBeanList.size()- 1);
                    pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            topicNumber.setText("当前第" + (progress + 1) + "题,共" + currentTopicBeanList.size() + "题");

                            // With 5 topics the max is 4, so the end marker turns on only when
                            // progress reaches 4.
                            if(seekBar.getProgress() == (currentTopicBeanList.size()-1)){
                                pageSeekBarBg.setProgress(1);
                            }else {
                                pageSeekBarBg.setProgress(0);
                            }
                        }
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            Log.v("test","进度条进度："+seekBar.getProgress());
                            // Moving the pager fires onPageSelected, which syncs nowTopicNumber
                            // and the arrows through changeTopic.
                            viewPager.setCurrentItem(seekBar.getProgress());
                        }
                    });
                }
            }
        }else {
            CommonUtils.showShortToast(this,message);
        }
    }

    private void initTitleBarRightButton() {
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a rapid second tap; a submit still in flight is also caught by the
                // isUpload check in onDoHomeWork.
                if(CommonUtils.isFastDoubleClick()){
                    return;
                }
                if(evaluatingSelfDetailBean == null){
                    return;
                }
                //只有状态为0或2时才可提交
                if(evaluatingSelfDetailBean.getStatus().equals("0")
                        || evaluatingSelfDetailBean.getStatus().equals("2")){
                    onDoHomeWork(false);
                }
            }
        });

        // Answering shows the progress bar and timer; every other state shows the result panel
        // with its score and wrong-topic toggle.
        if(doState == 1){
            checkObjectiveView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            timeTickerView.setVisibility(View.VISIBLE);
        }else {
            checkObjectiveView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            timeTickerView.setVisibility(View.GONE);
            selectWrongObjective.setText("查看错题");

            // An empty score still shows as "0%", so the panel never displays a bare percent sign.
            if(TextUtils.isEmpty(evaluatingSelfDetailBean.getScore())){
                accuracyNumber.setText("0%");
            }else {
                accuracyNumber.setText(evaluatingSelfDetailBean.getScore()+"%");
            }

            getWrongTopicBeanList();
        }
    }

    private void getWrongTopicBeanList(){
        // Adds each topic whose option state is not 1 to wrongTopicBeanList, appending to whatever
        // the list already holds.
        if(topicBeanList == null || topicBeanList.size() == 0){
            return;
        }
        for (DataBaseTopicBean mTopicBean : topicBeanList) {
            if(mTopicBean.getOptionState() != 1){
                wrongTopicBeanList.add(mTopicBean);
            }
        }
    }

    protected void onDoHomeWork(boolean isTimeOut) {
        if(isUpload){
            CommonUtils.showShortToast(this, "正在提交，请稍后");
        } else {
            // Stops here when nothing was answered and time has not run out; praseTopicList has
            // already shown the toast.
            boolean praseState = praseTopicList(isTimeOut);
            if(!praseState){
                return;
            }
            //解析本地数据
            Gson gson = new Gson();

            ArrayList<TopicBean.EvaluatingTopicResult> resultList = new ArrayList<TopicBean.EvaluatingTopicResult>();
            for (int i = 0; i < topicResultList.size(); i++) {
                resultList.add(topicResultList.get(i).toEvaluatingTopicResult());
            }
            // The JSON items string keeps the order of currentTopicBeanList, one entry per topic.
            String items = gson.toJson(resultList);

            // This local shadows the time-limit field and holds elapsed milliseconds; for example,
            // a start at t and a submit at t+90000 gives "90000".
            long duration = System.currentTimeMillis()-topicStartTime;
            //确认提交试卷
            String userId = userModule.getUserId();
            showEvaluatingSelfConfirmDialog(userId,selfId,""+duration,items,isTimeOut);
        }
    }

    protected boolean praseTopicList(boolean isTimeOut) {
        // Builds fresh results from the current topics instead of reusing topicResultList, so each
        // attempt reflects the latest answers.
        ArrayList<TopicBean.TopicResult> mTopicResultList = getTopicResultListWithEmptyAnswer();
        boolean canSubmit = true;
        boolean hasAnswer = false;
        for (TopicBean.TopicResult mTopicResult : mTopicResultList) {
            // A selection string that is empty or the literal "[]" counts as unanswered here.
            if(!TextUtils.isEmpty(mTopicResult.getSelectionIds()) && !"[]".equals(mTopicResult.getSelectionIds())){
                hasAnswer = true;
                break;
            }
        }
        //判断是否一个都没有做
        if(!hasAnswer && !isTimeOut){
            CommonUtils.showShortToast(this,"您还没有答题");
            canSubmit = false;
        }else {
            // When some topic is blank, this jumps the pager to the first one; its return value is
            // not used, so submission still goes ahead.
            checkTopicRsult(mTopicResultList);
            topicResultList = mTopicResultList;
        }
        return canSubmit;
    }

    public ArrayList<TopicBean.TopicResult> getTopicResultListWithEmptyAnswer(){
        ArrayList<TopicBean.TopicResult> mTopicResultList = new ArrayList<TopicBean.TopicResult>();
        // Produces one TopicResult per topic in order, so index i matches page i of the pager.
        for (DataBaseTopicBean mTopicBean : currentTopicBeanList) {
            mTopicResultList.add(mTopicBean.toTopicResultWithEmptyAnswer());
        }
        return mTopicResultList;
    }

    public boolean checkTopicRsult(
            ArrayList<TopicBean.TopicResult> mTopicResultList){
        boolean hasEmpty = false;
        for (int i = 0; i < mTopicResultList.size(); i++) {
            TopicBean.TopicResult mTopicResult = mTopicResultList.get(i);
            //空白题
            if(TextUtils.isEmpty(mTopicResult.getSelectionIds())){
                hasEmpty = true;
                // Reuses the page-change handler so nowTopicNumber, the arrows, the pager and the
                // seek bar all move together.
                onPageSelected(i);
                break;
            }
        }
        return hasEmpty;
    }

    private EvaluatingSelfSubmitDialog evaluatingSelfSubmitDialog;

    public void showEvaluatingSelfConfirmDialog(
            final String userId,final String selfId,
            final String duration,final String items,boolean isTimeOut){
        // One dialog instance is reused; its listener is replaced on each call, so the captured
        // ids and items are always the latest ones.
        if(evaluatingSelfSubmitDialog == null){
            evaluatingSelfSubmitDialog = new EvaluatingSelfSubmitDialog(this);
            evaluatingSelfSubmitDialog.setCancelable(false);
        }

        if(!isTimeOut){
            evaluatingSelfSubmitDialog.setMsg("确认提交，不再检查一下吗？");
            evaluatingSelfSubmitDialog.setShowOkButtonText("确定提交");
            // In the normal case, cancelling only dismisses the dialog, and the student can keep
            // answering and submit later.
            evaluatingSelfSubmitDialog.setCancle_text("我再看看");
            evaluatingSelfSubmitDialog.setListener(new EvaluatingSelfSubmitDialog.OnEvaluatingSelfSubmitDialog() {
                @Override
                public void OnClick(boolean isOk, EvaluatingSelfSubmitDialog dialog) {
                    dialog.dismiss();
                    if(isOk){
                        postEvaluatingAnswer(userId,selfId,duration,items);
                    }
                }
            });
        }else {
            evaluatingSelfSubmitDialog.setMsg("时间到！请确认提交。");
            evaluatingSelfSubmitDialog.setShowOkButtonText("确认提交");
            // After a timeout, cancelling finishes the activity instead of returning to the paper.
            evaluatingSelfSubmitDialog.setCancle_text("退出");
            evaluatingSelfSubmitDialog.setListener(new EvaluatingSelfSubmitDialog.OnEvaluatingSelfSubmitDialog() {
                @Override
                public void OnClick(boolean isOk, EvaluatingSelfSubmitDialog dialog) {
                    dialog.dismiss();
                    if(isOk){
                        postEvaluatingAnswer(userId,selfId,duration,items);
                    }else {
                        finish();
                    }
                }
            });
        }

        // Avoids a second show when a timeout arrives while the dialog is already open.
        if(!evaluatingSelfSubmitDialog.isShowing()){
            evaluatingSelfSubmitDialog.show();
        }
    }

    private EvaluatingStudentSubmitEntry evaluatingStudentSubmitEntry;

    public void postEvaluatingAnswer(final String userId,final String selfId,
                                 final String duration,final String items){
        if(evaluatingStudentSubmitEntry == null){
            evaluatingStudentSubmitEntry = new EvaluatingStudentSubmitEntry(this,this);
        }

        /**是否上传状态 正在上传*/
        isUpload = true;
        evaluatingStudentSubmitEntry.submitStudentAnswer(userId,selfId,duration,items);
    }

    /**提交卷子返回*/
    @Override
    public void onStudentSubmitFinish(String code, String message,
                                      EvaluatingSubmitBriefBean evaluatingSubmitBriefBean) {

        /**是否上传状态 完成*/
        isUpload = false;
        // isUpload is cleared before the result check, so a failed submit can be retried from the
        // title button.
        dismissProgressDialog();

        if(code.equals("0")){
            hasWebOperate = true;
            showEvaluatingSelfResultBriefDialog(evaluatingSubmitBriefBean);
            if(timerPresenter != null){
                // The countdown stops only after a successful submit; on failure it keeps running
                // and may still trigger testTimeOut.
                timerPresenter.removeTestPaperTimer();
            }
        }else {
            CommonUtils.showShortToast(this,message);
        }
    }

    /**提交试卷后结果*/
    public void showEvaluatingSelfResultBriefDialog(
            EvaluatingSubmitBriefBean evaluatingSubmitBriefBean){
        // A new dialog is built for each result. Its OK button reloads the detail through
        // getEvaluatingGetSelfTestDetail, which gives review mode when the server reports status
        // "1".
        EvaluatingSelfResultBriefDialog dialog = new EvaluatingSelfResultBriefDialog(this,evaluatingSubmitBriefBean);
        dialog.setCancelable(false);
        dialog.setShowOkButtonText("查看错题");
        dialog.setCancle_text("退出");
        dialog.setListener(new EvaluatingSelfResultBriefDialog.OnEvaluatingSelfResultBriefDialog() {
            @Override
            public void OnClick(boolean isOk, EvaluatingSelfResultBriefDialog dialog) {
                dialog.dismiss();
                if(isOk){
                    getEvaluatingGetSelfTestDetail();
                }else {
                    finish();
                }
            }
        });
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * One-shot flag: the next changeTopic forces nowTopicNumber back to 0 and clears it.
     */
    private boolean resetNowPageNumber = false;
    public void onStartDoTopic(ArrayList<DataBaseTopicBean> topicBeanList,int doState) {
        // An empty list changes nothing, so the pager keeps its previous visibility and adapter.
        if(topicBeanList.size() > 0){
            resetNowPageNumber = true;
            currentTopicBeanList = topicBeanList;
            pageSeekBar.setMax(topicBeanList.size() - 1);
            pageSeekBar.setProgress(0);
            doTopicViewpager.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            // A new adapter is built for each list, so switching between all topics and wrong
            // topics rebuilds the pages with doState.
            mTopicViewPagerAdapter = new TopicViewPagerAdapter(fm, topicBeanList, doState);
            viewPager.setAdapter(mTopicViewPagerAdapter);
            viewPager.setCurrentItem(0);
            // changeTopic consumes resetNowPageNumber here, so the arrows and the counter start at
            // the first topic.
            changeTopic();

            // The countdown starts only while answering (doState 1) with a non-zero limit.
            // Reloading in review mode never starts a timer. The start time is recorded whenever
            // answering begins, with or without a limit.
            if(doState == 1){
                topicStartTime = System.currentTimeMillis();
                if(duration != 0){
                    //试卷计时
                    timerPresenter.addTestPaperTimer(duration);
                }
            }
        }
    }


    /**切换题目*/
    private void changeTopic() {
        // Both arrows are enabled first and then disabled at the edges; with a single topic both
        // end up disabled.
        topicPre.setAlpha(1f);
        topicPre.setClickable(true);
        topicNext.setAlpha(1f);
        topicNext.setClickable(true);

        if(resetNowPageNumber){
            nowTopicNumber = 0;
            resetNowPageNumber = false;
        }

        /*第一题*/
        if(nowTopicNumber == 0){
            topicPre.setAlpha(0.5f);
            topicPre.setClickable(false);
        }
        //最后一题
        if(nowTopicNumber == currentTopicBeanList.size()-1){
            topicNext.setAlpha(0.5f);
            topicNext.setClickable(false);
        }

        topicNumber.setText("当前第"+(nowTopicNumber+1)+"题,共"+currentTopicBeanList.size()+"题");
        // If the page actually changes, setCurrentItem fires onPageSelected, which reruns this
        // method with the same index.
        viewPager.setCurrentItem(nowTopicNumber);
        //进度条
        pageSeekBar.setProgress(nowTopicNumber);
    }

    /**选择题目*/
    private void selectTopic() {
        // Lists the topics as 1-based labels in a dialog; the chosen row index is 0-based, which
        // matches nowTopicNumber directly.
        if(currentTopicBeanList.size() <= 1){
            CommonUtils.showShortToast(this,"没有更多题目了");
        }else {
            String[] items = new String[currentTopicBeanList.size()];
            for (int i = 1,j = 0; i <= currentTopicBeanList.size(); i++,j++) {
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
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes, seek bar jumps and blank-topic jumps all come through here to keep
        // nowTopicNumber in step with the pager.
        nowTopicNumber = position;
        changeTopic();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_wrong_objective:
                if(selectWrong){
                    selectWrong = false;
                    selectWrongObjective.setText("选择错题");
                    currentTopicBeanList = topicBeanList;
                    resetNowPageNumber = true;
                }else {
                    // With no wrong topics the toggle keeps its state and text, and the pager is
                    // left as it is.
                    if(wrongTopicBeanList.size() <= 0){
                        CommonUtils.showShortToast(this,"没有可查看的错题");
                        break;
                    }
                    selectWrong = true;
                    selectWrongObjective.setText("选择全部");
                    currentTopicBeanList = wrongTopicBeanList;
                    resetNowPageNumber = true;
                }
                // Rebuilds the pager for the chosen list; resetNowPageNumber makes it start from
                // the first topic.
                onStartDoTopic(currentTopicBeanList,doState);
                changeTopic();
                break;
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Stops both timers and cancels any pending detail or submit request, then drops the
        // entries so they are recreated on next use.
        if(timerPresenter != null){
            timerPresenter.removeTopicTimer();
            timerPresenter.removeTestPaperTimer();
        }

        if(evaluatingStudentSubmitEntry != null){
            evaluatingStudentSubmitEntry.cancelEntry();
            evaluatingStudentSubmitEntry = null;
        }

        if(evaluatingGetSelfTestDetailEntry != null){
            evaluatingGetSelfTestDetailEntry.cancelEntry();
            evaluatingGetSelfTestDetailEntry = null;
        }
    }


    @Override
    public void testTimeOut() {
        // The paper timer is removed before submitting, so it fires once and sends one timeout
        // submission.
        if(timerPresenter != null){
            timerPresenter.removeTestPaperTimer();
        }
        timeTicker.setText("00:00");
        // Passing true bypasses the unanswered check and shows the timeout version of the confirm
        // dialog.
        onDoHomeWork(true);
    }

    @Override
    public void topicTimeOut(String id) {

    }

    @Override
    public void topicTimeOneSecond() {
        // Recomputes from the wall clock instead of counting ticks; with a duration of 600000 and
        // 125000 ms elapsed, it shows the formatted 475000 ms.
        long usedTime = System.currentTimeMillis() - topicStartTime;
        lastTime = duration - usedTime;
        // Clamps to "00:00" when the limit is zero or already passed, so no negative time is
        // shown.
        if(lastTime <=0){
            timeTicker.setText("00:00");
        }else {
            timeTicker.setText(CommonUtils.stringFormatterTime(lastTime));
        }
    }

}
