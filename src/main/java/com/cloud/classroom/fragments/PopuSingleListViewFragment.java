/*
 * Shows a popup list of the current teacher's groups and classes. On first view it shows the
 * loading view and asks GetGroupAndClass for the list. onFinish either turns each
 * GroupAndClassBean into a SettingAdapterBean labelled by showName and hands the list to
 * PopupSingleListAdapter, or shows an error state. mDataList is a field, so when the view is
 * rebuilt a filled list is shown again without a new request.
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

import com.cloud.classroom.adapter.PopupSingleListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.SettingAdapterBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.ui.LoadingCommonView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class PopuSingleListViewFragment extends BaseFragment implements GetGroupAndClass.GetGroupClassBeanListener {

	/**
	 * 网络请求加载视图
	 */
	private LoadingCommonView mLoadingCommonView;

	// 用于保存页面数据
	private ArrayList<SettingAdapterBean> mDataList = new ArrayList<SettingAdapterBean>();

	private ListView singleListView;
	/**
	 * 用于显示单层的list
	 */
	private PopupSingleListAdapter mSingleAdapter;

	/**
	 * Created on the first request and reused for later ones; its answer comes back through
	 * onFinish.
	 */
	private GetGroupAndClass mGetGroupClassBean;

	/**
	 * Stores the title and type under the keys that onCreate checks for.
	 */
	public static PopuSingleListViewFragment newInstance(String title,
			String typeParams) {
		PopuSingleListViewFragment f = new PopuSingleListViewFragment();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("typeParams", typeParams);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle.containsKey("title")){
			bundle.getString("title");
		}
		if(bundle.containsKey("typeParams")){
			bundle.getString("typeParams");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_populistview_single, container, false);
		mLoadingCommonView = (LoadingCommonView) view.findViewById(R.id.loadingcommon);
		singleListView = (ListView) view.findViewById(R.id.listview);
		mSingleAdapter = new PopupSingleListAdapter(getActivity());
		singleListView.setAdapter(mSingleAdapter);
		singleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		// Requests only while the list is empty, so an empty result causes a fresh request the
		// next time the view is built; otherwise it reshows the saved rows with position 0
		// selected.
		if (mDataList.size() == 0) {
			getGetGroupClassList();
		} else {
			mSingleAdapter.setDataList(mDataList,0);
			mSingleAdapter.setPosition(0);
		}
		return view;
	}


	/**
	 * 获取班级与组列表
	 */
	private void getGetGroupClassList() {
		// Sends the user's id with empty strings for the two remaining query values.
		mLoadingCommonView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setLoadingState("正在查询，请稍后...");
		if (mGetGroupClassBean == null) {
			mGetGroupClassBean = new GetGroupAndClass(getActivity(),this);
		}
		UserModule mUserModule = getUserModule();
		mGetGroupClassBean.getTeacherGroupClassInfo(mUserModule.getUserId(), "", "");
	}
	//--------------------------------获取分组列表与班级学生列表-----------------------------------------------------------
	public interface OnPopuSingleListItemClickListener{
		public void onGroupAndClassBeanItemClick(GroupAndClassBean selectBean);
	}
	@Override
	public void onFinish(String code, String message,
			List<GroupAndClassBean> classStudentList) {
		// "-1" means loading failed, while "-2" and a "0" with a null list both mean nothing was
		// returned. Other codes leave the loading view as it is.
		if (code.equals("-2")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, "没有获取分类信息");
		}
		if (code.equals("-1")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, "加载数据失败");
		}
		if (code.equals("0")) {
			if(classStudentList != null){
				initTeacherClassData(classStudentList);
			}else{
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setErrorState(-1, "没有获取分类信息");
			}
		}
	}
	/**
	 * 初始化学班级数据
	 * @param mTeacherClassList
	 */
	private void initTeacherClassData( List<GroupAndClassBean> mTeacherClassList){
		// Clearing first keeps repeated answers from adding duplicate rows; an empty list still
		// hides the loading view and shows no rows.
		mDataList.clear();
		for (GroupAndClassBean mGroupAndClassBean : mTeacherClassList) {
			mDataList.add(new SettingAdapterBean(mGroupAndClassBean.showName(),-1,false,false,0));
		}
		mSingleAdapter.setDataList(mDataList,0);
		mLoadingCommonView.setVisibility(View.GONE);
	}
	//**********************获取分组列表与班级学生列表***********************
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

}
