/*
 * A horizontal RecyclerView adapter that draws one button per class or group bean, styles the one
 * at selectedPosition as selected, and badges each button with a count of its checked students.
 * Clicks only pass the bean to the listener; the adapter never moves selectedPosition itself, so
 * the caller has to call setSelectedPosition to change the highlight. The badge is recounted on
 * each bind, so after toggling a student's checked flag the caller must trigger a redraw for the
 * count to update.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of class buttons. The button at selectedPosition is drawn filled and the others
 * outlined. Each button has a badge with the number of its students that are checked.
 */
public class HomeworkTeacherChooseClassRecycleAdapter extends RecyclerView.Adapter<HomeworkTeacherChooseClassRecycleAdapter.AdapterViewHolder> {
    private List<GroupAndClassBean> classStudentList = new ArrayList<GroupAndClassBean>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, and then taps on a button do nothing.
     */
    private OnHomeworkClassSelectListener listener; 
    private int selectedPosition = 0;

    public HomeworkTeacherChooseClassRecycleAdapter(Context context, OnHomeworkClassSelectListener listener){
       inflater = LayoutInflater.from(context);
       this.context = context;
       this.listener = listener;
    }
    
    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next redraw.
     */
    public void setGroupAndClassBeanList(List<GroupAndClassBean> classStudentList){
    	this.classStudentList = classStudentList;
    	notifyDataSetChanged();
    }
    
    /**
     * The default of 0 selects the first class.
     */
    public void setSelectedPosition(int selectedPosition){
    	this.selectedPosition = selectedPosition;
    	notifyDataSetChanged();
    }
    
	@Override
	public int getItemCount() {
		return classStudentList.size();
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder, int position) {
		if(holder instanceof AdapterViewHolder){
	       final GroupAndClassBean groupAndClassBean = classStudentList.get(position);
	       // Holders are recycled, so each bind first resets to the unselected outlined style
	       // before the selected case can override it.
	       holder.className.setTextColor(Color.parseColor("#000000"));
		   holder.className.setBackgroundResource(R.drawable.homework_class_button_blue_bound_bg);
		   holder.className.setText(groupAndClassBean.showName());
		   if(selectedPosition == position){
			   holder.className.setTextColor(Color.parseColor("#ffffff"));
			   holder.className.setBackgroundResource(R.drawable.homework_class_button_blue_bg);
		   }
		   // Counts checked students in this class on each bind: 3 checked out of 10 gives a badge
		   // of "3". getUserBeanList must not return null, or the loop throws.
		   int selectNumber = 0;
		   List<StudentHomeWorkInfo> groupAndClassStudentList = groupAndClassBean.getUserBeanList();
		   for(StudentHomeWorkInfo mStudentHomeWorkInfo : groupAndClassStudentList){
			   if(mStudentHomeWorkInfo.isChecked()){
				   selectNumber ++;
			   }
		   }
		   if(selectNumber>0){
			   holder.studentNum.setVisibility(View.VISIBLE);
			   holder.studentNum.setText(""+selectNumber);
		   }else{
			   // INVISIBLE, not GONE, keeps the badge's space so buttons with and without a count
			   // keep the same layout.
			   holder.studentNum.setVisibility(View.INVISIBLE);
			   holder.studentNum.setText("");
		   }
		   
		   // The listener gets the bean, not the position, so the caller must find the index
		   // itself if it wants to call setSelectedPosition.
		   holder.className.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onClassItemClick(groupAndClassBean);
					}
				}
			});
		}
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Passing parent with false gives the row the parent's layout params without attaching it;
       // RecyclerView attaches rows itself.
       View rootView = inflater.inflate(R.layout.homework_class_notifi_layout, parent, false);
       return new AdapterViewHolder(rootView);
	}
	
	public final class AdapterViewHolder extends RecyclerView.ViewHolder
    {

		@ViewInject(R.id.homework_class_name)
		public TextView className;
		@ViewInject(R.id.homework_icon_num)
        public TextView studentNum;

        public AdapterViewHolder(View itemView)
        {
            super(itemView);
            // xUtils fills the @ViewInject fields by looking up their ids in itemView.
            ViewUtils.inject(this, itemView);
        }
    }
	
	public interface OnHomeworkClassSelectListener {
		public void onClassItemClick(GroupAndClassBean groupAndClassBean);
	}

}
