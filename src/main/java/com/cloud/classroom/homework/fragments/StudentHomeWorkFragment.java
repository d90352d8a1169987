/*
 * Shows and edits a student's answer to one homework item: a text box, a horizontal list of up to
 * ten attachments, and for some task types a button that opens a separate answering screen.
 * onCreate reads the arguments built by newInstance, and onCreateView injects the views and builds
 * the adapter and media helper in initView. showStudentContent then fills the text and attachments
 * and picks editable or read-only mode. New attachments from the arc menu, the paste button or
 * activity results all go through addAttach, which starts uploads; upload and download callbacks
 * update each AttachBean's state and progress and refresh the adapter. onStudentCommitHomeWork
 * checks the answer per task type and hands it to the host activity's listener.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capricorn.ArcMenu;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.IflytekSpeechActivity;
import com.cloud.classroom.activity.homework.EditFileNameActivity;
import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.adapter.AttachmentRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.evaluating.DoHomeworkEvaluatingActivity;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.RichMediaToolsUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeWorkFragment extends BaseFragment implements
		View.OnClickListener, DownLoadFileListener,
		AttachBeanGridLayout.OnAttachBeanClickListener, UpLoadFileListener {
	/*
	 *
	 * HomeWorkDetailThreeTypeBean 三种类型的作业详情
	 */
	private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;
	private PublishTaskThreeTypeBean mPublishTaskBean;
	private StudentHomeWorkInfo studentHomeWorkInfo;
	/**
	 * Controls the long-press menu on attachments: 1 gives a copy-only menu, 0 gives copy, delete
	 * and rename, and the default -1 or any other value shows no menu.
	 */
	private int mEditState = -1;
	private AttachmentRecyclerAdapter attachmentRecyclerAdapter;
	private RichMediaToolsUtils mRichMediaToolsUtils;
	private LinearLayoutManager attachmentListLayoutManager;
	/**
	 * Holds the live attachment list shown by the adapter; showStudentContent replaces this
	 * reference with the list from the homework bean, so later adds and removes act on that list.
	 */
	private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
	/**
	 * Is read only by onStudentCommitHomeWork, where an objective task with an empty list is
	 * refused.
	 */
	private ArrayList<TopicBean.TopicResult> mTopicResultList = new ArrayList<TopicBean.TopicResult>();
	/**
	 *
	 *
	 * 标记muluScore： 整型 ， 测评完成后返回的分数
	 * <p/>
	 * <p/>
	 * 说明： 1.通过muluScore是否大于-1来判断是否有数据，为-1表示没有成绩
	 */
	private int muluScore = -1;
	/**
	 * When true, showStudentContent forces read-only mode whatever the user type or status.
	 */
	private boolean fromShare = false;

	/**
	 * Optional beans are put into the bundle only when non-null, so onCreate uses containsKey and
	 * leaves absent ones null; the edit state and share flag are always written.
	 */
	public static StudentHomeWorkFragment newInstance(
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,
			PublishTaskThreeTypeBean mPublishTaskBean,
			StudentHomeWorkInfo mStudentHomeWorkInfo, int mEditState,
			boolean fromShare) {
		StudentHomeWorkFragment f = new StudentHomeWorkFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("HomeWorkDetailThreeTypeBean",
				mHomeWorkDetailBean);
		if (mPublishTaskBean != null) {
			bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
		}
		if (mStudentHomeWorkInfo != null) {
			bundle.putSerializable("StudentHomeWorkInfo", mStudentHomeWorkInfo);
		}
		bundle.putBoolean("fromShare", fromShare);
		bundle.putInt("EditState", mEditState);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was made through newInstance; getArguments() would be null
		// otherwise and the first read would throw.
		Bundle bundle = getArguments();
		mHomeWorkDetailBean = (HomeWorkDetailThreeTypeBean) bundle
				.getSerializable("HomeWorkDetailThreeTypeBean");
		if (bundle.containsKey("PublishTaskThreeTypeBean")) {
			mPublishTaskBean = (PublishTaskThreeTypeBean) bundle
					.getSerializable("PublishTaskThreeTypeBean");
		}
		if (bundle.containsKey("StudentHomeWorkInfo")) {
			studentHomeWorkInfo = (StudentHomeWorkInfo) bundle
					.getSerializable("StudentHomeWorkInfo");
		}
		mEditState = bundle.getInt("EditState");
		fromShare = bundle.getBoolean("fromShare");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnStudentHomeWorkListener, because commits are
		// delivered to it; any other activity fails at attach time with a ClassCastException.
		try {
			onStudentHomeWorkListener = (OnStudentHomeWorkListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStudentHomeWorkListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_homework,
				container, false);
		// Injection must run before initView, which uses the injected views, and initView must run
		// before showStudentContent, which calls setUrlList on the adapter that initView creates.
		ViewUtils.inject(this, view);
		registBaseReceiver(null, true, true);
		initView(view);
		showStudentContent(mHomeWorkDetailBean, mPublishTaskBean,
				studentHomeWorkInfo, mEditState);
		return view;
	}

	@ViewInject(R.id.student_assignment_content)
	private EditText mStudentContent;

	@ViewInject(R.id.student_assignment_content_text)
	private EditText mStudentContentText;

	@ViewInject(R.id.editboard)
	private FrameLayout editboardView;

	@ViewInject(R.id.homework_student_work)
	private TextView homeworkStudentWork;

	@ViewInject(R.id.goto_homework_attach_topic_view)
	private RelativeLayout gotoHomeworkAttachTopicView;

	@ViewInject(R.id.tool_arc_menu)
	private ArcMenu toolArcMenu;

	@ViewInject(R.id.student_homework_attachment_recyclerview)
	private RecyclerView recyclerView;

	@ViewInject(R.id.goto_homework_attach)
	private Button gotoHomeWorkAttach;

	/**
	 * Builds the arc menu, the horizontal attachment list and the media helper, and routes each
	 * kind of captured media into addAttach with its type string: "image" for gallery and camera,
	 * "sound" for recordings and "video" for recorded clips.
	 */
	private void initView(View view) {
		initArcMenu(toolArcMenu, PostHomeWorkFragment.ITEM_DRAWABLES);
		gotoHomeWorkAttach.setOnClickListener(this);
		attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(
				getActivity(), false, R.drawable.mp3, "homeWork");
		attachmentRecyclerAdapter.setShowFileName(true);
		attachmentRecyclerAdapter.setOnAttachBeanClickListener(this);
		attachmentListLayoutManager = new LinearLayoutManager(getActivity());
		attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(attachmentListLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(attachmentRecyclerAdapter);
		mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
		mRichMediaToolsUtils
				.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
					@Override
					public void onPhoto(ArrayList<String> filePathList) {
						addAttach(filePathList, "image");
					}
				});
		mRichMediaToolsUtils
				.setOnTakePhotoListener(new RichMediaToolsUtils.OnTakePhotoListener() {
					@Override
					public void onPhotoPath(String filepath) {
						addAttach(filepath, "image");
					}
				});
		mRichMediaToolsUtils
				.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {
					@Override
					public void onRecordAudio(String filepath) {
						addAttach(filepath, "sound");
					}
				});

		mRichMediaToolsUtils
				.setOnRecordVideoListener(new RichMediaToolsUtils.OnRecordVideoListener() {
					@Override
					public void onRecordVideo(String filepath) {
						addAttach(filepath, "video");
					}
				});

	}

	/**
	 * Adds one image item per drawable, and the click handler acts on the item's index: 0 records
	 * audio, 1 takes a camera photo into a fresh bitmap path, 2 picks images from the gallery, 3
	 * pastes the app-wide clipboard attachment, and any higher index does nothing.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(getActivity());
			item.setImageResource(itemDrawables[i]);
			final int position = i;
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts the free slots for the gallery picker; for example, with 4
					// attachments the picker is offered 6.
					int size = 10 - mAttachList.size();
					switch (position) {
					case 0:
						if (mAttachList.size() < 10) {
							mRichMediaToolsUtils.recordAudio(600000);
						} else {
							CommonUtils.showShortToast(getActivity(),
									"只能添加10个文件");
						}
						break;
					case 1:
						if (mAttachList.size() < 10) {
							String photoPath = CommonUtils.getBitmapFilePath();
							mRichMediaToolsUtils.takephoto(photoPath);
						} else {
							CommonUtils.showShortToast(getActivity(),
									"只能添加10个文件");
						}
						break;
					case 2:
						if (mAttachList.size() < 10) {
							mRichMediaToolsUtils.getphoto(size,
									CommonUtils.getAttachImageFilePath(mAttachList));
						} else {
							CommonUtils.showShortToast(getActivity(),
									"只能添加10个文件");
						}
						break;
					// The clipboard is filled by the copy entry of popuMenuWindow; pasting with
					// nothing copied only shows a hint.
					case 3:
						AttachBean mAttachBean = ClassRoomApplication.getInstance().getClickBoard();
						if (mAttachBean == null) {
							CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
						} else {
							addAttach(mAttachBean);
						}
						break;
					}
				}
			});
		}
	}

	/**
	 * Adds one attachment of the given type for each picked path, so every path gets the ten-item
	 * check and its own upload.
	 */
	public void addAttach(ArrayList<String> filePathList, String attachType) {
		for (String filePath : filePathList) {
			AttachBean mAttachBean = new AttachBean(filePath, attachType);
			addAttach(mAttachBean);
		}
	}

	public void addAttach(AttachBean mAttachBean) {
		// Rejects the bean only when exactly ten are held; below that it is always appended, even
		// if another entry has the same path.
		if (mAttachList.size() != 10) {
			// If an entry with the same non-empty SD-card path exists, its web URL is copied onto
			// the new bean before it is added; the loop stops at the first match.
			for (AttachBean attachBean : mAttachList) {
				if (!TextUtils.isEmpty(mAttachBean.getSdCardFileSDPath())
						&& attachBean.getSdCardFileSDPath().equals(
								mAttachBean.getSdCardFileSDPath())) {
					mAttachBean.setFileWebUrl(attachBean.getFileWebUrl());
					break;
				}
			}
			mAttachList.add(mAttachBean);
			// Uploads only local files that are not already in state 12 (set by onUpLoadSuccess)
			// or 11 (set by onUpLoadLoading); pasted web attachments and the evaluation result
			// built in onActivityResult are therefore added without an upload.
			if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12
					&& mAttachBean.getFileState() != 11) {
				upLoadFile(mAttachBean, "homework");
			}
			attachmentRecyclerAdapter.setUrlList(mAttachList);
		} else {
			CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
		}
	}

	protected void addAttach(String filePath, String attachType) {
		AttachBean mAttachBean = new AttachBean(filePath, attachType);
		addAttach(mAttachBean);
	}

	/**
	 * Removes by object identity or equals, then refreshes the adapter if initView has already
	 * created it.
	 */
	protected void removeAttachment(AttachBean mAttachBean) {
		mAttachList.remove(mAttachBean);
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.setUrlList(mAttachList);
		}
	}

	/**
	 * Finds each deleted bean by CommonUtils.getAttachBeanIndex instead of list equality, because
	 * the beans come back through a result bundle from the image browser.
	 */
	protected void removeAttachment(
			ArrayList<AttachBean> mDeleteAttachBeanList) {
		for (AttachBean mDeleteAttachBean : mDeleteAttachBeanList) {
			int index = CommonUtils.getAttachBeanIndex(mAttachList, mDeleteAttachBean);
			mAttachList.remove(index);
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.setUrlList(mAttachList);
		}
	}

	/**
	 * Matches by UUID, so a bean returned from EditFileNameActivity updates the description of the
	 * entry that is already listed; every entry with that UUID is changed.
	 */
	protected void modifiyAttachment(AttachBean mAttachBean) {
		for (AttachBean mNowAttachBean : mAttachList) {
			if (mNowAttachBean.getUUid().equals(mAttachBean.getUUid())) {
				mNowAttachBean.setFileDes(mAttachBean.getFileDes());
			}
		}
		if (mAttachList.size() > 0)
			attachmentRecyclerAdapter.setUrlList(mAttachList);
	}

	/**
	 * Mode 1 shows the read-only text view and hides the arc menu; mode 0 shows the editable field
	 * and the menu; any other value changes nothing.
	 */
	public void changeMode(int mode) {
		if (mode == 1) {
			mStudentContent.setVisibility(View.GONE);
			mStudentContentText.setVisibility(View.VISIBLE);
			 setAttachmentVisibility(View.GONE);
			attachmentRecyclerAdapter.notifyDataSetChanged();
		} else if (mode == 0) {
			mStudentContent.setVisibility(View.VISIBLE);
			mStudentContentText.setVisibility(View.GONE);
			 setAttachmentVisibility(View.VISIBLE);
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the arc menu is toggled; the attachment list itself stays visible in both modes.
	 */
	public void setAttachmentVisibility(int visibility) {
		toolArcMenu.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks the helper for camera or gallery images limited to the free slots; for example,
		// with 3 attachments it passes 7.
		case R.id.attachment_image:
			// 图库
			if (mAttachList.size() > 10) {
				CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
			} else {
				int size = 10 - mAttachList.size();
				mRichMediaToolsUtils.cameraPhoto(size, CommonUtils.getAttachImageFilePath(mAttachList));
			}
			break;
		case R.id.attachment_paste:
			AttachBean mAttachBean = ClassRoomApplication.getInstance().getClickBoard();
			if (mAttachBean == null) {
				CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
			} else {
				addAttach(mAttachBean);
			}
			break;
		// Uses a larger recording limit than the arc menu's audio item, which passes 600000.
		case R.id.attachment_audio:
			if (mAttachList.size() < 10) {
				mRichMediaToolsUtils.recordAudio(1800000);
			} else {
				CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
			}
			break;
		case R.id.attachment_file:
			// 拍摄
			mRichMediaToolsUtils.cameraShooting();
			break;
		case R.id.goto_homework_attach:
			// The evaluating branch tells the speech screen to allow answering when the status is
			// "0", and passes -1 when the status is "3"; other statuses send no editState.
			int taskType = mHomeWorkDetailBean.getTaskType();
			Bundle bundle = new Bundle();
			// Task type 3 opens the evaluation screen, task type 2 its topics (view-only once done).
			if (taskType == HomeWorkConfig.HOMEWORK_EVALUATING) {
				bundle.putSerializable("AppBookBean",
						mHomeWorkDetailBean.getAppBookBean());
				bundle.putString("taskType",
						HomeWorkConfig.getHomeWorkType(taskType));
				bundle.putSerializable("BookChapterBean",
						mHomeWorkDetailBean.getBookChapterBean());
				if (mHomeWorkDetailBean.getStatus().equals("0")) {
					bundle.putInt("editState", 1);
				} else if (mHomeWorkDetailBean.getStatus().equals("3")) {
					bundle.putInt("editState", -1);
				}
				openActivityForResult(IflytekSpeechActivity.class, bundle,
						IflytekSpeechActivity.ActivityResultCode);
			} else if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
				bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
				openActivityForResult(DoHomeworkEvaluatingActivity.class, bundle, 28);
			}

			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Cancelled results are ignored entirely, including the forwarding to the media helper at
		// the end.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The image browser returns the beans the user deleted, and they are removed from the
			// list here.
			case BrowseImageFileActivity.ActivityResult:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						if (bundle.containsKey("deletefilePathList")) {
							@SuppressWarnings("unchecked")
							ArrayList<AttachBean> mDeleteAttachList = (ArrayList<AttachBean>) bundle
									.getSerializable("deletefilePathList");
							removeAttachment(mDeleteAttachList);
						}
					}

				}
				break;
			case EditFileNameActivity.ActivityResultCode:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						if (bundle.containsKey("AttachBean")) {
							AttachBean mAttachBean = (AttachBean) bundle
									.getSerializable("AttachBean");
							modifiyAttachment(mAttachBean);
						}
					}
				}
				break;
			// A successful evaluation returns a result file URL and a score; an empty URL leaves
			// the score unrecorded, so a commit is still refused.
			case IflytekSpeechActivity.ActivityResultCode:
				Bundle pbundle = data.getExtras();
				if (pbundle != null) {
					String resultFileUrl = pbundle.getString("resultFileUrl");
					int score = pbundle.getInt("score");
					if (!TextUtils.isEmpty(resultFileUrl)) {
						AttachBean mAttachBean = new AttachBean("",
								"sound");
						mAttachBean.setFileWebUrl(resultFileUrl);
						// The bean gets state 12 and an empty SD path, so addAttach treats it like
						// an uploaded file and starts no upload.
						mAttachBean.setFileState(12);
						addAttach(mAttachBean);
						// 添加附件
						muluScore = score;
						gotoHomeWorkAttach.setText("答题完毕");
					}
				}
				break;
			}
			// Every OK result is also passed to the media helper, which is how the camera,
			// gallery, recorder and video results reach the listeners set in initView.
			mRichMediaToolsUtils.onActivityResult(requestCode, resultCode,
					data);
		}
	}

	/**
	 * @param mHomeWorkDetailBean
	 * @param mStudentHomeWorkInfo
	 * @param nEditState
	 */
	public void showStudentContent(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean,
								   PublishTaskThreeTypeBean mPublishTaskBean,
								   StudentHomeWorkInfo mStudentHomeWorkInfo,
								   int nEditState) {
		// Clears the old text and list first, so the view is empty even when the bean is null and
		// the rest is skipped.
		mStudentContent.setText("");
		mStudentContentText.setText("");
		mAttachList.clear();
		mEditState = nEditState;
		attachmentRecyclerAdapter.setUrlList(mAttachList);
		UserModule userModule = getUserModule();
		// The "my practice" title is used when the signed-in user owns this homework and is in
		// grade "1" or "2"; other grades get "my homework", and other viewers keep the layout's
		// text.
		if (mHomeWorkDetailBean != null) {
			if (mHomeWorkDetailBean.getStudentId().equals(
					userModule.getUserId())) {
				if (userModule.getGrade().equals("1")
						|| userModule.getGrade().equals("2")) {
					homeworkStudentWork.setText("我的练习");
				} else {
					homeworkStudentWork.setText("我的作业");
				}
			}

			this.mHomeWorkDetailBean = mHomeWorkDetailBean;
			mAttachList = mHomeWorkDetailBean.getStudentAttachBeanList();
			mStudentContent.setText(CommonUtils
					.nullToString(mHomeWorkDetailBean.getTextContent()));
			mStudentContentText.setText(CommonUtils
					.nullToString(mHomeWorkDetailBean.getTextContent()));
			attachmentRecyclerAdapter.setUrlList(mAttachList);
			int taskType = mHomeWorkDetailBean.getTaskType();
			// Evaluating and objective tasks hide the edit board and show the button that opens
			// the answering screen, whose label depends on the status; verbal and written tasks
			// show the edit board and the arc menu instead.
			if (taskType == HomeWorkConfig.HOMEWORK_EVALUATING) {
				editboardView.setVisibility(View.GONE);
				gotoHomeworkAttachTopicView.setVisibility(View.VISIBLE);
				if (mHomeWorkDetailBean.getStatus().equals("0")) {
					gotoHomeWorkAttach.setText("开始评测");
				} else if (mHomeWorkDetailBean.getStatus().equals("1")
						|| mHomeWorkDetailBean.getStatus().equals("2")) {

				} else if (mHomeWorkDetailBean.getStatus().equals("3")) {
					gotoHomeWorkAttach.setText("查看题目");
				}
			} else if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
				editboardView.setVisibility(View.GONE);
				gotoHomeworkAttachTopicView.setVisibility(View.VISIBLE);
				if (mHomeWorkDetailBean.getStatus().equals("0")) {
					gotoHomeWorkAttach.setText("开始答题");
				} else if (mHomeWorkDetailBean.getStatus().equals("1")
						|| mHomeWorkDetailBean.getStatus().equals("2")) {
				} else if (mHomeWorkDetailBean.getStatus().equals("3")) {
					gotoHomeWorkAttach.setText("查看题目");
				}
			} else if (taskType == HomeWorkConfig.HOMEWORK_VERBAL) {
				gotoHomeworkAttachTopicView.setVisibility(View.GONE);
				editboardView.setVisibility(View.VISIBLE);
				setAttachmentVisibility(View.VISIBLE);
			} else if (taskType == HomeWorkConfig.HOMEWORK_WRITTEN) {
				gotoHomeworkAttachTopicView.setVisibility(View.GONE);
				editboardView.setVisibility(View.VISIBLE);
				setAttachmentVisibility(View.VISIBLE);
			}
			// The mode table checks fromShare first, then user type. Teachers and parents always
			// get read-only mode (1). Students get editable mode (0) at status "0" or "2" and
			// read-only mode at "1" or "3".
			if (fromShare) {
				changeMode(1);
			} else {
				if (userModule.getUserType().equals(UserBeanFactory.Teacher)) {
					changeMode(1);
				} else if (userModule.getUserType().equals(
						UserBeanFactory.Student)) {
					// Written tasks use the status table directly; other task types use it only
					// when the publish task's receipt is "1", and are otherwise read-only.
					if (taskType == HomeWorkConfig.HOMEWORK_WRITTEN) {
						if (mHomeWorkDetailBean.getStatus().equals("0")) {
							changeMode(0);
						} else if (mHomeWorkDetailBean.getStatus().equals("1")) {
							changeMode(1);
						} else if (mHomeWorkDetailBean.getStatus().equals("2")) {
							changeMode(0);
						} else if (mHomeWorkDetailBean.getStatus().equals("3")) {
							changeMode(1);
						}
					} else {
						// This branch reads the mPublishTaskBean parameter rather than the field,
						// so a student viewing a non-written task needs a publish bean passed in.
						if (mPublishTaskBean.getReceipt().equals("1")) {
							if (mHomeWorkDetailBean.getStatus().equals("0")) {
								changeMode(0);
							} else if (mHomeWorkDetailBean.getStatus().equals(
									"1")) {
								changeMode(1);
							} else if (mHomeWorkDetailBean.getStatus().equals(
									"2")) {
								changeMode(0);
							} else if (mHomeWorkDetailBean.getStatus().equals(
									"3")) {
								changeMode(1);
							}
						} else {
							changeMode(1);
						}
					}
				} else if (userModule.getUserType().equals(
						UserBeanFactory.Parent)) {
					changeMode(1);
				}
			}
		}

	}

	/**
	 * The two string arrays define the menu entries: with canDelete the positions are delete, copy
	 * and rename, and without it position 0 is copy.
	 */
	public void popuMenuWindow(View view, final AttachBean mAttachBean,
			final boolean canDelete) {
		String[] items;
		if (canDelete) {
			items = getActivity().getResources().getStringArray(
					R.array.Attach_copyDeleteRename);
		} else {
			items = getActivity().getResources().getStringArray(
					R.array.Attach_onlyCopy);
		}
		new PopuMenuWindow(getActivity())
				.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

					@Override
					public void onItemClick(PopupWindow popupWindow, int position) {
						popupWindow.dismiss();
						// Copy stores the bean on the application object, where the paste actions
						// read it back; rename opens EditFileNameActivity, whose result is applied
						// by modifiyAttachment.
						switch (position) {
						case 0:
							if (canDelete) {
								// 删除
								removeAttachment(mAttachBean);
							} else {
								ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
							}
							break;
						case 1:
							if (canDelete) {
								ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
							}
							break;
						case 2:
							if (canDelete) {
								Bundle pBundle = new Bundle();
								pBundle.putSerializable("AttachBean",
										mAttachBean);
								openActivityForResult(EditFileNameActivity.class,
										pBundle,
										EditFileNameActivity.ActivityResultCode);
							}
							break;
						}
					}
				}).show(view,items);

	}

	/**
	 * Validates the answer by task type before handing it to the host activity. Evaluating needs a
	 * score, objective needs every topic answered, verbal needs text or an attachment, and written
	 * tasks pass with no check.
	 */
	public void onStudentCommitHomeWork() {
		String content = mStudentContent.getText().toString().trim();
		int taskType = mHomeWorkDetailBean.getTaskType();
		// Stays empty for every task type except objective, where it becomes the JSON array of
		// topic results.
		String items = "";
		if (taskType == HomeWorkConfig.HOMEWORK_EVALUATING) {
			if (muluScore == -1) {
				CommonUtils.showShortToast(getActivity(), "您还没有答题");
				return;
			}
		} else if (taskType == HomeWorkConfig.HOMEWORK_OBJECTIVE) {
			if (mTopicResultList.size() == 0) {
				CommonUtils.showShortToast(getActivity(), "您还没有答题");
				return;
			}
			boolean hasEmpty = checkTopicRsult(mTopicResultList);
			if (hasEmpty) {
				CommonUtils.showShortToast(getActivity(), "您的题目还没做完");
				return;
			}
			Gson gson = new Gson();
			items = gson.toJson(mTopicResultList);
		} else if (taskType == HomeWorkConfig.HOMEWORK_VERBAL) {
			// The content was trimmed, so whitespace-only text counts as empty here.
			if (content.equals("") && mAttachList.size() == 0) {
				CommonUtils.showShortToast(getActivity(), "没有可以提交的数据");
				return;
			}
		}
		// Sends the trimmed text, the live attachment list, the topic JSON and muluScore, which is
		// still -1 for tasks that were never evaluated.
		if (onStudentHomeWorkListener != null) {
			onStudentHomeWorkListener.onStudentCommitHomeWork(content,
					mAttachList, items, muluScore);
		}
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

	@Override
	public void releaseResources() {

	}

	/**
	 * Download callbacks match entries by web URL and set a state per event: 1 start, 2 loading, 3
	 * stop, 4 success, 5 finish and 6 failure, while pause leaves the state unchanged.
	 */
	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(6);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current,
			long speed) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(2);
				if (count != 0) {
					// Progress is a truncated percentage; for example, 512 of 2048 bytes gives 25.
					// A zero count skips the update and keeps the previous progress.
					int fileProgress = (int) (current * 100.0f / count);
					attachBean.setFileProgress(fileProgress);
				}
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadStart(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(1);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadSuccess(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(4);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadStop(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(3);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadFinish(String url) {
		for (AttachBean attachBean : mAttachList) {
			if (attachBean.getFileWebUrl().equals(url)) {
				attachBean.setFileState(5);
			}
		}
		attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadPause(String url) {
	}

	@Override
	public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList,
			AttachBean mAttachBean) {
		// An uploaded image opens the image browser on the image-type entries at the clicked
		// bean's index; a bean without a web URL is uploaded again instead.
		if (mAttachBean.isWebUrl()) {
			Bundle bundle = new Bundle();
			int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList,
					mAttachBean);
			ArrayList<AttachBean> mAttachImageList = CommonUtils
					.getAttachBeanTypeList(mImgaeAttachBeanList,
							"image");
			bundle.putInt("initImageBrowsePosition", index);
			bundle.putSerializable("filePathList", mAttachImageList);
			openActivityForResult(BrowseImageFileActivity.class, bundle,
					BrowseImageFileActivity.ActivityResult);
		} else {
			upLoadFile(mAttachBean, "homework");
		}

	}

	@Override
	public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList,
			AttachBean mAttachBean) {
		if (mAttachBean.isWebUrl()) {
			if (onAttachAudioClickListener != null) {
				onAttachAudioClickListener.onAttachAucio(mAttachBean);
			}
		} else {
			upLoadFile(mAttachBean, "homework");
		}

	}

	@Override
	public void onFileAttachBean(AttachBean mAttachBean) {
		// Opens the cached copy under the "homeWork" cache when it exists; otherwise it starts a
		// download, whose progress comes back through the download callbacks.
		String filePath = CommonUtils.getLocalCacheFilePath(
				mAttachBean.getBrowFileUrl(), "homeWork");

		if (CommonUtils.isFileExist(filePath)) {
			IntentBuilder.viewFile(getActivity(), filePath,
					mAttachBean.getFileDes(), "", false);
		} else {
			downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "",
					mAttachBean.getFileDes(), "homeWork");
		}
	}

	@Override
	public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
		if (mEditState == 1) {
			popuMenuWindow(anchorView, mAttachBean, false);
		} else if (mEditState == 0) {
			popuMenuWindow(anchorView, mAttachBean, true);
		}
	}

	/**
	 * Returns the live list, not a copy, so callers see and affect the same entries the adapter
	 * shows.
	 */
	public List<AttachBean> getAttachList() {
		return mAttachList;
	}

	/**
	 * Implemented by the host activity, which receives the checked answer.
	 */
	public interface OnStudentHomeWorkListener {
		void onStudentCommitHomeWork(String content,
				List<AttachBean> attachBeanList, String items, int score);
	}

	private OnStudentHomeWorkListener onStudentHomeWorkListener;

	private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;

	/**
	 * Gets the clicks on uploaded audio attachments; while it is unset, those clicks do nothing.
	 */
	public void setOnAttachAudioClickListener(
			PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener) {
		this.onAttachAudioClickListener = onAttachAudioClickListener;
	}

	/**
	 * Upload callbacks match entries by SD-card path and set a state per event: 10 start, 11
	 * loading, 12 success and 13 failure.
	 */
	@Override
	public void onUpLoadFailure(String sdCardFileUrl) {
		for (AttachBean mAttachBean : mAttachList) {
			if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
				mAttachBean.setFileState(13);
			}
		}
		if (attachmentRecyclerAdapter != null)
			attachmentRecyclerAdapter.notifyDataSetChanged();

	}

	@Override
	public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
		for (AttachBean mAttachBean : mAttachList) {
			if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
				mAttachBean.setFileState(11);
				if (count != 0) {
					int fileProgress = (int) (current * 100.0f / count);
					mAttachBean.setFileProgress(fileProgress);
				}
			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onUpLoadStart(String sdCardFileUrl) {
		for (AttachBean mAttachBean : mAttachList) {
			if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
				mAttachBean.setFileState(10);
			}
		}
		if (attachmentRecyclerAdapter != null)
			attachmentRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
		for (AttachBean mAttachBean : mAttachList) {
			if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
				// A success that returns an empty URL is recorded as a failure with the web URL
				// cleared, so clicking the item retries the upload.
				if (TextUtils.isEmpty(fileUrl)) {
					mAttachBean.setFileState(13);
					mAttachBean.setFileWebUrl("");
				} else {
					mAttachBean.setFileState(12);
					mAttachBean.setFileWebUrl(fileUrl);
				}

			}
		}
		if (attachmentRecyclerAdapter != null) {
			attachmentRecyclerAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Returns true if any result has an empty selection; an empty list returns false, which is why
	 * the commit checks the list size first.
	 */
	public boolean checkTopicRsult(
			ArrayList<TopicBean.TopicResult> mTopicResultList) {
		boolean hasEmpty = false;
		for (TopicBean.TopicResult mTopicResult : mTopicResultList) {
			if (TextUtils.isEmpty(mTopicResult.getSelectionIds())) {
				hasEmpty = true;
			}
		}
		return hasEmpty;
	}

}
