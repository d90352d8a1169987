/*
 * Shows a list of TopicBean items for arithmetic practice in a vertical RecyclerView backed by a
 * DoArithMeticRecycleAdapter. newInstance stores the list and a canDoTopic flag as fragment
 * arguments, onCreate restores them, and initView passes both to the adapter when the view is
 * built. getTopicBeanList and setTopicBeanList then read and replace the adapter's items, the
 * setter depending on the view having been created.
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

import com.cloud.classroom.adapter.DoArithMeticRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.ui.DividerListDecoration;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DoArithMeticHomeWorkFragment extends BaseFragment {
	
	private  ArrayList<TopicBean> topicBeanList = new ArrayList<TopicBean>();
	
	@ViewInject(R.id.objective_question_recyclerview)
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private DoArithMeticRecycleAdapter doArithMeticRecycleAdapter;

	/**
	 * Handed to the adapter once in initView, so changing it after the view exists does not reach
	 * the adapter.
	 */
	private boolean canDoTopic = false;
	
	/**
	 * Storing the list with putSerializable keeps it in the Bundle, from which onCreate casts it
	 * back to ArrayList<TopicBean>.
	 */
	public static DoArithMeticHomeWorkFragment newInstance(ArrayList<TopicBean> topicBeanList, boolean canDoTopic) {
		DoArithMeticHomeWorkFragment f = new DoArithMeticHomeWorkFragment();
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
			// canDoTopic is restored only when "TopicBeanList" is present; otherwise it keeps its
			// default of false.
			if (bundle != null && bundle.containsKey("canDoTopic")) {
				canDoTopic = bundle.getBoolean("canDoTopic");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_do_objective_homework, container, false);
		// Fills recyclerView from the inflated layout; initView relies on this having happened
		// first.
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
		doArithMeticRecycleAdapter = new DoArithMeticRecycleAdapter(getActivity());
		// The flag is set before the adapter is attached and before any items are supplied.
		doArithMeticRecycleAdapter.setCanDoTopic(canDoTopic);
		recyclerView.setAdapter(doArithMeticRecycleAdapter);
		
		doArithMeticRecycleAdapter.setTopicBeanList(topicBeanList);
	}
	
	/**
	 * Returns an empty list while the adapter is null, that is before onCreateView; otherwise it
	 * returns the adapter's list.
	 */
	public List<TopicBean> getTopicBeanList(){
		List<TopicBean> topicBeanList = new ArrayList<TopicBean>();
		if(doArithMeticRecycleAdapter != null) {
			topicBeanList = doArithMeticRecycleAdapter.getTopicBeanList();
		}
		return topicBeanList;
	}

	/**
	 * Valid only after onCreateView, since the adapter reference is null until initView assigns
	 * it.
	 */
	public void setTopicBeanList(ArrayList<TopicBean> topicBeanList) {
		this.topicBeanList = topicBeanList;
		doArithMeticRecycleAdapter.setTopicBeanList(topicBeanList);
	}

}
