/*
 * Displays school names as plain rows with no selection state and forwards a tapped row's
 * SchoolBean to a LoginChooseSchoolListener, leaving any choice handling to that listener.
 * setDataList swaps in the list and triggers a full redraw, and each click handler captures the
 * bean bound at that position.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.SchoolBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LoginSchoolChooseRecyclerAdapter extends RecyclerView.Adapter<LoginSchoolChooseRecyclerAdapter.AdapterViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Empty until setDataList replaces it with the caller's list object; a null list would make
     * getItemCount throw.
     */
    private List<SchoolBean> schoolBeanList = new ArrayList<>();
    private Context context;
    private LoginChooseSchoolListener listener;

    public LoginSchoolChooseRecyclerAdapter(Context context, LoginChooseSchoolListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setDataList(List<SchoolBean> schoolBeanList) {
        this.schoolBeanList = schoolBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return schoolBeanList.size();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.adapter_school_list_choose_item, viewGroup, false);
        return new AdapterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdapterViewHolder) {
            final SchoolBean schoolBean = schoolBeanList.get(position);
            viewHolder.schoolnName.setText(schoolBean.getSchoolName());
            // The click handler is re-attached on every bind, so a recycled holder reports the
            // bean of its current position rather than an earlier one; a null listener makes taps
            // do nothing.
            viewHolder.schoolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickSchoolItem(schoolBean);
                    }
                }
            });
        }
    }


    public final class AdapterViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.school_name)
        public TextView schoolnName;

        @ViewInject(R.id.school_view)
        public RelativeLayout schoolView;

        public AdapterViewHolder(View view) {
            super(view);
            // Fills the @ViewInject fields from the given row view, so the holder has to be built
            // on the school row layout inflated in onCreateViewHolder.
            ViewUtils.inject(this, view);
        }
    }


    public interface LoginChooseSchoolListener {
        void onClickSchoolItem(SchoolBean schoolBean);
    }
}
