/*
 * Shows a list of strings as single-line rows and gives one chosen row a grey background. The
 * setters replace the data list and the highlighted index, and each one calls notifyDataSetChanged
 * so the list redraws.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class HomeWorkConditionsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Holds the list the caller passed to setDatalist, not a copy, so the caller's later edits to
     * that list show after the next refresh.
     */
    private ArrayList<String> datalist = new ArrayList<String>();

    public CompoundButton.OnCheckedChangeListener listener;

    /**
     * The highlighted row; -1 highlights none.
     */
    private int index = -1;

    public HomeWorkConditionsListAdapter(Context mContext) {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public String getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_homework_condition_list_item_layout, null);
            viewHolder = new ItemViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.homework_condition_adapter_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.text.setText(CommonUtils.nullToString(datalist.get(position)));
        // The background is set on every call, not only for the highlighted row, so a recycled
        // view that was highlighted turns white again; with index 2, only position 2 is grey.
        convertView.setBackgroundColor(Color.parseColor(position == index ? "#E4E4E4" : "#ffffff"));

        return convertView;
    }


    public void setDatalist(ArrayList<String> datalist) {
        this.datalist = datalist;
        this.notifyDataSetChanged();
    }

    /**
     * The index is stored before setDatalist is called, so the single notify inside setDatalist
     * redraws both changes at once.
     */
    public void setDatalist(ArrayList<String> datalist, int index) {
        this.index = index;
        setDatalist(datalist);
    }

    public void setIndex(int index) {
        this.index = index;
        this.notifyDataSetChanged();
    }

    public void clearDatalist() {
        // Assigns a fresh list rather than calling clear, which would empty the list the caller
        // passed in; the highlight index is kept.
        this.datalist = new ArrayList<String>();
        this.notifyDataSetChanged();
    }

    private class ItemViewHolder {
        public TextView text;
    }

}
