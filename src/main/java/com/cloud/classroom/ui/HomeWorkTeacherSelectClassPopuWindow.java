/*
 * Shows a bottom panel that lists the teacher's classes by name and hands the chosen
 * GroupAndClassBean to OnClassItemClickListener. showGroupAndClassBeanList sets the title and the
 * source list, then show builds the popup lazily. On every call, show rebuilds the name list from
 * the current source list, so a row position always indexes the bean it came from. Choosing a
 * class, pressing cancel or tapping the root view closes the panel. Closing discards the
 * PopupWindow until the next show.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkTeacherSelectClassPopuWindow implements android.widget.AdapterView.OnItemClickListener, OnClickListener{


	private Activity activity;
	private ListView mListView;
	private Button alertCancel;
	private TextView alertTitle;
	private PopupWindow popupWindow;
	private OnClassItemClickListener listener;
	private View rootView;
	private View anchorView;
	private LayoutInflater inflater;
	private OnDismissListener mOnDismissListener;
	public int mState = -1;
	/**
	 * Set only by showGroupAndClassBeanList. If show is called directly first, the title stays
	 * null.
	 */
	private String title;

	private HomeWorkConditionsListAdapter mHomeWorkConditionsListAdapter;
	/**
	 * Holds only the display names, in the same order as groupAndClassBeanList.
	 */
	private ArrayList<String> datalist = new ArrayList<String >();
	/**
	 * Holds the caller's list by reference once showGroupAndClassBeanList has run. Its order
	 * defines which bean each row returns.
	 */
	private List<GroupAndClassBean> groupAndClassBeanList = new ArrayList<GroupAndClassBean>();

	public HomeWorkTeacherSelectClassPopuWindow(Activity activity,
			OnClassItemClickListener listener) {
		this.activity = activity;
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.popu_homework_condition_text_list, null);

	}

	public void showGroupAndClassBeanList(View view,List<GroupAndClassBean> mGroupAndClassBeanList) {
		this.title = "班级";
		// Stores the list itself, not a copy. If the caller changes it between show and a tap,
		// positions can point at different beans.
		this.groupAndClassBeanList = mGroupAndClassBeanList;
		show(view);
	}

	public void show(View view) {
		this.anchorView = view;
		if (popupWindow == null) {
			initPupWindow();
			initView();
		} 
		// Title and rows are refreshed on every show, not only when the popup is first built, so a
		// new class list replaces the old rows.
		alertTitle.setText(title);
		initGroupAndClassData();
		// Pinned to the bottom centre of the anchor's window root.
		popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void initPupWindow() {
		popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		// The transparent background is what lets outside touches and the back key close the
		// panel.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));  
		popupWindow.setBackgroundDrawable(dw);  
		popupWindow.setOutsideTouchable(true);  
		popupWindow.setAnimationStyle(com.melvoza.phone.R.style.upAnimation);  
		popupWindow.update();  
		popupWindow.setTouchable(true);  
		popupWindow.setFocusable(true); 
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// The next show rebuilds the window and views, and initGroupAndClassData refills them.
			popupWindow = null;
		}
	}

	private void initView() {
		alertTitle = (TextView) rootView.findViewById(R.id.alert_title);
		mListView = (ListView) rootView.findViewById(R.id.discipline_list);
		alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);

		mHomeWorkConditionsListAdapter = new HomeWorkConditionsListAdapter(
				activity);

		mListView.setAdapter(mHomeWorkConditionsListAdapter);
		mListView.setOnItemClickListener(this);
		alertCancel.setOnClickListener(this);
		alertCancel.setText("取消");

		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initGroupAndClassData(){
		// Clears both copies before refilling, so repeated shows never stack duplicate names. For
		// example, a list of 3 classes always yields exactly 3 rows.
		this.datalist.clear();
		this.mHomeWorkConditionsListAdapter.clearDatalist();
		for(GroupAndClassBean groupAndClassBean:groupAndClassBeanList){
			datalist.add(groupAndClassBean.getClassName());
		}
		mHomeWorkConditionsListAdapter.setDatalist(datalist);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The size guard skips the callback on an empty source list. The panel is closed whether
		// or not a class was delivered.
		if(groupAndClassBeanList.size()>0 && listener != null){
			listener.OnClassItemClick(groupAndClassBeanList.get(position));
		}
		dismiss();
	}

	public interface OnClassItemClickListener {
		public void OnClassItemClick(GroupAndClassBean groupAndClassBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

}
