/*
 * Binds a student's homework tasks to list rows. setDataList swaps in the task beans and refreshes
 * the list, and getView fills one row per task with a type icon, title, publisher or draft label,
 * type name with discipline, deadline, submission status and score. A holder kept in each row's
 * tag caches the child views so recycled rows skip the lookups, which is why visibility is set on
 * both branches of each check. Tapping the emphasis mark hands that row's task to the listener
 * given to the constructor. onAttachBeanClick routes an attachment tap to the attachment listener
 * by file type.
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
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkStudentTaskListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private Activity activity;
	
	/**
	 * Receives the calls made by onAttachBeanClick; may stay null, in which case attachment taps
	 * do nothing.
	 */
	private AttachBeanGridLayout.OnAttachBeanClickListener onAttachBeanClickListener;
	/**
	 * Set only in the constructor and may be null, which is checked at click time rather than at
	 * bind time.
	 */
	private OnHomeworkEmphasesListener onHomeworkEmphasesListener;
	
	public void setOnAttachBeanClickListener(AttachBeanGridLayout.OnAttachBeanClickListener onAttachBeanClickListener) {
		this.onAttachBeanClickListener = onAttachBeanClickListener;
	}
	
	/**
	 * Starts empty so getCount returns 0 before setDataList runs; setDataList replaces this
	 * reference rather than filling it.
	 */
	private List<PublishTaskThreeTypeBean> mPublishTaskList=new ArrayList<PublishTaskThreeTypeBean>();

	public HomeWorkStudentTaskListAdapter(Activity activity,OnHomeworkEmphasesListener onHomeworkEmphasesListener) {
		this.activity=activity;
		this.onHomeworkEmphasesListener=onHomeworkEmphasesListener;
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
							R.layout.adapter_homework_student_task_list_item,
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
			viewHolder.homeWorkEmphases = (ImageView) convertView.findViewById(R.id.homework_list_emphases);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BriefInformationViewHolder) convertView.getTag();
		}
		
		/**
		 * 设置作业类型图标
		 */
		if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_VERBAL){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_oral);
		} else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_EVALUATING){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_evaluation);
		}else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_WRITTEN){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_written);
		}else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_OBJECTIVE){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_objective);
		}else if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_ARITHMETIC){
			viewHolder.homeworkTypeIcon.setImageResource(R.drawable.homework_arithmetic);
		}
		
		/**
		 * 标题
		 */
		viewHolder.taskTitle.setText(CommonUtils.nullToString(mPublishTaskBean.getTitle()));
		/**
		 * 设置发布者布局
		 */
		if(mPublishTaskBean.getIsDraft().equals("0")) {
			// isDraft is compared with equals, so it must not be null. "0" shows the publisher and
			// the creation time formatted as yyyy-MM-dd in grey; "1" shows the draft label in
			// orange.
			viewHolder.taskAttribute1.setTextColor(Color.parseColor("#999999"));
			viewHolder.taskAttribute1.setText(mPublishTaskBean.getUserName() + " 发布于:"
					+ CommonUtils.formatStringPattern(mPublishTaskBean.getCreateTime(), "yyyy-MM-dd"));
		} else if (mPublishTaskBean.getIsDraft().equals("1")) {
			viewHolder.taskAttribute1.setText("草稿");
			viewHolder.taskAttribute1.setTextColor(Color.parseColor("#ffaa30"));
		}
		/**
		 * 作业类型、学科
		 */
		UserModule userModule=ClassRoomApplication.getInstance().getUserModule();
		// The type name depends on the signed-in user's grade, read from the application singleton
		// on each bind, so a user module must be loaded before the list is shown.
		String grade=userModule.getGrade();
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
		/**
		 * 作业状态 0 待做 1 已提交 2 需订正 3 已完成
		 */
		viewHolder.taskState1.setText("");
		// The text is cleared just above so that a null, empty or unlisted status leaves it blank
		// instead of showing the previous row's status. The colours are amber for "0" and "2",
		// grey for "1" and blue for "3".
		if (mPublishTaskBean.getStatus() != null
				&& !mPublishTaskBean.getStatus().equals("")) {
			if (mPublishTaskBean.getStatus().equals("0")) {
				viewHolder.taskState1.setTextColor(Color
						.parseColor("#ffb300"));
				viewHolder.taskState1
						.setText(CommonUtils.nullToString("待做"));
				
			} else if (mPublishTaskBean.getStatus().equals("1")) {
				viewHolder.taskState1.setTextColor(Color
						.parseColor("#999999"));
				viewHolder.taskState1
						.setText(CommonUtils.nullToString("已提交"));
				
			} else if(mPublishTaskBean.getStatus().equals("2")){
				viewHolder.taskState1.setTextColor(Color
						.parseColor("#ffb300"));
				viewHolder.taskState1
						.setText(CommonUtils.nullToString("需订正"));
			} else if(mPublishTaskBean.getStatus().equals("3")){
				viewHolder.taskState1.setTextColor(Color
						.parseColor("#0068b7"));
				viewHolder.taskState1
						.setText(CommonUtils.nullToString("已完成"));
			}
		}
		
		String score = mPublishTaskBean.getScore();
		
		// A null or empty score shows the no-score label. Otherwise objective and arithmetic tasks
		// prefix the score as an accuracy and other types as a rating; for example, an objective
		// task with score "85" shows 正确率:85.
		if(TextUtils.isEmpty(score)) {
			viewHolder.taskState2.setText("无成绩");
		} else {
			if(mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_OBJECTIVE || mPublishTaskBean.getTaskType() == HomeWorkConfig.HOMEWORK_ARITHMETIC) {
				viewHolder.taskState2.setText("正确率:"+ CommonUtils.nullToString(score));
			} else {
				viewHolder.taskState2.setText("评分:"+ CommonUtils.nullToString(score));
			}
		}
		
		/**
		 * 附件列表
		 */
		final List<AttachBean> mAttachBeanList = mPublishTaskBean
				.getAttachBeanList();
		/**
		 * 显示隐藏文件标题
		 */
		if (mAttachBeanList.size() > 0) {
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
			viewHolder.taskTitle.setText(CommonUtils
					.nullToString(mPublishTaskBean.getTitle()));
		}
		// Only a value of exactly 1 shows the checked mark; any other value shows the unchecked
		// one.
		if(mPublishTaskBean.getIsEmphases() == 1) {
			viewHolder.homeWorkEmphases.setImageResource(R.drawable.key_mark_checked);
		} else {
			viewHolder.homeWorkEmphases.setImageResource(R.drawable.key_mark_uncheck);
		}
		
		// The listener is replaced on every bind so a recycled mark reports the task now in the
		// row, which it captures through the final local. The adapter never changes isEmphases
		// itself.
		viewHolder.homeWorkEmphases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onHomeworkEmphasesListener != null) {
					onHomeworkEmphasesListener.setHomeWorkEmphase(mPublishTaskBean);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Picks the callback from the tapped item's fileType. "image" and "sound" pass the list that
	 * CommonUtils.getAttachTypeList returns for that type together with the tapped item, and any
	 * other type passes only the tapped item. fileType must be non-null and position must be
	 * within the list.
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
	 * Holds the row's child views in its tag so that findViewById runs only when a row is
	 * inflated.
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
		public ImageView homeWorkEmphases;
		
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

	/**
	 * Passed to the constructor; receives the task whose emphasis mark was tapped.
	 */
	public interface OnHomeworkEmphasesListener{
		public void setHomeWorkEmphase(PublishTaskThreeTypeBean publishTask);
	}
}
