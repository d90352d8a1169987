/*
 * Feeds a ViewPager one full-size image page per product resource, loading each picture from its
 * show URL into a rounded-rectangle image with a default banner as placeholder. Pages are created
 * in instantiateItem and removed in destroyItem. The page key is the ImageView itself, which is
 * what isViewFromObject compares against.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerImageClickListener;

public class BannerViewPageImageAdapter extends PagerAdapter {

	private List<ProductResourceBean> productResources = new ArrayList<ProductResourceBean>();

	public BannerViewPageImageAdapter(Context context,
			List<ProductResourceBean> productResources) {
		super();
		this.productResources = productResources;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public int getCount() {
		return this.productResources.size();
	}

	/**
	 * The base PagerAdapter reports POSITION_UNCHANGED, so existing pages are not rebuilt when the
	 * data set changes.
	 */
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh ImageView is built for every page and none are reused. destroyItem must remove
		// exactly the view returned here.
		ImageView imageView = new ImageView(container.getContext());
		imageView.setOnClickListener(new BannerImageClickListener(this));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		UrlImageViewHelper.setUrlDrawable(imageView, productResources.get(position).getShowPicUrl(), R.drawable.default_banner_reousce, UrlImageViewHelper.ImageRoundRectType);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void startUpdate(View view) {

	}
}
