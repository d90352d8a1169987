/*
 * Shows a full-screen popup below an anchor with four date-range rows. A tap on a row reports that
 * row's constant to the listener, and a tap elsewhere on the root view dismisses the popup. The
 * popup and its row bindings are built on the first show and again after each dismiss(), reusing
 * the view inflated once in the constructor.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melvoza.phone.R;

public class HomeWorkDateSelectPopuWindow implements OnClickListener
{
	private PopupWindow popupWindow;
	private Context mContext;
	private OnHomeWorkDateSelectListener listener;
	private PopupWindow.OnDismissListener mOnDismissListener;
	private LayoutInflater inflater;
	private View rootView;
	
	private RelativeLayout oneWeek;
	private RelativeLayout oneMonth;
	private RelativeLayout threeMonth;
	private RelativeLayout selectDate;
	
	/**
	 * Values passed to onDateSelectListener: 1 to 3 for the fixed-range rows, and 4 for the
	 * homework_select_date row.
	 */
	public static final int Nearly_One_Week = 1;
	public static final int Nearly_One_Month = 2;
	public static final int Nearly_Three_Month = 3;
	public static final int Select_Date = 4;
	
	public HomeWorkDateSelectPopuWindow(Context context, OnHomeWorkDateSelectListener listener)
	{
		this.mContext = context;
		this.listener = listener;
		inflater = LayoutInflater.from(mContext);
		rootView = inflater.inflate(R.layout.popu_homework_date_select, null);
	}
	
	public void show(View anchorView)
	{
		if(popupWindow == null)
		{
			initPupWindow();
			initView();
		}
		popupWindow.showAsDropDown(anchorView, 0, 0);
	}
	
	private void initView()
	{
		oneWeek = (RelativeLayout) rootView.findViewById(R.id.homework_one_week);
		oneMonth = (RelativeLayout) rootView.findViewById(R.id.homework_one_month);
		threeMonth = (RelativeLayout) rootView.findViewById(R.id.homework_three_month);
		selectDate = (RelativeLayout) rootView.findViewById(R.id.homework_select_date);
		oneWeek.setOnClickListener(this);
		oneMonth.setOnClickListener(this);
		threeMonth.setOnClickListener(this);
		selectDate.setOnClickListener(this);
		// The row views take their own clicks, so only taps on the root view outside them reach
		// this handler; with MATCH_PARENT in both directions, that covers the rest of the window.
		rootView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
	
	public void initPupWindow()
	{
		popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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

	
	public interface OnHomeWorkDateSelectListener
	{
		public void onDateSelectListener(int type);
	}

	@Override
	public void onClick(View v)
	{
		// Row taps only notify the listener, and nothing happens when the listener is null; the
		// popup is not dismissed here and stays open until dismiss() runs or the root view is
		// tapped.
		switch (v.getId())
		{
			case R.id.alert_cancel:
				dismiss();
				break;
			case R.id.homework_one_week:
				if(listener != null)
				{
					listener.onDateSelectListener(Nearly_One_Week);
				}
				break;
			case R.id.homework_one_month:
				if(listener != null)
				{
					listener.onDateSelectListener(Nearly_One_Month);
				}
				break;
			case R.id.homework_three_month:
				if(listener != null)
				{
					listener.onDateSelectListener(Nearly_Three_Month);
				}
				break;
			case R.id.homework_select_date:
				if(listener != null)
				{
					listener.onDateSelectListener(Select_Date);
				}
				break;
		}
	}
}
