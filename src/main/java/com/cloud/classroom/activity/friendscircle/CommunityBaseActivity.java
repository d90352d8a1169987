/*
 * Base screen for community post lists that turns broadcast intents about replies, likes and
 * deletions into three abstract callbacks. It also runs post and reply deletion through one shared
 * DeleteFriendCircleControl. onReceiver reads the action and its extras and calls the matching
 * subclass hook. The dialog methods ask for confirmation, then call the matching delete method,
 * which creates the control on first use and sends the current user's id with the target id.
 * onDestroy cancels any running request and drops the control.
 */
package com.cloud.classroom.activity.friendscircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.DeleteFriendCircleControl;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseFragment;
import com.cloud.classroom.login.activity.LoginActivty;

/**
 * 这个抽象类主要实现了以下功能 1、管理删除动态异步任务 2、跳转登录 3、删除回复 4、删除主贴
 * 5、接收回复、点赞、删除的广播
 *
 */
public abstract class CommunityBaseActivity extends BaseActivity implements
        DeleteFriendCircleControl.DeleteFriendCircleControlListener {

    /**
     * Holds the simple name of CommunityBaseFragment, not of this class.
     */
    public static final String TAG = CommunityBaseFragment.class
            .getSimpleName();


    private int friendsCircleFlag;

    /**
     * Created lazily by the first delete call and shared by post and reply deletion; this activity
     * is both its context and its result listener.
     */
    private DeleteFriendCircleControl mDeleteFriendCircleControl;

    /**
     * Called for a ReplayAction broadcast with the post id and its new reply count.
     */
    protected abstract void onFriendsCircleReplay(String sendId,
                                                  int replyNums);

    /**
     * Called for a PraiseAction broadcast with the post id, like count and mark status.
     */
    protected abstract void onFriendsCirclePraiseNum(String sendId,
                                                     int praiseNum, String markStatus);

    protected abstract void onFriendsCircleDelete(String sendId,
                                                  String replyId);

    /**
     * 跳转登录页面
     */
    protected void gotoLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasBackButton", true);
        openActivity(LoginActivty.class, bundle);
    }


    @Override
    public void onReceiver(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // Each branch falls back to "" and 0 when extras are missing, so subclasses are still
        // called and may receive empty ids.
        if (action.equals("ReplayAction")) {
            String sendId = "";
            int replyNums = 0;
            if (bundle != null && bundle.containsKey("replyNums") && bundle.containsKey("sendId")) {
                sendId = bundle.getString("sendId");
                replyNums = bundle.getInt("replyNums");
            }
            onFriendsCircleReplay(sendId, replyNums);

        } else if (action.equals("PraiseAction")) {
            int praiseNum = 0;
            String markStatus = "";
            String sendId = "";
            // All three keys must be present; if any one is missing, every value keeps its
            // default, even those that were sent.
            if (bundle != null && bundle.containsKey("praiseNum") && bundle.containsKey("markStatus") && bundle.containsKey("sendId")) {
                sendId = bundle.getString("sendId");
                praiseNum = bundle.getInt("praiseNum");
                markStatus = bundle.getString("markStatus");
            }
            onFriendsCirclePraiseNum(sendId, praiseNum, markStatus);
        } else if (action.equals("DeleteBlogAction")) {// 删除动态（主贴）
            String replyId = "";
            String sendId = "";
            // Delete extras are read one by one, so sendId can arrive without a reply id; the
            // reply id is read under the key "replayId".
            if (bundle != null && bundle.containsKey("replayId")) {
                replyId = bundle.getString("replayId");
            }
            if (bundle != null && bundle.containsKey("sendId")) {
                sendId = bundle.getString("sendId");
            }
            onFriendsCircleDelete(sendId, replyId);
        }
    }

    /**
     * 删除主贴
     *
     * @param sendId
     */
    public void deleteFriendSendInfoById(String sendId) {
        // Reuses the control from an earlier delete, so the single cancelEntry in onDestroy covers
        // it.
        if (mDeleteFriendCircleControl == null) {
            mDeleteFriendCircleControl = new DeleteFriendCircleControl(this, this);
        }
        UserModule mUserModule = this.getUserModule();
        String userId = mUserModule.getUserId();

        mDeleteFriendCircleControl.deleteFriendSendInfoById(userId, sendId);
    }

    /**
     * 删除回复
     *
     * @param replyId
     */
    public void deleteFriendReplyInfoById(String replyId) {
        // Same lazy creation as for posts; both delete kinds share one control.
        if (mDeleteFriendCircleControl == null) {
            mDeleteFriendCircleControl = new DeleteFriendCircleControl(this, this);
        }
        UserModule mUserModule = this.getUserModule();
        String userId = mUserModule.getUserId();
        mDeleteFriendCircleControl.deleteFriendReplyInfoById(userId, replyId);
    }

    @Override
    public void onDeleteFriendCircleFinish(String flag, String message, int type) {
    }

    /**
     * 删除动态（主贴）
     *
     * @param sendId
     */
    public void deleteFriendSendInfoDialog(String sendId) {
        String[] items = new String[]{"删除", "取消"};
        new AlertDialog.Builder(this).setTitle("主贴操作")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index 0 is 删除 and runs the delete; 取消 or any other index only closes the
                        // dialog, which was already dismissed above.
                        switch (which) {
                            case 0:
                                deleteFriendSendInfoById(sendId);
                                break;
                            default:
                                break;
                        }

                    }
                }).create().show();

    }

    /**
     * 删除动态的回复
     *
     * @param replyId
     */
    public void deleteFriendReplyInfoDialog(String replyId) {
        String[] items = new String[]{"删除", "取消"};
        new AlertDialog.Builder(this).setTitle("回复操作")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same choice as the post dialog: only index 0 deletes the reply.
                        switch (which) {
                            case 0:
                                deleteFriendReplyInfoById(replyId);
                                break;
                            default:
                                break;
                        }

                    }
                }).create().show();
    }

    @Override
    public void onDestroy() { //在页面调用网络接口的父类中关闭异步任务，这样就不用每个页面都关闭掉
        super.onDestroy();
        // Cancelling here stops a delete response from reaching a destroyed activity, so
        // subclasses need not cancel it themselves.
        if (mDeleteFriendCircleControl != null) {
            mDeleteFriendCircleControl.cancelEntry();
            mDeleteFriendCircleControl = null;
        }

    }


}
