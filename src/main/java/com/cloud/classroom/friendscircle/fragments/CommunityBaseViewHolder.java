/*
 * Holders that cache a community list item's child views, so an adapter looks each view up once.
 * The base class binds the parts every post row shares: author photo and name, time, content,
 * praise and reply counters, and the more button. PrimaryViewHolder and ShareViewHolder call
 * super.bindView first and then add the attachment list or the shared-content card.
 * ReplayViewHolder stands apart, binding a reply row's own ids.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.ui.AttachBeanSmallGridLayout;
import com.melvoza.phone.R;

public class CommunityBaseViewHolder {

    /**
     * All fields stay null until bindView runs, and any id missing from the inflated layout also
     * leaves its field null.
     */
    public ImageView more, userPhoto;
    public TextView userName, createTime, content, praiseNum, replayNum;
    public RelativeLayout praiseNumView, replayNumView;
    public ImageView praiseNumImage;

    public CommunityBaseViewHolder() {

    }

    /**
     * 初始化View
     *
     * @param convertView
     */
    public void bindView(View convertView) {
        userPhoto = (ImageView) convertView.findViewById(R.id.user_photo);
        userName = (TextView) convertView.findViewById(R.id.user_name);
        createTime = (TextView) convertView.findViewById(R.id.create_time);
        content = (TextView) convertView.findViewById(R.id.content);
        replayNum = (TextView) convertView.findViewById(R.id.user_replay_num_text);
        praiseNum = (TextView) convertView.findViewById(R.id.user_praise_num_text);
        praiseNumImage = (ImageView) convertView.findViewById(R.id.user_praise_num_image);
        praiseNumView = (RelativeLayout) convertView.findViewById(R.id.user_praise_num_view);
        replayNumView = (RelativeLayout) convertView.findViewById(R.id.user_replay_num_view);
        more = (ImageView) convertView.findViewById(R.id.more_options);

    }

    /**
     * Holder for ordinary posts, which add a horizontal list of attachments.
     */
    public static class PrimaryViewHolder extends CommunityBaseViewHolder {
        public RecyclerView attachmentRecyclerView;

        /**
         * 初始化View
         *
         * @param convertView
         */
        @Override
        public void bindView(View convertView) {
            // The base fields are bound first, so the subclass only looks up its extra view.
            super.bindView(convertView);
            attachmentRecyclerView = (RecyclerView) convertView.findViewById(R.id.attachment_recyclerview);
        }

    }

    /**
     * Holder for posts that share another item. It adds the title, content, image and container of
     * the shared card.
     */
    public static class ShareViewHolder extends CommunityBaseViewHolder {
        public TextView shareTitle, shareContent, shareSystemTitle;
        public ImageView shareImage;
        public RelativeLayout shareLayout;

        /**
         * 初始化View
         */
        @Override
        public void bindView(View convertView) {
            super.bindView(convertView);
            shareTitle = (TextView) convertView.findViewById(R.id.share_title);
            shareSystemTitle = (TextView) convertView.findViewById(R.id.share_system_title);
            shareLayout = (RelativeLayout) convertView.findViewById(R.id.share_layout);
            shareContent = (TextView) convertView.findViewById(R.id.share_content);
            shareImage = (ImageView) convertView.findViewById(R.id.share_image);
        }
    }


    /**
     * Holder for one reply row. It does not extend the base holder because a reply layout uses its
     * own view ids.
     */
    public static class ReplayViewHolder {
        public TextView userNameReplay, timeReplay, contentReplay;

        public View divider;  //回复列表之间Item的分界线

        public ImageView replayUserPhoto;

        /**
         * 回复的列表
         */
        public LinearLayout replayListItem;

        /**
         * 回复的附件（图片）GridView
         */
        public AttachBeanSmallGridLayout mAttachBeanSmallGridLayout;

        public ReplayViewHolder() {

        }

        /**
         * 初始化
         *
         * @param convertView
         */
        public void bindView(View convertView) {
            userNameReplay = (TextView) convertView.findViewById(R.id.replay_user_name);
            timeReplay = (TextView) convertView.findViewById(R.id.replay_time);
            contentReplay = (TextView) convertView.findViewById(R.id.replay_content);

            divider = convertView.findViewById(R.id.divider);

            replayUserPhoto = (ImageView) convertView.findViewById(R.id.replay_user_photo);

            replayListItem = (LinearLayout) convertView.findViewById(R.id.friendscircle_list_item_replay);

            mAttachBeanSmallGridLayout = (AttachBeanSmallGridLayout) convertView.findViewById(R.id.replay_attachBeanGridLayout);
        }
    }


}
