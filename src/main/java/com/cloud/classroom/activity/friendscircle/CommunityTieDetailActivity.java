/*
 * Shows one community post with its paged reply list, and handles replying, liking, deleting and
 * opening attachments or shared items from that screen. onCreate reads the post from the intent,
 * builds the views and starts loading page 1 of the replies through GetCommunityTieReplyListEntry,
 * whose result comes back in onGetTieReplyListFinish. Likes go through CommitFriendsCircleState
 * and are then broadcast with FriendsCircleManager. Broadcasts from other screens arrive in the
 * onFriendsCircle* callbacks and update the shared communityTieBean. The adapter, the post bean
 * and communityTieReplyBeanList are shared state, and most actions clear the list and reload from
 * page 1.
 */
package com.cloud.classroom.activity.friendscircle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.homework.HomeWorkDoObjectiveActivity;
import com.cloud.classroom.activity.homework.ParentLookStudentHomeWorkActivity;
import com.cloud.classroom.adapter.CommunityTieReplyListAdapter;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.bean.community.CommunityTieReplyBean;
import com.cloud.classroom.entry.CommitFriendsCircleState;
import com.cloud.classroom.entry.GetCommunityTieReplyListEntry;
import com.cloud.classroom.evaluating.DoHomeworkEvaluatingActivity;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseListener;
import com.cloud.classroom.friendscircle.fragments.CommunityReplayBottomView;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleManager;
import com.cloud.classroom.ui.CommunityMoreOptionsPopuWindow;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityTieDetailActivity extends CommunityBaseActivity implements
		CommunityReplayBottomView.OnReplayFriendsCircleListener,
		CommitFriendsCircleState.CommitFriendsCircleListener,
		GetCommunityTieReplyListEntry.GetCommunityTieReplyListListener,
		CommunityBaseListener.OnCommunityClickListener,
		CommunityMoreOptionsPopuWindow.OnCommunityOptionsListener, Handler.Callback {

	/**
	 * Intent extra key; when true, the reply board is opened and the keyboard is raised shortly
	 * after the screen starts.
	 */
	public static final String ShowReplayContent = "ShowReplayContent";

	public static final String TAG = CommunityTieDetailActivity.class
			.getSimpleName();

	private String tieId = "";
	/**
	 * Set just before the reply delete dialog opens, so the delete result can include this id in
	 * its broadcast.
	 */
	private String deleteReplyId = ""; // 保存当前删除的评论的ID
	/**
	 * Set by a delete broadcast for this post; onResume then closes the screen.
	 */
	private boolean blogisDeleteState = false;

	private View friendscircleReplayBoard;
	private CommunityReplayBottomView communityReplayBottomView;

	private View playAudioRecordBottomView;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;

	private LoadingCommonView mLoadingCommonView;
	private PullToRefreshListView replylist;

	private List<CommunityTieReplyBean> communityTieReplyBeanList = new ArrayList<CommunityTieReplyBean>();

	private CommunityTieReplyListAdapter communityTieReplyListAdapter;

	private CommitFriendsCircleState mCommitFriendsCircleState;
	private GetCommunityTieReplyListEntry getCommunityTieReplyListEntry;

	/**
	 * Uses this activity as its callback, so delayed messages are handled in handleMessage on the
	 * main thread.
	 */
	private Handler handler = new Handler(this);

	private CommunityTieBean communityTieBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 注册广播接收器，如果删除本条说说时，关闭
		 */
		registBaseReceiver(FriendsCircleManager.broadcastReceiverAction);
		setContentView(R.layout.activity_community_tie_detail_layout);
		// Must run before initView, which passes tieId and communityTieBean to the bottom reply
		// view and the adapter, and starts the first load.
		getBundleExtras();
		initTitleBar();
		setTitle("详情");
		initView();
		setTitleLeftWithArrowBack(getString(R.string.back));
		// Runs after initView because it uses friendscircleReplayBoard and
		// communityReplayBottomView, which initView creates.
		getBundleShowReplayContentExtras();
	}

	/**
	 * 获取传递过来的参数
	 */
	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			communityTieBean = (CommunityTieBean) bundle
					.getSerializable("CommunityTieBean");
			// Without a post bean, tieId stays empty and the screen is closed with an error toast.
			if (communityTieBean != null)
				tieId = communityTieBean.getId();
			else {
				CommonUtils.showShortToast(this, "帖子数据出现异常");
				finish();
			}

		}
	}

	/**
	 * 是否展开评论框
	 */
	private void getBundleShowReplayContentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			boolean showReplayContent = bundle.getBoolean(ShowReplayContent);
			if (showReplayContent) {
				friendscircleReplayBoard.setVisibility(View.VISIBLE);
				communityReplayBottomView.replayFriendsCircleBlog(200, tieId);
				// Message 0 reaches handleMessage after 1000 ms and shows the keyboard then, once
				// the layout has been set up.
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		friendscircleReplayBoard = findViewById(R.id.friendscircle_replay_bottom);
		communityReplayBottomView = new CommunityReplayBottomView(this, tieId,
				friendscircleReplayBoard, this);
		playAudioRecordBottomView = findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(
				this);
		mPlayAudioRecordBottomBoardControl
				.onCreateView(playAudioRecordBottomView);

		mLoadingCommonView = (LoadingCommonView) findViewById(R.id.loadingcommon);
		replylist = (PullToRefreshListView) findViewById(R.id.friendscircledetaillist);
		replylist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		replylist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down drops all loaded replies, so getCommunityTieReplyList sees an empty
				// list and asks for page 1.
				communityTieReplyBeanList.clear();
				communityTieReplyListAdapter.notifyDataSetChanged();
				getCommunityTieReplyList();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

		});

		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry from the error layout restarts from page 1 in the same way as a pull-down.
				communityTieReplyBeanList.clear();
				communityTieReplyListAdapter.notifyDataSetChanged();
				getCommunityTieReplyList();
			}
		});
		communityTieReplyListAdapter = new CommunityTieReplyListAdapter(this);
		communityTieReplyListAdapter.setOnCommunityClickListener(this);
		communityTieReplyListAdapter.setCommunityTieBean(communityTieBean);
		replylist.getRefreshableView().setAdapter(communityTieReplyListAdapter);

		// The adapter must be attached first, because the load result is passed straight to it.
		getCommunityTieReplyList();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (blogisDeleteState) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped and the board hidden whenever the screen leaves the foreground.
		if (mPlayAudioRecordBottomBoardControl != null) {
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl.resetAudioViews();
			mPlayAudioRecordBottomBoardControl
					.setPlayAudioBottomBoardVisible(false);
		}
	}

	/**
	 * Works out the page to request from the replies held in communityTieReplyBeanList. An empty
	 * list means page 1 and shows the loading view; otherwise the page is one past the last
	 * reply's page, so a last reply on page 2 gives a request for "3". The entry is created on
	 * first use, so this also works after releaseResources has set it to null.
	 */
	public void getCommunityTieReplyList() {

		if (getCommunityTieReplyListEntry == null) {
			getCommunityTieReplyListEntry = new GetCommunityTieReplyListEntry(
					this, this);
		}
		int PageNumber = 1;
		if (communityTieReplyBeanList.size() > 0) {
			PageNumber = communityTieReplyBeanList
					.get(communityTieReplyBeanList.size() - 1).getPageNumber() + 1;
		} else {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载详细信息,请稍后...");
		}

		// The page number is sent as a string.
		getCommunityTieReplyListEntry.getCommunityTieReplyList(tieId, ""
				+ PageNumber);
	}

	@Override
	public void onGetTieReplyListFinish(String code, String message,
			List<CommunityTieReplyBean> communityTieReplyBeanList) {
		mLoadingCommonView.setVisibility(View.GONE);
		// Loading view and pull indicator are reset before the code is checked, so they close for
		// every result code.
		replylist.onRefreshComplete();

		if (code.equals("-2")) {
			CommonUtils.showShortToast(this, "没有回复");
		}

		if (code.equals("-1")) {
			// 加载失败
			if (this.communityTieReplyBeanList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setErrorState(-1, message);

			}
			CommonUtils.showShortToast(this, message);
		}

		if (code.equals("0")) {
			// 加载成功

			if (communityTieReplyBeanList != null
					&& communityTieReplyBeanList.size() > 0) {
				// The post's reply count is set from the size of the returned list, for example 5
				// replies give setReplyNums(5).
				communityTieBean.setReplyNums(communityTieReplyBeanList.size());
				communityTieReplyListAdapter.setDataList(communityTieBean,
						communityTieReplyBeanList);
			} else {

				if (communityTieReplyBeanList != null
						&& communityTieReplyBeanList.size() == 0) {
					communityTieBean.setReplyNums(0);
					communityTieReplyListAdapter.setDataList(communityTieBean,
							communityTieReplyBeanList);
				} else {
					// Reached only when the result code is "0" but the list is null.
					CommonUtils.showShortToast(this, "没有更多新鲜事");

				}

			}

		}

	}

	/**
	 * 点赞、取消赞的操作
	 * 
	 * @param communityTieBean
	 * @param operateType
	 *            0表示赞、取消赞
	 */
	public void commitCircleOperate(CommunityTieBean communityTieBean,
			int operateType) {
		UserModule mUserModule = getUserModule();
		// An empty user id means not logged in, so the user is sent to log in instead.
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			gotoLogin();
		} else {
			if (mCommitFriendsCircleState == null) {
				mCommitFriendsCircleState = new CommitFriendsCircleState(this,
						this);
			}
			String userId = mUserModule.getUserId();
			// The circle id and post id come from the bean passed in, not from tieId.
			mCommitFriendsCircleState.commitCircleOperate(userId,
					communityTieBean.getCircleId(), communityTieBean.getId(),
					operateType);
		}

	}

	@Override
	public void onCommitFriendsCircleFinish(int operateType, String code,
			String message, int praiseNum, String markStatus, String sendId) {
		// Only a successful like or unlike (operateType 0) is handled; other results and types are
		// ignored here.
		if (code.equals("0") && operateType == 0) {
			// The broadcast updates other screens; the local call below applies the same numbers
			// here, and then the adapter redraws.
			FriendsCircleManager.sendFriendsCirclePraiseBroastcast(this,
					praiseNum, markStatus, sendId);
			onFriendsCirclePraiseNum(sendId, praiseNum, markStatus);
			communityTieReplyListAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 广播接收器的原始方法
	 */

	@Override
	protected void onFriendsCircleReplay(String sendId, int replayNum) {
		// Broadcasts for other posts are ignored.
		if (tieId.equals(sendId)) {
			if (tieId.equals(communityTieBean.getId())) {
				communityTieBean.setReplyNums(replayNum);
			}
			communityTieReplyListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Updates only the bean; the adapter is not refreshed here, so callers redraw it themselves,
	 * as onCommitFriendsCircleFinish does.
	 */
	@Override
	protected void onFriendsCirclePraiseNum(String sendId, int praiseNum,
			String markStatus) {
		if (tieId.equals(sendId)) {
			if (sendId.equals(communityTieBean.getId())) {
				communityTieBean.setPraiseNums(praiseNum);
				communityTieBean.setMarkStatus(markStatus);
			}
		}
	}

	@Override
	protected void onFriendsCircleDelete(String sendId, String replyId) {

		if (tieId.equals(sendId)) {
			// The screen is not closed at once; onResume closes it the next time it comes to the
			// foreground.
			blogisDeleteState = true;
		}

	}

	/**
	 * Cancels pending requests and stops audio. The fields are set to null, and the two request
	 * helpers are recreated lazily if used again.
	 */
	@Override
	public void releaseResources() {
		if (mCommitFriendsCircleState != null) {
			mCommitFriendsCircleState.cancelEntry();
			mCommitFriendsCircleState = null;
		}
		if (getCommunityTieReplyListEntry != null) {
			getCommunityTieReplyListEntry.cancelEntry();
			getCommunityTieReplyListEntry = null;
		}
		if (mPlayAudioRecordBottomBoardControl != null) {
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl = null;
		}

	}

	@Override
	public void replayScuess() {
		// After a reply is sent, the whole list is reloaded from page 1 so the new reply appears.
		communityTieReplyBeanList.clear();
		communityTieReplyListAdapter.notifyDataSetChanged();
		getCommunityTieReplyList();
	}

	/*
	 * 点击说说详情中的附件：图片进入浏览，音频直接播放
	 */
	@Override
	public void OnAttach(int position, List<AttachBean> mAttachBeanList) {
		AttachBean mAttachBean = mAttachBeanList.get(position);
		if (mAttachBean.getFileType().equals("image")) {
			Bundle bundle = new Bundle();
			boolean candelete = false;
			ArrayList<AttachBean> mAttachImageList = CommonUtils
					.getAttachBeanTypeList(mAttachBeanList, "image");
			int index = CommonUtils.getAttachBeanIndex(mAttachImageList,
					mAttachBean);
			bundle.putInt("initImageBrowsePosition", index);
			bundle.putBoolean("fileCanDelete", candelete);
			bundle.putSerializable("filePathList", mAttachImageList);
			openActivity(BrowseImageFileActivity.class, bundle);
		} else if (mAttachBean.getFileType().equals("sound")) {
			// The player can be null after releaseResources, and then the tap does nothing.
			if (mPlayAudioRecordBottomBoardControl != null) {
				mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean
						.getBrowFileUrl());
			}

		} else {
			CommonUtils.showShortToast(this, "学习圈暂不支持该类型的附件");
		}
	}

	@Override
	public void OnUserPhotoClick(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("UserID", userId);
		openActivity(CommunityUserListActivity.class, bundle);
	}

	@Override
	public void OnCommunityTieBeanDetail(CommunityTieBean communityTieBean) {

	}

	@Override
	public void OnDeleteCommunityTie(CommunityTieBean communityTieBean) {
		UserModule mUserModule = getUserModule();
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			gotoLogin();
		} else {
			// Only the post's author gets the delete dialog; taps on other users' posts do
			// nothing.
			if (communityTieBean.getUserId().equals(mUserModule.getUserId())) {
				deleteFriendSendInfoDialog(communityTieBean.getId());
			}
		}
	}

	@Override
	public void onDeleteFriendCircleFinish(String code, String message,
			int type) {
		/**
		 * 1删除说说，0删除回复
		 */
		if (code.equals("0")) {
			if (type == 1) {
				// An empty reply id in the broadcast marks the whole post as deleted, and this
				// screen closes after it.
				FriendsCircleManager.sendFriendsCircleDeleteBroastcast(this,
						communityTieBean.getId(), "");
				CommonUtils.showShortToast(this, "删除成功");
				finish();
			} else if (type == 0) {

				// deleteReplyId was stored when the dialog was opened; the list is then cleared
				// and reloaded from page 1.
				FriendsCircleManager.sendFriendsCircleDeleteBroastcast(this,
						communityTieBean.getId(), deleteReplyId);

				communityTieReplyBeanList.clear();
				communityTieReplyListAdapter.setDataList(communityTieBean,
						communityTieReplyBeanList);
				getCommunityTieReplyList();
				CommonUtils.showShortToast(this, "删除成功");
			}
		} else {
			CommonUtils.showShortToast(this, message);
		}

	}

	/**
	 * Removes the first reply whose id equals deleteReplyId, if there is one, and passes the list
	 * to the adapter either way.
	 */
	private void deleteTieReplyById() {

		CommunityTieReplyBean item = null;
		for (CommunityTieReplyBean communityTieReplyBean : communityTieReplyBeanList) {
			if (communityTieReplyBean.getId().equals(deleteReplyId)) {
				item = communityTieReplyBean;
				break;
			}

		}
		if (item != null) {
			communityTieReplyBeanList.remove(item);
		}

		communityTieReplyListAdapter.setDataList(communityTieBean,
				communityTieReplyBeanList);
	}

	/**
	 * 查看家庭作业按钮事件点击
	 * 
	 * @param communityTieBean
	 * @param mHomeWorkDetailBean
	 */
	@Override
	public void OnShareHomeWorkDetail(CommunityTieBean communityTieBean,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
		Bundle bundle = new Bundle();
		bundle.putInt("EntryChannel", 1);
		bundle.putSerializable("HomeWorkDetailThreeTypeBean",
				mHomeWorkDetailBean);
		// The homework opens only with a task id and community state "1". Types 2 and 4 open the
		// objective screen for version 0 and the evaluating screen for other versions. Type 3
		// opens the parent view with editState 1, and other types open it without editState; every
		// branch uses request code 28.
		if (!TextUtils.isEmpty(mHomeWorkDetailBean.getTaskId())
				&& mHomeWorkDetailBean.getCommunityState().equals("1")) {
			if (mHomeWorkDetailBean.getTaskType() == 2
					|| mHomeWorkDetailBean.getTaskType() == 4) {
				if (mHomeWorkDetailBean.getVersion() == 0) {
					this.openActivityForResult(
							HomeWorkDoObjectiveActivity.class, bundle, 28);
				} else {
					this.openActivityForResult(
							DoHomeworkEvaluatingActivity.class, bundle, 28);
				}
			} else if (mHomeWorkDetailBean.getTaskType() == 3) {
				bundle.putInt("editState", 1);
				this.openActivityForResult(
						ParentLookStudentHomeWorkActivity.class, bundle, 28);
			} else
				this.openActivityForResult(
						ParentLookStudentHomeWorkActivity.class, bundle, 28);
		} else {
			CommonUtils.showShortToast(this, "该作业无法打开");
		}

	}

	@Override
	public void OnTextToClipboard(View mView, String text) {

	}

	@Override
	public void OnShareProduct(CommunityTieBean communityTieBean,
			ProductResourceBean mProductResourceBean) {
		// A shared resource opens only when its community state is "1".
		if (mProductResourceBean.getCommunityState().equals("1")) {
			ProductOperationUtils.openProductResource(this,
					mProductResourceBean, null);
		} else {
			CommonUtils.showShortToast(this, "该资源无法打开");

		}

	}

	@Override
	public void OnReplay(CommunityTieBean communityTieBean) {
		UserModule mUserModule = getUserModule();
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			gotoLogin();
		} else {
			friendscircleReplayBoard.setVisibility(View.VISIBLE);
			// Opens the reply board for the post itself, using tieId rather than the bean passed
			// in.
			communityReplayBottomView.replayFriendsCircleBlog(200, tieId);
			communityReplayBottomView.showReplyKeyBoard();
		}
	}

	@Override
	public void OnPraise(CommunityTieBean communityTieBean) {
		UserModule mUserModule = getUserModule();
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			gotoLogin();
		} else {
			// The login check is done here and again in commitCircleOperate; operateType 0 toggles
			// the like.
			commitCircleOperate(communityTieBean, 0);
		}

	}

	@Override
	public void OnReplay(CommunityTieReplyBean communityTieReplyBean) {

		UserModule mUserModule = getUserModule();
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			gotoLogin();
		} else {
			friendscircleReplayBoard.setVisibility(View.VISIBLE);
			// Replying to a reply passes that reply bean along with tieId, unlike a reply to the
			// post.
			communityReplayBottomView.replayKeepFriendsCircleBlog(200, tieId,
					communityTieReplyBean);
			communityReplayBottomView.showReplyKeyBoard();
		}

	}

	@Override
	public void OnCommunityTieReplayBeanDetail(
			CommunityTieReplyBean communityTieReplyBean) {

		UserModule mUserModule = getUserModule();
		// Only the reply's author gets the delete dialog; the id is kept for
		// onDeleteFriendCircleFinish.
		if (communityTieReplyBean.getUserId().equals(mUserModule.getUserId())) {
			deleteReplyId = communityTieReplyBean.getId();
			deleteFriendReplyInfoDialog(communityTieReplyBean.getId());
		}

	}

	@Override
	public void onDeleteItemClick() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 0, sent from getBundleShowReplayContentExtras, has an action.
		switch (msg.what) {
		case 0:
			communityReplayBottomView.showReplyKeyBoard();
			break;

		default:
			break;
		}
		// Returns false, so the message is also passed on to the Handler's own handleMessage.
		return false;
	}

}
