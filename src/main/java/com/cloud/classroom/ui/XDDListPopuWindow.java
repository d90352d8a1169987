/*
 * Shows a list in a popup window dropped below an anchor view, and puts a no-data view in place of
 * the list when the adapter is empty. The constructor inflates the layout once. The first show
 * call builds the PopupWindow at the given size and looks up the list and empty views, and later
 * calls reuse them. After dismiss clears the window, the next show builds a fresh one at that
 * call's size.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.classroom.adapter.XDDBaseAdapter;
import com.melvoza.phone.R;

/**
 * <br/>類描述: 用於顯示列表 <br/>
 */
public class XDDListPopuWindow {
    private LayoutInflater inflater;

    private PopupWindow.OnDismissListener mOnDismissListener;

    private PopupWindow popupWindow;

    private View rootView;

    private AdapterView.OnItemClickListener onItemClickListener;

    private LoadingCommonView loadingCommonView;

    private ListView listView;

    public XDDListPopuWindow(Activity activity,
            AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_base_list, null);
    }

    /**
     * The width and height only take effect when a window is built, so while one exists a call
     * with other sizes keeps the old size.
     */
    public void show(View v,  XDDBaseAdapter adapter,int width,int height) {
        if (popupWindow == null) {
            initPupWindow(v,width,height);
            initView();
        }
        
        listView.setAdapter(adapter);
        // With an empty adapter the list is hidden and the empty view shows its no-data state;
        // otherwise the list is shown and the empty view hidden, so a reused window never keeps
        // the previous call's state.
        if(adapter.getCount() == 0){
            listView.setVisibility(View.GONE);
            loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setNodataState(-1, "无数据");
        }else{
            listView.setVisibility(View.VISIBLE);
            loadingCommonView.setVisibility(View.GONE);
        }

        popupWindow.showAsDropDown(v);
      
    }

    /**
     * 
     * 功能描述: 设置弹出窗 <br/>
     * 参数： @param v 参数： @param width 参数： @param height <br/>
     * 返回值： void
     */
    public void initPupWindow(View v, int width, int height) {
        popupWindow = new PopupWindow(rootView, width, height);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        // The fully transparent background, together with outside-touchable and focusable, lets a
        // touch outside the popup or the back key close it.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        // 设置弹出窗体可点击
        popupWindow.setTouchable(true);
        // 设置弹出窗体可聚焦
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the reference makes the next show rebuild the window and look up the child
            // views again.
            popupWindow = null;
        }
    }

    private void initView() {
        loadingCommonView =(LoadingCommonView)rootView.findViewById(R.id.empty_view);
        listView = (ListView) rootView.findViewById(R.id.popu_list);
        listView.setOnItemClickListener(onItemClickListener);
    }




}
