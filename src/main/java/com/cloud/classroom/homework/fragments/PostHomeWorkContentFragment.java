/*
 * Fragment for editing a homework: its title, its content, up to 10 attachments and, when the
 * homework type is 2, a list of topics. newInstance packs the task and type into arguments,
 * onCreate reads them, and onCreateView builds the views, wires the listeners and binds any
 * existing task, in that order. Each added local file is uploaded at once. Upload and download
 * callbacks find the matching AttachBean by local path or web URL, set its state and refresh the
 * grid. Deleting or editing a topic triggers a detail re-fetch for the current taskId, and the
 * result callback rebinds the topic list. The static helpers let listener classes elsewhere reach
 * this fragment's private members.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvoza.phone.R;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.homework.NewTopicActivity;
import com.cloud.classroom.adapter.AttachmentGridAdapter;
import com.cloud.classroom.adapter.QuestionnaireTopicAdapter;
import com.cloud.classroom.adapter.QuestionnaireTopicAdapter.OnQuestionnaireTopicDeleteClickListener;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.entry.DeleteTopicControl;
import com.cloud.classroom.entry.DeleteTopicControl.DeleteTopicControlListener;
import com.cloud.classroom.entry.GetGroupAndClass;
import com.cloud.classroom.entry.GetPublishHomeWorkTask;
import com.cloud.classroom.entry.GetPublishHomeWorkTask.GetPublishTaskListener;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.MyGridView;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.RichMediaToolsUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttachBeanClickListener;
import unnamed.AttachMenuListener;
import unnamed.DeleteTopicDialogListener;
import unnamed.GetPhotoListener;
import unnamed.RecordAudioListener;
import unnamed.RecordVideoListener;
import unnamed.TakePhotoListener;

/**
 * 发布作业内容的界面
 * */
