/*
 * Shows a list of TopicBean items in a vertical RecyclerView through a DoObjectiveRecycleAdapter,
 * which works on DoObjectiveBean items instead. newInstance stores the list and a canDoTopic flag
 * as arguments and onCreate restores them. When the view is built, the TopicBean list is converted
 * with CommonUtils.transferDoObjectiveBeanList and given to the adapter. Reading goes the other
 * way through transferTopicBeanList, so callers always get TopicBean items even though the adapter
 * holds DoObjectiveBean items.
 */
package com.cloud.classroom.homework.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.DoObjectiveRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DoObjectiveBean;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DoObjectiveHomeWorkFragment extends BaseFragment {
	
	private  ArrayList<TopicBean> topicBeanList = new ArrayList<TopicBean>();
	
	@ViewInject(R.id.objective_question_recyclerview)
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private DoObjectiveRecycleAdapter doObjectiveRecycleAdapter;

	/**
	 * Given to the adapter only in initView; later changes to this field do not reach an adapter
	 * that already exists.
	 */
	private boolean canDoTopic = false;
	
	public static DoObjectiveHomeWorkFragment newInstance(ArrayList<TopicBean> topicBeanList, boolean canDoTopic) {
		DoObjectiveHomeWorkFragment f = new DoObjectiveHomeWorkFragment();
		Bundle b = new Bundle();
		b.putSerializable("TopicBeanList", topicBeanList);
		b.putBoolean("canDoTopic", canDoTopic);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		if (bundle != null && bundle.containsKey("TopicBeanList")) {
			topicBeanList=(ArrayList<TopicBean>) bundle.getSerializable("TopicBeanList");
			// The flag is restored only when the list key exists, so it stays false if
			// "TopicBeanList" is missing.
			if (bundle != null && bundle.containsKey("canDoTopic")) {
				canDoTopic = bundle.getBoolean("canDoTopic");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_do_objective_homework, container, false);
		// Assigns recyclerView from the inflated layout; initView dereferences it, so injection
		// has to come first.
		ViewUtils.inject(this, view);
		initView(view);
		return view;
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
	
	private void initView(View view) {
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.objectivelist_divider));
		doObjectiveRecycleAdapter = new DoObjectiveRecycleAdapter(getActivity());
		// Set before the adapter is attached and before its items arrive through
		// showDoObjectiveBeanList.
		doObjectiveRecycleAdapter.setCanDoTopic(canDoTopic);
		recyclerView.setAdapter(doObjectiveRecycleAdapter);
		
		showDoObjectiveBeanList();
	}
	
	/**
	 * Converts the current topicBeanList into DoObjectiveBean form on every call, replacing the
	 * adapter's items with the converted list; it is shared by initView and setTopicBeanList.
	 */
	private void showDoObjectiveBeanList() {
		List<DoObjectiveBean> doObjectiveBeanList = CommonUtils.transferDoObjectiveBeanList(topicBeanList);
		doObjectiveRecycleAdapter.setDoObjectiveBeanList(doObjectiveBeanList);
	}
	
	/**
	 * With a null adapter, before onCreateView, this yields an empty list; otherwise it converts
	 * the adapter's current DoObjectiveBean list back into TopicBean items.
	 */
	public List<TopicBean> getTopicBeanList(){
		List<TopicBean> topicBeanList = new ArrayList<TopicBean>();
		if(doObjectiveRecycleAdapter != null) {
			List<DoObjectiveBean> doObjectiveBeanList = doObjectiveRecycleAdapter.getDoObjectiveBeanList();
			topicBeanList = CommonUtils.transferTopicBeanList(doObjectiveBeanList);
		}
		return topicBeanList;
	}

	/**
	 * Must follow onCreateView, because showDoObjectiveBeanList uses the adapter, which is null
	 * until initView creates it.
	 */
	public void setTopicBeanList(ArrayList<TopicBean> topicBeanList) {
		this.topicBeanList = topicBeanList;
		showDoObjectiveBeanList();
	}

}
