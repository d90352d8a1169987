/*
 * Shows a list of bookmarks, one row per BookMarkBean, each with the bookmark value and its insert
 * time, using the outline list item layout.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.BookMarkBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class BookMarkListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BookMarkBean> mBookMarkBeanList = new ArrayList<BookMarkBean>();
	
	public BookMarkListAdapter(Context mContext, List<BookMarkBean> mBookMarkBeanList) {
		this.inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		// Kept by reference with no setter, so the caller must call notifyDataSetChanged after
		// changing the list.
		this.mBookMarkBeanList = mBookMarkBeanList;
	}
	
	@Override
	public int getCount() {
		return mBookMarkBeanList.size();
	}

	@Override
	public BookMarkBean getItem(int position) {
		return mBookMarkBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final BookMarkBean mBookMarkBean = mBookMarkBeanList.get(position);
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_pdf_outline_list_item,
					null);
			viewHolder = new ItemViewHolder();
			// The bookmark value goes into the layout's title view and the insert time into its
			// page view.
			viewHolder.mPage = (TextView) convertView.findViewById(R.id.title);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.page);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		viewHolder.mTime.setText(CommonUtils.nullToString(mBookMarkBean.getInsertTime()));
		// Joining with an empty string means nullToString never gets null here; a null bookmark
		// shows as the text null.
		viewHolder.mPage.setText(CommonUtils.nullToString(""
				+ mBookMarkBean.getBookMark()));

		return convertView;
	}
	
	private class ItemViewHolder {
		public TextView mPage;
		public TextView mTime;
	}
}
