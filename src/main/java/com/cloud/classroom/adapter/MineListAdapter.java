/*
 * Builds the rows of a BaseAdapter-backed list from SettingAdapterBean entries given at
 * construction. getView reuses convertView when there is one: the child views are looked up only
 * once, kept in an ItemViewHolder and stored as the view's tag. It then sets the icon, label,
 * background, bottom line and arrow from the bean. Each property is set on every call, so a
 * recycled row never shows its previous item's state.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.SettingAdapterBean;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class MineListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private class ItemViewHolder {
		public ImageView icon;
		public ImageView arrow;
		public TextView lable;
		public View fillline;

	}

	private ArrayList<SettingAdapterBean> datalist = new ArrayList<SettingAdapterBean>();

	public MineListAdapter(Context mContext, ArrayList<SettingAdapterBean> datalist) {
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public SettingAdapterBean getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index is used as the id, so ids follow position rather than item identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		SettingAdapterBean mSettingAdapterBean = datalist.get(position);
		// A null convertView means no row can be reused, so one is inflated and its holder is
		// attached as the tag that the else branch reads back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_mine_list_item, null);
			viewHolder = new ItemViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.mine_adapter_icon);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.mine_adapter_arrow);
			viewHolder.lable = (TextView) convertView.findViewById(R.id.mine_adapter_text);
			viewHolder.fillline = convertView.findViewById(R.id.fillline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder)convertView.getTag();
		}
		// An icon of -1 means there is no icon. Those rows get me_empty instead of keeping a
		// recycled row's image.
		if (mSettingAdapterBean.getIcon() != -1) {
			viewHolder.icon.setImageResource(mSettingAdapterBean.getIcon());
		}else{
			viewHolder.icon.setImageResource(R.drawable.me_empty);
		}
		viewHolder.lable.setText(mSettingAdapterBean.getName());
		// Rows whose position is -1 get the gray #f2f2f2 background, and all other rows get white.
		if (mSettingAdapterBean.getPosition() != -1) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
		}
		
		// INVISIBLE, unlike GONE, keeps the line's space, so the row height stays the same whether
		// or not the line shows.
		if (mSettingAdapterBean.isHasBottomLine()) {
			viewHolder.fillline.setVisibility(View.VISIBLE);
		}else{
			viewHolder.fillline.setVisibility(View.INVISIBLE);
		}
		
		if (mSettingAdapterBean.isArrow()) {
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}else{
			viewHolder.arrow.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
}
