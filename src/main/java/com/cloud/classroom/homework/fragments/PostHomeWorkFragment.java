/*
 * Lets a teacher compose, edit and save a homework assignment, with a form that changes by
 * homework type: subject, book and chapter pickers, due date, receivers chosen per class,
 * attachments and, for question-based types, a list of questions. onCreate reads the arguments.
 * onCreateView injects the views, builds the adapters and listeners, and then calls
 * getPublishTaskDetail. That call either fills defaults at once or fetches an existing task, whose
 * result comes back through onGetPublishTaskFinish into initViewData. Choosing a subject cascades:
 * it clears the book and chapter and reloads the class and student list through GetGroupAndClass,
 * and onFinish fills the class and student grids. Attachments live in one shared list, which the
 * upload callbacks match by local path and the download callbacks match by web URL. The host reads
 * the form through the public getters after prePostHomeWork passes.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.capricorn.ArcMenu;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.IflytekSpeechActivity;
import com.cloud.classroom.activity.homework.EditFileNameActivity;
import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.adapter.AttachmentRecyclerAdapter;
import com.cloud.classroom.adapter.HomeWorkClassStudentGridAdapter;
import com.cloud.classroom.adapter.HomeworkTeacherChooseClassRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AppBookBean;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.BookChapterBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.entry.GetPublishHomeWorkThreeTypeTask;
import com.cloud.classroom.sharedpreferences.HomeworkWrittenNeedReplyPreferences;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.DatePickerAlertDialog;
import com.cloud.classroom.ui.HomeWorkConditionListPopuWindow;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyGridView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.RichMediaToolsUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fragment is its own listener for clicks, popup picks, both network tasks, student grid
 * changes, upload and download progress, and class selection. All of these callbacks change the
 * fields below and then refresh the matching adapter.
 */
