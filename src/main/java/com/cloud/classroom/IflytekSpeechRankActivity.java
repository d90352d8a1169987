/*
 * Shows a speech-evaluation leaderboard for one textbook chapter, switching between an overall
 * ranking, a grade ranking and a class ranking with three segmented buttons. onCreate reads the
 * chapter from the launching Intent, then initView fills the grade and class choice lists from the
 * logged-in user and opens the overall ranking. Each button tap restyles the three buttons,
 * updates the shared gradeCode and classId fields and calls one of three show methods; where the
 * grade list does not hold exactly one entry, a popup list picks the grade or class first. The
 * show methods keep one lazily created fragment per ranking in a single container, hiding the one
 * tracked in baseFragment and then adding, showing or refreshing the chosen one, so each ranking
 * is built once and reused.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.cloud.classroom.adapter.XDDBaseAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.ClassBean;
import com.cloud.classroom.bean.GradeBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.speechevalution.fragments.IflytekSpeechEvaluationRankFragment;
import com.cloud.classroom.ui.XDDListPopuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.ScreenResolutionUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself so the three ranking buttons share one onClick switch
 * keyed by view id.
 */
public class IflytekSpeechRankActivity extends BaseActivity implements View.OnClickListener {

    public static final int ActivityResultCode = 0x1F;
    /** 课本章节实体*/
    private BookChapterBean mBookChapterBean = null;
    private Button speechevaluationRankAll,speechevaluationRankClass,speechevaluationRankGrade;
    /**
     * Used to turn the popup row and header heights, given in dp, into the sizes passed to the
     * popup windows.
     */
    private ScreenResolutionUtils screenResolutionUtils;
    /**user相关信息的实体*/
    private UserModule userModule;
    /**年级实体*/
    private List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
    /**班级实体*/
    private List<ClassBean> classBeanList = new ArrayList<ClassBean>();
    /**选择条目，班级名称*/
    private XDDListPopuWindow rankClassPopuList;
    /**选择条目，年级名称*/
    private XDDListPopuWindow rankGradePopuList;
    /**
     * Each adapter is created together with its popup the first time that popup is needed, and its
     * list is reset from the field on every opening.
     */
    private XDDBaseAdapter classPopuListBaseAdapter,gradePopuListBaseAdapter;

