/*
 * Base for friends-circle fragments that show a header for one circle and turn user and broadcast
 * events into subclass hooks. Subclasses inflate friendsCircleHeaderView, call
 * initFriendscircleBriefView to bind its widgets, then fill them through setHeaderData or
 * setFriendsCircleBeanData. The follow button sends a toggle request whose callback flips the
 * bean's follow flag, redraws the button and notifies others through FriendsCircleManager.
 * Broadcast actions for reply, praise, delete, top and fine are unpacked in onReceiver and handed
 * to abstract methods. Actions needing a user redirect to login when the user id is empty.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.login.activity.LoginActivty;
import com.melvoza.phone.R;
import com.cloud.classroom.activity.friendscircle.FriendsCircleDetailActivity;
import com.cloud.classroom.activity.friendscircle.FriendsDescriptionDetailActivity;
import com.cloud.classroom.adapter.FriendsCircleTopGirdAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitSaveFriendFollowInfo;
import com.cloud.classroom.entry.CommitSaveFriendFollowInfo.CommitSaveFriendFollowInfoListener;
import com.cloud.classroom.entry.DeleteFriendCircleControl;
import com.cloud.classroom.entry.DeleteFriendCircleControl.DeleteFriendCircleControlListener;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.CommonListDialog;

import unnamed.ClipboardDialogItemListener;

public abstract class FriendsCircleBaseFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
		CommitSaveFriendFollowInfoListener, DeleteFriendCircleControlListener {
	public static final String TAG = FriendsCircleBaseFragment.class.getSimpleName();

	protected TextView friendCircleName, friendCircleDes;
	protected ImageView friendCircleIcon;
	protected Button addfriendCircle;
	/**
	 * Null until a subclass sets it; a follow value of "1" is shown as followed, with the unfollow
	 * label.
	 */
	public FriendsCircleBriefBean mFriendsCircleBriefBean;
	protected LinearLayout friendCircleTopLayout;
	protected View friendsCircleHeaderView;
	protected CommitSaveFriendFollowInfo mCommitSaveFriendFollowInfo;

	private FriendsCircleTopGirdAdapter topGridAdapter;
	private DeleteFriendCircleControl deleteFriendCircleControl;

	/**
	 * The control is made once on first use, reused afterwards, and cancelled in onDestroy.
	 */
	public void deleteFriendSendInfoById(String sendId) {
		if (deleteFriendCircleControl == null) {
			deleteFriendCircleControl = new DeleteFriendCircleControl(getActivity(), this);
		}
		String userId = getUserModule().getUserId();
		deleteFriendCircleControl.deleteFriendSendInfoById(userId, sendId);
	}

	public void deleteFriendSendInfoDialog(final String sendId) {
		String[] delItems = new String[] { "删除", "取消" };
		new AlertDialog.Builder(getActivity()).setTitle("主贴操作").setItems(delItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the delete item; choosing the cancel item only closes the dialog.
				if (which == 0) {
					deleteFriendSendInfoById(sendId);
				}
			}
		}).create().show();
	}

	protected void gotoLogin() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("hasBackButton", true);
		openActivity(LoginActivty.class, bundle);
	}

	protected void initFriendscircleBriefView() {
		// Requires friendsCircleHeaderView to be set first; both clickable views route to this
		// fragment's onClick.
		friendCircleTopLayout = (LinearLayout) friendsCircleHeaderView.findViewById(R.id.friendCircleTopLayout);
		friendCircleIcon = (ImageView) friendsCircleHeaderView.findViewById(R.id.friendCircleIcon);
		friendCircleName = (TextView) friendsCircleHeaderView.findViewById(R.id.friendCircleName);
		friendCircleDes = (TextView) friendsCircleHeaderView.findViewById(R.id.friendCircleDes);
		addfriendCircle = (Button) friendsCircleHeaderView.findViewById(R.id.addfriendCircle);
		addfriendCircle.setOnClickListener(this);
		friendCircleTopLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UserModule userModule = getUserModule();
		switch (v.getId()) {
		case R.id.friendCircleTopLayout:
			// An empty user id means nobody is logged in, so login is shown instead of the detail
			// screen.
			if (TextUtils.isEmpty(userModule.getUserId())) {
				startLoginActivity();
			} else {
				if (mFriendsCircleBriefBean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(FriendsCircleBriefBean.class.getSimpleName(), mFriendsCircleBriefBean);
					openActivity(FriendsDescriptionDetailActivity.class, bundle);
				}
			}

			break;
		case R.id.addfriendCircle:
			if (TextUtils.isEmpty(userModule.getUserId())) {
				startLoginActivity();
			} else {
				if (mFriendsCircleBriefBean != null) {
					// Sends the opposite of the current flag: "1" sends "0", and "0" or any other
					// value sends "1". The local bean is not changed here; that waits for
					// saveFriendFollowFinish.
					String status = "1";
					if (mFriendsCircleBriefBean.getFollow().equals("1")) {
						status = "0";
					} else if (mFriendsCircleBriefBean.getFollow().equals("0")) {
						status = "1";
					}
					/** 切换关注状态 */
					saveFriendFollowInfo(mFriendsCircleBriefBean.getId(), status);
				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Empty by default; subclasses override it to react to deletions.
	 */
	@Override
	public void onDeleteFriendCircleFinish(String state, String message, int type) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (deleteFriendCircleControl != null) {
			deleteFriendCircleControl.cancelEntry();
			deleteFriendCircleControl = null;
		}
	}

	/**
	 * 操作删除
	 */
	protected abstract void onFriendsCircleDelete(String sendId, String replayId);

	/**
	 * 设置精华
	 */
	protected abstract void onFriendsCircleFine(String sendId);

	/**
	 * 赞数
	 */
	protected abstract void onFriendsCirclePraiseNum(String sendId, int praiseNum, String markStatus);

	/**
	 * 回复
	 */
	protected abstract void onFriendsCircleReplay(String sendId, int replayNums);

	/**
	 * 设置置顶
	 */
	protected abstract void onFriendsCircleTop(String sendId);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Assumes every adapter item is a FriendsCirclrBlogBean, and opens the detail with replies
		// shown.
		FriendsCirclrBlogBean friendsCirclrBlogBean = (FriendsCirclrBlogBean) parent.getItemAtPosition(position);
		openFriendsCircleDetail(friendsCirclrBlogBean, true);
	}

	@Override
	public void onReceiver(Intent intent) {
		// When required keys are missing, each hook still runs with defaults of "" and 0, so
		// subclasses must accept an empty sendId. Reply needs both keys, praise all three, while
		// delete reads its two keys independently.
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		if (action.equals("ReplayAction")) {
			String sendId = "";
			int replayNums = 0;
			if (bundle != null) {
				if (bundle.containsKey("replyNums") && bundle.containsKey("sendId")) {
					sendId = bundle.getString("sendId");
					replayNums = bundle.getInt("replyNums");
				}
			}

			onFriendsCircleReplay(sendId, replayNums);
		} else if (action.equals("PraiseAction")) {
			String sendId = "";
			int praiseNum = 0;
			String markStatus = "";
			if (bundle != null) {
				if (bundle.containsKey("praiseNum") && bundle.containsKey("markStatus") && bundle.containsKey("sendId")) {
					sendId = bundle.getString("sendId");
					praiseNum = bundle.getInt("praiseNum");
					markStatus = bundle.getString("markStatus");
				}
			}

			onFriendsCirclePraiseNum(sendId, praiseNum, markStatus);
		} else if (action.equals("DeleteBlogAction")) {
			String sendId = "";
			String replayId = "";
			if (bundle != null) {
				if (bundle.containsKey("replayId")) {
					replayId = bundle.getString("replayId");
				}

				if (bundle.containsKey("sendId")) {
					sendId = bundle.getString("sendId");
				}
			}

			onFriendsCircleDelete(sendId, replayId);
		} else if (action.equals("TopAction")) {
			String sendId = "";

			if (bundle != null) {
				if (bundle.containsKey("sendId")) {
					sendId = bundle.getString("sendId");
				}
			}

			onFriendsCircleTop(sendId);
		} else if (action.equals("FineAction")) {
			String sendId = "";

			if (bundle != null) {
				if (bundle.containsKey("sendId")) {
					sendId = bundle.getString("sendId");
				}
			}

			onFriendsCircleFine(sendId);
		}
	}

	protected void openFriendsCircleDetail(FriendsCirclrBlogBean friendsCirclrBlogBean, boolean ShowReplayContent) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(FriendsCirclrBlogBean.class.getSimpleName(), friendsCirclrBlogBean);
		bundle.putBoolean("ShowReplayContent", ShowReplayContent);
		openActivity(FriendsCircleDetailActivity.class, bundle);
	}

	protected void refushFriendsCircleFollowState() {
		addfriendCircle.setVisibility(View.VISIBLE);
		// Reads the field, not a parameter, so the field must be non-null and match what the
		// header shows.
		if (mFriendsCircleBriefBean.getFollow().equals("1")) {
			addfriendCircle.setText("取消关注");
			addfriendCircle.setTextColor(Color.parseColor("#686868"));
			addfriendCircle.setBackgroundResource(R.drawable.friendscircle_unfollow_bg);
		} else {
			addfriendCircle.setText("+加关注");
			addfriendCircle.setTextColor(Color.parseColor("#ffffff"));
			addfriendCircle.setBackgroundResource(R.drawable.friendscircle_follow_bg);
		}
	}

	@Override
	public void saveFriendFollowFinish(String state, String msg) {
		// Only state "0" counts as success; e.g. follow "0" becomes "1" and the button switches to
		// the unfollow label, while any other state leaves the bean and button as they were.
		if (state.equals("0")) {
			if (mFriendsCircleBriefBean.getFollow().equals("0")) {
				mFriendsCircleBriefBean.setFollow("1");
				refushFriendsCircleFollowState();
			} else if (mFriendsCircleBriefBean.getFollow().equals("1")) {
				mFriendsCircleBriefBean.setFollow("0");
				refushFriendsCircleFollowState();
			}

			FriendsCircleManager.sendSaveFriendFollowAction(getActivity(), mFriendsCircleBriefBean.getId());
		}
	}

	protected void saveFriendFollowInfo(String id, String status) {
		UserModule userModule = getUserModule();
		if (TextUtils.isEmpty(userModule.getUserId())) {
			startLoginActivity();
		} else {
			// Created once on first use and reused for later toggles.
			if (mCommitSaveFriendFollowInfo == null) {
				mCommitSaveFriendFollowInfo = new CommitSaveFriendFollowInfo(getActivity(), this);
			}
			String userId = userModule.getUserId();
			mCommitSaveFriendFollowInfo.saveFriendFollowInfo(userId, id, status);
		}
	}

	protected void setFriendsCircleBeanData(FriendsCircleBriefBean bean) {
		// Does nothing until the header view exists and a bean is given.
		if (friendsCircleHeaderView == null || bean == null) {
			return;
		}

		addfriendCircle.setVisibility(View.VISIBLE);

		friendCircleDes.setText(bean.getContent());
		friendCircleName.setText(bean.getTitle());

		UrlImageViewHelper.setUrlDrawable(friendCircleIcon, bean.getLogoUrl(), R.drawable.friendscircle_default_icon, UrlImageViewHelper.ImageRoundRectType);
		// This redraw uses mFriendsCircleBriefBean rather than bean, so callers should set the
		// field first.
		refushFriendsCircleFollowState();

	}

	protected void setHeaderData() {
		if (mFriendsCircleBriefBean != null) {
			setFriendsCircleBeanData(mFriendsCircleBriefBean);
			refushFriendsCircleFollowState();
		}
	}

	@Override
	public void setTitleLeftWithArrowBack(String text) {
		// Without a title bar nothing is wired; otherwise the left text closes the hosting
		// activity.
		if (mTitleBar != null) {
			mTitleBar.setTitleLeftTextWithArrow(text);
			mTitleBar.setTitleLeftClick(new OnClickListener() {
				public void onClick(View v) {
					close();
				}
			});
		}
	}

	/**
	 * Closes the screen that holds this fragment.
	 */
	protected void close() {
		getActivity().finish();
	}

	/**
	 * 弹框
	 */
	protected void showClipboard(final View transView, final Activity context, final String pasteContent) {
		// Offers copy, collect and cancel for pasteContent; the chosen item is handled by
		// ClipboardDialogItemListener with the dialog and context.
		String[] item = null;

		item = new String[] { "复制", "收藏", "取消" };
		final CommonListDialog dialogList = new CommonListDialog(context);

		// Both the cancel and dismiss paths reset transView to full opacity, so it is restored
		// however the dialog closes.
		dialogList.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				transView.setAlpha(1.0f);
			}
		});

		dialogList.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				transView.setAlpha(1.0f);
			}
		});

		dialogList.setDatalist(item, new ClipboardDialogItemListener(this, dialogList, context, pasteContent));
		if (!dialogList.isShowing()) {
			dialogList.show();
		}
	}

	/**
	 * Subclasses receive a circle to switch the fragment to.
	 */
	protected abstract void switchFriendsCircleBriefBean(FriendsCircleBriefBean bean);
}
