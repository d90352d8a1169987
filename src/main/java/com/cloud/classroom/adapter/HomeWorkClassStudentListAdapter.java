/*
 * Shows a class's homework submissions as a table-like list: the first row is a fixed column
 * header, and each later row shows one StudentHomeWorkInfo. The adapter keeps its own ArrayList,
 * which the constructor or setStudentBeanList fills and clearStudentData empties, and each change
 * then calls notifyDataSetChanged. getView shifts every position down by one to skip the header. A
 * click on a student row hands that record and the internal list to the registered listener.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkClassStudentListAdapter extends BaseAdapter {

    /**
     * The adapter's own list: the constructor and setStudentBeanList copy the caller's elements in
     * with addAll, so later changes to the caller's list do not reach the adapter.
     */
    private ArrayList<StudentHomeWorkInfo> studentBeanList = new ArrayList<StudentHomeWorkInfo>();

    private int homeworkType = -1;

    private LayoutInflater inflater;

    private HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener onStudentHomeWorkInfoListener;

    public HomeWorkClassStudentListAdapter(Context mContext,
                                           List<StudentHomeWorkInfo> studentBeanList, int homeworkType) {
        super();
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.studentBeanList.addAll(studentBeanList);
        this.homeworkType = homeworkType;
    }


    public void setOnStudentHomeWorkInfoListener(HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener onStudentHomeWorkInfoListener) {
        this.onStudentHomeWorkInfoListener = onStudentHomeWorkInfoListener;
    }

    public void setStudentBeanList(List<StudentHomeWorkInfo> studentBeanList) {
        this.studentBeanList.clear();
        this.studentBeanList.addAll(studentBeanList);
        this.notifyDataSetChanged();
    }

    /** One extra row for the header. */
    @Override
    public int getCount() {
        // With an empty list the count is still 1, so only the header shows.
        return studentBeanList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_homework_class_student_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.studentName = (TextView) convertView
                    .findViewById(R.id.class_student_name);
            viewHolder.studentTime = (TextView) convertView
                    .findViewById(R.id.class_student_time);
            viewHolder.studentScore = (TextView) convertView
                    .findViewById(R.id.class_student_score);
            viewHolder.studentView = (LinearLayout) convertView
                    .findViewById(R.id.class_student_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Row 0 is the header, labelled 姓名 (name) and 提交时间 (submit time); its click listener is
        // cleared because a recycled view may still carry one from a student row.
        if (position == 0) {
            viewHolder.studentName.setText("姓名");
            viewHolder.studentTime.setText("提交时间");
            viewHolder.studentView.setOnClickListener(null);

            // A homeworkType of 3 labels the score column 评分 (rating); any other value labels it
            // 正确率 (accuracy).
            if (homeworkType == 3) {
                viewHolder.studentScore.setText("评分");
            } else {
                viewHolder.studentScore.setText("正确率");
            }
        } else {
            // Student rows are shifted by the header: position 3 reads studentBeanList.get(2).
            final StudentHomeWorkInfo mStudentHomeWorkInfo = studentBeanList
                    .get(position - 1);
            viewHolder.studentName.setText(CommonUtils
                    .nullToString(mStudentHomeWorkInfo.getUserName()));
            viewHolder.studentTime.setText(CommonUtils
                    .nullToString(mStudentHomeWorkInfo.getRecordTime()));

            // A null or empty score shows as 0% rather than blank.
            if (TextUtils.isEmpty(mStudentHomeWorkInfo.getScore())) {
                viewHolder.studentScore.setText("0%");
            } else {
                viewHolder.studentScore.setText(CommonUtils
                        .nullToString(mStudentHomeWorkInfo.getScore()));
            }

            // A fresh listener is bound on every call, so a recycled view reports the record it
            // now shows.
            viewHolder.studentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the rows were drawn
                    // still gets clicks; it receives the adapter's own list, not a copy.
                    if (onStudentHomeWorkInfoListener != null) {
                        onStudentHomeWorkInfoListener
                                .onStudentHomeWorkInfo(mStudentHomeWorkInfo, studentBeanList);
                    }
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView studentName;
        public TextView studentTime;
        public TextView studentScore;
        public LinearLayout studentView;
    }

    /**
     * Keeps the header row, since getCount still returns 1.
     */
    public void clearStudentData() {
        this.studentBeanList.clear();
        this.notifyDataSetChanged();
    }

}
