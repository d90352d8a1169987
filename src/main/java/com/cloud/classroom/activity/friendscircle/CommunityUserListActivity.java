/*
 * Shows one user's posts as a paged list that can be pulled down to reload and pulled up to load
 * more. Each page comes back through onGetTieListFinish and is appended to communityTieBeanList,
 * which the adapter displays. The next page number is read from the last loaded post. The adapter
 * reports taps on attachments, praise, delete, reply and shared items through the
 * OnCommunityClickListener callbacks here, and the network entries report back through their
 * listener methods. Changes made on other screens arrive as broadcasts and are applied to the same
 * list through the onFriendsCircle* overrides.
 */
package com.cloud.classroom.activity.friendscircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.homework.HomeWorkDoObjectiveActivity;
import com.cloud.classroom.activity.homework.ParentLookStudentHomeWorkActivity;
import com.cloud.classroom.adapter.CommunityTieListAdapter;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityInfoBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.bean.community.CommunityTieReplyBean;
import com.cloud.classroom.entry.CommitFriendsCircleState;
import com.cloud.classroom.entry.GetCommunityTieListEntry;
import com.cloud.classroom.evaluating.DoHomeworkEvaluatingActivity;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleManager;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityUserListActivity extends CommunityBaseActivity implements CommitFriendsCircleState.CommitFriendsCircleListener,GetCommunityTieListEntry.GetCommunityTieListListener,CommunityBaseListener.OnCommunityClickListener{
	
	public static final String TAG=CommunityUserListActivity.class.getSimpleName(); 
	

	private PullToRefreshListView mFriendslist;
	private CommunityTieListAdapter communityTieListAdapter;
	private CommitFriendsCircleState mCommitFriendsCircleState;
	
	
	private GetCommunityTieListEntry getCommunityTieListEntry;
	/**
	 * Holds every post loaded so far, in page order, and the adapter is given this same list. Each
	 * post carries the page it came from, so the last element decides which page is requested
	 * next.
	 */
	private ArrayList<CommunityTieBean> communityTieBeanList=new ArrayList<CommunityTieBean>();
	/**
	 * Id of the user whose posts are listed; if the extra is missing it stays empty and the first
	 * request is still sent with an empty id.
	 */
	private String userId="";
	
	//播放Audio
	private View playAudioRecordBottomView;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
	
	private LoadingCommonView mLoadingCommonView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_user_list_layout);
		
		// Subscribes to FriendsCircleManager's action so praise, reply and delete broadcasts from
		// other screens reach the onFriendsCircle* overrides below.
		registBaseReceiver(FriendsCircleManager.broadcastReceiverAction);
		initTitleBar();
		setTitle("个人中心");
		// Must run before initView, because initView starts the first load and that request uses
		// userId.
		getBundleExtras();
		setTitleLeftWithArrowBack(getString(R.string.back));
		initView();
	}
	
	private void getBundleExtras() {
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null&&bundle.containsKey("UserID")){
			userId=bundle.getString("UserID");
		}else{
			CommonUtils.showShortToast(this, "缺少必要参数");
		}
	}
	
	private void initView() {
		//播放
		playAudioRecordBottomView=findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl=new PlayAudioRecordBottomBoardControl(this);
		mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
		
		mLoadingCommonView=(LoadingCommonView) findViewById(R.id.loadingcommon);
		mFriendslist=(PullToRefreshListView) findViewById(R.id.friendscirclelist);
		// BOTH enables both gestures: pulling down clears the list and reloads from page 1,
		// pulling up requests the page after the last loaded one.
		mFriendslist.setMode(PullToRefreshBase.Mode.BOTH);
		// The loading view is the list's empty view, so it shows whenever the adapter has no rows
		// and carries the loading, error and no-data states.
		mFriendslist.getRefreshableView().setEmptyView(mLoadingCommonView);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the list first makes getCommunityUserTieList fall back to page 1 and
				// show the loading state.
				communityTieBeanList.clear();
				communityTieListAdapter.notifyDataSetChanged();
				getCommunityUserTieList();	
			}
		});
		
		mFriendslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Same reset as the error retry: an empty list makes the next request start again
				// at page 1.
				communityTieBeanList.clear();
				communityTieListAdapter.notifyDataSetChanged();
				getCommunityUserTieList();
				
			}

			// Loads more without clearing, so the page number is computed from the last post
			// already shown.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉加载更多
				getCommunityUserTieList();
			}
		});
		
		
		// Must be created before getCommunityUserTieList, because onGetTieListFinish and the
		// refresh handlers call the adapter.
		communityTieListAdapter=new CommunityTieListAdapter(this);
		mFriendslist.getRefreshableView().setAdapter(communityTieListAdapter);
		communityTieListAdapter.setOnCommunityClickListener(this);
		getCommunityUserTieList();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playback and hides the bottom player whenever the screen leaves the
		// foreground.
		if(mPlayAudioRecordBottomBoardControl!=null){
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl.resetAudioViews();
			mPlayAudioRecordBottomBoardControl.setPlayAudioBottomBoardVisible(false);
		}
	}
	
	
	/**
	 * Picks the page from the current list. When the list is empty it asks for page 1 and shows
	 * the loading message; otherwise it asks for the last post's page plus one, e.g. last post
	 * from page 3 requests "4". The entry is created once and reused, and the circle id is always
	 * sent empty.
	 */
	public void getCommunityUserTieList() {
		if(getCommunityTieListEntry==null){
			getCommunityTieListEntry=new GetCommunityTieListEntry(this, this);
		}
		
		int currentPage=1;
		if(communityTieBeanList.size()>0){
			currentPage=communityTieBeanList.get(communityTieBeanList.size()-1).getPageNumber()+1;
		}else{
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载新鲜事,请稍后...");
		}
		String circleId="";
		getCommunityTieListEntry.getCommunityTieList(userId,circleId,""+currentPage);
		
	}

	/**
	 * Handles three codes: "-2" (no more), "-1" (error) and "0" (success). Any other code only
	 * hides the loading view and ends the refresh animation. When nothing is loaded yet, the
	 * outcome is shown in the loading view; otherwise it is shown as a toast. communityInfoBean is
	 * read only for code "0".
	 */
	@Override
	public void onGetTieListFinish(String code, String message, CommunityInfoBean communityInfoBean) {
		// Runs first for every outcome so the spinner and refresh header never stay stuck; the
		// branches below show the loading view again only when needed.
		mLoadingCommonView.setVisibility(View.GONE);
		mFriendslist.onRefreshComplete();

		if(code.equals("-2")){
			//没有更多
			if(communityTieBeanList.size()==0){
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setNodataState(-1,"这家伙很懒，什么都没留下");
			}else{
				CommonUtils.showShortToast(this, "没有更多新鲜事");
			}
		}
		if(code.equals("-1")){
			//系统错误
			if(communityTieBeanList.size()==0){
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setErrorState(-1, message);
			}
			CommonUtils.showShortToast(this, message);
		}
		if(code.equals("0")){
			//正常返回
			if(communityInfoBean.getCommunityTieBeanList()!=null&&communityInfoBean.getCommunityTieBeanList().size()>0){
				mLoadingCommonView.setVisibility(View.GONE);
				//加载圈子的数据
				communityTieBeanList.addAll(communityInfoBean.getCommunityTieBeanList());
				communityTieListAdapter.setDataList(communityTieBeanList);
			}else{
				if(communityTieBeanList.size()==0){
					mLoadingCommonView.setVisibility(View.VISIBLE);
					mLoadingCommonView.setNodataState(-1,"这家伙很懒，什么都没留下");
				}else{
					CommonUtils.showShortToast(this, "没有更多新鲜事");
				}
			}
		}
	}
	
	//圈子操作,如点赞
	public void commitCircleOperate(CommunityTieBean communityTieBean,int operateType){
		// An empty user id means nobody is logged in, so the user is sent to login instead of the
		// request being sent.
		UserModule mUserModule=getUserModule();
		if(TextUtils.isEmpty(mUserModule.getUserId())){
			gotoLogin();
		}else{//进行逐赞操作
			if(mCommitFriendsCircleState==null){
				mCommitFriendsCircleState=new CommitFriendsCircleState(this, this);
			}
			// This local is the logged-in user, not the profile owner held in the userId field.
			String userId=mUserModule.getUserId();
			mCommitFriendsCircleState.commitCircleOperate(userId, communityTieBean.getCircleId(), communityTieBean.getId(), operateType);
		}
	}

	@Override
	public void onCommitFriendsCircleFinish(int operateType, String code, String message, int praiseNum, String markStatus, String blogId) {
		// Only praise (operateType 0) results are applied. The broadcast updates other screens,
		// and the local bean is patched directly.
		if(code.equals("0")){
			if(operateType==0){//逐赞
				FriendsCircleManager.sendFriendsCirclePraiseBroastcast(this, praiseNum, markStatus, blogId);
				setFriendsCirclrBlogBeanPraiseNum(blogId,praiseNum,markStatus);
				communityTieListAdapter.notifyDataSetChanged();;
			}
		}
	}

	
	/**
	 * Updates only the first post whose id matches; an unknown id leaves the list unchanged.
	 */
	private void setFriendsCirclrBlogBeanPraiseNum(String mFriendsCirclrBlogId,int praiseNum,String markStatus){
		for(CommunityTieBean communityTieBean:communityTieBeanList){
			if(communityTieBean.getId().equals(mFriendsCirclrBlogId)){
				communityTieBean.setPraiseNums(praiseNum);
				communityTieBean.setMarkStatus(markStatus);
				break;
			}
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	

	/**
	 * Replaces the reply count with the value from the broadcast rather than incrementing it.
	 */
	@Override
	protected void onFriendsCircleReplay(String blogId, int replayNum) {
		for(CommunityTieBean communityTieBean:communityTieBeanList){
			if(communityTieBean.getId().equals(blogId)){
				communityTieBean.setReplyNums(replayNum);
				break;
			}
		}
		communityTieListAdapter.notifyDataSetChanged();
	}


	@Override
	protected void onFriendsCirclePraiseNum(String blogId, int praiseNum,String markStatus) {
		for(CommunityTieBean communityTieBean:communityTieBeanList){
			if(communityTieBean.getId().equals(blogId)){
				communityTieBean.setPraiseNums(praiseNum);
				communityTieBean.setMarkStatus(markStatus);
				break;
			}
		}
		communityTieListAdapter.notifyDataSetChanged();
	}


	@Override
	protected void onFriendsCircleDelete(String blogId,String replyId) {
		// An empty replyId means the whole post was deleted. The break right after remove is
		// required, because continuing the for-each after changing the list would throw
		// ConcurrentModificationException.
		if(TextUtils.isEmpty(replyId)){
			for(CommunityTieBean communityTieBeanTemp:communityTieBeanList){
				if(blogId.equals(communityTieBeanTemp.getId())){
					communityTieBeanList.remove(communityTieBeanTemp);
					break;
				}
			}
			communityTieListAdapter.notifyDataSetChanged();
		}else{
			for(CommunityTieBean communityTieBeanTemp:communityTieBeanList){
				if(blogId.equals(communityTieBeanTemp.getId())){
					// A non-empty replyId means one reply was deleted, so the post's reply count
					// drops by one.
					communityTieBeanTemp.setReplyNums(communityTieBeanTemp.getReplyNums()-1);
					break;
				}
			}
			communityTieListAdapter.notifyDataSetChanged();
		}
		// Covers the case where the last post was removed, so the empty screen shows the no-data
		// message instead of a blank list.
		if(communityTieBeanList.size()==0){
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1,"这家伙很懒，什么都没留下");
		}
		
	}

	@Override
	public void releaseResources() {
		// Cancels pending list and praise requests and stops audio. The fields are nulled so the
		// lazy getters build fresh instances if they are needed again.
		if(getCommunityTieListEntry!=null){
			getCommunityTieListEntry.cancelEntry();
			getCommunityTieListEntry=null;
		}
		if(mCommitFriendsCircleState!=null){
			mCommitFriendsCircleState.cancelEntry();
			mCommitFriendsCircleState=null;
		}
		if(mPlayAudioRecordBottomBoardControl!=null){
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl=null;
		}
	}

	@Override
	public void OnAttach(int position,List<AttachBean> mAttachBeanList) {
		// An image tap opens the browser on the image attachments only, starting at the tapped
		// one's index within that subset, e.g. the tapped image is 2nd among images but 3rd
		// overall, so index 1. Deletion is disabled. A "sound" attachment plays in the bottom
		// board, and any other type gets a toast.
		AttachBean mAttachBean=mAttachBeanList.get(position);
		if(mAttachBean.getFileType().equals("image")){
			Bundle bundle=new Bundle();
			boolean candelete=false;
			ArrayList<AttachBean> mAttachImageList=CommonUtils.getAttachBeanTypeList(mAttachBeanList, "image");
			int index=CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);
			bundle.putInt("initImageBrowsePosition", index);
			bundle.putBoolean("fileCanDelete", candelete);
			bundle.putSerializable("filePathList", mAttachImageList);
			openActivityForResult(BrowseImageFileActivity.class,bundle, BrowseImageFileActivity.ActivityResult);
		}else if(mAttachBean.getFileType().equals("sound")){
			if(mPlayAudioRecordBottomBoardControl!=null){
				mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean.getBrowFileUrl());
			}
		}else{
			CommonUtils.showShortToast(this, "学习圈暂不支持该类型的附件");
		}
		
	}

	@Override
	public void OnUserPhotoClick(String userId) {
		
	}

	@Override
	public void OnCommunityTieBeanDetail(CommunityTieBean communityTieBean) {
		Bundle pBundle=new Bundle();
		pBundle.putSerializable("CommunityTieBean", communityTieBean);
		// false opens the post detail without the reply box; OnReplay passes true for the same
		// screen.
		pBundle.putBoolean("ShowReplayContent", false);
		openActivity(CommunityTieDetailActivity.class, pBundle);
	}

	@Override
	public void OnCommunityTieReplayBeanDetail(CommunityTieReplyBean communityTieReplyBean) {
		
	}

	/**
	 * The post awaiting delete confirmation; onDeleteFriendCircleFinish removes and broadcasts
	 * this stored bean.
	 */
	private CommunityTieBean deleteTieBean;
	@Override
	public void OnDeleteCommunityTie(CommunityTieBean communityTieBean) {
		UserModule mUserModule=getUserModule();
		if(TextUtils.isEmpty(mUserModule.getUserId())){
			gotoLogin();
		}else{
			// Only the author can delete; a tap on someone else's post does nothing.
			if(communityTieBean.getUserId().equals(mUserModule.getUserId())){
				deleteTieBean=communityTieBean;
				deleteFriendSendInfoDialog(communityTieBean.getId());
			}
		}
	}

	@Override
	public void onDeleteFriendCircleFinish(String code,String message,int type) {
		// Only type 1 results change the list. The broadcast uses an empty reply id, which
		// onFriendsCircleDelete treats as deletion of the whole post.
		if(code.equals("0")){
			if(type==1){
				FriendsCircleManager.sendFriendsCircleDeleteBroastcast(this, deleteTieBean.getId(), "");
				communityTieBeanList.remove(deleteTieBean);
				communityTieListAdapter.setDataList(communityTieBeanList);
				CommonUtils.showShortToast(this, "删除成功");
				if(communityTieBeanList.size()==0){
					mLoadingCommonView.setVisibility(View.VISIBLE);
					mLoadingCommonView.setNodataState(-1,"这家伙很懒，什么都没留下");
				}
			}
		}else{
			CommonUtils.showShortToast(this, message);
		}
	}

	@Override
	public void OnShareHomeWorkDetail(CommunityTieBean communityTieBean,HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
		Bundle bundle=new Bundle();
		bundle.putInt("EntryChannel",1);
		bundle.putSerializable("HomeWorkDetailThreeTypeBean", mHomeWorkDetailBean);
		// Opens only when there is a task id and communityState is "1". Task types 2 and 4 go to
		// the objective screen when version is 0 and to the evaluating screen otherwise. Type 3
		// opens the parent view with editState 1, and every other type opens the parent view
		// without it. All use request code 28.
		if(!TextUtils.isEmpty(mHomeWorkDetailBean.getTaskId())&&mHomeWorkDetailBean.getCommunityState().equals("1")){
			if(mHomeWorkDetailBean.getTaskType()==2||mHomeWorkDetailBean.getTaskType()==4){
				if(mHomeWorkDetailBean.getVersion()==0){
					openActivityForResult(HomeWorkDoObjectiveActivity.class,bundle,28);
				}else{
					openActivityForResult(DoHomeworkEvaluatingActivity.class,bundle,28);
				}
			}else{
				if(mHomeWorkDetailBean.getTaskType()==3){
					bundle.putInt("editState", 1);
					openActivityForResult(ParentLookStudentHomeWorkActivity.class, bundle, 28);
				}else{
					openActivityForResult(ParentLookStudentHomeWorkActivity.class, bundle, 28);
				}
			}
		}else{
			CommonUtils.showShortToast(this, "该作业无法打开");
		}
	}

	@Override
	public void OnShareProduct(CommunityTieBean communityTieBean,ProductResourceBean mProductResourceBean) {
		// A shared resource opens only when its communityState is "1".
		if(mProductResourceBean.getCommunityState().equals("1")){
			ProductOperationUtils.openProductResource(this, mProductResourceBean,null);
		}else{
			CommonUtils.showShortToast(this, "该资源无法打开");
		}
		
	}
	
	

	@Override
	public void OnReplay(CommunityTieBean communityTieBean) {
		UserModule mUserModule=getUserModule();
		if(TextUtils.isEmpty(mUserModule.getUserId())){
			gotoLogin();
		}else{
			Bundle pBundle=new Bundle();
			pBundle.putSerializable("CommunityTieBean", communityTieBean);
			pBundle.putBoolean("ShowReplayContent", true);
			openActivity(CommunityTieDetailActivity.class, pBundle);	
		}
	}

	@Override
	public void OnReplay(CommunityTieReplyBean communityTieReplyBean) {
		
	}

	@Override
	public void OnPraise(CommunityTieBean communityTieBean) {
		// Praise is circle operation type 0, the only type onCommitFriendsCircleFinish acts on.
		commitCircleOperate(communityTieBean, 0);
	}

	@Override
	public void OnTextToClipboard(View mView, String blogContent) {
		
	}

	
}
