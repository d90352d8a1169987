/*
 * Drives a reply input bar inside a given view. It tracks which post, earlier reply or unread
 * message the next reply targets, and submits the trimmed text. A button click goes through
 * onEditText, which picks the parent id. commitFriendsCircleReplay then shows a progress dialog
 * and starts the request. The request object calls back onFinish, which closes the dialog and, on
 * success, clears the targets and the text and notifies the listener.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.FriendsCirclrUnReadMessageBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityTieReplyBean;
import com.cloud.classroom.entry.CommitFriendsCircleReplay;
import com.cloud.classroom.ui.ProgressCommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 动态回复方法封装类
 *
 */
public class CommunityReplayBottomView implements
        CommitFriendsCircleReplay.CommitFriendsCircleReplayListener {

    /**
     * Created on the first submit and reused after that; releaseResources drops it, so the next
     * submit builds a new one.
     */
    private CommitFriendsCircleReplay mCommitFriendsCircleReplay;
    private Button mReplayButton;
    private EditText editText;
    /**
     * Post id the reply goes to; onEditText falls back to the unread-message branch only when this
     * is null or empty.
     */
    private String blogId = "";

    private ProgressCommonDialog dialog = null;
    private View friendscircleReplayBoard;
    private Activity activity;
    private FriendsCirclrUnReadMessageBean mFriendsCirclrUnReadMessage;
    /**
     * Earlier reply being answered; when set, its id becomes the parent id of the submitted reply.
     */
    private CommunityTieReplyBean communityTieReplyBean;

    public interface OnReplayFriendsCircleListener {
        /**
         * 回复成功的方法
         */
        void replayScuess();
    }

    private OnReplayFriendsCircleListener onReplayFriendsCircleListener;

    public CommunityReplayBottomView(Activity activity, String blogId,
                                     View friendscircleReplayBoard,
                                     OnReplayFriendsCircleListener onReplayFriendsCircleListener) {
        this.activity = activity;
        this.blogId = blogId;
        this.friendscircleReplayBoard = friendscircleReplayBoard;
        this.onReplayFriendsCircleListener = onReplayFriendsCircleListener;
        // Binds the button and the text field before returning, because every replay* method
        // writes the field's hint.
        onCreateView(friendscircleReplayBoard);
    }

    /**
     * Targets the post itself: any earlier reply target is dropped, so the submitted reply gets an
     * empty parent id.
     */
    public void replayFriendsCircleBlog(int id, String sendId) {
        blogId = sendId;
        communityTieReplyBean = null;
        String contentHint = "评论";
        editText.setHint(contentHint);
    }

    /**
     * Targets an earlier reply: its id is later sent as the parent id, and its user name goes into
     * the hint.
     */
    public void replayKeepFriendsCircleBlog(int id, String sendId,
                                            CommunityTieReplyBean mFriendsCirclrBlogReplayBean) {
        blogId = sendId;
        this.communityTieReplyBean = mFriendsCirclrBlogReplayBean;
        String contentHint = "回复:"
                + mFriendsCirclrBlogReplayBean.getUserName();
        editText.setHint(contentHint);
    }

    public void showReplyKeyBoard() {
        editText.requestFocus();
        editText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Targets an unread message: the post id comes from the message's send id, and the hint names
     * the message's user.
     */
    public void replayFriendsCircleUnReadMessageBean(int id,
                                                     FriendsCirclrUnReadMessageBean mFriendsCirclrUnReadMessage) {
        this.mFriendsCirclrUnReadMessage = mFriendsCirclrUnReadMessage;
        this.blogId = mFriendsCirclrUnReadMessage.getSendId();
        String contentHint = "回复:"
                + mFriendsCirclrUnReadMessage.getUserName();
        editText.setHint(contentHint);
    }

    public void onCreateView(View friendscircleReplayBoard) {
        mReplayButton = (Button) friendscircleReplayBoard
                .findViewById(R.id.replay);
        editText = (EditText) friendscircleReplayBoard
                .findViewById(R.id.replay_content);
        mReplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty and is rejected in
                // commitFriendsCircleReplay.
                String content = editText.getText().toString().trim();
                onEditText(content);
            }
        });
    }

    /**
     * Picks the parent id. With blogId "42" and a reply target whose id is "7", it submits ("7",
     * "42", content); with no reply target the parent id is "". The unread message's id is used
     * only when blogId is null or empty, and with neither set nothing is sent.
     */
    private void onEditText(String content) {

        if (blogId != null && !blogId.equals("")) {
            String FatherId = "";
            if (communityTieReplyBean != null) {
                FatherId = communityTieReplyBean.getId();
            }
            commitFriendsCircleReplay(FatherId, blogId, content);
        } else if (mFriendsCirclrUnReadMessage != null) {
            String FatherId = mFriendsCirclrUnReadMessage.getId();

            commitFriendsCircleReplay(FatherId, blogId, content);
        }

    }

    /**
     * Empty content only shows a toast. Otherwise the request object is created lazily with this
     * class as its listener, and the reply is sent with the current user's id and no attachment
     * ids.
     */
    private void commitFriendsCircleReplay(String FatherId, String blogId,
                                           String replayContent) {
        UserModule mUserModule = UserAccountManage.getUserModule(activity);
        String userId = mUserModule.getUserId();
        String attachIds = "";

        if (replayContent.equals("")) {
            CommonUtils.showShortToast(activity, "请输入回复内容");
        } else {
            if (mCommitFriendsCircleReplay == null) {
                mCommitFriendsCircleReplay = new CommitFriendsCircleReplay(
                        activity, CommunityReplayBottomView.this);
            }
            showProgressDialog(activity, "回复信息提交中...");
            mCommitFriendsCircleReplay.savaFriendReplyInfo(FatherId, blogId,
                    userId, replayContent, attachIds);
        }
    }

    /**
     * A result code of "0" means success: the reply count and the post id are broadcast, and the
     * reply targets and the text are cleared. Any other code shows the returned message and keeps
     * the typed text.
     */
    @Override
    public void onFinish(String resultCode, String resultMsg, int replayNum) {
        dismissProgressDialog();
        if (resultCode.equals("0")) {
            CommonUtils.showShortToast(activity, "回复成功");
            FriendsCircleManager.sendFriendsCircleReplayBroastcast(activity,
                    replayNum, blogId);
            communityTieReplyBean = null;
            mFriendsCirclrUnReadMessage = null;
            editText.setText("");
            if (onReplayFriendsCircleListener != null) {
                onReplayFriendsCircleListener.replayScuess();
            }

        } else {
            CommonUtils.showShortToast(activity, resultMsg);
        }
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        if (mCommitFriendsCircleReplay != null) {
            mCommitFriendsCircleReplay.cancelEntry();
            mCommitFriendsCircleReplay = null;
        }
    }

    /**
     * Reuses the current dialog and only updates its message, calling show only when it is not
     * already showing.
     */
    public void showProgressDialog(Activity activity, String message) {
        if (dialog == null) {
            dialog = new ProgressCommonDialog(activity, R.style.Dialog);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 停止进度条提示
     */
    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the dismissed dialog makes the next showProgressDialog build a new one.
            dialog = null;
        }
    }

}
