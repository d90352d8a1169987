/*
 * Holds the popup's beans and one highlighted position. setDataList and setPosition replace them
 * and redraw. getView writes each bean's text and paints the highlighted row grey and every other
 * row white.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.ui.ListPopupWindow.ListPopupWindowBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of ListPopupWindow: each bean's text, the row at the chosen position on a grey
 * background. -1 highlights no row.
 */
public class ListPopupWindowAdapter extends BaseAdapter {

	private List<ListPopupWindowBean> mDataList = new ArrayList<ListPopupWindowBean>();
	private LayoutInflater inflater;
	private int selectPosition = -1;

	public ListPopupWindowAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(List<ListPopupWindowBean> mDataList) {
		// A null list is ignored, so the old rows stay and getCount never sees null.
		if (mDataList != null) {
			this.mDataList = mDataList;
			notifyDataSetChanged();
		}
	}

	/**
	 * The position is not checked against the list size; a value outside it simply matches no row.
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
	public ListPopupWindowBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_common_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setText(mDataList.get(position).getText());
		// Both branches set a background, because a recycled row keeps the colour of the row it
		// last showed.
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
