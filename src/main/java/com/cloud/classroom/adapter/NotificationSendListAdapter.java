/*
 * Lists notifications with a title, time text and an attachment icon, and highlights the one row
 * whose position equals checkedPosition. getView reuses rows through a ViewHolder tag and repaints
 * every field each time. setCheckedPosition moves the highlight by redrawing the whole list.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.SendNotificationBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationSendListAdapter extends BaseAdapter {

	private List<SendNotificationBean> mNotificationList = new ArrayList<SendNotificationBean>();

	private LayoutInflater inflater;
	/**
	 * Defaults to 0, so the first row is highlighted until setCheckedPosition is called; a value
	 * outside 0..count-1 highlights no row.
	 */
	private int checkedPosition = 0;

	public NotificationSendListAdapter(Context mContext) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Keeps the caller's list itself rather than a copy; a null argument leaves the current list
	 * in place.
	 */
	public void setDataList(List<SendNotificationBean> mNotificationList) {
		if (mNotificationList != null) {
			this.mNotificationList = mNotificationList;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return mNotificationList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final SendNotificationBean mNotificationBean = mNotificationList
				.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_notification_send_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mNotificationTitle = (TextView) convertView
					.findViewById(R.id.notification_title);
			viewHolder.mShowTime = (TextView) convertView
					.findViewById(R.id.notification_time);

			viewHolder.defaultAttachmentIcon = (ImageView) convertView
					.findViewById(R.id.attachment_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mNotificationTitle.setText(CommonUtils.nullToString(mNotificationBean.getTitle()));
		viewHolder.mShowTime.setText(CommonUtils.nullToString(
				CommonUtils.dateDifferent(mNotificationBean.getPubTime())));

		List<AttachBean> mAttachList = mNotificationBean.getAttachBeanList();

		// The icon shows for a non-empty attachment list and is hidden otherwise, including when
		// the list is null.
		if (mAttachList != null && mAttachList.size() > 0) {
			viewHolder.defaultAttachmentIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.defaultAttachmentIcon.setVisibility(View.GONE);
		}

		// Both branches set a background because a recycled row keeps the colour from its earlier
		// position; the fully transparent colour clears an old highlight.
		if (checkedPosition == position) {
			convertView.setBackgroundColor(Color.parseColor("#e0e0e0"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
		}
		return convertView;
	}

	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView mNotificationTitle;
		public TextView mShowTime;

		public ImageView defaultAttachmentIcon;
	}
}
