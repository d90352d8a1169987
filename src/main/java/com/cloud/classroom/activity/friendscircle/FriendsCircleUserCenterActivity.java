/*
 * Shows one user's friends-circle profile page: the profile header at the top and a paged list of
 * that user's posts below it, with pull-to-refresh at both ends. Loading is chained: onCreate
 * reads the target user id, initViews requests that user's info, and only a successful info reply
 * triggers the first page of posts. Later pages are appended to blogList, which the adapter
 * displays. Taps on praise, fine and top go through commitCircleOperate. Their replies, like the
 * protected onFriendsCircle* callbacks, update the matching bean in blogList and refresh the
 * adapter.
 */
package com.cloud.classroom.activity.friendscircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.melvoza.phone.R;
import com.cloud.classroom.activity.homework.ParentLookStudentHomeWorkActivity;
import com.cloud.classroom.adapter.FriendsCircleCenterListAdapter;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.TeacherClassInfoBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitFriendsCircleState;
import com.cloud.classroom.entry.CommitFriendsCircleState.CommitFriendsCircleListener;
import com.cloud.classroom.entry.GetFriendsCircleData;
import com.cloud.classroom.entry.GetFriendsCircleData.GetFriendsCircleDataListener;
import com.cloud.classroom.entry.GetUserInfo;
import com.cloud.classroom.entry.GetUserInfo.GetUserInfoListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleManager;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.TitleTextClickListener;
import unnamed.ErrorLayoutClickListener3;
import unnamed.RefreshListener3;
import unnamed.UserPhotoClickListener;

