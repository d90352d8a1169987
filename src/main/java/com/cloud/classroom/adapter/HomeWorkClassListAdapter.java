/*
 * Builds the sections of a homework's student status view, one row per section, from a
 * StudentHomeWorkBean. Each row shows a title and a nested grid or list of students. The number of
 * rows depends on homeWorkType and receipt. Each nested adapter reports taps back to this adapter,
 * which keeps a single checked student across all rows, forwards the tap to the outer listener and
 * redraws. setStudentDoHomeWorkState must supply a bean before any rows appear.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.StudentHomeWorkBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.ui.MyGridView;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkClassListAdapter extends BaseAdapter implements HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener {
	private Context mContext;
	private LayoutInflater inflater;
	private StudentHomeWorkBean mStudentHomeWorkBean;
	private HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener onStudentHomeWorkInfoListener;
	/**
	 * Normalised from null to "" in getCount. It is compared with "0" to choose the row count and
	 * passed to the bean with homeWorkType to pick titles and lists.
	 */
	private String receipt = "";
	private int homeWorkType = -1;
	
	public HomeWorkClassListAdapter(Context mContext,String receipt,int homeWorkType) {
		this.mContext = mContext;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.receipt = receipt;
		this.homeWorkType = homeWorkType;
	}
	
	/**
	 * A null bean is ignored and the previous bean keeps being shown.
	 */
	public void setStudentDoHomeWorkState(StudentHomeWorkBean mStudentHomeWorkBean) {
		if(mStudentHomeWorkBean !=null){
			this.mStudentHomeWorkBean = mStudentHomeWorkBean;
			notifyDataSetChanged();
		}
	}
	
	public void setOnStudentHomeWorkInfoListener(HomeWorkClassStudentGridAdapter.OnStudentHomeWorkInfoListener onStudentHomeWorkInfoListener) {
		this.onStudentHomeWorkInfoListener = onStudentHomeWorkInfoListener;
	}

	/**
	 * Only redraws; the bean stays, so the row count does not change.
	 */
	public void clear() {
		this.notifyDataSetChanged();
	}
	
	/**
	 * Row count: no bean gives 0. Type 1 always gives 4. Type 0 gives 4 unless receipt is "0",
	 * which gives 2. Any other type gives 2. So type 0 with receipt "1" gives 4.
	 */
	@Override
	public int getCount() {
		int number = 2;
		if(mStudentHomeWorkBean == null){
			number = 0;
		}else {
			if(homeWorkType == 0){
				// Normalises the field itself as a side effect, so later getTitle and list calls
				// never receive null.
				receipt = CommonUtils.nullToString(receipt);
				if(!receipt.equals("0")){
					number = 4;
				}
			}else if(homeWorkType == 1){
				number = 4;
			}
		}
		return number;
	}

	@Override
	public Integer getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_homework_class_item, null);
			viewHolder = new ViewHolder();
			viewHolder.homeWorkStateText = (TextView) convertView.findViewById(R.id.homework_state_text);
			viewHolder.homeWorkStateGridView = (MyGridView) convertView.findViewById(R.id.homework_student_grid);
			viewHolder.homeWorkStateListView = (MyListView) convertView.findViewById(R.id.homework_student_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both nested views are hidden first, so a recycled row does not keep the visibility it
		// had for another section.
		viewHolder.homeWorkStateGridView.setVisibility(View.GONE);
		viewHolder.homeWorkStateListView.setVisibility(View.GONE);
		
		// Types 0 and 1 always use a grid, with sections picked by position, receipt and type. An
		// empty section shows only its title.
		if(homeWorkType == 0 || homeWorkType == 1){
			viewHolder.homeWorkStateText.setText(mStudentHomeWorkBean.getTitle(position,receipt,homeWorkType));
			List<StudentHomeWorkInfo> mStudentHomeWorkInfoList = mStudentHomeWorkBean.getStudentHomeWorkInfoList(position,receipt,homeWorkType);
			if(mStudentHomeWorkInfoList.size()>0){
				viewHolder.homeWorkStateGridView.setVisibility(View.VISIBLE);
				// A fresh child adapter is created on every bind, with this adapter as its tap
				// listener.
				HomeWorkClassStudentGridAdapter mHomeWorkClassStudentGridAdapter = new HomeWorkClassStudentGridAdapter(mContext, mStudentHomeWorkInfoList);
				mHomeWorkClassStudentGridAdapter.setOnStudentHomeWorkInfoListener(this);
				viewHolder.homeWorkStateGridView.setAdapter(mHomeWorkClassStudentGridAdapter);
			}
		}else {
			viewHolder.homeWorkStateText.setText(mStudentHomeWorkBean.getTitle(position));
			List<StudentHomeWorkInfo> mStudentHomeWorkInfoList = mStudentHomeWorkBean.getStudentHomeWorkInfoList(position);
			
			//先list后grid
			if(position == 0){
				if(mStudentHomeWorkInfoList.size()>0){
					viewHolder.homeWorkStateListView.setVisibility(View.VISIBLE);
					// The first section is shown as a list, and the list adapter also receives
					// homeWorkType.
					HomeWorkClassStudentListAdapter homeWorkClassStudentListAdapter = new HomeWorkClassStudentListAdapter(mContext, mStudentHomeWorkInfoList,homeWorkType);
					homeWorkClassStudentListAdapter.setOnStudentHomeWorkInfoListener(this);
					viewHolder.homeWorkStateListView.setAdapter(homeWorkClassStudentListAdapter);
				}
			}else {
				if(mStudentHomeWorkInfoList.size()>0){
					viewHolder.homeWorkStateGridView.setVisibility(View.VISIBLE);
					HomeWorkClassStudentGridAdapter mHomeWorkClassStudentGridAdapter = new HomeWorkClassStudentGridAdapter(mContext, mStudentHomeWorkInfoList);
					mHomeWorkClassStudentGridAdapter.setOnStudentHomeWorkInfoListener(this);
					viewHolder.homeWorkStateGridView.setAdapter(mHomeWorkClassStudentGridAdapter);
				}
			}
		}
		
		return convertView;
	}

	public class ViewHolder {
		public TextView homeWorkStateText;
		public MyGridView homeWorkStateGridView;
		public MyListView homeWorkStateListView;
	}
	
	/**
	 * Single selection: every student in the bean's list for this receipt and type is unchecked,
	 * then the tapped one is checked. After that the tap is forwarded and all rows are redrawn, so
	 * the checked mark moves across sections.
	 */
	@Override
	public void onStudentHomeWorkInfo(StudentHomeWorkInfo mStudentHomeWorkInfo,
			ArrayList<StudentHomeWorkInfo> studentHomeWorkList) {
		List<StudentHomeWorkInfo> studentHomeWorkInfoList = mStudentHomeWorkBean.getStudentHomeWorkInfoList(receipt,homeWorkType);
		for(StudentHomeWorkInfo info:studentHomeWorkInfoList){
			info.setChecked(false);
		}
		mStudentHomeWorkInfo.setChecked(true);
		
		if(onStudentHomeWorkInfoListener != null){
			onStudentHomeWorkInfoListener.onStudentHomeWorkInfo(mStudentHomeWorkInfo, studentHomeWorkList);
		}
		this.notifyDataSetChanged();
	}
}
