/*
 * Supplies rows for a list of circle blog posts using two row layouts: posts with a null or empty
 * object id use friends_circle_list_item through PrimaryViewHolder, and others use
 * share_home_work_item through ShareViewHolder. getView asks getItemViewType for the kind and
 * calls bindPrimaryView or bindShareView. Each of those inflates or reuses its row and first calls
 * bindBlogStats to fill the user name, avatar, praise and reply counts, time, and fine and top
 * markers. The primary binder then shows the text and attachments, while the share binder hands
 * the post to FriendsCircleShareManager. Both show a delete button on the signed-in user's own
 * posts.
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

import com.melvoza.phone.R;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseViewHolder;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseViewHolder.PrimaryViewHolder;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseViewHolder.ShareViewHolder;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleShareManager;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.TextGestureListener;

import java.util.ArrayList;

import unnamed.ListAttachListener;
import unnamed.ListContentTouchListener;
import unnamed.ListDeleteClickListener;
import unnamed.ListFineBlogClickListener;
import unnamed.ListPhotoClickListener;
import unnamed.ListPraiseClickListener;
import unnamed.ListReplyClickListener;
import unnamed.ListTopBlogClickListener;
import unnamed.PrimaryItemClickListener;
import unnamed.ShareDeleteClickListener;
import unnamed.ShareItemClickListener;

public class FriendsCircleListAdapter extends BaseAdapter {

	/**
	 * Type values must stay within 0 to viewTypeCount - 1, because ListView uses them to index its
	 * pools of recycled views.
	 */
	private final int primaryViewType = 0, shareViewType = 1;
	private final int viewTypeCount = 2;
	private ArrayList<FriendsCirclrBlogBean> blogs = new ArrayList<FriendsCirclrBlogBean>();
	private FriendsCirclePowerBean powerBean;
	private LayoutInflater inflater;
	private FriendsCircleShareManager shareManager;
	private OnFriendsCircleClickListener clickListener;
	private TextGestureListener textGestureListener = new TextGestureListener();
	private GestureDetector gestureDetector;
	/**
	 * Refreshed from the application singleton on every bind rather than once, so each bind
	 * compares against the user module current at that moment.
	 */
	private UserModule userModule;

	public FriendsCircleListAdapter(Context context) {
		gestureDetector = new GestureDetector(context, textGestureListener);
		shareManager = new FriendsCircleShareManager(gestureDetector,
				textGestureListener);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 初始化
	 * **/
	private View bindPrimaryView(final int position, View convertView,
			PrimaryViewHolder holder) {
		final FriendsCirclrBlogBean bean = blogs.get(position);
		// A recycled convertView only ever comes from this type's pool, because getItemViewType
		// keeps the two layouts apart, so the tag cast to PrimaryViewHolder holds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friends_circle_list_item,
					null);
			holder = new PrimaryViewHolder();
			holder.bindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PrimaryViewHolder) convertView.getTag();
		}
		bindBlogStats(position, holder);
		String content = CommonUtils.nullToString(bean.getContent());
		userModule=ClassRoomApplication.getInstance().getUserModule();
		// The delete button shows only when the post's user id equals the signed-in user's id; its
		// click listener is set either way.
		if(bean.getUserId().equals(userModule.getUserId())){
			holder.deleteBlog.setVisibility(View.VISIBLE);
		}else{
			holder.deleteBlog.setVisibility(View.GONE);
		}
		holder.deleteBlog.setOnClickListener(new ListDeleteClickListener(this, bean));
		// Empty content is cleared as well as hidden; the transparent background and touch
		// listener are set only when there is text.
		if (TextUtils.isEmpty(content)) {
			holder.content.setText("");
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(content);
			holder.content.setBackgroundColor(Color.parseColor("#00000000"));
			holder.content.setOnTouchListener(new ListContentTouchListener(this, bean));

		}

		// Attachments fill the small grid along with this post's listener; an empty list only
		// hides the grid.
		if (bean.getAttachBeanList().size() > 0) {
			holder.mAttachBeanSmallGridLayout.setVisibility(View.VISIBLE);
			holder.mAttachBeanSmallGridLayout.setAttachBeanList(
					bean.getAttachBeanList(), false);
			holder.mAttachBeanSmallGridLayout.setListener(new ListAttachListener(this, bean));
		} else {
			holder.mAttachBeanSmallGridLayout.setVisibility(View.GONE);
		}
		// The row click listener is replaced on every bind so it points at this position's bean.
		convertView.setOnClickListener(new PrimaryItemClickListener(this, bean));
		return convertView;
	}

	/**
	 * 初始化share
	 * **/
	private View bindShareView(final int position, View convertView,
			ShareViewHolder holder) {
		final FriendsCirclrBlogBean bean = blogs.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_home_work_item, null);
			holder = new ShareViewHolder();
			holder.bindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		bindBlogStats(position, holder);
		// The share manager fills the share-specific fields and receives the click listener
		// current at bind time.
		shareManager.bindViewHolder(bean, holder,clickListener);
		convertView.setOnClickListener(new ShareItemClickListener(this, bean));
		userModule=ClassRoomApplication.getInstance().getUserModule();
		if(bean.getUserId().equals(userModule.getUserId())){
			holder.deleteBlog.setVisibility(View.VISIBLE);
		}else{
			holder.deleteBlog.setVisibility(View.GONE);
		}
		holder.deleteBlog.setOnClickListener(new ShareDeleteClickListener(this, bean));
		return convertView;
	}

	// Accessors used by the listener classes to reach this adapter's state
	public static OnFriendsCircleClickListener getClickListener(FriendsCircleListAdapter adapter) {
		return adapter.clickListener;
	}

	/**
	 * 初始化
	 * **/
	private void bindBlogStats(int position, FriendsCircleBaseViewHolder holder) {
		// Takes FriendsCircleBaseViewHolder so both row types share one stats binding; it touches
		// only fields that the base holder declares.
		final FriendsCirclrBlogBean bean = blogs.get(position);
		String markStatus = CommonUtils.nullToString(bean.getMarkStatus());
		if (markStatus.equals("1")) {
			holder.praiseNumImage
					.setImageResource(R.drawable.friendscircle_user_praise_icon);
		} else {
			holder.praiseNumImage
					.setImageResource(R.drawable.friendscircle_user_praise_icon2);
		}
		holder.userName
				.setText(CommonUtils.nullToString(bean.getUserName()));
		holder.replayNumMore.setVisibility(View.GONE);
		holder.replayNum.setVisibility(View.VISIBLE);
		int replayNum = bean.getReplyNums();
		// Counts above 999 show as 999+; for example 42 prints 42 and 1500 prints 999+.
		if (replayNum <= 999) {
			holder.replayNum.setText(CommonUtils
					.nullToString(replayNum + ""));
		} else {
			holder.replayNum.setText(CommonUtils
					.nullToString("999+"));
		}
		holder.fineBlogView.setVisibility(View.GONE);
		holder.topBlogView.setVisibility(View.GONE);
		int praiseNum = bean.getPraiseNums();
		if (praiseNum <= 999) {
			holder.praiseNum.setText(CommonUtils
						.nullToString(praiseNum + ""));
		} else {
			holder.praiseNum.setText(CommonUtils
					.nullToString("999+"));
		}
		holder.createTime.setText(CommonUtils
				.nullToString(CommonUtils.dateDifferent(bean
						.getCreateTime())));
		// The avatar loads from the post's logo URL as a round image, with iphone_normal_boy
		// passed as the drawable resource.
		UrlImageViewHelper.setUrlDrawable(holder.userPhoto,
				CommonUtils.nullToString(bean.getLogoUrl()),
				R.drawable.iphone_normal_boy,
				UrlImageViewHelper.ImageRoundType);
		// Both markers are hidden first, so a null power bean or a power flag other than 0, empty
		// or 1 leaves them hidden.
		holder.fineBlogView.setVisibility(View.GONE);
		holder.topBlogView.setVisibility(View.GONE);
		if(bean.getEssenceFlag().equals("1")){
			holder.fineBlogIcon.setVisibility(View.VISIBLE);
		}else{
			holder.fineBlogIcon.setVisibility(View.GONE);
		}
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
		// A school id of -9 hides both markers after the power checks, overriding a flag of 1.
		if(!TextUtils.isEmpty(bean.getSchoolId())){
			if(bean.getSchoolId().equals("-9")){
				holder.topBlogView.setVisibility(View.GONE);
				holder.fineBlogView.setVisibility(View.GONE);
			}
		}
		holder.userPraiseNumView.setOnClickListener(new ListPraiseClickListener(this, bean));
		holder.userReplayNumView.setOnClickListener(new ListReplyClickListener(this, bean));
		holder.userPhoto.setOnClickListener(new ListPhotoClickListener(this, bean));
		holder.topBlogView.setOnClickListener(new ListTopBlogClickListener(this, bean));
		holder.fineBlogView.setOnClickListener(new ListFineBlogClickListener(this, bean));
	}

	public static TextGestureListener getTextGestureListener(FriendsCircleListAdapter adapter) {
		return adapter.textGestureListener;
	}

	public static GestureDetector getGestureDetector(FriendsCircleListAdapter adapter) {
		return adapter.gestureDetector;
	}

	public void setDataList(ArrayList<FriendsCirclrBlogBean> blogs) {
		// A null list is ignored; this overload leaves powerBean as it was.
		if (blogs != null) {
			this.blogs = blogs;
			notifyDataSetChanged();
		}
	}
	
	public void setDataList(ArrayList<FriendsCirclrBlogBean> blogs,FriendsCirclePowerBean powerBean) {
		// A null list is ignored, and then powerBean is not updated either, even when a non-null
		// one was passed.
		if (blogs != null) {
			this.powerBean = powerBean;
			this.blogs = blogs;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the post.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		FriendsCirclrBlogBean bean = blogs.get(position);
		// A null or empty object id means a plain post and anything else a share; getView relies
		// on this value to pick the binder.
		return (bean.getObjectId() == null || bean.getObjectId().equals("")) ? primaryViewType
				: shareViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case primaryViewType:
			// Null holders are passed because each binder creates its own holder or reads it from
			// the recycled view's tag.
			convertView = bindPrimaryView(position, convertView, null);
			break;
		case shareViewType:
			convertView = bindShareView(position, convertView, null);
			break;
		}
		return convertView;
	}
	
	public void setOnFriendsCircleClickListener(OnFriendsCircleClickListener clickListener){
		this.clickListener = clickListener;
	}

}
