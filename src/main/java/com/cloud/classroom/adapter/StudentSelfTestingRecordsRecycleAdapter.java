/*
 * Shows a student's self-test records in a RecyclerView, each row giving the test name cut at its
 * first hyphen, the completion time and the correct rate as a percentage. Tapping a row passes
 * that row's bean to StudentSelfTestingRecordListener when one was given. setData replaces the
 * list by reference and refreshes.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.evaluating.EvaluatingSelfBriefBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class StudentSelfTestingRecordsRecycleAdapter extends
        RecyclerView.Adapter<StudentSelfTestingRecordsRecycleAdapter.AdapterViewHolder> {

    private LayoutInflater inflater;

    private List<EvaluatingSelfBriefBean> dataList = new ArrayList<EvaluatingSelfBriefBean>();

    private StudentSelfTestingRecordListener listener;

    public static interface StudentSelfTestingRecordListener {
        public void onItemClick(EvaluatingSelfBriefBean studentSelfTestingRecordBean);
    }

    public StudentSelfTestingRecordsRecycleAdapter(Context context, StudentSelfTestingRecordListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object and rebinds every row.
     */
    public void setData(List<EvaluatingSelfBriefBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        if (holder instanceof AdapterViewHolder) {
            final EvaluatingSelfBriefBean studentSelfTestingRecordBean = dataList.get(position);
            String name = studentSelfTestingRecordBean.getName();
            // Only the text before the first "-" is kept, e.g. "Quiz A-part2" shows as "Quiz A"; a
            // name without a hyphen is shown whole.
            int index = name.indexOf("-");
            if (index != -1)
                name = name.substring(0, index);
            holder.testName.setText(name);
            // The labels mean completion time and correct rate; a score of 85, for example, shows
            // as "正确率：85%".
            holder.finishTime.setText("完成时间："+ studentSelfTestingRecordBean.getCreateTime());
            holder.correctRate.setText("正确率："+ studentSelfTestingRecordBean.getScore() +"%");
            // holder.itemView here is the injected RelativeLayout field, which hides
            // RecyclerView.ViewHolder.itemView, so the click is attached to that layout.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional and may be null, in which case a tap does nothing.
                    if (listener != null)
                        listener.onItemClick(studentSelfTestingRecordBean);
                }
            });
        }
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_student_self_test_record_item, parent, false);
        return new AdapterViewHolder(rootView);
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_view)
        public RelativeLayout itemView;

        @ViewInject(R.id.self_test_name)
        public TextView testName;

        @ViewInject(R.id.finish_test_time)
        public TextView finishTime;

        @ViewInject(R.id.correct_rate)
        public TextView correctRate;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from the views in itemView that carry the annotated
            // ids.
            ViewUtils.inject(this, itemView);
        }
    }

}
