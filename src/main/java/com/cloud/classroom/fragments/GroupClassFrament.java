/*
 * Shows a list of groups and classes and reports the chosen one to the host activity, which must
 * implement OnClassListItemListener or attaching fails. onCreateView inflates the list and
 * initView creates the adapter, so setGroupAndClassBeanData works only after the view exists.
 * Tapping a row passes that row's bean to the listener. Loading new data through
 * setGroupAndClassBeanData also reports item 0 at once, so the first entry is selected by default.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.adapter.HomeWorkTypeListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.melvoza.phone.R;

import java.util.List;

/**
 * 类描述：类、组切换Fragment
 */
public class GroupClassFrament extends BaseFragment{

    /**
     * Bundle keys under which the factory methods store their arguments.
     */
    public static String TaskId = "TaskId" ;
    public static String Grade = "Grade";
    public static String DisciplineCode = "DisciplineCode";

    private ListView mListView;

    private HomeWorkTypeListAdapter mAdapter;


    /**
     * Same as the three-argument factory but without a task id, so the TaskId key is absent from
     * the arguments.
     */
    public static GroupClassFrament newInstance(String grade, String disciplineCode) {
        GroupClassFrament fragment = new GroupClassFrament();
        Bundle bundle = new Bundle();
        bundle.putString(Grade, grade);
        bundle.putString(DisciplineCode, disciplineCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param taskid 任务id
     * @param grade 年级
     * @param disciplineCode 学科代码
     * @return A new instance of fragment GroupClassFrament.
     */
    public static GroupClassFrament newInstance( String taskid ,String grade, String disciplineCode) {
        GroupClassFrament fragment = new GroupClassFrament();
        Bundle bundle = new Bundle() ;
        bundle.putString(TaskId , taskid);
        bundle.putString(Grade, grade);
        bundle.putString(DisciplineCode, disciplineCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 班级选择监听回调
     */
    public interface OnClassListItemListener {
        public void onClassListItem(GroupAndClassBean groupAndClassBean);
    }

    /**
     * Host activity, assigned in onAttach; both callers still check it for null before use.
     */
    private OnClassListItemListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for an activity that does not implement the interface; the exception
            // is rethrown with a message naming the missing interface.
            mListener = (OnClassListItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnClassListItemListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_teacher_class, container, false);

        mListView = (ListView) mRootView.findViewById(R.id.classlistview);

        initView();
        return mRootView;
    }

    public void initView() {

        // The adapter is created here, so any call that touches mAdapter before onCreateView runs
        // would hit a null field.
        mAdapter = new HomeWorkTypeListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The tapped list position is used directly as the index into the adapter's
                    // class list.
                    mListener.onClassListItem(mAdapter.getClassInfoList(position));
                }
            }
        });
    }

    /**
     * 设置班级列表数据
     * @param classInfoList
     */
    public void setGroupAndClassBeanData(List<GroupAndClassBean> classInfoList) {
        // Replaces the adapter's data first, so the item 0 reported next comes from the new list.
        mAdapter.setClassInfoList(classInfoList);
        if(mListener!=null){
            mListener.onClassListItem(mAdapter.getClassInfoList(0));
        }
    }

    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    /**
     * Only defers to the base class; this fragment holds nothing of its own to release here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
