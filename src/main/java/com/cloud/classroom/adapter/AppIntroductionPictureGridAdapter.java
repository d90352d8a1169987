/*
 * Shows picture beans in a grid, one ImageView per bean, each as wide as the width given at
 * construction and as tall as its parent. getView builds a new ImageView only when no recycled
 * view is passed in. On every call it loads the bean's URL through UrlImageViewHelper, with a
 * default textbook drawable as the placeholder. The item count follows the list handed to the
 * constructor, which is kept by reference.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductResourceBean.ProductMorePicUrlBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 应用详情Grid图片的adapter
 * 
 */
public class AppIntroductionPictureGridAdapter extends BaseAdapter {
	private ArrayList<ProductMorePicUrlBean> mProductIntroductionPicUrlBeanList = new ArrayList<ProductResourceBean.ProductMorePicUrlBean>();
	private Context context;
	private int gridItemWidth;

	public AppIntroductionPictureGridAdapter(Context context,
			ArrayList<ProductMorePicUrlBean> imageUrlList, int itemWidth) {
		this.context = context;
		gridItemWidth = itemWidth;
		mProductIntroductionPicUrlBeanList = imageUrlList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductMorePicUrlBean productMorePicUrlBean = mProductIntroductionPicUrlBeanList
				.get(position);
		ImageView attachmentImage;
		if (convertView == null) {
			attachmentImage = getImageView(position);
			convertView = attachmentImage;
			// The view and its tag are the same object, so the recycled branch only has to cast
			// the tag back to an ImageView.
			convertView.setTag(attachmentImage);
		} else {
			attachmentImage = (ImageView) convertView.getTag();
		}
		// The load runs on every bind, including recycled views, so a reused cell is switched to
		// the URL of its new position.
		UrlImageViewHelper.setUrlDrawable(context, attachmentImage,
				productMorePicUrlBean.getUrl(), R.drawable.default_textbook,
				UrlImageViewHelper.ImageNormalType);

		return convertView;
	}

	@Override
	public int getCount() {
		return mProductIntroductionPicUrlBeanList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean at that position.
		return position;
	}

	private ImageView getImageView(int position) {
		ImageView attachmentImage = new ImageView(context);
		int width = gridItemWidth;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
				AbsListView.LayoutParams.MATCH_PARENT);
		// The id is the position the view was first built for and is not updated when the view is
		// recycled for another position.
		attachmentImage.setId(position);
		attachmentImage.setLayoutParams(params);
		attachmentImage.setContentDescription("图片");
		// FIT_XY stretches each picture to fill the fixed-width cell without keeping its aspect
		// ratio.
		attachmentImage.setScaleType(ImageView.ScaleType.FIT_XY);
		return attachmentImage;
	}

}
