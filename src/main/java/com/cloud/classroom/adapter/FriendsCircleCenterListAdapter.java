/*
 * Supplies rows for a list of circle blog posts, inflating one row layout that holds both a
 * plain-post section and a share section and showing one of them per row depending on whether the
 * post has an object id. getView first fills the common parts through bindBlogStats: praise icon,
 * reply and praise counts capped at 999+, relative time, fine and top markers, and source title.
 * It then fills the visible section through bindPrimaryView or through FriendsCircleShareManager.
 * Click and touch handlers are separate listener classes built with this adapter and the post;
 * they reach its click listener and gesture objects through the static accessors. setDataList
 * supplies the posts and the FriendsCirclePowerBean.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseViewHolder.PrimaryViewHolder;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseViewHolder.ShareViewHolder;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleShareManager;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.TextGestureListener;

import java.util.ArrayList;

import unnamed.CenterAttachListener;
import unnamed.CenterContentTouchListener;
import unnamed.CenterFineBlogClickListener;
import unnamed.CenterItemClickListener;
import unnamed.CenterPraiseClickListener;
import unnamed.CenterReplyClickListener;
import unnamed.CenterTopBlogClickListener;

public class FriendsCircleCenterListAdapter extends BaseAdapter{
	/**
	 * Starts empty, so getCount returns 0 until setDataList supplies a list; after that it is the
	 * caller's own list object, not a copy.
	 */
	private ArrayList<FriendsCirclrBlogBean> blogs = new ArrayList<FriendsCirclrBlogBean>();
	private LayoutInflater inflater;
	/**
	 * Stays null until setDataList passes one; while it is null, bindBlogStats leaves the fine and
	 * top marker views as the layout or a recycled row left them.
	 */
	private FriendsCirclePowerBean powerBean;
	/**
	 * One gesture listener is shared by gestureDetector, shareManager and the listener classes
	 * through getTextGestureListener, so every row feeds the same instance.
	 */
	private TextGestureListener textGestureListener = new TextGestureListener();
	private GestureDetector gestureDetector;
	private FriendsCircleShareManager shareManager;
	private OnFriendsCircleClickListener clickListener;
	public FriendsCircleCenterListAdapter(Context context) {
		// The detector is built before shareManager because the manager's constructor takes it
		// together with the same gesture listener.
		gestureDetector=new GestureDetector(context, textGestureListener);
		shareManager = new FriendsCircleShareManager(gestureDetector,
				textGestureListener);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Accessors used by the listener classes to reach this adapter's state
	public static OnFriendsCircleClickListener getClickListener(FriendsCircleCenterListAdapter adapter) {
		return adapter.clickListener;
	}

	public static TextGestureListener getTextGestureListener(FriendsCircleCenterListAdapter adapter) {
		return adapter.textGestureListener;
	}

	public static GestureDetector getGestureDetector(FriendsCircleCenterListAdapter adapter) {
		return adapter.gestureDetector;
	}

	@Override
	public int getCount() {
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the post at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView time;
		public TextView replayNum;
		public TextView praiseNum;
		public ImageView praiseNumImage;// 赞的图片
		public LinearLayout userPraiseNumView;// 用户点赞布局
		public LinearLayout userReplayNumView;// 用户评论布局
		public View FriendsCircleView;
		public View shareHomeWorkView;
		public LinearLayout topBlogView;
		public LinearLayout fineBlogView;
		public ImageView fineBlogIcon;
		public TextView circleName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendsCirclrBlogBean bean = blogs.get(position);
		final ViewHolder holder;
		// Every row inflates the same layout holding both sections, so any recycled row can show
		// either kind of post; the ViewHolder caches only the widgets common to both.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.center_friends_circle_list_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);// 发布动态的时间
			holder.replayNum = (TextView) convertView.findViewById(R.id.friendscircle_user_reply_num);// 用户回复数量
			holder.praiseNum = (TextView) convertView.findViewById(R.id.friendiscircle_user_praise_num);// 赞的数量
			holder.userPraiseNumView = (LinearLayout) convertView.findViewById(R.id.friendscircle_user_praise_num_view);
			holder.userReplayNumView = (LinearLayout) convertView.findViewById(R.id.friendscircleuser_reply_num_view);
			holder.praiseNumImage = (ImageView) convertView.findViewById(R.id.friendscircle_user_praise_num_image);
			holder.shareHomeWorkView = convertView.findViewById(R.id.share_home_work_item_view);// 分享条目
			holder.FriendsCircleView = convertView.findViewById(R.id.friendscircle_brief_items);
			holder.topBlogView = (LinearLayout) convertView.findViewById(R.id.friends_circle_top_blog_layout);// 置顶标志
			holder.fineBlogView = (LinearLayout) convertView.findViewById(R.id.friends_circle_fine_blog_layout);// 加精标志
			holder.fineBlogIcon = (ImageView) convertView.findViewById(R.id.friends_circle_blog_list_center_fine_blog);// 加精图标
			holder.circleName = (TextView) convertView.findViewById(R.id.friends_circle_name);// 动态来源
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Counts, icons and markers are bound for both kinds of post before the body section is
		// chosen.
		bindBlogStats(position, holder);
		// A null or empty object id selects the plain-post section and any other value selects the
		// share section; the unused section is set to GONE so a recycled row doesn't show stale
		// content.
		if (bean.getObjectId() == null || bean.getObjectId().equals("")) {
			holder.FriendsCircleView.setVisibility(View.VISIBLE);
			holder.shareHomeWorkView.setVisibility(View.GONE);
			// A new PrimaryViewHolder is created and bound to the section on each call; it is not
			// cached in the row tag.
			PrimaryViewHolder primaryViewHolder = new PrimaryViewHolder();
			primaryViewHolder.bindView(holder.FriendsCircleView);
			bindPrimaryView(position, holder.FriendsCircleView,
					primaryViewHolder);
		} else {
			holder.FriendsCircleView.setVisibility(View.GONE);
			holder.shareHomeWorkView.setVisibility(View.VISIBLE);
			ShareViewHolder shareViewHolder = new ShareViewHolder();
			shareViewHolder.bindView(holder.shareHomeWorkView);
			bindShareView(position, holder.shareHomeWorkView, shareViewHolder);
		}
		// Replaces the click listener left by the row's previous post, so clicks act on this
		// position's bean.
		convertView.setOnClickListener(new CenterItemClickListener(this, bean));
		return convertView;
	}

	/**
	 * 初始化
	 * **/
	private void bindPrimaryView(final int position, View convertView,
			PrimaryViewHolder holder) {
		final FriendsCirclrBlogBean bean = blogs.get(position);
		String content = CommonUtils.nullToString(bean.getContent());
		if (TextUtils.isEmpty(content)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setText(content);
			holder.content.setVisibility(View.VISIBLE);
		}
		// An empty attachment list only hides the grid; the grid's list and listener are replaced
		// only when attachments exist.
		if (bean.getAttachBeanList().size() > 0) {
			holder.mAttachBeanSmallGridLayout.setVisibility(View.VISIBLE);
			holder.mAttachBeanSmallGridLayout.setAttachBeanList(
					bean.getAttachBeanList(), false);
			holder.mAttachBeanSmallGridLayout.setListener(new CenterAttachListener(this, bean));
		} else {
			holder.mAttachBeanSmallGridLayout.setVisibility(View.GONE);
		}
		// The transparent background and touch listener are set even when the content is hidden,
		// so a recycled row always carries this post's handler.
		holder.content.setBackgroundColor(Color.parseColor("#00000000"));
		holder.content.setOnTouchListener(new CenterContentTouchListener(this, bean));
	}

	/**
	 * 初始化share
	 * **/
	private void bindShareView(int position, View convertView,
			ShareViewHolder holder) {
		FriendsCirclrBlogBean bean = blogs.get(position);
		// The click listener is read at bind time, so one set later through
		// setOnFriendsCircleClickListener reaches only share rows bound afterwards.
		shareManager.bindViewHolder(bean, holder,clickListener);
	}

	/**
	 * 初始化
	 * **/
	private void bindBlogStats(int position, ViewHolder holder) {
		final FriendsCirclrBlogBean bean = blogs.get(position);
		String markStatus = CommonUtils
				.nullToString(bean.getMarkStatus());
		// Only "1" shows the praised icon. Any other value, including empty, shows the unpraised
		// icon.
		if (markStatus.equals("1")) {
			holder.praiseNumImage.setImageResource(R.drawable.friendscircle_user_praise_icon);
		} else {
			holder.praiseNumImage.setImageResource(R.drawable.friendscircle_user_praise_icon2);
		}
		holder.replayNum.setVisibility(View.VISIBLE);
		// Counts above 999 show as the text 999+; for example 999 prints 999 and 1000 prints 999+.
		int replayNum = bean.getReplyNums();
		if (replayNum <= 999) {
			holder.replayNum.setText(CommonUtils
					.nullToString(replayNum + ""));
		} else {
			holder.replayNum.setText(CommonUtils
					.nullToString("999+"));
		}
		holder.praiseNum.setVisibility(View.VISIBLE);
		int praiseNum = bean.getPraiseNums();
		if (praiseNum <= 999) {
			holder.praiseNum.setText(CommonUtils
						.nullToString(praiseNum + ""));
		} else {
			holder.praiseNum.setText(CommonUtils
					.nullToString("999+"));
		}
		holder.time.setText(CommonUtils
				.nullToString(CommonUtils.dateDifferent(bean
						.getCreateTime())));
		if(bean.getEssenceFlag().equals("1")){
			holder.fineBlogIcon.setVisibility(View.VISIBLE);
		}else{
			holder.fineBlogIcon.setVisibility(View.GONE);
		}
		// Each power flag hides its marker view for 0 or empty and shows it for 1; any other value
		// leaves the view's current visibility unchanged.
		if(powerBean!=null){
			if(powerBean.getEssenceFlag().equals("0") || powerBean.getEssenceFlag().equals("")){
				holder.fineBlogView.setVisibility(View.GONE);
			}else if(powerBean.getEssenceFlag().equals("1")){
				holder.fineBlogView.setVisibility(View.VISIBLE);
			}
			if(powerBean.getTopFlag().equals("0") || powerBean.getTopFlag().equals("")){
				holder.topBlogView.setVisibility(View.GONE);
			}else if(powerBean.getTopFlag().equals("1")){
				holder.topBlogView.setVisibility(View.VISIBLE);
			}
		}
		// A school id of -9 hides both marker views; this runs after the power checks, so it
		// overrides a flag of 1.
		if(!TextUtils.isEmpty(bean.getSchoolId())){
			if(bean.getSchoolId().equals("-9")){
				holder.topBlogView.setVisibility(View.GONE);
				holder.fineBlogView.setVisibility(View.GONE);
			}
		}
		holder.circleName.setVisibility(View.VISIBLE);
		holder.circleName.setText("来自:"+CommonUtils.nullToString(bean.getTitle()));
		// Each bind installs new listeners on the praise, reply, top and fine views, replacing
		// those from the row's previous post.
		holder.userPraiseNumView.setOnClickListener(new CenterPraiseClickListener(this, bean));
		holder.userReplayNumView.setOnClickListener(new CenterReplyClickListener(this, bean));
		holder.topBlogView.setOnClickListener(new CenterTopBlogClickListener(this, bean));
		holder.fineBlogView.setOnClickListener(new CenterFineBlogClickListener(this, bean));
	}
	
	public void setDataList(ArrayList<FriendsCirclrBlogBean> blogs,FriendsCirclePowerBean powerBean) {
		// A null list is ignored entirely, including the power bean, so the previous posts and
		// power bean stay in effect.
		if (blogs != null) {
			this.powerBean = powerBean;
			this.blogs = blogs;
			notifyDataSetChanged();
		}
	}
	
	public void setOnFriendsCircleClickListener(OnFriendsCircleClickListener clickListener){
		this.clickListener = clickListener;
	}
	
}
