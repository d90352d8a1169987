/*
 * Shows a horizontal popup menu of up to five text items with separators between them, placed over
 * an anchor view, and reports the tapped index. The constructor inflates the layout and reads the
 * status bar height. The first show, and the first show after each dismiss, creates the window and
 * looks up the five item and four separator views. Every show then binds the given texts and
 * positions the popup. A tap passes the window and the index to the listener, and the popup does
 * not close itself.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class PopuMenuWindow {
    private PopupWindow.OnDismissListener mOnDismissListener;
    private View rootView;
    private LayoutInflater inflater;
    private Activity activity;
    private PopupWindow popupWindow;
    protected View anchorView;
    private OnPopuMenuListItemClickListener onPopuMenuListItemClickListener;
    private TextView[] itemText;
    private View[] intervalLine;
    /**
     * Read once in the constructor; show uses it to shift the popup up by the status bar height.
     */
    private int statusBarHeight = 0;

    public PopuMenuWindow(Activity activity){
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView =  inflater.inflate(R.layout.popu_menu_layout, null);
        statusBarHeight = CommonUtils.getStatusBarHeight(activity);
    }

    public void initPupWindow(){
        popupWindow = new PopupWindow(rootView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        if(mOnDismissListener != null){
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle (android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }
    public  void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    /**
     * itemTexts must not be null, since its length is read; texts past the fifth are ignored.
     */
    public void show(View view,String[] itemTexts ){
        anchorView = view;
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        bindViewData(itemTexts);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Width is the item width times the number of texts shown, used to centre the menu on the
        // anchor. Example: anchor x 300, width 100, item width 120, three texts: popuWidth 360, so
        // x = 300 - 180 + 50 = 170.
        int popuWidth = activity.getResources().getDimensionPixelSize(R.dimen.popu_menu_item_width)* Math.min(itemTexts.length, 5);
        // With NO_GRAVITY the offsets are measured from the top left, so y is the anchor's screen
        // top minus the status bar height.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,location[0]-popuWidth/2+anchorView.getWidth()/2,location[1]- statusBarHeight);
    }

    /**
     * Item views are reused between shows, so each bind both shows the needed items and hides any
     * left over from a longer list.
     */
    private void bindViewData(String[] itemTexts) {
        int count = itemTexts.length;
        if (count>5){
            count = 5;
        }
        for (int i = 0; i < count; i++) {
            itemText[i].setVisibility(View.VISIBLE);
            itemText[i].setText(itemTexts[i]);
            // The tag holds the item index, read back in the click handler to tell the listener
            // which item was tapped.
            itemText[i].setTag(i);
            itemText[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    if (onPopuMenuListItemClickListener != null) {
                        // The popupWindow field is read at tap time, so the listener gets the
                        // window currently shown and can dismiss it.
                        onPopuMenuListItemClickListener.onItemClick(popupWindow, tag);
                    }
                }
            });
        }
        for (int i = 1,j=0;i< count;i++,j++){
            intervalLine[j].setVisibility(View.VISIBLE);
        }
        for (int i = count; i < 5; i++) {
            itemText[i].setVisibility(View.GONE);
        }
        for (int j = Math.max(count - 1, 0); j < 4; j++) {
            intervalLine[j].setVisibility(View.GONE);
        }
    }

    private void initView() {
       // Rebuilt each time a window is created, always from the same rootView, so indices 0–4 map
       // to the same views each time.
       itemText = new TextView[5];
       itemText[0] = (TextView)rootView.findViewById(R.id.menu_item_1);
       itemText[1]= (TextView)rootView.findViewById(R.id.menu_item_2);
       itemText[2] = (TextView)rootView.findViewById(R.id.menu_item_3);
       itemText[3] = (TextView)rootView.findViewById(R.id.menu_item_4);
       itemText[4]= (TextView)rootView.findViewById(R.id.menu_item_5);
       intervalLine= new View[4];
       intervalLine[0] = rootView.findViewById(R.id.menu_item_interval_line1);
       intervalLine[1]  =rootView.findViewById(R.id.menu_item_interval_line2);
       intervalLine[2] = rootView.findViewById(R.id.menu_item_interval_line3);
       intervalLine[3] = rootView.findViewById(R.id.menu_item_interval_line4);

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PopuMenuWindow setListener(OnPopuMenuListItemClickListener onPopuMenuListItemClickListener) {
        this.onPopuMenuListItemClickListener = onPopuMenuListItemClickListener;
        return this;
    }

    /* 第0项,1,2,3,4项*/
    public interface OnPopuMenuListItemClickListener {
        /**
         * position is the index into the itemTexts passed to show, from 0 to 4.
         */
        public void onItemClick(PopupWindow view,int position);
    }

}
