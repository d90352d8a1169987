/*
 * Grid adapter that shows a name and a round photo for each StudentHomeWorkInfo in the list given
 * to the constructor. The adapter keeps that list reference, so clearData empties the caller's
 * list too and then refreshes the grid.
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
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeWorkStudentViewHolder;

public class HomeWorkStudentGridAdapter extends BaseAdapter {
	private List<StudentHomeWorkInfo> studentInfos = new ArrayList<StudentHomeWorkInfo>();
	private LayoutInflater inflater;

	public HomeWorkStudentGridAdapter(Context context,
			List<StudentHomeWorkInfo> datas) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The field is replaced by the caller's list, so clearData empties that same list object.
		studentInfos = datas;
	}

	public void clearData() {
		studentInfos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return studentInfos.size();
	}

	@Override
	public StudentHomeWorkInfo getItem(int position) {
		return studentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StudentHomeWorkInfo bean = studentInfos.get(position);
		HomeWorkStudentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_work_student_grid_adapter_item, null);
			// The holder is built with this adapter and null; the cell keeps it as its tag so
			// recycled cells skip the view lookups.
			holder = new HomeWorkStudentViewHolder(this, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.student_photo);
			holder.name = (TextView) convertView.findViewById(R.id.student_name);
			convertView.setTag(holder);
		} else {
			holder = (HomeWorkStudentViewHolder) convertView.getTag();
		}
		holder.name.setText(CommonUtils.nullToString(bean
				.getUserName()));
		// Loads the student's logo URL as a round image, passing iphone_normal_boy as the drawable
		// resource.
		UrlImageViewHelper.setUrlDrawable(
				holder.photo, bean.getLogoUrl(),R.drawable.iphone_normal_boy, UrlImageViewHelper.ImageRoundType);
		return convertView;
	}

}
