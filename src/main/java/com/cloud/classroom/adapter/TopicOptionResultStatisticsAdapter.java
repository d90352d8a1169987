/*
 * Shows one row per option of a question, with a bar and a label giving how many people chose the
 * option and their share of the total. The caller passes the options and the total to
 * setTopicOptionList, which invalidates the list; getView then works out each row's percentage on
 * its own. It uses the same row layout as TopicListResultAdapter, but labels rows with the option
 * text instead of a question number.
 */
package com.cloud.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.classroom.bean.TopicBean.TopicOptionBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicOptionResultStatisticsAdapter extends BaseAdapter{
    
    private ArrayList<TopicOptionBean> mTopicOptionList=new ArrayList<TopicOptionBean>();
    
    private LayoutInflater inflater;
    private final String[] progressColor={"#74c3ee","#afe249","#f97370","#ffa654","#c085df"};//ProgressBar颜色
    private HashMap<Integer, Boolean> viewItemAppear;
    /**
     * Denominator for the percentages; a value of zero or less leaves every bar empty and every
     * label at 0%.
     */
    private int totalNumber=0;//评价人数
    public TopicOptionResultStatisticsAdapter(Context mContext) {
        super();
        this.viewItemAppear = new HashMap<Integer, Boolean>();
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * <p>标题： setTopicOptionList</p>
     * <p>描述： 设置题目参数</p>
     * @return void
     */
    public void setTopicOptionList(ArrayList<TopicOptionBean> mTopicOptionList,int totalNumber){
        int position=0;
        this.mTopicOptionList=mTopicOptionList;
        this.totalNumber=totalNumber;
        // Writes false for positions 0..n-1 of the new option list without clearing keys left from
        // an earlier list.
        for(TopicOptionBean mTopicOptionBean:mTopicOptionList){
            viewItemAppear.put(position++, false);
        }
        this.notifyDataSetInvalidated();
    }
    @Override
    public int getCount() {
        return mTopicOptionList.size();
    }
    @Override
    public Object getItem(int position) {
        return mTopicOptionList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("CutPasteId")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        final TopicOptionBean mTopicOptionBean=mTopicOptionList.get(position);
        if(convertView==null){
            convertView=inflater.inflate(R.layout.adapter_vote_topic_result_item, null);
            viewHolder=new ViewHolder();
            viewHolder.topicOptionProgressText=(TextView)convertView.findViewById(R.id.topic_option_progress_text);
            viewHolder.topicOption=(TextView)convertView.findViewById(R.id.topic_option);
            viewHolder.topicOptionProgressBg=(ProgressBar)convertView.findViewById(R.id.topic_option_progress_bg);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The bar is cleared and then set from this row's count, so a recycled row shows only its
        // own value.
        viewHolder.topicOptionProgressBg.setProgress(0);
        viewHolder.topicOption.setText(CommonUtils.nullToString(mTopicOptionBean.getContent()));
        float progressValue=0;
        if(totalNumber>0){
            // Float division, then rounding to a whole percent: 2 people of 6 give 33.33, which
            // rounds to 33. Each row is rounded on its own, so three options with 1 of 3 each show
            // 33% apiece, 99% in total.
            progressValue=Math.round(mTopicOptionBean.getVoteOptionPeople()/(totalNumber*1.0f)*100);
        }
        // The cast loses nothing because progressValue already holds a whole number.
        viewHolder.topicOptionProgressBg.setProgress((int)progressValue);
        // The label reads as count then percentage, for example "2  ( 33% )".
        viewHolder.topicOptionProgressText.setText(CommonUtils.nullToString(mTopicOptionBean.getVoteOptionPeople()+"  ( "+Math.round(progressValue)+"% )"));
        return convertView;
    }
    
    public class ViewHolder{
        public ProgressBar topicOptionProgressBg;
        public TextView topicOptionProgressText,topicOption;
    }
}
