/*
 * Lists discipline dictionary entries and hands a tapped entry to the host activity. onCreateView
 * sets the adapter's click listener. getDisciplineCodeDictionary then either reuses the list kept
 * from an earlier load or asks GetDictionary for the "disciplineCode" dictionary. The finish
 * callback switches between LoadingCommonView and the list. initData keeps the full list and gives
 * the adapter only the entries not named "全部". onDestroy cancels any request still running.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cloud.classroom.adapter.SheduleDisciplineAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DictionaryBean;
import com.cloud.classroom.entry.GetDictionary;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DisciplineListFragment extends BaseFragment implements GetDictionary.GetDictionaryListener
{
	private SheduleDisciplineAdapter mAdapter;
	
	private ListView mListView;
	
	private LoadingCommonView mLoadingCommonView;
	
	private GetDictionary mGetDictionary;
	
	/**
	 * Full, unfiltered result of the last successful load. It lives as long as the fragment
	 * instance, so a recreated view skips the network request.
	 */
	private List<DictionaryBean> mDictionaryBeanList = new ArrayList<DictionaryBean>();

	private OnChangeClassScheduleItemListener listener;
	
	/**
	 * No arguments are set; the fragment needs no input beyond its host listener.
	 */
	public static DisciplineListFragment newInstance() 
	{
		DisciplineListFragment f = new DisciplineListFragment();
        return f;
    }
	
	
	@Override
    public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	// The host activity must implement OnChangeClassScheduleItemListener, or attaching fails
    	// with a ClassCastException.
    	try 
    	{  
             listener = (OnChangeClassScheduleItemListener) activity;  
         }
         catch (ClassCastException e) 
         {  
             throw new ClassCastException(activity.toString() + " must implement OnChangeClassScheduleItemListener");  
         }
    	
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View mRootView = inflater.inflate(R.layout.fragment_discipline_list, container, false);
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		mListView = (ListView) mRootView.findViewById(R.id.discipline_list);
		mAdapter = new SheduleDisciplineAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		initView();
		getDisciplineCodeDictionary();
		return mRootView;
	}
	
	private void initView()
	{
		// The adapter's clickable views carry their DictionaryBean as the view tag; the click
		// reads the tag and forwards it to the host.
		mAdapter.setListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				DictionaryBean mDictionaryBean = (DictionaryBean) v.getTag();
				
				if(listener!=null)
				{
					listener.OnCommitClassSheduleBean(mDictionaryBean);
				}
			}
		});
	}
	
	private void getDisciplineCodeDictionary()
	{
		//减少请求的次数
		if(mDictionaryBeanList.size()>0)
		{
			mLoadingCommonView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			initData(mDictionaryBeanList);
			return;
		}
		
		mLoadingCommonView.setVisibility(View.VISIBLE);;
		mLoadingCommonView.setLoadingState("正在查询学科信息...");
		if(mGetDictionary==null)
			mGetDictionary = new GetDictionary(getActivity(),this);
		// Requests the dictionary of type "disciplineCode"; the answer arrives in
		// onGetDictionaryFinish.
		mGetDictionary.getDictionary("disciplineCode");
	}
	
	/**
	 * The parameter hides the field of the same name; the field changes only inside initData. "-2"
	 * shows a no-data text and "-1" shows an error state plus a toast; in both cases the list is
	 * hidden.
	 */
	@Override
	public void onGetDictionaryFinish(String code, String message,
			List<DictionaryBean> mDictionaryBeanList)
	{
		if(code.equals("-2"))
		{
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setNodataState(-1, "没有获取到您的课程信息");
		}
		if(code.equals("-1"))
		{

			mLoadingCommonView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mLoadingCommonView.setErrorState(-1, message);
			CommonUtils.showShortToast(getActivity(), message);
		}
		if(code.equals("0"))
		{
			// A null list with code "0" only shows a toast, and the loading view stays as it was.
			if(mDictionaryBeanList!=null)
			{
				mLoadingCommonView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				initData(mDictionaryBeanList);
			}
			else
			{
				CommonUtils.showShortToast(getActivity(), "没有获取到您的课程信息");
			}
		}
	}
	
	/**
	 * Caches the whole list, then filters a copy for display; for example, [全部, A, B] leaves 2
	 * rows in the adapter while the field keeps all 3.
	 */
	private void initData(List<DictionaryBean> mDictionaryBeanList)
	{
		this.mDictionaryBeanList = mDictionaryBeanList;
		List<DictionaryBean> result = new ArrayList<DictionaryBean>();
		
		for(DictionaryBean mDictionaryBean:mDictionaryBeanList)
		{
			if(!mDictionaryBean.getDicName().equals("全部"))
			{
				result.add(mDictionaryBean);
			}
		}
		mAdapter.setDataList(result);
	}
	
	/**
	 * Cancels a pending dictionary request so its callback does not touch views after the fragment
	 * is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(mGetDictionary!=null)
		{
			mGetDictionary.cancelEntry();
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
		
	}
	
	/**
	 * Host callback that receives the DictionaryBean the user tapped.
	 */
	public interface OnChangeClassScheduleItemListener
    {
    	void OnCommitClassSheduleBean(DictionaryBean mDictionaryBean);
    }

}
