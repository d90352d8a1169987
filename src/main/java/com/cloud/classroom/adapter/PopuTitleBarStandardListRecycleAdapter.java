/*
 * Feeds a RecyclerView in a title-bar popup with a list of module names, one text row each. The
 * owner passes a click listener to the constructor and the names through setDataList. Tapping
 * anywhere on a row reports that row's position back through the listener. The holder finds its
 * views through xUtils annotation injection.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TitleBar中模块的Adapter
 */
public class PopuTitleBarStandardListRecycleAdapter extends RecyclerView.Adapter<PopuTitleBarStandardListRecycleAdapter.AdapterViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Empty until setDataList runs, so the popup first shows no rows. The list passed in is stored
     * by reference.
     */
    private List<String> stringList = new ArrayList<String>();


    public interface TitleBarPopuStandardListener{
        void onClickItemPosition(int position);
    }

    private TitleBarPopuStandardListener listener;

    /**
     * A null listener is accepted, and row taps are then ignored.
     */
    public PopuTitleBarStandardListRecycleAdapter(Context context,TitleBarPopuStandardListener listener ) {
        inflater = LayoutInflater.from(context);
        this.listener=listener;
        this.context=context;
    }

    public void setDataList(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.stringList.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, final int position) {
        viewHolder.functionName.setText(this.stringList.get(position));
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onClickItemPosition(position);
            }
        });
    }

    @Override
    public PopuTitleBarStandardListRecycleAdapter.AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_popu_titlebar_standard_item, viewGroup,false);
        return new AdapterViewHolder(rootView);
    }


    public final  class AdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * 根布局
         */
        @ViewInject(R.id.root_view)
        public RelativeLayout rootView;

        /**
         * 模块的名字
         */
        @ViewInject(R.id.function_name)
        public TextView functionName;


        public AdapterViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated rootView and functionName fields, which are null until this
            // runs.
            ViewUtils.inject(this, itemView);
        }
    }

}
