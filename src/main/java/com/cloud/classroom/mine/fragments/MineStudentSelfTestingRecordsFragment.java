/*
 * Shows a paged list of self-test records, either for the student passed in the arguments or, when
 * none is passed, for the logged-in user. initView sets up a list that can be pulled in both
 * directions and starts the first request. getStudentSelfRecords works out the next page from the
 * records already loaded, and onGetSelfExaminFinish appends each returned page to recordList or
 * shows an empty or error state. recordList is the one list handed to the adapter and read by both
 * methods. Tapping a record opens DoEvaluatingActivity with it, and releaseResources cancels any
 * pending request.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.StudentSelfTestingRecordsRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetSelfExaminListEntry;
import com.cloud.classroom.evaluating.EvaluatingSelfBriefBean;
import com.cloud.classroom.evaluating.activity.DoEvaluatingActivity;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示学生自测列表
 */

public class MineStudentSelfTestingRecordsFragment extends BaseFragment implements
        GetSelfExaminListEntry.GetSelfExaminListListener,
        StudentSelfTestingRecordsRecycleAdapter.StudentSelfTestingRecordListener {

    @ViewInject(R.id.student_self_testing_recycler_view)
    private PullToRefreshRecyclerView recyclerView;//控制刷新和下拉

    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView loadingCommonView;

    private LinearLayoutManager linearLayoutManager;

    private StudentSelfTestingRecordsRecycleAdapter studentSelfTestingRecordsRecycleAdapter;
    /**
     * Holds every record loaded so far, across all pages. Its size decides whether the next
     * request is page 1, and whether an empty reply means there is no data at all or just no more
     * pages.
     */
    private List<EvaluatingSelfBriefBean> recordList=new ArrayList<>();
    private GetSelfExaminListEntry getSelfExaminListEntry;

    //根据不同的学生，查看相应的信息
    private StudentHomeWorkInfo studentHomeWorkInfo;



    /**
     * A null argument stores no key. onCreate then leaves studentHomeWorkInfo null, so the
     * fragment falls back to the logged-in user's records and the default title.
     */
    public static MineStudentSelfTestingRecordsFragment newInstance(StudentHomeWorkInfo studentHomeWorkInfo) {
        MineStudentSelfTestingRecordsFragment fragment = new MineStudentSelfTestingRecordsFragment();
        Bundle bundle = new Bundle();
        if (studentHomeWorkInfo!=null) {
            bundle.putSerializable("StudentHomeWorkInfo", studentHomeWorkInfo);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("StudentHomeWorkInfo")) {
                studentHomeWorkInfo=(StudentHomeWorkInfo) bundle.getSerializable("StudentHomeWorkInfo");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_student_self_testing_records_layout, container, false);

        // Fills the @ViewInject fields from contentView. It has to run before initView, which uses
        // recyclerView and loadingCommonView.
        ViewUtils.inject(this, contentView);

        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        initTitleBar(contentView);
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (studentHomeWorkInfo!=null){
            setTitle(studentHomeWorkInfo.getUserName());
        }else {
            setTitle(getString(R.string.mine_self_test_records));
        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        recyclerView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        recyclerView.getRefreshableView().addItemDecoration(new DividerListDecoration(getActivity(),
                LinearLayoutManager.VERTICAL,
                R.drawable.recyclerview_vertical_transparent_divider_large));
        studentSelfTestingRecordsRecycleAdapter=new StudentSelfTestingRecordsRecycleAdapter(getActivity(),this);
        recyclerView.getRefreshableView().setAdapter(studentSelfTestingRecordsRecycleAdapter);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Update the LastUpdatedLabel
                String label =
                        DateUtils.formatDateTime(
                                getActivity().getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Emptying recordList makes getStudentSelfRecords ask for page 1 and show the
                // loading view. Handing the empty list to the adapter first removes the old rows
                // while the request runs.
                recordList.clear();
                studentSelfTestingRecordsRecycleAdapter.setData(recordList);
                getStudentSelfRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getStudentSelfRecords();
            }
        });
        loadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStudentSelfRecords();
            }
        });
        // The first load always runs with recordList empty, so it requests page 1.
        getStudentSelfRecords();
    }

    /**
     * Creates the request entry once and reuses it. The answer arrives in onGetSelfExaminFinish,
     * which grows recordList and so moves the page number forward for the next call.
     */
    private void getStudentSelfRecords() {
        if (getSelfExaminListEntry==null){
            getSelfExaminListEntry=new GetSelfExaminListEntry(getActivity(),this);
        }
        String userId;
        if (studentHomeWorkInfo!=null){
            userId=studentHomeWorkInfo.getUserId();
        }else {
            UserModule userModule=getUserModule();
            userId=userModule.getUserId();
        }


        // The next page is one past the page stored on the last loaded record. For example, if the
        // last record reports page 2, the request asks for "3".
        String pageNumber="1";
        if (recordList.size()>0){
            EvaluatingSelfBriefBean evaluatingSelfBriefBean=recordList.get(recordList.size()-1);
            pageNumber=(evaluatingSelfBriefBean.getPageNumber()+1)+"";
        }else {
            // The full loading overlay appears only for a first-page load. Later pages rely on the
            // pull-up indicator.
            loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setLoadingState("正在加载错题集，请稍后...");
        }
        String pageSize="20";
        getSelfExaminListEntry.getStudentSelfRecords(userId,pageNumber,pageSize);
    }

    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Cancels the in-flight request and drops the entry. A later getStudentSelfRecords call
        // builds a new one.
        if (getSelfExaminListEntry!=null){
            getSelfExaminListEntry.cancelEntry();
            getSelfExaminListEntry=null;
        }
    }

    /**
     * Every reply first stops the refresh animation and hides the overlay. A code of "0" means
     * success, and code must be non-null because equals is called on it.
     */
    @Override
    public void onGetSelfExaminFinish(String code,String message,
                                      List<EvaluatingSelfBriefBean> studentSelfTestingRecordBeanList) {
        recyclerView.onRefreshComplete();
        loadingCommonView.setVisibility(View.GONE);
        if (code.equals("0")){
            // An empty page with nothing loaded shows the error layout, and tapping it retries
            // through setErrorLayoutClick. If records are already shown, the same empty page only
            // means the last page was passed.
            if (studentSelfTestingRecordBeanList==null||studentSelfTestingRecordBeanList.size()==0){
                if (recordList.size()==0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1,"暂无自测信息");
                }else {
                    loadingCommonView.setVisibility(View.GONE);
                    CommonUtils.showShortToast(getActivity(),"没有更多自测信息");
                }
                return;
            }
            // Appends the new page and hands the whole list to the adapter again.
            recordList.addAll(studentSelfTestingRecordBeanList);
            studentSelfTestingRecordsRecycleAdapter.setData(recordList);
        }else {
            // A failed request shows the server message. When nothing is loaded yet, the error
            // layout is also shown, so the user can retry by tapping it.
            if (recordList.size()==0){
                loadingCommonView.setVisibility(View.VISIBLE);
                loadingCommonView.setErrorState(-1,"暂无自测信息");
                CommonUtils.showShortToast(getActivity(),message);
            }else {
                loadingCommonView.setVisibility(View.GONE);
                CommonUtils.showShortToast(getActivity(),"没有更多自测信息");
                CommonUtils.showShortToast(getActivity(),message);
            }
        }
    }

    @Override
    public void onItemClick(EvaluatingSelfBriefBean evaluatingSelfBriefBean) {
        // Records without an id are ignored, so only records with an id can open the evaluating
        // screen.
        if (evaluatingSelfBriefBean==null||TextUtils.isEmpty(evaluatingSelfBriefBean.getId())){
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable("EvaluatingSelfBriefBean",evaluatingSelfBriefBean);
        openActivity(DoEvaluatingActivity.class,bundle);
    }
}
