/*
 * Feeds a chat-style list of notification replies and picks one of two row layouts for each item.
 * Replies whose user id matches the logged-in user's id get the mine layout, and all others get
 * the other layout. getView asks getItemViewType for the type and hands off to bindMineView or
 * bindOtherView. Each of those reuses a recycled row through the holder in its tag, then fills the
 * date, name, round avatar, optional text and optional attachment grid. Both bind methods read the
 * list set through setDataList, and attachment taps leave through the listener set with
 * setListener.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.NotificationChatBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.AttachBeanSmallGridLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationReplayListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before any data arrives; setDataList replaces it
     * wholesale.
     */
    private List<NotificationChatBean> mNotificationList = new ArrayList<NotificationChatBean>();

    private LayoutInflater inflater;
    private Context context;

    /**
     * MINE_DATA and OTHER_DATA must stay within 0..TYPE_COUNT-1, because the framework uses the
     * view type as an index into its pools of recycled rows.
     */
    private final int TYPE_COUNT = 2;
    private final int MINE_DATA = 0;
    private final int OTHER_DATA = 1;

    /**
     * Read once in the constructor and never refreshed, so getItemViewType always compares against
     * the id held at construction time.
     */
    private String userId = "";

    /**
     * May be null, in which case attachment taps are dropped.
     */
    private onNotificationReplayListItemListener listener;

    public void setListener(onNotificationReplayListItemListener listener) {
        this.listener = listener;
    }

    public NotificationReplayListAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        UserModule mUserModule = UserAccountManage.getUserModule(context);
        userId = mUserModule.getUserId();
        this.context = context;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next redraw; a null argument is ignored and the previous list stays.
     */
    public void setDataList(List<NotificationChatBean> mNotificationList) {
        if (mNotificationList != null) {
            this.mNotificationList = mNotificationList;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return mNotificationList.size();
    }

    @Override
    public Object getItem(int position) {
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

    /**
     * Example: with logged-in id "42", a reply with user id "42" gives MINE_DATA (0), while a
     * reply with id "7" or a null id gives OTHER_DATA (1), because equals with null returns false.
     */
    @Override
    public int getItemViewType(int position) {
        NotificationChatBean mNotificationBean = mNotificationList
                .get(position);
        return userId.equals(mNotificationBean.getUserId()) ? MINE_DATA
                : OTHER_DATA;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MineViewHolder mineViewHolder = null;
        OtherViewHolder otherViewHolder = null;

        // The framework only hands back a convertView recycled from a row of this same type, so
        // the holder cast inside each bind method matches the layout.
        int currentType = getItemViewType(position);

        switch (currentType) {
            case MINE_DATA:
                convertView = bindMineView(position, convertView, mineViewHolder);
                break;
            case OTHER_DATA:
                convertView = bindOtherView(position, convertView, otherViewHolder);
                break;

        }

        return convertView;
    }

    /**
     * The holder argument is always replaced, either by a new holder for a freshly inflated row or
     * by the one stored in the row's tag, so callers may pass null.
     */
    public View bindMineView(final int position, View convertView, MineViewHolder mineViewHolder) {
        final NotificationChatBean mNotificationBean = mNotificationList
                .get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_notification_mine_list_item,
                    null);
            mineViewHolder = new MineViewHolder();
            mineViewHolder.bindView(convertView);
            convertView.setTag(mineViewHolder);
        } else {
            mineViewHolder = (MineViewHolder) convertView.getTag();
        }

        String content = CommonUtils.nullToString(mNotificationBean.getContent());

        // Empty content hides the text view, and non-empty content makes it visible again, since a
        // recycled row may have been hidden by an earlier item.
        if (TextUtils.isEmpty(content)) {
            mineViewHolder.mMineContent.setVisibility(View.GONE);
        } else {
            mineViewHolder.mMineContent.setVisibility(View.VISIBLE);
            mineViewHolder.mMineContent.setText(content);

        }

        mineViewHolder.mMineReplayDate.setText(CommonUtils.nullToString((CommonUtils.dateDifferent(mNotificationBean.getChatTime()))));

        mineViewHolder.mMineUserName.setText(CommonUtils.nullToString(mNotificationBean.getUserName()));
        // The avatar comes from the bean's logo URL, with default_photo as the fallback drawable
        // and the round image type.
        UrlImageViewHelper.setUrlDrawable(context, mineViewHolder.mMineUserLogo, mNotificationBean.getLogoUrl(), R.drawable.default_photo, UrlImageViewHelper.ImageRoundType);

        // The grid is shown only for a non-null, non-empty list; the else branch hides it so a
        // recycled row does not keep an earlier reply's attachments.
        if (mNotificationBean.getAttachList() != null && mNotificationBean.getAttachList().size() > 0) {
            mineViewHolder.mAttachView.setVisibility(View.VISIBLE);
            mineViewHolder.mAttachView.setAttachBeanList(mNotificationBean.getAttachList(), false);

            // A new listener is installed on every bind so it captures this row's bean; the
            // position given to OnAttachItemClick is the index inside the attachment grid and
            // shadows the row position.
            mineViewHolder.mAttachView.setListener(new AttachBeanGridLayout.OnAttachItemListener() {
                @Override
                public void OnAttachItemClick(int position) {
                    ArrayList<AttachBean> mAttachBeanList = mNotificationBean.getAttachList();
                    // The field is read at tap time, so a listener set after binding still
                    // receives the tap.
                    if (listener != null) {
                        listener.OnAttachBean(position, mAttachBeanList);
                    }
                }

                @Override
                public void OnAttachItemLongClick(View view, int position) {

                }
            });

        } else {
            mineViewHolder.mAttachView.setVisibility(View.GONE);
        }

        // The spacer shows only when both text and attachments exist. Example: content "See file"
        // with 2 attachments gives VISIBLE, while empty content with 2 attachments, or text with
        // none, gives GONE.
        if (mNotificationBean.getAttachList() != null && mNotificationBean.getAttachList().size() > 0 && !TextUtils.isEmpty(content)) {
            mineViewHolder.mAttachMarginTop.setVisibility(View.VISIBLE);
        } else {
            mineViewHolder.mAttachMarginTop.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Follows the same steps as bindMineView against the other layout, except that the date is set
     * before the content.
     */
    public View bindOtherView(final int position, View convertView, OtherViewHolder otherViewHolder) {
        final NotificationChatBean mNotificationBean = mNotificationList
                .get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_notification_other_list_item,
                    null);
            otherViewHolder = new OtherViewHolder();
            otherViewHolder.bindView(convertView);
            convertView.setTag(otherViewHolder);
        } else {
            otherViewHolder = (OtherViewHolder) convertView.getTag();
        }

        otherViewHolder.mOtherReplayDate.setText(CommonUtils.nullToString((CommonUtils.dateDifferent(mNotificationBean.getChatTime()))));


        String content = CommonUtils.nullToString(mNotificationBean.getContent());

        if (TextUtils.isEmpty(content)) {
            otherViewHolder.mOtherContent.setVisibility(View.GONE);
        } else {
            otherViewHolder.mOtherContent.setVisibility(View.VISIBLE);
            otherViewHolder.mOtherContent.setText(content);
        }

        otherViewHolder.mOtherUserName.setText(CommonUtils.nullToString(mNotificationBean.getUserName()));
        UrlImageViewHelper.setUrlDrawable(context, otherViewHolder.mOtherUserLogo, mNotificationBean.getLogoUrl(), R.drawable.default_photo, UrlImageViewHelper.ImageRoundType);

        if (mNotificationBean.getAttachList() != null && mNotificationBean.getAttachList().size() > 0) {
            otherViewHolder.mAttachView.setVisibility(View.VISIBLE);
            otherViewHolder.mAttachView.setAttachBeanList(mNotificationBean.getAttachList(), false);

            otherViewHolder.mAttachView.setListener(new AttachBeanGridLayout.OnAttachItemListener() {
                @Override
                public void OnAttachItemClick(int position) {
                    ArrayList<AttachBean> mAttachBeanList = mNotificationBean.getAttachList();

                    if (listener != null) {
                        listener.OnAttachBean(position, mAttachBeanList);
                    }
                }

                @Override
                public void OnAttachItemLongClick(View view, int position) {

                }
            });

        } else {
            otherViewHolder.mAttachView.setVisibility(View.GONE);
        }

        if (mNotificationBean.getAttachList() != null && mNotificationBean.getAttachList().size() > 0 && !TextUtils.isEmpty(content)) {
            otherViewHolder.mAttachMarginTop.setVisibility(View.VISIBLE);
        } else {
            otherViewHolder.mAttachMarginTop.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the mine layout's child views, found once in bindView, so rebinding a recycled row
     * skips findViewById.
     */
    public class MineViewHolder {
        public TextView mMineReplayDate;
        public TextView mMineUserName;
        public ImageView mMineUserLogo;
        public TextView mMineContent;
        public AttachBeanSmallGridLayout mAttachView;
        public TextView mAttachMarginTop;

        public void bindView(View convertView) {

            mMineReplayDate = (TextView) convertView.findViewById(R.id.mine_replay_time);
            mMineUserName = (TextView) convertView.findViewById(R.id.mine_user_name);
            mMineUserLogo = (ImageView) convertView.findViewById(R.id.mine_user_header);
            mMineContent = (TextView) convertView.findViewById(R.id.mine_notification_content);
            mAttachView = (AttachBeanSmallGridLayout) convertView.findViewById(R.id.attach_layout);
            mAttachMarginTop = (TextView) convertView.findViewById(R.id.attach_layout_marginTop);

        }
    }

    /**
     * Counterpart for the other layout; its attachment ids match the mine layout's, but lookups
     * run per row, so they do not collide.
     */
    public class OtherViewHolder {
        public TextView mOtherReplayDate;
        public TextView mOtherUserName;
        public ImageView mOtherUserLogo;
        public TextView mOtherContent;
        public AttachBeanSmallGridLayout mAttachView;
        public TextView mAttachMarginTop;

        public void bindView(View convertView) {
            mOtherReplayDate = (TextView) convertView.findViewById(R.id.other_replay_time);
            mOtherUserName = (TextView) convertView.findViewById(R.id.other_user_name);
            mOtherUserLogo = (ImageView) convertView.findViewById(R.id.other_user_header);
            mOtherContent = (TextView) convertView.findViewById(R.id.other_notification_content);
            mAttachView = (AttachBeanSmallGridLayout) convertView.findViewById(R.id.attach_layout);
            mAttachMarginTop = (TextView) convertView.findViewById(R.id.attach_layout_marginTop);
        }
    }

    /**
     * The host implements this to react to a tap; it receives the tapped attachment's index and
     * that reply's full attachment list.
     */
    public interface onNotificationReplayListItemListener {

        void OnAttachBean(int position, ArrayList<AttachBean> mAttachBeanList);

    }

}
