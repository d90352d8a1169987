/*
 * Binds a teacher's published homework tasks to list rows. setDataList swaps in the task beans and
 * refreshes the list, and getView fills one recycled row per task with a type icon, title, type
 * name with discipline, deadline, and either student counts or an ended-task image. The draft
 * block runs last, so it decides whether the count texts are visible or hidden. A holder in each
 * row's tag caches the child views, so every bind resets the badge, the ended image and the
 * visibility of the count texts. onAttachBeanClick routes an attachment tap to the attachment
 * listener by file type.
 */
package com.cloud.classroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkTeacherTaskListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private Activity activity;
	/**
	 * 作业标题附件点击
	 */
	private AttachBeanGridLayout.OnAttachBeanClickListener onAttachBeanClickListener;
	public void setOnAttachBeanClickListener(AttachBeanGridLayout.OnAttachBeanClickListener onAttachBeanClickListener) {
		this.onAttachBeanClickListener = onAttachBeanClickListener;
	}
	
	/**
	 * Starts empty so getCount returns 0 before setDataList runs; setDataList replaces this
	 * reference rather than filling it.
	 */
	private List<PublishTaskThreeTypeBean> mPublishTaskList=new ArrayList<PublishTaskThreeTypeBean>();

	public HomeWorkTeacherTaskListAdapter(Activity activity) {
		this.activity=activity;
		inflater=(LayoutInflater)activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mPublishTaskList.size();
	}

	@Override
	public PublishTaskThreeTypeBean getItem(int position) {
		return mPublishTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id can point to a different task after
		// setDataList.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PublishTaskThreeTypeBean mPublishTaskBean = mPublishTaskList
				.get(position);
		
		BriefInformationViewHolder viewHolder;

		// Only a fresh row inflates the layout and looks up its children; a recycled row gets its
		// holder back from the tag, so the code below has to overwrite what the previous task left
		// in it.
		if (convertView == null) {
			convertView = inflater
					.inflate(
							R.layout.adapter_homework_teacher_task_list_item,
							null);

			viewHolder = new BriefInformationViewHolder();
			viewHolder.homeworkTypeIcon = (ImageView) convertView.findViewById(R.id.homework_type_icon);
			viewHolder.taskTitle = (TextView) convertView.findViewById(R.id.taskTitle);
			viewHolder.taskTitleAttachement = (TextView) convertView.findViewById(R.id.taskTitleAttachement);
			viewHolder.taskAttribute1 = (TextView) convertView.findViewById(R.id.task_attribute1);
			viewHolder.taskAttribute2 = (TextView) convertView.findViewById(R.id.task_attribute2);
			viewHolder.taskAttribute3 = (TextView) convertView.findViewById(R.id.task_attribute3);
			viewHolder.taskState1 = (TextView) convertView.findViewById(R.id.taskState1);
			viewHolder.taskState2 = (TextView) convertView.findViewById(R.id.taskState2);
			viewHolder.tipNumber = (TextView) convertView.findViewById(R.id.homework_icon_number);
			viewHolder.taskStateImage = (ImageView) convertView.findViewById(R.id.taskStateImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BriefInformationViewHolder) convertView.getTag();
		}
		
		// The count badge is hidden on every bind and shown again below only for open
		// HOMEWORK_VERBAL or HOMEWORK_WRITTEN tasks with submissions waiting, so a recycled row
		// drops a stale badge.
		viewHolder.tipNumber.setVisibility(View.GONE);
		
		/**
		 * 设置作业类型
		 */
		if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_VERBAL){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_oral);
		} else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_EVALUATING){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_evaluation);
		} else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_WRITTEN){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_written);
		} else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_ARITHMETIC){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_arithmetic);
		} else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_OBJECTIVE){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_objective);
		}
		
		/**
		 * 标题
		 */
		viewHolder.taskTitle.setText(CommonUtils.nullToString(mPublishTaskBean.getTitle()));
	
		/**
		 * 作业类型、学科
		 */
		ClassRoomApplication.getInstance().getUserModule();
		String grade="";
		viewHolder.taskAttribute2.setText(HomeWorkConfig.getHomeWorkName(
				mPublishTaskBean.getTaskType(), grade)
						+ "  "
						+ mPublishTaskBean
								.getDisciplineName());
		
		/**
		 * 截止时间
		 */
		if (!TextUtils.isEmpty(mPublishTaskBean.getFinishDate())) {
			// The deadline is shown only for a non-empty finish date and is otherwise removed with
			// GONE, so a recycled row cannot keep an old deadline.
			viewHolder.taskAttribute3.setTextColor(Color.parseColor("#999999"));
			viewHolder.taskAttribute3
					.setText(CommonUtils
							.nullToString("截止时间:"
									+ mPublishTaskBean
											.getFinishDate()));
			viewHolder.taskAttribute3.setVisibility(View.VISIBLE);
		} else {
			viewHolder.taskAttribute3.setVisibility(View.GONE);
		}
		
		// The ended-task image is hidden first and shown again only when taskStatus is "1".
		// taskStatus is compared with equals, so it must not be null.
		viewHolder.taskStateImage.setVisibility(View.GONE);
	
		//状态 0 未结束 1 已结束
		if(mPublishTaskBean.getTaskStatus().equals("0")) {//未结束
			// For an open task, HOMEWORK_VERBAL and HOMEWORK_WRITTEN tasks count submissions
			// awaiting grading, and other types count students who have completed. For example,
			// submitkey 3 and nohwkkey 5 give 待批3人 in amber, a badge reading 3, and 未做5人 in grey.
			viewHolder.taskState1.setVisibility(View.VISIBLE);
			viewHolder.taskState2.setVisibility(View.VISIBLE);
			//类型 0 和 1 显示待批人数
			if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_VERBAL 
					|| mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_WRITTEN) {
				//待批人数		
				if(mPublishTaskBean.getSubmitkey() > 0) {
					viewHolder.taskState1.setTextColor(Color.parseColor("#ffb300"));
					viewHolder.tipNumber.setVisibility(View.VISIBLE);
				} else {
					// With no pending submissions the text still reads 待批0人, but in grey and
					// without the badge.
					viewHolder.taskState1.setTextColor(Color.parseColor("#999999"));
					viewHolder.tipNumber.setVisibility(View.GONE);
				}
				
				viewHolder.taskState1.setText(CommonUtils.nullToString("待批" + mPublishTaskBean.getSubmitkey() + "人"));
				viewHolder.tipNumber.setText(mPublishTaskBean.getSubmitkey() + "");
		
				//未做人数
				viewHolder.taskState2.setTextColor(Color.parseColor("#999999"));
				viewHolder.taskState2.setText(CommonUtils.nullToString("未做" + mPublishTaskBean.getNohwkkey() + "人"));
				
			} else {
				//已完成人数
				if(mPublishTaskBean.getWchwkkey() > 0) {
					// Blue only when at least one student has completed; a wchwkkey of 0 shows
					// 完成0人 in grey.
					viewHolder.taskState1.setTextColor(Color.parseColor("#0068b7"));
				} else {
					viewHolder.taskState1.setTextColor(Color.parseColor("#999999"));
				}
				
				viewHolder.taskState1.setText(CommonUtils.nullToString("完成" + mPublishTaskBean.getWchwkkey() + "人"));
				
				//未做人数
				viewHolder.taskState2.setTextColor(Color.parseColor("#999999"));
				viewHolder.taskState2.setText(CommonUtils.nullToString("未做" + mPublishTaskBean.getNohwkkey() + "人"));
			}
		} else if(mPublishTaskBean.getTaskStatus().equals("1")) {
			// For an ended task, both count texts leave the layout with GONE and the ended image
			// is shown in their place.
			viewHolder.taskState1.setVisibility(View.GONE);
			viewHolder.taskState2.setVisibility(View.GONE);
			viewHolder.taskStateImage.setVisibility(View.VISIBLE);
		}
		/**
		 * 附件列表
		 */
		final List<AttachBean> mAttachBeanList = mPublishTaskBean.getAttachBeanList();
		/**
		 * 显示隐藏文件标题
		 */
		if (mAttachBeanList.size() > 0){
			// getAttachBeanList must return a non-null list. With any attachment, the title moves
			// to the second title view and the plain one is hidden; with none, the reverse. This
			// overrides the title set earlier in the method.
			viewHolder.taskTitle.setVisibility(View.GONE);
			viewHolder.taskTitleAttachement.setVisibility(View.VISIBLE);
			viewHolder.taskTitleAttachement
					.setText(CommonUtils.nullToString(mPublishTaskBean
							.getTitle()));
		} else {
			viewHolder.taskTitle.setVisibility(View.VISIBLE);
			viewHolder.taskTitleAttachement.setVisibility(View.GONE);
			viewHolder.taskTitle.setText(CommonUtils.nullToString(mPublishTaskBean.getTitle()));
		}
		
		/**
		 * 设置发布者布局
		 */
		if(mPublishTaskBean.getIsDraft().equals("0")) {
			// isDraft must be non-null. This block runs after the taskStatus block, so its
			// visibility settings win. A published row makes both state texts VISIBLE unless
			// the task is finished (taskStatus "1").
			viewHolder.taskAttribute1.setTextColor(Color.parseColor("#999999"));
			// The creation time is formatted as yyyy-MM-dd after the publisher's name.
			viewHolder.taskAttribute1.setText(mPublishTaskBean.getUserName() + " 发布于:"
					+ CommonUtils.formatStringPattern(mPublishTaskBean.getCreateTime(), "yyyy-MM-dd"));
			if (!mPublishTaskBean.getTaskStatus().equals("1")) {
				viewHolder.taskState1.setVisibility(View.VISIBLE);
				viewHolder.taskState2.setVisibility(View.VISIBLE);
			}
		} else if (mPublishTaskBean.getIsDraft().equals("1")) {
			viewHolder.taskAttribute1.setText("草稿");
			viewHolder.taskAttribute1.setTextColor(Color.parseColor("#ffaa30"));
			// A draft hides both count texts with INVISIBLE rather than GONE, so they keep their
			// space in the row. An ended draft still shows the ended image set above.
			viewHolder.taskState1.setVisibility(View.INVISIBLE);
			viewHolder.taskState2.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Picks the callback from the tapped item's fileType. "image" and "sound" pass the list that
	 * CommonUtils.getAttachTypeList returns for that type together with the tapped item, and any
	 * other type passes only the tapped item. fileType must be non-null and position must be
	 * within the list, and nothing happens without a listener.
	 */
	public void onAttachBeanClick(List<AttachBean> mAttachBeanList, int position) {
		AttachBean mAttachBean = mAttachBeanList.get(position);
		if (mAttachBean.getFileType().equals("image")) {
			if (onAttachBeanClickListener != null) {
				onAttachBeanClickListener.onImgaeAttachBean(CommonUtils.getAttachTypeList(mAttachBeanList, "image"), mAttachBean);
			}
		} else if (mAttachBean.getFileType()
				.equals("sound")) {// 音频
			if (onAttachBeanClickListener != null) {
				onAttachBeanClickListener.onAudioAttachBean(CommonUtils.getAttachTypeList(mAttachBeanList, "sound"), mAttachBean);
			}
		} else {
			if (onAttachBeanClickListener != null) {
				onAttachBeanClickListener
						.onFileAttachBean(mAttachBean);
			}
		}
	}
	
	/**
	 * Holds the row's child views, including the count badge and the ended image, so that
	 * findViewById runs only when a row is inflated.
	 */
	public class BriefInformationViewHolder {
		public ImageView homeworkTypeIcon;
		public TextView taskTitle;
		public TextView taskTitleAttachement;
		public TextView taskAttribute1;
		public TextView taskAttribute2;
		public TextView taskAttribute3;
		public TextView taskState1;
		public TextView taskState2;
		public TextView tipNumber;
		public ImageView taskStateImage;
	}
	
	/**
	 * Clears the expend flag on each loaded task without refreshing the list; getView does not
	 * read that flag.
	 */
	protected void restPublishTaskBeanState() {
		for (PublishTaskThreeTypeBean mPublishTaskBean : mPublishTaskList) {
			mPublishTaskBean.setExpend(false);
		}
	}
	
	/**
	 * A null list is ignored and the current data stays. Otherwise the caller's list object itself
	 * is kept, so the caller's later changes to it show up after the next notifyDataSetChanged.
	 */
	public void setDataList(List<PublishTaskThreeTypeBean> mPublishTaskList) {
		if (mPublishTaskList != null) {
			this.mPublishTaskList = mPublishTaskList;
			notifyDataSetChanged();
		}
	}
}
