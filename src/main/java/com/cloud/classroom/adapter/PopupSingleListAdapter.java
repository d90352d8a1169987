/*
 * Holds SettingAdapterBean rows and a chosen position, which the popup sets either together with
 * the data or alone. Each change calls notifyDataSetChanged, so the list redraws the names and the
 * grey highlight.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.SettingAdapterBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-level popup list of SettingAdapterBean rows (their names). The row at the chosen
 * position is drawn on a grey background.
 */
public class PopupSingleListAdapter extends BaseAdapter {

	private List<SettingAdapterBean> mDataList = new ArrayList<SettingAdapterBean>();
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is highlighted until a position is set.
	 */
	private int selectPosition = -1;

	public PopupSingleListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list is ignored, and the old data and highlight are kept.
	 */
	public void setDataList(List<SettingAdapterBean> mDataList, int position) {
		if (mDataList != null) {
			this.selectPosition = position;
			this.mDataList = mDataList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Changes only the highlight; the data stays as it is.
	 */
	public void setPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public SettingAdapterBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row has its text view found once and stored as the tag; a recycled row reuses that
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_common_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setText(mDataList.get(position).getName());
		// The white branch is needed because a recycled row may still show the grey of the row it
		// held before.
		if (selectPosition == position) {
			convertView.setBackgroundColor(Color.parseColor("#E4E4E4"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
