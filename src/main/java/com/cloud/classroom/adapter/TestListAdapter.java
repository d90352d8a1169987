package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.RegionBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists regions grouped by first letter. A letter heading shows only on the first row with that
 * letter, so the list must be sorted by getFirstpinying for each letter to form one block.
 */
public class TestListAdapter extends BaseAdapter {
	
	private List<RegionBean> regionBeanList = new ArrayList<RegionBean>();
	
	private int checked = -1;
	
	public void setChecked(int checked){
		this.checked = checked;
		this.notifyDataSetChanged();
	}
	
    private final LayoutInflater mInflater;

    public TestListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
    
    public void setDataList(List<RegionBean> regionBeanList){
    	// The list is kept by reference, not copied. Passing null makes getCount throw on the next
    	// layout.
    	this.regionBeanList = regionBeanList;
    	this.notifyDataSetChanged();
    }

    public int getCount() {
        return regionBeanList.size();
    }

    public RegionBean getItem(int position) {
        return regionBeanList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_region_list_item, parent, false);
            holder = new ViewHolder();
            holder.letterCatalog = (TextView) convertView.findViewById(R.id.letter_catalog);
            holder.regionName = (TextView) convertView.findViewById(R.id.region_name);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
    	// Example: for rows with letters A, A, B, row 2 is the first with 'B', so only rows 0 and
    	// 2 show a heading.
    	RegionBean regionBean = regionBeanList.get(position);
        // Get the current letter for the region
        int section = getSectionForPosition(position);

        // If the current position is the beginning of the section, show
        // the letter heading
        if (position == getPositionForSection(section)) {
        	holder.letterCatalog.setVisibility(View.VISIBLE);
        	holder.letterCatalog.setText(regionBean.getFirstpinying());
        } else {
            // Hide the letter heading
        	holder.letterCatalog.setVisibility(View.GONE);
        }

        holder.regionName.setText(regionBean.getName());
        
        return convertView;
    }
    
    /**
     * Get the position of a section for the given letter
     *
     * @param section The section (letter) to get the position for
     * @return The position of the first region with the given letter,
     * or -1 if no region can be found for the given section
     */
public int getPositionForSection(int section) {
        // Linear scan on every call. getView calls it for each row, so drawing costs O(n) per row.
        int position = -1;
        // Scan the regionBeanList from the beginning until we find the first letter
        // that matches the given section
        for (int i = 0; i < getCount(); i++) {
            // Get the letter for the first char of this item
        	String sortStr = regionBeanList.get(i).getFirstpinying();
            // Every item needs a non-empty getFirstpinying; an empty or null value throws here.
            char firstChar = sortStr.charAt(0);

            if (firstChar == section) {
            	position = i;
            	break;
            }
        }

        return position;
    }


/**
 * Get the letter for a given position in the list
 *
 * @param position The position to get the letter for
 * @return The letter as an int
 */
public int getSectionForPosition(int position) {
    // Returns the first letter's char code as the section, e.g. 'B' gives 66.
    return regionBeanList.get(position).getFirstpinying().charAt(0);
}

	private static class ViewHolder {
        public TextView letterCatalog;
        public TextView regionName;
    }
}
