/*
 * Loads a user's discipline groups into a list and reports the chosen group to the host activity.
 * newInstance stores the user id in the arguments, onCreate reads it back, and onCreateView builds
 * the list and starts the query at once. onQueryDicGroupByStu switches between the loading or
 * no-data view and the list. On success it puts a synthetic "全部" entry first and reports that
 * entry to the listener as the first selection; later taps report the tapped row.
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

import com.cloud.classroom.adapter.DisciplineGroupAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DisciplineCodeGroupBean;
import com.cloud.classroom.entry.GetDisciplineCodeGroupByStu;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 本fragment加载学科列表
 */
public class DisciplineCodeGroupListFragment extends BaseFragment implements View.OnClickListener, GetDisciplineCodeGroupByStu.GetDisciplineCodeGroupByStuListener
{
	private ListView appList;
	
	private DisciplineGroupAdapter mAdapter;
	
	private String userId = "";
	
	private GetDisciplineCodeGroupByStu mGetDisciplineCodeGroupByStu;
	
	/**
	 * The user id travels in the arguments Bundle so that onCreate can read it back after the
	 * fragment is recreated.
	 */
	public static DisciplineCodeGroupListFragment newInstance(String userId) 
	{
		DisciplineCodeGroupListFragment f = new DisciplineCodeGroupListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("userId", userId);
        f.setArguments(bundle);
        return f;
    }
	
	@Override
    public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	// The host activity must implement OnDisciplineCodeGroupList, or attaching fails with a
    	// ClassCastException.
    	try 
    	{  
             mListener = (OnDisciplineCodeGroupList) activity;  
         }
         catch (ClassCastException e) 
         {  
             throw new ClassCastException(activity.toString() + " must implement OnDisciplineCodeGroupList");  
         }
    	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Depends on the fragment being made through newInstance, which always sets the arguments.
		userId = getArguments().getString("userId");
		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	
		View mRootView = inflater.inflate(R.layout.fragment_apps_list, container, false);
		
		initLoadingLayout(mRootView);
		
		appList = (ListView) mRootView.findViewById(R.id.appslist);
		mAdapter = new DisciplineGroupAdapter(getActivity());
		appList.setAdapter(mAdapter);
		
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				//将点击的位置传递给Adapter
				mAdapter.setPosition(position);
				if(mListener!=null)
					mListener.OnDisciplineCodeGroupItem(mAdapter.getItem(position));
				
			}
		});
		
		// The query runs every time the view is created, so a rebuilt view fetches the groups
		// again.
		queryDicGroupByStu(userId);
		
		return mRootView;
    }
	@Override
	public void onClick(View v)
	{
	}
	
	/***
	 * 查询学科信息
	 * @param userId
	 */
	public void queryDicGroupByStu(String userId)
	{
		// Built once and reused for later queries; the list stays hidden behind the loading view
		// until the callback runs.
		if(mGetDisciplineCodeGroupByStu==null)
			mGetDisciplineCodeGroupByStu = new GetDisciplineCodeGroupByStu(getActivity(),this);
		setLoadingVisibility(View.VISIBLE);
		appList.setVisibility(View.GONE);
		setLoadingState("正在加载...");
		mGetDisciplineCodeGroupByStu.queryDicGroupByStu(userId);
	}
	
	@Override
	public void onQueryDicGroupByStu(String code, String message,DisciplineCodeGroupBean disciplineCodeGroup)
	{
		// "-1" shows the error message both as a toast and in the no-data view. "-2" empties the
		// adapter and shows a generic no-data text. "0" shows the list. Any other code leaves the
		// loading state on screen.
		if(code.equals("-1"))
		{
			CommonUtils.showShortToast(getActivity(), message);
			setNodataState(-1, message);
		}
		if(code.equals("-2"))
		{
			mAdapter.setDataList(null);
			setNodataState(-1, "暂无您需要的数据");
		}
		if(code.equals("0"))
		{

			setLoadingVisibility(View.GONE);
			appList.setVisibility(View.VISIBLE);
			// Row 0 is a synthetic "全部" entry that has only its name set, so server groups start
			// at row 1; for example, 3 returned groups give the adapter 4 rows.
			List<DisciplineCodeGroupBean.DisciplineCodeGroupData> disciplineList = new ArrayList<DisciplineCodeGroupBean.DisciplineCodeGroupData>();
			DisciplineCodeGroupBean.DisciplineCodeGroupData mDisciplineCodeGroupData = new DisciplineCodeGroupBean.DisciplineCodeGroupData();
			mDisciplineCodeGroupData.setDisciplineName("全部");
			disciplineList.add(mDisciplineCodeGroupData);
			disciplineList.addAll(disciplineCodeGroup.getDisciplineCodeGroupData());
			mAdapter.setDataList(disciplineList);
			if(mListener!=null)
				mListener.OnDisciplineCodeGroupItem(disciplineList.get(0));
			
		}
	}
	
	
	/**
	 * Callback for the chosen group. The "全部" entry passed here carries only a name.
	 */
	public interface OnDisciplineCodeGroupList
	{
		void OnDisciplineCodeGroupItem(DisciplineCodeGroupBean.DisciplineCodeGroupData disciplineCodeGroupData);
	}
	
	 private OnDisciplineCodeGroupList mListener;
	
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
