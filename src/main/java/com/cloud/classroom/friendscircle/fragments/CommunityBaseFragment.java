/*
 * Base for community fragments that turns broadcast intents into three abstract refresh hooks and
 * owns the delete-post flow. onReceiver reads the intent's action and extras and passes defaults
 * when keys are missing. Deleting a post goes from deleteFriendSendInfoDialog to
 * deleteFriendSendInfoById, which creates the delete control on first use and reuses it after
 * that. onDestroy cancels that control's pending request and drops the reference, so a later
 * delete builds a new one.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.DeleteFriendCircleControl;
import com.cloud.classroom.login.activity.LoginActivty;

public abstract class CommunityBaseFragment extends BaseFragment implements DeleteFriendCircleControl.DeleteFriendCircleControlListener, View.OnClickListener {
    /**
     * 用于调试的标识符
     */
    public static final String TAG = CommunityBaseFragment.class.getSimpleName();

    // 删除学习圈发贴需要用的模块
    private DeleteFriendCircleControl mDeleteFriendCircleControl;

    /**
     * Opens the login screen with a back button enabled, for actions that need a signed-in user.
     */
    protected void gotoLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasBackButton", true);
        openActivity(LoginActivty.class, bundle);
    }

    /**
     * Called with the post id and its new reply count. Both fall back to "" and 0 unless both
     * extras were present.
     */
    protected abstract void onFriendsCircleReplay(String sendId, int replayNums);

    protected abstract void onFriendsCirclePraiseNum(String sendId, int praiseNum, String markStatus);

    /**
     * replayId and sendId are read independently, so either may arrive as "" while the other is
     * set.
     */
    protected abstract void onFriendsCircleDelete(String sendId, String replayId);

    @Override
    public void onReceiver(Intent intent) {
        // Only three actions are handled; any other action is ignored.
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // 刷新回复量
        if (action.equals("ReplayAction")) {
            String sendId = "";
            int replayNums = 0;
            if (bundle != null) {
                // Both keys must be present, otherwise the hook still runs, but with sendId "" and
                // a count of 0.
                if (bundle.containsKey("replyNums") && bundle.containsKey("sendId")) {
                    sendId = bundle.getString("sendId");
                    replayNums = bundle.getInt("replyNums");
                }
            }
            onFriendsCircleReplay(sendId, replayNums);
            // 刷新赞的数量
        } else if (action.equals("PraiseAction")) {
            String sendId = "";
            int praiseNum = 0;
            String markStatus = "";
            if (bundle != null) {
                // All three keys are required together; a partial bundle gives "", 0 and "".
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
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the request before nulling the control keeps a late result from reaching a
        // destroyed fragment.
        if (mDeleteFriendCircleControl != null) {
            mDeleteFriendCircleControl.cancelEntry();
            mDeleteFriendCircleControl = null;
        }
    }

    /**
     * Does nothing here; subclasses override it to react to the delete result.
     */
    @Override
    public void onDeleteFriendCircleFinish(String status, String msg, int operateType) {

    }

    /**
     * Shows a two-item menu for a post. Index 0 starts the delete, and any other choice only
     * closes the dialog.
     */
    public void deleteFriendSendInfoDialog(final String id) {
        String[] Items = {"删除", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("主贴操作").setItems(Items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        deleteFriendSendInfoById(id);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    public void deleteFriendSendInfoById(String sendid) {
        // The control is created lazily and kept for later deletes until onDestroy clears it.
        if (mDeleteFriendCircleControl == null) {
            mDeleteFriendCircleControl = new DeleteFriendCircleControl(getActivity(), this);
        }
        // Assumes getUserModule returns a module, since its user id is read without a null check.
        UserModule mUserModule = getUserModule();
        String userId = mUserModule.getUserId();
        mDeleteFriendCircleControl.deleteFriendSendInfoById(userId, sendid);
    }

    /**
     * Makes the title bar's left arrow close the host activity. Nothing happens if the fragment
     * has no title bar.
     */
    @Override
    public void setTitleLeftWithArrowBack(String text) {
        if (mTitleBar != null) {
            mTitleBar.setTitleLeftTextWithArrow(text);
            mTitleBar.setTitleLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

}
