/*
 * Shows the answer options of an objective question, one row per option, with its text and an
 * optional audio or image attachment. Checked options are drawn in red and the rest in black. A
 * tap on a row's attachment icon passes that option's type and URL to the
 * OnDoEvaluatingAttachListener given to the constructor.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class ObjectiveDataBaseOptionAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<DataBaseTopicOptionBean> topicOptionBeanList = new ArrayList<DataBaseTopicOptionBean>();

    private OnDoEvaluatingAttachListener listener;

    private Context context;

    public ObjectiveDataBaseOptionAdapter(Context context, OnDoEvaluatingAttachListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it appear on the next redraw, and
     * triggers a redraw now.
     */
    public void setTopicOptionBeanList(ArrayList<DataBaseTopicOptionBean> mTopicOptionBeanList) {
        this.topicOptionBeanList = mTopicOptionBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topicOptionBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicOptionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final DataBaseTopicOptionBean topicOptionBean = topicOptionBeanList.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_objective_database_option_item, null);

            viewHolder = new ViewHolder();
            viewHolder.optionText = (TextView) convertView
                    .findViewById(R.id.objective_option_text);
            viewHolder.optionAttach = (ImageView) convertView.findViewById(R.id.objective_option_attach);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The colour is set in both branches on every bind, so a recycled row never keeps the red
        // of an earlier checked option.
        if (topicOptionBean.isCheckState()) {
            viewHolder.optionText.setTextColor(Color.parseColor("#ff0000"));
        } else {
            viewHolder.optionText.setTextColor(Color.parseColor("#000000"));
        }
        viewHolder.optionText.setText(topicOptionBean.getOptionContent());

        // The type strings are compared constant-first, so a null option type falls through to the
        // hidden case. "audio" shows the fixed mp3 icon, and "image" loads the option URL with
        // default_textbook as the fallback.
        if ("audio".equals(topicOptionBean.getOptionType())) {
            viewHolder.optionAttach.setVisibility(View.VISIBLE);
            viewHolder.optionAttach.setImageResource(R.drawable.mp3);

        } else if ("image".equals(topicOptionBean.getOptionType())) {
            viewHolder.optionAttach.setVisibility(View.VISIBLE);

            UrlImageViewHelper.setUrlDrawable(context, viewHolder.optionAttach, topicOptionBean.getOptionUrl(), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);

        } else {
            // recycled rows must not keep a previous option's attachment
            viewHolder.optionAttach.setVisibility(View.GONE);
        }

        // The listener is attached even when the icon is hidden, but a GONE view takes no taps, so
        // it fires only for audio and image options and forwards the bean bound in this pass.
        viewHolder.optionAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAttachClick(topicOptionBean.getOptionType(), topicOptionBean.getOptionUrl());
                }

            }
        });

        return convertView;
    }

    /**
     * Caches the two child views found at inflation so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView optionText;
        public ImageView optionAttach;
    }
}
