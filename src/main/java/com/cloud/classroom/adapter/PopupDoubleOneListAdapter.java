/*
 * Backs the parent column of a two-level popup list. Each DictionaryBean row shows its name, plus
 * an arrow only when that entry has child entries. parentPosition records the chosen parent and is
 * set through setDataList or setPosition. A non-null setDataList call or any setPosition call
 * redraws the list.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.DictionaryBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class PopupDoubleOneListAdapter extends BaseAdapter {

	private List<DictionaryBean> mDataList = new ArrayList<DictionaryBean>();
	private Context context;
	private LayoutInflater inflater;
	private int parentPosition = 0;

	/**
	 * A null list is ignored entirely, so the old rows and the old parentPosition stay in place.
	 */
	public void setDataList(List<DictionaryBean> mDataList , int position) {
		if(mDataList != null){
			parentPosition = position;
			this.mDataList = mDataList;
			notifyDataSetChanged();
		}

	}

	public PopupDoubleOneListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setPosition(int position)
	{
		parentPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public DictionaryBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DictionaryBean mDictionaryBean = mDataList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_popup_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.name);
			viewHolder.rightArrow = (ImageView) convertView.
					findViewById(R.id.rightarrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.text.setText(mDictionaryBean.getDicName());

		ArrayList<DictionaryBean> mchilderList = mDictionaryBean.getChilderDataList();
		// The arrow is hidden for a null child list and for an empty one. Visibility is set on
		// every bind, so a recycled row never keeps a stale arrow.
		if(mchilderList == null || mchilderList.size() == 0){
			viewHolder.rightArrow.setVisibility(View.GONE);
		} else{
			viewHolder.rightArrow.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView text;
		View lineView;
		ImageView rightArrow;
	}

}
