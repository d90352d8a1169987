/*
 * Lists the titles of friends circles, one text row each, from a list replaced through
 * setAllFollowListData. getView recycles row views through a holder kept in their tag. Inflating
 * against the parent with attachToRoot false lets each row take layout parameters from the parent.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ShareCircleListAdapter extends BaseAdapter{
	private List<FriendsCircleBriefBean> mAllFollowListData = new ArrayList<FriendsCircleBriefBean>();
	private final LayoutInflater mInflater;
	
	/**
	 * Stores the given list by reference and redraws. There is no null check here, unlike the
	 * other adapters.
	 */
	public void setAllFollowListData(
			List<FriendsCircleBriefBean> mAllFollowListData) {
		this.mAllFollowListData = mAllFollowListData;
		this.notifyDataSetChanged();
		
	}
	
	 public ShareCircleListAdapter (Context context) {
	        mInflater = LayoutInflater.from(context);
	    }

	@Override
	public int getCount() {
		return mAllFollowListData.size();
	}

	@Override
	public FriendsCircleBriefBean getItem(int position) {
		return mAllFollowListData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 列表项View持有者类 */
    private static class ViewHolder {
        TextView circleName; 
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		  if (convertView == null) {
			  // Passing the parent but not attaching lets the row's root layout attributes apply,
			  // while the list still adds the view itself.
			  convertView = mInflater.inflate(R.layout.adapter_sharecircle_grid_item, parent, false);
	            holder = new ViewHolder();
	            holder.circleName = (TextView) convertView.findViewById(R.id.circle_name);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	    
	      // Only the title is bound; no other field of the bean is shown.
	      holder.circleName.setText(mAllFollowListData.get(position).getTitle());

		return convertView;
	}



}
