/*
 * Lists discipline names in a single-choice list, with a tinted background on the row at
 * selectedPosition. setPosition moves the highlight. setDataList swaps the data and resets the
 * highlight to the first row, and both trigger a redraw.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.DisciplineCodeGroupBean.DisciplineCodeGroupData;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DisciplineGroupAdapter extends BaseAdapter {

	private List<DisciplineCodeGroupData> mDataList = new ArrayList<DisciplineCodeGroupData>();
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row, 0 by default; it is not checked against the list size, so a
	 * value past the end highlights nothing.
	 */
	private int selectedPosition = 0;

	public void setPosition(int position) {
		// A redraw repaints both the old and the new highlighted rows.
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public DisciplineGroupAdapter(Context mContext) {
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(
			List<DisciplineCodeGroupData> mDisciplineCodeGroupDatas) {
		// A null list is ignored. A new list moves the highlight back to row 0, since the old
		// index may not fit the new data.
		if (mDisciplineCodeGroupDatas != null) {
			selectedPosition = 0;
			this.mDataList = mDisciplineCodeGroupDatas;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public DisciplineCodeGroupData getItem(int position) {
		// Returns the bean itself, unlike getItemId, which returns the position.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// The bean is read before the view is reused, so its name goes into whichever holder this
		// row ends up with.
		final DisciplineCodeGroupData mDisciplineCodeGroupData = mDataList
				.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_disciplinelist_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.discipline_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setText(mDisciplineCodeGroupData.getDisciplineName());
		// Both colours are always set, so a recycled view never keeps a stale highlight.
		if(position == selectedPosition){
			convertView.setBackgroundColor(Color.parseColor("#f0f0f8"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		return convertView;
	}

	public class ViewHolder {
		public TextView text;
	}

}
