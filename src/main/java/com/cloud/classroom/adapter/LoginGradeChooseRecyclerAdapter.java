/*
 * Shows grades as single-choice rows, each labelled with how many of its classes have at least one
 * checked discipline, and passes the chosen grade to a LoginChooseGradeListener. onBindViewHolder
 * paints from the GradeBean's checked flag and from getSelectClassNumber, which walks the grade's
 * classes and then their disciplines. A tap on an unchecked grade clears every grade's flag before
 * checking it, so at most one stays checked. All flags sit on the beans of the list given to
 * setDataList and are read and written in place.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.ClassBean;
import com.cloud.classroom.bean.DisciplineBean;
import com.cloud.classroom.bean.GradeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LoginGradeChooseRecyclerAdapter extends RecyclerView.Adapter<LoginGradeChooseRecyclerAdapter.AdapterViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Empty until setDataList replaces it with the caller's list object; a null list would make
     * getItemCount throw.
     */
    private List<GradeBean> gradeBeanList = new ArrayList<>();
    private Context context;
    private LoginChooseGradeListener listener;

    public LoginGradeChooseRecyclerAdapter(Context context, LoginChooseGradeListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setDataList(List<GradeBean> gradeList) {
        this.gradeBeanList = gradeList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gradeBeanList.size();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.adapter_login_grade_class_list_choose_item, viewGroup, false);
        return new AdapterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdapterViewHolder) {
            final GradeBean gradeBean = gradeBeanList.get(position);

            // The unchecked branch resets both views to "#00000000", which is fully transparent,
            // so a recycled holder drops the highlight of an earlier grade.
            if (gradeBean.isChecked()) {
                viewHolder.selectedSign.setBackgroundColor(Color.parseColor("#0068b7"));
                viewHolder.gradeView.setBackgroundColor(Color.parseColor("#dedede"));
            } else {
                viewHolder.selectedSign.setBackgroundColor(Color.parseColor("#00000000"));
                viewHolder.gradeView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // For a grade where two classes have checked disciplines the label reads "已选2班"; at 0
            // it is GONE.
            int selectNum = getSelectClassNumber(gradeBean);
            if (selectNum != 0) {
                viewHolder.chooseNum.setText("已选" + selectNum + "班");
                viewHolder.chooseNum.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chooseNum.setVisibility(View.GONE);
            }
            viewHolder.gradeName.setText(gradeBean.getGradeName());
            viewHolder.gradeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener fires only when the selection changes, yet notifyDataSetChanged
                    // runs on every tap, including a tap on the grade that is already checked.
                    if (!gradeBean.isChecked()) {
                        resetGradeBeanListCheckState();
                        gradeBean.setChecked(true);
                        if (listener != null) {
                            listener.onClickGradeItem(gradeBean);
                        }
                    }
                    notifyDataSetChanged();

                }
            });
        }
    }

    public void resetGradeBeanListCheckState() {
        for (GradeBean gradeBean : gradeBeanList) {
            if (gradeBean.isChecked()) {
                gradeBean.setChecked(false);
            }
        }
    }

    /**
     * A class counts once if any of its disciplines is checked, however many are: classes with 2,
     * 0 and 1 checked disciplines give 2. The inner loop does not stop at the first hit, so it
     * scans every discipline; empty lists add nothing, but a null class or discipline list would
     * throw.
     */
    public int getSelectClassNumber(GradeBean gradeBean) {
        int selectedClassNumber = 0;
        List<ClassBean> classBeanList = gradeBean.getClassBeanList();
        for (ClassBean classBean : classBeanList) {
            boolean isClassSelected = false;
            List<DisciplineBean> disciplineBeanList = classBean.getDisciplineBeanList();
            for (DisciplineBean disciplineBean : disciplineBeanList) {
                if (disciplineBean.isChecked()) {
                    isClassSelected = true;
                }
            }
            if (isClassSelected) {
                selectedClassNumber++;
            }
        }


        return selectedClassNumber;
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.grade_name)
        public TextView gradeName;

        @ViewInject(R.id.selected_sign)
        public View selectedSign;


        @ViewInject(R.id.choose_number)
        public TextView chooseNum;

        @ViewInject(R.id.grade_view)
        public RelativeLayout gradeView;


        public AdapterViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }


    public interface LoginChooseGradeListener {
        void onClickGradeItem(GradeBean gradeBean);
    }
}
