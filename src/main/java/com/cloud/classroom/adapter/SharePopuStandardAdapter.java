/*
 * Fills a share pop-up with share channels, each shown as a name and an icon. setDataList replaces
 * the list and redraws, and clearListData empties it. Row views are recycled through a holder kept
 * in their tag.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.ShareChannelBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopuStandardAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<ShareChannelBean> shareChannelBeanList = new ArrayList<ShareChannelBean>();

    public SharePopuStandardAdapter(Context mContext) {
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The list is held by reference, so clearListData empties the very list object the caller
     * passed in.
     */
    public void setDataList(List<ShareChannelBean> shareChannelBeanList) {
        this.shareChannelBeanList = shareChannelBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shareChannelBeanList.size();
    }

    @Override
    public ShareChannelBean getItem(int position) {
        return shareChannelBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShareChannelBean shareChannelBean = shareChannelBeanList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_share_popu_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.shareName = (TextView) convertView.findViewById(R.id.share_name);
            viewHolder.shareImage = (ImageView) convertView.findViewById(R.id.share_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shareName.setText(shareChannelBean.getName());
        // getIcon is used as a drawable resource id.
        viewHolder.shareImage.setImageResource(shareChannelBean.getIcon());
        return convertView;
    }

    public class ViewHolder {
        public ImageView shareImage;
        public TextView shareName;
    }

    /**
     * Clears in place instead of swapping in a new list, so the count drops to zero and the next
     * redraw shows no rows.
     */
    public void clearListData(){
        shareChannelBeanList.clear();
        notifyDataSetChanged();
    }
}
