/*
 * Pops up a full-width list at the bottom of the screen offering two gender labels, and hands the
 * tapped label to a listener. The constructor fills datalist once. show builds the PopupWindow and
 * binds the list, the cancel button and a tap-to-close root only when no window exists. dismiss
 * drops the window, so the next show builds and binds again with a new adapter over the same list.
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

/**
 * 性别选择弹出框
 */
public class UserSexSelectPopuWindow implements AdapterView.OnItemClickListener,View.OnClickListener {

    // 关联活动
    private Activity activity;
    /**
     * Receives the chosen label; may be null, in which case a choice only closes the window.
     */
    private OnSexSelectListener listener;
    private LayoutInflater inflater;
    private View rootView;
    private PopupWindow popupWindow;
    private View anchorView;
    private ListView mListView;
    private Button alertCancel;
    private HomeWorkConditionsListAdapter homeWorkConditionsListAdapter;
    private  ArrayList<String> datalist = new ArrayList<String>();
    private PopupWindow.OnDismissListener mOnDismissListener;

    public interface OnSexSelectListener {
        /**
         * 选中性别
         * @param sexText
         */
        void setSexText(String sexText);
    }

    public UserSexSelectPopuWindow(Activity activity,
                                   OnSexSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_homework_teacher_remark_list, null);
        setDataList();
    }

    public void show(View view) {
        anchorView = view;
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        // Placed at the bottom center of the anchor's root view rather than under the anchor
        // itself, with no offset.
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化弹出框
     */
    public void initPupWindow() {
        // 弹出框窗口大小
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        // 设置弹出框背景
        popupWindow.setBackgroundDrawable(dw);
        // 设置点击外面取消窗口
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.upAnimation);
        //更新视图
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Nulling the field makes the next show build a new window; a window closed by an
            // outside touch keeps this field set and is reused.
            popupWindow = null;
        }
    }

    private void initView() {
        mListView = (ListView) rootView.findViewById(R.id.remark_list);
        alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);
        homeWorkConditionsListAdapter = new HomeWorkConditionsListAdapter(activity);
        mListView.setAdapter(homeWorkConditionsListAdapter);
        mListView.setOnItemClickListener(this);
        homeWorkConditionsListAdapter.setDatalist(datalist);
        alertCancel.setOnClickListener(this);
        alertCancel.setText("取消");
        // Taps that reach the root layout itself, not the list or the button, close the window.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Two fixed labels; onItemClick uses the row position as an index here, so row 0 gives the
     * first and row 1 the second.
     */
    private void setDataList() {
        datalist.add("男");
        datalist.add("女");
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
        // The label goes to the listener before the window closes.
        String remark = datalist.get(position);
        if(listener != null){
            listener.setSexText(remark);
        }
        dismiss();
    }

}
