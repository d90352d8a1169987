/*
 * Fills a grid with one cell per student homework entry, showing the student's name and an avatar
 * loaded from its URL in round style, with the student role image as the default. setHomeWorkInfo
 * replaces the list by reference and refreshes the grid.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeWorkGridAdapter extends BaseAdapter {

    private List<StudentHomeWorkInfo> mStudentHomeWorkBeanList = new ArrayList<StudentHomeWorkInfo>();

    private LayoutInflater inflater;

    private Context context;

    public StudentHomeWorkGridAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear on the next refresh.
     */
    public void setHomeWorkInfo(List<StudentHomeWorkInfo> classStudent) {
        this.mStudentHomeWorkBeanList = classStudent;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStudentHomeWorkBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStudentHomeWorkBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StudentHomeWorkInfo mStudentHomeWorkBean = mStudentHomeWorkBeanList.get(position);

        ItemViewHolder viewHolder;
        // A cell is inflated only when no recycled view is offered; its image and name views are
        // cached in an ItemViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_homework_grid_item, null);

            viewHolder = new ItemViewHolder();
            viewHolder.headPhoto = (ImageView) convertView.findViewById(R.id.student_head_image);
            viewHolder.studentName = (TextView) convertView.findViewById(R.id.student_name);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ItemViewHolder) convertView.getTag();

        viewHolder.studentName.setText(CommonUtils.nullToString(mStudentHomeWorkBean.getUserName()));
        // The name goes through nullToString, but the logo URL is passed as is;
        // R.drawable.role_student is given as the default image.
        UrlImageViewHelper.setUrlDrawable(context, viewHolder.headPhoto, mStudentHomeWorkBean.getLogoUrl(), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
        return convertView;
    }

    private class ItemViewHolder {

        public ImageView headPhoto;

        public TextView studentName;
    }
}
