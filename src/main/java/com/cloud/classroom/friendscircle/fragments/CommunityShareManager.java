/*
 * Fills the share section of a community post row from a post bean: a homework share, a product
 * share, or a fallback for unknown share types. bindViewHolder is the entry point. It acts only
 * when the post has an object id, resets the share image to the default, and passes the holder to
 * the homework or product binder by object type. Those binders set the caption, title, text and
 * icon, and a click on the share layout calls back the supplied listener with the post and its
 * shared bean. For known types, the share text also gets a touch listener that feeds the gesture
 * detector passed in at construction.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.CommunityTextGestureListener;
import com.melvoza.phone.R;

public class CommunityShareManager {
    private Context context;
    private UserModule userModule;
    /**
     * The same gesture listener serves every row; each touch points it at the touched view and
     * post before the detector sees the event.
     */
    private CommunityTextGestureListener mTextGestureListener;
    private GestureDetector mGestureDetector;

    public CommunityShareManager(Context context,
                                 GestureDetector mGestureDetector,
                                 CommunityTextGestureListener mTextGestureListener) {
        this.mGestureDetector = mGestureDetector;
        this.mTextGestureListener = mTextGestureListener;
        this.context = context;
        // Read once at construction; its grade chooses the practice or the homework wording in
        // bindHomeWrokViewHolder.
        userModule = ClassRoomApplication.getInstance().getUserModule();
    }

    public void bindViewHolder(final CommunityTieBean communityTieBean, CommunityBaseViewHolder.ShareViewHolder shViewHolder,
                               final CommunityBaseListener.OnCommunityClickListener onCommunityClickListener) {
        // A post without an object id is not treated as a share, so its share views are left as
        // they are.
        if (!TextUtils.isEmpty(communityTieBean.getObjectId())) {
            String objectType = communityTieBean.getObjectType();
            objectType = CommonUtils.nullToString(objectType);
            shViewHolder.shareLayout.setVisibility(View.VISIBLE);
            // Set before branching, so a homework task type with no matching icon keeps this
            // default image.
            shViewHolder.shareImage
                    .setImageResource(R.drawable.firendscircle_share_default);

            // The match ignores case, so a type such as "HomeWork" or "PRODUCT" also takes these
            // branches.
            if (objectType.equalsIgnoreCase("homework")) {

                HomeWorkDetailThreeTypeBean mHomeWorkDetailBean = communityTieBean
                        .getHomeWorkDetailBean();
                bindHomeWrokViewHolder(shViewHolder, onCommunityClickListener,
                        mHomeWorkDetailBean, communityTieBean);

            } else if (objectType.equalsIgnoreCase("product")) {
                ProductResourceBean mProductResourceBean = communityTieBean
                        .getProductResourceBean();
                bindProductViewHolder(shViewHolder, onCommunityClickListener,
                        mProductResourceBean, communityTieBean);

            } else {
                // Unknown types clear the touch listener on shareContent and the click listener on
                // shareLayout, then return early.
                shViewHolder.shareContent.setOnTouchListener(null);
                shViewHolder.shareLayout.setOnClickListener(null);
                shViewHolder.shareTitle.setVisibility(View.GONE);
                shViewHolder.shareSystemTitle
                        .setText(CommonUtils.nullToString("未知类型的分享连接"));
                shViewHolder.shareContent.setVisibility(View.VISIBLE);
                shViewHolder.shareContent.setText("分享内容已不存在");
                return;
            }
            // Set only for homework and product shares. Each event first points the gesture
            // listener at this view, the click listener, the post text and the post, and then goes
            // to the detector. Returning true consumes every touch on the share text.
            shViewHolder.shareContent.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTextGestureListener.setTextGestureListener(v,
                            onCommunityClickListener, communityTieBean.getContent(), communityTieBean);
                    mGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }


    }

    /**
     * When the homework bean is missing, a "no longer exists" message is shown and any earlier
     * click listener is cleared.
     */
    private void bindHomeWrokViewHolder(CommunityBaseViewHolder.ShareViewHolder shViewHolder,
                                        final CommunityBaseListener.OnCommunityClickListener onCommunityClickListener,
                                        final HomeWorkDetailThreeTypeBean mHomeWorkDetailBean, final CommunityTieBean mFriendsCirclrBlogBean) {
        if (mHomeWorkDetailBean != null) {
            // Grade "1" or "2" gets the practice wording and any other grade the homework wording;
            // the same check picks the missing-content text below.
            if (userModule.getGrade().equals("1")
                    || userModule.getGrade().equals("2")) {
                shViewHolder.shareSystemTitle.setText(CommonUtils
                        .nullToString("分享了练习"));
            } else {
                shViewHolder.shareSystemTitle.setText(CommonUtils
                        .nullToString("分享了作业"));
            }

            String shareTitle = CommonUtils.nullToString(mHomeWorkDetailBean
                    .getTitle());
            // Visibility is set in both branches, so each bind decides again whether the title and
            // the content are shown.
            if (!TextUtils.isEmpty(shareTitle)) {
                shViewHolder.shareTitle.setVisibility(View.VISIBLE);
                shViewHolder.shareTitle.setText(shareTitle);
            } else {
                shViewHolder.shareTitle.setVisibility(View.GONE);
            }
            String shareContent = CommonUtils.nullToString(mHomeWorkDetailBean
                    .getContent());
            if (!TextUtils.isEmpty(shareContent)) {
                shViewHolder.shareContent.setVisibility(View.VISIBLE);
                shViewHolder.shareContent.setText(shareContent);
            } else {
                shViewHolder.shareContent.setVisibility(View.GONE);
            }

            // The click passes the post and its homework bean on to the listener, if one was
            // given.
            shViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onCommunityClickListener != null) {
                        onCommunityClickListener.OnShareHomeWorkDetail(
                                mFriendsCirclrBlogBean, mHomeWorkDetailBean);

                    }
                }
            });
            // Task type picks the icon: 0 community_oral, 3 community_evaluation, 1
            // community_written, 4 community_arithmetic, 2 community_objective; any other value
            // leaves the default share image in place.
            if (mHomeWorkDetailBean.getTaskType() == 0) {
                shViewHolder.shareImage
                        .setImageResource(R.drawable.community_oral);
            } else if (mHomeWorkDetailBean.getTaskType() == 3) {
                shViewHolder.shareImage
                        .setImageResource(R.drawable.community_evaluation);
            } else if (mHomeWorkDetailBean.getTaskType() == 1) {
                shViewHolder.shareImage
                        .setImageResource(R.drawable.community_written);
            } else if (mHomeWorkDetailBean.getTaskType() == 4) {
                shViewHolder.shareImage
                        .setImageResource(R.drawable.community_arithmetic);
            } else if (mHomeWorkDetailBean.getTaskType() == 2) {
                shViewHolder.shareImage
                        .setImageResource(R.drawable.community_objective);
            }

        } else {
            // The content view is forced visible so it can hold the missing-content text, whose
            // wording follows the grade check above.
            shViewHolder.shareTitle.setVisibility(View.GONE);
            shViewHolder.shareLayout.setOnClickListener(null);
            shViewHolder.shareContent.setVisibility(View.VISIBLE);
            if (userModule.getGrade().equals("1")
                    || userModule.getGrade().equals("2")) {
                shViewHolder.shareSystemTitle.setText(CommonUtils
                        .nullToString("分享了一个练习"));
                shViewHolder.shareContent.setText("练习分享内容已不存在");
            } else {
                shViewHolder.shareSystemTitle.setText(CommonUtils
                        .nullToString("分享了一个作业"));
                shViewHolder.shareContent.setText("作业分享内容已不存在");
            }

        }

    }

    private void bindProductViewHolder(CommunityBaseViewHolder.ShareViewHolder shViewHolder,
                                       final CommunityBaseListener.OnCommunityClickListener onCommunityClickListener,
                                       final ProductResourceBean mProductResourceBean, final CommunityTieBean mFriendsCirclrBlogBean) {
        // The generic resource caption is set and shown first; when a bean is present, the
        // type-specific caption from showShareProductType replaces it.
        shViewHolder.shareSystemTitle.setVisibility(View.VISIBLE);
        shViewHolder.shareSystemTitle.setText(CommonUtils
                .nullToString("分享了一个资源"));
        if (mProductResourceBean != null) {
            shViewHolder.shareSystemTitle
                    .setText(showShareProductType(mProductResourceBean));

            // Name and description are checked for emptiness before display; an empty one hides
            // its view rather than showing blank text.
            String productName = mProductResourceBean
                    .getProductName();
            if (!TextUtils.isEmpty(productName)) {
                shViewHolder.shareTitle.setVisibility(View.VISIBLE);
                shViewHolder.shareTitle
                        .setText(CommonUtils.nullToString(productName));
            } else {
                shViewHolder.shareTitle.setVisibility(View.GONE);
            }

            String productDesc = mProductResourceBean
                    .getProductDesc();
            if (!TextUtils.isEmpty(productDesc)) {
                shViewHolder.shareContent.setVisibility(View.VISIBLE);
                shViewHolder.shareContent.setText((CommonUtils
                        .nullToString(productDesc)));
            } else {
                shViewHolder.shareContent.setVisibility(View.GONE);
            }

            // Loads the product icon into the share image through UrlImageViewHelper, passing the
            // default share drawable and the normal image type.
            UrlImageViewHelper.setUrlDrawable(context, shViewHolder.shareImage,
                    mProductResourceBean.getProductIcon(),
                    R.drawable.firendscircle_share_default,
                    UrlImageViewHelper.ImageNormalType);

            // The click passes the post and its product bean to the listener when both the
            // listener and the bean are present.
            shViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onCommunityClickListener != null
                            && mProductResourceBean != null) {
                        onCommunityClickListener.OnShareProduct(
                                mFriendsCirclrBlogBean, mProductResourceBean);

                    }
                }
            });

        } else {
            // A missing product bean leaves the generic title and adds a "resource no longer
            // exists" message. Any earlier click listener is cleared.
            shViewHolder.shareContent.setVisibility(View.VISIBLE);
            shViewHolder.shareContent.setText("资源已不存在");
            shViewHolder.shareTitle.setVisibility(View.GONE);
            shViewHolder.shareLayout.setOnClickListener(null);

        }

    }

    /**
     * Maps the product type, ignoring case, to a share caption. For example, "EBOOK" matches
     * "ebook" and gives the e-book caption, "app" and "app-phone" each get their own app caption,
     * and a type that matches none, such as "video", gets the generic resource caption.
     */
    private String showShareProductType(ProductResourceBean mProductResourceBean) {
        String sharString = "";
        if (mProductResourceBean.getProductType().equalsIgnoreCase(
                "ebook")) {
            sharString = "分享了一个电子书";
        } else if (mProductResourceBean.getProductType().equalsIgnoreCase(
                "sound")) {
            sharString = "分享了一个静听的资源";
        } else if (mProductResourceBean.getProductType().equalsIgnoreCase(
                "microclass")) {
            sharString = "分享了一个微课";
        } else if (mProductResourceBean.getProductType().equalsIgnoreCase(
                "apk")) {
            sharString = "分享了一个Android的应用";
        } else if (mProductResourceBean.getProductType().equalsIgnoreCase(
                "app")) {
            sharString = "分享了一个IPad的应用";
        } else if (mProductResourceBean.getProductType().equalsIgnoreCase(
                "app-phone")) {
            sharString = "分享了一个IPhone的应用";
        } else {
            sharString = "分享了一个资源";
        }
        return sharString;
    }

}
