/*
 * Shows one of three panels (loading, error, no data) from a single inflated FrameLayout. Each
 * panel's views are wrapped in a small BaseLayout helper. Every public set*State call makes this
 * view visible, shows only its own panel, hides the other two and fills in that panel's icon and
 * text. Click listeners for the error and no-data panels are attached to the panel roots.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoza.phone.R;

/**
 * 资源列表加载loading
 *
 */
public class LoadingCommonView extends LinearLayout {

    /**
     * 父布局
     */
    private FrameLayout mContainer;
    /**
     * 加载
     */
    private LoadingLayout mLoading;
    /**
     * 加載錯誤
     */
    private ErrorLayout mError;
    /**
     * 沒有資源
     */
    private NodataLayout mNodata;

    /**
     * 加载布局inflater
     */
    private LayoutInflater mInflater;

    public LoadingCommonView(Context context, AttributeSet attrs){
        super(context, attrs);
        initChilderView(context);
    }

    public LoadingCommonView(Context context) {
        super(context);
        initChilderView(context);
    }

    private void initChilderView(Context context){
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its size comes from the MATCH_PARENT params
        // passed to addView below.
        mContainer = (FrameLayout) mInflater.inflate(R.layout.loading_common_layout, null);

        this.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The helpers look up their views by id inside mContainer, so they are created after
        // inflation.
        mLoading = new LoadingLayout(mContainer);
        mError = new ErrorLayout(mContainer);
        mNodata = new NodataLayout(mContainer);
    }

    public void setErrorLayoutClick(OnClickListener listener){
        // The listener goes on the panel root, so a tap anywhere on the error panel triggers it.
        mError.layout.setOnClickListener(listener);
    }

    public void setNoDataLayoutClick(OnClickListener listener){
    	mNodata.layout.setOnClickListener(listener);
    }
    /**
     * 加载中
     *
     * @param text 提示内容
     */
    public void setLoadingState(String text) {
    	// Each state makes this view visible again, even if a caller has hidden it.
    	this.setVisibility(VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
        mNodata.setVisibility(View.GONE);
        // A null literal cannot be an int, so this calls the Bitmap overload. That overload skips
        // the image when bmp is null, which matters because the loading panel has no image view.
        mLoading.setData(null,text);
    }

    /**
     * 错误显示界面
     *
     * @param resId 图标
     * @param text  文字提示内容
     */
    public void setErrorState(int resId, String text){
    	this.setVisibility(VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
        mNodata.setVisibility(View.GONE);
        mError.setData(resId, text);
    }

    /**
     * 空数据提示界面
     *
     * @param resId 图标
     * @param text  文字提示内容
     */
    public void setNodataState(int resId, String text) {
    	this.setVisibility(VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mNodata.setVisibility(View.VISIBLE);
        mNodata.setData(resId, text);
    }
 
    /**
     * 空数据提示界面
     *
     * @param bmp  图标
     * @param text 文字提示内容
     */
    public void setNodataState(Bitmap bmp, String text) {
    	this.setVisibility(VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mNodata.setVisibility(View.VISIBLE);
        mNodata.setData(bmp, text);
    }

    private class BaseLayout {
        protected TextView mHint;
        protected RelativeLayout layout;
        protected TextView mText;
        protected ImageView mImageView;

        public void setVisibility(int visibility) {
            // Only the panel root is toggled; visibility set on its inner views by setData stays
            // from earlier calls.
            layout.setVisibility(visibility);
        }

        /**
         * Does nothing when text is null or empty, so the icon stays as it was. It uses
         * mImageView, so only the error and no-data panels call it. A resId of -1 keeps the
         * current drawable.
         */
        public void setData(int resId, String text) {
        	if (!TextUtils.isEmpty(text)) {
	        	mText.setVisibility(View.VISIBLE);
	        	mImageView.setVisibility(View.VISIBLE);
	            if (resId != -1) {
	                mImageView.setImageResource(resId);
	            }
	            mText.setText(text);
	            if(mHint!= null)
	            	mHint.setVisibility(View.VISIBLE);
	        }
        }

        /**
         * 
         * 说明：针对图片加载不出来的情况
         */
        public void setData(Bitmap bmp, String text) {
            // Text and image are handled separately: a null bitmap keeps the previous image, and
            // empty text keeps the previous text.
            if(text != null && !text.equals("")){
	        	mText.setVisibility(View.VISIBLE);
	        	mText.setText(text);
            }
            if(bmp != null){
	        	mImageView.setVisibility(View.VISIBLE);
	        	mImageView.setImageBitmap(bmp);
            }
        }
    }

    /**
     * Only the root and the text are looked up; mHint and mImageView stay null.
     */
    private class LoadingLayout extends BaseLayout {
        public LoadingLayout(View view) {
            super();
            layout = (RelativeLayout) view
                    .findViewById(R.id.loading_layout);
            mText = (TextView) view.findViewById(R.id.loading_text);
        }
    }

    /**
     * The only panel that has a hint view, which setData(int, String) shows together with the
     * text.
     */
    private class ErrorLayout extends BaseLayout {
        public ErrorLayout(View v) {
            super();
            mHint = (TextView) v.findViewById(R.id.loading_error_text_hint);
            layout = (RelativeLayout) v.findViewById(R.id.loading_error_layout);
            mText = (TextView) v.findViewById(R.id.loading_error_text);
            mImageView = (ImageView) v.findViewById(R.id.loading_error_image);

        }
    }
    
    private class NodataLayout extends BaseLayout {
        public NodataLayout(View v) {
            super();
            layout = (RelativeLayout) v.findViewById(R.id.nodata_layout);
            mImageView = (ImageView) v.findViewById(R.id.nodata_image);
            mText = (TextView) v.findViewById(R.id.nodata_text);
        }
    }
}
