/*
 * Shows one row per question, with a progress bar and a label giving the share of respondents
 * counted against that question. setTopicList takes the question list, the total respondent count
 * and the evaluation task, then invalidates the list so it rebuilds. getView divides each
 * question's stat count by that total to get the row's percentage. Rows are recycled through a
 * ViewHolder kept as the view's tag, so the child views are looked up only when a row is first
 * inflated.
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

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicListResultAdapter extends BaseAdapter{

    private ArrayList<DataBaseTopicBean> mTopicList=new ArrayList<DataBaseTopicBean>();
    
    private LayoutInflater inflater;
    
    private final String progressColor="#fd7dad";//ProgressBar颜色
    
    private String baskGroundColor="#80808080";
    
    /**
     * Denominator for every row's percentage; while it is zero or negative, getView leaves each
     * row at 0%.
     */
    private int totalNumber=0;
    
    private PublishTaskThreeTypeBean publishTaskThreeTypeBean;//评价任务
    
    /**
     * Maps each list position to a flag; setTopicList writes false for every position of the new
     * list.
     */
    private HashMap<Integer, Boolean> viewItemAppear;
    
    public TopicListResultAdapter(Context mContext) {
        super();
        this.viewItemAppear = new HashMap<Integer, Boolean>();
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * <p>标题： setTopicList</p>
     * <p>描述： 设置题目参数</p>
     * @return void
     */
    public void setTopicList(ArrayList<DataBaseTopicBean> mTopicList,PublishTaskThreeTypeBean publishTaskThreeTypeBean,int totalNumber){
        // The counter makes the map keys 0..n-1, matching the adapter positions of the new list.
        int position=0;
        this.mTopicList=mTopicList;
        this.totalNumber=totalNumber;
        this.publishTaskThreeTypeBean=publishTaskThreeTypeBean;
        // The map is not cleared, so keys from an earlier, longer list stay in it.
        for(DataBaseTopicBean mTopicBean:this.mTopicList){
            viewItemAppear.put(position++, false);
        }
        
        // The colour changes only when the total is positive and is never reset, so a later call
        // with a zero total keeps the earlier value.
        if(totalNumber>0){
            baskGroundColor="#29aae3";
        }
        // Invalidating, rather than reporting a change, tells the attached list that the old data
        // set is gone as a whole.
        this.notifyDataSetInvalidated();
    }
    @Override
    public int getCount() {
        return mTopicList.size();
    }
    @Override
    public Object getItem(int position) {
        return mTopicList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("CutPasteId")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        final DataBaseTopicBean mTopicBean=mTopicList.get(position);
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
        viewHolder.topicOptionProgressBg.setProgress(0);
        // Questions are numbered from 1, so position 0 is labelled "第1题".
        viewHolder.topicOption.setText("第"+(position+1)+"题");
        float progressValue=0;
        if(totalNumber>0){
            // Multiplying by 1.0f forces float division. For example, statNum 3 and total 8 give
            // 3/8.0 = 0.375, times 100 = 37.5, and Math.round gives 38. Integer division would
            // have given 0.
            progressValue=Math.round(mTopicBean.getStatNum()/(totalNumber*1.0f)*100);
        }
        viewHolder.topicOptionProgressBg.setProgress(Math.round(progressValue));
        // The label shows the rounded percentage followed by the raw count of people, for example
        // "错误：38%   ( 3人)".
        viewHolder.topicOptionProgressText.setText(CommonUtils.nullToString("错误："+Math.round(progressValue)+"%   ( "+mTopicBean.getStatNum()+"人)"));
        return convertView;
    }
    
    public class ViewHolder{
        public ProgressBar topicOptionProgressBg;
        public TextView topicOptionProgressText,topicOption;
    }
}
