/*
 * Pager adapter that shows one zoomable image per attachment, loading each image's browse URL with
 * Glide. instantiateItem builds a page root through getPageRootView, adds it to the pager
 * container and returns that same view as the page key. That is why isViewFromObject compares by
 * identity and destroyItem can remove the key directly. Each page stacks a PhotoView under a
 * transparent overlay with a centered progress bar, which the Glide callbacks show while loading
 * and hide on success or failure. Tap and long-click listeners are copied onto each PhotoView as
 * it is built.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * 图片浏览器ViewPage适配器
 * 
 */
public class ViewPageImageAdapter extends PagerAdapter {

	/**
	 * The constructor replaces this with the caller's list, held by reference, so later changes to
	 * that list show up in getCount.
	 */
	private ArrayList<AttachBean> attachList = new ArrayList<AttachBean>();

	private PhotoViewAttacher.OnPhotoTapListener listener;

	private OnLongClickListener onLongClickListener;

	public ViewPageImageAdapter(Context context, ArrayList<AttachBean> datas) {
		this.attachList = datas;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	@Override
	public int getCount() {
		return attachList.size();
	}

	/**
	 * Overrides the older View-typed variant with no work.
	 */
	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout mFrameLayout = getPageRootView(container.getContext(), position);

		container.addView(mFrameLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		return mFrameLayout;
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {

		return v == object;
	}

	/**
	 * Delegates to PagerAdapter's default, which reports POSITION_UNCHANGED, so
	 * notifyDataSetChanged does not rebuild pages that already exist.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);

	}

	/**
	 * 设置图片点击监听
	 */
	public void setListener(OnPhotoTapListener listener) {
		// Only pages built after this call get the new listener, because getPageRootView reads the
		// field when it creates each PhotoView.
		this.listener = listener;
	}

	private FrameLayout getPageRootView(Context context, int position) {

		FrameLayout mFrameLayout = new FrameLayout(context);
		mFrameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		final PhotoView photoView = new PhotoView(context);
		photoView.setOnPhotoTapListener(listener);
		photoView.setOnLongClickListener(onLongClickListener);
		// FIT_CENTER shows the whole image scaled inside the page before any zoom.
		photoView.setScaleType(ScaleType.FIT_CENTER);

		final RelativeLayout mRelativeLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mRelativeLayout.setLayoutParams(relativeLayoutLayoutParams);
		// Fully transparent, so the overlay stacked on top leaves the photo visible.
		mRelativeLayout.setBackgroundColor(Color.parseColor("#00000000"));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		photoView.setLayoutParams(params);

		final ProgressBar progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		progressBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		progressBar.setLayoutParams(progressBarLayoutParams);
		// Hidden until Glide reports that the load has started.
		progressBar.setVisibility(View.INVISIBLE);

		final TextView textView_NetPrompt = new TextView(context);
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textViewLayoutParams.addRule(RelativeLayout.BELOW, progressBar.getId());
		textView_NetPrompt.setGravity(Gravity.CENTER);
		textView_NetPrompt.setTextColor(Color.parseColor("#ffffff"));
		textView_NetPrompt.setTextSize(CommonUtils.px2dip(context, 25));
		textView_NetPrompt.setLayoutParams(textViewLayoutParams);
		textView_NetPrompt.setVisibility(View.INVISIBLE);

		mRelativeLayout.addView(progressBar);
		mRelativeLayout.addView(textView_NetPrompt);

		mFrameLayout.addView(photoView);
		// Added after the PhotoView so the overlay is drawn above it.
		mFrameLayout.addView(mRelativeLayout);

		// position must be inside attachList's bounds. Otherwise get() throws.
		String imageUrl = attachList.get(position).getBrowFileUrl();
		// thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
		// loads. The memory cache is skipped and only the original source data is cached on disk.
		// dontAnimate turns off Glide's fade-in.
		Glide.with(context).load(imageUrl).fitCenter().dontAnimate().thumbnail(0.1f).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new GlideDrawableImageViewTarget(photoView) {
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// Each callback first calls super so the target still sets the error,
						// placeholder or loaded drawable on the PhotoView, then only toggles the
						// progress bar.
						super.onLoadFailed(e, errorDrawable);
						progressBar.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
						super.onResourceReady(resource, animation);
						progressBar.setVisibility(View.GONE);
					}

				});

		return mFrameLayout;
	}

	/**
	 * Like the tap listener, this applies only to pages built after it is set.
	 */
	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
	}

}
