/*
 * Binds brief friend-circle entries to grid cells, each showing a rounded logo and the circle's
 * title. The listener registered with setOnFriendsCircleBriefChildListener is stored but not
 * called here. The click listener attached to each logo reads it back through the static accessor.
 * The constructor's list is used directly and must not be null because getCount calls size on it,
 * whereas setDataList ignores null.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.adapter.FriendsCircleChildListAdapter.OnFriendsCircleBriefChildListener;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendCircleItemClickListener;

public class FriendCircleGridAdapter extends BaseAdapter {
	private List<FriendsCircleBriefBean> friendsCircleList = new ArrayList<FriendsCircleBriefBean>();
	private LayoutInflater inflater;
	private OnFriendsCircleBriefChildListener friendsCircleListener;

	public FriendCircleGridAdapter(
			Context context,
			List<FriendsCircleBriefBean> friendsCircleList) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.friendsCircleList = friendsCircleList;

	}

	public int getCount() {
		return friendsCircleList.size();
	}

	public FriendsCircleBriefBean getItem(int position) {
		return friendsCircleList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		FriendsCircleBriefBean bean = friendsCircleList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.friendscircleheadphotoline_item, null);
			holder = new ViewHolder();
			holder.friendscircleImage = (ImageView) convertView
					.findViewById(R.id.friendscirclebrieflistitemheadphoto_id);
			holder.firendscircleTitle = (TextView) convertView
					.findViewById(R.id.friendscirclebrieflistitemtext_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The logo is loaded in the rounded-rectangle style, with the default circle logo as
		// placeholder.
		UrlImageViewHelper.setUrlDrawable(holder.friendscircleImage,
				bean.getLogoUrl(), R.drawable.defaut_friendscircle_circle_logo, UrlImageViewHelper.ImageRoundRectType);


		holder.firendscircleTitle.setText(CommonUtils.nullToString(bean
				.getTitle()));

		// A new click listener on every bind ties the logo to this position's bean, even when the
		// cell is recycled.
		holder.friendscircleImage.setOnClickListener(new FriendCircleItemClickListener(this, bean));

		return convertView;
	}

	/**
	 * The caller's list is kept rather than copied. A null argument is ignored and leaves the
	 * current data shown.
	 */
	public void setDataList(List<FriendsCircleBriefBean> list) {
		if (list != null) {
			friendsCircleList = list;
			notifyDataSetChanged();
		}

	}

	public void setOnFriendsCircleBriefChildListener(
			OnFriendsCircleBriefChildListener friendsCircleListener) {
		this.friendsCircleListener = friendsCircleListener;
	}

	/**
	 * Gives the item click listener access to the registered listener.
	 */
	public static OnFriendsCircleBriefChildListener getFriendsCircleListener(
			FriendCircleGridAdapter adapter) {
		return adapter.friendsCircleListener;
	}

}
