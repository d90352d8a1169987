/*
 * Builds a list whose row 0 is the post itself and whose later rows are its replies, one per row.
 * Row 0 uses either a plain or a share layout, chosen by whether the post has a non-empty object
 * id. Both layouts fill their common header fields through setBaseInfoData. Taps are forwarded to
 * the OnCommunityClickListener given to setOnCommunityClickListener, and each callback is skipped
 * while none is set. setDataList supplies the post and its replies and triggers the redraw. One
 * gesture detector and one text gesture listener are shared by every row's content text.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.bean.community.CommunityTieReplyBean;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseListener.OnCommunityClickListener;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseViewHolder;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseViewHolder.PrimaryViewHolder;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseViewHolder.ReplayViewHolder;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseViewHolder.ShareViewHolder;
import com.cloud.classroom.friendscircle.fragments.CommunityShareManager;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.CommunityMoreOptionsPopuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.CommunityTextGestureListener;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区帖子跟贴回复Adapter
 *
 */
public class CommunityTieReplyListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The post shown in row 0; while it is null, getCount returns 0, so no row is ever bound
	 * without it.
	 */
	private CommunityTieBean communityTieBean;
	/**
	 * Replies for rows 1 and up, where row p shows element p - 1; it starts empty and setDataList
	 * never stores null into it.
	 */
	private List<CommunityTieReplyBean> communityTieReplyBeanList = new ArrayList<CommunityTieReplyBean>();
	// 共3种类型的item
	private final int TYPE_COUNT = 3;
	/**
	 * View type ids must stay in the range 0 to TYPE_COUNT - 1, because ListView uses them as
	 * indexes into its per-type pools of recycled views.
	 */
	private final int COMMINITY_PRIMARY = 0;
	private final int COMMINITY_SHARE = 1;
	private final int COMMINITY_REPLY = 2;
	private LayoutInflater inflater;
	// 给edittext文本中添加事件
	private GestureDetector mGestureDetector;
	/**
	 * Shared by every row; the content touch handler re-points it at the touched view and post
	 * before feeding the event to mGestureDetector.
	 */
	private CommunityTextGestureListener mTextGestureListener;
	// 用户登录信息
	private UserModule mUserModule;
	/**
	 * Fills the shared-object block of the share layout, using the same detector and gesture
	 * listener as the content text.
	 */
	private CommunityShareManager communityShareManager;
	private OnCommunityClickListener listener;
	/**
	 * Created on the first tap of a "more" button and then reused; the post is set again before
	 * every show.
	 */
	private CommunityMoreOptionsPopuWindow communityMoreOptionsPopuWindow;

	/**
	 * The user module is read once here, so the owner check in setBaseInfoData compares against
	 * the user logged in when the adapter was built.
	 */
	public CommunityTieReplyListAdapter(Context context) {
		this.context = context;
		this.mTextGestureListener = new CommunityTextGestureListener();
		this.mGestureDetector = new GestureDetector(context, mTextGestureListener);
		this.communityShareManager = new CommunityShareManager(context,
				mGestureDetector, mTextGestureListener);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUserModule = ClassRoomApplication.getInstance().getUserModule();
	}

	@Override
	public int getCount() {
		// Example: a post with 3 replies gives 1 + 3 = 4 rows; a post with no replies still gives
		// 1 row for the post itself.
		if (communityTieBean == null) {
			return 0;
		} else {
			if (communityTieReplyBeanList == null) {
				return 1;
			} else {
				if (communityTieReplyBeanList.size() == 0) {
					return 1;
				} else {
					return (1 + communityTieReplyBeanList.size());
				}
			}

		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not a bean.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row after 0 is a reply; row 0 is a share row only when the object id is non-empty,
		// so a null or "" id gives the plain layout.
		if (position > 0) {
			return COMMINITY_REPLY;
		} else {
			if (communityTieBean != null) {
				if (communityTieBean.getObjectId() != null && !TextUtils.isEmpty(communityTieBean.getObjectId())) {
					return COMMINITY_SHARE;
				} else {
					return COMMINITY_PRIMARY;
				}
			} else {
				return COMMINITY_PRIMARY;
			}
			
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ShareViewHolder shViewHolder = null;
		PrimaryViewHolder pViewHolder = null;
		ReplayViewHolder rViewHolder = null;
		
		// ListView recycles views per type, so each bind method can cast the convertView tag to
		// the holder type it created for that layout.
		int currentType = getItemViewType(position);
		
		switch (currentType) {
		case COMMINITY_PRIMARY:
			convertView = bindPrimaryView(position, convertView, pViewHolder);
			break;
		case COMMINITY_SHARE:
			convertView = bindShareView(position, convertView, shViewHolder);
			break;
		case COMMINITY_REPLY:
			convertView = bindReplayView(position, convertView, rViewHolder);
			break;
		}

		return convertView;
	}
	
	private View bindPrimaryView(final int position, View convertView, PrimaryViewHolder pViewHolder){
		PrimaryViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_community_tie_detail_top_primary_item, null);
			viewHolder = new PrimaryViewHolder();
			viewHolder.bindView(convertView);
			// The holder is kept in the view tag so that a recycled view of this type gets it back
			// at the cast below.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PrimaryViewHolder) convertView.getTag();
		}

		setBaseInfoData(position, viewHolder);
		// getAttachBeanList must not return null here. A new adapter and layout manager are built
		// on every bind, so a recycled row shows this post's attachments and not the last post's.
		if(communityTieBean.getAttachBeanList().size() > 0){
			viewHolder.attachmentRecyclerView.setVisibility(View.VISIBLE);
			CommunityAttachmentRecyclerAdapter recyclerAdapter = new CommunityAttachmentRecyclerAdapter(
					context, "friendCircle");
			recyclerAdapter.setOnCommunityClickListener(listener);
			LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(
					context);
			attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			viewHolder.attachmentRecyclerView
					.setLayoutManager(attachmentListLayoutManager);
			viewHolder.attachmentRecyclerView
					.setItemAnimator(new DefaultItemAnimator());
			viewHolder.attachmentRecyclerView.setAdapter(recyclerAdapter);
			// The attachment list is handed over together with the post, after the adapter is
			// attached to the strip.
			recyclerAdapter.setUrlList(communityTieBean.getAttachBeanList(), communityTieBean);
		} else {
			viewHolder.attachmentRecyclerView.setVisibility(View.GONE);
		}
		
		// A tap anywhere on the plain header row asks the listener to open the post detail.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnCommunityTieBeanDetail(communityTieBean);
				}
			}
		});
		
		return convertView;
	}
	
	private View bindShareView(final int position, View convertView, ShareViewHolder shViewHolder){
		ShareViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_community_tie_detail_top_share_item, null);
			viewHolder = new ShareViewHolder();
			viewHolder.bindView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShareViewHolder) convertView.getTag();
		}

		setBaseInfoData(position, viewHolder);
		
		// The share block is hidden again when there is no object content, so a recycled view
		// shows no stale shared item.
		if (communityTieBean.getObjectContent() != null && !TextUtils.isEmpty(communityTieBean.getObjectContent())) {
			viewHolder.shareLayout.setVisibility(View.VISIBLE);
			viewHolder.shareSystemTitle.setVisibility(View.VISIBLE);
			communityShareManager.bindViewHolder(communityTieBean, viewHolder, listener);
		} else {
			viewHolder.shareLayout.setVisibility(View.GONE);
			viewHolder.shareSystemTitle.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}
	
	/**
	 * Fills the fields that both header layouts share from communityTieBean, which must be
	 * non-null, as must its user id.
	 */
	private void setBaseInfoData(final int position, final CommunityBaseViewHolder communityBaseViewHolder){
		communityBaseViewHolder.userName.setText(CommonUtils.nullToString(communityTieBean.getUserName()));
		communityBaseViewHolder.createTime.setText(CommonUtils
				.nullToString(CommonUtils.dateDifferent(communityTieBean
						.getCreateTime())));
		UrlImageViewHelper.setUrlDrawable(
				context,
				communityBaseViewHolder.userPhoto,
				CommonUtils.nullToString(communityTieBean.getLogoUrl()),
				R.drawable.role_student, UrlImageViewHelper.ImageRoundType);

		// The "more" button is shown only to the post's author. Visibility is set in both
		// branches, so a recycled header never keeps the wrong state.
		if (communityTieBean.getUserId().equals(mUserModule.getUserId())) {
			communityBaseViewHolder.more.setVisibility(View.VISIBLE);
			communityBaseViewHolder.more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is built lazily with the current listener, so a listener set after
					// the first tap is not passed to it.
					if(communityMoreOptionsPopuWindow == null){
						communityMoreOptionsPopuWindow = new CommunityMoreOptionsPopuWindow(context, listener);
					}
					communityMoreOptionsPopuWindow.setCommunityTieBean(communityTieBean);
					communityMoreOptionsPopuWindow.show(communityBaseViewHolder.more);
				}
			});
		} else {
			communityBaseViewHolder.more.setVisibility(View.GONE);
		}

		String content = CommonUtils.nullToString(communityTieBean
				.getContent());
		// Null content becomes "" through nullToString, so it takes this branch, which clears and
		// hides the text view.
		if (TextUtils.isEmpty(content)) {
			communityBaseViewHolder.content.setText("");
			communityBaseViewHolder.content.setVisibility(View.GONE);
		} else {
			communityBaseViewHolder.content.setVisibility(View.VISIBLE);
			communityBaseViewHolder.content.setText(content);
			communityBaseViewHolder.content.setBackgroundColor(Color.parseColor("#00000000"));
			// Returning true consumes every touch on the content text, so taps there are read only
			// through the gesture detector.
			communityBaseViewHolder.content.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Re-pointing the shared gesture listener before feeding the event makes the
					// detector act on this row's view and post.
					mTextGestureListener.setTextGestureListener(view, listener,
							communityTieBean.getContent(), communityTieBean);
					mGestureDetector.onTouchEvent(event);
					return true;
				}
			});
		}

		String markStatus = CommonUtils.nullToString(communityTieBean.getMarkStatus());
		// Only "1" shows the praised icon. Any other value shows the unpraised icon.
		if(markStatus.equals("1")){
			communityBaseViewHolder.praiseNumImage.setImageResource(R.drawable.user_praised_num);
		} else {
			communityBaseViewHolder.praiseNumImage.setImageResource(R.drawable.user_praise_num);
		}
		// Zero shows the label "点赞". 1 to 9999 is shown exactly. Larger counts are shown in units
		// of 万 (ten thousand), truncated, e.g. 25800 / 10000 = 2 gives "2万". A negative count also
		// falls into the last branch.
		int praiseNums = communityTieBean.getPraiseNums();
		if (praiseNums == 0) {
			communityBaseViewHolder.praiseNum.setText("点赞");
		} else if (praiseNums > 0 && praiseNums <= 9999) {
			communityBaseViewHolder.praiseNum.setText(CommonUtils
					.nullToString(praiseNums + ""));
		} else {
			int firstNum = praiseNums / 10000;
			communityBaseViewHolder.praiseNum.setText(CommonUtils
					.nullToString(firstNum + "万"));
		}

		// Same formatting rule as the praise count, with the label "评论" for zero.
		int replayNums = communityTieBean.getReplyNums();
		if (replayNums == 0) {
			communityBaseViewHolder.replayNum.setText("评论");
		} else if (replayNums > 0 && replayNums <= 9999) {
			communityBaseViewHolder.replayNum.setText(CommonUtils
					.nullToString(replayNums + ""));
		} else {
			int firstNum = replayNums / 10000;
			communityBaseViewHolder.replayNum.setText(CommonUtils
					.nullToString(firstNum + "万"));
		}

		// 赞
		communityBaseViewHolder.praiseNumView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener receives the whole post bean, not just its id.
				if (listener != null) {
					listener.OnPraise(communityTieBean);
				}
			}
		});

		// 回复
		communityBaseViewHolder.replayNumView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnReplay(communityTieBean);
				}
			}
		});
		
        // 点击头像事件
        communityBaseViewHolder.userPhoto.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The avatar tap passes only the post author's user id.
                if (listener != null) {
                    listener.OnUserPhotoClick(communityTieBean.getUserId());
                }
            }
        });
	}
	
	private View bindReplayView(final int position, View convertView, ReplayViewHolder rViewHolder){
		ReplayViewHolder viewHolder = null;
		// Same tag-holder reuse as the header layouts, with the reply row layout.
		if (convertView == null) {
			convertView = inflater
					.inflate(
							R.layout.adapter_community_tie_list_reply_item,
							null);
			viewHolder = new ReplayViewHolder();
			viewHolder.bindView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReplayViewHolder) convertView.getTag();
		}

		setReplayData(position, viewHolder);
		
		return convertView;
	}
	
	private void setReplayData(final int position, ReplayViewHolder viewHolder){
		// Row p maps to reply p - 1 because row 0 is the post; getItemViewType never routes
		// position 0 here.
		final CommunityTieReplyBean communityTieReplyBean = communityTieReplyBeanList.get(position - 1);
		viewHolder.userNameReplay
				.setText(CommonUtils.nullToString(communityTieReplyBean.getUserName()));

		String replayedStr = communityTieReplyBean.getPuserName();
		// With no replied-to user name, the reply text is shown plain, without prefix or
		// highlight.
		if (replayedStr == null || replayedStr.equals("")) {
			viewHolder.contentReplay.setText(CommonUtils
					.nullToString(communityTieReplyBean.getContent()));
		} else {
			// Example: replied-to name "ab" and content "ok" give "回复ab:ok". The span runs from
			// index 2, just after the two-character prefix, to 2 + 3 = 5 (exclusive), coloring
			// "ab:".
			replayedStr = "回复" + replayedStr + ":"
					+ CommonUtils.nullToString(communityTieReplyBean.getContent());
			SpannableString contentStr = new SpannableString(replayedStr);
			// 高亮被回复人的名字及冒号
			contentStr.setSpan(new ForegroundColorSpan(Color
					.parseColor("#5b6a91")), 2,
					communityTieReplyBean.getPuserName().length() + 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.contentReplay.setText(contentStr);
		}

		viewHolder.timeReplay.setText(CommonUtils
				.nullToString(CommonUtils.dateDifferent(communityTieReplyBean
						.getCreateTime())));
		UrlImageViewHelper.setUrlDrawable(
				context,
				viewHolder.replayUserPhoto,
				CommonUtils.nullToString(communityTieReplyBean.getLogoUrl()),
				R.drawable.role_student, UrlImageViewHelper.ImageRoundType);

		// 个人头像跳转到相应的个人信息详情中
		viewHolder.replayUserPhoto.setOnClickListener(new OnClickListener() {
			// The avatar tap passes the reply author's id, not the post author's.
			public void onClick(View v) {
				if (listener != null) {
					listener.OnUserPhotoClick(communityTieReplyBean.getUserId());
				}
			}
		});
		
		// 点击回复回复人
		viewHolder.replayListItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user module is read again at tap time here, unlike the header owner check,
				// which uses the one cached in the constructor.
				UserModule userModule = ClassRoomApplication.getInstance()
						.getUserModule();
				// Tapping your own reply opens its detail, and tapping anyone else's starts a
				// reply to it; the reply's user id must not be null.
				if (communityTieReplyBean.getUserId().equals(
						userModule.getUserId())) {
					if (listener != null) {
						listener.OnCommunityTieReplayBeanDetail(communityTieReplyBean);
					}
				} else {
					if (listener != null) {
						listener.OnReplay(communityTieReplyBean);
					}
				}
			}
		});
	}

	/**
	 * 设置帖子Bean Data
	 * @param communityTieBean
	 */
	public void setCommunityTieBean(CommunityTieBean communityTieBean) {
		// Only replaces the post; there is no notifyDataSetChanged call, so rows change on the
		// next refresh.
		this.communityTieBean = communityTieBean;
	}

	/**
	 * 设置帖子回复列表
	 * 
	 * @param communityTieReplyBeanList
	 */
	public void setDataList(CommunityTieBean communityTieBean, 
			List<CommunityTieReplyBean> communityTieReplyBeanList) {
		// A null post or list is ignored, keeping the previous data with no redraw. The list is
		// stored by reference, so later changes to it appear after the next notify.
		if (communityTieReplyBeanList == null || communityTieBean == null) {
			return;
		}
		this.communityTieBean = communityTieBean;
		this.communityTieReplyBeanList = communityTieReplyBeanList;
		notifyDataSetChanged();
	}

	/**
	 * 设置点击事件接口
	 */
	public void setOnCommunityClickListener(
			OnCommunityClickListener listener) {
		// May be null; every click path checks it before calling.
		this.listener = listener;
	}

}
