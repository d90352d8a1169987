/*
 * Supplies one DoEvaluatingFragment per question to a pager, handing each one the whole list, the
 * do-state flag, its question and its position. Because getItemPosition returns POSITION_NONE,
 * every notifyDataSetChanged makes the pager drop its pages and build them again. instantiateItem
 * pushes the current question into fragments the state pager restores instead of creating, so
 * restored pages also show fresh data.
 */
package com.cloud.classroom.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.evaluating.DoEvaluatingFragment;

import java.util.ArrayList;

public class TopicViewPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<DataBaseTopicBean> mTopicBeanList = new ArrayList<DataBaseTopicBean>();

	private int isDoState = -1;
	
	public TopicViewPagerAdapter(FragmentManager fm,
			 ArrayList<DataBaseTopicBean> mTopicBeanList,int isDoState) {
		super(fm);
		this.mTopicBeanList = mTopicBeanList;
		this.isDoState = isDoState;
	}

	@Override
	public DoEvaluatingFragment getItem(int pos) {
		DataBaseTopicBean mTopicBean = mTopicBeanList.get(pos);
		return DoEvaluatingFragment.newInstance(mTopicBeanList, isDoState, mTopicBean, pos);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone forces the pager to rebuild all pages on each data change
		// rather than keep stale ones.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mTopicBeanList.size();
	}
	
	@Override
    public DoEvaluatingFragment instantiateItem(ViewGroup container, int position) {
		// The parent may return a fragment restored from saved state without calling getItem, so
		// switchTopicBean refreshes it with this position's question.
		DoEvaluatingFragment fragment = (DoEvaluatingFragment) super.instantiateItem(container, position);
	    DataBaseTopicBean mTopicBean = mTopicBeanList.get(position);
		fragment.switchTopicBean(mTopicBeanList, isDoState, mTopicBean);
        return fragment;
    }


}
