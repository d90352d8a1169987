/*
 * Shows one button per class or group and keeps exactly one button highlighted by index. Tapping a
 * button first hands its bean to the registered listener, then moves the highlight there, and
 * notifyDataSetChanged redraws every button's colours. The bean list is the caller's own list
 * object, so clearing through the adapter empties the caller's list.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkClassGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private OnHomeWorkClassGridItemClickListener onHomeWorkClassGridItemClickListener;
	private List<GroupAndClassBean> classStudentList = new ArrayList<GroupAndClassBean>();
	
	/**
	 * 0-based index of the highlighted button, so the first class starts out selected.
	 */
	private int checkPosition = 0;
	
	public HomeWorkClassGridAdapter(Context mContext,List<GroupAndClassBean> classStudentList) {
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Keeps the caller's reference rather than a copy, so clearClassData and outside changes
		// act on the same list.
		this.classStudentList = classStudentList;
	}
	
	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return classStudentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; the bean only reaches callers through the click listener.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final GroupAndClassBean mGroupAndClassBean = classStudentList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_homework_class_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.className = (Button) convertView.findViewById(R.id.adapter_homework_class_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.className.setText(CommonUtils.nullToString(mGroupAndClassBean.showName()));
		
		// The selected button gets white text on the blue background; all others get dark text on
		// the plain homework background.
		if(position == checkPosition){
			viewHolder.className.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.className.setBackgroundResource(R.drawable.button_blue_bg_new);
		}else {
			viewHolder.className.setTextColor(Color.parseColor("#111111"));
			viewHolder.className.setBackgroundResource(R.drawable.homework_button_bg);
		}
		
		// The listener is rebound on every bind because a recycled button may have belonged to
		// another position. Tapping the already highlighted button still notifies the listener.
		viewHolder.className.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onHomeWorkClassGridItemClickListener != null){
					onHomeWorkClassGridItemClickListener.onHomeWorkClassGridItemClick(mGroupAndClassBean);
				}
				setCheckPosition(position);
			}
		});
		
		return convertView;
	}

	public class ViewHolder {
		public Button className;
	}
	
	/**
	 * Empties the shared list and redraws, so getCount becomes 0.
	 */
	public void clearClassData(){
		this.classStudentList.clear();
		this.notifyDataSetChanged();
	}
	
	public void setOnHomeWorkClassGridItemClickListener(OnHomeWorkClassGridItemClickListener onHomeWorkClassGridItemClickListener) {
		this.onHomeWorkClassGridItemClickListener = onHomeWorkClassGridItemClickListener;
	}
	
	
	public interface OnHomeWorkClassGridItemClickListener {
		public void onHomeWorkClassGridItemClick(GroupAndClassBean mGroupAndClassBean);
	}
}
