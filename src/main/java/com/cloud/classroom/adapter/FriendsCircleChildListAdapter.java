/*
 * Shows a list of FriendsCircleBriefBean entries, each row with a title, a description and a
 * rounded-rect logo loaded from the entry's URL. The list passed to the constructor is used
 * directly as the backing data. Each row's item layout gets a ChildItemClickListener built with
 * this adapter and the bean. The callback registered through setOnFriendsCircleBriefChildListener
 * is exposed to that class by the static getBriefChildListener accessor.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChildItemClickListener;

public class FriendsCircleChildListAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's argument, so the adapter holds the caller's list object and
	 * sees any changes made to it.
	 */
	private List<FriendsCircleBriefBean> briefs = new ArrayList<FriendsCircleBriefBean>();
	private LayoutInflater inflater;

	public FriendsCircleChildListAdapter(Context context, List<FriendsCircleBriefBean> datas) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		briefs = datas;
	}

	// Accessor used by the item click listener class
	public static OnFriendsCircleBriefChildListener getBriefChildListener(FriendsCircleChildListAdapter adapter) {
		// Returns null until setOnFriendsCircleBriefChildListener has been called.
		return adapter.briefChildListener;
	}

	@Override
	public int getCount() {
		return briefs.size();
	}

	@Override
	public FriendsCircleBriefBean getItem(int position) {
		return briefs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public RelativeLayout firendscircleAdapterItem;
		public TextView firendscircleTitle;
		public TextView firendscircleDescription;
		public ImageView friendscircleImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendsCircleBriefBean bean = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friendscircle_adapter_item, null);
			holder = new ViewHolder();
			holder.firendscircleAdapterItem = (RelativeLayout) convertView.findViewById(R.id.firendscircle_adapter_item);
			holder.firendscircleTitle = (TextView) convertView.findViewById(R.id.firendscircle_title); // 朋友圈主题
			holder.firendscircleDescription = (TextView) convertView.findViewById(R.id.firendscircle_description);// 朋友圈描述
			holder.friendscircleImage = (ImageView) convertView.findViewById(R.id.friendscircle_image);// 朋友圈图片
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title colour and item visibility are reset on every bind, so a recycled row always
		// starts from the same look.
		holder.firendscircleTitle.setTextColor(Color.parseColor("#111111"));
		holder.firendscircleAdapterItem.setVisibility(View.VISIBLE);
		holder.firendscircleDescription.setText(bean.getContent());
		holder.firendscircleTitle.setText(bean.getTitle());
		// Loads the logo URL into the image with the iphone_normal_friendscircle resource and the
		// rounded-rect type.
		UrlImageViewHelper.setUrlDrawable(holder.friendscircleImage,
				bean.getLogoUrl(), R.drawable.iphone_normal_friendscircle,
				UrlImageViewHelper.ImageRoundRectType);
		// The click listener sits on the inner item layout, not on convertView, and is replaced on
		// each bind with one for this row's bean.
		holder.firendscircleAdapterItem.setOnClickListener(new ChildItemClickListener(this, bean));
		return convertView;
	}
	
	public interface OnFriendsCircleBriefChildListener{
		public void onFriendsCircleBriefChildClick(FriendsCircleBriefBean briefChildBean);
	}
	
	private OnFriendsCircleBriefChildListener briefChildListener;
	
	public void setOnFriendsCircleBriefChildListener(OnFriendsCircleBriefChildListener listener){
		this.briefChildListener=listener;
	}

}
