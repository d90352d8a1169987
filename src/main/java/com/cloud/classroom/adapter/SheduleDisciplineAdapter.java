/*
 * Shows subjects from dictionary beans, each row with a name and an add button. One click listener
 * is shared by every button. Each button's tag holds its row's bean, so the listener can tell
 * which subject was tapped by reading the clicked view's tag.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.classroom.bean.DictionaryBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class SheduleDisciplineAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DictionaryBean> mDataList = new ArrayList<DictionaryBean>();

    /**
     * The listener is attached to buttons only while rows are bound, so one set later reaches rows
     * on their next redraw.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener listener;

    public SheduleDisciplineAdapter(Context mContext) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the current data remains.
     */
    public void setDataList(List<DictionaryBean> mDataList) {
        if (mDataList != null) {
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }

    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public DictionaryBean getItem(int position) {
        return mDataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        DictionaryBean mDictionaryBean = mDataList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_shedule_discipline_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.shedule_text = (TextView) convertView.findViewById(R.id.shedule_text);
            viewHolder.add_shedule = (Button) convertView.findViewById(R.id.add_shedule);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shedule_text.setText(mDictionaryBean.getDicName());
        // The tag is reset on every bind, so a recycled button always carries the bean of the row
        // it now shows.
        viewHolder.add_shedule.setTag(mDictionaryBean);
        // Until setListener is called, this passes null and the buttons do nothing when tapped.
        viewHolder.add_shedule.setOnClickListener(listener);
        return convertView;
    }

    public class ViewHolder {
        public TextView shedule_text;
        public Button add_shedule;

    }
}
