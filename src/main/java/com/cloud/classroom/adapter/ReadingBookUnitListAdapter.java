/*
 * Shows a book's reading units as list rows, each with the unit name and a page label built from
 * its start page. The unit list is held by reference from the constructor, and rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.ReadingUnitBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingBookUnitListAdapter extends BaseAdapter {

	private List<ReadingUnitBean> unitlist = new ArrayList<ReadingUnitBean>();

	private LayoutInflater inflater;

	public ReadingBookUnitListAdapter(Context context, List<ReadingUnitBean> unitlist) {
		this.inflater = LayoutInflater.from(context);
		this.unitlist = unitlist;
	}

	@Override
	public int getCount() {
		return unitlist.size();
	}

	@Override
	public ReadingUnitBean getItem(int position) {
		// Returns the unit bean itself, while getItemId returns only the position.
		return unitlist.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ReadingUnitBean readingUnitBean = unitlist.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_readingbook_unit_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.pageNumber = (TextView) convertView.findViewById(R.id.page_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are rewritten on every call, so a recycled row never keeps a previous unit's
		// values.
		holder.pageNumber.setText(CommonUtils.nullToString("第" + readingUnitBean.getStartPage()) + "页");
		holder.title.setText(CommonUtils.nullToString(readingUnitBean.getName()));
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView title;
		private TextView pageNumber;
	}
}
