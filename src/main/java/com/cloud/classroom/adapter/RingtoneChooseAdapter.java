/*
 * Shows ringtone names in a list and marks the one whose name matches the chosen sound name. A
 * null chosen name falls back to the first ringtone's name, so the list given to the constructor
 * must not be empty. setRingtoneList and setChoseSoundName replace the data and redraw.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.utils.RingtoneUtil;
import com.cloud.classroom.utils.RingtoneUtil.RingtoneBean;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 铃音选择列表
 *
 */
public class RingtoneChooseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the list reference passed in, not a copy.
     */
    private ArrayList<RingtoneBean> RingtoneList = new ArrayList<RingtoneUtil.RingtoneBean>();
    private String choseSoundName;

    public RingtoneChooseAdapter(Context mContext,ArrayList<RingtoneBean> list,String choseSoundName) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.RingtoneList = list;
        this.choseSoundName =choseSoundName;
        // Falling back to the first entry keeps choseSoundName non-null for the comparison in
        // getView.
        if (choseSoundName==null) {
            this.choseSoundName =this.RingtoneList.get(0).getName();
        }
    }

    /**
     * Redraws so the check mark moves to the row with the new name.
     */
    public void setChoseSoundName(String choseSoundName) {
        this.choseSoundName = choseSoundName;
        notifyDataSetChanged();
    }

    public void setRingtoneList(ArrayList<RingtoneBean> list,String choseSoudName) {
        // A null or empty list is ignored and the current list and choice stay as they were, which
        // also keeps get(0) below from failing.
        if (list==null||list.size()==0) {
            return;
        }
        this.RingtoneList = list;
        this.choseSoundName = choseSoudName;
        if (choseSoudName==null) {
            this.choseSoundName =this.RingtoneList.get(0).getName();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return RingtoneList.size();
    }

    @Override
    public RingtoneBean getItem(int position) {
        return RingtoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows reuse the holder stored in the tag, so both widgets are set again on every
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ringtone_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.isChoose = (ImageView) convertView.findViewById(R.id.ischoose_iv);
            viewHolder.mRingtoneName=(TextView) convertView.findViewById(R.id.ringtone_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RingtoneBean mRingtoneBean =RingtoneList.get(position);
        viewHolder.mRingtoneName.setText(mRingtoneBean.getName());
        // Names are compared ignoring case, so "Bell" marks a row named "bell"; every row whose
        // name matches shows the mark.
        if (choseSoundName.equalsIgnoreCase(mRingtoneBean.getName())) {
            viewHolder.isChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isChoose.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView isChoose;
        public TextView mRingtoneName;
    }
}
