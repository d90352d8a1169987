/*
 * Fills a list that shows one post at the top followed by one row per reply. setDataList supplies
 * the post, its reply list and a flags object, then asks the list to redraw; getCount,
 * getItemViewType and getView then choose one of three row layouts by position. Row 0 is either a
 * plain post row or, when the post carries a non-empty object id, a shared-item row drawn by
 * FriendsCircleShareManager; every later row is a reply. Both post layouts go through
 * setBaseInfoData for the common header and counters. All text views share one TextGestureListener
 * and one GestureDetector, and row actions are forwarded to the single
 * OnFriendsCircleClickListener set through its setter.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseViewHolder;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleShareManager;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.AttachBeanGridLayout.OnAttachItemListener;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.TextGestureListener;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class FriendsCircleListDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private UserModule mUserModule;
    /**
     * Replies shown from row 1 on: the reply at list index i is drawn in row i + 1. setDataList
     * may replace this list with null, in which case only the post row is shown.
     */
    private ArrayList<FriendsCirclrBlogReplayBean> mBlogReplayListData = new ArrayList<FriendsCirclrBlogReplayBean>();
    // 博客主体对象
    private FriendsCirclrBlogBean mFriendsCirclrBlogBean;

    // 博客权限对象
    private FriendsCirclePowerBean mFriendsCirclePowerBean;
    /**
     * Draws the shared-item row. It is built with this adapter's detector and text listener, so
     * both post layouts use the same gesture state.
     */
    private FriendsCircleShareManager friendsCircleShareManager;

    /**
     * Receiver of the row actions. It may stay null, and each handler here checks for that before
     * calling it.
     */
    private OnFriendsCircleClickListener onFriendsCircleClickListener;
    /**
     * Android requires view type ids to lie in 0 to getViewTypeCount() - 1, so TYPE_COUNT is 3 to
     * match the three ids below.
     */
    private final int TYPE_COUNT = 3;
    private final int FRIENDSCIRCLE_PRIMARY = 0;
    private final int FRIENDSCIRCLE_SHARE_HOMEWORK = 1;
    private final int FRIENDSCIRCLE_REPLAYVIEW = 2;

    // 文字的手势处理
    private TextGestureListener mTextGestureListener;
    /**
     * Single detector shared by all rows. Each touch handler first points mTextGestureListener at
     * its own view and text, then feeds the event here.
     */
    private GestureDetector mGestureDetector;

    public FriendsCircleListDetailAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 文字的手势处理
        this.mTextGestureListener = new TextGestureListener();
        this.mGestureDetector = new GestureDetector(context, mTextGestureListener);
        // Created after the detector because the share manager receives both the detector and its
        // listener.
        friendsCircleShareManager = new FriendsCircleShareManager(context, mGestureDetector, mTextGestureListener);
    }

    @Override
    public int getCount() {
        // With no post the list is empty; otherwise row 0 is the post and each reply adds one row.
        // Example: a post with 4 replies gives 5 rows, and a null reply list gives 1.
        return mFriendsCirclrBlogBean == null ? 0 : mBlogReplayListData == null ? 1
                : mBlogReplayListData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not a bean, so callers that want data must
        // read it from the adapter's own fields.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 defaults to the plain post layout, and any later row is a reply. Example: if the
        // post's object id is non-empty, row 0 uses the share layout, while row 3 is a reply
        // whatever the post holds.
        int type = FRIENDSCIRCLE_PRIMARY;
        if (position > 0) {
            type = FRIENDSCIRCLE_REPLAYVIEW;
        } else if (mFriendsCirclrBlogBean != null && !TextUtils.isEmpty(mFriendsCirclrBlogBean.getObjectId())) {
            type = FRIENDSCIRCLE_SHARE_HOMEWORK;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holders start null and are created, or recovered from the view's tag, inside each
        // bind method.
        FriendsCircleBaseViewHolder.PrimaryViewHolder pViewHolder = null;
        FriendsCircleBaseViewHolder.ShareViewHolder shViewHolder = null;
        FriendsCircleBaseViewHolder.ViewReplayHolder rViewHolder = null;

        int currentType = getItemViewType(position);
        View view = convertView;
        // The list recycles views per type, so a convertView reaching a bind method was inflated
        // by that same method, and the tag cast there matches.
        switch (currentType) {
            case FRIENDSCIRCLE_PRIMARY:
                view = bindPrimaryView(position, convertView, pViewHolder);
                break;
            case FRIENDSCIRCLE_SHARE_HOMEWORK:
                view = bindShareView(position, convertView, shViewHolder);
                break;
            case FRIENDSCIRCLE_REPLAYVIEW:
                view = bindReplayView(position, convertView, rViewHolder);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Builds row 0 for a post without an object id: the header through setBaseInfoData, then the
     * text, the attachment grid, touch handling and the delete button. getView is only called when
     * getCount is above 0, so mFriendsCirclrBlogBean is non-null here.
     */
    private View bindPrimaryView(int position, View convertView,
                                 FriendsCircleBaseViewHolder.PrimaryViewHolder pViewHolder) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_friendscircle_detail_list_item, null);

            pViewHolder = new FriendsCircleBaseViewHolder.PrimaryViewHolder();
            pViewHolder.bindView(convertView);
            convertView.setTag(pViewHolder);
        } else {
            pViewHolder = (FriendsCircleBaseViewHolder.PrimaryViewHolder) convertView.getTag();
        }
        // 基本数据绑定
        setBaseInfoData(position, pViewHolder);

        String content = CommonUtils.nullToString(mFriendsCirclrBlogBean
                .getContent());
        // Empty or null content collapses the text view, so no blank gap is left.
        if (TextUtils.isEmpty(content)) {
            pViewHolder.content.setVisibility(View.GONE);
        } else {
            pViewHolder.content.setVisibility(View.VISIBLE);
            pViewHolder.content.setText(content);
        }

        // The grid is shown only when the post has attachments, but it is given the list whatever
        // its size.
        if (mFriendsCirclrBlogBean.getAttachBeanList().size() > 0) {
            pViewHolder.mAttachBeanSmallGridLayout.setVisibility(View.VISIBLE);
        } else {
            pViewHolder.mAttachBeanSmallGridLayout.setVisibility(View.GONE);
        }
        pViewHolder.mAttachBeanSmallGridLayout
                .setAttachBeanList(mFriendsCirclrBlogBean.getAttachBeanList(),
                        false);
        // A click passes the grid index together with the post's attachment list, so the receiver
        // can open that item. A long click does nothing.
        pViewHolder.mAttachBeanSmallGridLayout
                .setListener(new OnAttachItemListener() {

                    @Override
                    public void OnAttachItemClick(int position) {
                        if (onFriendsCircleClickListener != null) {
                            onFriendsCircleClickListener
                                    .OnAttach(position,
                                            mFriendsCirclrBlogBean
                                                    .getAttachBeanList());
                        }

                    }

                    @Override
                    public void OnAttachItemLongClick(View v, int position) {
                    }
                });

        // The post text gets a transparent background, while the reply text gets white.
        pViewHolder.content.setBackgroundColor(Color
                .parseColor("#00000000"));
        // Returning true consumes every event, so the detector sees the whole gesture from down to
        // up. setTextGestureListener must run before onTouchEvent because the listener is shared
        // with the other rows.
        pViewHolder.content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mTextGestureListener.setTextGestureListener(view,
                        onFriendsCircleClickListener, CommonUtils
                                .nullToString(mFriendsCirclrBlogBean
                                        .getContent()), null);
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // The current user is read again on each bind rather than cached, so a change of user
        // shows on the next redraw.
        mUserModule = ClassRoomApplication.getInstance().getUserModule();
        // The delete button is shown only when the post's author id equals the signed-in user's
        // id.
        if (mFriendsCirclrBlogBean.getUserId().equals(mUserModule.getUserId())) {
            pViewHolder.deleteBlog.setVisibility(View.VISIBLE);
        } else {
            pViewHolder.deleteBlog.setVisibility(View.GONE);
        }
        // The handler reads the field at click time, so it acts on whichever post setDataList
        // supplied last.
        pViewHolder.deleteBlog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener
                            .OnDeleteFriendsCirclrBlog(mFriendsCirclrBlogBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds row 0 when the post has a non-empty object id. The header and delete rule are the
     * same as in the plain post row, but FriendsCircleShareManager fills the body and also
     * receives the click listener.
     */
    private View bindShareView(int position, View convertView,
                               FriendsCircleBaseViewHolder.ShareViewHolder shViewHolder) {

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_friendscircle_detail_share_item, null);

            shViewHolder = new FriendsCircleBaseViewHolder.ShareViewHolder();
            shViewHolder.bindView(convertView);
            convertView.setTag(shViewHolder);
        } else {
            shViewHolder = (FriendsCircleBaseViewHolder.ShareViewHolder) convertView.getTag();
        }

        setBaseInfoData(position, shViewHolder);

        // The listener is passed as it is now, so a listener set later reaches the share views
        // only on the next bind.
        friendsCircleShareManager.bindViewHolder(mFriendsCirclrBlogBean,
                shViewHolder, onFriendsCircleClickListener);

        mUserModule = ClassRoomApplication.getInstance().getUserModule();
        if (mFriendsCirclrBlogBean.getUserId().equals(mUserModule.getUserId())) {
            shViewHolder.deleteBlog.setVisibility(View.VISIBLE);
        } else {
            shViewHolder.deleteBlog.setVisibility(View.GONE);
        }
        shViewHolder.deleteBlog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener
                            .OnDeleteFriendsCirclrBlog(mFriendsCirclrBlogBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a reply row. setReplayData picks the reply itself from position - 1.
     */
    private View bindReplayView(int position, View convertView,
                                FriendsCircleBaseViewHolder.ViewReplayHolder rViewHolder) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_friendscircle_list_replay_item, null);
            rViewHolder = new FriendsCircleBaseViewHolder.ViewReplayHolder();
            rViewHolder.bindView(convertView);
            convertView.setTag(rViewHolder);
        } else {
            rViewHolder = (FriendsCircleBaseViewHolder.ViewReplayHolder) convertView.getTag();
        }

        setReplayData(position, rViewHolder);
        return convertView;
    }

    private void setReplayData(int position,
                               FriendsCircleBaseViewHolder.ViewReplayHolder viewHolder) {

        // Row 1 maps to index 0 because row 0 is the post. The local is final so the click
        // handlers below capture this exact reply.
        final FriendsCirclrBlogReplayBean mFriendsCirclrBlogReplayBean = mBlogReplayListData
                .get(position - 1);
        viewHolder.userNameReplay.setText(CommonUtils
                .nullToString(mFriendsCirclrBlogReplayBean.getUserName()));

        // With no replied-to name the row shows the bare content. Otherwise the text becomes a
        // two-character prefix, the name, a colon and then the content.
        String replayedStr = mFriendsCirclrBlogReplayBean.getPuserName();
        if (replayedStr == null || replayedStr.equals("")) {
            viewHolder.contentReplay.setText(CommonUtils
                    .nullToString(mFriendsCirclrBlogReplayBean.getContent()));
        } else {
            String content = "\u56DE\u590D" + replayedStr + ":" + CommonUtils
                    .nullToString(mFriendsCirclrBlogReplayBean.getContent());
            SpannableString contentStr = new SpannableString(content);
            // Colours the name and its colon. They start after the two-character prefix, at index
            // 2, and the span ends before index name length + 3. Example: the name "Tom" gives
            // prefix + "Tom:" + content, and the span covers indices 2 to 5.
            contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#007aff")),
                    2, replayedStr.length() + 3
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.contentReplay.setText(contentStr);
        }

        // Reply attachments use the same kind of grid as the post, but a click sends this reply's
        // attachment list, not the post's.
        viewHolder.mAttachBeanSmallGridLayout
                .setAttachBeanList(
                        mFriendsCirclrBlogReplayBean.getAttachBeanList(), false);
        viewHolder.mAttachBeanSmallGridLayout
                .setListener(new OnAttachItemListener() {

                    @Override
                    public void OnAttachItemClick(int position) {
                        if (onFriendsCircleClickListener != null) {
                            onFriendsCircleClickListener.OnAttach(position,
                                    mFriendsCirclrBlogReplayBean
                                            .getAttachBeanList());
                        }

                    }

                    @Override
                    public void OnAttachItemLongClick(View v, int position) {
                    }
                });

        // The time text comes from CommonUtils.dateDifferent applied to the reply's create time.
        viewHolder.timeReplay
                .setText(CommonUtils
                        .nullToString(CommonUtils
                                .dateDifferent(mFriendsCirclrBlogReplayBean
                                        .getCreateTime())));
        // A reply row has three click targets: replayView asks to reply to this reply, the photo
        // opens its author, and the whole item opens its detail.
        viewHolder.replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener
                            .OnReplay(mFriendsCirclrBlogReplayBean);
                }
            }
        });

        // Loads the author's photo with role_student as the placeholder, using the rounded image
        // mode.
        UrlImageViewHelper.setUrlDrawable(context,
                viewHolder.replayUserPhoto, CommonUtils
                        .nullToString(mFriendsCirclrBlogReplayBean.getLogoUrl()),
                R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
        viewHolder.replayUserPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener
                            .OnUserPhotoClick(mFriendsCirclrBlogReplayBean
                                    .getUserId());
                }
            }
        });
        viewHolder.replayListItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener
                            .OnFriendsCirclrBlogReplayBeanDetail(mFriendsCirclrBlogReplayBean);
                }
            }
        });

        // 处理文字点击效果
        viewHolder.contentReplay.setBackgroundColor(Color
                .parseColor("#ffffff"));
        // Follows the same shared-gesture rule as the post text: point the listener at this view
        // and the reply content first, then feed the event, and consume it.
        viewHolder.contentReplay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mTextGestureListener.setTextGestureListener(view,
                        onFriendsCircleClickListener, CommonUtils
                                .nullToString(mFriendsCirclrBlogReplayBean
                                        .getContent()), null);
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Replaces everything the adapter shows and redraws. The list passed in is kept as is, not
     * copied, so later changes to it appear after the next notifyDataSetChanged. A null post
     * empties the list, and a null reply list leaves only the post row.
     */
    public void setDataList(FriendsCirclrBlogBean mFriendsCirclrBlogBean,
                            ArrayList<FriendsCirclrBlogReplayBean> mBlogReplayList,
                            FriendsCirclePowerBean mFriendsCirclePowerBean) {
        this.mFriendsCirclrBlogBean = mFriendsCirclrBlogBean;
        this.mFriendsCirclePowerBean = mFriendsCirclePowerBean;
        this.mBlogReplayListData = mBlogReplayList;
        notifyDataSetChanged();
    }

    private void setBaseInfoData(int position,
                                 FriendsCircleBaseViewHolder viewHolder) {
        CommonUtils.nullToString(mFriendsCirclrBlogBean.getSex());
        String praiseStatus = CommonUtils.nullToString(mFriendsCirclrBlogBean
                .getMarkStatus());
        // Only "1" shows the praised image. Any other status shows the unpraised image.
        if (praiseStatus.equals("1")) {
            viewHolder.praiseNumImage
                    .setImageResource(R.drawable.user_praised_num);
        } else {
            viewHolder.praiseNumImage
                    .setImageResource(R.drawable.user_praise_num);
        }
        viewHolder.userName.setText(CommonUtils.nullToString(mFriendsCirclrBlogBean
                .getUserName()));

        // The overflow views are always hidden here and the plain counters are always shown.
        viewHolder.replayNumMore.setVisibility(View.GONE);
        viewHolder.replayNum.setVisibility(View.VISIBLE);
        int replayNums = mFriendsCirclrBlogBean.getReplyNums();
        // Counts above 999 are capped in the text. Example: 999 shows "999", while 1000 shows
        // "999+".
        if (replayNums <= 999) {
            viewHolder.replayNum.setText(CommonUtils.nullToString(replayNums + ""));
        } else {
            viewHolder.replayNum.setText(CommonUtils.nullToString("999+"));
        }

        viewHolder.praiseNumMore.setVisibility(View.GONE);
        viewHolder.praiseNum.setVisibility(View.VISIBLE);
        int praiseNums = mFriendsCirclrBlogBean.getPraiseNums();
        if (praiseNums <= 999) {
            viewHolder.praiseNum.setText(CommonUtils.nullToString(praiseNums + ""));
        } else {
            viewHolder.praiseNum.setText(CommonUtils.nullToString("999+"));
        }

        viewHolder.createTime.setText(CommonUtils.nullToString(CommonUtils
                .dateDifferent(mFriendsCirclrBlogBean.getCreateTime())));

        UrlImageViewHelper.setUrlDrawable(context, viewHolder.userPhoto,
                CommonUtils.nullToString(mFriendsCirclrBlogBean.getLogoUrl()),
                R.drawable.role_student, UrlImageViewHelper.ImageRoundType);

        // The highlight icon depends only on the post's own flag, and any value other than "1"
        // hides it.
        if (mFriendsCirclrBlogBean.getEssenceFlag().equals("1")) {// 精华的图标
            viewHolder.fineBlogIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fineBlogIcon.setVisibility(View.GONE);
        }

        // The top and highlight buttons follow the flags object: "0" or an empty value hides a
        // button, "1" shows it, and any other value leaves the visibility from this view's
        // previous bind. With no flags object, both buttons keep their previous visibility.
        if (mFriendsCirclePowerBean != null) {
            if (mFriendsCirclePowerBean.getEssenceFlag().equals("0")
                    || mFriendsCirclePowerBean.getEssenceFlag().equals("")) {
                viewHolder.fineBlogView.setVisibility(View.GONE);
            } else if (mFriendsCirclePowerBean.getEssenceFlag().equals("1")) {
                viewHolder.fineBlogView.setVisibility(View.VISIBLE);
            }

            if (mFriendsCirclePowerBean.getTopFlag().equals("0")
                    || mFriendsCirclePowerBean.getTopFlag().equals("")) {
                viewHolder.topBlogView.setVisibility(View.GONE);
            } else if (mFriendsCirclePowerBean.getTopFlag().equals("1")) {
                viewHolder.topBlogView.setVisibility(View.VISIBLE);
            }
        }
        // 学校编号为 "-9" 时隐藏置顶和精华按钮
        if (!TextUtils.isEmpty(mFriendsCirclrBlogBean.getSchoolId())
                && mFriendsCirclrBlogBean.getSchoolId().equals("-9")) {
            // This check runs after the flags block, so it overrides a "1" flag set there.
            viewHolder.topBlogView.setVisibility(View.GONE);
            viewHolder.fineBlogView.setVisibility(View.GONE);
        }
        // The circle name is always shown, with a fixed label placed before the post title.
        viewHolder.circleName.setVisibility(View.VISIBLE);
        viewHolder.circleName.setText("来自:"
                + CommonUtils.nullToString(mFriendsCirclrBlogBean.getTitle()));
        // All header handlers read mFriendsCirclrBlogBean at click time and do nothing while no
        // listener is set.
        viewHolder.userPraiseNumView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener.OnPraise(mFriendsCirclrBlogBean);
                }
            }

        });

        viewHolder.userReplayNumView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener.OnReplay(mFriendsCirclrBlogBean);
                }
            }

        });

        viewHolder.userPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener.OnUserPhotoClick(mFriendsCirclrBlogBean.getUserId());
                }
            }
        });

        viewHolder.topBlogView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener.OnTop(mFriendsCirclrBlogBean);
                }
            }
        });

        viewHolder.fineBlogView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFriendsCircleClickListener != null) {
                    onFriendsCircleClickListener.OnFine(mFriendsCirclrBlogBean);
                }
            }
        });

    }

    /**
     * Can be called before or after setDataList. Row handlers read the field at click time, but
     * share rows keep the value that was current at their last bind.
     */
    public void setOnFriendsCircleClickListener(
            OnFriendsCircleClickListener listener) {
        this.onFriendsCircleClickListener = listener;
    }

}
