/*
 * Binds picture beans to RecyclerView rows and picks one of two row layouts from the picType
 * string given at construction. getItemViewType maps picType "0" to type 0, the vertical item
 * layout, and "1" to type 1, the horizontal item layout; any other string also yields 0. Because
 * picType is fixed per adapter, every row gets the same type. onCreateViewHolder inflates the
 * matching layout, and the holder fills its app_picture ImageView through xUtils injection.
 * onBindViewHolder then loads the bean's URL into that view with a default textbook placeholder.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductResourceBean.ProductMorePicUrlBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 应用详情Recycler图片的adapter
 * 
 */
public class AppIntroductionPictureRecyclerAdapter extends
		RecyclerView.Adapter<AppIntroductionPictureRecyclerAdapter.AdapterViewHolder> {
	private ArrayList<ProductMorePicUrlBean> mProductIntroductionPicUrlBeanList = new ArrayList<ProductResourceBean.ProductMorePicUrlBean>();
	private Context context;
	private LayoutInflater mLayoutInflater;
	private String picType;

	public AppIntroductionPictureRecyclerAdapter(Context context,
			ArrayList<ProductMorePicUrlBean> imageUrlList, String picType) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.picType = picType;
		// The list is kept by reference, so later changes the caller makes to it are shown only
		// after the adapter is notified.
		mProductIntroductionPicUrlBeanList = imageUrlList;
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = null;
		switch (viewType) {
		case 0:
			// attachToRoot is false so RecyclerView can attach the row itself, while parent still
			// supplies the layout params for the inflated root.
			itemView = mLayoutInflater.inflate(
					R.layout.adapter_app_introduction_picture_vertical_item,
					parent, false);
			break;
		case 1:
			itemView = mLayoutInflater.inflate(
					R.layout.adapter_app_introduction_picture_horizental_item,
					parent, false);
			break;
		default:
			break;
		}

		return new AdapterViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder, int position) {
		final ProductMorePicUrlBean productMorePicUrlBean = mProductIntroductionPicUrlBeanList
				.get(position);
		// The image is reloaded on every bind, so a recycled holder switches to the URL at its new
		// position.
		UrlImageViewHelper.setUrlDrawable(context, holder.appPicture,
				productMorePicUrlBean.getUrl(), R.drawable.default_textbook,
				UrlImageViewHelper.ImageNormalType);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return mProductIntroductionPicUrlBeanList.size();
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		if (picType.equals("0")) {
			viewType = 0;
		} else if (picType.equals("1")) {
			viewType = 1;
		}

		return viewType;
	}

	public final class AdapterViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.app_picture)
		public ImageView appPicture;

		public AdapterViewHolder(View itemView) {
			super(itemView);
			// Fills the fields marked with @ViewInject from itemView, so appPicture is set before
			// the first bind.
			ViewUtils.inject(this, itemView);
		}
	}

}
