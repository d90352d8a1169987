/*
 * Full-screen popup that lists strings in a RecyclerView; item clicks are reported to the
 * TitleBarPopuStandardListener handed to the adapter. show stores the list and, when no popup
 * exists, builds both the window and the list. dismiss discards the popup, so the next show
 * rebuilds both over the same inflated root view. A tap on the root view itself closes the popup.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cloud.classroom.adapter.PopuTitleBarStandardListRecycleAdapter;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class TitleBarStandardListPopuWindow {
	private Context context;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private View rootView;
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private PopupWindow.OnDismissListener mOnDismissListener;
	private PopuTitleBarStandardListRecycleAdapter popuTitleBarStandardListRecycleAdapter;
	private List<String> stringList = new ArrayList<String>();
	private PopuTitleBarStandardListRecycleAdapter.TitleBarPopuStandardListener listener;

	public TitleBarStandardListPopuWindow(Context context, PopuTitleBarStandardListRecycleAdapter.TitleBarPopuStandardListener listener) {
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.popu_titlebar_standard_list, null);
	}

	/**
	 * The list reaches the adapter only in initView, that is when popupWindow is null; while a
	 * popup exists, a new list is stored but not shown.
	 */
	public void show(View anchorView, List<String> stringList) {
		this.stringList = stringList;
		if (popupWindow == null) {
			initPupWindow();
			initView();
		}
		popupWindow.showAsDropDown(anchorView, 0, 0);
	}

	private void initView() {
		// rootView and its RecyclerView outlive dismiss, so this flag stops the divider decoration
		// from being added again on each rebuild, while a new layout manager and adapter are set
		// every time.
		boolean firstBuild = recyclerView == null;
		recyclerView = (RecyclerView) rootView.findViewById(R.id.standard_recycler_view);
		linearLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		if (firstBuild) {
			recyclerView.addItemDecoration(new DividerListDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_grey_divider));
		}
		popuTitleBarStandardListRecycleAdapter = new PopuTitleBarStandardListRecycleAdapter(context, listener);
		recyclerView.setAdapter(popuTitleBarStandardListRecycleAdapter);
		popuTitleBarStandardListRecycleAdapter.setDataList(stringList);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void initPupWindow() {
		// MATCH_PARENT in both directions covers the screen, so the root view behind the list
		// catches the taps that close the popup.
		popupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * A second call does nothing, since the field is null after the first.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

}
