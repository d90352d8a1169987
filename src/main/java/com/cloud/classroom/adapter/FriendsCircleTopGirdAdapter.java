/*
 * Feeds a grid with one cell per post from a list given at construction, each cell showing the
 * first attachment of that post as a small image. getView reuses cells through a ViewHolder stored
 * in the view tag. It loads the thumbnail URL made by CommonUtils.urlToSmallIcon, with
 * default_textbook as the placeholder and fallback image.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsCircleTopGirdAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with its argument, which must not be null because getCount
     * reads its size.
     */
    private List<FriendsCirclrBlogBean> mTopFriendsCirclrBlogList = new ArrayList<FriendsCirclrBlogBean>();
    private LayoutInflater inflater;
    private Context context;

    public class ViewHolder {
        public ImageView friendsIcon;
    }

    /**
     * Keeps the caller's list itself, so changes to it show once the grid is told to redraw.
     */
    public FriendsCircleTopGirdAdapter(Context context, List<FriendsCirclrBlogBean> mTopFriendsCirclrBlogList) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mTopFriendsCirclrBlogList = mTopFriendsCirclrBlogList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mTopFriendsCirclrBlogList.size();
    }

    @Override
    public FriendsCirclrBlogBean getItem(int position) {
        // Returns the post bean, so a click handler can read the post directly by position.
        return mTopFriendsCirclrBlogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so position is the only way to tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when the grid has none to recycle. Otherwise its holder is
        // recovered from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_friendscircle_top_gird_item, null);
            viewHolder = new ViewHolder();
            viewHolder.friendsIcon = (ImageView) convertView
                    .findViewById(R.id.friendscircle_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FriendsCirclrBlogBean mFriendsCirclrBlogBean = mTopFriendsCirclrBlogList.get(position);
        List<AttachBean> mAttachList = mFriendsCirclrBlogBean.getAttachBeanList();
        // Posts without attachments skip the image load. The cell then shows the default image.
        if(null != mAttachList && mAttachList.size() > 0){
            // Only the first attachment is shown, and the image loader gets default_textbook as
            // its placeholder image.
            AttachBean mAttachBean = mAttachList.get(0);
            String fileUrl = CommonUtils.urlToSmallIcon(mAttachBean);
            UrlImageViewHelper.setUrlDrawable(context,
                    viewHolder.friendsIcon, fileUrl, R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
        } else {
            viewHolder.friendsIcon.setImageResource(R.drawable.default_textbook);
        }
        return convertView;

    }
}
