/*
 * Drop-down that lists classes and groups under an anchor view and reports the picked one to an
 * OnHomeWorkClassListItemClickListener. The constructor used decides the query: the teacher form
 * fills teacherId, grade and disciplineCode, while the task form leaves teacherId empty so
 * requestClassList asks by taskId and groupType. show builds the PopupWindow and its views on
 * first use and fetches the list only when none is held. onFinish fills the adapter when
 * GetGroupAndClass answers. dismiss drops the PopupWindow, so the next show rebuilds it with a
 * fresh adapter, while classInfoList survives and is reused.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvoza.phone.R;
import com.cloud.classroom.adapter.HomeWorkTypeListAdapter;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClassListItemClickListener;

public class HomeWorkClassListPopuWindow implements GetGroupAndClass.GetGroupClassBeanListener {

	private Activity activity;

	private LayoutInflater inflater;

	private PopupWindow popupWindow;

	private View contentView;

	private View anchorView;

	/**
	 * Built on the first request and reused; releaseAsyncTask cancels it and clears the field so a
	 * later request creates a new one.
	 */
	private GetGroupAndClass groupAndClassEntry;// 获取班级和班组

	private OnHomeWorkClassListItemClickListener itemClickListener;

	private PopupWindow.OnDismissListener dismissListener;

	// 作业id
	private String taskId = "";// 修改作业id

	// 教师id
	private String teacherId = "";// 布置作业id

	private String grade = "";

	private String disciplineCode = "";

	private String groupType = "";// 作业类型

	/**
	 * Kept across dismiss and show; a non-empty list stops show from querying again.
	 */
	private List<GroupAndClassBean> classInfoList = new ArrayList<GroupAndClassBean>();

	private ListView listView;

	private LoadingCommonView loadingView;

	private HomeWorkTypeListAdapter classAdapter;

	/**
	 * Teacher form: a non-empty teacherId makes requestClassList use the teacher query.
	 */
	public HomeWorkClassListPopuWindow(Activity activity,
			OnHomeWorkClassListItemClickListener itemClickListener,
			String teacherId, String grade, String disciplineCode) {
		this.activity = activity;
		this.itemClickListener = itemClickListener;
		this.teacherId = teacherId;
		this.grade = grade;
		this.disciplineCode = disciplineCode;

		inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.layout_home_work_class_list,
				null);

	}

	/**
	 * Task form: teacherId stays empty, so requestClassList queries by taskId and groupType.
	 */
	public HomeWorkClassListPopuWindow(Activity activity,
			OnHomeWorkClassListItemClickListener itemClickListener,
			String taskId, String groupType) {
		this.activity = activity;
		this.itemClickListener = itemClickListener;
		this.taskId = taskId;
		this.groupType = groupType;

		inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.layout_home_work_class_list,
				null);

	}

	public static List getClassInfoList(HomeWorkClassListPopuWindow fragment) {
		return fragment.classInfoList;
	}

	/**
	 * Looks up views in contentView and must run after the popup exists; show calls it right after
	 * initPupWindow.
	 */
	private void initView() {
		loadingView = (LoadingCommonView) contentView
				.findViewById(R.id.lv_top_chapterList);
		listView = (ListView) contentView.findViewById(R.id.lv_class_list);

		classAdapter = new HomeWorkTypeListAdapter(activity);
		listView.setAdapter(classAdapter);
		listView.setOnItemClickListener(new ClassListItemClickListener(this));
	}

	public static OnHomeWorkClassListItemClickListener getItemClickListener(
			HomeWorkClassListPopuWindow fragment) {
		return fragment.itemClickListener;
	}

	/**
	 * 通过网络请求班级和班组信息
	 */
	private void requestClassList() {
		// The list is hidden behind the loading view until onFinish restores both visibilities.
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setLoadingState("正在查询，请稍后...");
		
		if (groupAndClassEntry == null) {
			groupAndClassEntry = new GetGroupAndClass(activity, this);
		}
		// TextUtils.isEmpty treats null and "" alike, so either selects the task query.
		if (TextUtils.isEmpty(this.teacherId)) {
			groupAndClassEntry.getTaskClassGroupList(taskId, groupType);
		} else {
			groupAndClassEntry.getTeacherGroupClassInfo(teacherId, grade,
					disciplineCode);
		}

	}

	/**
	 * Clearing the reference makes the next show build a new PopupWindow at the anchor's current
	 * width.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Width is the anchor's width, passed by show, so the list lines up under it; height wraps the
	 * content.
	 */
	public void initPupWindow(int width) {
		popupWindow = new PopupWindow(contentView, width,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (dismissListener != null) {
			popupWindow.setOnDismissListener(dismissListener);
		}
		// 设置背景颜色
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(colorDrawable);
		// 设置点击popupwindow外屏幕其它地方消失
		popupWindow.setOutsideTouchable(true);
		// 设置popupwindow出现和消失动画
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

	}
	
	@Override
	public void onFinish(String flag, String message,
			List<GroupAndClassBean> classInfoList) {
		// The loading view is hidden for every flag; on "-2" or "-1" only a toast appears and the
		// adapter is left unchanged.
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		if (flag.equals("-2")) {
			CommonUtils.showShortToast(activity, "没有查询到你的学生信息");
		}
		if (flag.equals("-1")) {
			CommonUtils.showShortToast(activity, message);
		}
		// Only a successful, non-null result replaces the held list.
		if (flag.equals("0") && classInfoList != null) {
			this.classInfoList = classInfoList;
			classAdapter.setClassInfoList(classInfoList);
		}
	}

	public void releaseAsyncTask() {
		if (groupAndClassEntry != null) {
			groupAndClassEntry.cancelEntry();
			groupAndClassEntry = null;
		}
	}

	/**
	 * Seeding a non-empty list here lets show skip the network request and display it directly.
	 */
	public void setClassInfoList(List<GroupAndClassBean> classInfoList) {
		this.classInfoList = classInfoList;
	}

	public void show(View anchorView) {
		this.anchorView = anchorView;
		if (popupWindow == null) {
			// The anchor must already be laid out, since its width at this moment fixes the
			// popup's width.
			initPupWindow(this.anchorView.getWidth());
			initView();
		}
		if (classInfoList == null || classInfoList.size() == 0) {
			requestClassList();
		} else {
			classAdapter.setClassInfoList(classInfoList);
		}
		popupWindow.showAsDropDown(this.anchorView);
	}

	/** Gets the class or group chosen in the drop-down. */
	public interface OnHomeWorkClassListItemClickListener {
		void onHomeWorkClassListItemClick(GroupAndClassBean classBean);
	}
}
