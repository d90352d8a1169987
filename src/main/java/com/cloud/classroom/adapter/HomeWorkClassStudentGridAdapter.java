/*
 * Lays out students as buttons in one of two modes, fixed by the chosen constructor. In select
 * mode, position 0 is a select-all or cancel-all toggle and each student button flips its checked
 * flag. Every change notifies the select listener without arguments. In plain mode, each button is
 * drawn grey and a tap passes the student and the whole list to the info listener. The adapter
 * owns its own list and copies callers' data into it.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkClassStudentGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<StudentHomeWorkInfo> studentBeanList = new ArrayList<StudentHomeWorkInfo>();
	private OnStudentHomeWorkInfoListener onStudentHomeWorkInfoListener;
	private OnSelectStudentHomeWorkInfoListener onSelectStudentHomeWorkInfoListener;
	private boolean needSelectButton = false;//是否需要包含全选或取消全选按钮
	private String textColor = "";
	
	/**
	 * Select mode starts empty; data arrives through setStudentBeanList.
	 */
	public HomeWorkClassStudentGridAdapter(Context mContext) {
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		needSelectButton = true;
	}
	
	/**
	 * Plain mode; the entries are copied into the adapter's own list, so later changes to the
	 * caller's list are not seen here.
	 */
	public HomeWorkClassStudentGridAdapter(Context mContext,List<StudentHomeWorkInfo> studentBeanList) {
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.studentBeanList.addAll(studentBeanList);
		needSelectButton = false;
	}
	
	public HomeWorkClassStudentGridAdapter(Context mContext,List<StudentHomeWorkInfo> studentBeanList,String textColor) {
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.studentBeanList.addAll(studentBeanList);
		needSelectButton = false;
		this.textColor = textColor;
	}
	
	public void setOnSelectStudentHomeWorkInfoListener(OnSelectStudentHomeWorkInfoListener onSelectStudentHomeWorkInfoListener) {
		this.onSelectStudentHomeWorkInfoListener = onSelectStudentHomeWorkInfoListener;
	}

	/**
	 * Replaces the contents but keeps the same internal list object.
	 */
	public void setStudentBeanList(List<StudentHomeWorkInfo> studentBeanList) {
		this.studentBeanList.clear();
		this.studentBeanList.addAll(studentBeanList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {// 定义adapter的长度或个数
		if (needSelectButton) {
			int count = 0;
			if (studentBeanList.size() > 0) {
				count = studentBeanList.size() + 1;
			}
			return count;
		} else {
			return studentBeanList.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.adapter_homework_class_student_grid_item,
							null);
			viewHolder = new ViewHolder();
			viewHolder.functionButton = (Button) convertView
					.findViewById(R.id.class_student_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (needSelectButton) {
			// The toggle reads "取消全选" with action -1 when every student is checked, and "全选" with
			// action 0 otherwise.
			if (position == 0) {
				if (isAllSelect()) {
					viewHolder.functionButton
							.setBackgroundResource(R.drawable.button_orange_bg);
					viewHolder.functionButton.setText(CommonUtils
							.nullToString("取消全选"));
					// The action lives in the button's own tag, separate from the ViewHolder
					// stored on convertView.
					viewHolder.functionButton.setTag(-1);
				} else {
					viewHolder.functionButton
							.setBackgroundResource(R.drawable.button_orange_bg);
					viewHolder.functionButton.setText(CommonUtils
							.nullToString("全选"));
					viewHolder.functionButton.setTag(0);
				}
				
				viewHolder.functionButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Action 0 checks everyone and -1 unchecks everyone. Both redraw,
								// which flips the toggle label, and then notify the select
								// listener.
								int action = (Integer) view.getTag();
								if (action == 0) {
									setALLSelect(true);
									notifyDataSetChanged();
									if (onSelectStudentHomeWorkInfoListener != null) {
										onSelectStudentHomeWorkInfoListener.onSelectStudentHomeWorkInfo();
									}
								}
								
								if (action == -1) {
									setALLSelect(false);
									notifyDataSetChanged();
									if (onSelectStudentHomeWorkInfoListener != null) {
										onSelectStudentHomeWorkInfoListener.onSelectStudentHomeWorkInfo();
									}
								}
							}
						});
			} else {
				// Makes sure a recycled view is visible before it is reused as a student button.
				viewHolder.functionButton.setVisibility(View.VISIBLE);
				// Student positions are shifted by one because of the toggle, so position 3 shows
				// studentBeanList.get(2).
				final StudentHomeWorkInfo mStudentHomeWorkInfo = studentBeanList.get(position - 1);
				viewHolder.functionButton.setText(CommonUtils.nullToString(mStudentHomeWorkInfo.getUserName()));
				
				if(mStudentHomeWorkInfo.isChecked()){
					viewHolder.functionButton.setBackgroundResource(R.drawable.homework_student_button_blue_bg);
					viewHolder.functionButton.setTextColor(Color.parseColor("#ffffff"));
				}else {
					viewHolder.functionButton.setBackgroundResource(R.drawable.homework_student_button_grey_bg);
					viewHolder.functionButton.setTextColor(Color.parseColor("#000000"));
				}
				viewHolder.functionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips only this student, then redraws so both the button colour and the
						// toggle label update.
						boolean checked = !mStudentHomeWorkInfo.isChecked();
						mStudentHomeWorkInfo.setChecked(checked);
						notifyDataSetChanged();
						if (onSelectStudentHomeWorkInfoListener != null) {
							onSelectStudentHomeWorkInfoListener.onSelectStudentHomeWorkInfo();
						}
					}
				});
			}
		} else {
			// Plain mode shows every student grey regardless of the checked flag and maps
			// positions directly.
			final StudentHomeWorkInfo mStudentHomeWorkInfo = studentBeanList.get(position);
			viewHolder.functionButton
					.setText(CommonUtils.nullToString(mStudentHomeWorkInfo.getUserName()));
			viewHolder.functionButton.setBackgroundResource(R.drawable.homework_student_button_grey_bg);
			viewHolder.functionButton.setTextColor(Color.parseColor("#000000"));
			viewHolder.functionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onStudentHomeWorkInfoListener != null) {
						// Passes the adapter's internal copy of the list, not the list given to
						// the constructor.
						onStudentHomeWorkInfoListener.onStudentHomeWorkInfo(mStudentHomeWorkInfo, studentBeanList);
					}
				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		public Button functionButton;
	}
	
	public void clearStudentData(){
		this.studentBeanList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns true for an empty list. The loop checks every entry rather than stopping at the
	 * first unchecked one.
	 */
	private boolean isAllSelect() {
		boolean isAllSelect = true;
		for (StudentHomeWorkInfo mStudentHomeWorkInfo : studentBeanList) {
			if (!mStudentHomeWorkInfo.isChecked()) {
				isAllSelect = false;
			}
		}

		return isAllSelect;
	}
	
	/**
	 * Sets every student's flag without redrawing; callers must call notifyDataSetChanged
	 * afterwards.
	 */
	private void setALLSelect(boolean isChecked){
		for (StudentHomeWorkInfo mStudentHomeWorkInfo : studentBeanList) {
			mStudentHomeWorkInfo.setChecked(isChecked);
		}
	}
	
	public void setOnStudentHomeWorkInfoListener(OnStudentHomeWorkInfoListener onStudentHomeWorkInfoListener) {
		this.onStudentHomeWorkInfoListener = onStudentHomeWorkInfoListener;
	}

	public interface OnStudentHomeWorkInfoListener {
		public void onStudentHomeWorkInfo(StudentHomeWorkInfo mStudentHomeWorkInfo,ArrayList<StudentHomeWorkInfo> studentHomeWorkList);
	}
	
	public interface OnSelectStudentHomeWorkInfoListener {
		public void onSelectStudentHomeWorkInfo();
	}
}
