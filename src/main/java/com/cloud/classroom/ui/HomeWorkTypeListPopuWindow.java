/*
 * Shows a full-screen overlay below an anchor with one row per kind of new homework. A tap on a
 * row reports that row as a fixed integer code through OnHomeWorkTypeListItemClickListener. The
 * PopupWindow and its row views are created lazily on the first show and again after each dismiss.
 * The arithmetic row is shown or hidden each time the views are set up, based on the flag fixed at
 * construction. Taps on the root area outside the rows close the overlay.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.melvoza.phone.R;

/**
 * 作业类型列表。
 * 显示多种类型的作业cell
 *
 */
public class HomeWorkTypeListPopuWindow implements View.OnClickListener{

	private Context mContext;
	private PopupWindow popupWindow;
	private View rootView;
	private RelativeLayout newArithmeticHomework;
	private RelativeLayout newVerbalHomework;
	private RelativeLayout newWrittenHomework;
	private RelativeLayout newObjectiveHomework;
	private RelativeLayout newEvaluatingHomework;
	private LayoutInflater inflater;
	private OnDismissListener mOnDismissListener;
	/**
	 * Fixed by the constructor. It is applied in initView, so every rebuild after dismiss hides or
	 * shows the arithmetic row the same way.
	 */
	private boolean hasArithmetic = true;
	private OnHomeWorkTypeListItemClickListener listener;

	public HomeWorkTypeListPopuWindow(Context context,
				boolean hasArithmetic ,OnHomeWorkTypeListItemClickListener listener) {
		mContext = context;
		this.listener = listener;
		this.hasArithmetic = hasArithmetic;
		inflater = LayoutInflater.from(mContext);
		// Only inflates the layout. Row lookups and listeners wait for the first show.
		rootView = inflater.inflate(R.layout.popu_homework_type_list, null);

	}

	public void show(View anchorView) {
		if (popupWindow == null) {
			initPupWindow();
			initView();
		} 
		// Drops down from the anchor with no offset. Because the window matches its parent in both
		// directions, the overlay covers the area below the anchor.
		popupWindow.showAsDropDown(anchorView, 0, 0);
	}

	public void initPupWindow() {
		popupWindow = new PopupWindow (rootView, LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT); 
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		// The transparent background is what lets outside touches and the back key close the
		// overlay.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));  
		popupWindow.setBackgroundDrawable(dw); 
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);  
		popupWindow.update();  
		popupWindow.setTouchable(true);  
		popupWindow.setFocusable(true);  
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// The next show builds a fresh window and re-runs initView on the same inflated
			// layout.
			popupWindow = null;
		}
	}

	private void initView() {
		newVerbalHomework = (RelativeLayout) rootView.findViewById(R.id.new_verbal_homework);
		newArithmeticHomework = (RelativeLayout) rootView.findViewById(R.id.new_arithmetic_homework);
		newWrittenHomework = (RelativeLayout) rootView.findViewById(R.id.new_written_homework);
		newObjectiveHomework = (RelativeLayout) rootView.findViewById(R.id.new_objective_homework);
		newEvaluatingHomework = (RelativeLayout) rootView.findViewById(R.id.new_evaluating_homework);

		newVerbalHomework.setOnClickListener(this);
		newArithmeticHomework.setOnClickListener(this);
		newObjectiveHomework.setOnClickListener(this);
		newEvaluatingHomework.setOnClickListener(this);
		newWrittenHomework.setOnClickListener(this);
		
		// When the arithmetic row is GONE it takes no space and cannot be clicked, so code 4 is
		// never reported.
		if(hasArithmetic){
			newArithmeticHomework.setVisibility(View.VISIBLE);
		}else {
			newArithmeticHomework.setVisibility(View.GONE);
		}
		// Only taps that reach the root itself, outside any row, close the overlay.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_cancel:
			dismiss();
			break;
		// Row-to-code mapping: verbal 0, written 1, objective 2, evaluating 3, arithmetic 4. A row
		// tap does not close the overlay, so the listener must call dismiss if it should close.
		case R.id.new_verbal_homework:
			if(listener != null){
				listener.onHomeWorkTypeListItemClick(0);
			}
			break;
		case R.id.new_written_homework:
			if(listener != null){
				listener.onHomeWorkTypeListItemClick(1);
			}
			break;
		case R.id.new_objective_homework:
			if(listener != null){
				listener.onHomeWorkTypeListItemClick(2);
			}
			break;
		case R.id.new_evaluating_homework:
			if(listener != null){
				listener.onHomeWorkTypeListItemClick(3);
			}
			break;
		case R.id.new_arithmetic_homework:
			if(listener != null){
				listener.onHomeWorkTypeListItemClick(4);
			}
			break;

		default:
			break;
		}
	}

	public interface OnHomeWorkTypeListItemClickListener{
		public void onHomeWorkTypeListItemClick(int type);
	}
}
