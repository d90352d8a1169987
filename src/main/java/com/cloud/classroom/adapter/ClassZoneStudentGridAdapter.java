/*
 * Shows class students in a grid, each cell holding a round avatar loaded from the student's logo
 * URL and the student's name. The list starts empty and is replaced only through setDataList,
 * which ignores null. Because of that, getCount and getView read the list without their own null
 * checks.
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
import com.cloud.classroom.bean.ClassStudentBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClassStudentViewHolder;

public class ClassZoneStudentGridAdapter extends BaseAdapter {

	private List<ClassStudentBean> studentList = new ArrayList<ClassStudentBean>();
	private LayoutInflater inflater;

	public ClassZoneStudentGridAdapter(Context context) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int gridItemWidth = CommonUtils.dip2px(context, 80);

	}

	/**
	 * Returns the student at index i. An index outside 0 to size minus 1 throws
	 * IndexOutOfBoundsException from the list.
	 */
	public ClassStudentBean getClassStudent(int i) {

		if (studentList != null) {
			return studentList.get(i);
		}
		return null;
	}

	public int getCount() {
		return studentList.size();
	}

	public Object getItem(int position) {
		return studentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ClassStudentBean bean = studentList.get(position);
		ClassStudentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_zone_student_item,
					null);
			// The holder travels with the recycled view through setTag, so the findViewById
			// lookups run once per inflated cell.
			holder = new ClassStudentViewHolder(this, null);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.class_zone_student_logo_id);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.class_zone_student_name_id);
			convertView.setTag(holder);
		} else
			holder = (ClassStudentViewHolder) convertView.getTag();

		// The small default avatar is passed as the placeholder drawable, and the round style is
		// applied to the loaded image.
		UrlImageViewHelper.setUrlDrawable(holder.logoImage, bean.getLogoUrl(),
				R.drawable.default_userlogo_small, UrlImageViewHelper.ImageRoundType);


		holder.nameText.setText(CommonUtils.nullToString(bean.getUserName()));
		return convertView;
	}

	/**
	 * The caller's list is kept as is, not copied. A null argument leaves the current data and
	 * display untouched.
	 */
	public void setDataList(List<ClassStudentBean> list) {
		if (list != null) {
			studentList = list;
			notifyDataSetChanged();
		}

	}

}