//朋友圈个人中心
public class FriendsCircleUserCenterActivity extends FriendsCircleBaseActivity implements OnFriendsCircleClickListener,
		CommitFriendsCircleListener ,GetFriendsCircleDataListener,GetUserInfoListener{

	public static final String TAG = FriendsCircleUserCenterActivity.class
			.getSimpleName();
	private PullToRefreshListView refreshListView;

	private View bottomBoardView;
	private PlayAudioRecordBottomBoardControl audioControl;

	public ImageView userPhoto;
	public ImageView userSex;
	public TextView userName;
	public TextView userLevel;

	public TextView userSchool;
	public TextView userClassName;

	public TextView userSignature;

	private LinearLayout userInfoLayout;

	private LoadingCommonView loadingView;
	private CommitFriendsCircleState commitState;
	private FriendsCircleCenterListAdapter adapter;
	private GetFriendsCircleData friendsCircleData;
	private GetUserInfo userInfoLoader;
	private FriendsCirclePowerBean powerBean;

	/**
	 * Posts loaded so far, across all pages, in arrival order; the adapter is handed this same
	 * list, so any change here must be followed by a notify or setDataList.
	 */
	private ArrayList<FriendsCirclrBlogBean> blogList = new ArrayList<FriendsCirclrBlogBean>();

	/**
	 * Must run before initViews, since the user-info request sent from there uses targetUserId; if
	 * the UserID extra is missing, a toast is shown and the id stays empty.
	 */
	private void initUserIdFromIntent(){
		Bundle b = this.getIntent().getExtras();
		if(b!=null &&b.containsKey("UserID")){
			targetUserId = b.getString("UserID");
		}else{
			CommonUtils.showShortToast(this, "缺少必要参数");
		}
	}
	
	/**
	 * Id of the user whose page this is, taken from the intent; it drives both the profile request
	 * and the post-list request.
	 */
	private String targetUserId = "";
	/**
	 * Logged-in user's id as seen at creation; onResume compares against it to notice a login that
	 * happened while this screen was in the background.
	 */
	private String currentUserId = "";
	
	
	/**
	 * Changes only the first post whose id matches and does not notify the adapter, so the caller
	 * must refresh the list afterwards.
	 */
	private void updatePraise(String bid, int praiseNum,String praiseState) {
		for (FriendsCirclrBlogBean bean : blogList) {
			if (bean.getId().equals(bid)) {
				bean.setPraiseNums(praiseNum);
				bean.setMarkStatus(praiseState);
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		UserModule current = getUserModule();

		// This branch runs only when onCreate found no logged-in user and one exists now. In that
		// case the list is cleared and reloaded from page 1, because the per-post state may differ
		// for the new user. Otherwise the current list and powerBean are pushed back to the
		// adapter.
		if (TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(current.getUserId())) {
			currentUserId = current.getUserId();
			//引起重新获取数据
			blogList.clear();
			adapter.notifyDataSetChanged();
			getFriendsCirclrBlogList();
		} else {
			if(blogList!=null && blogList.size()>0){
				adapter.setDataList(blogList,powerBean);
			}
		}
		
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friendscircle_center_layout);
		registBaseReceiver(BroadcastUpLoadReceiverActions, true, true);
		initTitleBar();
		
		initUserIdFromIntent();
		
		currentUserId = getUserModule().getUserId();

		setTitle("个人中心");
		setTitleLeftWithArrowBack("返回");
		initViews();

		setTitleTextClick(new TitleTextClickListener(FriendsCircleUserCenterActivity.this));

	}

	private void initViews() {
		bottomBoardView = findViewById(R.id.bottomBoard);
		audioControl = new PlayAudioRecordBottomBoardControl(this);
		audioControl.onCreateView(bottomBoardView);

		userPhoto = (ImageView) this.findViewById(R.id.ivCircleFriendCenterUserPhoto);
		userSex = (ImageView) this.findViewById(R.id.ivFriendsCircleCenterUserSexType);
		userName = (TextView) this.findViewById(R.id.tvFriendsCircleCenterUserName);
		userLevel = (TextView) this.findViewById(R.id.tvFriendsCircleCenterUserLevel);

		userSchool = (TextView) this.findViewById(R.id.tvFriendsCircleCenterUserSchool);
		userClassName = (TextView) this.findViewById(R.id.tvFriendsCircleCenterUserClassName);
		userInfoLayout = (LinearLayout) this.findViewById(R.id.llayoutFriendsCircleUserSchool);

		userSignature = (TextView) this.findViewById(R.id.tvCircleFriendCenterSignature);

		loadingView = (LoadingCommonView) this.findViewById(R.id.onlyOneLoading);
		
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.pullRefreshListView);
		refreshListView.setMode(Mode.BOTH);
		// The loading view doubles as the list's empty view, so the loading, no-data and error
		// states set on it appear whenever the adapter has no rows.
		refreshListView.getRefreshableView().setEmptyView(loadingView);
		
		loadingView.setErrorLayoutClick(new ErrorLayoutClickListener3(FriendsCircleUserCenterActivity.this));
		
		
		// Universal Image Loader pauses image requests while the list scrolls and while it flings,
		// then resumes them when scrolling stops.
		refreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshListView.setOnRefreshListener(new RefreshListener3(FriendsCircleUserCenterActivity.this));
		
		adapter = new FriendsCircleCenterListAdapter(this);
		refreshListView.getRefreshableView().setAdapter(adapter);
		adapter.setOnFriendsCircleClickListener(this);
		
		// Kicks off the chain: the posts are fetched only from the success branch of the user-info
		// onFinish.
		getUserInfo();
	}

	/**
	 * Give code outside this class access to the private list and adapter. getAdapter returns
	 * whichever adapter is current, and toFriendsCircleTopPosition can replace it.
	 */
	public static ArrayList getBlogList(FriendsCircleUserCenterActivity activity){
		return activity.blogList;
	}
	
	public static FriendsCircleCenterListAdapter getAdapter(FriendsCircleUserCenterActivity activity){
		return activity.adapter;
	}
	
	public static void openActivityForResultFrom(FriendsCircleUserCenterActivity activity, Class cls, Bundle bundle, int requestCode){
		activity.openActivityForResult(cls, bundle, requestCode);
	}
	
	
	@Override
	public void OnFriendsCirclrBlogBeanDetail(FriendsCirclrBlogBean bean) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("ShowReplayContent", false);
		bundle.putSerializable("FriendsCirclrBlogBean",
				bean);
		this.openActivity(FriendsCircleDetailActivity.class, bundle);
	}

	@Override
	public void OnFriendsCirclrBlogReplayBeanDetail(
			FriendsCirclrBlogReplayBean replayBean) {

	}

	@Override
	public void OnAttach(int attachIndex, List<AttachBean> list) {
		// The image viewer gets only the image attachments, so the tapped index is recomputed
		// within that filtered list. For example, with [sound, imageA, imageB] and attachIndex 2,
		// imageBeans is [imageA, imageB] and the start position is 1.
		AttachBean attachBean = list.get(attachIndex);
		if (attachBean.getFileType().equals("image")) {

			ArrayList<AttachBean> imageBeans = CommonUtils.getAttachBeanTypeList(list, "image");

			Bundle bundle = new Bundle();
			bundle.putInt(
					"initImageBrowsePosition",
					CommonUtils.getAttachBeanIndex(imageBeans, attachBean));
			bundle.putBoolean("fileCanDelete", false);
			bundle.putSerializable("filePathList", imageBeans);
			this.openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
		} else if (attachBean.getFileType().equals("sound")) {

			// audioControl is null after releaseResources, and a sound tap is then ignored.
			if (audioControl != null) {
				audioControl.startAudioFileUrl(attachBean.getBrowFileUrl());
			}
		}
	}

	@Override
	public void OnPraise(FriendsCirclrBlogBean bean) {

		// Operate types 0, 1 and 2 (praise, fine, top) are the same codes that
		// onCommitFriendsCircleFinish switches on.
		commitCircleOperate(bean, 0);
	}

	@Override
	public void OnFine(FriendsCirclrBlogBean bean) {
		commitCircleOperate(bean, 1);
	}

	@Override
	public void OnTop(FriendsCirclrBlogBean bean) {
		commitCircleOperate(bean, 2);
	}

	@Override
	public void OnUserPhotoClick(String userId) {

	}

	@Override
	public void OnReplay(FriendsCirclrBlogBean bean) {
		UserModule user = getUserModule();
		// An empty user id means nobody is logged in, so a reply first sends the user to log in.
		if (TextUtils.isEmpty(user.getUserId())) {
			gotoLogin();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("FriendsCirclrBlogBean",bean);
			bundle.putBoolean("ShowReplayContent",true);
			this.openActivity(FriendsCircleDetailActivity.class,bundle);
		}
	}

	@Override
	public void OnReplay(FriendsCirclrBlogReplayBean replayBean) {

	}

	@Override
	public void OnShareProduct(FriendsCirclrBlogBean blogBean, ProductResourceBean resourceBean) {
		ProductOperationUtils.openProductResource(this, resourceBean, null);
	}

	@Override
	public void OnShareHomeWorkDetail(FriendsCirclrBlogBean blogBean, HomeWorkDetailBean homeWorkDetailBean){
		Bundle bundle = new Bundle();
		bundle.putSerializable("HomeWorkDetailBean", homeWorkDetailBean);
		openActivity(ParentLookStudentHomeWorkActivity.class, bundle);
	}

	@Override
	public void OnDeleteFriendsCirclrBlog(FriendsCirclrBlogBean blogBean) {
		
	}

	@Override
	public void OnTextToClipboard(View anchor, String value) {
		this.showClipboard(anchor, FriendsCircleUserCenterActivity.this, value);
	}
	

	@Override
	public void getUserInfo() {
		// The loader is created once and reused; cancelTask nulls it, so a later call creates a
		// new one.
		if(userInfoLoader == null){
			userInfoLoader = new GetUserInfo(this, this);
		}
		
		userInfoLoader.getUserInfo(targetUserId);
	}

	@Override
	public void onFinish(String code, String message, UserModule userInfo) {
		// Only code "0" fills the header and goes on to load posts; any other code just shows the
		// server message.
		if (code.equals("0")) {

			UrlImageViewHelper.setUrlDrawable(userPhoto,
					userInfo.getLogoUrl(), R.drawable.user_portrait128, UrlImageViewHelper.ImageRoundType);

			// This local String shadows the userName TextView field, so the TextView is reached
			// through this.userName.
			String userName = "";
			if (!TextUtils.isEmpty(userInfo.getUserEngName())) {
				// When the English name equals the real name, or there is no English name, the
				// first character of the real name is replaced by an asterisk, e.g. "Alice" shows
				// as "*lice". A distinct English name is shown unchanged.
				if (userInfo.getUserEngName().equals(userInfo.getUserName())) {
					userName = CommonUtils.nullToString(userInfo.getUserEngName());
					this.userName.setText("*" + userInfo.getUserName().substring(1));
				} else {
					userName = CommonUtils.nullToString(userInfo.getUserEngName());
					this.userName.setText(userName);
				}
			} else {
				if (!TextUtils.isEmpty(userInfo.getUserName())) {
					this.userName.setText("*" + userInfo.getUserName().substring(1));
				}
			}

			if (!CommonUtils.isEmpty(userInfo.getSignature())) {
				userSignature.setText("个性签名:"+CommonUtils.nullToString(userInfo.getSignature()));
			} else {
				userSignature.setText("这家伙很懒，什么也没留下...");
			}

			userPhoto.setOnClickListener(new UserPhotoClickListener(
					FriendsCircleUserCenterActivity.this, userInfo));

			String school = "";
			String className = "";
			
			// Parents get no school or class, which leaves both empty and hides the school row
			// below.
			if(userInfo.getUserType().equals(UserBeanFactory.Parent)){
				
			}else if (userInfo.getUserType().equals(UserBeanFactory.Teacher)) {
				school = userInfo.getSchoolName();
				List<TeacherClassInfoBean> classlist= userInfo.getTeacherClassInfo();
				if(classlist!=null && classlist.size()>0){
					for(TeacherClassInfoBean bean : classlist){
						// Each class name is added once, followed by a newline. Wrapping both
						// sides in newlines matches whole names only: after "A\n", the check for
						// "\nA\n" in "\nA\n" finds it, so classes A, B, A give "A\nB\n".
						if(("\n" + className).indexOf("\n" + bean.getClassName() + "\n")==-1){
							className += bean.getClassName() +"\n";
						}
					}
				}
				
			} else if (userInfo.getUserType().equals(UserBeanFactory.Student)) {
				school = userInfo.getSchoolName();
				className = userInfo.getClassName();
			}

			if (TextUtils.isEmpty(school) && TextUtils.isEmpty(className)) {
				userInfoLayout.setVisibility(View.GONE);
			} else {
				userSchool.setText(CommonUtils.nullToString(school));
				userClassName.setText(CommonUtils.nullToString(className));
			}

			String levelName = "";

			if (userInfo.getUserType().equals(UserBeanFactory.Teacher)) {
				levelName = CommonUtils.nullToString(userInfo.getRankName());
			} else if (userInfo.getUserType().equals(UserBeanFactory.Student)) {
				levelName = CommonUtils.nullToString(userInfo.getRankName());
			} else if (userInfo.getUserType().equals(UserBeanFactory.Parent)) {
				levelName = "";
			}

			userLevel.setText(levelName);

			//获取朋友圈数据
			getFriendsCirclrBlogList();
			
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}
	
	
	@Override
	protected void onFriendsCirclePraiseNum(String blogId, int praiseNums,String praiseState) {
		for (FriendsCirclrBlogBean iteam : blogList) {
			if (iteam.getId().equals(blogId)) {
				iteam.setPraiseNums(praiseNums);
				iteam.setMarkStatus(praiseState);
				break;
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFriendsCircleReplay(String blogId, int replayNum) {

		for (FriendsCirclrBlogBean iteam : blogList) {
			if (iteam.getId().equals(blogId)) {
				iteam.setReplyNums(replayNum);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	
	@Override
	protected void onFriendsCircleDelete(String blogId, String replayId) {
		for (FriendsCirclrBlogBean iteam : blogList) {
			if (blogId.equals(iteam.getId())) {
				blogList.remove(iteam);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onFriendsCircleFine(String blogId) {
		for (FriendsCirclrBlogBean iteam : blogList) {
			if (iteam.getId().equals(blogId)) {
				iteam.setEssenceFlag("1");
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	
	@Override
	protected void onFriendsCircleTop(String blogId) {
		for (FriendsCirclrBlogBean iteam : blogList) {
			if (iteam.getId().equals(blogId)) {
				iteam.setTopFlag("1");
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onCommitFriendsCircleFinish(int operateType, String code,String message, int praiseNum, String praiseState, String sendId) {

		if (code.equals("0")) {
			if (operateType == 0) {
				FriendsCircleManager.sendFriendsCirclePraiseBroastcast(
						FriendsCircleUserCenterActivity.this,praiseNum, praiseState, sendId);
				updatePraise(sendId, praiseNum,praiseState);
				adapter.notifyDataSetChanged();
			} else if (operateType == 1) {
				// 精
				FriendsCircleManager.sendFineAction(
						FriendsCircleUserCenterActivity.this,sendId);
				onFriendsCircleFine(sendId);
				adapter.notifyDataSetChanged();
			} else if (operateType == 2) {
				// 顶
				FriendsCircleManager.sendTopAction(
						FriendsCircleUserCenterActivity.this,sendId);
				onFriendsCircleTop(sendId);
				adapter.notifyDataSetChanged();
			}

		}
	}
	
	/**
	 * Lazily creates the committer and sends the logged-in user's id together with the post's
	 * circle id and post id; if no user is logged in, it goes to login instead.
	 */
	public void commitCircleOperate(FriendsCirclrBlogBean bean,int operateType) {
		UserModule user = getUserModule();
		if (TextUtils.isEmpty(user.getUserId())) {
			gotoLogin();
		} else {
			if (commitState == null) {
				commitState = new CommitFriendsCircleState(this, this);
			}
			String userId = user.getUserId();
			commitState.commitCircleOperate(userId, bean.getCircleId(), bean.getId(),operateType);
		}
	}
	
	
	/**
	 * 获取朋友圈数据
	 * 
	 */
	public void getFriendsCirclrBlogList() {
		if (friendsCircleData == null) {
			friendsCircleData = new GetFriendsCircleData(this, this);
		}

		// The next page is one past the page number stored on the last loaded post. For example,
		// if the last bean has page 2, page 3 is requested. With an empty list, page 1 is
		// requested and the empty view shows the loading message.
		int pageIndex = 1;
		if (blogList.size() > 0) {
			FriendsCirclrBlogBean bean = blogList.get(blogList.size() - 1);
			pageIndex = bean.getPageNumber() + 1;
		} else {
			loadingView.setLoadingState("正在加载新鲜事,请稍后...");
		}
		friendsCircleData.getFriendSendInfoListByUserId(targetUserId,
				String.valueOf(pageIndex));
	}
	
	/**
	 * Cancels and drops each pending request; because the fields are set to null, the lazy getters
	 * build fresh loaders on the next call.
	 */
	public void cancelTask() {

		if (commitState != null) {
			commitState.cancelEntry();
			commitState = null;
		}

		if (friendsCircleData != null) {
			friendsCircleData.cancelEntry();
			friendsCircleData = null;
		}

		if (userInfoLoader != null) {
			userInfoLoader.cancelEntry();
			userInfoLoader = null;
		}
	}

	@Override
	public void onFinish(String code, String message, String circleId,
			List<FriendsCirclrBlogBean> list, List<FriendsCirclrBlogBean> boutiqueBlogBeans, int pageIndex,
			FriendsCirclePowerBean friendsCirclePowerBean) {
		// Stops the pull-to-refresh indicator first, so it ends for every result code.
		refreshListView.onRefreshComplete();
		// Code "-2" means no data: an empty page gets the no-data state, while an existing list
		// keeps its rows and a toast is shown.
		if (code.equals("-2")) {
			if (blogList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setNodataState(-1, "暂无新鲜事");
			} else {
				loadingView.setVisibility(View.GONE);
				CommonUtils.showShortToast(this, "没有更多新鲜事");
			}
		}

		// Code "-1" always shows the message as a toast; only when nothing has loaded yet is it
		// also put on the empty view.
		if (code.equals("-1")) {
			if (blogList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setNodataState(-1, message);
			}
				CommonUtils.showShortToast(this, message);
		}

		if (code.equals("0")) {
			if (list!=null && list.size()>0) {
				loadingView.setVisibility(View.GONE);
				// A successful page replaces powerBean and appends its posts to the accumulated
				// list, and the whole list is then handed to the adapter.
				this.powerBean = friendsCirclePowerBean;
				blogList.addAll(list);
				adapter.setDataList(blogList, friendsCirclePowerBean);
			}else{
				loadingView.setVisibility(View.GONE);
				CommonUtils.showShortToast(this, "没有更多新鲜事");
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled so that their listeners do not fire on a destroyed
		// screen.
		cancelTask();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void releaseResources() {
		// Stops any playing attachment audio and drops the controller.
		if (audioControl != null) {
			audioControl.stopPlayAudio();
			audioControl = null;
		}
	}
	
	/**
	 * Builds a new adapter with the same posts and powerBean and attaches it to the list view; it
	 * does nothing while the list is empty. The field is reassigned, so later notifies reach the
	 * new adapter.
	 */
	public void toFriendsCircleTopPosition(){
		if(blogList!=null && blogList.size()>0){
			adapter = new FriendsCircleCenterListAdapter(this);
			adapter.setOnFriendsCircleClickListener(this);
			adapter.setDataList(blogList,powerBean);
			refreshListView.getRefreshableView().setAdapter(adapter);
		}
	}

}
