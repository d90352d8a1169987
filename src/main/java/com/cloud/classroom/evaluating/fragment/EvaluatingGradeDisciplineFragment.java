/*
 * Shows the textbooks for a chosen grade and discipline and opens the subject and self-test screen
 * for a tapped book. initView sets default filters, wires the popup, RecyclerView and retry click,
 * and starts the first load. getEvaluatingBookList clears the current list, shows the loading view
 * and sends the request through a lazily created EvaluatingGetBookListEntry. onGetBookListFinish
 * then fills the adapter or shows an error or empty state. Picking a grade or discipline in the
 * popup updates the stored filter and reloads. releaseResources cancels any pending request.
 */
package com.cloud.classroom.evaluating.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.EvaluatingGradeDisciplineBookListRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DataBaseBookBean;
import com.cloud.classroom.bean.DisciplineBean;
import com.cloud.classroom.bean.GradeBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.evaluating.activity.EvaluatingChooseSubjectSelfActivity;
import com.cloud.classroom.evaluating.entry.EvaluatingGetBookListEntry;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.EvaluatingGradeDisciplineConditionPopuWindow;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluatingGradeDisciplineFragment extends BaseFragment
        implements View.OnClickListener, EvaluatingGradeDisciplineConditionPopuWindow.OnEvaluatingConditionItemClickListener,
        EvaluatingGetBookListEntry.EvaluatingGetBookListListener, EvaluatingGradeDisciplineBookListRecycleAdapter.OnDataBaseBookClickListener {

    @ViewInject(R.id.evaluating_choose_grade)
    private RelativeLayout gradeView;
    @ViewInject(R.id.evaluating_choose_grade_text)
    private TextView gradeText;
    @ViewInject(R.id.evaluating_choose_discipline)
    private RelativeLayout disciplineView;
    @ViewInject(R.id.evaluating_choose_discipline_text)
    private TextView disciplineText;
    @ViewInject(R.id.booklist_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.loading_common)
    private LoadingCommonView loadingCommonView;

    /**
     * Single popup that offers both the grade list and the discipline list. It reports picks back
     * through OnGradeItemClick and OnDisciplineItemClick.
     */
    private EvaluatingGradeDisciplineConditionPopuWindow evaluatingGradeDisciplineConditionPopuWindow;
    private EvaluatingGradeDisciplineBookListRecycleAdapter evaluatingGradeDisciplineBookListRecycleAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Current filters sent with every load. They are never null after initView.
     */
    private GradeBean gradeBean;
    private DisciplineBean disciplineBean;
    /**
     * Books currently shown. The error and toast branches in onGetBookListFinish rely on its size
     * to choose between a full-screen message and a toast.
     */
    private List<DataBaseBookBean> dataBaseBookBeanList = new ArrayList<DataBaseBookBean>();
    /**
     * Created on first load and set to null by releaseResources, so a later load builds a new one.
     */
    private EvaluatingGetBookListEntry evaluatingGetBookListEntry;

    /**
     * Supplies an empty argument bundle. The fragment reads no arguments.
     */
    public static EvaluatingGradeDisciplineFragment newInstance() {

        EvaluatingGradeDisciplineFragment fragment = new EvaluatingGradeDisciplineFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void fragmentVisiable() {
    }

    @Override
    public void fragmentInVisiable() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_evaluating_grade_discipline_layout, container, false);
        ViewUtils.inject(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {

        UserModule userModule = getUserModule();
        // Only students use their stored grade. Every other user type starts at grade "1".
        if (userModule.getUserType().equals(UserBeanFactory.Student)) {
            // Students without a stored grade fall back to grade one
            if (TextUtils.isEmpty(userModule.getGrade())) {
                gradeBean = new GradeBean("1", "一年级");
            } else {
                gradeBean = new GradeBean(userModule.getGrade(), userModule.getGradeName());
            }
        } else {
            gradeBean = new GradeBean("1", "一年级");
        }
        // Discipline always starts at "chinese", whatever the user type.
        disciplineBean = new DisciplineBean("chinese", "语文");
        gradeText.setText(gradeBean.getGradeName());
        disciplineText.setText(disciplineBean.getDisciplineName());
        gradeView.setOnClickListener(this);
        disciplineView.setOnClickListener(this);
        evaluatingGradeDisciplineConditionPopuWindow = new EvaluatingGradeDisciplineConditionPopuWindow(getActivity(), this);
        evaluatingGradeDisciplineBookListRecycleAdapter = new EvaluatingGradeDisciplineBookListRecycleAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(evaluatingGradeDisciplineBookListRecycleAdapter);
        // Tapping the error layout reruns the same load with the current filters.
        loadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getEvaluatingBookList();
            }
        });
        getEvaluatingBookList();
    }

    private void getEvaluatingBookList() {

        if (evaluatingGetBookListEntry == null) {
            evaluatingGetBookListEntry = new EvaluatingGetBookListEntry(getActivity(), this);
        }
        // Emptying the list first makes a reply after a filter change count as a fresh load, so
        // failures show the error layout instead of a toast.
        if (dataBaseBookBeanList.size() != 0) {
            dataBaseBookBeanList.clear();
        }
        loadingCommonView.setVisibility(View.VISIBLE);
        loadingCommonView.setLoadingState("正在加载课本目录,请稍后...");
        // The user id is read again on each load, not cached.
        UserModule userModule = getUserModule();
        String userId = userModule.getUserId();
        String grade = gradeBean.getGrade();
        String discipline = disciplineBean.getDiscipline();
        evaluatingGetBookListEntry.getBookList(userId, grade, discipline);
    }

    @Override
    public void onGetBookListFinish(String code, String message, List<DataBaseBookBean> dataBaseBookBeanList) {

        // Hidden first, so any code other than "-1", "0" or "-2", such as "" from a reply without
        // resultCode, leaves the list area with no message.
        loadingCommonView.setVisibility(View.GONE);
        switch (code) {
            case "-1":
                if (this.dataBaseBookBeanList.size() == 0) {
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1, message);
                } else {
                    CommonUtils.showShortToast(getActivity(), message);
                }
                break;
            case "0":
                // A null list can arrive when "bookList" was missing, so it is handled like an
                // empty one.
                if (dataBaseBookBeanList != null && dataBaseBookBeanList.size() > 0) {
                    loadingCommonView.setVisibility(View.GONE);
                    // The field now holds the same list object the adapter received. The next
                    // load's clear() empties that shared object.
                    this.dataBaseBookBeanList = dataBaseBookBeanList;
                    evaluatingGradeDisciplineBookListRecycleAdapter.setDataList(dataBaseBookBeanList);
                } else {
                    if (this.dataBaseBookBeanList.size() == 0) {
                        loadingCommonView.setVisibility(View.VISIBLE);
                        loadingCommonView.setErrorState(-1, "暂无课本目录");
                    } else {
                        CommonUtils.showShortToast(getActivity(), "没有更多课本");
                    }
                }
                break;
            // Handled like an empty "0" reply: the empty-state text when nothing is shown,
            // otherwise a toast.
            case "-2":
                if (this.dataBaseBookBeanList.size() == 0) {
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1, "暂无课本目录");
                } else {
                    CommonUtils.showShortToast(getActivity(), "没有更多课本");
                }
                break;
        }
    }

    @Override
    public void releaseResources() {

        // Cancels the pending request and drops the entry, so no reply reaches this fragment after
        // release.
        if (evaluatingGetBookListEntry != null) {
            evaluatingGetBookListEntry.cancelEntry();
            evaluatingGetBookListEntry = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluating_choose_grade:
                // Both buttons open the same popup, anchored to the tapped view, with a different
                // list in each.
                if (evaluatingGradeDisciplineConditionPopuWindow != null) {
                    evaluatingGradeDisciplineConditionPopuWindow.showGradeList(v);
                }
                break;
            case R.id.evaluating_choose_discipline:
                if (evaluatingGradeDisciplineConditionPopuWindow != null) {
                    evaluatingGradeDisciplineConditionPopuWindow.showDisciplineList(v);
                }
                break;
        }
    }

    @Override
    public void OnGradeItemClick(GradeBean gradeBean) {

        // Replaces the grade, updates the label and reloads at once. The current discipline is
        // kept.
        this.gradeBean = gradeBean;
        gradeText.setText(gradeBean.getGradeName());
        getEvaluatingBookList();
    }

    @Override
    public void OnDisciplineItemClick(DisciplineBean disciplineBean) {

        // Mirrors OnGradeItemClick for the discipline filter.
        this.disciplineBean = disciplineBean;
        disciplineText.setText(disciplineBean.getDisciplineName());
        getEvaluatingBookList();
    }

    @Override
    public void onClickBookItem(DataBaseBookBean dataBaseBookBean) {
        if (dataBaseBookBean != null) {
            Bundle bundle = new Bundle();
            // The whole book bean goes under the key "DataBaseBookBean", so
            // EvaluatingChooseSubjectSelfActivity must read it with that exact key.
            bundle.putSerializable("DataBaseBookBean", dataBaseBookBean);
            openActivity(EvaluatingChooseSubjectSelfActivity.class, bundle);
        }
    }


}
