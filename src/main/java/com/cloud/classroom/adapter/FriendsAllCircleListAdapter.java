/*
 * Shows friend circles as an expandable list in which every group has exactly one child row. When
 * the first group carries the fixed title string compared in both view methods, its header uses a
 * separate first-row layout. That group's child shows its circles as a single horizontal grid,
 * while every other group shows them in a nested list. The grid and its adapter are kept in fields
 * and rebuilt on each bind of that child. The registered brief-child listener is handed to each
 * nested adapter when it is created, so it must be set before child rows are bound for them to
 * receive it.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.adapter.FriendsCircleChildListAdapter.OnFriendsCircleBriefChildListener;
import com.cloud.classroom.bean.FriendsCircleBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsAllCircleListAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts as an empty list, but setListData replaces it with the caller's list, after which
	 * clearData empties the caller's list itself.
	 */
	private List<FriendsCircleBean> circleList = new ArrayList<FriendsCircleBean>();
	private LayoutInflater inflater;
	private Context context;
	private OnFriendsCircleBriefChildListener friendsCircleListener;
	private GridView myCircleGrid = null;
	private FriendCircleGridAdapter myCircleAdapter;

	public FriendsAllCircleListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Sizes the grid to exactly columnCount cells wide with no stretching, so all circles sit in
	 * one row. For example, 4 circles with 90-pixel cells give a 360-pixel-wide grid.
	 */
	private GridView createCircleGrid(int columnCount, int width) {
		GridView gridView = new GridView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width * columnCount, LinearLayout.LayoutParams.MATCH_PARENT);
		
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		gridView.setLayoutParams(layoutParams);
		gridView.setColumnWidth(width);
		gridView.setHorizontalSpacing(CommonUtils.dip2px(context, 0));
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(columnCount);
		return gridView;
	}

	/**
	 * 消除adapter内部的数据
	 */
	public void clearData() {
		circleList.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child object is provided; the child row builds its content straight from the group
		// bean.
		return null;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// With a single child per group, the child position is always 0 here.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final FriendsCircleBean bean = circleList.get(groupPosition);
		ChildViewHolder holder;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater
					.inflate(R.layout.friendscircleall_child_item, null);
			holder.firendscircleListview = (MyListView) convertView
					.findViewById(R.id.friendscircleallitemlistview_id);
			holder.firstGrid = (LinearLayout) convertView
					.findViewById(R.id.firendscircleall_browsetitle_grid);
			holder.firendscircleLayout = (LinearLayout) convertView
					.findViewById(R.id.firendscircleall_li_id);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The first group gets the grid only if its title matches the fixed string. Any other
		// group, including a first group with a different title, uses the nested list. getTitle
		// must not be null here.
		if (groupPosition == 0
				&& bean.getTitle().equals("我的圈子")) {
			// The grid built on the previous bind is detached from its parent before a new one is
			// built, so rebinding this child does not add a second grid to the container.
			if(myCircleGrid != null) {
				if (myCircleGrid.getParent() != null) {
					((ViewGroup) myCircleGrid.getParent()).removeView(myCircleGrid);
				}
				myCircleGrid = null;
				myCircleAdapter = null;
			}
			
			myCircleAdapter = new FriendCircleGridAdapter(context,
					bean.getFriendsCircleBriefListBean());
			myCircleAdapter
					.setOnFriendsCircleBriefChildListener(friendsCircleListener);
			// Cell width is the configured grid dimension plus 10 dp converted to pixels, and the
			// column count equals the number of circles.
			int gridItemWidth = (int) context.getResources().getDimension(R.dimen.friendscircle_grid_width) + CommonUtils.dip2px(context, 10);
			myCircleGrid = createCircleGrid(bean
					.getFriendsCircleBriefListBean().size(), gridItemWidth);
			holder.firendscircleLayout.addView(myCircleGrid);
			myCircleGrid.setAdapter(myCircleAdapter);
			holder.firstGrid.setVisibility(View.VISIBLE);
			holder.firendscircleListview.setVisibility(View.GONE);

		} else {
			// A new nested adapter is created on every bind and carries whatever listener is
			// registered at that moment.
			FriendsCircleChildListAdapter friendsCircleChildListAdapter = new FriendsCircleChildListAdapter(
					context, bean.getFriendsCircleBriefListBean());
			friendsCircleChildListAdapter
					.setOnFriendsCircleBriefChildListener(friendsCircleListener);
			holder.firendscircleListview
					.setAdapter(friendsCircleChildListAdapter);
			holder.firstGrid.setVisibility(View.GONE);
			holder.firendscircleListview.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child row holding all of its circles, so expanding a group always
		// adds exactly one row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return circleList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return circleList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FriendsCircleBean bean = circleList.get(groupPosition);
		ParentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.friendscircleall_parent_item, null);
			holder = new ParentViewHolder();
			holder.firendscircleText = (TextView) convertView
					.findViewById(R.id.firendscircleall_title_text);
			holder.friendscircleImage = (ImageView) convertView
					.findViewById(R.id.firendscircleall_title_image);
			holder.firstlayout = (RelativeLayout) convertView
					.findViewById(R.id.firendscircleall_first_li);
			holder.firstfirendscircleText = (TextView) convertView
					.findViewById(R.id.friendscircle_all_first_title_text);
			holder.firstfriendscircleImage = (ImageView) convertView
					.findViewById(R.id.friendscircle_all_first_title_image);
			holder.otherlayout = (RelativeLayout) convertView
					.findViewById(R.id.firendscircleall_other_text_li);
			holder.bottomLine = (LinearLayout) convertView
					.findViewById(R.id.firendscircleall_bottomline_id);
			convertView.setTag(holder);
		} else
			holder = (ParentViewHolder) convertView.getTag();

		if (groupPosition == 0
				&& bean.getTitle().equals("我的圈子")) {
			// Without a logo URL, the default circle logo is set directly instead of requesting a
			// load.
			if (bean.getLogoUrl() != null
					&& !TextUtils.isEmpty(bean.getLogoUrl())) {
				UrlImageViewHelper.setUrlDrawable(
						holder.firstfriendscircleImage, bean.getLogoUrl(),
						R.drawable.defaut_friendscircle_circle_logo, UrlImageViewHelper.ImageRoundRectType);
			} else {
				holder.firstfriendscircleImage.setImageResource(R.drawable.defaut_friendscircle_circle_logo);
			}
			holder.firstfirendscircleText.setText(bean.getTitle());
			// Switches between the two header layouts; only the first-circle header shows the
			// bottom line.
			holder.firstlayout.setVisibility(View.VISIBLE);
			holder.otherlayout.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);

		} else {
			if (bean.getLogoUrl() != null
					&& !TextUtils.isEmpty(bean.getLogoUrl())) {
				UrlImageViewHelper.setUrlDrawable(holder.friendscircleImage,
						bean.getLogoUrl(),
						R.drawable.defaut_friendscircle_circle_logo, UrlImageViewHelper.ImageRoundRectType);
			} else {
				holder.friendscircleImage.setImageResource(R.drawable.defaut_friendscircle_circle_logo);
			}
			holder.firendscircleText.setText(bean.getTitle());
			holder.firstlayout.setVisibility(View.GONE);
			holder.otherlayout.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setListData(List<FriendsCircleBean> list) {
		// When a different list arrives, the old one is cleared in place before being replaced,
		// which also empties it for any other holder of that list.
		if (circleList != list) {
			circleList.clear();
		}
		this.circleList = list;
		notifyDataSetChanged();
	}

	public void setOnFriendsCircleBriefChildListener(
			OnFriendsCircleBriefChildListener lis) {
		friendsCircleListener = lis;
	}

	/**
	 * Views of one child row, looked up once and stored as the row's tag.
	 */
	class ChildViewHolder {
		public MyListView firendscircleListview;
		public LinearLayout firstGrid;
		public LinearLayout firendscircleLayout;
	}

	class ParentViewHolder {
		public TextView firendscircleText;
		public ImageView friendscircleImage;
		public RelativeLayout firstlayout;
		public TextView firstfirendscircleText;
		public ImageView firstfriendscircleImage;
		public RelativeLayout otherlayout;
		public LinearLayout bottomLine;
	}

}
