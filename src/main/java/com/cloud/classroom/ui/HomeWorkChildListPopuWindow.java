/*
 * Shows a drop-down popup below an anchor view, as wide as that view, holding one list of
 * students; tapping a row passes that student to the listener. The student list is set beforehand
 * and handed to the adapter on every show(). The popup and its list view binding are built on the
 * first show after construction and again after each dismiss(). Item clicks look up the row in the
 * same list the adapter was given, so positions line up.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.classroom.adapter.HomeWorkTypeListAdapter;
import com.cloud.classroom.bean.UserModule.StudentsInfo;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkChildListPopuWindow
{
	private PopupWindow popupWindow;
	private Context mContext;
	private OnHomeWorkChildListItemClickListener listener;
	private PopupWindow.OnDismissListener mOnDismissListener;
	private LayoutInflater inflater;
	private View RootView;
	private View AnchorView;
	private HomeWorkTypeListAdapter mAdapter;
    private ListView singleListView;										//反正只会有一列的列表
    
    private List<StudentsInfo> mChilderList = new ArrayList<StudentsInfo>();
    
    /**
     * Takes effect at the next show(), which passes it to the adapter; a null list is allowed
     * there and is replaced by an empty one.
     */
    public void setStudentsInfoList(List<StudentsInfo> mChilderList)
	{
		this.mChilderList = mChilderList;
	}

	public HomeWorkChildListPopuWindow(Context context, OnHomeWorkChildListItemClickListener listener)
	{
		this.mContext = context;
		this.listener = listener;
		inflater = LayoutInflater.from(mContext);
		// The layout is inflated once here, and every popup built later reuses it, so dismiss()
		// and show() do not inflate it again.
		RootView = inflater.inflate(R.layout.popu_classtype_double_listview, null);
	}
	
	public void show(View view)
	{
		this.AnchorView = view;
		if(popupWindow == null)
		{
			// The width is read from the anchor only when the popup is built; later shows keep it
			// until dismiss() clears the popup.
			initPupWindow(AnchorView.getWidth());
			initView();
		}
		if(mChilderList == null)
		{
			mChilderList = new ArrayList<StudentsInfo>();
		}
		mAdapter.setChilderList(mChilderList);
		popupWindow.showAsDropDown(AnchorView);
	}

	private void initView()
	{
		singleListView = (ListView) RootView.findViewById(R.id.singlelistview);
		mAdapter = new HomeWorkTypeListAdapter(mContext);
        singleListView.setAdapter(mAdapter);
        singleListView.setOnItemClickListener(new OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// position indexes mChilderList, which is the list last passed to the adapter in
				// show(), so the tapped row and the student match.
				StudentsInfo mStudentsInfo = mChilderList.get(position);
        		if(listener != null)
        			listener.OnHomeWorkChildListItemClick(mStudentsInfo);
			}
		});
	}
	
	public void initPupWindow(int width)
	{
		popupWindow = new PopupWindow(RootView,width, LayoutParams.WRAP_CONTENT);
		if(mOnDismissListener != null)
			popupWindow.setOnDismissListener(mOnDismissListener);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
	}
	
	public void dismiss()
	{
		if(popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	public void releaseAsyncTask()
	{
		dismiss();
	}
	
	public interface OnHomeWorkChildListItemClickListener
	{
		public abstract void OnHomeWorkChildListItemClick(StudentsInfo mStudentsInfo);
	}
}
