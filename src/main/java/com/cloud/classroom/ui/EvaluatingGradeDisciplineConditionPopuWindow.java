/*
 * Shows a bottom popup list for choosing a grade or a school subject from fixed in-memory lists,
 * and hands the chosen bean to an OnEvaluatingConditionItemClickListener. The constructor fills
 * five grades and three subjects once, and showGradeList and showDisciplineList only set a title
 * and a mode in mState before calling show. show builds the PopupWindow and views lazily, fills
 * the shared adapter with names from the list matching mState and displays the window. onItemClick
 * uses mState again to turn the tapped row back into that list's bean. Row taps, the cancel button
 * and taps on the bare root layout all go through dismiss.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.cloud.classroom.bean.DisciplineBean;
import com.cloud.classroom.bean.GradeBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluatingGradeDisciplineConditionPopuWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int GradeState = 0;
    public static final int DisciplineState = 1;
    /**
     * -1 matches neither case in show or onItemClick, so until a show method runs, rows are not
     * refilled and taps send no callback.
     */
    public int mState = -1;
    private Activity activity;
    private TextView alertTitle;
    private ListView mListView;
    private Button alertCancel;//取消
    private LayoutInflater inflater;
    private View rootView;
    private PopupWindow popupWindow;
    private View anchorView;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private OnEvaluatingConditionItemClickListener listener;
    private String title;
    /**
     * Reused label list; cleared and refilled in place on each show so its order mirrors the
     * active bean list.
     */
    private ArrayList<String> datalist = new ArrayList<String>();

    private HomeWorkConditionsListAdapter gradeDisciplineConditionsListAdapter;
    private List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
    private List<DisciplineBean> disciplineBeanList = new ArrayList<DisciplineBean>();


    public EvaluatingGradeDisciplineConditionPopuWindow(Activity activity, OnEvaluatingConditionItemClickListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        // 绑定布局
        rootView = inflater.inflate(R.layout.popu_homework_condition_text_list, null);

        // Both lists are filled here; calling either public init method again appends a second
        // copy of its entries, doubling the rows.
        initGradeBeanList();
        initDisciplineBeanList();
    }

    /**
     * Builds grades with ids "1" to "5" in ascending order; list order becomes row order in the
     * popup.
     */
    public void initGradeBeanList() {
        GradeBean gradeBean1 = new GradeBean("1", "一年级");
        GradeBean gradeBean2 = new GradeBean("2", "二年级");
        GradeBean gradeBean3 = new GradeBean("3", "三年级");
        GradeBean gradeBean4 = new GradeBean("4", "四年级");
        GradeBean gradeBean5 = new GradeBean("5", "五年级");

        gradeBeanList.add(gradeBean1);
        gradeBeanList.add(gradeBean2);
        gradeBeanList.add(gradeBean3);
        gradeBeanList.add(gradeBean4);
        gradeBeanList.add(gradeBean5);
    }

    /**
     * Each subject pairs a lowercase key with its display name; row 0 is chinese, row 1 math, row
     * 2 english.
     */
    public void initDisciplineBeanList() {
        DisciplineBean disciplineBean1 = new DisciplineBean("chinese", "语文");
        DisciplineBean disciplineBean2 = new DisciplineBean("math", "数学");
        DisciplineBean disciplineBean3 = new DisciplineBean("english", "英语");

        disciplineBeanList.add(disciplineBean1);
        disciplineBeanList.add(disciplineBean2);
        disciplineBeanList.add(disciplineBean3);
    }

    public interface OnEvaluatingConditionItemClickListener {
        void OnGradeItemClick(GradeBean item);

        void OnDisciplineItemClick(DisciplineBean item);

    }

    public void showGradeList(View anchorView) {
        this.title = "年级";
        this.mState = GradeState;
        show(anchorView);
    }

    public void showDisciplineList(View anchorView) {
        this.title = "学科";
        this.mState = DisciplineState;
        show(anchorView);
    }

    public void show(View anchorView) {
        this.anchorView = anchorView;
        // Null before the first show and after dismiss, so window, views and adapter are rebuilt
        // then; a window closed by an outside touch keeps the field set and is reused as it is.
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        alertTitle.setText(title);
        // No default branch: with mState still -1 the adapter keeps whatever rows it had.
        switch (mState) {
            case GradeState:
                initGradeList();
                break;
            case DisciplineState:
                initDisciplineList();
                break;
        }
        // Positioned at the bottom centre of the anchor's root view, not next to the anchor.
        popupWindow.showAtLocation(this.anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        popupWindow = new PopupWindow(rootView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        // The transparent background lets outside touches close the window while the layout draws
        // its own look.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);// 设置点击外部关闭弹框
        popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * Clearing the field makes the next show recreate the window.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {

        alertTitle = (TextView) rootView.findViewById(R.id.alert_title);
        mListView = (ListView) rootView.findViewById(R.id.discipline_list);
        alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);

        gradeDisciplineConditionsListAdapter = new HomeWorkConditionsListAdapter(activity);
        mListView.setAdapter(gradeDisciplineConditionsListAdapter);
        mListView.setOnItemClickListener(this);

        alertCancel.setOnClickListener(this);
        alertCancel.setText("取消");

        // Taps that land on the root layout outside its children close the popup.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void initGradeList() {
        datalist.clear();
        gradeDisciplineConditionsListAdapter.clearDatalist();
        // Grade names are added in list order, so row n maps back to gradeBeanList.get(n).
        for (GradeBean item : gradeBeanList) {
            datalist.add(item.getGradeName());
        }
        gradeDisciplineConditionsListAdapter.setDatalist(datalist);
    }

    private void initDisciplineList() {
        datalist.clear();
        gradeDisciplineConditionsListAdapter.clearDatalist();
        for (DisciplineBean item : disciplineBeanList) {
            datalist.add(item.getDisciplineName());
        }
        gradeDisciplineConditionsListAdapter.setDatalist(datalist);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No size check here because the constructor always fills both lists; in subject mode,
        // tapping row 1 sends the math bean.
        switch (mState) {
            case GradeState:
                if (listener != null) {
                    listener.OnGradeItemClick(gradeBeanList.get(position));//发送到需要的Activity 里
                }
                break;
            case DisciplineState:
                if (listener != null) {
                    listener.OnDisciplineItemClick(disciplineBeanList.get(position));//发送到需要的Activity 里
                }
                break;
        }
        // Closes after every row tap, whether or not a listener was given.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered here; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.alert_cancel:
                dismiss();
                break;
        }
    }
}
