/*
 * Shows the replies to one received notification as a paged pull-to-refresh list, with an input
 * box for sending a text reply that can carry one image or audio attachment. Page requests go
 * through GetNotificationListEntry and come back in onFinish, which appends each page to
 * mNotificationList. The next page number is taken from the last loaded item, so clearing the list
 * restarts paging at page 1. An attachment is uploaded first, and its upload result calls
 * replayNotification, which posts the reply through NotificationReplayEntry. A successful reply is
 * broadcast and the list is reloaded from the start.
 */
package com.cloud.classroom.notification.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.NotificationReplayListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.NotificationChatBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetNotificationListEntry;
import com.cloud.classroom.entry.NotificationReplayEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.RichMediaToolsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * @类名称 ReceieveNotificationReplayListFragment
 * 
 * @类描述 接收消息列表-查看回复记录-回复消息列表页面
 * 
 */
public class ReceieveNotificationReplayListFragment extends BaseFragment
		implements GetNotificationListEntry.GetNotificationChatListListener,
		NotificationReplayListAdapter.onNotificationReplayListItemListener,
		UpLoadFileListener, NotificationReplayEntry.NotificationReplayListener {

	/**
	 * Accumulates every loaded page in order and is handed to the adapter as its data; the page
	 * number of its last element decides which page is requested next.
	 */
	private List<NotificationChatBean> mNotificationList = new ArrayList<NotificationChatBean>();

	public static String accpetId = "";

	/**
	 * Set to true after a successful reply; nothing in this class resets it.
	 */
	public boolean isWebOperate = false;

	/** 回复消息 **/
	public static final String ReplayNotificationAction = "ReplayNotificationAction";

	private PullToRefreshListView searchMessageListView;

	private LoadingCommonView mLoadingCommonView;

	private NotificationChatBean mNotificationChatBean;

	private GetNotificationListEntry mGetNotificationListEntry;

	private NotificationReplayListAdapter listAdapter;

	public static final String pushMessageAction = "pushMessageAction";

	/** 录音监听事件 **/
	private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;

	private RelativeLayout inputBox;

	private EditText contentEt;

	private ImageView soundRecordBt;

	private ImageView takePhoteBt;

	private ImageView choosePhoteBt;

	/**
	 * Created inside setListeners, after the click handlers that use it; those handlers read the
	 * field only when clicked, so it is set by then.
	 */
	private RichMediaToolsUtils mRichMediaToolsUtils;

	/** 上传的附件 **/
	private AttachBean mAttachBean;

	/**
	 * Created lazily on the first reply, with this fragment as the listener for
	 * onNotificationReplayFinish.
	 */
	private NotificationReplayEntry mNotificationReplayEntry;

	/**
	 * Stores the bean under the key "NotificationChatBean", which getBundleExtras reads back in
	 * onCreate.
	 */
	public static ReceieveNotificationReplayListFragment newInstance(
			NotificationChatBean mNotificationChatBean) {
		ReceieveNotificationReplayListFragment f = new ReceieveNotificationReplayListFragment();
		Bundle b = new Bundle();
		b.putSerializable("NotificationChatBean", mNotificationChatBean);
		f.setArguments(b);
		return f;
	}

	/**
	 * 设置声音按钮的乐谱图案控制播放的监听事件
	 * 
	 * @param onAttachAudioClickListener
	 */
	public void setOnAttachAudioClickListener(
			PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener) {
		this.onAttachAudioClickListener = onAttachAudioClickListener;
	}

	public NotificationChatBean getNotificationChatBean() {
		return mNotificationChatBean;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundleExtras();
	}

	/**
	 * Leaves mNotificationChatBean null when there are no arguments or the key is missing; the
	 * refresh handlers check for that case.
	 */
	private void getBundleExtras() {
		Bundle b = getArguments();
		if (b != null) {
			if (b.containsKey("NotificationChatBean")) {
				mNotificationChatBean = (NotificationChatBean) b
						.getSerializable("NotificationChatBean");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mRootView = inflater.inflate(
				R.layout.fragment_notification_chat_list, container, false);

		registBaseReceiver(null, false, true);

		initViews(mRootView);

		setListeners();

		return mRootView;
	}

	private void initViews(View mRootView) {
		contentEt = (EditText) mRootView.findViewById(R.id.input_edittext);
		inputBox = (RelativeLayout) mRootView
				.findViewById(R.id.input_box_layout);
		soundRecordBt = (ImageView) mRootView.findViewById(R.id.sound_record_bt);
		takePhoteBt = (ImageView) mRootView.findViewById(R.id.take_photo_bt);
		choosePhoteBt = (ImageView) mRootView.findViewById(R.id.choose_photo_bt);

		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.notification_receieve_replay_loadingcommon);
		searchMessageListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.notification_receieve_replay_list);
	}

	/**
	 * Wires the input controls, list and media callbacks, then requests the first page. Every
	 * media callback ends in upLoadAttach.
	 */
	private void setListeners() {
		contentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the IME send action submits; returning true consumes it, and any other
				// action is passed on by returning false.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
					}
					replayNotification();
					flag = true;
				}

				return flag;
			}
		});

		takePhoteBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mRichMediaToolsUtils.cameraTakePhoto();
			}

		});

		choosePhoteBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mRichMediaToolsUtils.getphoto(1, new ArrayList<String>(1));
			}

		});

		// 列表
		listAdapter = new NotificationReplayListAdapter(getActivity());

		listAdapter.setListener(this);

		// The adapter reports attachment taps back through OnAttachBean because setListener(this)
		// was called on it.
		searchMessageListView.getRefreshableView().setAdapter(listAdapter);

		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		searchMessageListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 下拉刷新listview
		searchMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Without a bean there is nothing to query, so the refresh spinner is just
				// stopped.
				if (mNotificationChatBean == null)
					searchMessageListView.onRefreshComplete();
				else {
					// Clearing first makes getNotificationReplayList compute page 1 and show the
					// loading view.
					mNotificationList.clear();
					listAdapter.notifyDataSetChanged();
					// 得到回复消息列表
					getNotificationReplayList();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps the loaded items, so the request is for the page after the last loaded
				// one.
				if (mNotificationChatBean == null)
					searchMessageListView.onRefreshComplete();
				else
					// 得到回复消息列表
					getNotificationReplayList();
			}

		});

		/** 重新加载按钮 **/
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears before reloading so the retry starts again at page 1.
				mNotificationList.clear();
				listAdapter.notifyDataSetChanged();
				// 得到回复消息列表
				if (mNotificationChatBean != null)
					getNotificationReplayList();
			}
		});

		soundRecordBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRichMediaToolsUtils.recordAudio(10 * 60 * 1000);
			}
		});

		mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
		mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {

			@Override
			public void onPhoto(ArrayList<String> filePathList) {
				// Only the first selected path is uploaded, matching the single attachment that
				// mAttachBean holds.
				upLoadAttach(filePathList.get(0), "image");
			}
		});
		mRichMediaToolsUtils.setOnTakePhotoListener(new RichMediaToolsUtils.OnTakePhotoListener() {

			@Override
			public void onPhotoPath(String filepath) {
				upLoadAttach(filepath, "image");
			}
		});

		mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {

			@Override
			public void onRecordAudio(String filepath) {
				upLoadAttach(filepath, "sound");
			}
		});

		getNotificationReplayList();
	}

	/**
	 * Replaces any earlier attachment and starts its upload. The result comes back through
	 * onUpLoadSuccess or onUpLoadFailure into setUpLoadFileResult, matched by the local path.
	 */
	protected void upLoadAttach(String filepath, String attachType) {

		mAttachBean = new AttachBean(filepath, attachType);

		mAttachBean.setFileState(11);

		upLoadFile(mAttachBean.getSdCardFileSDPath(), "notification");

		mLoadingCommonView.setVisibility(View.VISIBLE);

		mLoadingCommonView.setLoadingState("正在上传文件，请稍后...");
	}

	/**
	 * Handles an upload result for the current attachment. A non-empty URL marks it uploaded and
	 * sends the reply at once with the current text; an empty or null URL drops the attachment and
	 * shows a toast.
	 */
	public void setUpLoadFileResult(String filePath, String fileUrl) {

		if (mAttachBean == null)
			return;

		if (mAttachBean == null)
			return;

		// Ignores results for any path other than the current attachment's, such as an upload that
		// was replaced by a newer pick.
		if (!mAttachBean.getSdCardFileSDPath().equals(filePath))
			return;

		mLoadingCommonView.setVisibility(View.GONE);
		if (fileUrl == null || fileUrl.equals("")) {
			mAttachBean.setFileState(13);
			mAttachBean.setFileWebUrl("");
			mAttachBean = null;
			CommonUtils.showShortToast(getActivity(), "文件上传失败");
		} else {
			mAttachBean.setFileState(12);
			mAttachBean.setFileWebUrl(fileUrl);
			replayNotification();
		}
	}

	/**
	 * Needs mNotificationChatBean to be set, because its accept id is sent as the publish id.
	 */
	public void replayNotification() {
		if (mNotificationReplayEntry == null)
			mNotificationReplayEntry = new NotificationReplayEntry(getActivity(),
					this);

		String publishId = mNotificationChatBean.getAccpetId();

		String userId = getUserModule().getUserId();

		String content = contentEt.getText().toString();

		String attachUrl = "";

		// An attachment that has no web URL yet stops the reply with no message, so a reply cannot
		// go out while its attachment is still uploading. A failed upload drops the attachment.
		if (mAttachBean != null) {
			if (!mAttachBean.isWebUrl()) {
				boolean hasAttachNotCommit = true;
				if (hasAttachNotCommit)
					return; // 阻止提交
			}
			List<AttachBean> mAttachList = new ArrayList<AttachBean>();
			mAttachList.add(mAttachBean);
			attachUrl = CommonUtils.getAttachCommitUrls(mAttachList);
		}

		// Either text or an attachment URL is enough to send. Both empty, for example no text and
		// no attachment, shows the prompt and sends nothing.
		if (content.equals("") && attachUrl.equals("")) {
			CommonUtils.showShortToast(getActivity(), "请输入内容");
			return;
		}

		// The dialog stays up until onNotificationReplayFinish dismisses it.
		showProgressDialog("正在提交回复信息...");
		mNotificationReplayEntry
				.replayNotification(content, userId, publishId, attachUrl);
	}

	/**
	 * 获取回复列表
	 * 
	 */
	public void getNotificationReplayListByClear() {
		// Clearing sets the next computed page back to 1 before the request.
		mNotificationList.clear();
		listAdapter.notifyDataSetChanged();
		// 得到回复消息列表
		getNotificationReplayList();
	}

	/**
	 * 加载消息list
	 */
	public void loadNotificationReplayList() {
		// Loads only when nothing is shown yet and a bean exists, so calling it again does not
		// duplicate pages.
		if (mNotificationList.size() == 0 && mNotificationChatBean != null) {
			// 得到回复消息列表
			getNotificationReplayList();
		}
	}

	public void clearNotificationReplayList() {
		mNotificationList.clear();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Works out the page to request. If the last loaded item reports page 3, it asks for page 4;
	 * an empty list asks for page 1 and swaps the list for the loading view.
	 */
	private void getNotificationReplayList() {

		int pageNumber = 1;
		if (mNotificationList.size() > 0)
			pageNumber = mNotificationList.get(mNotificationList.size() - 1)
					.getPageNumber() + 1;
		else {
			searchMessageListView.setVisibility(View.GONE);
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在查询回复信息");
		}

		// The user id comes from UserAccountManage here, while replayNotification uses
		// getUserModule().
		UserModule mUserModule = UserAccountManage.getUserModule(getActivity());

		getNotificationReplayList(mNotificationChatBean.getAccpetId(),
				mUserModule.getUserId(), pageNumber + "");
	}

	/**
	 * 获取消息回复列表
	 * 
	 */
	private void getNotificationReplayList(String AccpetId, String userId,
			String pageNumber) {

		// The entry is created once and reused, with this fragment receiving its results in
		// onFinish; releaseResources cancels it and sets it to null.
		if (mGetNotificationListEntry == null)
			mGetNotificationListEntry = new GetNotificationListEntry(getActivity(),
					this);

		UserModule mUserModule = UserAccountManage.getUserModule(getActivity());

		mGetNotificationListEntry.getAcceptNotificationDetailList(
				mNotificationChatBean.getAccpetId(), mUserModule.getUserId(),
				pageNumber);

	}

	/**
	 * Images open in the browser activity, sound is passed to the audio listener if one was set,
	 * and any other file type is ignored.
	 */
	@Override
	public void OnAttachBean(int position, ArrayList<AttachBean> mAttachBeanList) {
		AttachBean mAttachBean = mAttachBeanList.get(position);

		if (mAttachBean.getFileType().equals("image")) {

			Bundle bundle = new Bundle();

			boolean candelete = false;

			// The browser gets only the image attachments, so the tapped item's index is
			// recomputed within that filtered list. For example, with [sound, image, image],
			// tapping position 2 becomes index 1.
			ArrayList<AttachBean> mAttachImageList = CommonUtils
					.getAttachBeanTypeList(mAttachBeanList, "image");
			// 计算图片的相对位置
			int index = CommonUtils.getAttachBeanIndex(mAttachImageList,
					mAttachBean);

			bundle.putInt("initImageBrowsePosition", index);
			bundle.putBoolean("fileCanDelete", candelete);
			bundle.putSerializable("filePathList", mAttachImageList);

			openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
		} else if (mAttachBean.getFileType().equals("sound")) {
			if (onAttachAudioClickListener != null)
				onAttachAudioClickListener.onAttachAucio(mAttachBean);
		}
	}

	/**
	 * Restores the list view first, then branches on the code: "-2" means no data, "-1" means an
	 * error, and "0" means success. On an empty list, "-2" and "-1" replace the list with a state
	 * view and hide the input box; with items already shown they only toast.
	 */
	@Override
	public void onFinish(String code, String message, int notificationType,
			List<NotificationChatBean> notificationChatList) {

		searchMessageListView.onRefreshComplete();
		searchMessageListView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setVisibility(View.GONE);
		if (code.equals("-2")) {
			if (mNotificationList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				searchMessageListView.setVisibility(View.GONE);
				mLoadingCommonView.setNodataState(-1, "没有回复信息");
				inputBox.setVisibility(View.GONE);
			} else
				CommonUtils.showShortToast(getActivity(), "没有更多回复信息");
		}
		if (code.equals("-1")) {
			if (mNotificationList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				searchMessageListView.setVisibility(View.GONE);
				mLoadingCommonView.setErrorState(-1, message);
				inputBox.setVisibility(View.GONE);
			} else
				CommonUtils.showShortToast(getActivity(), message);
		}
		// A null list with code "0" is treated as no more replies, and the items already shown are
		// kept.
		if (code.equals("0")) {
			if (notificationChatList != null) {
				mNotificationList.addAll(notificationChatList);
				listAdapter.setDataList(mNotificationList);
				inputBox.setVisibility(View.VISIBLE);
			} else
				CommonUtils.showShortToast(getActivity(), "没有更多回复信息");
		}
	}

	/**
	 * Forwards every activity result so that camera, gallery and recording results reach the
	 * listeners registered in setListeners.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Fragment显示
	 */
	@Override
	public void fragmentVisiable() {

	}

	/**
	 * Fragment不可见
	 */
	@Override
	public void fragmentInVisiable() {

	}

	/**
	 * 收到广播
	 * 
	 * @param intent
	 */
	@Override
	public void onReceiver(Intent intent) {
	}

	/**
	 * 释放资源
	 */
	@Override
	public void releaseResources() {

		// Cancels any pending list request and drops the entry, so the next load creates a new
		// one.
		if (mGetNotificationListEntry != null) {
			mGetNotificationListEntry.cancelEntry();
			mGetNotificationListEntry = null;
		}
	}

	/**
	 * Passes an empty URL so that setUpLoadFileResult takes its failure branch.
	 */
	@Override
	public void onUpLoadFailure(String sdCardFileUrl) {
		setUpLoadFileResult(sdCardFileUrl, "");
	}

	@Override
	public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
	}

	@Override
	public void onUpLoadStart(String sdCardFileUrl) {

	}

	@Override
	public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
		setUpLoadFileResult(sdCardFileUrl, fileUrl);
	}

	/**
	 * Dismisses the dialog shown by replayNotification whatever the outcome.
	 */
	@Override
	public void onNotificationReplayFinish(String code, String message) {
		dismissProgressDialog();
		if (code.equals("0")) { // 回复成功

			isWebOperate = true;

			// Broadcasts ReplayNotificationAction carrying the same bean under
			// "NotificationChatBean" for receivers of that action.
			Intent it = new Intent(ReplayNotificationAction);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NotificationChatBean", mNotificationChatBean);
			it.putExtras(bundle);
			getActivity().sendBroadcast(it);

			mAttachBean = null;
			contentEt.setText("");

			// Reloads from page 1 so that the new reply appears in the list.
			getNotificationReplayListByClear();
		} else { // 回复失败
			CommonUtils.showShortToast(getActivity(), message);
		}
	}

}
