/*
 * A single list adapter that shows one of three data sets in the same one-text row layout: class
 * or group entries, students, or disciplines. Each setter swaps in its list, records the active
 * set in showType and redraws, and getCount and getView then read only the list that matches
 * showType. Until a setter runs, showType stays -1, so the list shows no rows. Only the class set
 * highlights a row, the one at checkedePosition, and setClassInfoList moves that highlight back to
 * the first row.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.DisciplineCodeGroupBean;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkTypeListAdapter extends BaseAdapter {
	private List<GroupAndClassBean> classInfoList = new ArrayList<GroupAndClassBean>();
	private List<UserModule.StudentsInfo> mChilderList = new ArrayList<UserModule.StudentsInfo>();
	private List<DisciplineCodeGroupBean.DisciplineCodeGroupData> mDisciplineCodeGroupDataList = new ArrayList<DisciplineCodeGroupBean.DisciplineCodeGroupData>();
	/**
	 * -1 means no list has been set yet; in that state getCount returns 0 and getView binds
	 * nothing.
	 */
	private int showType = -1;
    /**
     * These three distinct codes are the only values the setters give showType, and each code
     * selects one list and one bind method.
     */
    private final int GroupAndClassBeanType = 1;
    private final int StudentsInfoBeanType = 2;
    private final int DisciplineInfoBeanType = 3;
    
	private LayoutInflater inflater;
	
	/**
	 * The other two lists are kept but hidden, and the checked position is left as it was, since
	 * only the class set uses it.
	 */
	public void setChilderList(List<UserModule.StudentsInfo> mChilderList) {
		this.mChilderList = mChilderList;
		showType = StudentsInfoBeanType;
		notifyDataSetChanged();
	}

	public void setClassInfoList(List<GroupAndClassBean> classInfoList) {
		this.classInfoList = classInfoList;
		// A new class list always starts with its first row highlighted, so an index kept from a
		// longer old list (say 4, after a 5-row list is replaced by a 3-row one) can't point past
		// the new end.
		checkedePosition=0;
		showType = GroupAndClassBeanType;
		notifyDataSetChanged();
	}
	
	public void setDisciplineInfoList(List<DisciplineCodeGroupBean.DisciplineCodeGroupData> mDisciplineCodeGroupDataList){
		this.mDisciplineCodeGroupDataList = mDisciplineCodeGroupDataList;
		showType = DisciplineInfoBeanType;
		notifyDataSetChanged();
	}
	
	public HomeWorkTypeListAdapter(Context mContext) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Highlighted class row; -1 means none. Java lets the setter above assign it before this
	 * declaration, because fields belong to the whole class.
	 */
	private int checkedePosition = -1;
	public void setCheckedePosition(int checkedePosition) {
		this.checkedePosition = checkedePosition;
		notifyDataSetChanged();
	}
	
	/**
	 * Reads the class list whatever showType is, so it answers even while students or disciplines
	 * are shown; an index outside that list throws.
	 */
	public GroupAndClassBean getClassInfoList(int position){
		return classInfoList.get(position);
	}
	@Override
	public int getCount() {
		// Picks the size of the active list; for example, showType 2 with 4 students gives 4, and
		// -1 gives 0.
		return showType == GroupAndClassBeanType ? classInfoList.size() : ((showType == StudentsInfoBeanType) ? mChilderList.size() : (showType == DisciplineInfoBeanType ? mDisciplineCodeGroupDataList.size() : 0));
	}

	@Override
	public Object getItem(int position) {
		if(showType == GroupAndClassBeanType)
        	classInfoList.get(position);
        if(showType == StudentsInfoBeanType)
        	mChilderList.get(position);
        if(showType == DisciplineInfoBeanType)
        	mDisciplineCodeGroupDataList.get(position);
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_teacher_class_item_layout, null);
			viewHolder = new ItemViewHolder();
			viewHolder.className = (TextView) convertView.findViewById(R.id.class_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		// Rows are recycled, so a view once highlighted at row 0 may come back for row 3; clearing
		// first keeps the highlight only on checkedePosition.
		convertView.setBackgroundColor(Color.parseColor("#00000000"));//初始化状态为透明
		
        if(showType == GroupAndClassBeanType){
			// The highlight is drawn only in class mode; student and discipline rows always stay
			// transparent.
			if (position == checkedePosition) {
				convertView.setBackgroundColor(Color.parseColor("#9dcbe1"));
			}
        	bindGroupAndClassData(viewHolder, position);
        }
        if(showType == StudentsInfoBeanType){
        	bindChilderData(viewHolder, position);
        }
        if(showType == DisciplineInfoBeanType){
        	bindDisciplineData(viewHolder, position);
        }
		return convertView;
	}
	
	private void bindGroupAndClassData(ItemViewHolder viewHolder, int position){
		GroupAndClassBean mTeacherClassInfo = classInfoList.get(position);
		// A group name wins; the class name shows only when the group name is null or empty, e.g.
		// group "" with class "Class 2" shows "Class 2".
		if(mTeacherClassInfo.getGroupName()==null || mTeacherClassInfo.getGroupName().equals("")){
			viewHolder.className.setText(CommonUtils.nullToString(mTeacherClassInfo.getClassName()));
		}else{
			viewHolder.className.setText(CommonUtils.nullToString(mTeacherClassInfo.getGroupName()));
		}
	}
	
    private void bindChilderData(ItemViewHolder viewHolder, int position){
    	UserModule.StudentsInfo mStudentsInfo = mChilderList.get(position);
		viewHolder.className.setText(CommonUtils.nullToString(mStudentsInfo.getUserName()));
    }
    
    private void bindDisciplineData(ItemViewHolder viewHolder, int position){
    	DisciplineCodeGroupBean.DisciplineCodeGroupData mDisciplineCodeGroupData = mDisciplineCodeGroupDataList.get(position);
		viewHolder.className.setText(CommonUtils.nullToString(mDisciplineCodeGroupData.getDisciplineName()));
    }
	/**
	 * Holds the row's text view so findViewById runs once per inflated row, not on each bind.
	 */
	private class ItemViewHolder {
        public TextView className;
	}


}
