/*
 * Lets the user pick a region from a list read from the local region database under the flag "2",
 * narrowed by text typed in the search box and navigable through a letter side bar. Every edit to
 * the search box runs setListView, which queries the database again for both the rows and the
 * first letters that feed the side bar. Tapping a row reaches onRegionItemClick through the
 * adapter, which passes the region id to the listener given by setClassManageControlListener. The
 * soft keyboard is hidden when the fragment becomes invisible.
 */
package com.cloud.classroom.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cloud.classroom.adapter.LoginRegionChooseRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.RegionBean;
import com.cloud.classroom.db.RegionDatabaseHelper;
import com.cloud.classroom.mine.fragments.ClassManageControlListener;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.SlideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RegionChooseListener so the adapter, built with this fragment, can report row taps
 * back to it.
 */
public class LoginRegionChooseFragment extends BaseFragment implements LoginRegionChooseRecyclerAdapter.RegionChooseListener{

	/**
	 * These three views are filled by ViewUtils.inject in onCreateView and are null before that
	 * call.
	 */
	@ViewInject(R.id.search_region_edit) private EditText searchRegion;
	@ViewInject(R.id.slide_bar) private SlideBar slideBar;
	@ViewInject(R.id.region_recycler_view) private RecyclerView recyclerView;
	private LoginRegionChooseRecyclerAdapter loginRegionChooseRecyclerAdapter;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Replaced with a new database result on each query rather than changed in place.
	 */
	private List<RegionBean> regionBeanList = new ArrayList<RegionBean>();
	private List<String> letterList  =new ArrayList<>();
	
	/**
	 * Stays null unless setClassManageControlListener is called, in which case row taps do
	 * nothing.
	 */
	private ClassManageControlListener listener;
	
	public static LoginRegionChooseFragment newInstance(){
		LoginRegionChooseFragment newFragment = new LoginRegionChooseFragment();
		Bundle b = new Bundle();
		newFragment.setArguments(b);
		return newFragment;
	}
	
	public void setClassManageControlListener(ClassManageControlListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_region_choose_layout, container, false);
		// Injection must come before initViews, which dereferences the injected views straight
		// away.
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}

	private void initViews(View view){
		initTitleBar(view);
		setTitle("选择城市");
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// Only afterTextChanged acts, so each insertion or deletion triggers a full database
		// query.
		searchRegion.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setListView(s.toString());
			}
		});

		// Side-bar letters are loaded with the same flag as the rows below, so both describe the
		// same data set.
		letterList = RegionDatabaseHelper.getRegionBeanListFirstLetterByFlag(getActivity(),
				"2");
		slideBar.setLetterList(letterList);

		loginRegionChooseRecyclerAdapter = new LoginRegionChooseRecyclerAdapter(getActivity(),this);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(loginRegionChooseRecyclerAdapter);

		// The first fill matches what setListView does for an empty keyword.
		regionBeanList=RegionDatabaseHelper.getRegionBeanListByFlag(getActivity(),
				"2");
		loginRegionChooseRecyclerAdapter.setDataList(regionBeanList);

		// Maps the touched letter's first character to an adapter position; -1 means no row starts
		// with that letter, so the list stays where it is instead of scrolling to an invalid
		// position.
		slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = loginRegionChooseRecyclerAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					recyclerView.scrollToPosition(position);
				}
			}
		});
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so clearing the box restores the unfiltered
	 * rows and letters; any other text queries by flag and keyword.
	 */
	public void setListView(String keyWord) {
		if (TextUtils.isEmpty(keyWord)) {
			letterList = RegionDatabaseHelper.getRegionBeanListFirstLetterByFlag(getActivity(),
					"2");
			slideBar.setLetterList(letterList);
			// With no letters to show, the side bar is hidden rather than drawn empty; it is shown
			// again once a later query returns letters.
			if (letterList == null || letterList.size() == 0) {
				slideBar.setVisibility(View.GONE);
			}else{
				slideBar.setLetterList(letterList);
				slideBar.setVisibility(View.VISIBLE);
			}
			regionBeanList=RegionDatabaseHelper.getRegionBeanListByFlag(getActivity(),
					"2");
		}else {
			letterList = RegionDatabaseHelper.getRegionBeanListFirstLetterByFlagAndKey(getActivity(), "2", keyWord);
			if (letterList == null || letterList.size() == 0) {
				slideBar.setVisibility(View.GONE);
			}else{
				slideBar.setLetterList(letterList);
				slideBar.setVisibility(View.VISIBLE);
			}
			regionBeanList = RegionDatabaseHelper.getRegionBeanListByFlagAndKey(getActivity(),
					"2", keyWord);
		}
		// The adapter receives whatever list the query returned, so a keyword with no matches
		// leaves the list empty.
		loginRegionChooseRecyclerAdapter.setDataList(regionBeanList);
	}
	
	
	
	@Override
	public void fragmentVisiable() {
	}

	@Override
	public void fragmentInVisiable() {
		// Needs the fragment attached to an activity, since both the service lookup and the window
		// token come from getActivity().
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); 
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onRegionItemClick(RegionBean regionBean) {
		if(listener != null){
			listener.openRegionAreaFragment(regionBean.getRegionId());
		}
	}
}
