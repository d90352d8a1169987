/*
 * Collects the conditions for publishing a homework: subject, textbook, chapter, end date, receipt
 * flag and the receiving students. The choices cascade: picking a subject clears the textbook and
 * chapter and reloads the classes and students, and picking a textbook clears the chapter.
 * onCreate reads the arguments, then onCreateView builds the views and either fills in defaults or
 * fetches an existing task, whose callback fills the form from it. The class and student response
 * builds one tab per group and marks the task's earlier students on the first load. The public
 * getters let the host read the selections as objects, strings and semicolon-joined ID lists.
 */
package com.cloud.classroom.homework.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.IflytekSpeechActivity;
import com.melvoza.phone.R;
import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.adapter.HomeWorkClassStudentGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AppBookBean;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.entry.GetPublishHomeWorkTask;
import com.cloud.classroom.ui.DatePickerAlertDialog;
import com.cloud.classroom.ui.HomeWrokConditionListPopuWindow;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyGridView;
import com.cloud.classroom.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AttachNotCommitConfirmListener;
import unnamed.EndDateSetListener;
import unnamed.GroupTabClickListener;

/**
 * 作业发布条件界面
 */
public class PostHomeWorkConditionFragment extends BaseFragment implements
		View.OnClickListener, HomeWorkClassStudentGridAdapter.OnSelectStudentHomeWorkInfoListener,
		GetGroupAndClass.GetGroupClassBeanListener, GetPublishHomeWorkTask.GetPublishTaskListener,
		HomeWrokConditionListPopuWindow.OnHomeWorkConditionItemClickListener {
	private Button 						subjectButton;
	private Button 						bookButton;
	private Button 						chapterButton;
	private Button 						endDateButton;
	private Button 						viewTextBookButton;
	private CheckBox 					receiptCheckBox;

	private HomeWrokConditionListPopuWindow conditionPopup;
	/**
	 * The end date is held as Calendar fields: a zero year or day means no date is set, and the
	 * month is 0-based, so both formatters shift it by one.
	 */
	private int 						endYear 		= 0;
	private int 						endMonth 		= 0;
	private int 						endDay 			= 0;
	/**
	 * -1 means no type was given; newInstance then omits the argument, and a loaded task's own
	 * type overrides whatever was passed.
	 */
	private int 						homeWorkType 	= -1;		//作业类型

	/**
	 * Earlier students are restored only on the first successful group load, because
	 * markCheckedStudents empties the task's student list.
	 */
	private boolean						firstLoad 				= true;
	/**
	 * Only read through isNeedRefushHomeWorkList.
	 */
	private boolean 					needRefreshList 		= false;

	private MyGridView studentGridView;
	private HomeWorkClassStudentGridAdapter studentAdapter;
	private LoadingCommonView loadingView;
	private LinearLayout contentLayout;

	private PublishTaskBean 			publishTask;		// 作业对象

	/**
	 * Replaced by each successful load; the receiver ID getters walk this list, so they reflect
	 * the latest load only.
	 */
	private List<GroupAndClassBean> groupClasses = new ArrayList<GroupAndClassBean>(); //班级及学生信息集合

	private GetGroupAndClass groupClassRequest;
	private GetPublishHomeWorkTask publishTaskRequest;

	/**
	 * An empty id means a new homework; getPublishTaskDetail only fetches from the server when
	 * this is non-empty.
	 */
	private String 						taskId = "";		//作业ID
	private	AppBookBean 				selectedBook = null;					//选择的教材
	private BookChapterBean 			selectedChapter = null;				//选择的章节
	private TeacherClassInfoBean 		selectedDiscipline = null;			//选择的学科
	/**
	 * Both lists are parallel, with one entry per group in tab order, and are rebuilt together in
	 * showGroupTabs.
	 */
	private List<TextView> groupTabViews = new ArrayList<TextView>();		//Tab List
	private List<TextView> groupCountViews = new ArrayList<TextView>();		//Tab List count
	//分组Tab布局
	private LinearLayout groupTabLayout;

	/**
	 * Drops the adapter's students and requests fresh ones; the request is skipped while no
	 * subject is selected, so the grid may then stay empty.
	 */
	private void clearStudentSelection(){
		if(studentAdapter != null){
			studentAdapter.clearStudentData();
		}
		loadGroupAndClass();
	}
	
	private void initViews(View view) {
		
		// 初始化条件选择窗口
		conditionPopup = new HomeWrokConditionListPopuWindow(getActivity(), this);
		// 初始化状态视图
		loadingView = (LoadingCommonView) view.findViewById(R.id.load_loadingview);
		// 分组Tab
		groupTabLayout = (LinearLayout) view.findViewById(R.id.layout_group_tab);
		
		// 班级和学生GridView
		studentGridView = (MyGridView) view.findViewById(R.id.gv_class_student);
		// 选择学科按钮
		subjectButton = (Button) view.findViewById(R.id.bt_subject);
		// initViewData makes this button visible only for the evaluating homework type.
		viewTextBookButton = (Button) view.findViewById(R.id.bt_view_course);
		viewTextBookButton.setText("查看课本");
		// 选择课本按钮
		bookButton = (Button) view.findViewById(R.id.bt_course);
		// 选择章节按钮
		chapterButton = (Button) view.findViewById(R.id.bt_chapter);
		// 选择截止日期按钮
		endDateButton = (Button) view.findViewById(R.id.bt_end_date);
		// 选择回执单选框
		receiptCheckBox = (CheckBox) view.findViewById(R.id.cb_receipt);
		
		subjectButton.setOnClickListener(this);
		bookButton.setOnClickListener(this);
		chapterButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);
		viewTextBookButton.setOnClickListener(this);
		
		
		// 显示/隐藏内容布局
		contentLayout = (LinearLayout) view.findViewById(R.id.layout_me);
		
		
		//班级及学生列表
		studentAdapter 		= new HomeWorkClassStudentGridAdapter(getActivity());
		// The adapter reports check changes here, which drives the per-group counters in
		// onSelectStudentHomeWorkInfo.
		studentAdapter.setOnSelectStudentHomeWorkInfoListener(this);
		studentGridView.setAdapter(studentAdapter);
		
		//添加监听
		//选择学科
		subjectButton.setOnClickListener(this);
		//选择课本
		bookButton.setOnClickListener(this);
		//选择章节目录
		chapterButton.setOnClickListener(this);
		//选择截止日期
		endDateButton.setOnClickListener(this);
		
	}
	
	/**
	 * The book reference changes only when the source id differs, but the chapter is cleared on
	 * every call, even if the same book is picked again. A null book resets the label and the
	 * selection.
	 */
	private void setSelectedBook(AppBookBean book){
		String message = "课本";
		
		if(book != null){
			message = book.getSourceName();
			if(selectedBook == null){
				selectedBook = book;
			}
			else if(!selectedBook.getSourceId().equals(book.getSourceId())){
				selectedBook = book;
			}
		}
		else{
			selectedBook = null;
		}
		
		bookButton.setText(message);
		
		//清空章节选择
		setSelectedChapter(null);
		
	}
	
	private void setSelectedChapter(BookChapterBean chapter){
		selectedChapter = chapter;
		if(selectedChapter == null){
			chapterButton.setText("章节");
		}
		else{
			chapterButton.setText(chapter.getTitle());
		}
	}
	
	/**
	 * A null discipline resets the label but leaves selectedDiscipline as it was; in both cases
	 * the book, chapter and student list are reset afterwards.
	 */
	private void setSelectedDiscipline(TeacherClassInfoBean discipline){
		String message = "学科";
		
		if(discipline != null){
			// The label joins grade and subject with a dash, in the form "grade-subject".
			message = discipline.getGradeName() + "-" + discipline.getDisciplineName();
			if(selectedDiscipline == null){
				selectedDiscipline = discipline;
			}
			else if(!selectedDiscipline.equals(discipline)){
				selectedDiscipline = discipline;
			}
		}
		
		subjectButton.setText(message);
		
		//清空课本选择
		setSelectedBook(null);
		
		//清空学生列表选择
		clearStudentSelection();
	}
	
	/**
	 * Each popup callback closes the popup before applying the choice, so the popup is gone before
	 * the cascade reloads any data.
	 */
	@Override
	public void OnTeacherDisciplineListItem(TeacherClassInfoBean discipline){
		
		if(conditionPopup != null){
			conditionPopup.dismiss();
		}
		
		setSelectedDiscipline(discipline);
	}
	
	@Override
	public void OnTextBookListItem(AppBookBean book){
		if(conditionPopup != null){
			conditionPopup.dismiss();
		}
		
		setSelectedBook(book);
		
	}
	
	@Override
	public void OnChapterDataListItem(BookChapterBean chapter){
		if(conditionPopup != null){
			conditionPopup.dismiss();
		}
		setSelectedChapter(chapter);
	}

	// 设置截止年份
	public static void setEndYear(PostHomeWorkConditionFragment fragment, int year) {
		fragment.endYear = year;
	}

	// 设置截止月份
	public static void setEndMonth(PostHomeWorkConditionFragment fragment, int month) {
		fragment.endMonth = month;
	}

	// 设置截止日
	public static void setEndDay(PostHomeWorkConditionFragment fragment, int day) {
		fragment.endDay = day;
	}

	/**
	 * The month isn't checked, because 0 is a valid January; SimpleDateFormat prints it
	 * zero-padded, so month 0 shows as "01".
	 */
	public void updateEndTime() {
		if (endYear == 0 || endDay == 0) {
			endDateButton.setText("选择截止日期");
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(endYear, endMonth, endDay);
		Date date = calendar.getTime();
		String time = new SimpleDateFormat("yyyy-MM-dd").format(date);

		endDateButton.setText("截止日期:" + time);
	}
	
	/**
	 * 标示已经选中的学生、班级、分组
	 * @param groupClassList
	 */
	private void markCheckedStudents(List<GroupAndClassBean> groupClassList){
		
		// Marks each freshly loaded student that equals one of the saved task's students, then
		// clears the saved list. A second call would mark nothing. The cost is groups × saved
		// students × group members.
		if(publishTask == null){
			return;
		}
		
		ArrayList<StudentHomeWorkInfo> studentList = publishTask.getStudentList();
		
		for(GroupAndClassBean groupClass : groupClassList){
			
			List<StudentHomeWorkInfo> currentGroupStudentList = groupClass.getUserBeanList();
			
			for(StudentHomeWorkInfo student : studentList){
				
				for(StudentHomeWorkInfo currentStudent : currentGroupStudentList){
					
					if(student.equals(currentStudent)){
						currentStudent.setChecked(true);
						
					}
				}
			}
		}
		
		studentList.clear();
		
	}
	
	
	/**
	 * Runs only once a subject is chosen. The loading view replaces the content until onFinish
	 * reports back.
	 */
	private void loadGroupAndClass(){
		
		if(selectedDiscipline == null){
			return;
		}
		
		// Created lazily and reused; releaseResources cancels it and nulls it, so a later call
		// builds a new one.
		if(groupClassRequest == null){
			groupClassRequest = new GetGroupAndClass(getActivity(), this); 
		}
		
		loadingView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		loadingView.setLoadingState("正在查询班级及学生信息，请稍后...");
		
		UserModule user = getUserModule();
		// The lookup is keyed by user id, grade and subject code, so changing the subject requires
		// a new request.
		groupClassRequest.getTeacherGroupClassInfo(user.getUserId(), selectedDiscipline.getGrade(), selectedDiscipline.getDisciplineCode());
		
	}
	
	@Override
	public void onFinish(String status, String error,
			List<GroupAndClassBean> groupClassList) {
		// Content is shown by default and each status branch overrides this: "-2" means no data,
		// "-1" an error with a toast, and "0" success. Any other status leaves the content
		// visible.
		loadingView.setVisibility(View.INVISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		if (status.equals("-2")) {
			loadingView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadingView.setNodataState(-1, "没有查询到您的班级及学生信息");
			
		}
		
		if (status.equals("-1")) {
			loadingView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadingView.setErrorState(-1, error);
			CommonUtils.showShortToast(getActivity(), error);
		}
		
		if (status.equals("0")) {
			// A null list with status "0" only shows a toast, and the previous groups and tabs
			// stay in place.
			if (groupClassList != null) {
				loadingView.setVisibility(View.GONE);
				
				// Copies each group's class and group IDs onto its students so the ID getters can
				// decide per student whether it counts toward a group or a class.
				for(GroupAndClassBean group : groupClassList){
					List<StudentHomeWorkInfo> userList = group.getUserBeanList();
					for(StudentHomeWorkInfo user : userList){
						user.setClassId(group.getClassId());
						user.setGroupId(group.getGroupId());
					}
				}
				
				if(firstLoad){
					//标示已经选中的学生
					markCheckedStudents(groupClassList);
					firstLoad = false;
				}
				
				//保存班级及学生数据
				groupClasses = groupClassList;
				
				//显示分组Tab
				showGroupTabs(groupClassList);
			}
			else {
				CommonUtils
						.showShortToast(getActivity(), "没有查询到您的班级及学生信息");
			}
		}

	}
	
	/**
	 * Tabs are rebuilt from scratch on every load. An empty list leaves no tabs, which would
	 * otherwise fail at the performClick on the first tab.
	 */
	private void showGroupTabs(List<GroupAndClassBean> groupClassList){
		
		//每次先清空内容
		if(groupTabLayout != null){
			groupTabViews.clear();
			groupCountViews.clear();
			groupTabLayout.removeAllViews();
		}
		
		if(groupClassList.size() <= 0){
			return;
		}
		
		for (GroupAndClassBean classBean : groupClassList) {
			FrameLayout tabLayout = inflateGroupTab();
			TextView tabTextView = (TextView) tabLayout.findViewById(R.id.tv_group_name);
			// Each tab and counter carries its group bean as a tag; onSelectStudentHomeWorkInfo
			// reads the tag back to count that group's checked students.
			tabTextView.setTag(classBean);
			TextView countTextView = (TextView) tabLayout.findViewById(R.id.tv_checked_student_count);
			countTextView.setTag(classBean);
			tabTextView.setTextColor(Color.parseColor("#616767"));
			tabTextView.setBackgroundResource(R.drawable.bg_normal_btn);
			tabTextView.setText(classBean.showName());
			//添加进当前视图
			groupTabLayout.addView(tabLayout,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// After the loop, clicking the first tab hands its initial display to
			// GroupTabClickListener.
			groupTabViews.add(tabTextView);
			groupCountViews.add(countTextView);
			//绑定监听
			tabTextView.setOnClickListener(new GroupTabClickListener(this));
		}
		// 默认选择第一个分组
		groupTabViews.get(0).performClick();
		
	}
	
	/**
	 * Inflated without a parent, so the WRAP_CONTENT sizes given to addView in showGroupTabs
	 * decide the tab's layout.
	 */
	private FrameLayout inflateGroupTab() {
		return (FrameLayout) layoutInflater.inflate(R.layout.group_name_textview, null, false);
	}
	
	
	@Override
	public void onClick(View view) {
		// 没有选择前一个条件时不允许选择后一个条件
		Bundle bundle = null;
		// Enforces the order subject, then textbook, then chapter: each later popup refuses with a
		// toast until the earlier choice exists.
		switch (view.getId()) {
		// 选择学科
		case R.id.bt_subject:
			conditionPopup.showTeacherDiscipline(subjectButton, selectedDiscipline);
			break;
			
		// 选择课本
		case R.id.bt_course:
			//如果没有选择科目 不允许选择课本
			if(selectedDiscipline == null){
				CommonUtils.showShortToast(getActivity(), "您还没有选择学科");
				break;
			}
			
			// The integer type is converted by HomeWorkConfig into the task-type string the popup
			// and the speech screen expect.
			conditionPopup.showTextBook(bookButton, selectedDiscipline, selectedBook, HomeWorkConfig.getHomeWorkType(homeWorkType));
			break;

		// 选择章节
		case R.id.bt_chapter:
			// A book without a source id counts as unselected here, matching how setSelectedBook
			// compares books by source id.
			if(selectedBook == null || TextUtils.isEmpty(selectedBook.getSourceId())){
				CommonUtils.showShortToast(getActivity(), "您还没有选择课本");
				break;
			}
			
			conditionPopup.showTextAppChapter(chapterButton, selectedDiscipline, selectedBook, selectedChapter, HomeWorkConfig.getHomeWorkType(homeWorkType));
			
			break;
			
		case R.id.bt_view_course:
			// Opens the speech screen with the book, chapter and type string; both a book and a
			// chapter must be chosen first.
			bundle = new Bundle();
			if (selectedBook == null) {
				CommonUtils.showShortToast(getActivity(), "请先选择课本");
				break;
			}
			
			if (selectedChapter == null) {
				CommonUtils.showShortToast(getActivity(), "请先选择章节");
				break;
			}
			
			bundle.putSerializable("AppBookBean", selectedBook);
			bundle.putString("taskType", HomeWorkConfig.getHomeWorkType(homeWorkType));
			bundle.putSerializable("BookChapterBean", selectedChapter);
			openActivity(IflytekSpeechActivity.class, bundle);
			
			break;
			
		// 选择截止时间
		case R.id.bt_end_date:
			selectDateDialog();
			break;
		}
	}

	public void setReceiever(ArrayList<StudentHomeWorkInfo> studentInfoList) {
		String text = "";
		for (StudentHomeWorkInfo info : studentInfoList) {
			text += info.getUserName() + ";";
		}
	}

	
	// 选择截止日期
	public void selectDateDialog() {
		// With no date set, the picker starts two days ahead, the same default as initViewData;
		// past days can't be picked because the minimum is now.
		if (endYear == 0 || endDay == 0) {
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, 2);// 把日期往后推两天

			endYear = calendar.get(Calendar.YEAR);
			endMonth = calendar.get(Calendar.MONTH);
			endDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerAlertDialog dialog = new DatePickerAlertDialog(getActivity(),
				new EndDateSetListener(this), endYear, endMonth, endDay);
		dialog.setMinDate(new Date().getTime());
		dialog.show();
	}


	public TeacherClassInfoBean getTeacherDisciplineBean() {
		return selectedDiscipline;
	}

	public BookChapterBean getBookChapterBean() {
		return selectedChapter;
	}

	public AppBookBean getAppBookBean() {
		return selectedBook;
	}

	/**
	 * 获取截止日期
	 * @return
	 */
	public String getEndDate() {
		// Uses the unpadded form from getEndDateText, for example "Y-3-5" for month index 2 and
		// day 5.
		return getEndDateText();
	}

	
	/**
	 * Captured in onCreateView and used later by inflateGroupTab, so tabs can only be built after
	 * the view exists.
	 */
	private LayoutInflater layoutInflater;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		// Both keys are optional because newInstance writes them only when present; a task's own
		// type takes precedence over HomeWorkType.
		if (bundle != null && bundle.containsKey("PublishTaskBean")) {
			publishTask = (PublishTaskBean) bundle.getSerializable("PublishTaskBean");
		}
		if (bundle != null && bundle.containsKey("HomeWorkType")) {
			homeWorkType = bundle.getInt("HomeWorkType");
		}
		if (publishTask != null) {
			homeWorkType = publishTask.getTaskType();
			
			//作业id
			taskId = publishTask.getTaskId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before updateEndTime, which writes to the end-date button. Loading
		// the task comes last because it fills those views.
		View mainView = inflater.inflate(R.layout.post_homwork_fragment,
				container, false);
		layoutInflater = inflater;
		// 注册广播
		registBaseReceiver(null, true, true);
		initViews(mainView);
		// 初始化日期条件
		updateEndTime();
		
		getPublishTaskDetail();
		
		return mainView;
	}

	// 获取原始作业和初始化界面
	public void getPublishTaskDetail(){
		// A new homework gets its defaults at once; an existing one shows a progress dialog and
		// fills the form in onGetPublishTaskFinish.
		if(TextUtils.isEmpty(taskId)){
			initViewData();
		}
		else{
			
			showProgressDialog("正在查询作业详情，请稍后...");
			
			if(publishTaskRequest == null){
				publishTaskRequest = new GetPublishHomeWorkTask(getActivity(), this);
			}
			
			UserModule userConfig = getUserModule();
			String userId = userConfig.getUserId();
			
			publishTaskRequest.getPublishTaskDetail(taskId, userId, "");
			
		}
	}
	
	@Override
	public void onGetPublishTaskFinish(String status, String error, List<PublishTaskBean> taskList) {
		dismissProgressDialog();
		
		// A successful but empty result returns without initViewData, so the form keeps only the
		// values set in onCreateView.
		if(status.equals("0")){
			if(taskList == null || taskList.size() <= 0){
				return;
			}
			
			publishTask = taskList.get(0);
			
			//初始化界面
			initViewData();
			
		}
		else{
			CommonUtils.showShortToast(getActivity(), error);
		}
		
	}
	
	@Override
	public void fragmentVisiable() {
		// 界面可见时不做处理
	}

	@Override
	public void fragmentInVisiable() {
		// 界面不可见时不做处理
	}

	@Override
	public void onReceiver(Intent intent) {
	}
	
	public boolean isNeedRefushHomeWorkList() {
		return needRefreshList;
	}
	
	/**
	 * Cancels pending requests so no callback touches the views afterwards, and nulls them so they
	 * are rebuilt when needed again.
	 */
	@Override
	public void releaseResources() {
		//作业详情请求
		if(publishTaskRequest != null){
			publishTaskRequest.cancelEntry();
			publishTaskRequest = null;
		}
		
		//班级及学生信息请求
		if(groupClassRequest != null){
			groupClassRequest.cancelEntry();
			groupClassRequest = null;
		}
		
		publishTask = null;
	}
	
	/**
	 * Sets the default end date two days ahead and picks the user's first subject, which also
	 * starts the student load. It shows the type-specific controls, then lets a loaded task
	 * override all of this.
	 */
	public void initViewData(){
		// 初始化截止时间
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 2);// 把日期往后推两天

		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		updateEndTime();
		
		//获取用户的学科
		List<TeacherClassInfoBean> teacherClassInfoList = getUserModule().getTeacherClassInfo();
		if (teacherClassInfoList != null
				&& teacherClassInfoList.size() > 0) {
			setSelectedDiscipline(teacherClassInfoList.get(0));
		}
		
		// Only the verbal type shows the receipt box; the evaluating type hides it and shows the
		// textbook-view button instead.
		if (homeWorkType == HomeWorkConfig.HOMEWORK_VERBAL) {
			receiptCheckBox.setVisibility(View.VISIBLE);
		} else if (homeWorkType == HomeWorkConfig.HOMEWORK_EVALUATING) {
			viewTextBookButton.setVisibility(View.VISIBLE);
			receiptCheckBox.setVisibility(View.INVISIBLE);
		}
		if(publishTask!=null)
			bindPublishTaskData();
	}


	public String getEndDateText() {
		String time = "";
		// Returns "" unless year and day are positive, so callers get an empty string when no
		// date is set.
		if(endYear>0&&endMonth>=0&&endDay>0){
			// Unlike updateEndTime this is not zero-padded: year Y, month index 0 and day 7 give
			// "Y-1-7".
			time = "" + endYear +"-" + (endMonth + 1) + "-" + endDay;
		}
		return time;
	}

	public String getReceipt() {
		// The receipt is sent as "1" when checked and "0" when not.
		return receiptCheckBox.isChecked() ? "1" : "0";
	}
	
	public void bindPublishTaskData(){
		
		//年级和学科名称
		String gradeName = publishTask.getGradeName();
		String disciplineName = publishTask.getDisciplineName();
		
		//重新设置学科条件
		selectedDiscipline = publishTask.getTeacherDisciplineBean();
		
		// setSelectedDiscipline clears the book and chapter and reloads the students, so the
		// task's book and chapter are assigned after it to survive the reset.
		setSelectedDiscipline(selectedDiscipline);
		
		//重新设置课本条件
		selectedBook = publishTask.getAppBookBean();
		//重新设置章节条件
		selectedChapter = publishTask.getBookChapterBean();
	

		//设置科目/课本/章节的显示
		//科目
		String disciplineText = gradeName + "-" + disciplineName;
		// Overwrites the labels the cascade just reset, using the task's stored names or a default
		// text when a name is null.
		subjectButton.setText(disciplineText);
		//课本
		String bookName = CommonUtils.nullToString(publishTask.getSourceName(), "选择课本");
		bookButton.setText(bookName);
		//章节
		String catalogName = CommonUtils.nullToString(publishTask.getCatalogTitle(), "选择章节");
		chapterButton.setText(catalogName);
		
		//回执box
		if(publishTask.getReceipt().equals("0")){
			receiptCheckBox.setChecked(false);
		}
		else{
			receiptCheckBox.setChecked(true);
		}
		
		//截止日期
		String endDateString = CommonUtils.nullToString(publishTask.getFinishDate());
		if(!TextUtils.isEmpty(endDateString)){
			// If the stored date fails to parse as yyyy-MM-dd, the two-day default from
			// initViewData stays.
			Date d = CommonUtils.getDataFromString(endDateString, "yyyy-MM-dd");
			if(d != null){
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(d);
				endYear = calendar.get(Calendar.YEAR);
				endMonth = calendar.get(Calendar.MONTH);
				endDay = calendar.get(Calendar.DAY_OF_MONTH);
				//初始化截止日期
				updateEndTime();
			}
		}
		
	}
	
	public void showAttachNotCommitDialog(Context context) {
		showCommitDialog(context,
				"提示",
				"您还有附件尚未提交成功，请先处理这些未提交的附件!",
				"确定", new AttachNotCommitConfirmListener(this));
	}
	
	/**
	 * 获取分组Tab列表
	 * @return
	 */
	public static List getGroupTabViews(PostHomeWorkConditionFragment fragment) {
		
		// Static accessors give outside listeners access to the tabs and the adapter.
		return fragment.groupTabViews;
	}
	
	/**
	 * 获取班级及学生列表
	 * @return
	 */
	public static HomeWorkClassStudentGridAdapter getStudentAdapter(PostHomeWorkConditionFragment fragment) {
		return fragment.studentAdapter;
	}
	
	/**
	 * 创建作业发布条件界面
	 */
	public static PostHomeWorkConditionFragment newInstance(PublishTaskBean publishTask, int homeWorkType) {
		PostHomeWorkConditionFragment postHomeworkFragment = new PostHomeWorkConditionFragment();
		Bundle bundle =	new Bundle();
		// Keys are written only for real values, so onCreate's containsKey checks tell a missing
		// argument from a set one.
		if(null!=publishTask){
			bundle.putSerializable("PublishTaskBean", publishTask);
		}
		if (homeWorkType!=-1) {
			bundle.putInt("HomeWorkType", homeWorkType);
		}
		postHomeworkFragment.setArguments(bundle);
		return postHomeworkFragment;
	}

	@Override
	public void onSelectStudentHomeWorkInfo() {
		
		if(groupCountViews == null){
			return;
		}
		
		// Recounts every group on each change, not just the one that changed, so the counters
		// always match the adapter's checked flags.
		for(TextView countView : groupCountViews){
			//统计选中的学生
			GroupAndClassBean groupClassBean = (GroupAndClassBean)countView.getTag();
			
			int checkedCount = 0;
			for(StudentHomeWorkInfo student : groupClassBean.getUserBeanList()){
				if(student.isChecked()){
					checkedCount++;
				}
			}
			
			//显示到分组数字显示上 要根据checkCount来决定是否显示控件
			if(checkedCount > 0){
				countView.setVisibility(View.VISIBLE);
				countView.setText(checkedCount + "");
			}
			else{
				countView.setVisibility(View.INVISIBLE);
				countView.setText("");
			}
		}
		
	}
	
	/**
	 * Joins the IDs of every checked student with a trailing separator, as in "a;b;", or returns
	 * "" when none are checked.
	 */
	public String getReceieveStudentIds() {
		String receieveStudentString = "";
		
		for(GroupAndClassBean group : groupClasses){
			List<StudentHomeWorkInfo> currentGroupStudentList = group.getUserBeanList();
			for(StudentHomeWorkInfo user : currentGroupStudentList){
				if(user.isChecked()){
					receieveStudentString += user.getUserId() + ";";
				}
			}
		}
		return receieveStudentString;
	}
	
	public String getReceieveStudentGroupIds() {
		String receieveGroupString = "";
		Set<String> receieveGroupSet = new HashSet<String>();

		for(GroupAndClassBean group : groupClasses){
			List<StudentHomeWorkInfo> currentGroupStudentList = group.getUserBeanList();
			for(StudentHomeWorkInfo user : currentGroupStudentList){
				// Only students that belong to a group are counted here; the set keeps each group
				// id once, in HashSet order.
				if(user.isChecked() && (user.getGroupId() != null && !user.getGroupId().equals(""))){
					receieveGroupSet.add(user.getGroupId());
				}
			}
		}
		if (receieveGroupSet != null && receieveGroupSet.size() > 0) {
			for (String groupId : receieveGroupSet) {
				if (!groupId.equals("")) {
					receieveGroupString += groupId + ";";
				}
			}
		}
		return receieveGroupString;
	}
	
	public String getReceieveStudentClassIds() {
		String receieveClassString = "";
		Set<String> receieveClassSet = new HashSet<String>();
		for(GroupAndClassBean group : groupClasses){
			List<StudentHomeWorkInfo> currentGroupStudentList = group.getUserBeanList();
			for(StudentHomeWorkInfo user : currentGroupStudentList){
				// These are the complement of the group case: checked students without a group id
				// add their class id, each class once.
				if(user.isChecked() && (user.getGroupId() == null || user.getGroupId().equals(""))){
					receieveClassSet.add(user.getClassId());
				}
			}
		}
		if (receieveClassSet != null && receieveClassSet.size() > 0) {
			for (String classId : receieveClassSet) {
				if (!classId.equals("")) {
					receieveClassString += classId + ";";
				}
			}
		}
		return receieveClassString;
	}

}
