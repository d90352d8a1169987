/*
 * Shows a question's options read-only after it has been answered. Options whose id appears in the
 * topic's selection id list get the checked icon, and options with option state 1 get a different
 * text colour. setTopicOptionList must supply both the options and the TopicBean before rows are
 * drawn, because every getView reaches the TopicBean through checkedTopicOption. It uses the same
 * row layout as TopicOptionDoAdapter but attaches no click handling.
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

import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.TopicBean.TopicOptionBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class TopicOptionResultAdapter extends BaseAdapter{
    
    private ArrayList<TopicOptionBean> mTopicOptionBeanList=new ArrayList<TopicOptionBean>();
    /**
     * Holds the selection id list that getView checks each option against; it is null until
     * setTopicOptionList is called.
     */
    private TopicBean mTopicBean;
    
    private LayoutInflater inflater;
    
    public TopicOptionResultAdapter(Context mContext) {
        super();
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * <p>标题： setTopicOptionList</p>
     * <p>描述： 设置可选项</p>
     * @return void
     */
    public void setTopicOptionList(ArrayList<TopicOptionBean> mTopicOptionBeanList,TopicBean mTopicBean){
        this.mTopicOptionBeanList=mTopicOptionBeanList;
        this.mTopicBean=mTopicBean;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTopicOptionBeanList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mTopicOptionBeanList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopicOptionBean mVoteOption=mTopicOptionBeanList.get(position);
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.adapter_vote_topic_do_item, null);
            viewHolder=new ViewHolder();
            viewHolder.topicOptionCheckState=(ImageView)convertView.findViewById(R.id.topic_option_check_state);
            viewHolder.topicOption=(TextView)convertView.findViewById(R.id.topic_option);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The icon is made visible on every bind because here it carries the answer state itself.
        viewHolder.topicOptionCheckState.setVisibility(View.VISIBLE);
        viewHolder.topicOption.setText(CommonUtils.nullToString(mVoteOption.getContent()));
        if(checkedTopicOption(mVoteOption.getId())){
            viewHolder.topicOptionCheckState.setImageResource(R.drawable.questionnaire_checked);
        }
        else{
            viewHolder.topicOptionCheckState.setImageResource(R.drawable.questionnaire_uncheck);
        }
        // Option state 1 gets one text colour and any other value gets the other, reset on every
        // bind so recycled rows keep no stale colour.
        if(mVoteOption.getOptionState()==1){
            viewHolder.topicOption.setTextColor(Color.parseColor("#29aae3"));
        }else{
            viewHolder.topicOption.setTextColor(Color.parseColor("#232323"));
        }
        return convertView;
    }
    
    /**
     * <p>标题： checkedTopicOption</p>
     * @param id
     * @return boolean
     */
    public boolean checkedTopicOption(String id){
        ArrayList<String>selectionIdList=mTopicBean.getSelectionIdList();
        for(String selectionId:selectionIdList){
            if(selectionId.equals(id)){
                return true;
            }
        }
        return false;
    }
    
    public class ViewHolder{
        public ImageView topicOptionCheckState;
        public TextView topicOption;
    }
}
