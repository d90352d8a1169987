/*
 * Base for the friends-circle screens: it turns broadcast intents into five abstract hooks that
 * subclasses implement, and it offers confirm dialogs and delete calls for posts and replies. A
 * delete starts with deleteFriendSendInfoDialog or deleteFriendReplyInfoDialog, whose click
 * listener is given this activity and the target id. The delete methods then pass the current user
 * id and that id to one DeleteFriendCircleControl, built on first use, which reports back through
 * onDeleteFriendCircleFinish. Both delete paths share that control, and onDestroy cancels and
 * drops it.
 */
package com.cloud.classroom.activity.friendscircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.entry.DeleteFriendCircleControl;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseFragment;
import com.cloud.classroom.ui.CommonListDialog;

import unnamed.ClipboardCancelListener;
import unnamed.ClipboardDismissListener;
import unnamed.ClipboardItemClickListener;
import unnamed.SendInfoDialogClickListener;
import unnamed.ReplyInfoDialogClickListener;

public abstract class FriendsCircleBaseActivity extends BaseActivity implements
		DeleteFriendCircleControl.DeleteFriendCircleControlListener {
	public final static String TAG = FriendsCircleBaseActivity.class.getSimpleName();
	/**
	 * Built on the first delete and reused after that; onDestroy sets it back to null, so a later
	 * delete would build a new one.
	 */
	private DeleteFriendCircleControl deleteControl;

	/**
	 * 删除好友圈子的回复
	 */
	public void deleteFriendReplyInfoById(String replyId){
		if (deleteControl == null) {
			deleteControl = new DeleteFriendCircleControl(this,this);
		}
		// The user id is read at call time, not cached, so a login that happened after the screen
		// opened is picked up.
		String userId = getUserModule().getUserId();
		deleteControl.deleteFriendReplyInfoById(userId, replyId);
	}

	/**
	 * 删除好友圈子的回复Dialog
	 */
	public void deleteFriendReplyInfoDialog(final String replyId) {
		// The listener gets the clicked index, so the order matters: delete is first, cancel
		// second.
		final String[] modeitems = new String[] { "删除", "取消" };
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("回复操作");
		ab.setItems(modeitems, new ReplyInfoDialogClickListener(this,replyId));
		ab.create().show();
	}
	
	/**
	 * 删除好友圈子的主贴
	 */
	public void deleteFriendSendInfoById(String sendId){
		if (deleteControl == null) {
			deleteControl = new DeleteFriendCircleControl(this,this);
		}
		String userId = getUserModule().getUserId();
		deleteControl.deleteFriendSendInfoById(userId, sendId);
	}
	/**
	 * 删除好友圈子的主贴Dialog
	 */
	public void deleteFriendSendInfoDialog(final String sendId) {
		// Same two options as the reply dialog; only the title and the listener differ.
		final String[] modeitems = new String[] { "删除", "取消" };
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("主贴操作");
		ab.setItems(modeitems, new SendInfoDialogClickListener(this,sendId));
		ab.create().show();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (deleteControl != null) {
			// Cancels the control's pending work before the reference is dropped.
			deleteControl.cancelEntry();
			deleteControl = null;
		}
	}
	

	/**
	 * Empty default; subclasses override it to react to a finished delete.
	 */
	@Override
	public void onDeleteFriendCircleFinish(String resultCode,
			String resultMessage,int operateType) {
		
	}
	
	@Override
	public void onReceiver(Intent intent) {
		// Dispatches on the action string; when extras are missing, each branch falls back to
		// empty ids and zero counts, so the hook still runs. Actions not listed here are ignored.
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		int replyNum = 0;
		if (action.equals("ReplayAction")) {
			String sendId = "";
			// Both keys must be present together; if either is missing, the hook gets an empty
			// send id and zero replies.
			if (bundle != null && bundle.containsKey("replyNums")
					&& bundle.containsKey("sendId")) {
				sendId = bundle.getString("sendId");
				replyNum = bundle.getInt("replyNums");
			}
			onFriendsCircleReplay(sendId, replyNum);
		} else if (action.equals("PraiseAction")) {
			String sendId = "";
			int praiseNum = 0;
			String markStatus = "";
			// All three keys are required together; otherwise the hook sees an empty id, zero
			// praises and an empty status.
			if (bundle != null && bundle.containsKey("praiseNum")
					&& bundle.containsKey("markStatus")
					&& bundle.containsKey("sendId")) {
				sendId = bundle.getString("sendId");
				praiseNum = bundle.getInt("praiseNum");
				markStatus = bundle.getString("markStatus");
			}
			onFriendsCirclePraiseNum(sendId, praiseNum, markStatus);
		}else if(action.equals("DeleteBlogAction")){
			String sendId = "";
			String replayId = "";
			// Unlike the other branches, the reply id and the send id are read independently, so a
			// whole-post delete can arrive with an empty reply id.
			if (bundle != null && bundle.containsKey("replayId")) {
				replayId = bundle.getString("replayId");
			}
			if (bundle != null && bundle.containsKey("sendId")) {
				sendId = bundle.getString("sendId");
			}
			onFriendsCircleDelete(sendId, replayId);
		}else if(action.equals("TopAction")){
			String sendId = "";
			if (bundle != null && bundle.containsKey("sendId")) {
				sendId = bundle.getString("sendId");
			}
			onFriendsCircleTop(sendId);
		}else if(action.equals("FineAction")){
			String sendId = "";
			if (bundle != null && bundle.containsKey("sendId")) {
				sendId = bundle.getString("sendId");
			}
			onFriendsCircleFine(sendId);
		}
	}

	/**
	 * Hooks called from onReceiver; each subclass decides whether the given send id concerns it.
	 */
	protected abstract void onFriendsCircleTop(String sendId);

	protected abstract void onFriendsCircleFine(String sendId);
	
	protected abstract void onFriendsCircleDelete(String sendId,
			String replayId);

	protected abstract void onFriendsCirclePraiseNum(String sendId,
			int praiseNum, String markStatus);

	protected abstract void onFriendsCircleReplay(String sendId, int replyNum);

	/**
	 * 未登录跳到登录页面
	 */
	protected void gotoLogin(){
		Bundle b = new Bundle();
		// Asks the login screen to show a back button so the user can return here.
		b.putBoolean("hasBackButton", true);
		openActivity(LoginActivty.class, b);
	}
	/**
	 * 点击菜单弹出复制选择
	 */
	protected void showClipboard(View view,Activity activity,String content){
		// The three options, in order: copy, collect, cancel.
		String[] strings = { "复制", "收藏", "取消" };
		CommonListDialog dialog = new CommonListDialog(activity);
		// The pressed view is handed to the cancel and dismiss listeners so they can act on it
		// once the dialog closes.
		dialog.setOnCancelListener(new ClipboardCancelListener(this,view));
		dialog.setOnDismissListener(new ClipboardDismissListener(this,view));
		dialog.setDatalist(strings,new ClipboardItemClickListener(this,dialog,activity,content));
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
	}
}
