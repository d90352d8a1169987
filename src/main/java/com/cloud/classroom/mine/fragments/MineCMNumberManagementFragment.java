/*
 * Shows the members of one class in a grouped list and lets the teacher approve, reject or remove
 * them. The class arrives as a ClassActiveCodeBean through newInstance. initView sets up the list
 * and starts the first load, whose result lands in getCMClassNumberFinish and is kept in
 * mCMNumberBriefBeanList. Approve and reject go through auditUsersToClass, either for one member
 * from the adapter callbacks or for all pending members from the two bulk buttons; deletes go
 * through removeCMClassNumber. Each successful submission reloads the list, and three lazily built
 * entries carry the requests until releaseResources cancels them.
 */
package com.cloud.classroom.mine.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cloud.classroom.adapter.CMNumberManagementCategoryAdapter;
import com.cloud.classroom.adapter.CMNumberManagementCategoryAdapter.CMNumberManagementListener;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.CMNumberAuditSubmitBean;
import com.cloud.classroom.bean.CMNumberBriefBean;
import com.cloud.classroom.bean.CMNumberBriefBean.CMNumberBean;
import com.cloud.classroom.bean.ClassActiveCodeBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CMAuditUsersToClassEntry;
import com.cloud.classroom.entry.CMAuditUsersToClassEntry.CMAuditUsersToClassListener;
import com.cloud.classroom.entry.GetCMClassNumberEntry;
import com.cloud.classroom.entry.GetCMClassNumberEntry.GetCMClassNumberEntryListener;
import com.cloud.classroom.entry.RemoveCMClassNumberEntry;
import com.cloud.classroom.entry.RemoveCMClassNumberEntry.RemoveCMClassNumberListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class MineCMNumberManagementFragment extends BaseFragment implements
		 OnClickListener,GetCMClassNumberEntryListener, CMNumberManagementListener, CMAuditUsersToClassListener, RemoveCMClassNumberListener{

	@BindView(R.id.all_agree_button)
	Button allAgreeButton;
	@BindView(R.id.all_disagree_button)
	Button allDisagreeButton;
	@BindView(R.id.all_agree_view)
	LinearLayout allAgreeView;
	@BindView(R.id.cm_number_management_listview)
	ListView listView;	
	@BindView(R.id.loadingcommon)
	LoadingCommonView loadingCommonView;
	private GetCMClassNumberEntry getCMClassNumberEntry;	
	private CMNumberManagementCategoryAdapter mCMNumberManagementCategoryAdapter;
	/**
	 * Holds the groups from the last successful load. The pending count and the bulk approve or
	 * reject both read this list, and each reload clears it first.
	 */
	private List<CMNumberBriefBean> mCMNumberBriefBeanList = new ArrayList<CMNumberBriefBean>();
	
	private ClassActiveCodeBean classActiveCodeBean;
	private ClassManageControlListener listener;
	private CMAuditUsersToClassEntry mCMAuditUsersToClassEntry;
	private RemoveCMClassNumberEntry removeCMClassNumberEntry;
	
	/**
	 * The last decision chosen: 1 to approve and 0 to reject, and -1 until a button or adapter
	 * callback sets it. Each caller passes the value straight into auditUsersToClass.
	 */
	private int auditState = -1;

	public static MineCMNumberManagementFragment newInstance(ClassActiveCodeBean classActiveCodeBean) {
		MineCMNumberManagementFragment f = new MineCMNumberManagementFragment();
		Bundle b = new Bundle();
		// onCreate reads this same key back. The first load and every submission need
		// classActiveCodeBean, so the fragment should be built through this method.
		b.putSerializable("ClassActiveCodeBean", classActiveCodeBean);
		f.setArguments(b);
		return f;
	}

	
	
	public void setClassManageControlListener(ClassManageControlListener listener) {
		this.listener = listener;
	}
	
	public MineCMNumberManagementFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Bundle b = getArguments();
		if (b != null && b.containsKey("ClassActiveCodeBean")) {
			classActiveCodeBean = (ClassActiveCodeBean)b.getSerializable("ClassActiveCodeBean");
		}	

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_cm_number_management_layout, container, false);

		ButterKnife.bind(this, view);

		initView(view);
		

		return view;
	}

	private void initView(View view) {
		initTitleBar(view);
		setTitle("班级人员管理");
		setTitleLeftWithArrowBack(getResources().getString(R.string.back));
		setTitleLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		allAgreeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Bulk approve: with a null member, the decision applies to every pending member
				// in the list currently loaded.
				auditState = 1;
				auditUsersToClass(auditState, null);	
			}
		});
		allDisagreeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				auditState = 0;
				auditUsersToClass(auditState, null);
			}
		});
		
		
		// The adapter must exist before the load starts, because both the load and its callback
		// push lists into it. This fragment also receives the adapter's per-member agree, disagree
		// and delete callbacks.
		mCMNumberManagementCategoryAdapter = new CMNumberManagementCategoryAdapter(getActivity(), this);
		listView.setAdapter(mCMNumberManagementCategoryAdapter);
		
		getCMClassNumberByActiveCode();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	public void getCMClassNumberByActiveCode(){
		if(getCMClassNumberEntry == null){
			getCMClassNumberEntry = new GetCMClassNumberEntry(getActivity(), this);
		}
		// Clearing the list first and pushing the empty list removes stale rows while the request
		// runs. It also leaves the pending count at zero if the request then fails.
		if(mCMNumberBriefBeanList != null && mCMNumberBriefBeanList.size() != 0){
			mCMNumberBriefBeanList.clear();
			mCMNumberManagementCategoryAdapter.setListData(mCMNumberBriefBeanList);
		}
		loadingCommonView.setLoadingState("正在加载班级成员列表，请稍后");		
		UserModule userModule = getUserModule();
		String userId = userModule.getUserId();
		String activeCode = classActiveCodeBean.getActiveCode();
		getCMClassNumberEntry.getCMClassNumber(userId, activeCode);
	}

	@Override
	public void getCMClassNumberFinish(String code, String message,
			List<CMNumberBriefBean> mCMNumberBriefBeanList) {
		// The parameter shadows the field, so only the success branch with data replaces the
		// stored list. Every other branch shows an error or empty state over an empty adapter, and
		// the field stays as it was cleared before the request. A code of "-2" is treated like an
		// empty result.
		loadingCommonView.setVisibility(View.GONE);		
		if(code.equals("0")){
			if(mCMNumberBriefBeanList == null || mCMNumberBriefBeanList.size() == 0){
				loadingCommonView.setVisibility(View.VISIBLE);
				loadingCommonView.setErrorState(-1, "暂无成员列表");	
				mCMNumberManagementCategoryAdapter.setListData(new ArrayList<CMNumberBriefBean>());
			}else {
				this.mCMNumberBriefBeanList = mCMNumberBriefBeanList;
				mCMNumberManagementCategoryAdapter.setListData(mCMNumberBriefBeanList);
			}
		}else if(code.equals("-2")){
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setErrorState(-1, "暂无成员列表");	
			mCMNumberManagementCategoryAdapter.setListData(new ArrayList<CMNumberBriefBean>());
		}else {
			loadingCommonView.setVisibility(View.VISIBLE);
			loadingCommonView.setErrorState(-1, message);	
			mCMNumberManagementCategoryAdapter.setListData(new ArrayList<CMNumberBriefBean>());
		}
		// Runs on every outcome, so the bulk bar always matches the list just shown.
		resetAllAgreeView();
	}
	
	private void resetAllAgreeView(){
		// The bulk bar needs two or more pending members. For example, 1 pending member keeps it
		// hidden and 2 show it.
		if(getUnAgreeNumberSum() > 1){
			allAgreeView.setVisibility(View.VISIBLE);
		}else {
			allAgreeView.setVisibility(View.GONE);
		}
	}
	
	private int getUnAgreeNumberSum(){
		int number = 0;
		// Counts members across all groups whose isAudit is "0". For example, groups holding
		// statuses "0","1" and "0" give 2.
		for(CMNumberBriefBean mCMNumberBriefBean : mCMNumberBriefBeanList){
			for (CMNumberBean mCMNumberBean : mCMNumberBriefBean.getmCMNumberBeanList()) {
				if(mCMNumberBean.getIsAudit().equals("0")){
					number ++;
				}
			}
		}
		return number;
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
		// Each entry is cancelled and nulled, so any later request builds a fresh one.
		if(getCMClassNumberEntry != null){
			getCMClassNumberEntry.cancelEntry();
			getCMClassNumberEntry = null;
		}	
		if(mCMAuditUsersToClassEntry != null){
			mCMAuditUsersToClassEntry.cancelEntry();
			mCMAuditUsersToClassEntry = null;
		}
		if(removeCMClassNumberEntry != null){
			removeCMClassNumberEntry.cancelEntry();
			removeCMClassNumberEntry = null;
		}
	}
	
	public void auditUsersToClass(int auditState, CMNumberBean mCMNumberBean){
		if(mCMAuditUsersToClassEntry == null){
			mCMAuditUsersToClassEntry = new CMAuditUsersToClassEntry(getActivity(), this);
		}
		// Dismissed in auditUsersToClassFinish, whatever the result.
		showProgressDialog("正在提交，请稍后");
		UserModule userModule = getUserModule();
		String userId = userModule.getUserId();
		// The chosen members are sent as one JSON string. The string is empty when there is
		// nothing to submit, and the request is made anyway.
		String numberInfo = getClassNumberInfo(auditState, mCMNumberBean);
		mCMAuditUsersToClassEntry.auditUsersToClass(userId, numberInfo);
	}
	
	// A null member means every member still waiting for audit
	private String getClassNumberInfo(int auditState, CMNumberBean mCMNumberBean){
		List<CMNumberAuditSubmitBean> mCMNumberAuditSubmitBeanList = new ArrayList<CMNumberAuditSubmitBean>();
		if(mCMNumberBean != null){
			CMNumberAuditSubmitBean mCMNumberAuditSubmitBean = new CMNumberAuditSubmitBean();
			mCMNumberAuditSubmitBean.setClassId(classActiveCodeBean.getClassId());
			mCMNumberAuditSubmitBean.setIsAudit(auditState + "");
			mCMNumberAuditSubmitBean.setUserId(mCMNumberBean.getUserId());
			mCMNumberAuditSubmitBean.setUserType(mCMNumberBean.getUserType());
			mCMNumberAuditSubmitBeanList.add(mCMNumberAuditSubmitBean);
		}else {
			mCMNumberAuditSubmitBeanList = getCMNumberAuditSubmitBeanList(auditState);
		}
		
		String numberInfo = "";
		// An empty list gives "" rather than "[]". Otherwise Gson writes an array with one entry
		// per member, each carrying the class id, decision, user id and user type.
		if(mCMNumberAuditSubmitBeanList != null && mCMNumberAuditSubmitBeanList.size() != 0){
			Gson gson = new Gson();
			numberInfo = gson.toJson(mCMNumberAuditSubmitBeanList);
		}
		return numberInfo;
	}
	
	private List<CMNumberAuditSubmitBean> getCMNumberAuditSubmitBeanList(int auditState){
		List<CMNumberAuditSubmitBean> mCMNumberAuditSubmitBeanList = new ArrayList<CMNumberAuditSubmitBean>();
		// Uses the same pending test as getUnAgreeNumberSum, so a bulk submission covers exactly
		// the members counted for the bulk bar.
		for(CMNumberBriefBean mCMNumberBriefBean : mCMNumberBriefBeanList){
			for (CMNumberBean mCMNumberBean : mCMNumberBriefBean.getmCMNumberBeanList()) {
				if(mCMNumberBean.getIsAudit().equals("0")){
					CMNumberAuditSubmitBean mCMNumberAuditSubmitBean = new CMNumberAuditSubmitBean();
					mCMNumberAuditSubmitBean.setClassId(classActiveCodeBean.getClassId());
					// The int decision becomes a string, so 1 becomes "1".
					mCMNumberAuditSubmitBean.setIsAudit(auditState + "");
					mCMNumberAuditSubmitBean.setUserId(mCMNumberBean.getUserId());
					mCMNumberAuditSubmitBean.setUserType(mCMNumberBean.getUserType());
					mCMNumberAuditSubmitBeanList.add(mCMNumberAuditSubmitBean);
				}
			}
		}
		return mCMNumberAuditSubmitBeanList;
	}

	@Override
	public void onNumberAgree(CMNumberBean mCMNumberBean) {
		this.auditState = 1;
		auditUsersToClass(this.auditState, mCMNumberBean);
	}

	@Override
	public void onNumberDisagree(CMNumberBean mCMNumberBean) {
		this.auditState = 0;
		auditUsersToClass(auditState, mCMNumberBean);
	}

	@Override
	public void onNumberDelete(CMNumberBean mCMNumberBean) {
		removeCMClassNumber(mCMNumberBean);		
	}

	@SuppressLint("ShowToast")
	@Override
	public void auditUsersToClassFinish(String code, String message) {
		dismissProgressDialog();
		if(code.equals("0")){
			CommonUtils.showShortToast(getActivity(), "提交成功");
			// The reload also recomputes the pending count, so an approved member no longer counts
			// toward the bulk bar.
			getCMClassNumberByActiveCode();//刷新成员列表
		}else {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void removeCMClassNumberFinish(String code, String message) {
		dismissProgressDialog();
		if(code.equals("0")){
			CommonUtils.showShortToast(getActivity(), "删除成功");
			// After a delete, the list is reloaded from the server rather than edited in place.
			getCMClassNumberByActiveCode();//刷新成员列表
		}else {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
	
	public void removeCMClassNumber(CMNumberBean mCMNumberBean){
		if(removeCMClassNumberEntry == null){
			removeCMClassNumberEntry = new RemoveCMClassNumberEntry(getActivity(), this);
		}
		showProgressDialog("正在删除，请稍后");
		getUserModule();
		// The id sent belongs to the member being removed, not to the signed-in user. The class id
		// comes from the bean passed to newInstance.
		String userId = mCMNumberBean.getUserId();
		String classId = classActiveCodeBean.getClassId();
		removeCMClassNumberEntry.removeActiveClassUser(userId, classId);
	}
	

}
