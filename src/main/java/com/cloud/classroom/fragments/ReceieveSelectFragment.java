/*
 * Lets a teacher choose homework receivers from the groups and classes fetched for the current
 * user. newInstance packs the already-chosen receivers and an optional discipline bean, and
 * onCreate unpacks them into mReceieveList, disciplineCode and grade. onCreateView starts the
 * query through GetGroupAndClass, which answers in onFinish with a status code that decides
 * between the loading view and the list. On success the adapter gets both the fetched groups and
 * the earlier selection. getReceievers and getReceieverIds read the current choice back out of the
 * adapter, and onDestroy cancels any pending query.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cloud.classroom.adapter.ReceieverListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ReceieveSelectFragment extends BaseFragment implements
		GetGroupAndClass.GetGroupClassBeanListener {
	private ReceieverListAdapter mAdapter;
	private LoadingCommonView mLoadingCommonView;
	private ListView mListView;

	/**
	 * These two filters stay as empty strings when no discipline bean is supplied.
	 */
	private String disciplineCode = "";
	private String grade = "";
	/**
	 * 接收人
	 */
	private ArrayList<StudentHomeWorkInfo> mReceieveList = new ArrayList<StudentHomeWorkInfo>();
	/**
	 * 班级流程接口
	 */
	private GetGroupAndClass mGetReceieverClassBean;

	/**
	 * 
	 * @param mReceieveList
	 *            已选人
	 * @param mTeacherDisciplineBean
	 *            学科
	 */
	public static ReceieveSelectFragment newInstance(
			ArrayList<StudentHomeWorkInfo> mReceieveList,
			TeacherClassInfoBean mTeacherDisciplineBean) {
		ReceieveSelectFragment fragment = new ReceieveSelectFragment();
		Bundle bundle = new Bundle();
		// A null bean is simply left out, and onCreate treats the missing key as "no discipline
		// filter".
		if (mTeacherDisciplineBean != null) {
			bundle.putSerializable("TeacherDisciplineBean",
					mTeacherDisciplineBean);
		}
		bundle.putSerializable("ReceieveList", mReceieveList);
		fragment.setArguments(bundle);
		return fragment;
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

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("ReceieveList")) {
			mReceieveList = (ArrayList<StudentHomeWorkInfo>) bundle
					.getSerializable("ReceieveList");
		}
		// Without the bean key, both filters are reset to empty strings.
		if (bundle.containsKey("TeacherDisciplineBean")) {
			TeacherClassInfoBean mTeacherDisciplineBean = (TeacherClassInfoBean) bundle
					.getSerializable("TeacherDisciplineBean");
			disciplineCode = mTeacherDisciplineBean.getDisciplineCode();
			grade = mTeacherDisciplineBean.getGrade();
		} else {
			disciplineCode = "";
			grade = "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_receiever_select,
				container, false);
		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.receiever_loadingcommon);
		mListView = (ListView) mRootView.findViewById(R.id.receiever_list);
		mAdapter = new ReceieverListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		getReceieverList();
		return mRootView;
	}

	private void getReceieverList() {

		// Created once and reused for later queries; this fragment is its result listener.
		if (mGetReceieverClassBean == null) {
			mGetReceieverClassBean = new GetGroupAndClass(getActivity(), this);
		}

		// The list stays hidden behind the loading view until onFinish decides what to show.
		mLoadingCommonView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mLoadingCommonView.setLoadingState("正在查询班级及学生信息，请稍后...");
		UserModule mUserModule = getUserModule();
		// The query uses the user id from getUserModule together with the grade and discipline
		// filters read in onCreate.
		mGetReceieverClassBean.getTeacherGroupClassInfo(mUserModule.getUserId(), grade, disciplineCode);
	}

	@Override
	public void onFinish(String code, String msg,
			List<GroupAndClassBean> receieverList) {
		// The default is list visible and loading view hidden; each code branch below overrides
		// this. An unmatched code keeps this default.
		mLoadingCommonView.setVisibility(View.INVISIBLE);
		mListView.setVisibility(View.VISIBLE);
		// "-2" means the request worked but returned nothing, so a no-data state replaces the
		// list.
		if (code.equals("-2")) {// 获取到数据，但是没有信息
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setNodataState(-1, "没有查询到您的班级及学生信息");
		}
		// "-1" is an error: the message is both shown in the loading view and toasted.
		if (code.equals("-1")) {// 出错
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, msg);
			CommonUtils.showShortToast(getActivity(), msg);
		}
		if (code.equals("0")) {// 得到数据
			// On "0" with a null list, the views stay as set at the top (list visible, loading
			// hidden) and only a toast is shown.
			if (receieverList != null) {
				mLoadingCommonView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// The earlier selection travels with the new groups so both reach the adapter
				// together.
				mAdapter.setReceieverClassBeans(receieverList, mReceieveList);
			} else {
				CommonUtils.showShortToast(getActivity(), "没有查询到您的班级及学生信息");
			}
		}

	}

	/**
	 * 获取选择的人 ，以StudentHomeWorkInfo
	 */
	public ArrayList<StudentHomeWorkInfo> getReceievers() {
		// Returns null, not an empty list, when the adapter has no root nodes, for example before
		// onFinish has filled it.
		ArrayList<StudentHomeWorkInfo> mReceieveList = null;
		if (mAdapter.getRootNodeList().size() > 0) {
			// initCheckedResult runs over the root nodes first, and only then is getStudentLists
			// read.
			mAdapter.initCheckedResult(mAdapter.getRootNodeList());
			mReceieveList = mAdapter.getStudentLists();
		}
		return mReceieveList;
	}

	/**
	 * 获取选择的接收用户ids
	 */
	public String getReceieverIds() {
		// Joins user ids with ";" and trims the last separator. For example, ids 12 and 34 build
		// "12;34;", which becomes "12;34". With no selection the result is "".
		String mReceiever = "";
		ArrayList<StudentHomeWorkInfo> mReceieveList = this.getReceievers();
		if (mReceieveList != null) {
			for (StudentHomeWorkInfo mStudentHomeWorkBean : mReceieveList) {
				mReceiever += (mStudentHomeWorkBean.getUserId() + ";");
			}
		}
		if (mReceiever != null && mReceiever.endsWith(";")) {
			mReceiever = mReceiever.substring(0, mReceiever.length() - 1);
		}
		return mReceiever;
	}

	/**
	 * 设置已选接收人
	 */
	public void setReceieveList(ArrayList<StudentHomeWorkInfo> receieveList) {
		// Only replaces the stored list; it reaches the adapter on the next onFinish with code
		// "0".
		mReceieveList = receieveList;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending query and drops the reference, so a later getReceieverList would
		// build a fresh GetGroupAndClass.
		if (mGetReceieverClassBean != null) {
			mGetReceieverClassBean.cancelEntry();
			mGetReceieverClassBean = null;
		}
	}
}