    /**
     * Three instances of the same fragment class, one per ranking, created on first use; their
     * newInstance arguments differ only in the grade code and class id, both empty for the overall
     * ranking.
     */
    private IflytekSpeechEvaluationRankFragment iflytekSpeechEvaluationRankFragment,iflytekSpeechEvaluationRankClassFragment,
            iflytekSpeechEvaluationRankGradeFragment;
    /**年级code类型*/
    private String gradeCode = "",classId = "";
    /**
     * The ranking fragment currently on screen, which each show method hides before displaying
     * another; with fragmentState (0 before the first ranking, then 1 overall, 2 grade, 3 class)
     * it tells which ranking is showing.
     */
    private BaseFragment baseFragment;
    /**当前显示的fragment值，全部、班级、年级*/
    private int fragmentState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_iflytek_speech_rank_layout);

        screenResolutionUtils = new ScreenResolutionUtils(IflytekSpeechRankActivity.this);
        // Must run before initView, which hands mBookChapterBean to the first ranking fragment.
        getBundleExtras();
        initTitleBar();
        setTitleLeftWithArrowBack(this.getString(R.string.back));

        initView();

        setTitle("排行榜");
    }

    private void getBundleExtras(){
        // Requires the launching Intent to carry extras holding a serialized BookChapterBean under
        // the key "BookChapterBean"; the chapter is passed unchanged to every ranking fragment.
        Bundle bundle = getIntent().getExtras();
        mBookChapterBean = (BookChapterBean) bundle.getSerializable("BookChapterBean");
    }

    private void initView(){
        // The user type read from this module decides below how the grade and class lists are
        // filled.
        userModule = getUserModule();
        // 全部排行
        speechevaluationRankAll = (Button) findViewById(R.id.speechevaluation_rank_all);
        // 年级
        speechevaluationRankGrade = (Button) findViewById(R.id.speechevaluation_rank_grade);
        // 班级
        speechevaluationRankClass = (Button) findViewById(R.id.speechevaluation_rank_class);

        // 全部排行
        speechevaluationRankAll.setOnClickListener(this);
        // 班排行
        speechevaluationRankClass.setOnClickListener(this);
        // 年排行
        speechevaluationRankGrade.setOnClickListener(this);

        // Emptying both lists first means a user type not handled below, such as a parent, leaves
        // them empty, and gradeCode and classId stay empty strings.
        gradeBeanList.clear();
        classBeanList.clear();

        // A student gets exactly one grade and one class, built from the profile, so later taps on
        // the grade or class button skip the popup and open that ranking directly.
        if(userModule.getUserType().equals(UserBeanFactory.Student)) {
            // 班级id赋值
            classId = userModule.getClassId();
            // 年级code赋值
            gradeCode = userModule.getGrade();
            // 年级
            GradeBean gradeBean = new GradeBean(gradeCode,userModule.getGradeName());
            gradeBeanList.add(gradeBean);

            // 班级
            ClassBean classBean = new ClassBean(classId,userModule.getClassName());
            classBeanList.add(classBean);

        }else if(userModule.getUserType().equals(UserBeanFactory.Teacher)) {
            // For a teacher both fields take the lists returned by the user module in place of the
            // emptied ones.
            classBeanList = userModule.getTeacherClassList();
            gradeBeanList = userModule.getTeacherGradeList();

            // A non-empty list gets a trailing entry with an empty code, labelled as the generic
            // ranking; with one real grade the list then holds two entries, so the grade button
            // opens the popup instead of the direct path.
            if (gradeBeanList.size() > 0) {
                // 年级
                gradeBeanList.add(new GradeBean("", "年级榜"));
            }

            if (classBeanList.size() > 0) {
                // 班级
                classBeanList.add(new ClassBean("", "班级榜"));
            }
        }else if(userModule.getUserType().equals(UserBeanFactory.Parent)) {
        }

        // The first entry sets the starting codes; for a teacher that is the first real grade and
        // class, since the placeholder entries are appended at the end.
        if (gradeBeanList.size() > 0) {
            gradeCode = gradeBeanList.get(0).getGrade();
        }
        if (classBeanList.size() > 0) {
            classId = classBeanList.get(0).getClassId();
        }

        speechevaluationRankAll.setTextColor(Color.WHITE);
        speechevaluationRankClass.setTextColor(Color.parseColor("#1ba2e7"));
        speechevaluationRankGrade.setTextColor(Color.parseColor("#1ba2e7"));

        // The screen opens on the "all" ranking, matching the white text set on that button just
        // above. A recreated screen drops the rankings restored with it, so none is shown twice.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
        // Transactions run in commit order, so the removals above are applied before the overall
        // ranking is added; baseFragment is still null here, so nothing is hidden.
        showIflytekSpeechEvaluationRankFragment(mBookChapterBean);
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        // Every branch follows one pattern: restyle the three buttons so the chosen one is white
        // on a checked background, set gradeCode and classId so at most one of them is non-empty,
        // then show the matching ranking.
        switch (v.getId()) {
            case R.id.speechevaluation_rank_all:// 全部排行

                speechevaluationRankAll.setTextColor(Color.WHITE);
                speechevaluationRankClass.setTextColor(Color.parseColor("#1ba2e7"));
                speechevaluationRankGrade.setTextColor(Color.parseColor("#1ba2e7"));

                speechevaluationRankAll.setBackgroundResource(R.drawable.radiogroup_blue_left_check_bg);
                speechevaluationRankClass.setBackgroundResource(R.drawable.radiogroup_blue_right_uncheck_bg);
                speechevaluationRankGrade.setBackgroundResource(R.drawable.radiogroup_blue_center_uncheck_bg);
                // The overall ranking takes neither code, and the button labels are reset so any
                // grade or class name picked from a popup earlier is cleared.
                showIflytekSpeechEvaluationRankFragment(mBookChapterBean);
                // 班级
                speechevaluationRankClass.setText("班级榜");
                // 年级
                speechevaluationRankGrade.setText("年级榜");
                // 班级id、年级code赋值为空
                classId = "";
                gradeCode = "";
                break;
            case R.id.speechevaluation_rank_grade:// 年级排行

                // With a single grade, as for a student, the ranking opens for it at once;
                // otherwise, including an empty list, the popup lists every entry to choose from.
                if (gradeBeanList.size() == 1) {

                    speechevaluationRankAll.setTextColor(Color.parseColor("#1ba2e7"));
                    speechevaluationRankClass.setTextColor(Color.parseColor("#1ba2e7"));
                    speechevaluationRankGrade.setTextColor(Color.WHITE);

                    speechevaluationRankAll.setBackgroundResource(R.drawable.radiogroup_blue_left_uncheck_bg);
                    speechevaluationRankClass.setBackgroundResource(R.drawable.radiogroup_blue_right_uncheck_bg);
                    speechevaluationRankGrade.setBackgroundResource(R.drawable.radiogroup_blue_center_check_bg);

                    // 年级code赋值
                    gradeCode = gradeBeanList.get(0).getGrade();
                    // 班级id赋值为空
                    classId = "";
                    // 年级排行显示
                    showIflytekSpeechEvaluationRankGradeFragment(mBookChapterBean, gradeCode);
                }else {
                    // The popup and its adapter are built on the first tap and reused; the
                    // listener reads gradeBeanList at click time, so each row position indexes the
                    // same list the adapter is given below.
                    if(rankGradePopuList == null) {
                        rankGradePopuList = new XDDListPopuWindow(this, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 年级弹出列表隐藏
                                rankGradePopuList.dismiss();

                                GradeBean gradeBean = gradeBeanList.get(position);
                                // Picking the teacher's trailing placeholder gives an empty grade
                                // code, and the button shows the generic label again.
                                if (gradeBean != null) {
                                /* 年级明细*/
                                    speechevaluationRankGrade
                                            .setText(CommonUtils.nullToString(gradeBean.getGradeName()));
                                    gradeCode = gradeBean.getGrade();

                                    speechevaluationRankAll.setTextColor(Color.parseColor("#1ba2e7"));
                                    speechevaluationRankClass.setTextColor(Color.parseColor("#1ba2e7"));
                                    speechevaluationRankGrade.setTextColor(Color.WHITE);

                                    speechevaluationRankClass.setBackgroundResource(R.drawable.radiogroup_blue_right_uncheck_bg);
                                    speechevaluationRankGrade.setBackgroundResource(R.drawable.radiogroup_blue_center_check_bg);
                                    speechevaluationRankAll.setBackgroundResource(R.drawable.radiogroup_blue_left_uncheck_bg);
                                    // 班级
                                    speechevaluationRankClass.setText("班级榜");
                                    // 班级id赋值为空
                                    classId = "";
                                    // 年级排行显示
                                    showIflytekSpeechEvaluationRankGradeFragment(mBookChapterBean, gradeCode);

                                }
                            }
                        });

                        // 年级
                        gradePopuListBaseAdapter = new XDDBaseAdapter(IflytekSpeechRankActivity.this);
                    }
                    // Reset on every opening, so the adapter always lists the current contents of
                    // gradeBeanList.
                    gradePopuListBaseAdapter.setGradeBeanList(gradeBeanList);

                    float itemHeight = screenResolutionUtils.dip2px(40f);
                    float startHeight = screenResolutionUtils.dip2px(30f);
                    // The popup is twice as wide as the button and as tall as one row per entry
                    // plus a header; for a teacher with two grades (three entries with the
                    // placeholder) that is 3 × dip2px(40) + dip2px(30), rounded to a whole number.
                    rankGradePopuList.show(speechevaluationRankGrade, gradePopuListBaseAdapter, Math.round(speechevaluationRankGrade.getWidth() * 2f), Math.round((gradePopuListBaseAdapter.getCount() * itemHeight + startHeight)));
                }
                break;
            case R.id.speechevaluation_rank_class:// 班级排行

                // The direct path depends on the grade list holding one entry, as in the student
                // case, and opens the ranking for the first class.
                if (gradeBeanList.size() == 1) {

                    speechevaluationRankAll.setTextColor(Color.parseColor("#1ba2e7"));
                    speechevaluationRankGrade.setTextColor(Color.parseColor("#1ba2e7"));
                    speechevaluationRankClass.setTextColor(Color.WHITE);

                    speechevaluationRankAll.setBackgroundResource(R.drawable.radiogroup_blue_left_uncheck_bg);
                    speechevaluationRankClass.setBackgroundResource(R.drawable.radiogroup_blue_right_check_bg);
                    speechevaluationRankGrade.setBackgroundResource(R.drawable.radiogroup_blue_center_uncheck_bg);

                    // 年级code赋值
                    gradeCode = gradeBeanList.get(0).getGrade();
                    // 班级id赋值
                    classId = classBeanList.get(0).getClassId();

                    // 班级排行显示
                    gradeCode = "";
                    // Only the class id reaches the class fragment, and gradeCode ends the branch
                    // empty, as in the popup path.
                    showIflytekSpeechEvaluationRankClassFragment(mBookChapterBean, classId);
                }else {
                    // Built once on first use like the grade popup, with row positions indexing
                    // classBeanList.
                    if(rankClassPopuList == null) {
                        rankClassPopuList = new XDDListPopuWindow(this, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 班级弹出列表隐藏
                                rankClassPopuList.dismiss();

                                // Picking the teacher's trailing placeholder gives an empty class
                                // id, and the class ranking is requested with it.
                                ClassBean classBean = classBeanList.get(position);
                                if (classBean != null) {
                                /* 班级明细*/
                                    speechevaluationRankClass
                                            .setText(CommonUtils.nullToString(classBean.getClassName()));
                                    classId = classBean.getClassId();

                                    speechevaluationRankClass.setTextColor(Color.WHITE);
                                    speechevaluationRankGrade.setTextColor(Color.parseColor("#1ba2e7"));
                                    speechevaluationRankAll.setTextColor(Color.parseColor("#1ba2e7"));

                                    speechevaluationRankAll.setBackgroundResource(R.drawable.radiogroup_blue_left_uncheck_bg);
                                    speechevaluationRankClass.setBackgroundResource(R.drawable.radiogroup_blue_right_check_bg);
                                    speechevaluationRankGrade.setBackgroundResource(R.drawable.radiogroup_blue_center_uncheck_bg);

                                    // 年级
                                    speechevaluationRankGrade.setText("年级榜");
                                    // 年级code赋值为空
                                    gradeCode = "";
                                    // 班级排行显示
                                    showIflytekSpeechEvaluationRankClassFragment(mBookChapterBean, classId);

                                }
                            }
                        });
                        // 班级
                        classPopuListBaseAdapter = new XDDBaseAdapter(IflytekSpeechRankActivity.this);
                    }
                    classPopuListBaseAdapter.setClassBeanList(classBeanList);

                    float itemHeight = screenResolutionUtils.dip2px(40f);
                    float startHeight = screenResolutionUtils.dip2px(30f);
                    // Sized by the same rule as the grade popup: twice the button width, one row
                    // height per entry plus the header height.
                    rankClassPopuList.show(speechevaluationRankClass, classPopuListBaseAdapter, Math.round(speechevaluationRankClass.getWidth() * 2f), Math.round((classPopuListBaseAdapter.getCount() * itemHeight + startHeight)));
                }
                break;

            default:
                break;
        }
    }

    // 显示 fragment刷新 年级榜
    private void showIflytekSpeechEvaluationRankGradeFragment(BookChapterBean mBookChapterBean,String gradeCode) {

        // Hides the current ranking unless it is already the grade ranking, then adds, shows or
        // refreshes the grade fragment and records it as current; because all three rankings share
        // one fragment class, the instanceof check never forces a hide, and fragmentState alone
        // decides.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 如果当前fragment不为空，不是年级榜并且已被添加就隐藏它
        if (baseFragment != null
                && ((!(baseFragment instanceof IflytekSpeechEvaluationRankFragment)) || fragmentState != 2)) {
            if (baseFragment.isAdded()) {
                ft.hide(baseFragment);
            }
        }

        if (iflytekSpeechEvaluationRankGradeFragment == null) {

            // The first grade code is placed in the new fragment's arguments, so the add path
            // below needs no refresh call.
            iflytekSpeechEvaluationRankGradeFragment = IflytekSpeechEvaluationRankFragment.newInstance(mBookChapterBean,gradeCode,"");
        }

        // Shows a fragment in one of three ways: it is added if not yet attached, shown and
        // refreshed with the new code if hidden, or refreshed with the new code if already on screen.
        if (!iflytekSpeechEvaluationRankGradeFragment.isAdded()) {

            ft.add(R.id.iflytek_fragment, iflytekSpeechEvaluationRankGradeFragment);
        } else if (iflytekSpeechEvaluationRankGradeFragment.isHidden()) {
            ft.show(iflytekSpeechEvaluationRankGradeFragment);
            // Passing the grade code on every show lets a different grade picked from the popup
            // reload the same fragment instance instead of creating a new one.
            iflytekSpeechEvaluationRankGradeFragment.changeTextBookChapterBean(mBookChapterBean,gradeCode,"");
        } else if (!iflytekSpeechEvaluationRankGradeFragment.isHidden()) {

            iflytekSpeechEvaluationRankGradeFragment.changeTextBookChapterBean(mBookChapterBean,gradeCode,"");
        }

        // Recorded as soon as the transaction is queued, so the next show call treats the grade
        // ranking as current.
        baseFragment = iflytekSpeechEvaluationRankGradeFragment;
        fragmentState = 2;
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of the change being lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }
    // 显示 fragment刷新 班级榜
    private void showIflytekSpeechEvaluationRankClassFragment(BookChapterBean mBookChapterBean,String classId) {

        // Mirrors the grade method with state 3, passing the class id as the only varying argument
        // and always an empty grade code.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 如果当前fragment不为空，不是班级榜并且已被添加就隐藏它
        if (baseFragment != null
                && ((!(baseFragment instanceof IflytekSpeechEvaluationRankFragment)) || fragmentState != 3)) {
            if (baseFragment.isAdded()) {
                ft.hide(baseFragment);
            }
        }

        if (iflytekSpeechEvaluationRankClassFragment == null) {

            // Created with the class id from the first call; later calls pass a new id through
            // changeTextBookChapterBean instead.
            iflytekSpeechEvaluationRankClassFragment = IflytekSpeechEvaluationRankFragment.newInstance(mBookChapterBean,"",classId);
        }

        // Same three-way choice as the grade ranking: add if not attached, show and refresh if
        // hidden, refresh if visible.
        if (!iflytekSpeechEvaluationRankClassFragment.isAdded()) {

            ft.add(R.id.iflytek_fragment, iflytekSpeechEvaluationRankClassFragment);
        } else if (iflytekSpeechEvaluationRankClassFragment.isHidden()) {
            ft.show(iflytekSpeechEvaluationRankClassFragment);
            iflytekSpeechEvaluationRankClassFragment.changeTextBookChapterBean(mBookChapterBean,"",classId);
        } else if (!iflytekSpeechEvaluationRankClassFragment.isHidden()) {

            iflytekSpeechEvaluationRankClassFragment.changeTextBookChapterBean(mBookChapterBean,"",classId);
        }

        baseFragment = iflytekSpeechEvaluationRankClassFragment;
        fragmentState = 3;
        ft.commitAllowingStateLoss();
    }
    // 显示 fragment 全部成绩排行榜，全部学生成绩
    private void showIflytekSpeechEvaluationRankFragment(BookChapterBean mBookChapterBean) {
        // Shows the overall ranking with both codes empty, hiding whichever ranking was current
        // unless it is already this one.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 如果当前fragment不为空，不是全部排行榜并且已被添加就隐藏它
        if (baseFragment != null
                && ((!(baseFragment instanceof IflytekSpeechEvaluationRankFragment)) || fragmentState != 1)) {
            if (baseFragment.isAdded()) {
                ft.hide(baseFragment);
            }
        }

        if (iflytekSpeechEvaluationRankFragment == null) {

            iflytekSpeechEvaluationRankFragment =IflytekSpeechEvaluationRankFragment.newInstance(mBookChapterBean,"","");
        }

        if (!iflytekSpeechEvaluationRankFragment.isAdded()) {

            ft.add(R.id.iflytek_fragment, iflytekSpeechEvaluationRankFragment);
        } else if (iflytekSpeechEvaluationRankFragment.isHidden()) {

            // Unlike the grade and class methods, bringing back a hidden overall ranking only
            // shows it with no refresh; a refresh happens when the overall button is tapped while
            // this ranking is already visible.
            ft.show(iflytekSpeechEvaluationRankFragment);
        } else if (!iflytekSpeechEvaluationRankFragment.isHidden()) {
            iflytekSpeechEvaluationRankFragment.changeTextBookChapterBean(mBookChapterBean,"","");
        }

        baseFragment = iflytekSpeechEvaluationRankFragment;
        // State 1 marks the overall ranking, so a repeated tap on its button takes the refresh
        // branch above rather than hiding and re-showing it.
        fragmentState = 1;
        ft.commitAllowingStateLoss();
    }
}