public class PostHomeWorkFragment extends BaseFragment implements
		View.OnClickListener, GetGroupAndClass.GetGroupClassBeanListener,
		HomeWorkConditionListPopuWindow.OnHomeWorkConditionItemClickListener,
		GetPublishHomeWorkThreeTypeTask.GetPublishTaskThreeTypeListener,
		HomeWorkClassStudentGridAdapter.OnSelectStudentHomeWorkInfoListener,UpLoadFileListener,
		DownLoadFileListener,
		HomeworkTeacherChooseClassRecycleAdapter.OnHomeworkClassSelectListener{

	/**
	 * The order of these drawables fixes the arc menu positions that initArcMenu switches on: 0
	 * records audio, 1 takes a photo, 2 picks pictures and 3 pastes a copied attachment.
	 */
	public static final int[] ITEM_DRAWABLES = { R.drawable.homework_tool_record, R.drawable.homework_tool_take_photo,
			R.drawable.homework_tool_picture , R.drawable.homework_tool_paste};
	/**
	 * Created in initView. Tapping an already uploaded audio attachment plays it by URL.
	 */
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;

	@ViewInject(R.id.receiever_loadingcommon)
	private LoadingCommonView receieverLoadingCommonView;
	/**
	 * The grid shows only the students of the currently selected class. Their check states live on
	 * the StudentHomeWorkInfo objects inside classStudentList, and the receiver id getters read
	 * them from there.
	 */
	@ViewInject(R.id.home_work_class_student)//选推送接收者
	private MyGridView homeWorkClassStudent;
	@ViewInject(R.id.attachment_recyclerview)
	private RecyclerView recyclerView;
	@ViewInject(R.id.class_recyclerview)
	private RecyclerView classRecyclerView;
	/**
	 * Both lists scroll horizontally; their layout managers are set up in initView.
	 */
	private LinearLayoutManager attachmentListLayoutManager;
	private LinearLayoutManager classListLayoutManager;
	@ViewInject(R.id.teacher_homework_discipline)
	private Button homeworkDiscipline;//学科
	@ViewInject(R.id.teacher_homework_book)
	private Button homeworkBook;//教科书
	@ViewInject(R.id.teacher_homework_chapter)
	private Button homeworkChapter;//章节
	@ViewInject(R.id.teacher_homework_questions)
	private Button homeworkQuestions;//编辑题目
	@ViewInject(R.id.speech_goto_chapter)
	private Button speechGotoChapter;//语音评测
	@ViewInject(R.id.homework_title)
	private EditText mTitle;//标题
	@ViewInject(R.id.homework_content)
	private EditText mContent;//内容
	@ViewInject(R.id.need_replay)
	private CheckBox needReplay;//是否需要回复
	@ViewInject(R.id.teacher_homework_end_time)
	private Button homeworkEndTime;//截止日期
	@ViewInject(R.id.tool_arc_menu)
	private ArcMenu toolArcMenu;//工具
	/**
	 * Created in setViewListener, which runs after initView builds the arc menu. The menu items
	 * only use it when tapped, so it exists by then.
	 */
	private RichMediaToolsUtils mRichMediaToolsUtils;

	@ViewInject(R.id.attachment_view)
	private LinearLayout attachmentView;//附件
	@ViewInject(R.id.space_view)
	private View spaceView;//间隔
	@ViewInject(R.id.content_view)
	private LinearLayout contentView;//内容
	@ViewInject(R.id.homework_type_view)
	private LinearLayout homeworkTypeView;//类型
	@ViewInject(R.id.class_student_content)
	private LinearLayout classStudentContent;//班级学生
	
	/**
	 * An empty id means a new homework. A non-empty id makes getPublishTaskDetail fetch that task
	 * from the server.
	 */
	private String taskId="";//发布任务Id
	private GetPublishHomeWorkThreeTypeTask mGetPublishHomeWorkTask;
	private HomeWorkClassStudentGridAdapter homeWorkClassStudentGridAdapter;
	private GetGroupAndClass mGetReceieverClassBean;//查接收人

	/**
	 * Comes from the arguments or from the fetch result. When it is non-null, initViewData binds
	 * its data instead of picking a default subject. releaseResources clears it.
	 */
	private PublishTaskThreeTypeBean mPublishTaskBean;//推送任务实体

	/**
	 * Null blocks the book picker and fails prePostHomeWork; getClassStudentList does nothing
	 * while it is null.
	 */
	private TeacherClassInfoBean mTeacherDisciplineBean=null;//教师学科实体
	private AppBookBean mAppBookBean=null;
	private BookChapterBean mBookChapterBean=null; //章节
	/**
	 * The due date is kept as Calendar fields, with the month zero-based. A year or day of 0 means
	 * no date has been chosen yet.
	 */
	private int endTimeYear=0;
	private int endTimeMonth=0;
	private int endTimeDay=0;
	
	/**
	 * -1 when no type was passed in. The type chooses the title, the visible controls and how the
	 * default subject is filtered.
	 */
	private int homeWorkType=-1;
	private boolean needRefushHomeWorkList=false;
	private boolean hasWebOperate=false;
	/**
	 * Built in initView with the current type. Its picks come back through the On...ListItem
	 * callbacks below.
	 */
	private HomeWorkConditionListPopuWindow homeWrokConditionListPopuWindow;
	private HomeworkTeacherChooseClassRecycleAdapter classRecyclerAdapter;

	private AttachmentRecyclerAdapter attachmentRecyclerAdapter;

	/**
	 * Keys are left out for a null bean or a type of -1, so the containsKey checks in onCreate
	 * keep the field defaults.
	 */
	public static PostHomeWorkFragment newInstance(PublishTaskThreeTypeBean mPublishTaskBean ,int homeWorkType) {
		PostHomeWorkFragment mPostHomeWorkFragment = new PostHomeWorkFragment();
		Bundle b = new Bundle();
		if (mPublishTaskBean != null) {
			b.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
		}
		if (homeWorkType != -1) {
			b.putInt("HomeWorkType", homeWorkType);
		}
		mPostHomeWorkFragment.setArguments(b);
		return mPostHomeWorkFragment;
	}


	/**
	 * May stay null; every call site checks it before use.
	 */
	private OnPostHomeWorkListener onPostHomeWorkListener=null;
	public void setOnPostHomeWorkListener(
			OnPostHomeWorkListener onPostHomeWorkListener) {
		this.onPostHomeWorkListener = onPostHomeWorkListener;
	}
	/**
	 * Implemented by the host. onPostHomeWork gets "0" from the publish title button and "1" from
	 * the save dialog; the host does the actual submission.
	 */
	public interface OnPostHomeWorkListener {
		public void onPostHomeWork(String isDraft);
		public void showObjectiveFragment(ArrayList<DataBaseTopicBean> itemList,TeacherClassInfoBean teacherClassInfoBean);
		public void showArithmeticFragment(ArrayList<DataBaseTopicBean> itemList,TeacherClassInfoBean teacherClassInfoBean);
		public void backPostHomeWorkFragment(boolean needRefushHomeworkList,List<DataBaseTopicBean> itemList);
	}

	/**
	 * The task bean is read last, so its type overrides any HomeWorkType argument. It also
	 * supplies taskId and version.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("PublishTaskThreeTypeBean")) {
			this.mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
		}
		if (bundle != null && bundle.containsKey("HomeWorkType")) {
			this.homeWorkType = bundle.getInt("HomeWorkType");
		}
		if (mPublishTaskBean != null) {//查看作业,推送类型,推送任务ID
			this.homeWorkType = mPublishTaskBean.getTaskType();
			this.taskId = mPublishTaskBean.getTaskId();
			this.version = mPublishTaskBean.getVersion();
		}
	}

	/**
	 * The order matters. Injection must come before initView touches the views. initView creates
	 * attachmentRecyclerAdapter before setViewListener attaches its click listener. updateEndTime
	 * shows the prompt because no date is set yet. The task load runs last.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_post_assignment,container, false);
		ViewUtils.inject(this, view);
		registBaseReceiver(null, true, true);
		initTitleBar(view);
		setTitleBackgroundColor("#ffffff");
		initView(view);
		setViewListener();
		updateEndTime();
		getPublishTaskDetail();
		return view;
	}

	/**
	 * A type that matches none of the five branches keeps the default title.
	 */
	private void initView(View view) {
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleRightText(getActivity().getString(R.string.homework_post_assignment));
		if(homeWorkType==HomeWorkConfig.HOMEWORK_VERBAL){
			setTitle(getString(R.string.new_verbal_homework));
		}else if(HomeWorkConfig.HOMEWORK_WRITTEN==homeWorkType){
			setTitle(getString(R.string.new_written_homework));
		}else if(HomeWorkConfig.HOMEWORK_EVALUATING==homeWorkType){
			setTitle(getString(R.string.new_evaluating_homework));
		}else if(HomeWorkConfig.HOMEWORK_OBJECTIVE==homeWorkType){
			setTitle(getString(R.string.new_objective_homework));
		}else if(HomeWorkConfig.HOMEWORK_ARITHMETIC==homeWorkType){
			setTitle(getString(R.string.new_arithmetic_homework));
		}
		mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
		mPlayAudioRecordBottomBoardControl.onCreateView(view);
		homeWrokConditionListPopuWindow=new HomeWorkConditionListPopuWindow(getActivity(), homeWorkType,this);
		initArcMenu(toolArcMenu , ITEM_DRAWABLES);
		speechGotoChapter.setText("查看课本");
		homeWorkClassStudentGridAdapter=new HomeWorkClassStudentGridAdapter(getActivity());//选推送接收者
		homeWorkClassStudentGridAdapter.setOnSelectStudentHomeWorkInfoListener(this);
		homeWorkClassStudent.setAdapter(homeWorkClassStudentGridAdapter);
		attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(getActivity() , true , R.drawable.mp3 , "homeWork");
		attachmentListLayoutManager = new LinearLayoutManager(getActivity());
		attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(attachmentListLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(attachmentRecyclerAdapter);
		classRecyclerAdapter = new HomeworkTeacherChooseClassRecycleAdapter(getActivity(), this);
		classListLayoutManager = new LinearLayoutManager(getActivity());
		classListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		classRecyclerView.setLayoutManager(classListLayoutManager);
		classRecyclerView.setItemAnimator(new DefaultItemAnimator());
		classRecyclerView.setAdapter(classRecyclerAdapter);
		homeworkDiscipline.setOnClickListener(this);
		homeworkBook.setOnClickListener(this);
		homeworkChapter.setOnClickListener(this);
		homeworkEndTime.setOnClickListener(this);
		speechGotoChapter.setOnClickListener(this);
		homeworkQuestions.setOnClickListener(this);
	}

	/**
	 * Each item captures its own index in the final position, and the click handler switches on
	 * that index.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {//工具
			final int itemCount = itemDrawables.length;
			for (int i = 0; i < itemCount; i++) {
					ImageView item = new ImageView(getActivity());
					item.setImageResource(itemDrawables[i]);

					final int position = i;
					menu.addItem(item, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The number of free slots, passed to the picture picker as its
								// maximum. With 3 attachments, 7 may be picked.
								int size=10-mAttachList.size();

									switch (position) {
										case 0:
											// The limit of 10 matches the cap in addAttach. Paste
											// (case 3) skips this check and relies on addAttach to
											// refuse an eleventh file.
											if(mAttachList.size()<10){
												mRichMediaToolsUtils.recordAudio(600000);
											}else {
												CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
											}
											break;
										case 1:
											if(mAttachList.size()<10){
											String photoPath =CommonUtils.getBitmapFilePath();
											mRichMediaToolsUtils.takephoto(photoPath);
											}else {
												CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
											}
											break;
										case 2:
											if(mAttachList.size()<10){
												mRichMediaToolsUtils.getphoto(size, CommonUtils.getAttachImageFilePath(mAttachList));
											}else {
												CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
											}
											break ;
										case 3 :
											// The application-wide clipboard is filled by the copy
											// item in popuMenuWindow. Paste adds that same
											// AttachBean object again.
											AttachBean mAttachBean= ClassRoomApplication.getInstance().getClickBoard();
											if(mAttachBean==null){
												CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
											}else{
												addAttach(mAttachBean);
											}
											break ;
										default:
											break;
									}
							}
					});
			}
	}


	/**
	 * Wires the title bar actions and the media callbacks. Every captured file goes through
	 * addAttach tagged as "image", "sound" or "video", so it is uploaded as soon as it is added.
	 */
	public void setViewListener() {
		
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Publishing only notifies the host with "0"; no validation happens here.
				if (onPostHomeWorkListener != null) {
					onPostHomeWorkListener.onPostHomeWork("0");
				}
			}
		});

		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back does not leave directly; it asks whether to save first.
				saveHomeWork();
			}
		});
		mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
		mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener(){
			@Override
			public void onPhoto(ArrayList<String> filePathList) {
				addAttach(filePathList,"image"); }});

		mRichMediaToolsUtils.setOnTakePhotoListener(new RichMediaToolsUtils.OnTakePhotoListener(){
			@Override
			public void onPhotoPath(String filepath) {
				addAttach(filepath,"image");
			}});

		mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {
			@Override
			public void onRecordAudio(String filepath) {
				addAttach(filepath,"sound"); }});

		mRichMediaToolsUtils.setOnRecordVideoListener(new RichMediaToolsUtils.OnRecordVideoListener() {
			@Override
			public void onRecordVideo(String filepath) {
				addAttach(filepath,"video"); }});

		attachmentRecyclerAdapter.setOnAttachBeanClickListener(new AttachBeanGridLayout.OnAttachBeanClickListener() {

			@Override
			public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList,AttachBean mAttachBean) {
				// An image that still needs uploading retries the upload on tap instead of opening
				// the browser.
				if(mAttachBean.needtoUpload()){//需要上传
					upLoadFile(mAttachBean,"homework");
				}else {
					Bundle bundle = new Bundle();
					ArrayList<String> filePathList=new ArrayList<>();
					// The browser only gets image attachments, so the start index is counted among
					// images. For example, in [sound, image A, image B], tapping B gives index 1.
					ArrayList<AttachBean> mAttachImageList= CommonUtils.getAttachBeanTypeList(mAttachList, "image");
					int index=CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);
					bundle.putInt("initImageBrowsePosition", index);
					bundle.putSerializable("filePathList", mAttachImageList);
					// The browser's result is handled in onActivityResult, which removes any
					// images deleted there.
					openActivityForResult(BrowseImageFileActivity.class, bundle,BrowseImageFileActivity.ActivityResult);
				}
			}

			@Override
			public void onFileAttachBean(AttachBean mAttachBean) {
				// The local cache path comes from the web URL. A cached file opens at once;
				// otherwise it is downloaded and progress arrives through the onDownLoad
				// callbacks, matched by URL.
				String filePath=CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(),"homeWork");
				if(CommonUtils.isFileExist(filePath)){//文件存在
					IntentBuilder.viewFile(getActivity(), filePath, mAttachBean.getFileName(),"",true);
				}else{
					downLoadFile(mAttachBean.getBrowFileUrl(),filePath,"", mAttachBean.getFileDes(),"homeWork");
				}
			}

			@Override
			public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList,AttachBean mAttachBean) {
				if(mAttachBean.needtoUpload()){//需要上传
					upLoadFile(mAttachBean,"homework");
				}else {
					// An uploaded audio file is played from its browse URL without downloading it
					// first.
					mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean.getBrowFileUrl());
				}
			}

			@Override
			public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
				// A long press opens the attachment menu (delete, copy, rename) anchored to the
				// item.
				popuMenuWindow(anchorView,mAttachBean,true);
			}
		});
	}

	/**
	 * The date is formatted through Calendar with its zero-based month, so month 0 and day 5 show
	 * as "-01-05". Since endTimeMonth is never below 0, the month test always holds, and only year
	 * and day decide whether the prompt is shown.
	 */
	protected void updateEndTime() {
		if((endTimeYear!=0)&&(endTimeMonth+1!=0)&&(endTimeDay!=0)){
			Calendar c = Calendar.getInstance();
			c.set(endTimeYear, endTimeMonth, endTimeDay);
			Date date = c.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(date);
			homeworkEndTime.setText("截止日期:" + dateStr);
		}else{
			homeworkEndTime.setText("选择截止日期");
		}

	}

	/**
	 * A new homework goes straight to initViewData. Otherwise the fetch runs asynchronously, and
	 * onGetPublishTaskFinish dismisses the progress dialog, stores the task and calls
	 * initViewData.
	 */
	public void getPublishTaskDetail() {
		if(TextUtils.isEmpty(taskId)){
			initViewData();
		}else{
			this.showProgressDialog("正在查询详情，请稍后...");
			if (mGetPublishHomeWorkTask == null) {
				// The task object is created once and reused, until releaseResources cancels it
				// and sets it to null.
				mGetPublishHomeWorkTask = new GetPublishHomeWorkThreeTypeTask(getActivity(), this);
			}
			UserModule mUserModule=this.getUserModule();
			String userId=mUserModule.getUserId();
			String method="";
			this.mGetPublishHomeWorkTask.getPublishTaskDetail(taskId, userId, method, homeWorkType);
		}
	}

	/**
	 * Sets the default due date two days ahead, picks a default subject by type, shows or hides
	 * controls by type, and then either binds the existing task or selects the default subject.
	 * For an existing task, bindPublishTaskData can then replace the default date with the task's
	 * own.
	 */
	public void initViewData() {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 2);
		endTimeYear = calendar.get(Calendar.YEAR);
		endTimeMonth = calendar.get(Calendar.MONTH);
		endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
		updateEndTime();

		UserModule mUserModule =getUserModule();
		List<TeacherClassInfoBean> mTeacherDisciplineList=mUserModule.getTeacherClassInfo();
		// Arithmetic homework takes the first subject coded "Math", and evaluating homework takes
		// the first coded "English". If none match, mTeacherDisciplineBean stays unchanged, which
		// is null for a new homework. These loops assume the teacher's list is non-null; the else
		// branch checks for null.
		if(homeWorkType==HomeWorkConfig.HOMEWORK_ARITHMETIC){
			List<TeacherClassInfoBean> arithMeticDisciplineList=new ArrayList<>();
			for (TeacherClassInfoBean mTeacherDisciplineBeanTemp : mTeacherDisciplineList) {
				if(mTeacherDisciplineBeanTemp.getDisciplineCode().equals("Math")){//数学
					arithMeticDisciplineList.add(mTeacherDisciplineBeanTemp);
				}
			}
			if (arithMeticDisciplineList != null && arithMeticDisciplineList.size() != 0) {
				mTeacherDisciplineBean=arithMeticDisciplineList.get(0);
			}
		}else if(homeWorkType==HomeWorkConfig.HOMEWORK_EVALUATING){//语音评测作业,只取英语
			List<TeacherClassInfoBean> evaluationDisciplineList=new ArrayList<>();
			for (TeacherClassInfoBean mTeacherDisciplineBeanTemp : mTeacherDisciplineList) {
				if(mTeacherDisciplineBeanTemp.getDisciplineCode().equals("English")){//英语
					evaluationDisciplineList.add(mTeacherDisciplineBeanTemp);
				}
			}
			if (evaluationDisciplineList != null && evaluationDisciplineList.size() != 0) {
				mTeacherDisciplineBean=evaluationDisciplineList.get(0);
			}
		} else {
			if (mTeacherDisciplineList != null && mTeacherDisciplineList.size() > 0) {
				mTeacherDisciplineBean = mTeacherDisciplineList.get(0);
			}
		}
		// Objective and arithmetic homework hide the attachment, content, type, book and chapter
		// rows and show the question editor button instead.
		if(homeWorkType==HomeWorkConfig.HOMEWORK_OBJECTIVE||homeWorkType==HomeWorkConfig.HOMEWORK_ARITHMETIC){
			attachmentView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			homeworkTypeView.setVisibility(View.GONE);
			homeworkBook.setVisibility(View.GONE);//取消课本章节选择
			homeworkChapter.setVisibility(View.GONE);
			homeworkQuestions.setVisibility(View.VISIBLE);
			spaceView.setVisibility(View.VISIBLE);
		}else {
			spaceView.setVisibility(View.GONE);
			if(homeWorkType==HomeWorkConfig.HOMEWORK_VERBAL){
				// INVISIBLE keeps the button's space in the layout, unlike GONE.
				speechGotoChapter.setVisibility(View.INVISIBLE);
				needReplay.setVisibility(View.VISIBLE);
				needReplay.setText("需要回复");
				needReplay.setChecked(true);
				homeworkBook.setVisibility(View.GONE);
				homeworkChapter.setVisibility(View.GONE);
				homeworkQuestions.setVisibility(View.GONE);
			}else if(homeWorkType==HomeWorkConfig.HOMEWORK_EVALUATING){
				speechGotoChapter.setVisibility(View.VISIBLE);
				needReplay.setVisibility(View.INVISIBLE);
				homeworkBook.setVisibility(View.VISIBLE);
				homeworkChapter.setVisibility(View.VISIBLE);
				homeworkQuestions.setVisibility(View.GONE);
				attachmentView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
				spaceView.setVisibility(View.VISIBLE);
			}else if(homeWorkType==HomeWorkConfig.HOMEWORK_WRITTEN){
				speechGotoChapter.setVisibility(View.GONE);
				needReplay.setVisibility(View.VISIBLE);
				needReplay.setText("需要批改");
				// Restores the checkbox state last saved by getReceipt, so written homework keeps
				// the teacher's previous choice.
				boolean needReplyState = HomeworkWrittenNeedReplyPreferences.getNeedReplyState(getActivity());
				needReplay.setChecked(needReplyState);//状态同步
				homeworkBook.setVisibility(View.GONE);
				homeworkChapter.setVisibility(View.GONE);
				homeworkQuestions.setVisibility(View.GONE);
			}
		}

		// bindPublishTaskData calls selectTeacherDiscipline itself, so the student list is loaded
		// on both paths.
		if(mPublishTaskBean!=null){//查看,修改作业
			bindPublishTaskData();
		}else{
			selectTeacherDiscipline(mTeacherDisciplineBean);
		}
	}

	/**
	 * Checks in order and stops at the first failure with a toast: a subject is chosen, at least
	 * one student is checked, and for evaluating homework a book source id and a chapter are set,
	 * then the title must not be blank. It returns true only if every check passes.
	 */
	public boolean prePostHomeWork(){
		boolean checkFlag=false;
		if(mTeacherDisciplineBean==null){
			CommonUtils.showShortToast(getActivity(), "您还没有选择学科");
		}else{
			String userIds=getReceieveStudentIds();
			if(TextUtils.isEmpty(userIds)){
				CommonUtils.showShortToast(getActivity(), "您还没有选择学生");
			}else{
				String sourceId=mAppBookBean==null?"":mAppBookBean.getSourceId();
				String catalogId="";
				if(homeWorkType==HomeWorkConfig.HOMEWORK_EVALUATING){
					if(TextUtils.isEmpty(sourceId)){
						CommonUtils.showShortToast(getActivity(), "请选择课本");
						return checkFlag;
					}
					if(mBookChapterBean==null){
						CommonUtils.showShortToast(getActivity(), "请选择章节");
						return checkFlag;
					}
				}

				String title = mTitle.getText().toString().trim();
				if ((title == null) || (title.equals(""))) {
					CommonUtils.showShortToast(getActivity(), "请输入标题");
				}else{
					checkFlag=true;
				}
			}
		}
		return checkFlag;
	}
	
	/**
	 * Save hands "1" to the host. Cancel finishes the activity, first setting RESULT_OK when
	 * hasWebOperate is true.
	 */
	public void saveHomeWork() {
		CommonDialog dialog=new CommonDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setMsg("是否保存当前操作");
		dialog.setShowOkButtonText("保存");
		dialog.setCancle_text("取消");
		dialog.setListener(new CommonDialog.OnCommonDialog(){
			@Override
			public void OnClick(boolean isOk, CommonDialog dialog) {
				dialog.dismiss();
				if(isOk){//保存作业
					if (onPostHomeWorkListener != null) {
						onPostHomeWorkListener.onPostHomeWork("1");//保存
					}
				}else {//不保存,直接退出
					if(hasWebOperate){
						getActivity().setResult(Activity.RESULT_OK);
					}
					getActivity().finish();
				}
			}});
		// The dialog was just created, so this check passes and it is shown.
		if(!dialog.isShowing()){
			dialog.show();
		}
	}


	/**
	 * The pickers depend on each other. Books need a subject, and chapters need a book with a
	 * non-empty source id. The subject picker always opens. The question editor gets a copy of
	 * itemList made by copyItemList; the field itself is only replaced through
	 * setHomeworkQuestionsButton.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_homework_book://教材
			if(mTeacherDisciplineBean==null){
				CommonUtils.showShortToast(getActivity(), "您还没有选择学科");
			}else{
				// HomeWorkConfig.getHomeWorkType turns the int type into the string the popup
				// expects.
				homeWrokConditionListPopuWindow.showTextBook(homeworkBook,mTeacherDisciplineBean,mAppBookBean,HomeWorkConfig.getHomeWorkType(homeWorkType));
			}
			break;
		case R.id.teacher_homework_chapter:
			if((mAppBookBean==null)||TextUtils.isEmpty(mAppBookBean.getSourceId())){
				CommonUtils.showShortToast(getActivity(), "您还没有选择课本");
			}else{
				homeWrokConditionListPopuWindow.showTextAppChapter(homeworkChapter,mTeacherDisciplineBean,mAppBookBean,mBookChapterBean,HomeWorkConfig.getHomeWorkType(homeWorkType));
			}
			break;
		case R.id.teacher_homework_discipline://学科
			homeWrokConditionListPopuWindow.showTeacherDiscipline(homeworkDiscipline,mTeacherDisciplineBean);
			break;
		case R.id.teacher_homework_end_time:
			selectDateDialog();
			break;
		case R.id.teacher_homework_questions:
			if(homeWorkType==HomeWorkConfig.HOMEWORK_OBJECTIVE){
				if (onPostHomeWorkListener != null) {
					onPostHomeWorkListener.showObjectiveFragment(copyItemList(itemList),this.mTeacherDisciplineBean);//客观题作业
				}
			}else if(homeWorkType==HomeWorkConfig.HOMEWORK_ARITHMETIC){
				if (onPostHomeWorkListener != null) {
					onPostHomeWorkListener.showArithmeticFragment(copyItemList(itemList),this.mTeacherDisciplineBean);//算数题作业
				}
			}
			break;
		case R.id.speech_goto_chapter://语音评测
			// The bundle is built before the checks but only used when both a book and a chapter
			// are chosen.
			Bundle bundle = new Bundle();
			if(mAppBookBean==null){
				CommonUtils.showShortToast(getActivity(), "请先选择课本");
			}else if(mBookChapterBean==null){
				CommonUtils.showShortToast(getActivity(), "请先选择章节");
			}else{
				bundle.putSerializable("AppBookBean", mAppBookBean);
				bundle.putString("taskType", HomeWorkConfig.getHomeWorkType(homeWorkType));
				bundle.putSerializable("BookChapterBean", mBookChapterBean);
				openActivity(IflytekSpeechActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}

	public void setReceiever(ArrayList<StudentHomeWorkInfo> mReceieverList) {
		String mReceiever="";
		for (StudentHomeWorkInfo mStudentHomeWorkInfo : mReceieverList) {
			mReceiever+=mStudentHomeWorkInfo.getUserName()+";";
		}
		
	}


	/**
	 * Paths are wrapped and added one at a time, so the cap can stop partway. With 8 attached and
	 * 3 paths, the first two are added and the third gets a toast.
	 */
	public void addAttach(ArrayList<String> filePathList, String attachType) {
		for (String filePath : filePathList) {
			AttachBean mAttachBean = new AttachBean(filePath,attachType);
			addAttach(mAttachBean);
		}
	}
	
	/**
	 * 10 is only the initial capacity; addAttach enforces the real cap. bindPublishTaskData swaps
	 * this list for the task's own list.
	 */
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>(10);

	/**
	 * Refuses the file once 10 are attached. If an existing entry has the same non-empty local
	 * path, its web URL is copied onto the new bean before deciding whether to upload. The new
	 * bean is appended even when a path matches. The upload starts only when the bean is not a web
	 * URL and its state is neither 11 nor 12, the values set by onUpLoadLoading and
	 * onUpLoadSuccess.
	 */
	public void addAttach(AttachBean mAttachBean) {
		if(mAttachList.size()!=10){
			for (AttachBean mAttachBeanTemp : mAttachList) {//当剪切返回过来,已经有网络URL,需要保持已有网络URL
				if(!TextUtils.isEmpty(mAttachBean.getSdCardFileSDPath())&&mAttachBeanTemp.getSdCardFileSDPath().equals(mAttachBean.getSdCardFileSDPath())){//将其它地方已上传的文件URL设置进来
					mAttachBean.setFileWebUrl(mAttachBeanTemp.getFileWebUrl());
					break;
				}
			}
			mAttachList.add(mAttachBean);
			if((!mAttachBean.isWebUrl())&&(mAttachBean.getFileState()!= 12)&&(mAttachBean.getFileState()!=11)){
				upLoadFile(mAttachBean,"homework");
			}
			// Handing the list back to the adapter redraws it with the new item.
			attachmentRecyclerAdapter.setUrlList(mAttachList);
		}else {
			CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
		}
	}
	
	protected void addAttach(String filePath,String attachType) {
		AttachBean mAttachBean = new AttachBean(filePath,attachType);
		addAttach(mAttachBean);
	}

	/**
	 * Removes by List.remove, which uses equals.
	 */
	protected void removeAttachment(AttachBean mAttachBean) {
		this.mAttachList.remove(mAttachBean);
		if(this.attachmentRecyclerAdapter!=null){
			attachmentRecyclerAdapter.setUrlList(mAttachList);
		}
	}

	/**
	 * Each index is found with CommonUtils.getAttachBeanIndex and removed by position, one bean at
	 * a time.
	 */
	protected void removeAttachment(ArrayList<AttachBean> mDeleteAttachBeanList) {
		for (AttachBean mDeleteAttachBean : mDeleteAttachBeanList) {
			int index=CommonUtils.getAttachBeanIndex(mAttachList, mDeleteAttachBean);
			mAttachList.remove(index);
		}
		if(attachmentRecyclerAdapter!=null){
			if(mAttachList.size()>0){
				attachmentRecyclerAdapter.setUrlList(mAttachList);
			}else{
				attachmentRecyclerAdapter.setUrlList(mAttachList);
			}
		}
	}

	/**
	 * Matches by UUID and copies only the file description from the bean returned by the rename
	 * screen.
	 */
	protected void modifiyAttachment(AttachBean mAttachBean) {
		for (AttachBean mNowAttachBean : mAttachList) {
			if(mNowAttachBean.getUUid().equals(mAttachBean.getUUid())){
				mNowAttachBean.setFileDes(mAttachBean.getFileDes());
			}
		}
		if(mAttachList.size()>0){
			attachmentRecyclerAdapter.setUrlList(mAttachList);//为了更新界面
		}
	}


	/**
	 * The menu positions follow R.array.Attach_copyDeleteRename as handled below: 0 removes the
	 * attachment, 1 puts it on the application clipboard for paste, and 2 opens the rename screen,
	 * whose result arrives in onActivityResult.
	 */
	public void popuMenuWindow(View view,final AttachBean mAttachBean,boolean canDelete) {
				String[] items = getActivity().getResources().getStringArray(R.array.Attach_copyDeleteRename);
				PopuMenuWindow mPopuMenuWindow = new PopuMenuWindow(getActivity());
					mPopuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
							@Override
							public void onItemClick(PopupWindow popupWindow, int position) {
									popupWindow.dismiss();
									switch (position) {
											case 0:
												removeAttachment(mAttachBean);
												break;
											case 1 : 
												ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
												break ;
											case 2:
												Bundle pBundle = new Bundle();
												pBundle.putSerializable("AttachBean", mAttachBean);
												openActivityForResult(EditFileNameActivity.class, pBundle, EditFileNameActivity.ActivityResultCode);
												break;
									  default:
											break;
									}
							}
					}).show(view, items);
	}
	

	public TeacherClassInfoBean getTeacherDisciplineBean() {
		return mTeacherDisciplineBean;
	}

	/**
	 * Gives the due date in the format built by getEndDateText.
	 */
	public String getEndDate() {
		return getEndDateText();
	}

	public AppBookBean getAppBookBean() {
		return mAppBookBean;
	}


	public BookChapterBean getBookChapterBean() {
		return mBookChapterBean;
	}

	/**
	 * Also saves the checkbox state to preferences, which initViewData reads back for written
	 * homework. Returns "1" when checked and "0" otherwise.
	 */
	public String getReceipt() {
		HomeworkWrittenNeedReplyPreferences.catchNeedReplyState(getActivity(),this.needReplay.isChecked());
		return this.needReplay.isChecked()?"1":"0";
	}
	/**
	 * The class whose students the grid currently shows.
	 */
	private GroupAndClassBean groupAndClassBean;
	/**
	 * Replaced on each successful load in onFinish. Every receiver id getter reads the check
	 * states from this list.
	 */
	private List<GroupAndClassBean> classStudentList=new ArrayList<>();
	/**
	 * The task's saved receivers are pre-checked only on the first successful load, so reloads
	 * after a subject change start unchecked.
	 */
	private boolean firstInitStudent=true;

	/**
	 * Does nothing without a subject. Otherwise it shows the loading view and queries by user,
	 * grade and subject code; the result arrives in onFinish.
	 */
	private void getClassStudentList(){//获取班级对应的学生
		if(mTeacherDisciplineBean!=null){
			if (mGetReceieverClassBean == null) {
				mGetReceieverClassBean = new GetGroupAndClass(getActivity(), this);
			}
			receieverLoadingCommonView.setVisibility(View.VISIBLE);
			classStudentContent.setVisibility(View.GONE);
			receieverLoadingCommonView.setLoadingState("正在查询班级及学生信息，请稍后...");
			UserModule mUserModule=this.getUserModule();
			mGetReceieverClassBean.getTeacherGroupClassInfo( mUserModule.getUserId(), mTeacherDisciplineBean.getGrade(),mTeacherDisciplineBean.getDisciplineCode());
		}
	}



	/**
	 * Adds 1 to the zero-based month and does not zero-pad. Year Y, month 0, day 5 gives "Y-1-5".
	 * An unset year or day gives "".
	 */
	public String getEndDateText() {
		return	 (endTimeYear > 0 && endTimeMonth + 1 > 0 && endTimeDay > 0) ? endTimeYear
				+ "-" + (endTimeMonth + 1) + "-" + endTimeDay : "";
	}

	public void showAttachNotCommitDialog(Context context) {
		showCommitDialog(context, "提示", "您还有附件尚未提交成功，请先处理这些未提交的附件!", "确定",
				new CommonDialog.OnCommonDialog() {
					@Override
					public void OnClick(boolean isOk, CommonDialog dialog) {
						dialog.dismiss();
					}
				});
	}

	
	/**
	 * If no date is set, it defaults to two days from today. It then opens the picker at the
	 * stored date with today as the minimum, and a pick writes back the three fields and refreshes
	 * the button.
	 */
	public void selectDateDialog() {
		// endTimeMonth is zero-based, so January (0) is a valid month
		if ((this.endTimeYear == 0) || (this.endTimeMonth + 1 == 0)
				|| (this.endTimeDay == 0)) {
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, 2);
			this.endTimeYear = calendar.get(Calendar.YEAR);
			this.endTimeMonth = calendar.get(Calendar.MONTH);
			this.endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerAlertDialog dialog = new DatePickerAlertDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						endTimeYear = year;
						endTimeMonth = monthOfYear;
						endTimeDay = dayOfMonth;
						updateEndTime();
					} }, endTimeYear, endTimeMonth, endTimeDay);
		int dialogState=1;
		dialog.setDialogState(dialogState);
		dialog.setMinDate(new Date().getTime());
		dialog.show();
	}


	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {
	
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	/**
	 * Cancels both network tasks and sets them to null, so getPublishTaskDetail and
	 * getClassStudentList would create new ones. It also drops the task bean.
	 */
	@Override
	public void releaseResources() {

		if (mGetPublishHomeWorkTask != null) {
			mGetPublishHomeWorkTask.cancelEntry();
			mGetPublishHomeWorkTask = null;
		}

		if (mGetReceieverClassBean != null) {
			mGetReceieverClassBean.cancelEntry();
			mGetReceieverClassBean = null;
		}
		this.mPublishTaskBean = null;
	}





	/**
	 * Handles the class and student load: "-2" shows a no-data state, "-1" shows an error and a
	 * toast, and "0" fills the lists. On success, each student gets the class and group ids of the
	 * container it came from, which the receiver id getters use. The first class is then selected
	 * and its students shown.
	 */
	@Override
	public void onFinish(String code, String message, List<GroupAndClassBean> classStudentList) {
		// Content is shown by default; the error codes below switch back to the loading view.
		receieverLoadingCommonView.setVisibility(View.INVISIBLE);
		classStudentContent.setVisibility(View.VISIBLE);
		if (code.equals("-2")) {
			receieverLoadingCommonView.setVisibility(View.VISIBLE);
			classStudentContent.setVisibility(View.GONE);
			receieverLoadingCommonView.setNodataState(-1, "没有查询到您的班级及学生信息");
		}
		if (code.equals("-1")) {
			receieverLoadingCommonView.setVisibility(View.VISIBLE);
			classStudentContent.setVisibility(View.GONE);
			receieverLoadingCommonView.setErrorState(-1, message);
			CommonUtils.showShortToast(getActivity(), message);
		}
		if (code.equals("0")) {
			if (classStudentList != null) {
				receieverLoadingCommonView.setVisibility(View.GONE);
				for (GroupAndClassBean groupAndClassBean : classStudentList) {
					List<StudentHomeWorkInfo> groupAndClassStudentList = groupAndClassBean.getUserBeanList();
					for (StudentHomeWorkInfo studentHomeWorkInfo : groupAndClassStudentList) {
						studentHomeWorkInfo.setClassId(groupAndClassBean.getClassId());
						studentHomeWorkInfo.setGroupId(groupAndClassBean.getGroupId());
					}
				}
				// Must run before the list is stored and pushed to the adapter, so the pre-checked
				// states show on first display.
				if(firstInitStudent){
					initStudentHomeWorkInfoCheckState(classStudentList);
					firstInitStudent=false;
				}
				this.classStudentList=classStudentList;
				onSelectStudentHomeWorkInfo();
				classRecyclerAdapter.setSelectedPosition(0);
				groupAndClassBean = classStudentList.get(0);
				homeWorkClassStudentGridAdapter.setStudentBeanList(groupAndClassBean.getUserBeanList());
			} else {
				CommonUtils.showShortToast(getActivity(), "没有查询到您的班级及学生信息");
			}
		}
	}
	
	/**
	 * Checks every listed student whose userId matches a receiver saved in the task, then clears
	 * the task's receiver list. A student in several classes is checked in each one.
	 */
	private void initStudentHomeWorkInfoCheckState(List<GroupAndClassBean> classStudentList){
		if(mPublishTaskBean!=null){
			ArrayList<StudentHomeWorkInfo> checkedStudentList=mPublishTaskBean.getStudentList();//任务的已经选中学生列表
			for (GroupAndClassBean groupAndClassBean : classStudentList) {
				List<StudentHomeWorkInfo> groupAndClassStudentList = groupAndClassBean.getUserBeanList();
				for (StudentHomeWorkInfo selectStudentHomeWorkInfo : checkedStudentList) {
					for (StudentHomeWorkInfo  studentHomeWorkInfo : groupAndClassStudentList) {
						if(selectStudentHomeWorkInfo.getUserId().equals(studentHomeWorkInfo.getUserId())){
							studentHomeWorkInfo.setChecked(true);
						}
					}
				}}
			checkedStudentList.clear();
		}
	}

	/**
	 * Collects the distinct non-empty group ids of checked students, each followed by ';'. Checked
	 * students in groups g1, g1 and g2 give "g1;g2;", in HashSet order, which is not fixed.
	 */
	public String getReceieveStudentGroupIds() {
		Set<String> groupIdArray=new HashSet<String>();
		String groupIds = "";
		for (GroupAndClassBean groupAndClassBean : classStudentList) {
			List<StudentHomeWorkInfo> groupAndClassStudentList = groupAndClassBean.getUserBeanList();
			for (StudentHomeWorkInfo mStudentHomeWorkInfo : groupAndClassStudentList) {
				if(mStudentHomeWorkInfo.isChecked()){
					if((mStudentHomeWorkInfo.getGroupId()!=null)&&(!mStudentHomeWorkInfo.getGroupId().equals(""))){
						groupIdArray.add(mStudentHomeWorkInfo.getGroupId());
					}
				}
			}
		}
		

		for (String groupId : groupIdArray) {
			if(!groupId.equals("")){
				groupIds+=groupId+";";
			}
		}

		return groupIds;
	}

	/**
	 * Comma-joins one id per question, preferring exerciseId over id. A question with exerciseId
	 * "e7" and one with only id "3" give "e7,3". An empty list gives "".
	 */
	public String getItemIds() {
		String itemIds = "";
		for (int i = 0;i<itemList.size();i++) {
			String id;
			if (itemList.get(i).getExerciseId() != null && !TextUtils.isEmpty(itemList.get(i).getExerciseId())) {
				id = itemList.get(i).getExerciseId();
			} else {
				id = itemList.get(i).getId();
			}
			if (i == 0) {
				itemIds += id ;
			} else {
				itemIds += "," + id ;
			}
		}
		return itemIds;
	}

	/**
	 * Appends each checked student's userId and ';', so two checked students give "a;b;". An empty
	 * result is what prePostHomeWork treats as no students chosen.
	 */
	public String getReceieveStudentIds() {
		String studentIds = "";
		for (GroupAndClassBean groupAndClassBean : classStudentList) {
			List<StudentHomeWorkInfo> groupAndClassStudentList = groupAndClassBean.getUserBeanList();
			for (StudentHomeWorkInfo mStudentHomeWorkInfo : groupAndClassStudentList) {
				if(mStudentHomeWorkInfo.isChecked()){
					studentIds+=mStudentHomeWorkInfo.getUserId()+";";
				}
			}
		}
		return studentIds;
	}

	/**
	 * Only checked students without a group add their class id here; grouped students count toward
	 * getReceieveStudentGroupIds instead. The two results split the receivers between classes and
	 * groups.
	 */
	public String getReceieveStudentClassIds() {
		Set<String> classIdArray=new HashSet<String>();
		String classIds = "";
		for (GroupAndClassBean groupAndClassBean : classStudentList) {
			List<StudentHomeWorkInfo> groupAndClassStudentList = groupAndClassBean.getUserBeanList();
			for (StudentHomeWorkInfo mStudentHomeWorkInfo : groupAndClassStudentList) {
				if(mStudentHomeWorkInfo.isChecked()){//学生选中
					if((mStudentHomeWorkInfo.getGroupId()==null)||(mStudentHomeWorkInfo.getGroupId().equals(""))){//小组ID为空
						classIdArray.add(mStudentHomeWorkInfo.getClassId());
					}
				}
			}
		}

		for (String classId : classIdArray) {
			if(!classId.equals("")){
				classIds+=classId+";";
			}
		}

		return classIds;
	}

	/**
	 * Each popup callback closes the popup first and then applies the pick.
	 */
	@Override
	public void OnTextBookListItem(AppBookBean mAppBookBean) {
			if(homeWrokConditionListPopuWindow!=null){
				homeWrokConditionListPopuWindow.dismiss();
			}
		selectBook(mAppBookBean);
	}

	@Override
	public void OnTeacherDisciplineListItem(
			TeacherClassInfoBean mTeacherDisciplineBean) {
			if(homeWrokConditionListPopuWindow!=null){
				homeWrokConditionListPopuWindow.dismiss();
			}
			selectTeacherDiscipline(mTeacherDisciplineBean);
	}

	@Override
	public void OnChapterDataListItem(BookChapterBean mBookChapterBean) {
		if(homeWrokConditionListPopuWindow!=null){
			homeWrokConditionListPopuWindow.dismiss();
		}
		selectChapter(mBookChapterBean);
	}

	/**
	 * Shows the picked class's students but, unlike onClassItemClick, does not move the class
	 * adapter's highlight.
	 */
	@Override
	public void OnClassListItem(GroupAndClassBean groupAndClassBean) {
			if(homeWrokConditionListPopuWindow!=null){
				homeWrokConditionListPopuWindow.dismiss();
			}
		this.groupAndClassBean=groupAndClassBean;
		homeWorkClassStudentGridAdapter.setStudentBeanList(groupAndClassBean.getUserBeanList());
	}

	/**
	 * A null argument keeps the current subject but still shows the placeholder label. Either way,
	 * the book is cleared, which also clears the chapter, and the students are reloaded for the
	 * subject now stored.
	 */
	private void selectTeacherDiscipline(TeacherClassInfoBean mTeacherDisciplineBean) {
		String gradeDiscipline = "学科";
		if (mTeacherDisciplineBean != null) {
			gradeDiscipline = mTeacherDisciplineBean.getGradeName() + "-"+ mTeacherDisciplineBean.getDisciplineName();

			if(this.mTeacherDisciplineBean==null){
				this.mTeacherDisciplineBean=mTeacherDisciplineBean;//初始化选中的学科
			} else{
				if(!this.mTeacherDisciplineBean.equals(mTeacherDisciplineBean)){
					this.mTeacherDisciplineBean=mTeacherDisciplineBean;
				}
			}
		}
		this.homeworkDiscipline.setText(gradeDiscipline);
		selectBook(null);
		selectStudent();
	}
	/**
	 * The stored book changes only when the source id differs. Any call, including one with the
	 * same book, resets the chapter. Null clears the book.
	 */
	private void selectBook(AppBookBean mAppBookBean){
		String sourceName = "课本";
		if (mAppBookBean != null) {
			sourceName = mAppBookBean.getSourceName();
			if(this.mAppBookBean==null){
				this.mAppBookBean=mAppBookBean;//初始化选中的课本
			} else{
				if(!this.mAppBookBean.getSourceId().equals(mAppBookBean.getSourceId())){
						this.mAppBookBean=mAppBookBean;
				}
			}
		}else{
			this.mAppBookBean=null;
		}
		this.homeworkBook.setText(sourceName);
		selectChapter(null);
	}

	/**
	 * The grid is emptied first so students of the old subject are not shown while the new list
	 * loads.
	 */
	private void selectStudent() {
		if(homeWorkClassStudentGridAdapter!=null){
				homeWorkClassStudentGridAdapter.clearStudentData();
		}
		getClassStudentList();
	}

	/**
	 * Null restores the chapter placeholder text.
	 */
	private void selectChapter(BookChapterBean mBookChapterBean) {
		this.mBookChapterBean=mBookChapterBean;
		if (mBookChapterBean == null) {
			this.homeworkChapter.setText("章节");
		}else{
			this.homeworkChapter.setText(mBookChapterBean.getTitle());
		}
	}

	public boolean isNeedRefushHomeWorkList() {
		return needRefushHomeWorkList;
	}

	/**
	 * On "0" with at least one task, the first task is taken and the form rebuilt. An empty list
	 * leaves the form unfilled. Any other code shows the message.
	 */
	@Override
	public void onGetPublishTaskFinish(String code, String message, List<PublishTaskThreeTypeBean> taskList) {
		this.dismissProgressDialog();
		if(code.equals("0")){
			 if(taskList!=null&&taskList.size()>0){
				this.mPublishTaskBean=taskList.get(0);
				initViewData();
			}
		}else{
			CommonUtils.showShortToast(getActivity(), message);
		}
		
	}


	/**
	 * The order matters. selectTeacherDiscipline clears the book and chapter and starts the
	 * student load, so the task's book and chapter are assigned after it. The labels are then set
	 * straight from the task fields, replacing the placeholders. A receipt of "0" unchecks the
	 * box, and any other value checks it. A finish date that does not parse as yyyy-MM-dd keeps
	 * the default date.
	 */
	public void bindPublishTaskData() {
		if(!TextUtils.isEmpty(mPublishTaskBean.getTitle())){
			mTitle.setText(mPublishTaskBean.getTitle());
		}
		if(!TextUtils.isEmpty(mPublishTaskBean.getContent())){
			mContent.setText(mPublishTaskBean.getContent());
		}

		// From here on the attachment list is the task's own list object, so later adds and upload
		// state changes go into it.
		mAttachList=mPublishTaskBean.getAttachBeanList();
		if(mAttachList!=null&&mAttachList.size()!=0){
			attachmentRecyclerAdapter.setUrlList(mAttachList);
		}

		// Only question-based types load questions; the button text shows how many.
		if(HomeWorkConfig.HOMEWORK_OBJECTIVE==homeWorkType||HomeWorkConfig.HOMEWORK_ARITHMETIC==homeWorkType){
			itemList=(ArrayList<DataBaseTopicBean>) CommonUtils.initDataBaseTopicBeanList(mPublishTaskBean.getItemList());
			setHomeworkQuestionsButton(itemList);
		}

		mTeacherDisciplineBean=mPublishTaskBean.getTeacherDisciplineBean();
		selectTeacherDiscipline(mTeacherDisciplineBean);
		
		mAppBookBean=mPublishTaskBean.getAppBookBean();
		mBookChapterBean=mPublishTaskBean.getBookChapterBean();
		
		this.homeworkDiscipline.setText(mPublishTaskBean.getGradeName()+"-"+mPublishTaskBean.getDisciplineName());
		String sourceName=CommonUtils.nullToString(mPublishTaskBean.getChapter(),"选择课本");
		this.homeworkBook.setText(sourceName);
		String catalogTitle=CommonUtils.nullToString(mPublishTaskBean.getCatalogTitle(),"选择章节");
		this.homeworkChapter.setText(catalogTitle);
		if(mPublishTaskBean.getReceipt().equals("0")){
			this.needReplay.setChecked(false);
		}else{
			this.needReplay.setChecked(true);
		}
		String finishDate=CommonUtils.nullToString(mPublishTaskBean.getFinishDate());
		if(!TextUtils.isEmpty(finishDate)){
			Date date=CommonUtils.getDataFromString(finishDate, "yyyy-MM-dd");
			if(date!=null){
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				this.endTimeYear=calendar.get(Calendar.YEAR);
				this.endTimeMonth=calendar.get(Calendar.MONTH);
				this.endTimeDay=calendar.get(Calendar.DAY_OF_MONTH);
				updateEndTime();
			}
		}
	}

	/**
	 * indexOf uses equals to find the clicked class, then highlights it and shows its students.
	 */
	@Override
	public void onClassItemClick(GroupAndClassBean groupAndClassBean) {
		this.groupAndClassBean =groupAndClassBean;		
		int index=classStudentList.indexOf(groupAndClassBean);
		classRecyclerAdapter.setSelectedPosition(index);
		homeWorkClassStudentGridAdapter.setStudentBeanList(groupAndClassBean.getUserBeanList());
	}

	/**
	 * Called by the student grid when a check changes, and by onFinish. It hands the whole list
	 * back so the class row redraws from the current check states.
	 */
	@Override
	public void onSelectStudentHomeWorkInfo() {
		if(classRecyclerAdapter!=null){
			classRecyclerAdapter.setGroupAndClassBeanList(classStudentList);
		}
	}


	/**
	 * The browse and rename results are handled only with RESULT_OK. Every result, whatever its
	 * code, is also passed to mRichMediaToolsUtils so camera, gallery and recorder results reach
	 * the listeners set in setViewListener.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case BrowseImageFileActivity.ActivityResult:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null
							&& bundle.containsKey("deletefilePathList")) {
						@SuppressWarnings("unchecked")
						ArrayList<AttachBean> mDeleteAttachList = (ArrayList<AttachBean>) bundle
								.getSerializable("deletefilePathList");
						removeAttachment(mDeleteAttachList);
					}
				}
				break;
			case EditFileNameActivity.ActivityResultCode:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.containsKey("AttachBean")) {
						AttachBean mAttachBean = (AttachBean) bundle.getSerializable("AttachBean");
						modifiyAttachment(mAttachBean);
					}
				}
				break;
			}
		}
		mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Copied from the task bean in onCreate; stays -1 for a new homework.
	 */
	private int version=-1;
	/**
	 * The download callbacks find attachments by web URL and set states 1 (start), 2 (loading), 3
	 * (stop), 4 (success), 5 (finish) and 6 (failure), then redraw the whole adapter.
	 */
	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		for (AttachBean attachBean : mAttachList) {
				if(attachBean.getFileWebUrl().equals(url)){
					attachBean.setFileState(6);
				}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current, long speed) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getFileWebUrl().equals(url)){
				attachBean.setFileState(2);
				if (count != 0) {
					// A percentage worked out in float: 512 of 2048 bytes gives 25. A count of 0
					// leaves the progress unchanged instead of dividing by zero.
					int fileProgress = (int) ((current*100f) / count);
					attachBean.setFileProgress(fileProgress);
				}
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadStart(String url) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getFileWebUrl().equals(url)){
				attachBean.setFileState(1);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadSuccess(String url) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getFileWebUrl().equals(url)){
				attachBean.setFileState(4);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadStop(String url) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getFileWebUrl().equals(url)){
				attachBean.setFileState(3);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadFinish(String url) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getFileWebUrl().equals(url)){
				attachBean.setFileState(5);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadPause(String url) {

	}


	/**
	 * The upload callbacks find attachments by local path and set states 10 (start), 11 (loading),
	 * 12 (success with a URL) and 13 (failure), then redraw the adapter.
	 */
	@Override
	public void onUpLoadFailure(String sdCardFileUrl) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getSdCardFileSDPath().equals(sdCardFileUrl)){
				attachBean.setFileState(13);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getSdCardFileSDPath().equals(sdCardFileUrl)){
				attachBean.setFileState(11);
				if (count != 0) {
					int fileProgress = (int) ((current*100f) / count);
					attachBean.setFileProgress(fileProgress);
				}
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpLoadStart(String sdCardFileUrl) {
		for (AttachBean attachBean : mAttachList) {
			if(attachBean.getSdCardFileSDPath().equals(sdCardFileUrl)){
				attachBean.setFileState(10);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
		LogUtil.v("fileUrl:" + fileUrl);
		for (AttachBean mAttachBean : mAttachList) {
			if(mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)){
				// A success with an empty URL gets the same state as onUpLoadFailure and clears
				// the web URL.
				if(TextUtils.isEmpty(fileUrl)){
					mAttachBean.setFileState(13);
					mAttachBean.setFileWebUrl("");
				}else{
					mAttachBean.setFileState(12);
					mAttachBean.setFileWebUrl(fileUrl);
				}
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * The title and content are returned trimmed, matching the blank-title check in
	 * prePostHomeWork.
	 */
	public String getTitle() {
		return mTitle.getText().toString().trim();
	}

	public String getContent() {
		return mContent.getText().toString().trim();
	}

	/**
	 * Returns the live list that the upload and download callbacks update.
	 */
	public List<AttachBean> getAttachList() {
		return mAttachList;
	}

	/**
	 * The questions chosen for objective or arithmetic homework. They are replaced by
	 * setHomeworkQuestionsButton and read by getItemIds and by copyItemList.
	 */
	private ArrayList<DataBaseTopicBean> itemList=new ArrayList<>();
	private ArrayList<DataBaseTopicBean> localItemList = new ArrayList<>();
	/**
	 * Stores the given list itself, cast to ArrayList. With 3 questions the button reads
	 * "继续编辑(已选择了3题)"; an empty or null list restores "编辑题目".
	 */
	public void setHomeworkQuestionsButton(List<DataBaseTopicBean> topicBeanList) {
		itemList=(ArrayList<DataBaseTopicBean>) topicBeanList;
		if(topicBeanList !=null && topicBeanList.size() != 0){
			homeworkQuestions.setText("继续编辑(已选择了"+topicBeanList.size()+"题)");
		}else{
			homeworkQuestions.setText("编辑题目");
		}
	}

	/**
	 * 点击编辑题目之前，copy一个ItemList
	 * @param itemList
	 * @return
	 */
	private ArrayList<DataBaseTopicBean> copyItemList(List<DataBaseTopicBean> itemList) {
		ArrayList<DataBaseTopicBean> localItemList = new ArrayList<>();
		for (DataBaseTopicBean topicBean : itemList) {
			localItemList.add(topicBean.clone());
		}
		return localItemList;
	}

}
