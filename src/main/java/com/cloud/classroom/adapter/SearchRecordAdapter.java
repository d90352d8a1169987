/*
 * Shows saved search keywords as one-line rows, all drawn in the text color given to the
 * constructor. setDataList swaps in a new list and redraws, and rows are recycled through a holder
 * kept in each view's tag.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> mRecordList = new ArrayList<String>();

    /**
     * Default color, replaced by the constructor argument.
     */
    private int textColor = Color.parseColor("#232323");

    public SearchRecordAdapter(Context mContext, int textColor) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return mRecordList.size();
    }

    @Override
    public String getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CousreViewHolder viewHolder = null;
        String mRecord =mRecordList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_record_list_item, null);
            viewHolder = new CousreViewHolder();
            viewHolder.keyWord = (TextView) convertView.findViewById(R.id.keyword);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CousreViewHolder) convertView.getTag();
        }
        // The color is set on each bind because recycled rows come back with whatever was set
        // before.
        viewHolder.keyWord.setTextColor(textColor);
        viewHolder.keyWord.setText(mRecord);
        return convertView;
    }

    public class CousreViewHolder {
        public TextView keyWord;
    }

    /**
     * A null list is ignored and the current records remain; otherwise the caller's list is held
     * by reference.
     */
    public void setDataList(List<String> mRecordList) {
        if (mRecordList !=null) {
            this.mRecordList = mRecordList;
            notifyDataSetChanged();
        }
    }
}