public class PostHomeWorkContentFragment extends BaseFragment implements
		OnClickListener, OnTouchListener,OnItemClickListener,OnQuestionnaireTopicDeleteClickListener,
		DownLoadFileListener,DeleteTopicControlListener,GetPublishTaskListener,UpLoadFileListener {
	/** 作业Id*/
	private String taskId = "";
	/** 保存作业实例*/
	private PublishTaskBean publishTask;
	/** 作业类型*/
	private int homeWorkType = -1;
	/** 标题输入框*/
	private EditText titleEdit;
	/** 作业内容输入框*/
	private EditText contentEdit;
	/** 粘贴按钮*/
	private ImageView pasteView;
	/** 拍照按钮*/
	private ImageView cameraView;
	/** 录音按钮*/
	private ImageView audioView;
	/** 显示的附件列表*/
	private MyGridView attachGridView;
	/** 附件对应的list*/
	private List<AttachBean> attachList = new ArrayList<AttachBean>(10);
	/** 添加附件的类*/
	private RichMediaToolsUtils mediaTools;
	/** 附件的adapter*/
	private AttachmentGridAdapter attachAdapter;
	/** 是否需要刷新作业列表*/
	private boolean needRefresh = false;
	/** 删除题目相关的control*/
	private DeleteTopicControl deleteTopicControl;
	/** 获取组名和班级名*/
	private GetGroupAndClass groupClassControl;
	/** 获取作业列表内容*/
	private GetPublishHomeWorkTask publishTaskControl;
	/** 播放音频的对象*/
	private PlayAudioRecordBottomBoardControl audioBoardControl;
	/** 显示题目的列表*/
	private MyListView topicListView;
	/** 显示的题目list*/
	private ArrayList<TopicBean> topicList = new ArrayList<TopicBean>();
	/** 显示题目集合的adapter*/
	private QuestionnaireTopicAdapter topicAdapter;
	/** 添加题目的按钮*/
	private LinearLayout addTopicLayout;
	/** 是否是首次加载*/
	private boolean firstLoad = true;
	/** 回调接口对象*/
	private OnPostHomeWorkListener postListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(null != bundle && bundle.containsKey("PublishTaskBean")) {
			publishTask = (PublishTaskBean) bundle.getSerializable("PublishTaskBean");
		}
		if(null != bundle && bundle.containsKey("HomeWorkType")) {
			homeWorkType = bundle.getInt("HomeWorkType");
		}
		// A task bean takes precedence: its own type replaces any HomeWorkType argument, and its
		// id becomes taskId, which deleteTopic and getPublishTaskDetail need before they send
		// anything.
		if(null != publishTask) {
			homeWorkType = publishTask.getTaskType();
			taskId = publishTask.getTaskId();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.post_home_work_content, container, false);
		registBaseReceiver(null, true, true);
		// initViews must run before setViewListener and initViewData, because both use the
		// adapters and views created there.
		initViews(view);
		setViewListener();
		initViewData();
		// For type 2 with an existing task, the task's item list becomes topicList and is handed
		// to the topic adapter.
		if(homeWorkType == 2) {
			if(null != publishTask) {
				this.topicList = this.publishTask.getItemList();
				topicAdapter.setTopicBeanList(topicList);
			}
		}
		return view;
	}

	/**
	 * 初始化各个view
	 * @param v @link View
	 */
	private void initViews(View v) {
		audioBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
		audioBoardControl.onCreateView(v);
		
		topicListView = (MyListView)v.findViewById(R.id.topicListView);
		topicAdapter = new QuestionnaireTopicAdapter(getActivity(), true);
		topicAdapter.setOnQuestionnaireTopicDeleteClickListener(this);
		topicListView.setAdapter(topicAdapter);
		// Row clicks go to onItemClick, where a position equal to the topic count is treated as
		// the add-topic entry rather than an existing topic.
		topicListView.setOnItemClickListener(this);
		addTopicLayout = (LinearLayout)v.findViewById(R.id.addTopicLayout);
		addTopicLayout.setOnClickListener(this);
		titleEdit = (EditText)v.findViewById(R.id.titleEdit);
		contentEdit = (EditText)v.findViewById(R.id.contentEdit);
		pasteView = (ImageView)v.findViewById(R.id.pasteView);
		cameraView = (ImageView)v.findViewById(R.id.cameraView);
		audioView = (ImageView)v.findViewById(R.id.audioView);
		
		attachGridView = (MyGridView)v.findViewById(R.id.attachGridView);
		attachAdapter = new AttachmentGridAdapter(getActivity(), true,
				R.drawable.delete_attach, "homeWork");
		attachGridView.setAdapter(attachAdapter);
		
		// Both text fields send their touches to onTouch, which keeps the scrolling parent from
		// taking the gesture while the finger is down.
		titleEdit.setOnTouchListener(this);
		contentEdit.setOnTouchListener(this);
		
		pasteView.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		audioView.setOnClickListener(this);
	}

	/**
	 * 点击删除按钮
	 */
	@Override
	public void OnQuestionnaireTopicDeleteClick(final TopicBean bean) {
		showDeleteTopicDialog(bean);
	}
	
	/**
	 * 删除题目前显示确认对话框
	 * @param bean 要删除的题目
	 */
	private void showDeleteTopicDialog(final TopicBean bean) {
		CommonDialog delete = new CommonDialog(getActivity());
		delete.setTitle("提示");
		delete.setMsg("是否删除该题目");
		delete.setShowOkButtonText("确定");
		delete.setCancle_text("取消");
		// The delete itself is left to DeleteTopicDialogListener, which is given this fragment and
		// the topic to remove.
		delete.setListener(new DeleteTopicDialogListener(this,bean));
		if (!delete.isShowing()) {
			delete.show();
		}
	}
	
	/**
	 * 获取附件列表
	 * @param fragment
	 * @return
	 */
	public static List<AttachBean> getAttachListOf(PostHomeWorkContentFragment fragment) {
		// These static helpers take the fragment as a parameter and forward to its private fields
		// or its inherited methods, so listener classes outside this class can use them.
		return fragment.attachList;
	}

	/**
	 * 上传附件
	 * @param fragment
	 * @param bean
	 * @param taskKey
	 */
	public static void uploadAttachFor(PostHomeWorkContentFragment fragment,AttachBean bean,String taskKey) {
		 fragment.upLoadFile(bean,taskKey);
	}

	/**
	 * 打开界面并等待返回结果
	 * @param fragment
	 * @param cls
	 * @param bundles
	 * @param requestCode
	 */
	public static void startActivityFor(PostHomeWorkContentFragment fragment, Class<?> cls,Bundle bundles,int requestCode) {
		fragment.openActivityForResult(cls, bundles, requestCode);
	}

	/**
	 * 删除题目
	 * @param myfragment
	 * @param id
	 */
	public static void deleteTopicFor(PostHomeWorkContentFragment myfragment,String id) {
		myfragment.deleteTopic(id);
	}

	/**
	 * 下载文件
	 * @param fragment
	 * @param fileUrl
	 * @param fileDir
	 * @param fileName
	 */
	public static void downLoadFileFor(PostHomeWorkContentFragment fragment, String fileUrl, String fileDir, String fileName) {
		// The third argument is passed as an empty string, and the type tag is "homeWork".
		fragment.downLoadFile(fileUrl, fileDir, "", fileName, "homeWork");
	}
	
	/**
	 * 根据题目id删除题目
	 */
	private void deleteTopic(final String id) {
		// With an empty taskId nothing is sent and no progress dialog appears. The control is
		// created on first use and reused after that, and releaseResources cancels it and clears
		// the field.
		if(!TextUtils.isEmpty(taskId)) {
			showProgressDialog("正在删除题目,请稍后");
			if(null == deleteTopicControl) {
				deleteTopicControl = new DeleteTopicControl(getActivity(), this);
			}
			String userId = getUserModule().getUserId();
			// The result comes back through onDeleteTopicFinish, which dismisses the progress
			// dialog opened above.
			deleteTopicControl.deleteHomeWorkTopic(taskId, userId, id);
		}
	}
	
	/**
	 * 处理下载文件完成
	 */
	@Override
	public void onDownLoadFinish(String url) {
		// Matching is by web URL, so every attachment that shares the URL gets the new state.
		for(AttachBean bean:attachList) {
			if(bean.getFileWebUrl().equals(url)) {
				bean.setFileState(5);
			}
		}
		attachAdapter.notifyDataSetChanged();
	}

	/**
	 * 下载文件失败
	 */
	@Override
	public void onDownLoadFailure(String url,String result) {
		for(AttachBean bean:attachList) {
			if(bean.getFileWebUrl().equals(url)) {
				bean.setFileState(6);
			}
		}
		attachAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取下载进度
	 */
	@Override
	public void onDownLoadLoading(String url, long total, long load, long extra) {
		for(AttachBean bean : attachList) {
			if(bean.getFileWebUrl().equals(url)) {
				bean.setFileState(2);
				// A total of 0 skips the division but still sets the state, so the previous
				// progress value stays.
				if(0 != total) {
					// Multiplying by 100.0F gives a float percentage before truncation to int, so
					// 512 of 2048 bytes gives 25.
					int progress = (int) (load * 100.0F / total);
					bean.setFileProgress(progress);
				}
			}
		}
		attachAdapter.notifyDataSetChanged();
	}

	/**
	 * 开始下载
	 */
	@Override
	public void onDownLoadStart(String url) {
		for(AttachBean bean : attachList) {
			if(bean.getFileWebUrl().equals(url)) {
				bean.setFileState(1);
			}
		}
		attachAdapter.notifyDataSetChanged();
	}

	/**
	 * 停止下载
	 */
	@Override
	public void onDownLoadStop(String url) {
		for(AttachBean bean : attachList) {
			if(bean.getFileWebUrl().equals(url)) {
				bean.setFileState(3);
			}
		}
		attachAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadPause(String url) {

	}

	/**
	 * 下载成功
	 */
	@Override
	public void onDownLoadSuccess(String url) {
		for(AttachBean bean : attachList) {
			if(bean.getFileWebUrl().equals(url)) {
				bean.setFileState(4);
			}
		}
		attachAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取上传进度
	 */
	@Override
	public void onUpLoadLoading(String filePath, long total, long load) {
		// Uploads are matched by local SD-card path, not by web URL, because the bean has no web
		// URL until the upload succeeds.
		for(AttachBean bean : attachList) {
			if(bean.getSdCardFileSDPath().equals(filePath)) {
				bean.setFileState(11);
				if(0 != total) {
					int progress = (int) (load * 100.0F / total);
					bean.setFileProgress(progress);
				}
			}
		}
		attachAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取播放音频的对象
	 * @param myfragment
	 * @return
	 */
	public static PlayAudioRecordBottomBoardControl getAudioBoardOf(PostHomeWorkContentFragment myfragment) {
		return myfragment.audioBoardControl;
	}
	
	/**
	 * 当创建视图的时候初始化各个事件的监听器
	 */
	public void setViewListener() {
		// Each media listener is built with this fragment. attachAdapter must already exist, so
		// this has to run after initViews.
		mediaTools = new RichMediaToolsUtils(getActivity());
		mediaTools.setOnGetPhotoListener(new GetPhotoListener(this));
		mediaTools.setOnTakePhotoListener(new TakePhotoListener(this));
		mediaTools.setOnRecordAudioListener(new RecordAudioListener(this));
		mediaTools.setOnRecordVideoListener(new RecordVideoListener(this));
		attachAdapter.setOnAttachBeanClickListener(new AttachBeanClickListener(this));
	}

	public static PostHomeWorkContentFragment newInstance(PublishTaskBean publishTaskBean,int homeWorkType) {
		PostHomeWorkContentFragment f = new PostHomeWorkContentFragment();
		Bundle args = new Bundle();
		// A null task and a type of -1 are left out of the arguments, which matches the defaults
		// onCreate falls back to.
		if(null != publishTaskBean) {
			args.putSerializable("PublishTaskBean", publishTaskBean);
		}
		if(homeWorkType != -1) {
			args.putInt("HomeWorkType", homeWorkType);
		}
		f.setArguments(args);
		return f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pasteView:
			// The bean copied onto the application's clipboard is added through addAttach, so the
			// 10-file cap and the upload rule apply to it as well.
			AttachBean attachBean = ClassRoomApplication.getInstance().getClickBoard();
			if(null == attachBean) {
				CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
			}else {
				addAttach(attachBean);
			}
			break;
		case R.id.pictureView:
			mediaTools.cameraShooting();
			break;
		case R.id.cameraView:
			if(attachList.size() < 10) {
				// imgCount is the room left: with 7 attachments the picker is allowed 3 more, and
				// it also gets the image paths already attached.
				int imgCount = 10 - attachList.size();
				ArrayList<String> imgSDFilePathsList = CommonUtils.getAttachImageFilePath(attachList);
				mediaTools.cameraPhoto(imgCount,imgSDFilePathsList);
			}else {
				CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
			}
			
			break;
		case R.id.audioView:
			if(attachList.size() < 10) {
				// Recording starts only while there is room under the cap. The numeric limit is
				// passed to mediaTools as it is.
				mediaTools.recordAudio(600000);
			}else {
				CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	/**
	 * 设置作业Id
	 * @param taskId
	 */
	public void setTaskId(String taskId) {
		// Once a taskId is set, deletes and detail queries can run, and adding a topic opens
		// NewTopicActivity instead of calling postListener.
		this.taskId = taskId;
	}

	/**
	 * 获取题目集合
	 * @return
	 */
	public ArrayList<TopicBean> getItemList() {
		return topicList;
	}
	
	/**
	 * 设置接收人
	 * @param rece
	 */
	public void setReceiever(ArrayList<StudentHomeWorkInfo> rece) {
		String receiver = "";
		for(StudentHomeWorkInfo stu:rece) {
			receiver += stu.getUserName()+";";
		}
	}
	
	/**
	 * 获取标题
	 * @return
	 */
	public String getTitle() {
		// Both getters return the trimmed text, so input of only spaces reads back as an empty
		// string.
		return titleEdit.getText().toString().trim();
	}
	
	/**
	 * 查询完任务的详情
	 */
	@Override
	public void onGetPublishTaskFinish(String code, String message,
			List<PublishTaskBean> tasks) {
		dismissProgressDialog();
		// A code of "0" is the success path; any other code shows the server message. On success
		// the first task replaces publishTask and topicList.
		if(code.equals("0")) {
			if(null != tasks && tasks.size() > 0) {
				publishTask = tasks.get(0);
				topicList = publishTask.getItemList();
				// initViewData rebinds the title, content and attachments only while firstLoad is
				// still true. Later fetches refresh just the topic list, so any text typed since
				// then stays.
				if(firstLoad) {
					initViewData();
					firstLoad = false;
				}
				topicAdapter.setTopicBeanList(publishTask.getItemList());
			}
		}else {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
	
	/**
	 * 界面创建时，初始化界面的数据
	 */
	public void initViewData() {
		// The topic list is made visible only for type 2. For other types the topic list keeps the
		// visibility set in the layout.
		if(homeWorkType == 2) {
			topicListView.setVisibility(View.VISIBLE);
		}
		if(null != publishTask) {
			bindPublishTaskData();
			// Once a task is bound, firstLoad is false, so a later detail fetch will not overwrite
			// the text fields.
			firstLoad = false;
		}
	}

	public String getContent() {
		return contentEdit.getText().toString().trim();
	}

	public List<AttachBean> getAttachList() {
		return attachList;
	}

	public boolean isNeedRefushHomeWorkList() {
		return needRefresh;
	}
	
	/**
	 * 当删除时的回调处理
	 */
	@Override
	public void onDeleteTopicFinish(String code, String message) {
		dismissProgressDialog();
		if(code.equals("0")) {
			CommonUtils.showShortToast(getActivity(), "删除题目成功");
			// The list is cleared and shown empty until the detail fetch started below delivers
			// the fresh topics in onGetPublishTaskFinish.
			topicList.clear();
			topicAdapter.setTopicBeanList(topicList);
			getPublishTaskDetail();
		}else {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results go through the switch, but mediaTools still receives every result
		// at the end, whatever its code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case BrowseImageFileActivity.ActivityResult: if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null && bundle.containsKey("deletefilePathList")) {
					// Attachments removed in the image browser come back as beans. Each one is
					// found in attachList through CommonUtils.getAttachBeanIndex and removed by
					// index.
					ArrayList<AttachBean> filePathList = (ArrayList<AttachBean>)bundle.getSerializable("deletefilePathList");
					removeAttachment(filePathList);
				}
			}break;
			// When the topic editor returns, the shown list is emptied and the task detail is
			// fetched again to get the changed topics.
			case NewTopicActivity.ActivityResultCode:topicList.clear();
			topicAdapter.setTopicBeanList(topicList);
				getPublishTaskDetail();
				break;
			// Request code 45 returns an edited AttachBean in its extras, and that bean's
			// description is copied onto the matching attachment.
			case 45:if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null && bundle.containsKey("AttachBean")) {
					AttachBean bean = (AttachBean)bundle.getSerializable("AttachBean");
					modifiyAttachment(bean);
				}
			}break;
			default:
				break;
			}
		}
		mediaTools.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除单个附件
	 * @param bean
	 */
	public void removeAttachment(AttachBean bean) {
		// List.remove(Object) decides which entry to drop by AttachBean equality.
		attachList.remove(bean);
		if(null != attachAdapter) {
			attachAdapter.setUrlList(attachList);
		}
	}
	
	protected void removeAttachment(ArrayList<AttachBean> filePathList) {
		for(AttachBean bean : filePathList) {
			int index = CommonUtils.getAttachBeanIndex(attachList, bean);
			attachList.remove(index);
		}
		if(null != attachAdapter) {
			if(attachList.size() > 0) {
				attachAdapter.setUrlList(attachList);
			}else {
				attachAdapter.setUrlList(attachList);
			}
		}
	}

	/**
	 * 更新附件的描述
	 * @param addAttach
	 */
	protected void modifiyAttachment(AttachBean addAttach) {
		for(AttachBean bean : attachList) {
			// Attachments are matched by UUID, and only the description is copied across.
			if(bean.getUUid().equals(addAttach.getUUid())) {
				bean.setFileDes(addAttach.getFileDes());
			}
		}
		// When the list is empty the adapter is left as it is.
		if(attachList.size() > 0) {
			attachAdapter.setUrlList(attachList);
		}
	}
	
	/**
	 * 弹出菜单
	 */
	public void popuMenuWindow(View view,AttachBean attachBean,boolean isMineFile) {
		// The menu entries come from R.array.obligee_attach_operate. The chosen entry is handled
		// by AttachMenuListener, which is given this fragment and the attachment.
		String [] strArray = getActivity().getResources().getStringArray(R.array.obligee_attach_operate);
		PopuMenuWindow pop = new PopuMenuWindow(getActivity());
		pop.setListener(new AttachMenuListener(this, attachBean));
		pop.show(view, strArray);
	}
	
	
	/**
	 * 开始上传时设置文件上传状态
	 */
	@Override
	public void onUpLoadStart(String path) {
		for(AttachBean bean : attachList) {
			if(bean.getSdCardFileSDPath().equals(path)) {
				bean.setFileState(10);
			}
		}
		attachAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 上传成功
	 */
	@Override
	public void onUpLoadSuccess(String path,String fileUrl) {
		LogUtil.v("fileUrl:"+fileUrl);
		for(AttachBean bean : attachList) {
			if(bean.getSdCardFileSDPath().equals(path)) {
				// An empty returned URL is handled like a failed upload: the bean gets state 13,
				// the value onUpLoadFailure sets, and its web URL is cleared. Otherwise it gets
				// state 12 and the returned URL is stored.
				if(TextUtils.isEmpty(fileUrl)) {
					bean.setFileState(13);
					bean.setFileWebUrl("");//上传失败
				}else {
					bean.setFileState(12);
					bean.setFileWebUrl(fileUrl);
				}
			}
		}
		attachAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 上传失败
	 */
	@Override
	public void onUpLoadFailure(String path) {
		for(AttachBean bean : attachList) {
			if(bean.getSdCardFileSDPath().equals(path)) {
				bean.setFileState(13);
			}
		}
		attachAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加附件
	 * @param filePath
	 * @param attachType
	 */
	public void addAttach(String filePath,String attachType) {
		addAttach(new AttachBean(filePath, attachType));
	}
	
	/**
	 * 添加多个附件
	 * @param filePathList  文件路径集合
	 * @param attachType
	 */
	public void addAttach(ArrayList<String> filePathList,String attachType) {
		for(String path : filePathList) {
			addAttach(new AttachBean(path, attachType));
		}
	}

	/**
	 * @param addAttach
	 */
	public void addAttach(AttachBean addAttach) {
		// The cap is checked first: at exactly 10 attachments nothing is added and a toast is
		// shown instead.
		if(attachList.size() == 10) {
			CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
		} else {
			for(AttachBean bean : attachList) {
				// If an attachment with the same non-empty local path already exists, its web URL
				// is copied onto the new bean. The new bean is still appended afterwards.
				if(!TextUtils.isEmpty(addAttach.getSdCardFileSDPath()) && bean.getSdCardFileSDPath().equals(addAttach.getSdCardFileSDPath())) {
					addAttach.setFileWebUrl(bean.getFileWebUrl());
					break;
				}
			}
			attachList.add(addAttach);
			// The upload starts right away unless the bean is a web file or already has state 12
			// or 11, the values the upload success and progress callbacks set.
			if(!addAttach.isWebUrl()) {
				if(!(addAttach.getFileState() == 12
						|| addAttach.getFileState() == 11)) {// 不是在线文件，且没有上传成功也不在上传中，则立即上传
					upLoadFile(addAttach, "homework");
				}
			}
			attachAdapter.setUrlList(attachList);
		}
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public void releaseResources() {
		// Each pending request is cancelled and its field set to null, so deleteTopic and
		// getPublishTaskDetail create fresh controls if they run again.
		if(null != publishTaskControl) {
			publishTaskControl.cancelEntry();
			publishTaskControl = null;
		}
		if(null != deleteTopicControl) {
			deleteTopicControl.cancelEntry();
			deleteTopicControl = null;
		}
		if(null != groupClassControl) {
			groupClassControl.cancelEntry();
			groupClassControl = null;
		}
		if(null != audioBoardControl) {
			audioBoardControl.stopPlayAudio();
			audioBoardControl = null;
		}
		attachList.clear();
		publishTask = null;
		// With mediaTools set to null, the media buttons and onActivityResult depend on
		// setViewListener running again before they are used.
		mediaTools = null;
		
	}

	/**
	 * 获取列表内容
	 */
	public void getPublishTaskDetail() {
		if(!TextUtils.isEmpty(taskId)) {
			showProgressDialog("正在查询作业详情，请稍后...");
			if(null == publishTaskControl) {
				publishTaskControl = new GetPublishHomeWorkTask(getActivity(), this);
			}
			String userId = getUserModule().getUserId();
			// The result arrives in onGetPublishTaskFinish, which dismisses the dialog and applies
			// the first returned task.
			publishTaskControl.getPublishTaskDetail(taskId, userId, "");
		}
	}
	
	/**
	 * 点击题目列表
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only type 2 reacts to clicks. With 3 topics, position 3 is the add entry and positions 0
		// to 2 open that topic in NewTopicActivity for editing.
		if(homeWorkType == 2) {
			
			int topciCount = topicList.size();
			if(position == topciCount) {
				//添加题目
				if(TextUtils.isEmpty(taskId)) {
					if(null != postListener) {
						postListener.postHomeWorkContentFragment("1");
					}
				}else {
					Bundle bundles = new Bundle();
					bundles.putString("id", this.taskId);
					bundles.putInt("topicType", NewTopicActivity.HomeWorkTopicType);
					openActivityForResult(NewTopicActivity.class,bundles,NewTopicActivity.ActivityResultCode);
				}
			}else if(position < topciCount){
				Bundle bundles = new Bundle();
				bundles.putInt("topicType", NewTopicActivity.HomeWorkTopicType);
				bundles.putString("id", taskId);
				bundles.putSerializable("TopicBean", topicList.get(position));
				openActivityForResult(NewTopicActivity.class,bundles,NewTopicActivity.ActivityResultCode);
			}
		}
	}
	
	/**
	 * 设置回调的对象
	 * @param listener 
	 */
	public void setOnPostHomeWorkListener(OnPostHomeWorkListener listener) {
		this.postListener = listener;
	}
	
	/**
	 * 输入框的触摸监听，触摸时不让父控件拦截事件，抬起后恢复
	 * @param v @link View
	 * @param event  @link MotionEvent
	 * @return 始终返回false，不消费事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.titleEdit:
		case R.id.contentEdit:
			// The parent is told not to intercept on every event from the two fields, and that is
			// reset only on ACTION_UP. Returning false lets the EditText still handle the touch
			// itself.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void fragmentVisiable() {
		
	}
	
	@Override
	public void fragmentInVisiable() {
		
	}
	
	/**
	 * 设置绑定发布的任务
	 */
	public void bindPublishTaskData() {
		// publishTask must be non-null here; initViewData checks this before calling. attachList
		// is replaced by the task's attachment list, and the adapter is updated only when that
		// list is non-empty.
		contentEdit.setText(publishTask.getContent());
		titleEdit.setText(publishTask.getTitle());
		attachList = publishTask.getAttachBeanList();
		if(null != attachAdapter && attachList.size() > 0) {
			attachAdapter.setUrlList(attachList);
		}
	}
	
	/**
	 * 题目回调接口
	 *
	 */
	public static interface OnPostHomeWorkListener {
		/**
		 * onItemClick calls this with "1" when a topic is added before the fragment has a taskId.
		 */
		void postHomeWorkContentFragment(String des);
	}
	
}
