/*
 * Lists the chapter titles of a plain-text book for a catalogue screen, reusing the PDF outline
 * row layout. The adapter keeps a reference to the list passed to its constructor and has no
 * setter. Changes the caller makes to that same list appear only after the adapter is notified.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.TxtCatalogBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class TxtCatalogListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private ArrayList<TxtCatalogBean> mOutlineItems = new ArrayList<TxtCatalogBean>();
		
	public TxtCatalogListAdapter(
			Context mContext, ArrayList<TxtCatalogBean> mOutlineItems) {
		super();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference; getCount and getView read it directly on each call.
		this.mOutlineItems = mOutlineItems;
	}

	@Override
	public int getCount() {
		return mOutlineItems.size();
	}

	@Override
	public TxtCatalogBean getItem(int position) {
		return mOutlineItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TxtCatalogBean mOutlineItem = mOutlineItems.get(position);
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_pdf_outline_list_item, null);
			viewHolder = new ItemViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.page = (TextView) convertView.findViewById(R.id.page);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		viewHolder.page.setVisibility(View.GONE);//TXT无页码
		// A null catalogue name goes through nullToString before it reaches the TextView.
		viewHolder.title.setText(CommonUtils.nullToString(mOutlineItem.getCatalogName()));
		return convertView;
	}
	
	/**
	 * Caches the row's two TextViews in the view's tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	private class ItemViewHolder {
		public TextView title;
		public TextView page;
	}
}
