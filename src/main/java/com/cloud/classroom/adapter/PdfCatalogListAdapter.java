/*
 * Lists a PDF outline in a ListView, one row per OutlineItem showing its title and page number.
 * Each title is indented in proportion to its outline level to show nesting. Rows are recycled
 * through convertView with a tagged holder.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.OutlineItem;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class PdfCatalogListAdapter extends BaseAdapter {
	private ArrayList<OutlineItem> mOutlineItems = new ArrayList<OutlineItem>();
	private LayoutInflater inflater;

    public PdfCatalogListAdapter(Context mContext,ArrayList<OutlineItem> mOutlineItems) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list reference, so changes to that list show once the owner notifies
        // the adapter. A null list makes getCount throw.
        this.mOutlineItems = mOutlineItems;
    }

    @Override
    public int getCount() {
        return mOutlineItems.size();
    }

    @Override
    public OutlineItem getItem(int position) {
        return mOutlineItems.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OutlineItem mOutlineItem = mOutlineItems.get(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_pdf_outline_list_item, null);

            viewHolder = new ItemViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.page = (TextView) convertView.findViewById(R.id.page);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The cast expects the title's parent in the row layout to be a RelativeLayout. The margin
        // is set on every bind, so a recycled row never keeps the previous item's indent. For
        // example, level 2 gives 2 * 40 = 80 pixels of left margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.title.getLayoutParams();
        params.leftMargin = mOutlineItem.level * 40;
        viewHolder.title.setLayoutParams(params);
        viewHolder.title.setText(CommonUtils.nullToString(mOutlineItem.title));
        // Concatenating with an empty string turns the page number into text, and the result is
        // never null.
        viewHolder.page.setText(CommonUtils.nullToString(mOutlineItem.page + ""));

        return convertView;
    }

    private class ItemViewHolder {
        public TextView title;
        public TextView page;
    }
}
