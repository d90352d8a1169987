/*
 * Shows a popup list of a product's video attachments, laid out for a phone or a pad as chosen at
 * construction. show builds the window once, until dismiss, hands the attachments to the adapter
 * and positions the window. Phones get a fixed position with a right arrow; pads sit above or
 * below the anchor with a matching arrow. The download callbacks look up an attachment by URL, set
 * its download state and refresh the adapter, so the visible list follows download progress.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.cloud.classroom.adapter.MicroVideoAttachListAdapter;
import com.cloud.classroom.adapter.MicroVideoAttachListAdapter.OnOperateFileClickListener;
import com.cloud.classroom.bean.ProductAttachInfoBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductVideoAttachListPopupWindow {

    private MicroVideoAttachListAdapter microVideoAttachListAdapter;
    /** 手机 */
    public static final int Phone = 1;
    /** 平板 */
    public static final int Pad   = 2;

    private LayoutInflater inflater;
    private View           RootView;
    private Context        mContext;

    /** 手机或者平板 */
    private int            devieceType = -1;

    /** 视频附件列表 */
    private List<ProductAttachInfoBean> mProductAttachInfoList = new ArrayList<ProductAttachInfoBean>();
    private PopupWindow    popupWindow;
    private ListView attchListView;
    private OnDismissListener mOnDismissListener;
    private ImageView         productRightArrow, productDownArrow,productUpArrow;
    private OnOperateFileClickListener onOperateFileClickListener;

    public ProductVideoAttachListPopupWindow(Context context,OnOperateFileClickListener onOperateFileClickListener,
                                             int devieceType){
        this.mContext  = context;
        this.devieceType =devieceType;
        this.onOperateFileClickListener = onOperateFileClickListener;
        inflater = LayoutInflater.from(mContext);
        RootView = inflater.inflate(R.layout.popu_product_video_attach_list, null);

    }

    /**
     * The attachment list must be non-null. The initial height allows 70dp per item, capped at
     * half the screen height: 5 items at a density of 2 give 700px, below the 960px cap on a
     * 1920px screen. This height is computed only when the window is built.
     */
    public void show(View anchor, List<ProductAttachInfoBean> mProductAttachInfoList) {
        this.mProductAttachInfoList = mProductAttachInfoList;
        int screenWidth  = CommonUtils.getDisplayMetricsWidth(mContext);
        int screenHeight = CommonUtils.getDisplayMetricsHeight(mContext);
        if (popupWindow == null) {
            int measureHeight = mProductAttachInfoList.size() * CommonUtils.dip2px(mContext,70);
            if(measureHeight>screenHeight/2){
                measureHeight = screenHeight/2 ;
            }
            initPupWindow(measureHeight);
            initView();
        }
        microVideoAttachListAdapter.setDataList(mProductAttachInfoList);
        // On a phone the x offset is width/2 - width/6 in integer division, which is 360 on a
        // 1080px screen. The y offset is the screen height less the status bar and the title bar.
        if(devieceType == Phone){
            productRightArrow.setVisibility(View.VISIBLE);
            int xPos = (screenWidth / 2 - screenWidth / 6);
            int yPos = screenHeight - CommonUtils.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.titlebar_height) ;
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        }else if(devieceType == Pad){
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
            int listHeight = 0 ;
            // Each row is built and measured without constraints, and the heights are summed to
            // get the list's real height, which decides the placement.
            for (int i = 0; i < microVideoAttachListAdapter.getCount(); i++) {
                View listItem = microVideoAttachListAdapter.getView(i, null, attchListView);
                listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                listHeight+=listItem.getMeasuredHeight();
            }
            // Integer arithmetic: on a 1200px wide screen, 800 + 200 - 150 gives 850.
            int xPos = screenWidth/3*2 +screenWidth/6 - screenWidth/8;
            int yPos = 0 ;
            // Show above the anchor when there is not enough room below it
            if(screenHeight-anchorRect.bottom<listHeight){
                // When placed above, the list ends 13dp above the anchor's top and the down arrow
                // is shown; when placed below, it starts 13dp under the anchor's bottom and the up
                // arrow is shown.
                yPos = anchorRect.top - listHeight - CommonUtils.dip2px(mContext,13);
                productDownArrow.setVisibility(View.VISIBLE);productUpArrow.setVisibility(View.GONE);
            }else{
                yPos = anchorRect.bottom + CommonUtils.dip2px(mContext,13);
                productDownArrow.setVisibility(View.GONE);productUpArrow.setVisibility(View.VISIBLE);
            }
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    private void initView() {
        productRightArrow = (ImageView)RootView.findViewById(R.id.product_right_arrow);
        productDownArrow = (ImageView)RootView.findViewById(R.id.product_down_arrow);
        productUpArrow = (ImageView)RootView.findViewById(R.id.product_up_arrow);
        attchListView = (ListView)RootView.findViewById(R.id.attch_list);
        microVideoAttachListAdapter = new MicroVideoAttachListAdapter(mContext);
        microVideoAttachListAdapter.setListener(onOperateFileClickListener);
        attchListView.setAdapter(microVideoAttachListAdapter);
    }

    /**
     * Phone windows take a third of the screen width and the height below the status and title
     * bars. Pad windows take a quarter of the width and the height passed in. The dismiss listener
     * is attached only if it was set before the window is built.
     */
    public void initPupWindow(int height) {
        if(devieceType == Phone){
            popupWindow = new PopupWindow(RootView, CommonUtils.getDisplayMetricsWidth(mContext)/3, CommonUtils.getDisplayMetricsHeight(mContext) - CommonUtils.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.titlebar_height));
        }else if(devieceType == Pad){
            popupWindow = new PopupWindow(RootView,CommonUtils.getDisplayMetricsWidth(mContext)/4,height);
        }
        if(mOnDismissListener!=null){
            popupWindow .setOnDismissListener(mOnDismissListener);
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
     * Setting the window to null makes the next show rebuild it, which recomputes the height and
     * creates a new adapter.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Only the first attachment whose URL equals url is updated, and the adapter is refreshed only
     * when one matched. Every attachment must have a non-null URL, since equals is called on it.
     */
    private void notifyDataSetChanged(String url,int downLoadState) {
            boolean hasAttachUrl = false;
            for(ProductAttachInfoBean mProductAttachInfoBean:mProductAttachInfoList){
                if(mProductAttachInfoBean.getAttachUrl().equals(url)){
                    hasAttachUrl = true;
                    mProductAttachInfoBean.setDownLoadState(downLoadState);
                    break;
                }
            }
            if(hasAttachUrl){
                microVideoAttachListAdapter.notifyDataSetChanged();
            }
    }

    public void onDownLoadFailure(String url,String strMsg){

    }

    /**
     * Each download callback passes its own state code to the matching attachment: 1 here, 4 on
     * success, 5 on finish and 3 on stop.
     */
    public void onDownLoadStart(String url){
        notifyDataSetChanged(url, 1);
    }

    public void onDownLoadSuccess(String url){
        notifyDataSetChanged(url, 4);
    }

    public void onDownLoadFinish(String url){
        notifyDataSetChanged(url, 5);
    }

    public void onDownLoadStop(String url){
        notifyDataSetChanged(url, 3);
    }
}
