/*
 * List adapter that shows a flat list of strings, one per row in adapter_record_list_item, and can
 * fill that list from grade names or class names. Each setter clears the list, adds the converted
 * names in input order and calls notifyDataSetChanged so the list view redraws.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.ClassBean;
import com.cloud.classroom.bean.GradeBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础ListView适配器
 * 
 * 
 */
public class XDDBaseAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter; the setters copy names into it rather than keeping the caller's list.
	 */
	private List<String> recordList = new ArrayList<String>();

	private LayoutInflater inflater;

	public XDDBaseAdapter(Context mContext) {
		super();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public String getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable across a refill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String record = recordList.get(position);
		ViewHolder viewHolder;
		View view = convertView;
		// A recycled row already carries its ViewHolder as the tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			view = inflater.inflate(R.layout.adapter_record_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.keyWord = (TextView) view.findViewById(R.id.keyword);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.keyWord.setText(CommonUtils.nullToString(record));
		return view;
	}
	
	public void setGradeBeanList(List<GradeBean> gradeBeanList){
		this.recordList.clear();
		for (GradeBean gradeBean : gradeBeanList) {
			recordList.add(CommonUtils.nullToString(gradeBean.getGradeName()));
		}
		notifyDataSetChanged();
	}
	
	public void setClassBeanList(List<ClassBean> classBeanList){
		this.recordList.clear();
		for (ClassBean classBean:classBeanList) {
			recordList.add(CommonUtils.nullToString(classBean.getClassName()));
		}
		notifyDataSetChanged();
	}

	public void clearListData() {
		this.recordList.clear();
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView keyWord;
	}
}
