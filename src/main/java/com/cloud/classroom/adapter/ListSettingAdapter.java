/*
 * A settings list adapter in which each SettingAdapterBean is either a section label or a row with
 * a name, an optional icon and an optional arrow. Label rows are reported as disabled so the list
 * won't select them, and getView shows the label text or the row layout to match. The first row
 * gets a rounded-top background and every other row is plain white.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.SettingAdapterBean;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class ListSettingAdapter extends BaseAdapter{
	private ArrayList<SettingAdapterBean> datalist=new ArrayList<SettingAdapterBean>();
	private LayoutInflater inflater;
	
	public static final String Name="Name";
	public static final String ImageRes="ImageRes";
	public static final String Lable="Lable";
	
	public ListSettingAdapter(Context mContext,ArrayList<SettingAdapterBean> datalist){
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Replaces the default empty list with the caller's, held by reference; the adapter never
		// copies or changes it.
		this.datalist=datalist;
	}
	
	public CompoundButton.OnCheckedChangeListener listener;
	public void setListener(CompoundButton.OnCheckedChangeListener mlistener) {
		this.listener=mlistener;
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
		return position;
	}
	
	
	@Override
	  public boolean isEnabled(int position) {//设置不可以选择
		SettingAdapterBean mMineBean = datalist.get(position);
		// Labels return false so the ListView treats them as not selectable; other rows use
		// BaseAdapter's default, which is true.
		if(mMineBean.isLable()){
			return false;
		}
	    return super.isEnabled(position);
	  }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingAdapterBean mMineBean = datalist.get(position);
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_setting_item_layout, null);
			viewHolder=new ItemViewHolder();
			viewHolder.lable = (TextView) convertView
					.findViewById(R.id.lable);
			viewHolder.item_layout =(RelativeLayout) convertView
			.findViewById(R.id.adapter_mine_item);
			viewHolder.image =(ImageView) convertView
					.findViewById(R.id.mine_adapter_image);
			viewHolder.arrow =(ImageView) convertView
					.findViewById(R.id.mine_adapter_arrow);
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.mine_adapter_text);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ItemViewHolder) convertView.getTag();
		}
		
		// Both branches set both visibilities, since a recycled view may switch between a label
		// row and an item row.
		if(mMineBean.isLable()){
			viewHolder.item_layout.setVisibility(View.GONE);
			viewHolder.lable.setVisibility(View.VISIBLE);
			viewHolder.lable.setText(mMineBean.getName());
		}else{
			viewHolder.lable.setVisibility(View.GONE);
			viewHolder.item_layout.setVisibility(View.VISIBLE);
			viewHolder.tv.setText(mMineBean.getName());
			// An icon of -1 means the row has no icon, so the image is removed from the layout.
			if(mMineBean.getIcon()==-1){
				viewHolder.image.setVisibility(View.GONE);
			}else{
				viewHolder.image.setVisibility(View.VISIBLE);
				viewHolder.image.setImageResource(mMineBean.getIcon());
			}
		}
		
		// Applied to label rows as well, so the bean's arrow flag decides it even for section
		// headings.
		if(mMineBean.isArrow()){
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}else{
			viewHolder.arrow.setVisibility(View.GONE);
		}
		
		// Each position sets its own background, so a view first used at row 0 and later reused at
		// row 7 loses the rounded top and turns white.
		if(position==0){//顶部圆角
			convertView.setBackgroundResource(R.drawable.list_setting_adapter_top_bg);

		}
		
		if(position!=0){
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		}
		return convertView;
	}
	
	private class ItemViewHolder{
		private RelativeLayout item_layout;
		public TextView tv;
		public TextView lable;
		public ImageView image;
		public ImageView arrow;
	}

}
