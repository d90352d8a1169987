/*
 * Supplies a ViewPager with one full-size page per reading page entry, each page built in code. A
 * page is an image with an overlay holding a progress bar and a text view. instantiateItem builds
 * the page and attaches it, destroyItem detaches it, and isViewFromObject compares by identity,
 * since the page view is itself the key object. Each image is loaded with Glide from a local cache
 * file under the book id when that file exists, otherwise from the entry's image URL. Glide's
 * callbacks show the progress bar while loading and hide it on success or failure.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cloud.classroom.bean.ReadingPageBean;
import com.cloud.classroom.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课文内容的滑动ImageView Adapter
 * 
 */
public class ReadViewPageAdapter extends PagerAdapter {

	/**
	 * Held by reference from the constructor, and getCount reads its size each time.
	 */
	private List<ReadingPageBean> pageList = new ArrayList<ReadingPageBean>();
	/**
	 * Used as a folder name when deriving the local cache path for page images.
	 */
	private String bookId = "";

	public ReadViewPageAdapter(Context context, String bookId, List<ReadingPageBean> pageList) {
		this.pageList = pageList;
		this.bookId = bookId;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object returned by instantiateItem is the page view itself, so it can be removed
		// directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout mFrameLayout = getPageRootView(container.getContext(), position);
		// PagerAdapter requires the page to be added to the container here as well as returned.
		container.addView(mFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return mFrameLayout;
	}

	/**
	 * Builds the layers bottom-up: the image fills the frame, then a full-size RelativeLayout on
	 * top centres the progress bar and places the text under it.
	 */
	private FrameLayout getPageRootView(Context context, int position) {
		FrameLayout mFrameLayout = new FrameLayout(context);
		mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		final ImageView photoView = new ImageView(context);
		// FIT_XY stretches the drawable to the view bounds; the Glide request below additionally
		// applies fitCenter when it loads the image.
		photoView.setScaleType(ImageView.ScaleType.FIT_XY);

		final RelativeLayout relativeLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(relativeLayoutLayoutParams);

		FrameLayout.LayoutParams photoViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		photoViewLayoutParams.gravity = Gravity.CENTER;
		photoView.setLayoutParams(photoViewLayoutParams);

		final ProgressBar progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		progressBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		progressBar.setLayoutParams(progressBarLayoutParams);

		final TextView textView = new TextView(context);
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textViewLayoutParams.addRule(RelativeLayout.BELOW, progressBar.getId());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#232323"));
		textView.setTextSize(CommonUtils.px2dip(context, 25));
		textView.setLayoutParams(textViewLayoutParams);

		relativeLayout.setVisibility(View.VISIBLE);
		relativeLayout.addView(progressBar);
		relativeLayout.addView(textView);

		// The overlay is added after the image so it draws above it.
		mFrameLayout.addView(photoView);
		mFrameLayout.addView(relativeLayout);

		ReadingPageBean readingPageBean = pageList.get(position);
		// A null entry produces a page with only the overlay and no load request.
		if (readingPageBean != null) {
			// The cache path is derived from the image URL under bookId/image in the readingBook
			// area. If no file exists there, the remote URL is loaded instead.
			String filePath = CommonUtils.getLocalCacheFilePath(readingPageBean.getImageUrl(), bookId
					+ File.separator + "image", "readingBook");
			if (!CommonUtils.isFileExist(filePath)) {
				filePath = readingPageBean.getImageUrl();
			}
			// Shows a thumbnail at 0.1 of full size first, skips Glide's memory cache, and keeps
			// the source data in Glide's disk cache.
			Glide.with(context).load(filePath).fitCenter().dontAnimate().thumbnail(0.1f).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(photoView) {
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							// The progress bar is hidden on failure as well, so it never stays
							// visible after a load ends.
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadStarted(Drawable placeholder) {
							super.onLoadStarted(placeholder);
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onResourceReady(GlideDrawable resource,
								GlideAnimation<? super GlideDrawable> animation) {
							super.onResourceReady(resource, animation);
							progressBar.setVisibility(View.GONE);
						}

					});
		}
		return mFrameLayout;
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
