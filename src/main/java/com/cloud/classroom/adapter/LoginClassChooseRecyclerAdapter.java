/*
 * Shows a list of classes as single-choice rows and reports the picked class to a
 * LoginChooseClassListener. setDataList hands in the list, and onBindViewHolder paints each row
 * from its bean's checked flag and from a count of that class's checked disciplines. A row click
 * clears every other flag before checking the tapped one. The checked flags live on the ClassBean
 * objects themselves, so they are shared with whoever supplied the list, and getCheckedClass reads
 * the current choice back from them.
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LoginClassChooseRecyclerAdapter extends RecyclerView.Adapter<LoginClassChooseRecyclerAdapter.AdapterViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty so getItemCount returns 0 before setDataList is called; setDataList replaces it
     * with the caller's own list object, not a copy, so passing null would make getItemCount
     * throw.
     */
    private List<ClassBean> classBeanList = new ArrayList<>();
    private Context context;
    private LoginChooseClassListener listener;

    public LoginClassChooseRecyclerAdapter(Context context, LoginChooseClassListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setDataList(List<ClassBean> classList) {
        this.classBeanList = classList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return classBeanList.size();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.adapter_login_grade_class_list_choose_item, viewGroup, false);
        return new AdapterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdapterViewHolder) {
            final ClassBean classBean = classBeanList.get(position);
            // A checked row gets a coloured marker and a white background; an unchecked one sets
            // both to "#00000000", which parseColor reads as fully transparent, so a recycled
            // holder never keeps the previous row's highlight.
            if(classBean.isChecked()){
                viewHolder.selectedSign.setBackgroundColor(Color.parseColor("#009fec"));
                viewHolder.classView.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                viewHolder.selectedSign.setBackgroundColor(Color.parseColor("#00000000"));
                viewHolder.classView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // A class with two checked disciplines shows "已选2科"; with none the label is GONE, so
            // it takes no space in the row.
            int selectNum = getSelectDisciplineNumber(classBean);
            if(selectNum != 0){
                viewHolder.chooseNum.setText("已选"+selectNum+"科");
                viewHolder.chooseNum.setVisibility(View.VISIBLE);
            }else{
                viewHolder.chooseNum.setVisibility(View.GONE);
            }
            viewHolder.className.setText(classBean.getClassName());
            viewHolder.classView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the class that is already checked does nothing; otherwise all flags
                    // are cleared first so at most one class stays checked, the listener receives
                    // the bean already checked, and a full refresh repaints both the old and the
                    // new row.
                    if(!classBean.isChecked()){
                        resetClassBeanListCheckState();
                        classBean.setChecked(true);
                        if(listener != null){
                            listener.onClickClassItem(classBean);
                        }
                        notifyDataSetChanged();
                    }

                }
            });
        }
    }

    public void resetClassBeanListCheckState(){
        for(ClassBean classBean:classBeanList){
            if(classBean.isChecked()){
                classBean.setChecked(false);
            }
        }
    }

    /**
     * Counts the checked entries in the class's discipline list; an empty list gives 0, and the
     * list must not be null because it is iterated directly.
     */
    public int getSelectDisciplineNumber(ClassBean classBean){
        int selectedNumber = 0;
        List<DisciplineBean> lisDisciplineBeans = classBean.getDisciplineBeanList();
        for(DisciplineBean disciplineBean:lisDisciplineBeans){
            if(disciplineBean.isChecked()){
                selectedNumber++;
            }
        }
        return selectedNumber;
    }
    public final class AdapterViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.grade_name)
        public TextView className;

        @ViewInject(R.id.selected_sign)
        public View selectedSign;


        @ViewInject(R.id.choose_number)
        public TextView chooseNum;

        @ViewInject(R.id.grade_view)
        public RelativeLayout classView;
        public AdapterViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    /**
     * Returns the first checked class in list order, or null when none is checked or the list is
     * empty; click handling keeps at most one checked.
     */
    public ClassBean getCheckedClass(){
        ClassBean checkedClassBean = null;
        for(ClassBean classBean:classBeanList){
            if(classBean.isChecked()){
                checkedClassBean =classBean;
                break;
            }
        }
        return checkedClassBean;
    }


    public interface LoginChooseClassListener{
        void onClickClassItem(ClassBean classBean);
    }
}
