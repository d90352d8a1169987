/*
 * Bottom-anchored popup that lists the strings from setDataList and reports the position of the
 * tapped row. The content view is inflated once in the constructor. The PopupWindow and list
 * adapter are built in show whenever no window is showing. dismiss drops the window, so the next
 * show builds a fresh one. A row tap, the cancel button or a tap on the content root closes it.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class ScreenBottomStandardPopuWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private ListView mListView;
    private Activity activity;
    private HomeWorkConditionsListAdapter homeWorkConditionsListAdapter;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private LayoutInflater inflater;
    private View rootView;
    private Button alertCancel;
    private View anchorView;
    private OnScreenBottomListener listener;

    public ScreenBottomStandardPopuWindow(Activity activity , OnScreenBottomListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_homework_teacher_remark_list, null);
    }

    public void show(View view) {
        anchorView = view;
        // The window is built lazily. Each show after the window has closed, by any means, rebuilds
        // the window and rereads datalist.
        if (popupWindow == null || !popupWindow.isShowing()) {
            initPupWindow();
            initView();
        }
        // Shown at the bottom, centred horizontally, in the root of the anchor's window; the
        // anchor is used only to find that root.
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    public void initPupWindow(){
    	popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
		// With a background drawable, outside-touchable and focusable all set, standard
		// PopupWindow behaviour closes the popup on an outside touch or the back key.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.upAnimation);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
    }
    
    public void dismiss(){
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    /**
     * setDataList replaces this reference, and it is read only when initView runs, so a list
     * passed after showing appears only at the next show.
     */
    private ArrayList<String> datalist = new ArrayList<String>();

    private void initView() {
        mListView = (ListView) rootView.findViewById(R.id.remark_list);
        alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);
        homeWorkConditionsListAdapter = new HomeWorkConditionsListAdapter(activity);
        homeWorkConditionsListAdapter.setDatalist(datalist);
        mListView.setAdapter(homeWorkConditionsListAdapter);
        mListView.setOnItemClickListener(this);
        alertCancel.setOnClickListener(this);
        alertCancel.setText("取消");
        // Taps on the root that no child handles close the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDataList(ArrayList<String> datalist) {
        this.datalist = datalist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_cancel :
                dismiss();
                break;

            default :
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick( position);
        }
        dismiss();
    }

    /**监听器
     */
    public interface OnScreenBottomListener {
        void onItemClick(int index);
    }
}
