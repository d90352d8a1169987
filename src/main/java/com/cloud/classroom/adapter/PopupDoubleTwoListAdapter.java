/*
 * Backs the second column of a popup picker and lists ProducrtCategroyBean entries. The type given
 * to the constructor decides whether rows show grade, subject or textbook-version names. The row
 * at childerPosition gets the selected background; it is set through setChilderPosition or
 * setDataList. An entry whose code for the current type is empty gets its own text and background
 * colours, which override the selection colours.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.DynamicBookBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class PopupDoubleTwoListAdapter extends BaseAdapter {
	/**
	 * Type constants for the constructor. They pick which name getter labels each row and which
	 * code getter marks an entry as having no code.
	 */
	public final static int Grade = 1;
	public final static int Subject = 2;
	public final static int Version = 3;

	/**
	 * -1 means no row is selected, since no row position equals it.
	 */
	private int childerPosition = -1;
	private List<DynamicBookBean.ProducrtCategroyBean> mDataList = new ArrayList<DynamicBookBean.ProducrtCategroyBean>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Any value other than Grade, Subject or Version means getView sets no text and applies no
	 * empty-code style.
	 */
	private int type = -1;

	public PopupDoubleTwoListAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public DynamicBookBean.ProducrtCategroyBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicBookBean.ProducrtCategroyBean producrtCategroyBean = mDataList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_popup_list_driver_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (type == Grade) {
			viewHolder.text.setText(producrtCategroyBean.getGradeName());
		} else if (type == Subject) {
			viewHolder.text.setText(producrtCategroyBean.getDisciplineName());
		} else if (type == Version) {
			viewHolder.text.setText(producrtCategroyBean.getTextName());
		}
		// Colours are reset before the selection check, so a recycled row never carries over the
		// look of the item it showed before.
		viewHolder.text.setTextColor(Color.parseColor("#656565"));
		convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		if(childerPosition == position)
		{
			viewHolder.text.setTextColor(Color.parseColor("#656565"));
			convertView.setBackgroundColor(Color.parseColor("#E4E4E4"));
		}else{
			viewHolder.text.setTextColor(Color.parseColor("#656565"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}

			//是否需要全部刷选

		if (type == Grade) {
			// Runs after the selection colours, so an entry whose grade code is null or empty
			// keeps this style even when it is the selected row. The subject and version branches
			// below do the same with their own codes.
			if (TextUtils.isEmpty(producrtCategroyBean.getGrade()))
			{
				viewHolder.text.setTextColor(Color.parseColor("#ffffff"));
				convertView.setBackgroundColor(Color.parseColor("#979797"));
			}
		} else if (type == Subject) {
			if (TextUtils.isEmpty(producrtCategroyBean.getDisciplineCode())) {
				viewHolder.text.setTextColor(Color.parseColor("#ffffff"));
				convertView.setBackgroundColor(Color.parseColor("#979797"));
			}
		} else if (type == Version) {
			if (TextUtils.isEmpty(producrtCategroyBean.getTextBook())) {
				viewHolder.text.setTextColor(Color.parseColor("#ffffff"));
				convertView.setBackgroundColor(Color.parseColor("#979797"));
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView text;
	}

	/**
	 * Redraws to move the selected background. For example, 2 highlights the third row and -1
	 * clears the selection.
	 */
	public void setChilderPosition(int childerPosition)
	{
		this.childerPosition = childerPosition;
		notifyDataSetChanged();
	}


	/**
	 * A null list is ignored, so the old rows and the old selection stay. Otherwise position
	 * becomes the selected row.
	 */
	public void setDataList(List<DynamicBookBean.ProducrtCategroyBean> mDataList, int position) {
		if (mDataList != null) {
			this.childerPosition = position;
			this.mDataList = mDataList;
			notifyDataSetChanged();
		}
	}
}
