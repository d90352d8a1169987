/*
 * Lists the accounts bound to the current user: a student user sees its parents, and a parent user
 * sees its students. userType decides which of the two lists getCount and getView read, so each
 * setter must pass the type that matches the list it sets. A long press sends the row's user id to
 * OnBindUserListItemListener.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class BindListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UserModule.StudentsInfo> studentsInfoList = new ArrayList<UserModule.StudentsInfo>();
	private List<UserModule.ParentsInfo> parentsInfoList = new ArrayList<UserModule.ParentsInfo>();
	/**
	 * While empty or matching neither type, getCount returns 0, so no rows are built.
	 */
	private String userType = "";
	private OnBindUserListItemListener onBindUserListItemListener;
	
	public BindListAdapter(Context mContext) {
		this.inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setOnBindUserListItemListener(OnBindUserListItemListener onBindUserListItemListener) {
		this.onBindUserListItemListener = onBindUserListItemListener;
	}

	public void setStudentInfoList(List<UserModule.StudentsInfo> studentsInfoList, String userType) {
		// Replaces only this list; the parent list is kept, and userType alone picks which list is
		// shown.
		this.studentsInfoList = studentsInfoList;
		this.userType = userType;
		notifyDataSetChanged();
	}
	
	public void setParentsInfoList(List<UserModule.ParentsInfo> parentsInfoList, String userType) {
		this.parentsInfoList = parentsInfoList;
		this.userType = userType;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// For example, type Student with three parents gives three rows, read from
		// parentsInfoList.
		int count = 0;
		
		if (!TextUtils.isEmpty(userType)) {
			if (userType.equals(UserBeanFactory.Student)) {
				count = parentsInfoList.size();
			} else if (userType.equals(UserBeanFactory.Parent)){
				count = studentsInfoList.size();
			}
		}
		
		return count;
	}

	@Override
	public Integer getItem(int position) {
		// Returns the position itself, not the bound info object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new row inflates the layout and caches its three text views in a tag; a reused row
		// reads them back from the tag.
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the item's XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.adapter_bind_list_item,null);
			viewHolder = new ViewHolder();
			
			viewHolder.relationShipText = (TextView) convertView.findViewById(R.id.bind_text1);
			viewHolder.userNameText = (TextView) convertView.findViewById(R.id.bind_text2);
			viewHolder.userCodeText = (TextView) convertView.findViewById(R.id.bind_text3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// These branches mirror getCount, so position always indexes the same list that was
		// counted.
		if (userType.equals(UserBeanFactory.Student)) {
			final UserModule.ParentsInfo parentsInfo = parentsInfoList.get(position);
			viewHolder.relationShipText.setText(CommonUtils.nullToString(parentsInfo.getRelationShip()));
			viewHolder.userNameText.setText(CommonUtils.nullToString(parentsInfo.getUserName()));
			viewHolder.userCodeText.setText(CommonUtils.nullToString(parentsInfo.getUserCode()));
			
			// Set again on every bind so the press reports this row's user id; it returns true to
			// consume the event.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (onBindUserListItemListener != null) {
						onBindUserListItemListener.OnBindUserListItemClick(parentsInfo.getUserId());
					}
					
					return true;
				}
			});
		} else if (userType.equals(UserBeanFactory.Parent)) {
			final UserModule.StudentsInfo studentsInfo = studentsInfoList.get(position);
			viewHolder.relationShipText.setText(CommonUtils.nullToString(studentsInfo.getRelationShip()));
			viewHolder.userNameText.setText(CommonUtils.nullToString(studentsInfo.getUserName()));
			viewHolder.userCodeText.setText(CommonUtils.nullToString(studentsInfo.getUserCode()));
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (onBindUserListItemListener != null) {
						onBindUserListItemListener.OnBindUserListItemClick(studentsInfo.getUserId());
					}
					return true;
				}
			});
		}
		return convertView;
	}
	
	public interface OnBindUserListItemListener {
		public void OnBindUserListItemClick(String userId);
	}
	
	public class ViewHolder {
		public TextView relationShipText, userNameText, userCodeText;
	}
}
