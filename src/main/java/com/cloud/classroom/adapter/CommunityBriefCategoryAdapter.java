/*
 * Flattens a list of categories into one ListView, where each CommunityBean contributes
 * getItemCount consecutive rows. The first row of each category is a disabled title row whose item
 * is cast to String; the rest are CommunityBriefBean rows. getCount sums the counts, while getItem
 * and getItemViewType both walk the categories with a running start offset. Taps on brief rows go
 * to the listener passed to the constructor.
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

import com.cloud.classroom.bean.community.CommunityBean;
import com.cloud.classroom.bean.community.CommunityBean.CommunityBriefBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.melvoza.phone.R;

import java.util.List;

/**
 * 圈子详情页会列表
 */
public class CommunityBriefCategoryAdapter extends BaseAdapter {
    /**
     * Receives the tapped brief; may be null, in which case clicks do nothing.
     */
    private OnCommunityCategoryListener listener;
    private LayoutInflater mInflater;
    private List<CommunityBean> mListData;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY_ITEM = 0;
    private Context context;

    public interface OnCommunityCategoryListener {
        /**
         * 返回点击的
         *
         * @param bean
         */
        public void onCommunityBriefClick(CommunityBriefBean bean);
      
    }

    public CommunityBriefCategoryAdapter(Context context, OnCommunityCategoryListener listener) {
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * The list is kept by reference and the rows are redrawn at once; a null list gives zero rows.
     */
    public void setListData(List<CommunityBean> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: two categories with item counts 3 and 2 give 5 rows, with titles at positions 0
        // and 3.
        int total = 0;
        if (mListData != null) {
            for (CommunityBean category : mListData) {
                total += category.getItemCount();
            }
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        if (mListData != null && (position >= 0 && position <= getCount())) {
            // Walks the categories, subtracting each start offset. With counts 3 and 2, position 4
            // gives index 4 in the first category (not below 3), moves the start to 3, then gives
            // index 1 in the second and returns its item 1. Returns null when nothing matches or
            // the list is null.
            int categroyFirstIndex = 0;
            for (CommunityBean category : mListData) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return category.getItem(categoryIndex);
                }
                categroyFirstIndex += size;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The view type decides which layout is inflated and how getItem's result is cast. A
        // recycled convertView only comes back for the same type, since getViewTypeCount reports
        // both types.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                //渲染栏目标题视图
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.adapter_community_category_title_item, null);
                    holder = new ViewHolder();
                    holder.catagoryTitle = (TextView) convertView.findViewById(R.id.catagory_text);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                String itemValue = (String) getItem(position);
                holder.catagoryTitle.setText(itemValue);
                break;
            case TYPE_ITEM:
                //渲染列表视图
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.adapter_community_category_brief_item, null);
                    holder = new ViewHolder();
                    holder.briefImage = (ImageView) convertView.findViewById(R.id.community_brief_image);
                    holder.briefNext = (ImageView) convertView.findViewById(R.id.community_brief_next_level);
                    holder.briefStar = (ImageView) convertView.findViewById(R.id.community_brief_star);
                    holder.briefTitle = (TextView) convertView.findViewById(R.id.community_brief_title);
                    holder.briefDescription = (TextView) convertView.findViewById(R.id.community_brief_description);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final CommunityBriefBean communityBriefBean = (CommunityBriefBean) getItem(position);
                // Placeholder choice: a non-empty logo URL is loaded over the grade default image.
                // Without a logo, an empty classId also uses the grade default, and a set classId
                // uses the class default image.
                if (!TextUtils.isEmpty(communityBriefBean.getLogoUrl())) {
                    UrlImageViewHelper.setUrlDrawable(context,holder.briefImage, communityBriefBean.getLogoUrl(), R.drawable.community_grade_default_image,UrlImageViewHelper.ImageNormalType);
                } else if (TextUtils.isEmpty(communityBriefBean.getClassId())) {
                    UrlImageViewHelper.setUrlDrawable(context,holder.briefImage, communityBriefBean.getLogoUrl(), R.drawable.community_grade_default_image,UrlImageViewHelper.ImageNormalType);
                } else {
                    UrlImageViewHelper.setUrlDrawable(context,holder.briefImage, communityBriefBean.getLogoUrl(), R.drawable.community_class_default_image,UrlImageViewHelper.ImageNormalType);
                }
                holder.briefTitle.setText(communityBriefBean.getTitle());
                holder.briefDescription.setText(communityBriefBean.getContent());
                // Only isparent "1" can show the next-level arrow: it does when isgroup is null or
                // "1", otherwise the star shows. Any other isparent shows the star.
                if (communityBriefBean.getIsparent() != null && communityBriefBean.getIsparent().equals("1")) {
                    // 设置可以"下层"或者是"星星"
                    if (communityBriefBean.getIsgroup() != null) {
                        // 下层
                        if (communityBriefBean.getIsgroup().equals("1")) {
                            holder.briefNext.setVisibility(View.VISIBLE);
                            holder.briefStar.setVisibility(View.GONE);
                        } else {
                            // 星星
                            holder.briefNext.setVisibility(View.GONE);
                            holder.briefStar.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // 下层
                        holder.briefNext.setVisibility(View.VISIBLE);
                        holder.briefStar.setVisibility(View.GONE);
                    }
                } else {
                    holder.briefNext.setVisibility(View.GONE);
                    holder.briefStar.setVisibility(View.VISIBLE);
                }

                // add click
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onCommunityBriefClick(communityBriefBean);
                    }
                });

                break;
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, so title rows are neither
        // clickable nor selectable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (getItemViewType(position) == TYPE_CATEGORY_ITEM) {
            return false;
        }
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both type values, 0 and 1, that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position is treated as an ordinary item row.
        if (mListData == null || (position < 0 || position > getCount())) {
            return TYPE_ITEM;
        }
        int categroyFirstIndex = 0;
        for (CommunityBean category : mListData) {
            int size = category.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            // A position is a title only when it equals some category's start offset, i.e. index 0
            // within that category.
            if (categoryIndex == 0) {
                return TYPE_CATEGORY_ITEM;
            }
            categroyFirstIndex += size;
        }
        return TYPE_ITEM;
    }

    private class ViewHolder {
        public TextView catagoryTitle;
        public ImageView briefImage;
        public TextView briefTitle;
        public TextView briefDescription;
        public ImageView briefNext;
        public ImageView briefStar;
    }

}
