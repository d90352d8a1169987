/*
 * Drives a fixed row of five menu tiles inside a given LinearLayout, showing the icon, label and
 * count badge for each tile and marking one tile as selected. The constructor finds the tiles and
 * registers itself as their click listener. setSlidingMenuDataList must run before any click,
 * because the highlight logic reads the bean list. clickPosition is the shared 1-based selection.
 * On each click, setCheckPosition swaps the clicked icon onto the new tile and then notifies the
 * item listener.
 */
package com.cloud.classroom.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeViewAdapter implements View.OnClickListener {
	private Activity activity;
	/**
	 * Holders in tag order, so index i holds the tile tagged i+1.
	 */
	private ArrayList<HomeViewHolder> homeMenuHolderList = new ArrayList<HomeViewHolder>(4);
	private ArrayList<HomeMenuBean> slidingMenuDataList = new ArrayList<HomeMenuBean>(4);
	
	/**
	 * 1-based index of the highlighted tile. It starts at 1, so the first tile gets its clicked
	 * icon as soon as data is bound.
	 */
	private int clickPosition = 1;
	private AdapterView.OnItemClickListener onItemClickListener;
	public HomeViewAdapter(Activity activity,LinearLayout sudokuView){
		this.activity = activity;
		bindViewData(sudokuView);
	}
	
	public void bindViewData(LinearLayout sudokuView){
		// Tiles are found by the tags "1" to "5", and each tile's children by "menu<i>_image",
		// "menu<i>_notif" and "menu<i>_text". A missing tile tag gives null and fails at the next
		// lookup. Calling this again appends five more holders after the first five.
		for(int i = 1;i<6;i++){
			HomeViewHolder mHomeViewHolder = new HomeViewHolder();
			
			mHomeViewHolder.mainHomeView = (RelativeLayout) sudokuView.findViewWithTag(i+"");
			mHomeViewHolder.mainHomeImage = (ImageView) mHomeViewHolder.mainHomeView.findViewWithTag("menu"+i+"_image");
			mHomeViewHolder.mainHomeNotif = (TextView) mHomeViewHolder.mainHomeView.findViewWithTag("menu"+i+"_notif");
			mHomeViewHolder.mainHomeName = (TextView) mHomeViewHolder.mainHomeView.findViewWithTag("menu"+i+"_text");
			mHomeViewHolder.mainHomeView.setOnClickListener(this);
			
			homeMenuHolderList.add(mHomeViewHolder);
		}
	}
	
	/**
	 * Binds beans to tiles in list order. The list must hold exactly five beans: more than five
	 * overruns the five holders, and fewer makes setCheckPosition fail when it reads index 4.
	 */
	public void setSlidingMenuDataList(ArrayList<HomeMenuBean> slidingMenuDataList) {
		this.slidingMenuDataList = slidingMenuDataList;
		int position = 0;
		for(HomeMenuBean mHomeMenuBean:slidingMenuDataList){
			HomeViewHolder mHomeViewHolder = homeMenuHolderList.get(position++);
			bindViewData(mHomeViewHolder,mHomeMenuBean);
		}
		// Reapplies the stored selection, so the same tile stays highlighted after new data
		// arrives.
		setCheckPosition(clickPosition);
	}
	
	private void bindViewData(HomeViewHolder mHomeViewHolder,HomeMenuBean mHomeMenuBean){
		UrlImageViewHelper.setUrlDrawable(activity, mHomeViewHolder.mainHomeImage, mHomeMenuBean.webUrl, mHomeMenuBean.normalIcon, UrlImageViewHelper.ImageNormalType);
		mHomeViewHolder.mainHomeName.setText(CommonUtils.nullToString(mHomeMenuBean.text));
		mHomeViewHolder.mainHomeName.setTextColor(Color.parseColor("#000000"));
		// A count of 1 to 99 is shown as digits. Above 99 the badge is visible but empty, so 150
		// gives "". Zero or negative hides it. A bean whose id is 4 never shows the badge.
		if(mHomeMenuBean.number > 0){
			String number = mHomeMenuBean.number > 99?"":mHomeMenuBean.number+"";
			mHomeViewHolder.mainHomeNotif.setText(number);
			if(mHomeMenuBean.id != 4){
				mHomeViewHolder.mainHomeNotif.setVisibility(View.VISIBLE);
			}else {
				mHomeViewHolder.mainHomeNotif.setVisibility(View.INVISIBLE);
			}
		}else {
			mHomeViewHolder.mainHomeNotif.setVisibility(View.INVISIBLE);
		}
        
	}
	
	/**
	 * Resets all five tiles to their normal icon, then gives the tile at the 1-based position its
	 * clicked icon. Position 3 uses index 2; a value outside 1 to 5 throws.
	 */
	public void setCheckPosition(int position) {
		for (int i = 0; i < 5; i++) {
			HomeViewHolder mHomeViewHolder = homeMenuHolderList.get(i);
			HomeMenuBean mHomeMenuBean = slidingMenuDataList.get(i);
			UrlImageViewHelper.setUrlDrawable(activity, mHomeViewHolder.mainHomeImage, mHomeMenuBean.webUrl, mHomeMenuBean.normalIcon, UrlImageViewHelper.ImageNormalType);
		}
		
		HomeViewHolder mHomeViewHolder = homeMenuHolderList.get(position - 1);
		HomeMenuBean mHomeMenuBean = slidingMenuDataList.get(position - 1);
		UrlImageViewHelper.setUrlDrawable(activity, mHomeViewHolder.mainHomeImage, mHomeMenuBean.webUrl, mHomeMenuBean.clickIcon, UrlImageViewHelper.ImageNormalType);
		
		this.clickPosition = position;
	}
	
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View mView) {
		// The tile tag "1" to "5" is parsed back into the 1-based position.
		int position = Integer.parseInt((String) mView.getTag());
		// Clicking the tile that is already selected does nothing. Otherwise the listener gets a
		// null parent and the 1-based position as both position and id.
		if(clickPosition != position){
			clickPosition = position;
			setCheckPosition(position);
			
			if(onItemClickListener != null){
				onItemClickListener.onItemClick(null, mView, position, position);
			}
		}
	}
	
	public class HomeViewHolder {
		public RelativeLayout mainHomeView;
		public ImageView mainHomeImage;
		public TextView mainHomeName;
		public TextView mainHomeNotif;
	}
	
	/**
	 * Serializable menu entry that pairs a label and web URL with two icon resources (normal and
	 * clicked) and a badge count.
	 */
	public static class HomeMenuBean implements Serializable {

		private static final long serialVersionUID = -3663859144882495818L;

		public String text = "";
		public String webUrl = "";
		public int id = -1;
		public int normalIcon = -1;
		public int clickIcon = -1;
		public int number = -1;
		public HomeMenuBean(String text, int id, int normalIcon, int clickIcon, int number) {
			super();
			this.text = text;
			this.id = id;
			this.normalIcon = normalIcon;
			this.clickIcon = clickIcon;
			this.number = number;
		}
		
		/**
		 * The new icon pair only shows after the next setCheckPosition or setSlidingMenuDataList
		 * call.
		 */
		public void setThemeIcons(int normalIcon,int clickIcon){
			this.normalIcon = normalIcon;
			this.clickIcon = clickIcon;
		}
		
	}

	public int getClickPosition() {
		return clickPosition;
	}

}
