/*
 * Shows students as grid cells with a photo and a name and reports which cell was tapped.
 * setDataList takes a new list only when it is non-null, so a null call leaves the current cells.
 * onBindViewHolder loads each student's logo through UrlImageViewHelper, sets the name, and wires
 * a click handler. That handler passes the cell's StudentHomeWorkInfo to the listener given at
 * construction.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class MineSelfTestChooseStudentGridRecycleAdapter extends
        RecyclerView.Adapter<MineSelfTestChooseStudentGridRecycleAdapter.AdapterViewHolder> {
    public final class AdapterViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.student_view)
        public RelativeLayout studentView;

        @ViewInject(R.id.student_name)
        public TextView studentName;

        @ViewInject(R.id.student_photo)
        public ImageView studentPhoto;

        public AdapterViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    private LayoutInflater inflater;
    private Context context;
    private MineSelfTestChooseStudentListener listener;
    private List<StudentHomeWorkInfo> studentHomeWorkInfoList = new ArrayList<StudentHomeWorkInfo>();

    public MineSelfTestChooseStudentGridRecycleAdapter(Context context, MineSelfTestChooseStudentListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list is ignored without a notify, so the previous data stays on screen. A non-null
     * list is kept by reference and every cell is rebound.
     */
    public void setDataList(List<StudentHomeWorkInfo> studentHomeWorkInfoLis) {
        if (studentHomeWorkInfoLis != null) {
            this.studentHomeWorkInfoList = studentHomeWorkInfoLis;
            notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return studentHomeWorkInfoList.size();
    }

    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        final StudentHomeWorkInfo studentHomeWorkInfo = studentHomeWorkInfoList.get(position);
        // The photo is loaded from the student's logo URL through UrlImageViewHelper. The
        // role_student drawable and ImageRoundType are passed along with the URL.
        UrlImageViewHelper.setUrlDrawable(context, holder.studentPhoto, studentHomeWorkInfo.getLogoUrl(),
                R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
        holder.studentName.setText(studentHomeWorkInfo.getUserName());
        // Each bind replaces the cell's handler with one that captures this position's student. A
        // tap therefore always reports the student last bound to that cell, and a null listener
        // turns taps into no-ops.
        holder.studentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStudentClick(studentHomeWorkInfo);
                }
            }
        });
    }

    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_self_test_choose_student_item, parent, false);
        return new AdapterViewHolder(view);
    }

    /**
     * This is the only callback, and it receives the student whose cell was tapped. The adapter
     * checks for a null listener before every call.
     */
    public interface MineSelfTestChooseStudentListener {
        void onStudentClick(StudentHomeWorkInfo studentHomeWorkInfo);
    }
}
