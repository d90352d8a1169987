/*
 * Keeps a list of subjects and a touch listener. Each row's button shows the subject name and
 * carries its DictionaryBean as the tag, so whoever handles a touch on the row can reach the
 * subject from the button.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cloud.classroom.bean.DictionaryBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表科目: one button per subject. The button carries its DictionaryBean as tag and the cell
 * passes touches to the listener, which starts dragging the subject onto the timetable.
 */
public class ScheduleDisciplineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DictionaryBean> dataList = new ArrayList<DictionaryBean>();
	private View.OnTouchListener onTouchListener;

	public ScheduleDisciplineAdapter(Context mContext, List<DictionaryBean> dataList) {
		this.inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
	}

	public void setDataList(List<DictionaryBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Stores the touch listener that getView attaches to every row; notifyDataSetChanged makes
	 * rows already on screen pick it up.
	 */
	public void setOnLongClickListener(View.OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public DictionaryBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_schedule_discipline_item, null);
		}
		DictionaryBean dictionaryBean = dataList.get(position);
		Button button = (Button) convertView.findViewById(R.id.schedule_button);
		button.setText(CommonUtils.nullToString(dictionaryBean.getDicName()));
		button.setTag(dictionaryBean);
		// The listener goes on the whole row, and it is set again on every bind so recycled rows
		// carry the current listener, null included.
		convertView.setOnTouchListener(onTouchListener);
		return convertView;
	}
}
