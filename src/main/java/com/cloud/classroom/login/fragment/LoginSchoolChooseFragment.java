/*
 * Shows the schools of one region, fetched by a GetSchoolListByRegionIdEntry request and picked
 * from a list. newInstance stores the region id under "RegionId", onCreate reads it back, and
 * onCreateView builds the list and starts the request. The entry reports back through
 * onGetSchoolListFinish, which switches between the loading or error view and the filled list.
 * releaseResources cancels the request, and a tapped school goes to the listener given by
 * setClassManageControlListener.
 */
package com.cloud.classroom.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.LoginSchoolChooseRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.SchoolBean;
import com.cloud.classroom.entry.GetSchoolListByRegionIdEntry;
import com.cloud.classroom.mine.fragments.ClassManageControlListener;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LoginSchoolChooseFragment extends BaseFragment implements GetSchoolListByRegionIdEntry.GetSchoolListByRegionIdListener,LoginSchoolChooseRecyclerAdapter.LoginChooseSchoolListener {
	@ViewInject(R.id.loading_common_view) private LoadingCommonView loadingCommonView;
	@ViewInject(R.id.school_recycler_view) private RecyclerView recyclerView;
	private LoginSchoolChooseRecyclerAdapter loginSchoolChooseRecyclerAdapter;
	private ClassManageControlListener listener;
	private LinearLayoutManager linearLayoutManager;
	private List<SchoolBean> schoolList = new ArrayList<SchoolBean>();
	/**
	 * Stays "" when no "RegionId" argument exists, and the request is still sent with that value.
	 */
	private String regionId = "";
	/**
	 * Created on first use and reused; releaseResources clears it, so a later request builds a new
	 * entry.
	 */
	private GetSchoolListByRegionIdEntry getSchoolListByRegionIdEntry;

	public static LoginSchoolChooseFragment newInstance(String id){
		LoginSchoolChooseFragment newFragment = new LoginSchoolChooseFragment();
		Bundle b = new Bundle();
		b.putString("RegionId",id);
		newFragment.setArguments(b);
		return newFragment;
	}
	
	public void setClassManageControlListener(ClassManageControlListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if(b != null && b.containsKey("RegionId")){
			regionId = b.getString("RegionId");
			// An empty id only shows a toast; loading still goes ahead with it.
			if(TextUtils.isEmpty(regionId)){
				CommonUtils.showShortToast(getActivity(), "缺少必要参数");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_school_choose_layout, container, false);
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		initTitleBar(view);
		setTitle("选择学校");
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		loginSchoolChooseRecyclerAdapter = new LoginSchoolChooseRecyclerAdapter(getActivity(),this);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(loginSchoolChooseRecyclerAdapter);

		getSchoolListByRegionId();
	}

	private void getSchoolListByRegionId(){
		if(getSchoolListByRegionIdEntry == null){
			getSchoolListByRegionIdEntry = new GetSchoolListByRegionIdEntry(getActivity(),this);
		}
		// The loading state appears only while no schools are held yet, so after a successful load
		// a repeat request leaves the rows on screen.
		if(schoolList == null || schoolList.size() == 0){
			loadingCommonView.setLoadingState("正在加载学校列表");
		}
		getSchoolListByRegionIdEntry.getSchoolListByRegionId(regionId);
	}

	@Override
	public void onGetSchoolListFinish(String code, String message, List<SchoolBean> schoolBeanList) {
		// Hidden first so that a successful result shows only the list; the two error branches
		// turn it back on. A code other than "-2", "-1" or "0" leaves it hidden and the list
		// unchanged.
		loadingCommonView.setVisibility(View.GONE);
		if(code.equals("-2")){
			loadingCommonView.setVisibility(View.VISIBLE);
			// "-2" shows a fixed message, while "-1" below shows the message text passed in by the
			// entry.
			loadingCommonView.setErrorState(-1,"没有学校信息");
		}else if(code.equals("-1")){
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setErrorState(-1,message);
		}else if(code.equals("0")){
			if(schoolBeanList != null && schoolBeanList.size() != 0){
				// Keeps the returned list as the held list, which also stops later requests from
				// showing the loading state.
				schoolList = schoolBeanList;
				loginSchoolChooseRecyclerAdapter.setDataList(schoolList);
			}else{
				// On an empty success the list keeps whatever it showed before and only a toast is
				// shown.
				CommonUtils.showShortToast(getActivity(),"没有获取到您的课程信息");
			}
		}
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
		// Cancels any request in flight and drops the entry so onGetSchoolListFinish is not
		// expected from it.
		if(getSchoolListByRegionIdEntry != null){
			getSchoolListByRegionIdEntry.cancelEntry();
			getSchoolListByRegionIdEntry = null;
		}
	}

	@Override
	public void onClickSchoolItem(SchoolBean schoolBean) {
		if(listener != null){
			// The school is forwarded together with a new, empty list as the second argument.
			listener.openGradeClassDisplineChooseFragment(schoolBean,new ArrayList<>());
		}
	}
}
