/*
 * Lets the user pick a student in the self-test section: a horizontal list of classes sits above a
 * four-column grid of the selected class's students. initViews sets up the title bar and both
 * lists, then requests the current user's groups and classes through GetGroupAndClass. onFinish
 * fills the class list and selects the first class, or shows a no-data or error state instead.
 * Choosing a class, whether by a tap or by that automatic first pick, loads its students into the
 * grid. A tapped student is passed on to the SelfTestChooseStudentListener set with setListener.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.HomeworkTeacherChooseClassRecycleAdapter;
import com.cloud.classroom.adapter.MineSelfTestChooseStudentGridRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的--->自测--->选择学生页面
 */
public class MineSelfTestChooseStudentFragment extends BaseFragment implements
        GetGroupAndClass.GetGroupClassBeanListener,
        HomeworkTeacherChooseClassRecycleAdapter.OnHomeworkClassSelectListener,
        MineSelfTestChooseStudentGridRecycleAdapter.MineSelfTestChooseStudentListener {

    /**
     * 选择学生的监听
     */
    private SelfTestChooseStudentListener listener;
    /**
     * 班级列表
     */
    @ViewInject(R.id.class_recycler_view)
    private RecyclerView classRecyclerView;
    /**
     * 学生列表
     */
    @ViewInject(R.id.student_recycler_view)
    private RecyclerView studentRecyclerView;
    /**
     * 学生信息请求
     */
    private GetGroupAndClass getGroupAndClass;
    /**
     * 学生信息
     */
    private List<GroupAndClassBean> classStudentList = new ArrayList<GroupAndClassBean>();
    /**
     * 选中班级学生信息
     */
    private GroupAndClassBean groupAndClassBean;
    /**
     * 班级列表布局管理器
     */
    private LinearLayoutManager classListLayoutManager;
    /**
     * 加载view
     */
    @ViewInject(R.id.loading_common_view)
    private LoadingCommonView loadingCommonView;
    /**
     * 班级列表recycler adapter
     */
    private HomeworkTeacherChooseClassRecycleAdapter classRecyclerAdapter;
    /**
     * 学生列表recycler adapter
     */
    private MineSelfTestChooseStudentGridRecycleAdapter studentRecycleAdapter;
    /**
     * 学生列表布局管理器
     */
    private GridLayoutManager studentGridLayoutManager;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MineSelfTestChooseStudentFragment newInstance() {
        MineSelfTestChooseStudentFragment fragmrnt = new MineSelfTestChooseStudentFragment();
        Bundle bundle = new Bundle();
        fragmrnt.setArguments(bundle);
        return fragmrnt;
    }

    /**
     * Sets the receiver of chosen students; it is read only when a student is tapped, so it can be
     * set before or after the view exists.
     */
    public void setListener(SelfTestChooseStudentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_self_test_choose_student_layout, container, false);
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }

    /**
     * 初始化view
     */
    private void initViews(View v) {
        // 设置titlebar
        initTitleBar(v);
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow hands control to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });

        setTitle(getString(R.string.mine_choose_student));
        //  初始化学生列表的adapter
        studentRecycleAdapter = new MineSelfTestChooseStudentGridRecycleAdapter(getActivity(), this);
        // Students are shown four per row.
        studentGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        studentRecyclerView.setLayoutManager(studentGridLayoutManager);
        studentRecyclerView.setAdapter(studentRecycleAdapter);

        // 初始化班级列表的adapter
        classRecyclerAdapter = new HomeworkTeacherChooseClassRecycleAdapter(getActivity(), this);
        classListLayoutManager = new LinearLayoutManager(getActivity());
        // Classes scroll in a single horizontal row.
        classListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classRecyclerView.setLayoutManager(classListLayoutManager);
        classRecyclerView.setItemAnimator(new DefaultItemAnimator());
        classRecyclerView.setAdapter(classRecyclerAdapter);

        // 获取班级学生信息数据
        getClassStudentList();
    }

    /**
     * 获取班级学生信息数据
     */
    private void getClassStudentList() {
        // The request object is created once and reused until releaseResources cancels and clears
        // it.
        if (getGroupAndClass == null) {
            getGroupAndClass = new GetGroupAndClass(getActivity(), this);
        }

        // The loading view is shown before the request and hidden again at the start of onFinish.
        loadingCommonView.setVisibility(View.VISIBLE);
        loadingCommonView.setLoadingState("正在查询班级及学生信息，请稍后...");

        UserModule mUserModule = getUserModule();
        // Asks for the current user's groups and classes; the two further arguments are passed as
        // empty strings.
        getGroupAndClass.getTeacherGroupClassInfo(mUserModule.getUserId(), "", "");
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
        // Cancels and clears the request object, so a later getClassStudentList would create a new
        // one.
        if (getGroupAndClass != null) {
            getGroupAndClass.cancelEntry();
            getGroupAndClass = null;
        }
    }

    @Override
    public void onFinish(String result, String message, List<GroupAndClassBean> classStudentList) {
        // The loading view is hidden first and shown again only by the "-2" and "-1" branches; any
        // other result, including "0" with a null or empty list, leaves it hidden and both lists
        // unchanged.
        loadingCommonView.setVisibility(View.GONE);

        // For "-2" both lists are emptied and a no-data message is shown in the loading view.
        if (result.equals("-2")) {
            loadingCommonView.setVisibility(View.VISIBLE);
            classRecyclerAdapter.setGroupAndClassBeanList(new ArrayList<GroupAndClassBean>());
            studentRecycleAdapter.setDataList(new ArrayList<StudentHomeWorkInfo>());
            loadingCommonView.setNodataState(-1, "没有查询到您的班级及学生信息");
        }

        // "-1" means an error; the message is shown both in the loading view
        // and as a toast.
        if (result.equals("-1")) {
            loadingCommonView.setVisibility(View.VISIBLE);
            classRecyclerAdapter.setGroupAndClassBeanList(new ArrayList<GroupAndClassBean>());
            studentRecycleAdapter.setDataList(new ArrayList<StudentHomeWorkInfo>());
            loadingCommonView.setErrorState(-1, message);
            CommonUtils.showShortToast(getActivity(), message);
        }

        // On success the list is kept for the index lookup in onClassItemClick, and the first
        // class is selected at once so the grid opens with its students.
        if (result.equals("0") && classStudentList != null && classStudentList.size() != 0) {
            this.classStudentList = classStudentList;
            classRecyclerAdapter.setGroupAndClassBeanList(classStudentList);
            onClassItemClick(classStudentList.get(0));
        }
    }

    @Override
    public void onClassItemClick(GroupAndClassBean groupAndClassBean) {
        this.groupAndClassBean = groupAndClassBean;
        // indexOf compares with equals against the stored list; a class not found in it gives -1,
        // which is passed on to setSelectedPosition as is.
        int index = classStudentList.indexOf(groupAndClassBean);
        classRecyclerAdapter.setSelectedPosition(index);

        // A class with a null or empty student list empties the grid and shows a toast, so the
        // previous class's students do not stay visible.
        if (groupAndClassBean.getUserBeanList() == null || groupAndClassBean.getUserBeanList().size() == 0) {
            studentRecycleAdapter.setDataList(new ArrayList<StudentHomeWorkInfo>());
            CommonUtils.showShortToast(getActivity(), "该班级暂无学生");
        } else {
            // 设置学生数据
            studentRecycleAdapter.setDataList(groupAndClassBean.getUserBeanList());
        }
    }

    @Override
    public void onStudentClick(StudentHomeWorkInfo studentHomeWorkInfo) {
        // Forwards the chosen student only when a listener has been set.
        if (listener != null) {
            listener.onStudentChoose(studentHomeWorkInfo);
        }
    }

    /**
     * 自测选择学生的监听
     */
    public interface SelfTestChooseStudentListener {
        /**
         * Called once per tapped student with that student's info.
         */
        void onStudentChoose(StudentHomeWorkInfo studentHomeWorkInfo);
    }

}
