/*
 * Shows a graded list of arithmetic questions in a RecyclerView. Each row has the numbered
 * question, the student's answer and whether it matched the correct one. setTopicBeanList replaces
 * the whole list and refreshes. Rows come from one layout, whose views ViewUtils injection binds
 * into the holder.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CheckArithMeticRecycleAdapter extends RecyclerView.Adapter<CheckArithMeticRecycleAdapter.AdapterViewHolder>{

    /**
     * Starts empty so getItemCount returns 0 before any data is set.
     */
    private List<DataBaseTopicBean> topicBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public CheckArithMeticRecycleAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setTopicBeanList(List<DataBaseTopicBean> topicBeanList) {
        this.topicBeanList = topicBeanList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return topicBeanList.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // Stored so the holder knows which row it is showing at the moment.
        holder.position = position;

        final DataBaseTopicBean topicBean = topicBeanList.get(position);
        // 题目
        String questionStr = topicBean.getContent();

        if(!TextUtils.isEmpty(questionStr)){
            // Every question mark in the text becomes a box, marking the blank the student filled
            // in.
            questionStr = questionStr.replace("?","□");
            holder.arithmeticTitle.setText((position + 1) + ". " + questionStr);
        }else{
            holder.arithmeticTitle.setText((position + 1) + ". ");
        }
        // Set back to visible on every bind, because a recycled holder may have last shown the
        // final row, where the divider is hidden.
        holder.divider.setVisibility(View.VISIBLE);
        String studentAnswer = topicBean.getSelectionIds();
        // The correct answer is turned into a string and compared as text. A selection number of
        // 12 matches a student answer of "12" but not "012".
        String correctAnswer = topicBean.getSelectionNumber() + "";

        holder.studentAnswer.setText(studentAnswer);

        if(studentAnswer.equals(correctAnswer)){
            holder.answerCorrect.setText("回答正确");
        }else{
            holder.answerCorrect.setText("回答错误，正确答案为：" + correctAnswer);
        }

        // The final row gets no divider below it.
        if(position == topicBeanList.size()-1){
            holder.divider.setVisibility(View.GONE);
        }

    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_do_arithmetic_item, parent, false);
        return new AdapterViewHolder(rootView);
    }


    public final class AdapterViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.do_arithmetic_item_view)
        public LinearLayout itemView;

        @ViewInject(R.id.do_arithmetic_title)
         public TextView arithmeticTitle;

        @ViewInject(R.id.do_arithmetic_student_answer)
        public TextView studentAnswer;

        @ViewInject(R.id.do_arithmetic_answer_correct)
        public TextView answerCorrect;

        @ViewInject(R.id.do_objective_divider)
        public View divider;

        public int position;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            // Fills each @ViewInject field with the view of that id found under itemView.
            ViewUtils.inject(this, itemView);

        }
    }

    public List<DataBaseTopicBean> getTopicBeanList() {
        return topicBeanList;
    }
}
