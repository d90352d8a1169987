/*
 * Inflates the shared list-item layout for each new row and keeps its text view in a ViewHolder
 * tag, so recycled rows skip the lookup. Each row then gets the array entry for its position.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvoza.phone.R;

/**
 * The rows of CommonListDialog: one text per row. A null array shows no rows.
 */
public class CommonListDialogAdapter extends BaseAdapter {

	private String[] datalist;
	private LayoutInflater inflater;

	public CommonListDialogAdapter(Context context, String[] datalist) {
		this.datalist = datalist;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list asks getView only for positions below this count, so a null array is never
		// indexed while drawing.
		return datalist == null ? 0 : datalist.length;
	}

	@Override
	public String getItem(int position) {
		return datalist[position];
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
			// A recycled row already carries the holder set in the branch above, which is what
			// makes this cast valid.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setText(datalist[position]);
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
