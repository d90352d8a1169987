/*
 * Groups the callback interfaces that community list items use to report user actions: avatar
 * taps, deleting a post, opening attachments and details, sharing products or homework, praise and
 * reply, opening a reply, and copying text. OnCommunityClickListener combines all five interfaces,
 * so one object can receive every item event.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.view.View;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.bean.community.CommunityTieReplyBean;

import java.util.List;

public class CommunityBaseListener {
    public interface CommunityBaseClickListener {
        void OnUserPhotoClick(String uid);

        void OnDeleteCommunityTie(CommunityTieBean communityTieBean);

        /**
         * position is the index of the tapped attachment within attachBeanList.
         */
        void OnAttach(int position, List<AttachBean> attachBeanList);

        void OnCommunityTieBeanDetail(CommunityTieBean communityTieBean);
    }


    public interface ShareCommunityListener {
        void OnShareProduct(CommunityTieBean communityTieBean, ProductResourceBean productResourceBean);

        void OnShareHomeWorkDetail(CommunityTieBean communityTieBean, HomeWorkDetailThreeTypeBean homeWorkDetailThreeTypeBean);
    }

    public interface CommunityFeaturesListener {
        void OnPraise(CommunityTieBean communityTieBean);

        /**
         * Both this interface and CommunityReplayListener declare OnReplay, but with different
         * parameter types. An implementer of the combined interface therefore provides two
         * overloads.
         */
        void OnReplay(CommunityTieBean communityTieBean);
    }

    public interface CommunityReplayListener {
        void OnCommunityTieReplayBeanDetail(CommunityTieReplyBean communityTieReplyBean);

        void OnReplay(CommunityTieReplyBean communityTieReplyBean);
    }

    public interface CopyTextToClipboardListener {
        void OnTextToClipboard(View view, String textParam);
    }

    /**
     * Has no methods of its own. It only unites the five interfaces above into one type to pass to
     * adapters.
     */
    public interface OnCommunityClickListener extends CommunityBaseClickListener, ShareCommunityListener, CommunityFeaturesListener, CommunityReplayListener, CopyTextToClipboardListener {

    }
}
