/*
 * Lists regions with a letter header above the first row of each pinyin initial and forwards a
 * tapped region to a RegionChooseListener. On every bind, getSectionForPosition takes the row's
 * lowercased first pinyin character, and getPositionForSection finds the first index carrying that
 * character; only the row at that index shows the header. Headers therefore mark whole letter
 * groups only when the list given to setDataList is already ordered by that initial.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.classroom.bean.RegionBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LoginRegionChooseRecyclerAdapter extends RecyclerView.Adapter<LoginRegionChooseRecyclerAdapter.AdapterViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<RegionBean> regionBeanList = new ArrayList<>();
    private Context context;
    private RegionChooseListener listener;

    public LoginRegionChooseRecyclerAdapter(Context context, RegionChooseListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setDataList(List<RegionBean> regionBeanList) {
        this.regionBeanList = regionBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return regionBeanList.size();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.adapter_region_list_item, viewGroup, false);
        return new AdapterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdapterViewHolder) {
            final RegionBean regionBean = regionBeanList.get(position);
            // The section is the char code of the lowercased initial. For rows with initials "A",
            // "A", "B", position 1 finds 'a' first at index 0, so its header is hidden, while
            // position 2 finds 'b' at index 2 and shows it.
            int section = getSectionForPosition(position);
            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if(position == getPositionForSection(section)){
                viewHolder.letterCatalog.setVisibility(View.VISIBLE);
                viewHolder.letterCatalog.setText(regionBean.getFirstpinying());
            }else{
                viewHolder.letterCatalog.setVisibility(View.GONE);
            }
            viewHolder.regionName.setText(regionBean.getName());
            // Only the name text reacts to taps, not the letter header above it; a null listener
            // makes taps do nothing.
            viewHolder.regionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onRegionItemClick(regionBean);
                    }
                }
            });

        }
    }

    //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    public int getPositionForSection(int section){
        // Scans from the start on each call, so each bind costs time proportional to the list
        // length; returns -1 when no row has that initial, which never equals a valid position.
        for(int i=0;i<getItemCount();i++){
            String sortStr = regionBeanList.get(i).getFirstpinying();
            char firstChar = sortStr.toLowerCase().charAt(0);
            if(firstChar == section){
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position){
        // Lowercasing puts "S" and "s" in one section; an empty initial string would make
        // charAt(0) throw.
        return regionBeanList.get(position).getFirstpinying().toLowerCase().charAt(0);
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.letter_catalog)
        public TextView letterCatalog;

        @ViewInject(R.id.region_name)
        public TextView regionName;
        public AdapterViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }


    public interface RegionChooseListener{
        void onRegionItemClick(RegionBean regionBean);
    }
}
