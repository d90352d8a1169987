/*
 * Drives a reply box. A caller picks the target with one of the replay methods, the board's button
 * submits the trimmed text, and onFinish handles the result. The target lives in blogId,
 * mFriendsCirclrBlogReplayBean and mFriendsCirclrUnReadMessage. Each setter replaces blogId and
 * clears the reply bean, and a successful reply clears all three, hides the board and broadcasts
 * the new reply count. The constructor binds the views at once, so the board must already contain
 * both views.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.FriendsCirclrUnReadMessageBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitFriendsCircleReplay;
import com.cloud.classroom.ui.ProgressCommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class FriendsCircleReplayFragment implements CommitFriendsCircleReplay.CommitFriendsCircleReplayListener {
	private Activity activity;
	private Button mReplayButton;
	private EditText editText;
	/**
	 * An empty blogId means no post was chosen. The click then falls back to the unread message,
	 * and with neither set it does nothing.
	 */
	private String blogId ="";
	private CommitFriendsCircleReplay mCommitFriendsCircleReplay;
	private FriendsCirclrBlogReplayBean mFriendsCirclrBlogReplayBean;
	private FriendsCirclrUnReadMessageBean mFriendsCirclrUnReadMessage;
	private ProgressCommonDialog dialog = null;
	private OnReplayFriendsCircleListener onReplayFriendsCircleListener;
	private View friendscircleReplayBoard;
	public FriendsCircleReplayFragment(Activity activity, View friendscircleReplayBoard, OnReplayFriendsCircleListener onReplayFriendsCircleListener) {
		this.activity = activity;
		this.friendscircleReplayBoard = friendscircleReplayBoard;
		this.onReplayFriendsCircleListener = onReplayFriendsCircleListener;
		onCreateView(friendscircleReplayBoard);
	}
	
	/**
	 * 回复对应的朋友圈
	 * @param maxLength
	 * @param blogId
	 */
	public void replayFriendsCircleBlog(int maxLength ,String blogId) {
		// Targets the post itself: with the reply bean cleared, the submit sends an empty reply
		// id, and the hint is blanked.
		this.blogId = blogId;
		this.mFriendsCirclrBlogReplayBean = null;
		editText.setHint("");
	}
	
	public void replayKeepFriendsCircleBlog(int maxLength ,String blogId, FriendsCirclrBlogReplayBean mFriendsCirclrBlogReplayBean) {
		this.blogId = blogId;
		this.mFriendsCirclrBlogReplayBean = mFriendsCirclrBlogReplayBean;
		// Replying to an existing reply: the hint names its author, and the submit passes that
		// reply's id.
		String contentHint = "回复:"+ mFriendsCirclrBlogReplayBean.getUserName();
		editText.setHint(contentHint);
	}
	
	public void replayFriendsCircleUnReadMessageBean(int maxLength , FriendsCirclrUnReadMessageBean mFriendsCirclrUnReadMessage) {
		this.mFriendsCirclrUnReadMessage = mFriendsCirclrUnReadMessage;
		this.mFriendsCirclrBlogReplayBean = null;
		// When getSendId is non-empty, onEditText takes its first branch and sends an empty reply
		// id, because the bean was just cleared. The message's own id is sent only when getSendId
		// returns null or "".
		this.blogId = mFriendsCirclrUnReadMessage.getSendId();
		String contentHint = "回复:"+ mFriendsCirclrUnReadMessage.getUserName();
		editText.setHint(contentHint);
	}
	
	public void onCreateView(View view){
		
		mReplayButton = (Button) view.findViewById(R.id.replay);
		editText = (EditText) view.findViewById(R.id.replay_content);
		mReplayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEditText(editText.getText().toString().trim());
			}
		});
	}
	
	private void onEditText(String content) {
		
		if(blogId !=null && !blogId.equals("")){
			String id = "";
			if(mFriendsCirclrBlogReplayBean != null){
				 id = mFriendsCirclrBlogReplayBean.getId();
			}
			commitFriendsCircleReplay(id, blogId, content);
		}else if(mFriendsCirclrUnReadMessage !=null){
			String id = mFriendsCirclrUnReadMessage.getId();
			commitFriendsCircleReplay(id, blogId, content);
		}
		
	}
	
	/**
	 * 回复朋友圈
	 * @param id
	 * @param sendId
	 * @param content
	 */
	private void commitFriendsCircleReplay(String id, String sendId, String content) {
		UserModule mUserModule = UserAccountManage
				.getUserModule(activity);
		String userId = mUserModule.getUserId();
		String fileUrl = "";
		// The text was trimmed in the click handler, so whitespace-only input shows this toast and
		// sends no request.
		if(content.equals("")){
			CommonUtils.showShortToast(activity,"请输入回复内容");
		}else{
			// One request object is reused across submits; releaseResources cancels it and drops
			// it.
			if (mCommitFriendsCircleReplay ==null) {
				mCommitFriendsCircleReplay = new CommitFriendsCircleReplay(activity, this);
			}
			// The dialog stays up until onFinish dismisses it.
			showProgressDialog(activity, "回复信息提交中...");
			mCommitFriendsCircleReplay.savaFriendReplyInfo(id, sendId, userId, content, fileUrl);	
		}
	}

	@Override
	public void onFinish(String resultCode, String desc, int replyNums) {
		dismissProgressDialog();
		// "0" means success; any other code just shows desc and keeps the target and text for a
		// retry.
		if(resultCode.equals("0")){
			CommonUtils.showShortToast(activity,"回复成功");
			// Sent before blogId is cleared on the next line, so receivers get the post id with
			// the new count.
			FriendsCircleManager.sendFriendsCircleReplayBroastcast(activity,replyNums, blogId);
			blogId = "";
			mFriendsCirclrBlogReplayBean = null;
			mFriendsCirclrUnReadMessage = null;
			editText.setText("");
			friendscircleReplayBoard.setVisibility(View.GONE);
			if(onReplayFriendsCircleListener != null){
				onReplayFriendsCircleListener.replayScuess();
			}
		}else{
			CommonUtils.showShortToast(activity,desc);
		}
	}
	
	
	public void releaseResources() {
		if(mCommitFriendsCircleReplay!=null){
			mCommitFriendsCircleReplay.cancelEntry();
			mCommitFriendsCircleReplay = null;
		}
	}
	
	
	public void showProgressDialog(Activity ownerActivity, String message) {
		// The dialog is created lazily and nulled on dismiss, so each show after a dismiss builds
		// a new one.
		if (dialog == null) {
			dialog = new ProgressCommonDialog(ownerActivity,
					R.style.Dialog);
		}
		dialog.setMessage(message);
		if (!dialog.isShowing()) {

			dialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;

		}
	}
	
	/**
	 * Called only after a successful reply, once the board is hidden.
	 */
	public interface OnReplayFriendsCircleListener{
		public void replayScuess();
	}
}
