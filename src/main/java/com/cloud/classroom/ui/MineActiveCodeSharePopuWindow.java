/*
 * Shows a full-screen popup, anchored to the bottom centre of a view's root, that lists two fixed
 * share channels and reports which row the user tapped. The constructor inflates the layout and
 * builds the channel list once. The first call to show creates the PopupWindow and wires the list,
 * the cancel button and the backdrop. Because dismiss drops the window, the next show does all of
 * that again. Tapping a row calls the listener with the row position and closes the popup; the
 * cancel button and the backdrop only close it.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.classroom.adapter.SharePopuStandardAdapter;
import com.cloud.classroom.bean.ShareChannelBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class MineActiveCodeSharePopuWindow {
    private PopupWindow.OnDismissListener mOnDismissListener;
    private View rootView;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private Context context;
    private ShareChannelPopuListener listener;
    private ListView listView;
    private Button alertCancel;
    private SharePopuStandardAdapter sharePopuStandardAdapter;
    /**
     * Filled once in the constructor and handed to the adapter on each initView; the order here
     * decides the positions later passed to the listener.
     */
    private List<ShareChannelBean> shareChannelBeanList = new ArrayList<ShareChannelBean>();

    public  MineActiveCodeSharePopuWindow(Context context, ShareChannelPopuListener listener){
        this.context = context;
        this.listener =listener;
        inflater = LayoutInflater.from(context);
        rootView =  inflater.inflate(R.layout.popu_mine_active_code_share, null);
        initShareChannelBeanList();
    }
    private void initShareChannelBeanList() {
        ShareChannelBean qqShare = new ShareChannelBean();
        qqShare.setName("分享到QQ");
        // Ids are set on the beans, but the listener receives only the list position. With this
        // order, QQ is position 0 and WeChat position 1, as long as the adapter keeps the list
        // order.
        qqShare.setId("1");
        qqShare.setIcon(R.drawable.share_qq);
        ShareChannelBean weixinShare = new ShareChannelBean();
        weixinShare.setName("分享到微信");
        weixinShare.setId("2");
        weixinShare.setIcon(R.drawable.share_weixin);
        shareChannelBeanList.add(qqShare);
        shareChannelBeanList.add(weixinShare);
    }

    public void show(View anchorView){
        // popupWindow is null before the first show and after every dismiss, so a reopened popup
        // gets a new window, a new adapter and fresh click listeners on the same inflated
        // rootView.
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.share_list);
        alertCancel = (Button)rootView.findViewById(R.id.alert_cancel);
        sharePopuStandardAdapter = new SharePopuStandardAdapter(context);
        listView .setAdapter(sharePopuStandardAdapter);
        sharePopuStandardAdapter.setDataList(shareChannelBeanList);
        alertCancel.setText("取消");
        alertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup fills the screen, so taps on the root view outside the list and the button
        // land here and close it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a row tap does nothing and the popup stays open.
                if (listener!=null){
                    listener.onShareChannelClick(position);
                    dismiss();
                }
            }
        });
    }
    public void initPupWindow(){
        popupWindow = new PopupWindow(rootView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        if(mOnDismissListener != null){
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        // A fully transparent background keeps the backdrop see-through while still giving
        // PopupWindow the background drawable that setOutsideTouchable relies on to dismiss on
        // outside touches.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle (android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }
    /**
     * Does nothing when no window exists; after it runs, the next show builds the window again.
     */
    public  void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    public interface ShareChannelPopuListener{
        public void onShareChannelClick(int position);
    }
}
