/*
 * Shows one friends-circle post with its replies in a pull-to-refresh list, and handles praise,
 * top, fine, reply, delete, attachment viewing and copying. The post comes from the intent;
 * GetFriendsCircleData loads replies page by page into replyList, and onFinish merges each page
 * into the adapter. Praise, fine and top go through CommitFriendsCircleState; on success the
 * change is broadcast to other screens and then applied here through the same hooks that incoming
 * broadcasts reach. Reloads clear replyList first, because the next page number is taken from its
 * last element, and onResume decides when a reload is needed.
 */
package com.cloud.classroom.activity.friendscircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cloud.classroom.BrowseImageFileActivity;
import com.melvoza.phone.R;
import com.cloud.classroom.activity.homework.ParentLookStudentHomeWorkActivity;
import com.cloud.classroom.adapter.FriendsCircleListDetailAdapter;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitFriendsCircleState;
import com.cloud.classroom.entry.GetFriendsCircleData;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleManager;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleReplayFragment;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.TitleClickListener;
import unnamed.RefreshListener2;
import unnamed.ErrorLayoutClickListener2;

public class FriendsCircleDetailActivity extends FriendsCircleBaseActivity
implements
CommitFriendsCircleState.CommitFriendsCircleListener,
GetFriendsCircleData.GetFriendsCircleReplayDataListener,
FriendsCircleBaseListener.OnFriendsCircleClickListener,
FriendsCircleReplayFragment.OnReplayFriendsCircleListener {
	public final static String TAG = FriendsCircleDetailActivity.class.getSimpleName();
	/**
	 * Intent boolean extra; when true, the reply box opens right after start.
	 */
	public final static String ShowReplayContent = "ShowReplayContent";

	private CommitFriendsCircleState commitState;
	private GetFriendsCircleData dataLoader;
	private PullToRefreshListView listView;
	private LoadingCommonView loadingView;
	private FriendsCircleListDetailAdapter adapter;

	private FriendsCirclePowerBean powerBean;
	private FriendsCirclrBlogBean blogBean;
	/**
	 * Replies collected across pages; the page number of the last element drives the next request,
	 * so clearing the list restarts at page one.
	 */
	private ArrayList<FriendsCirclrBlogReplayBean> replyList = new ArrayList<FriendsCirclrBlogReplayBean>();
	private String blogId = "";
	/**
	 * Set when a delete broadcast names this post; the reload then waits for onResume.
	 */
	private boolean needsRefresh = false;

	private FriendsCircleReplayFragment replyFragment;
	private View replyView;

	private PlayAudioRecordBottomBoardControl audioBoard;
	private View audioBoardView;

	/**
	 * User id seen at creation; if it is empty, the user was not logged in, which lets onResume
	 * detect a login made later.
	 */
	private String userId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for the shared friends-circle broadcast action before any view is built, so
		// updates sent by other screens can be received.
		registBaseReceiver(FriendsCircleManager.broadcastReceiverAction,
				true, true);
		setContentView(R.layout.friendscircle_detail_activity);
		initTitleBar();
		initViews();
		// Must run after initViews and before the adapter is filled; if the bundle holds no post,
		// it shows a toast and finishes.
		readBlogFromIntent();
		UserModule module = getUserModule();
		userId = module.getUserId();
		setTitleLeftWithArrowBack("返回");
		// Shows the post at once with an empty reply list; replies are fetched from onResume.
		adapter.setDataList(blogBean, new ArrayList<FriendsCirclrBlogReplayBean>(),powerBean);
		// Needs blogId, so it runs after readBlogFromIntent.
		showReplyIfRequested();

		setTitleTextClick(new TitleClickListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		UserModule module = getUserModule();
		// Four cases, in order: a login since creation, a refresh pending after a delete, a reply
		// count that differs from the loaded list, or otherwise just a redraw plus a load if
		// nothing is loaded. On the first resume the list is empty, so a post with 3 replies gives
		// 3 != 0 and page one is fetched; with 0 replies the last branch fetches it.
		if(TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(module.getUserId())){
			userId = module.getUserId();
			replyList.clear();
			adapter.notifyDataSetChanged();
			getFriendsCirclrBlogReplayList();
		}else if(needsRefresh){
			needsRefresh = false;
			replyList.clear();
			adapter.notifyDataSetChanged();
			getFriendsCirclrBlogReplayList();
		}else if(blogBean.getReplyNums()!=replyList.size()){
			replyList.clear();
			adapter.notifyDataSetChanged();
			getFriendsCirclrBlogReplayList();
		}else{
			adapter.notifyDataSetChanged();
			if (replyList.size()==0) {
				getFriendsCirclrBlogReplayList();
			}
		}

	}
	private void readBlogFromIntent(){
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			blogBean = (FriendsCirclrBlogBean)b.getSerializable("FriendsCirclrBlogBean");
			if (blogBean != null) {
				blogId = blogBean.getId();
				this.setTitle(blogBean.getUserName() + "的帖子");

			} else {
				CommonUtils.showShortToast(this, "帖子数据出现异常");
				this.finish();
			}
		}
	}
	private void showReplyIfRequested(){
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// A missing key reads as false, so the reply box stays hidden.
			boolean needLoadReplay = b.getBoolean(ShowReplayContent);
			if (needLoadReplay) {
				replyView.setVisibility(View.VISIBLE);
				replyFragment.replayFriendsCircleBlog(200,blogId);
			}
		}
	}
	private void initViews() {
		replyView = findViewById(R.id.friend_circle_replay_layout);
		// This activity is both the host and the listener, so replayScuess comes back here after a
		// reply is sent.
		replyFragment = new FriendsCircleReplayFragment(this,replyView,this);

		audioBoardView = findViewById(R.id.play_audio_control_view);
		audioBoard = new PlayAudioRecordBottomBoardControl(this);
		audioBoard.onCreateView(audioBoardView);

		loadingView = (LoadingCommonView) this
				.findViewById(R.id.friendscircle_loading_view);

		listView = (PullToRefreshListView) findViewById(R.id.friend_circle_detail_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The two true flags pause image loading while the list scrolls and while it flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		listView.setOnRefreshListener(new RefreshListener2(this));

		loadingView.setErrorLayoutClick(new ErrorLayoutClickListener2(this));

		adapter = new FriendsCircleListDetailAdapter(this);
		// The adapter is set on the inner list view that the pull-to-refresh wrapper holds.
		listView.getRefreshableView().setAdapter(adapter);
		adapter.setOnFriendsCircleClickListener(this);
	}

	@Override
	public void OnPraise(FriendsCirclrBlogBean bean) {
		// Guests are sent to login instead of praising.
		if(TextUtils.isEmpty(getUserModule().getUserId())){
			gotoLogin();
			return;
		}
		commitCircleOperate(bean, 0);
	}

	@Override
	public void OnTop(FriendsCirclrBlogBean bean) {
		// Top and fine skip the login check here, but commitCircleOperate repeats it.
		commitCircleOperate(bean, 2);
	}

	@Override
	public void OnFine(FriendsCirclrBlogBean bean) {
		commitCircleOperate(bean, 1);

	}

	@Override
	public void OnReplay(FriendsCirclrBlogBean bean) {
		if(TextUtils.isEmpty(getUserModule().getUserId())){
			gotoLogin();
			return;
		}
		replyView.setVisibility(View.VISIBLE);
		replyFragment.replayFriendsCircleBlog(200, this.blogId);
	}

	@Override
	public void OnReplay(FriendsCirclrBlogReplayBean bean) {
		if(TextUtils.isEmpty(getUserModule().getUserId())){
			gotoLogin();
			return;
		}
		replyView.setVisibility(View.VISIBLE);
		// Replying to a reply passes the reply bean so the fragment can target it; replying to the
		// post passes only the post id.
		replyFragment.replayKeepFriendsCircleBlog(200, this.blogId, bean);
	}

	@Override
	public void OnUserPhotoClick(String userId) {
		Bundle b = new Bundle();
		b.putString("UserID", userId);
		openActivity(FriendsCircleUserCenterActivity.class, b);
	}

	@Override
	public void OnShareProduct(FriendsCirclrBlogBean bean, ProductResourceBean product) {
		ProductOperationUtils.openProductResource(this, product, null);
	}

	@Override
	public void OnAttach(int position, List<AttachBean> list) {
		AttachBean bean = list.get(position);
		// The image browser receives only the image attachments, so the position in the full list
		// is turned into a position among images; file types other than image and sound are
		// ignored.
		if (bean.getFileType().equals("image")) {
			Bundle b = new Bundle();
			ArrayList<AttachBean> imageList = CommonUtils.getAttachBeanTypeList(list,
					"image");
			b.putInt("initImageBrowsePosition", CommonUtils
					.getAttachBeanIndex(imageList, bean));
			b.putBoolean("fileCanDelete", false);
			b.putSerializable(
					"filePathList", imageList);

			openActivityForResult(BrowseImageFileActivity.class, b,
					BrowseImageFileActivity.ActivityResult);
		} else if(bean.getFileType().equals("sound")){
			// audioBoard is null after releaseResources.
			if(audioBoard!=null){
				audioBoard.startAudioFileUrl(bean.getBrowFileUrl());
			}
		}
	}

	@Override
	public void OnFriendsCirclrBlogBeanDetail(FriendsCirclrBlogBean bean) {
	}

	@Override
	public void OnFriendsCirclrBlogReplayBeanDetail(
			FriendsCirclrBlogReplayBean replayBean) {
		UserModule module = getUserModule();
		// Only the author of the reply gets the delete dialog; for other replies nothing happens.
		if(replayBean.getUserId().equals(module.getUserId())){
			deleteFriendReplyInfoDialog(replayBean.getId());
		}
	}
	@Override
	public void OnDeleteFriendsCirclrBlog(FriendsCirclrBlogBean blogBean) {
		UserModule module = getUserModule();
		if(blogBean.getUserId().equals(module.getUserId())){
			deleteFriendSendInfoDialog(blogBean.getId());
		}
	}
	
	@Override
	public void onDeleteFriendCircleFinish(String resultCode,String resultMessage,int operateType) {
		// On "0", operate type 1 is treated as the post itself being deleted (broadcast with an
		// empty reply id, then close), and type 0 as a reply deleted (reload from page one).
		if (resultCode.equals("0")) {
			if(operateType == 1){
				FriendsCircleManager.sendFriendsCircleDeleteBroastcast(this,blogBean.getId(),"");
				this.finish();
			}else if(operateType == 0){
				replyList.clear();
				adapter.notifyDataSetChanged();
				getFriendsCirclrBlogReplayList();
			}
		} else {
			CommonUtils.showShortToast(this, CommonUtils.nullToString(resultMessage));
		}
	}

	@Override
	public void OnTextToClipboard(View v, String content) {
		showClipboard(v, this, content);
	}
	@Override
	public void OnShareHomeWorkDetail(FriendsCirclrBlogBean bean,
			final HomeWorkDetailBean homeWorkDetail) {
		Bundle b = new Bundle();
		b.putSerializable("HomeWorkDetailBean", homeWorkDetail);
		openActivity(ParentLookStudentHomeWorkActivity.class,b);
	}

	/**
	 * Callers pass 0 for praise, 1 for fine and 2 for top, the same codes
	 * onCommitFriendsCircleFinish switches on. The post id fills both of the control's id
	 * arguments.
	 */
	public void commitCircleOperate(FriendsCirclrBlogBean bean,int operateType){
		UserModule userModule = getUserModule();
		if(TextUtils.isEmpty(userModule.getUserId())){
			gotoLogin();
			return;
		}
		if (commitState == null) {
			commitState = new CommitFriendsCircleState(
					this, this);
		}
		String userId = userModule.getUserId();
		commitState.commitCircleOperate(userId, bean.getId(), bean.getId(),operateType);
	}

	public void getFriendsCirclrBlogReplayList() {
		// If the last loaded reply came from page 2, the request is for page "3"; an empty list
		// asks for page 1 and shows the progress dialog, which onFinish dismisses.
		int pageNumber = 1;
		if (dataLoader == null) {
			dataLoader = new GetFriendsCircleData(this,this);
		}
		if (replyList.size() > 0) {
			pageNumber = replyList.get(replyList.size() - 1).getPageNumber() + 1;
		} else {
			this.showProgressDialog(this, "正在加载详细信息,请稍后...");
		}
		dataLoader.getFriendSendInfoListById(this.blogId, pageNumber + "");
	}

	@Override
	public void onCommitFriendsCircleFinish(int operateType,String resultCode, String resultMessage,
			int praiseNum, String markStatus,String sendId) {
		// Each success is broadcast to other screens, then applied here through the same hook a
		// broadcast would reach; failures are silent. Praise also redraws here, because its hook
		// only updates the bean.
		if (resultCode.equals("0")) {
			if(operateType == 0){
				FriendsCircleManager.sendFriendsCirclePraiseBroastcast(this,praiseNum,markStatus,sendId);
				onFriendsCirclePraiseNum(sendId, praiseNum, markStatus);
				adapter.notifyDataSetChanged();
			}else  if(operateType == 1){
				FriendsCircleManager.sendFineAction(this,sendId);
				onFriendsCircleFine(sendId);
			}else if(operateType == 2){
				FriendsCircleManager.sendTopAction(this, sendId);
				onFriendsCircleTop(sendId);
			}
		}
	}

	@Override
	public void releaseResources() {
		if (commitState != null) {
			commitState.cancelEntry();
			commitState = null;
		}
		if (dataLoader != null) {
			dataLoader.cancelEntry();
			dataLoader = null;
		}
		if (audioBoard != null) {
			audioBoard.stopPlayAudio();
			audioBoard = null;
		}
	}

	@Override
	protected void onFriendsCirclePraiseNum(String sendId, int praiseNum, String markStatus) {
		// Applies the new count and status only when the broadcast is about the post shown here.
		if (this.blogId.equals(sendId)) {
			if (!sendId.equals(blogBean.getId())) {
				return;
			}
			blogBean.setPraiseNums(praiseNum);
			blogBean.setMarkStatus(markStatus);
		}
	}
	@Override
	protected void onFriendsCircleReplay(String sendId, int replyNum) {
		if (this.blogId.equals(sendId)) {
			if (this
					.blogId.equals(blogBean.getId())) {
				blogBean.setReplyNums(replyNum);
			}
			// Redraws only for this post, even if the bean's id no longer matches blogId.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFriendsCircleDelete(String sendId, String replayId) {
		if (this.blogId.equals(sendId)) {
			// Only sets the flag; the reload itself waits for onResume.
			needsRefresh = true;
		}
	}

	@Override
	protected void onFriendsCircleTop(String sendId) {
		if (this.blogId.equals(sendId)) {
			// The flag is set to "1" locally; notifyDataSetInvalidated makes the list rebuild its
			// rows.
			blogBean.setTopFlag("1");
			adapter.notifyDataSetInvalidated();
		}	
	}

	@Override
	protected void onFriendsCircleFine(String sendId) {
		if (this.blogId.equals(sendId)) {
			blogBean.setEssenceFlag("1");
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onFinish(String resultCode, String resultMessage,
			FriendsCirclrBlogBean dataBlogBean,
			List<FriendsCirclrBlogReplayBean> dataReplayList, FriendsCirclePowerBean blogPowerBean) {
		// The dialog is dismissed and the pull indicator is reset first, whatever the outcome.
		this.dismissProgressDialog();
		listView.onRefreshComplete();
		// A null post shows the deleted-post message; the result-code checks below still run.
		if(dataBlogBean == null){
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingView.setNodataState(-1, "帖子已被删除");
		}
		// "-2" is handled as no data: an empty list shows the no-replies state; otherwise only a
		// toast appears.
		if (resultCode.equals("-2")) {
			if (replyList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				loadingView.setNodataState(-1, "暂无回复");
			}else{
				CommonUtils.showShortToast(this, "没有更多回复");
			}
		}

		// "-1" is handled as an error: it goes into the loading view only when nothing is loaded
		// yet, and it always shows as a toast.
		if (resultCode.equals("-1")) {
			if (replyList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setErrorState(-1, resultMessage);
			}
			CommonUtils.showShortToast(this, resultMessage);
		}

		if (resultCode.equals("0")) {
			if (dataReplayList != null) {
				loadingView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// The server's copy replaces the post, and its reply count is broadcast so list
				// screens can update their copy.
				this.blogBean = dataBlogBean;
				FriendsCircleManager.sendFriendsCircleReplayBroastcast(this,blogBean.getReplyNums(),blogBean.getId());
				// An empty page after earlier pages means the end; the adapter is left unchanged.
				if (this.replyList.size() > 0 && dataReplayList.size() == 0) {
					CommonUtils.showShortToast(this, "没有更多回复");
				} else {
					this.powerBean = blogPowerBean;
					replyList.addAll(dataReplayList);
					adapter.setDataList(blogBean, replyList, powerBean);
				}
			} else {
				CommonUtils.showShortToast(this, "没有更多回复");
			}
		}
	}

	public void toFriendsCircleTopPosition() {
		if(blogBean!=null&&replyList!=null&&replyList.size()>0){
			// Swapping in a fresh adapter that holds the same data resets the list's scroll
			// position; with no replies loaded, nothing happens.
			adapter = new FriendsCircleListDetailAdapter(this);
			adapter.setOnFriendsCircleClickListener(this);
			listView.setAdapter(adapter);
			adapter.setDataList(blogBean, replyList,powerBean);
		}
	}

	@Override
	public void replayScuess() {
		// After a reply is sent, the whole list is reloaded from page one.
		replyList.clear();
		adapter.notifyDataSetChanged();
		getFriendsCirclrBlogReplayList();
	}

	/**
	 * Static access to the private reply list; returns the live list itself.
	 */
	public static ArrayList getReplyList(FriendsCircleDetailActivity friendsCircleDetailActivity) {
		return friendsCircleDetailActivity.replyList;
	}

	public static FriendsCircleListDetailAdapter getAdapter(FriendsCircleDetailActivity friendsCircleDetailActivity) {
		return friendsCircleDetailActivity.adapter;
	}
}
