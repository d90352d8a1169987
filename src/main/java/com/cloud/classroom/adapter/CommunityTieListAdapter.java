/*
 * Feeds a list view with community posts and picks one of two row layouts per post: a share row
 * when the post has a non-empty object id, otherwise a primary row. getView dispatches on
 * getItemViewType to bindPrimaryView or bindShareView, each of which reuses the holder stored in
 * the row's tag and then calls setBaseInfoData for the shared header, text, praise and reply
 * parts. Clicks, touches and popup actions are forwarded to the listener given to
 * setOnCommunityClickListener, and while it is unset they do nothing. setDataList swaps in a new
 * list and refreshes the rows.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseListener.OnCommunityClickListener;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseViewHolder;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseViewHolder.PrimaryViewHolder;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseViewHolder.ShareViewHolder;
import com.cloud.classroom.friendscircle.fragments.CommunityShareManager;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.CommunityMoreOptionsPopuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.CommunityTextGestureListener;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class CommunityTieListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount returns 0 and no row is built until setDataList supplies data.
	 */
	private ArrayList<CommunityTieBean> communityTieBeanList = new ArrayList<>();
	private LayoutInflater inflater;
	private OnCommunityClickListener listener;
	private CommunityShareManager communityShareManager;
	/**
	 * One detector and one text gesture listener serve every row and the share manager; each
	 * content touch first re-targets the listener at the touched row.
	 */
	private GestureDetector mGestureDetector;
	private CommunityTextGestureListener mTextGestureListener;
	/**
	 * Created on the first "more" click and then reused for every row, with the clicked post set
	 * on it before each show.
	 */
	private CommunityMoreOptionsPopuWindow communityMoreOptionsPopuWindow;

	/**
	 * Read once at construction; setBaseInfoData compares its user id with each post's author to
	 * decide whether the "more" button appears.
	 */
	private UserModule mUserModule;

	/**
	 * Must equal the number of distinct values getItemViewType returns, so the list keeps a
	 * separate recycle pool per type and a share row is never passed to bindPrimaryView.
	 */
	private final int TYPE_COUNT = 2;  // 总共有2中类型的item

	private final int COMMINITY_PRIMARY = 0;  // 原创
	private final int COMMINITY_SHARE = 1;  // 分享

	public CommunityTieListAdapter(Context context) {
		this.context = context;
		mTextGestureListener = new CommunityTextGestureListener();
		mGestureDetector = new GestureDetector(context, mTextGestureListener);
		communityShareManager = new CommunityShareManager(context, mGestureDetector, mTextGestureListener);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUserModule = ClassRoomApplication.getInstance().getUserModule();
	}

	@Override
	public int getCount() {
		return communityTieBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the post bean.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		CommunityTieBean communityTieBean = communityTieBeanList.get(position);
		// A null or "" object id both count as a primary post.
		if(communityTieBean.getObjectId() != null && !communityTieBean.getObjectId().equals("")){
			return COMMINITY_SHARE;
		}else {
			return COMMINITY_PRIMARY;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrimaryViewHolder pViewHolder = null;
		ShareViewHolder shViewHolder = null;

		int currentType = getItemViewType(position);
		// There is no default branch because getItemViewType only ever returns these two
		// constants.
		switch (currentType) {
			case COMMINITY_PRIMARY:
				convertView = bindPrimaryView(position, convertView, pViewHolder);
				break;
			case COMMINITY_SHARE:
				convertView = bindShareView(position, convertView, shViewHolder);
				break;
		}
		return convertView;

	}
	private View bindPrimaryView(int position, View convertView, PrimaryViewHolder pViewHolder){
		final CommunityTieBean communityTieBean = communityTieBeanList.get(position);
		if (convertView==null) {
			// Inflated with no parent; the holder is built once and kept in the tag so that
			// recycled rows skip the view lookups.
			convertView = inflater.inflate(R.layout.adapter_community_tie_list_primary_item, null);
			pViewHolder = new PrimaryViewHolder();
			pViewHolder.bindView(convertView);
			convertView.setTag(pViewHolder);
		}else {
			pViewHolder = (PrimaryViewHolder)convertView.getTag();
		}

		setBaseInfoData(position, pViewHolder);

		// A fresh horizontal adapter and layout manager are installed on every bind; when there
		// are no attachments the strip is hidden so a recycled row does not show the previous
		// post's images.
		if(communityTieBean.getAttachBeanList().size() > 0){
			pViewHolder.attachmentRecyclerView.setVisibility(View.VISIBLE);
			CommunityAttachmentRecyclerAdapter recyclerAdapter = new CommunityAttachmentRecyclerAdapter(context, "friendCircle");
			// The listener is copied in at bind time, so a listener set later reaches this strip
			// only after the row is bound again.
			recyclerAdapter.setOnCommunityClickListener(listener);
			LinearLayoutManager attachmentListLayoutManager=new LinearLayoutManager(context);
			attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			pViewHolder.attachmentRecyclerView.setLayoutManager(attachmentListLayoutManager);
			pViewHolder.attachmentRecyclerView.setItemAnimator(new DefaultItemAnimator());
			pViewHolder.attachmentRecyclerView.setAdapter(recyclerAdapter);
			recyclerAdapter.setUrlList(communityTieBean.getAttachBeanList(), communityTieBean);
		}else {
			pViewHolder.attachmentRecyclerView.setVisibility(View.GONE);
		}

		// Set again on every bind so that a recycled row opens the post it now shows, captured
		// here as final.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.OnCommunityTieBeanDetail(communityTieBean);
				}
			}
		});

		return convertView;
	}
	private View bindShareView(int position, View convertView, ShareViewHolder shViewHolder){
		final CommunityTieBean communityTieBean = communityTieBeanList.get(position);
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.adapter_community_tie_list_share_item, null);
			shViewHolder = new ShareViewHolder();
			shViewHolder.bindView(convertView);
			convertView.setTag(shViewHolder);
		}else {
			shViewHolder = (ShareViewHolder)convertView.getTag();
		}

		setBaseInfoData(position, shViewHolder);

		// A share row shows its embedded block and system title only when the shared object has
		// content; otherwise both are hidden.
		if(communityTieBean.getObjectContent() != null && !TextUtils.isEmpty(communityTieBean
				.getObjectContent())) {
			shViewHolder.shareLayout.setVisibility(View.VISIBLE);
			shViewHolder.shareSystemTitle.setVisibility(View.VISIBLE);
			communityShareManager.bindViewHolder(communityTieBean, shViewHolder, listener);
		}else {
			shViewHolder.shareLayout.setVisibility(View.GONE);
			shViewHolder.shareSystemTitle.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.OnCommunityTieBeanDetail(communityTieBean);
				}
			}
		});

		return convertView;
	}
	private void setBaseInfoData(int position, final CommunityBaseViewHolder communityBaseViewHolder){

		final CommunityTieBean communityTieBean = communityTieBeanList.get(position);
		communityBaseViewHolder.userName.setText(CommonUtils
				.nullToString(communityTieBean.getUserName()));
		communityBaseViewHolder.createTime.setText(CommonUtils
				.nullToString(CommonUtils.dateDifferent(communityTieBean.getCreateTime())));
		UrlImageViewHelper.setUrlDrawable(context, communityBaseViewHolder.userPhoto,
				CommonUtils.nullToString(communityTieBean.getLogoUrl()), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);

		// Only the post's author gets the "more" button; other rows hide it, which also undoes a
		// visible state left by recycling.
		if (communityTieBean.getUserId().equals(mUserModule.getUserId())) {
			communityBaseViewHolder.more.setVisibility(View.VISIBLE);
			communityBaseViewHolder.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (communityMoreOptionsPopuWindow == null) {
						// The popup receives the listener current at its creation and keeps it
						// afterwards.
						communityMoreOptionsPopuWindow = new CommunityMoreOptionsPopuWindow(context, listener);
					}
					communityMoreOptionsPopuWindow.setCommunityTieBean(communityTieBean);
					communityMoreOptionsPopuWindow.show(communityBaseViewHolder.more);
				}
			});
		}else {
			communityBaseViewHolder.more.setVisibility(View.GONE);
		}


		String content = CommonUtils.nullToString(communityTieBean.getContent());
		if(TextUtils.isEmpty(content)){
			// The text is cleared as well as hidden, so stale text from a recycled row cannot come
			// back when the view is shown again.
			communityBaseViewHolder.content.setText("");
			communityBaseViewHolder.content.setVisibility(View.GONE);
		}else {
			communityBaseViewHolder.content.setVisibility(View.VISIBLE);
			communityBaseViewHolder.content.setText(content);
			// Transparent background.
			communityBaseViewHolder.content.setBackgroundColor(Color.parseColor("#00000000"));
			communityBaseViewHolder.content.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Points the shared gesture listener at this view and post before the event
					// reaches the detector; returning true takes every touch, so the detector sees
					// the full down-to-up sequence.
					mTextGestureListener.setTextGestureListener(view, listener,
							communityTieBean.getContent(), communityTieBean);
					mGestureDetector.onTouchEvent(event);
					return true;
				}
			});
		}

		// A mark status of "1" means the current user has already praised the post; null, "0" or
		// anything else shows the unpraised icon.
		if (CommonUtils.nullToString(communityTieBean.getMarkStatus()).equals("1")) {   // 是否点赞 '0：未点赞；1：已点赞'
			communityBaseViewHolder.praiseNumImage.setImageResource(R.drawable.user_praised_num);
		} else {
			communityBaseViewHolder.praiseNumImage.setImageResource(R.drawable.user_praise_num);
		}


		// 0 shows the label "点赞" instead of a number, 1 to 9999 show the exact count, and larger
		// counts are cut to whole ten-thousands: 25300 / 10000 = 2, shown as "2万".
		int praiseNums = communityTieBean.getPraiseNums();
		if (praiseNums == 0) {
			communityBaseViewHolder.praiseNum.setText("点赞");
		} else if (praiseNums > 0 && praiseNums <= 9999) {
			communityBaseViewHolder.praiseNum.setText(CommonUtils.nullToString(praiseNums + ""));
		} else {
			int firstNum = praiseNums / 10000;
			communityBaseViewHolder.praiseNum.setText(CommonUtils.nullToString(firstNum + "万"));
		}

		// Same rule as praises, with "评论" as the label for zero: 9999 stays "9999", 10000 becomes
		// "1万".
		int replayNums = communityTieBean.getReplyNums();
		if (replayNums == 0) {
			communityBaseViewHolder.replayNum.setText("评论");
		} else if (replayNums > 0 && replayNums <= 9999) {
			communityBaseViewHolder.replayNum.setText(CommonUtils.nullToString(replayNums + ""));
		} else {
			int firstNum = replayNums / 10000;
			communityBaseViewHolder.replayNum.setText(CommonUtils.nullToString(firstNum + "万"));
		}

		// The listener field is read at click time, not bind time, so these handlers follow a
		// listener that is replaced later.
		communityBaseViewHolder.praiseNumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.OnPraise(communityTieBean);
				}
			}
		});

		communityBaseViewHolder.replayNumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.OnReplay(communityTieBean);
				}
			}
		});

		communityBaseViewHolder.userPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null){
					// Only the author's user id is passed on, not the whole post.
					listener.OnUserPhotoClick(communityTieBean.getUserId());
				}
			}
		});
	}

	/**
	 * A null list is ignored and the old data kept; otherwise the caller's list itself is stored,
	 * not a copy.
	 */
	public void setDataList(ArrayList<CommunityTieBean> communityTieBeanList){
		if (communityTieBeanList != null){
			this.communityTieBeanList = communityTieBeanList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Rows that are already bound use the new listener at their next click, except attachment
	 * strips and an existing popup, which keep the one they were given.
	 */
	public void setOnCommunityClickListener(OnCommunityClickListener listener){
		this.listener = listener;
	}
}
