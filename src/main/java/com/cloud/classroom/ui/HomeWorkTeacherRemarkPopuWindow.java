/*
 * Shows a bottom panel of fixed teacher remark phrases to pick from. The phrases are built once in
 * the constructor into datalist, and that same list backs the adapter. A tapped row's position
 * reads the phrase from it, and the phrase is passed to OnHomeworkTeacherRemarkListener. The
 * cancel button and taps on the root view close the panel. dismiss drops the PopupWindow, so the
 * next show rebuilds the window and its views around the same inflated layout and phrase list.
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

import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 老师批注，popupWindow的弹框列表
 */
public class HomeWorkTeacherRemarkPopuWindow implements android.widget.AdapterView.OnItemClickListener, OnClickListener{


	private Activity activity;
	private ListView mListView;
	private Button alertCancel;
	private PopupWindow popupWindow;
	private View rootView;
	private View anchorView;
	private LayoutInflater inflater;
	private OnDismissListener mOnDismissListener;
	private OnHomeworkTeacherRemarkListener listener;
	private HomeWorkConditionsListAdapter homeWorkConditionsListAdapter;

	/**
	 * Shared by the adapter and onItemClick, so row positions and phrase indexes always match.
	 */
	private ArrayList<String> datalist = new ArrayList<String >();


	public HomeWorkTeacherRemarkPopuWindow(Activity activity,
			OnHomeworkTeacherRemarkListener listener) {
		this.activity = activity;
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.popu_homework_teacher_remark_list, null);

		// The only caller of setDataList. Because it appends, it must run once, or the phrases
		// would appear twice.
		this.setDataList();
	}

	public void show(View view) {
		this.anchorView = view;
		if (popupWindow == null) {
			initPupWindow();
			initView();
		} 
		// Anchors to the bottom centre of the anchor's window root. The anchor only picks the
		// window, not the position.
		popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void initPupWindow() {
		// Full-width, content-height panel that slides in with the upAnimation style.
		popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		// The transparent background is what lets outside touches and the back key close the
		// popup.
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
			popupWindow = null;
		}
	}

	private void initView() {
		mListView = (ListView) rootView.findViewById(R.id.remark_list);
		alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);

		homeWorkConditionsListAdapter = new HomeWorkConditionsListAdapter(
				activity);

		mListView.setAdapter(homeWorkConditionsListAdapter);
		mListView.setOnItemClickListener(this);
		// Bound after the adapter is attached. On a rebuild after dismiss, this gives the new
		// adapter the same unchanged phrases.
		homeWorkConditionsListAdapter.setDatalist(datalist);
		
		alertCancel.setOnClickListener(this);
		alertCancel.setText("取消");

		// Catches taps that land on the root layout itself rather than on the list or the button,
		// and closes the panel.
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void setDataList(){
		datalist.add("你是最棒的！");
		datalist.add("读得很好，再大点声就更好了～ ");
		datalist.add("语速再快点就更好了～ ");
		datalist.add("读得干脆一点就更好了！");
		datalist.add("注意发音， 还要加油哦～");
		datalist.add("读得很有感情，我很喜欢。");
		datalist.add("你比昨天有进步！");
		datalist.add("对！");
		datalist.add("半对！");
		datalist.add("错！");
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing a remark does not close the panel. The host decides whether to call dismiss
		// after setRemarkText.
		String remark = datalist.get(position);
		if(listener != null){
			listener.setRemarkText(remark);
		}
	}
	
	public interface OnHomeworkTeacherRemarkListener{
		public void setRemarkText(String remark);
	}

}
