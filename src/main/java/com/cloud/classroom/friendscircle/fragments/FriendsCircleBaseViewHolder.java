/*
 * Holds the child views of a friends-circle post row, looked up once by bindView so that later
 * binds can set them without searching again. The base class covers a post's header, text, counts
 * and markers. PrimaryViewHolder adds the attachment grid and ShareViewHolder the share block, and
 * both call the base bindView first. ViewReplayHolder stands apart and serves one reply row with
 * its own attachment grid. Fields stay null until bindView runs, and an id absent from the given
 * layout leaves its field null.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.ui.AttachBeanSmallGridLayout;
import com.melvoza.phone.R;

public class FriendsCircleBaseViewHolder {
    public TextView deleteBlog;
    public TextView userName;
    public TextView replayNum;
    public TextView praiseNum;
    public TextView createTime;
    public TextView content;
    public ImageView userPhoto;
    public LinearLayout userPraiseNumView;
    public LinearLayout userReplayNumView;
    public LinearLayout topBlogView;
    public LinearLayout fineBlogView;
    public ImageView fineBlogIcon;
    public ImageView praiseNumImage;
    public ImageView replayNumMore;
    public ImageView praiseNumMore;
    public TextView circleName;

    /**
     * Each id found in the layout must be a view of the type it is cast to, or the cast throws
     * ClassCastException.
     */
    public void bindView(View convertView) {
        deleteBlog = (TextView) convertView
                .findViewById(R.id.delete_friendscircle_blog);
        userName = (TextView) convertView.findViewById(R.id.user_name);
        createTime = (TextView) convertView.findViewById(R.id.user_blog_time);
        replayNum = (TextView) convertView.findViewById(R.id.user_replay_num);
        praiseNum = (TextView) convertView.findViewById(R.id.user_praise_num);
        userPhoto = (ImageView) convertView.findViewById(R.id.user_photo);
        userPraiseNumView = (LinearLayout) convertView
                .findViewById(R.id.view_user_praise_num);
        userReplayNumView = (LinearLayout) convertView
                .findViewById(R.id.view_user_replay_num);
        praiseNumImage = (ImageView) convertView
                .findViewById(R.id.praise_num_image);

        replayNumMore = (ImageView) convertView
                .findViewById(R.id.user_replay_num_more);
        praiseNumMore = (ImageView) convertView
                .findViewById(R.id.user_praise_num_more);

        topBlogView = (LinearLayout) convertView
                .findViewById(R.id.view_user_top);
        fineBlogView = (LinearLayout) convertView
                .findViewById(R.id.view_user_fine);
        fineBlogIcon = (ImageView) convertView
                .findViewById(R.id.fine_mark_icon);
        circleName = (TextView) convertView.findViewById(R.id.circleName);
        content = (TextView) convertView.findViewById(R.id.content);

    }

    public static class PrimaryViewHolder extends FriendsCircleBaseViewHolder {

        public AttachBeanSmallGridLayout mAttachBeanSmallGridLayout;

        /**
         * Calls the base lookup first, so the post fields and the grid both come from the same row
         * view.
         */
        public void bindView(View convertView) {
            super.bindView(convertView);
            mAttachBeanSmallGridLayout = (AttachBeanSmallGridLayout
                    ) convertView
                    .findViewById(R.id.attachBeanGridLayout);

        }

    }

    /**
     * Adds the share block: a caption, a title, body text, an image and the layout that takes
     * clicks.
     */
    public static class ShareViewHolder extends FriendsCircleBaseViewHolder {
        public TextView shareSystemTitle;
        public TextView shareContent;
        public TextView shareSystemContent;
        public ImageView shareImage;
        public TextView shareTitle;
        public RelativeLayout shareLayout;


        public void bindView(View convertView) {
            super.bindView(convertView);

            shareTitle = (TextView) convertView.findViewById(R.id.share_title);
            shareSystemTitle = (TextView) convertView.findViewById(R.id.share_system_title);
            shareLayout = (RelativeLayout) convertView.findViewById(R.id.share_layout);
            shareContent = (TextView) convertView
                    .findViewById(R.id.share_content);
            shareImage = (ImageView) convertView.findViewById(R.id.share_image);
            // Looks up the same R.id.content as the base content field, so both fields refer to
            // one view.
            shareSystemContent = (TextView) convertView.findViewById(R.id.content);

        }

    }

    /**
     * Does not extend the base holder, so its bindView finds only reply-row views and none of the
     * post header fields.
     */
    public static class ViewReplayHolder {
        public TextView userNameReplay;
        public TextView timeReplay;
        public TextView contentReplay;
        public LinearLayout replayView;
        public View divider;
        public ImageView replayUserPhoto;
        public LinearLayout replayListItem;

        public AttachBeanSmallGridLayout mAttachBeanSmallGridLayout;

        public void bindView(View convertView) {
            userNameReplay = (TextView) convertView
                    .findViewById(R.id.replay_user_name);
            timeReplay = (TextView) convertView.findViewById(R.id.replay_time);
            contentReplay = (TextView) convertView
                    .findViewById(R.id.replay_content);
            replayView = (LinearLayout) convertView
                    .findViewById(R.id.replay_view);
            divider = convertView.findViewById(R.id.divider);
            replayUserPhoto = (ImageView) convertView
                    .findViewById(R.id.replay_user_photo);
            replayListItem = (LinearLayout) convertView
                    .findViewById(R.id.friendscircle_list_item_replay);
            mAttachBeanSmallGridLayout = (AttachBeanSmallGridLayout
                    ) convertView
                    .findViewById(R.id.replay_attachBeanGridLayout);
        }

    }
}
