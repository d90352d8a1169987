/*
 * Hosts the friends-circle list fragment inside a container, drives the title bar's back button,
 * and broadcasts post-level events. The constructor finds the title bar in the passed layout.
 * showCommunityBriefListFragment lazily creates the list fragment and then adds or un-hides it.
 * removeFriendsCircleFragment and setVisibility hide or show it, and clearFragment removes it and
 * drops the reference. The static send methods put a blog id and counts into a Bundle and send an
 * Intent whose action is one of the broadcastReceiverAction strings. As the fragment's left-button
 * listener, it switches the back button between category states.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.ui.TitleBar;
import com.melvoza.phone.R;

public class FriendsCircleManager implements CommunityBriefListFragment.OnCommunityBriefLeftListener {
	private CommunityBriefListFragment communityBriefListFragment;
	public TitleBar mTitleBar;
	public FragmentManager fragmentManager;
	public Activity activity;
	public int showUnReadNum = -1;
	public static final String FineAction = "FineAction";
	// 置顶
	public static final String TopAction = "TopAction";

	public static final String PraiseAction = "PraiseAction";// 点赞
	public static final String ReplayAction = "ReplayAction";// 回复
	public static final String DeleteBlogAction = "DeleteBlogAction";// 删除

	public static final String SaveFriendFollowAction = "SaveFriendFollowAction";

	/**
	 * The six action strings a receiver can register for; each static send method uses one of them
	 * as its Intent action.
	 */
	public static final String[] broadcastReceiverAction = { PraiseAction,
			FineAction, TopAction, ReplayAction, DeleteBlogAction,
			SaveFriendFollowAction };

	/**
	 * Bundle key for the blog id in every broadcast below; its stored value is "sendId".
	 */
	public static final String BlogID = "sendId";
	/**
	 * The praise broadcast writes its extras under the literal keys "praiseNum" and "markStatus",
	 * so PraiseAction receivers must read those keys, not these constants.
	 */
	public static final String MarkStatus = "MarkStatus";
	public static final String PraiseNumber = "PraiseNumber";

	public static final String ReplayNumber = "ReplayNumber";

	public FriendsCircleManager(Activity activity,
			FragmentManager fragmentManager, View friendsCircleManagerLayout) {
		this.fragmentManager = fragmentManager;
		this.activity = activity;
		// The layout must contain R.id.friendscircleTitleBar, or findViewById returns null and the
		// setTitle call below throws.
		mTitleBar = (TitleBar) friendsCircleManagerLayout
				.findViewById(R.id.friendscircleTitleBar);
		mTitleBar.setTitle(activity.getString(R.string.homepage_circle));

	}

	/**
	 * Uses the passed manager, not the field, and always targets R.id.friendscirclefragment.
	 */
	public void showCommunityBriefListFragment(FragmentManager fragmentManager) {
		addFriendsCircleBriefListFragment(fragmentManager,
				R.id.friendscirclefragment);
	}

	/**
	 * Hides rather than removes, so the same instance and its state come back on the next show. An
	 * empty transaction is still committed when nothing is added.
	 */
	public void removeFriendsCircleFragment(Activity activity,
			FragmentManager fragmentManager) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (communityBriefListFragment != null
				&& communityBriefListFragment.isAdded()) {

			ft.hide(communityBriefListFragment);

		}
		// commitAllowingStateLoss lets this run even after the activity has saved its state, at
		// the cost of the change not being restored.
		ft.commitAllowingStateLoss();

	}

	private void addFriendsCircleBriefListFragment(FragmentManager fragmentManager,
			int layoutId) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The fragment is created once and given this manager as its listener, so it can call back
		// resetTitleLeftButton.
		if (communityBriefListFragment == null) {
			communityBriefListFragment = CommunityBriefListFragment
					.newInstance();
			communityBriefListFragment.setOnCommunityBriefLeftListener(this);
		}
		// Three cases: not added, so add to layoutId; added and hidden, so show; added and
		// visible, so commit an empty transaction.
		if (!communityBriefListFragment.isAdded()) {

			ft.add(layoutId, communityBriefListFragment);
		} else {
			if (communityBriefListFragment.isHidden()) {
				ft.show(communityBriefListFragment);
			}

		}
		ft.commitAllowingStateLoss();
	}

	public void clearFragment(Activity activity, FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (communityBriefListFragment != null
				&& communityBriefListFragment.isAdded()) {
			ft.remove(communityBriefListFragment);

		}
		ft.commitAllowingStateLoss();
		// Nulling the field makes the next showCommunityBriefListFragment build a fresh fragment
		// instead of reusing the removed one.
		communityBriefListFragment = null;

	}

	public static void sendSaveFriendFollowAction(Context mContext,
			String bolgId) {
		Intent it = new Intent(SaveFriendFollowAction);
		Bundle bundle = new Bundle();
		bundle.putString(FriendsCircleManager.BlogID, bolgId);
		it.putExtras(bundle);
		mContext.sendBroadcast(it);
	}

	/**
	 * 发送评论广播
	 * 
	 * @param activity
	 * @param replyNums
	 * @param sendId
	 */
	public static void sendFriendsCircleReplayBroastcast(Activity activity,
			int replyNums, String sendId) {
		Intent intent = new Intent(ReplayAction);
		Bundle bundle = new Bundle();
		// The reply count goes under the literal key "replyNums", not ReplayNumber.
		bundle.putInt("replyNums", replyNums);
		bundle.putString(BlogID, sendId);
		intent.putExtras(bundle);
		activity.sendBroadcast(intent);
	}

	/**
	 * 发送删除广播
	 * 
	 * @param activity
	 * @param sendId
	 * @param replayId
	 */
	public static void sendFriendsCircleDeleteBroastcast(Activity activity,
			String sendId, String replayId) {
		Intent intent = new Intent(DeleteBlogAction);
		Bundle bundle = new Bundle();
		// The reply id goes under the literal key "replayId".
		bundle.putString("replayId", replayId);
		bundle.putString(BlogID, sendId);
		intent.putExtras(bundle);
		activity.sendBroadcast(intent);
	}

	/**
	 * 发送点赞的广播
	 * 
	 * @param activity
	 * @param praiseNum
	 *            点赞数
	 * @param markStatus
	 *            修改状态值
	 * @param sendId
	 *            对应BlogId
	 */
	public static void sendFriendsCirclePraiseBroastcast(Activity activity,
			int praiseNum, String markStatus, String sendId) {
		Intent intent = new Intent(PraiseAction);
		Bundle bundle = new Bundle();
		bundle.putInt("praiseNum", praiseNum);
		bundle.putString("markStatus", markStatus);
		bundle.putString(FriendsCircleManager.BlogID, sendId);
		intent.putExtras(bundle);
		activity.sendBroadcast(intent);
	}

	public static void sendFineAction(Activity activity, String bolgId) {
		Intent it = new Intent(FineAction);
		Bundle bundle = new Bundle();
		bundle.putString(FriendsCircleManager.BlogID, bolgId);
		it.putExtras(bundle);
		activity.sendBroadcast(it);
	}

	public static void sendTopAction(Activity activity, String bolgId) {
		Intent it = new Intent(TopAction);
		Bundle bundle = new Bundle();
		bundle.putString(FriendsCircleManager.BlogID, bolgId);
		it.putExtras(bundle);
		activity.sendBroadcast(it);
	}

	/**
	 * Only GONE and VISIBLE are handled; INVISIBLE or any other value leaves the fragment as it
	 * is.
	 */
	public void setVisibility(int visibility) {

		if (visibility == View.GONE) {
			hideFragemnt(communityBriefListFragment);

		} else if (visibility == View.VISIBLE) {
			showFragemnt(communityBriefListFragment);
		}

	}

	private void showFragemnt(BaseFragment baseFragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Commits only when the hidden state actually changes, so a redundant call commits
		// nothing.
		if (baseFragment != null && baseFragment.isAdded()
				&& baseFragment.isHidden()) {
			ft.show(baseFragment);
			ft.commitAllowingStateLoss();
		}

	}

	private void hideFragemnt(BaseFragment baseFragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (baseFragment != null && baseFragment.isAdded()
				&& !baseFragment.isHidden()) {
			ft.hide(baseFragment);
			ft.commitAllowingStateLoss();
		}

	}

	/**
	 * Results are forwarded only while the list fragment is attached; otherwise they are dropped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (communityBriefListFragment != null
				&& communityBriefListFragment.isAdded()) {
			communityBriefListFragment.onActivityResult(requestCode,
					resultCode, data);
		}

	}

	@Override
	public void resetTitleLeftButton(int categoryState) {
		if (categoryState == 0) {
			mTitleBar.setLeftTextVisible(false);
		} else if (categoryState == 1) {
			mTitleBar.setLeftTextVisible(true);
			mTitleBar.setTitleLeftTextWithArrow(activity.getResources()
					.getString(R.string.back));
			mTitleBar.setTitleLeftClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The field is read at click time, so the click acts on whatever fragment is
					// current then.
					communityBriefListFragment.categoryState = 0;
					resetTitleLeftButton(communityBriefListFragment.categoryState);
					communityBriefListFragment.getAllFriendsCircle();

				}
			});
		} else if (categoryState == 2) {
			mTitleBar.setLeftTextVisible(true);
			mTitleBar.setTitleLeftTextWithArrow(activity.getResources()
					.getString(R.string.back));
			mTitleBar.setTitleLeftClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					communityBriefListFragment.categoryState = 1;
					resetTitleLeftButton(communityBriefListFragment.categoryState);
					communityBriefListFragment.getAllFriendsCircle();

				}
			});
		}

	}

}
