/*
 * Shows the posts of one friends circle in a pull-to-refresh list, loads them one page at a time
 * through GetFriendsCircleData, and handles taps on each item: praise, essence, pin to top,
 * delete, reply, user photo and attachments. Loaded pages are cached per circle id in blogListMap.
 * After a successful load, blogList is the very list object stored in the map, so appending a page
 * to the map also grows what the adapter shows. Praise, essence and pin requests go through
 * CommitFriendsCircleState, and their results return in onCommitFriendsCircleFinish.
 * releaseResources cancels pending requests and stops audio playback.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.BrowseImageFileActivity;
import com.melvoza.phone.R;
import com.cloud.classroom.activity.friendscircle.FriendsCircleUserCenterActivity;
import com.cloud.classroom.activity.homework.ParentLookStudentHomeWorkActivity;
import com.cloud.classroom.adapter.FriendsCircleListAdapter;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitFriendsCircleState;
import com.cloud.classroom.entry.CommitFriendsCircleState.CommitFriendsCircleListener;
import com.cloud.classroom.entry.CommitSaveFriendFollowInfo.CommitSaveFriendFollowInfoListener;
import com.cloud.classroom.entry.GetFriendsCircleData;
import com.cloud.classroom.entry.GetFriendsCircleData.GetFriendsCircleDataListener;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BlogListRefreshListener;
import unnamed.ErrorLayoutClickListener;

/**
 * 圈子 中的 鲜事 列表
 */
public class FriendsCircleListFragment extends FriendsCircleBaseFragment implements CommitFriendsCircleListener, CommitSaveFriendFollowInfoListener,
		GetFriendsCircleDataListener, OnFriendsCircleClickListener {

	public final static String TAG = FriendsCircleListFragment.class.getSimpleName();

	private PullToRefreshListView blogListView;

	private FriendsCircleListAdapter blogAdapter;

	private LoadingCommonView loadingView;

	/**
	 * Cache of posts per circle id. Each value collects pages in the order they arrive, and is
	 * filled only by addFriendsCircleListMap.
	 */
	private HashMap<String, ArrayList<FriendsCirclrBlogBean>> blogListMap = new HashMap<String, ArrayList<FriendsCirclrBlogBean>>();

	/**
	 * Posts currently shown. Once onFinish has re-pointed it at a map entry, clearing it also
	 * empties that circle's cached list, because both are the same object. The next page number is
	 * read from its last item.
	 */
	private ArrayList<FriendsCirclrBlogBean> blogList = new ArrayList<FriendsCirclrBlogBean>();

	/**
	 * Must be set through setNewBlogButtonControlListener before any load returns code "0",
	 * because onFinish calls it on every successful load.
	 */
	private NewBlogButtonControlListener newBlogButtonListener;

	/**
	 * Created on the first praise, essence or pin request and reused after that; releaseResources
	 * cancels it and sets it to null.
	 */
	private CommitFriendsCircleState commitState;

	/**
	 * Created on the first fetch and reused after that; releaseResources cancels it and sets it to
	 * null, so the next fetch creates a new one.
	 */
	private GetFriendsCircleData blogDataLoader;

	private PlayAudioRecordBottomBoardControl audioControl;

	private View audioBoardView;

	/**
	 * Lets the host show or hide its new-post button according to the posting permission returned
	 * with each page.
	 */
	public interface NewBlogButtonControlListener {
		public void showNewBlog();

		public void hideNewBlog();
	}

	/**
	 * 供列表监听器访问鲜事列表
	 */
	public static ArrayList<FriendsCirclrBlogBean> getBlogList(FriendsCircleListFragment fragment) {
		// Returns the live list, not a copy, so changes made by the caller appear after the
		// adapter is notified.
		return fragment.blogList;
	}

	/**
	 * 供列表监听器访问适配器
	 */
	public static FriendsCircleListAdapter getBlogAdapter(FriendsCircleListFragment fragment) {
		return fragment.blogAdapter;
	}

	/**
	 * 创建实例
	 */
	public static FriendsCircleListFragment newInstance(FriendsCircleBriefBean friendsCircleBriefBean) {
		// Arguments in the bundle survive when the fragment is recreated; onCreate reads the
		// circle back under the same key.
		FriendsCircleListFragment f = new FriendsCircleListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("FriendsCircleBriefBean", friendsCircleBriefBean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("FriendsCircleBriefBean")) {
			mFriendsCircleBriefBean = (FriendsCircleBriefBean) bundle.getSerializable("FriendsCircleBriefBean");
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.friendscircle_framgnet, container, false);

		// The header is inflated before initViews because initViews adds it to the list as a
		// header row.
		friendsCircleHeaderView = inflater.inflate(R.layout.include_friendscircle_headerview, null, false);

		initFriendscircleBriefView();
		registBaseReceiver(FriendsCircleManager.broadcastReceiverAction, false, false);
		initViews(view);
		bindListeners();

		if (mFriendsCircleBriefBean != null) {
			setFriendsCircleBeanData(mFriendsCircleBriefBean);
		}

		return view;

	}

	private void initViews(View view) {
		audioBoardView = view.findViewById(R.id.include_btn_audio_board);
		audioControl = new PlayAudioRecordBottomBoardControl(getActivity());
		audioControl.onCreateView(audioBoardView);

		blogListView = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_friendscircle_list);
		// The header is added before setAdapter, since older ListView versions reject headers
		// added after an adapter is set.
		blogListView.getRefreshableView().addHeaderView(friendsCircleHeaderView);
		loadingView = (LoadingCommonView) view.findViewById(R.id.loading_common_view);

		blogAdapter = new FriendsCircleListAdapter(getActivity());
		blogListView.getRefreshableView().setAdapter(blogAdapter);
		blogAdapter.setOnFriendsCircleClickListener(this);
		// BOTH turns on pulling from either end of the list.
		blogListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The loading view stands in as the list's empty view, so it covers the list while there
		// are no posts.
		blogListView.getRefreshableView().setEmptyView(loadingView);

	}

	@Override
	public void fragmentInVisiable(){
	}
	
	/**
	 * @Description:恢复到可见状态
	 */
	@Override
	public void fragmentVisiable() {
		// When the fragment becomes visible again, cached posts are only redrawn; a network fetch
		// happens only when the list is empty.
		if (blogList != null && blogList.size() > 0) {
			blogAdapter.notifyDataSetChanged();
		} else {
			getFriendsCirclrBlogList(mFriendsCircleBriefBean);
		}
	}
	
	public void setNewBlogButtonControlListener(NewBlogButtonControlListener listener) {
		newBlogButtonListener = listener;
	}

	private void bindListeners() {
		loadingView.setErrorLayoutClick(new ErrorLayoutClickListener(this));

		blogListView.setOnRefreshListener(new BlogListRefreshListener(this));
	}

	/**
	 * 获取鲜事 列表
	 */
	public void getFriendsCirclrBlogList(FriendsCircleBriefBean mFriendsCircleBriefBean) {

		// With no circle selected, nothing is requested and the loading view is left as it is.
		if (mFriendsCircleBriefBean == null) {
			return;
		}

		if (blogDataLoader == null) {
			blogDataLoader = new GetFriendsCircleData(getActivity(), this);
		}

		int pageNumber = 1;

		// For example, if the last shown post came from page 2, page 3 is requested. An empty list
		// starts at page 1 and shows the loading message.
		if (blogList.size() > 0) {
			pageNumber = blogList.get(blogList.size() - 1).getPageNumber() + 1;

		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setLoadingState("正在加载新鲜事,请稍后...");
		}

		// The page number is sent as a string; the result arrives in onFinish.
		blogDataLoader.getFriendSendInfoList(mFriendsCircleBriefBean.getId(), pageNumber + "");
	}

	/**
	 * Result codes: "-2" means no further pages exist, "-1" is an error whose message is shown,
	 * and "0" is success.
	 */
	@Override
	public void onFinish(String code, String msg, String circleId, List<FriendsCirclrBlogBean> dataList,
			List<FriendsCirclrBlogBean> topDataList, int totalPage, FriendsCirclePowerBean powerBean) {
		// These steps run for every code, so the pull indicator stops and the loading view hides
		// before the branch decides whether to show it again.
		setHeaderData();
		loadingView.setVisibility(View.GONE);
		blogListView.onRefreshComplete();

		if (code.equals("-2")) { // 数据已为全部
			// This tests the returned page, not blogList. An empty final page shows the no-data
			// state, and otherwise only a toast appears.
			if (dataList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				if (mFriendsCircleBriefBean != null) {
					loadingView.setNodataState(-1, mFriendsCircleBriefBean.getTitle() + "暂无新鲜事");
				} else {
					loadingView.setNodataState(-1, "暂无新鲜事");
				}
			} else {
				if (mFriendsCircleBriefBean != null) {
					CommonUtils.showShortToast(getActivity(), mFriendsCircleBriefBean.getTitle() + "没有更多新鲜事");
				} else {
					CommonUtils.showShortToast(getActivity(), "没有更多新鲜事");
				}
			}

		}

		if (code.equals("-1")) {
			// The error layout covers the list only when the returned page is empty; the toast is
			// shown in every case.
			if (dataList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setErrorState(-1, msg);
			}
			CommonUtils.showShortToast(getActivity(), msg);
		}

		if (code.equals("0")) {

			if (topDataList == null) {
				topDataList = new ArrayList<FriendsCirclrBlogBean>();
			}

			// Only a posting value of "0" hides the button. Any other value, or a missing
			// powerBean, shows it.
			if (powerBean != null && powerBean.getPosting().equals("0")) {
				newBlogButtonListener.hideNewBlog();
			} else {
				newBlogButtonListener.showNewBlog();
			}
			
			if (dataList != null && dataList.size() > 0) {
				loadingView.setVisibility(View.GONE);
				// The page is appended to the cached list and blogList is re-pointed at it. For
				// example, 10 cached posts plus a page of 10 gives 20 rows.
				addFriendsCircleListMap(circleId, dataList);
				blogList = getFriendsCircleListByCircleId(circleId);
				blogAdapter.setDataList(blogList, powerBean);

			} else {
				// An empty page on an empty list means the circle has no posts; on a filled list
				// it means the end has been reached.
				if (blogList.size() == 0) {
					loadingView.setVisibility(View.VISIBLE);
					if (mFriendsCircleBriefBean != null) {
						loadingView.setNodataState(-1, mFriendsCircleBriefBean.getTitle() + "暂无新鲜事");
					} else {
						loadingView.setNodataState(-1, "暂无新鲜事");
					}
				} else {
					if (mFriendsCircleBriefBean != null) {
						CommonUtils.showShortToast(getActivity(), mFriendsCircleBriefBean.getTitle() + "没有更多新鲜事");
					} else {
						CommonUtils.showShortToast(getActivity(), "没有更多新鲜事");
					}
				}
			}

		}
	}

	/**
	 * op matches the subCategory sent by commitCircleOperate: 0 praise, 1 essence, 2 pin to top.
	 * Any state other than "0" is ignored here.
	 */
	@Override
	public void onCommitFriendsCircleFinish(int op, String state, String msg, int praiseNums, String markStatus,
			String friendsBlogId) {
		if (state.equals("0")) {

			if (op == 0) {

				blogAdapter.notifyDataSetChanged();
				// The broadcast tells other screens about the new praise count;
				// onFriendsCirclePraiseNum then updates the local item and redraws.
				FriendsCircleManager.sendFriendsCirclePraiseBroastcast(getActivity(), praiseNums, markStatus,
						friendsBlogId);
				onFriendsCirclePraiseNum(friendsBlogId, praiseNums,
						markStatus);

			} else if (op == 1) {
				blogAdapter.notifyDataSetChanged();
				FriendsCircleManager.sendFineAction(getActivity(), friendsBlogId);
				// Sets the essence flag on the local item only, so other copies of the post do not
				// change.
				markBlogEssence(friendsBlogId);
			} else if (op == 2) {
				FriendsCircleManager.sendTopAction(getActivity(), friendsBlogId);

				// Pinning changes the order of posts, so the list is cleared and loaded again from
				// page 1.
				blogList.clear();
				blogAdapter.notifyDataSetChanged();

				getFriendsCirclrBlogList(mFriendsCircleBriefBean);
			}

		}
	}

	@Override
	public void OnShareHomeWorkDetail(FriendsCirclrBlogBean friendsCircleBlogBean, HomeWorkDetailBean homeWorkDetailBean) {

		Bundle mBundle = new Bundle();
		mBundle.putSerializable("HomeWorkDetailBean", homeWorkDetailBean);
		openActivity(ParentLookStudentHomeWorkActivity.class, mBundle);
	}

	@Override
	public void OnShareProduct(FriendsCirclrBlogBean friendsCircleBlogBean, ProductResourceBean productResourceBean) {
		ProductOperationUtils.openProductResource(getActivity(), productResourceBean, null);
	}

	@Override
	public void OnAttach(int position, List<AttachBean> attachBeans) {
		// position indexes the full attachment list. For images, the browser gets only the image
		// attachments, so the position is recomputed within that filtered list. For example, with
		// [sound, image, image] and position 2, the browser opens at position 1.
		AttachBean clickAttachBean = attachBeans.get(position);

		// Image taps open the browser on the image attachments only. Sound taps play the file, but
		// only while audioControl has not been released.
		if (clickAttachBean.getFileType().equals("image")) {
			Bundle bundle = new Bundle();

			ArrayList<AttachBean> filteAttachBeansList = CommonUtils.getAttachBeanTypeList(attachBeans,
					"image");
			bundle.putInt("initImageBrowsePosition",
					CommonUtils.getAttachBeanIndex(filteAttachBeansList, clickAttachBean));
			bundle.putBoolean("fileCanDelete", false);
			bundle.putSerializable("filePathList", filteAttachBeansList);
			openActivity(BrowseImageFileActivity.class, bundle);
		} else if (clickAttachBean.getFileType().equals("sound") && audioControl != null) {
			audioControl.startAudioFileUrl(clickAttachBean.getBrowFileUrl());
		}
	}

	@Override
	protected void switchFriendsCircleBriefBean(FriendsCircleBriefBean friendsCircleBriefBean) {
		// Clearing blogList also empties the cached list for the current circle when both are the
		// same object. If the new id equals the current one, nothing more happens.
		if (friendsCircleBriefBean != null) {
			blogList.clear();
			blogAdapter.notifyDataSetChanged();

			if (mFriendsCircleBriefBean != null) {
				boolean isSameCircle = friendsCircleBriefBean.getId().equals(mFriendsCircleBriefBean.getId());

				if (!isSameCircle) {
					// A cached list for the new circle is shown at once; if there is none, a fresh
					// empty list is returned and page 1 is fetched.
					blogList = getFriendsCircleListByCircleId(friendsCircleBriefBean.getId());
					mFriendsCircleBriefBean = friendsCircleBriefBean;
					if (blogList.size() == 0) {
						getFriendsCirclrBlogList(mFriendsCircleBriefBean);
					} else {
						blogAdapter.notifyDataSetChanged();
						// This overload passes no powerBean, unlike onFinish.
						blogAdapter.setDataList(blogList);
					}
				}
			} else {
				mFriendsCircleBriefBean = friendsCircleBriefBean;
				getFriendsCirclrBlogList(mFriendsCircleBriefBean);

			}

		}
	}

	@Override
	protected void onFriendsCirclePraiseNum(String friendsCircleBlogBeanId, int num, String isPraise) {
		// Updates the first post whose id matches. For an unknown id, the list is only redrawn.
		for (FriendsCirclrBlogBean blogBean : blogList) {
			if (blogBean.getId().equals(friendsCircleBlogBeanId)) {

				blogBean.setPraiseNums(num);
				blogBean.setMarkStatus(isPraise);

				break;
			}
		}

		blogAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the flag without notifying the adapter; the caller notified it just before.
	 */
	private void markBlogEssence(String id) {

		for (FriendsCirclrBlogBean blogBean : blogList) {
			if (blogBean.getId().equals(id)) {

				blogBean.setEssenceFlag("1");

				break;
			}
		}
	}

	@Override
	public void OnDeleteFriendsCirclrBlog(FriendsCirclrBlogBean friendsCircleBlogBean) {
		UserModule userModule = getUserModule();

		// An empty user id means not logged in. A logged-in user can delete only their own posts;
		// taps on other posts do nothing.
		if (TextUtils.isEmpty(userModule.getUserId())) {
			gotoLogin();
		} else {
			if (friendsCircleBlogBean.getUserId().equals(userModule.getUserId())) {
				deleteFriendSendInfoDialog(friendsCircleBlogBean.getId());
			}

		}
	}

	@Override
	public void OnTextToClipboard(View view, String text) {
		showClipboard(view, getActivity(), text);
	}

	@Override
	public void OnFriendsCirclrBlogBeanDetail(FriendsCirclrBlogBean friendsCircleBlogBean) {
		openFriendsCircleDetail(friendsCircleBlogBean, false);
	}

	@Override
	public void OnFriendsCirclrBlogReplayBeanDetail(FriendsCirclrBlogReplayBean friendsCirclrReplayBean) {

	}

	@Override
	public void OnUserPhotoClick(String userId) {
		Bundle mBundle = new Bundle();
		mBundle.putString("UserID", userId);
		openActivity(FriendsCircleUserCenterActivity.class, mBundle);
	}

	@Override
	public void OnPraise(FriendsCirclrBlogBean friendsCircleBlogBean) {
		UserModule userModule = getUserModule();

		// Praise, essence and pin share the same login check, then differ only in the subCategory
		// passed on: 0, 1 or 2.
		if (TextUtils.isEmpty(userModule.getUserId())) {
			gotoLogin();
		} else {
			commitCircleOperate(friendsCircleBlogBean, 0);
		}

	}

	@Override
	public void OnReplay(FriendsCirclrBlogBean friendsCircleBlogBean) {

		UserModule userModule = getUserModule();

		if (TextUtils.isEmpty(userModule.getUserId())) {
			gotoLogin();
		} else {
			openFriendsCircleDetail(friendsCircleBlogBean, true);
		}
	}

	@Override
	public void OnReplay(FriendsCirclrBlogReplayBean friendsCirclrReplayBean) {}

	@Override
	public void OnFine(FriendsCirclrBlogBean friendsCircleBlogBean) {
		UserModule userModule = getUserModule();

		if (TextUtils.isEmpty(userModule.getUserId())) {
			gotoLogin();
		} else {
			commitCircleOperate(friendsCircleBlogBean, 1);
		}
	}

	@Override
	public void OnTop(FriendsCirclrBlogBean friendsCircleBlogBean) {
		UserModule userModule = getUserModule();

		if (TextUtils.isEmpty(userModule.getUserId())) {
			gotoLogin();
		} else {
			commitCircleOperate(friendsCircleBlogBean, 2);
		}
	}

	/**
	 * Checks login again and uses startLoginActivity rather than gotoLogin.
	 * mFriendsCircleBriefBean must be non-null here, because its id is sent with the request.
	 */
	public void commitCircleOperate(FriendsCirclrBlogBean friendsCircleBlogBean, int subCategory) {
		UserModule userModule = getUserModule();
		if (TextUtils.isEmpty(userModule.getUserId())) {
			startLoginActivity();
		} else {

			if (commitState == null) {
				commitState = new CommitFriendsCircleState(getActivity(), this);
			}
			String userId = userModule.getUserId();

			commitState.commitCircleOperate(userId, mFriendsCircleBriefBean.getId(), friendsCircleBlogBean.getId(),
					subCategory);
		}

	}

	public void addFriendsCircleListMap(String friendsCircleId, List<FriendsCirclrBlogBean> friendsCircleBlogList) {
		boolean hasList = false;
		ArrayList<FriendsCirclrBlogBean> mArrayList = new ArrayList<FriendsCirclrBlogBean>();
		// The scan matches keys by equals, which gives the same result as containsKey followed by
		// get.
		for (Map.Entry<String, ArrayList<FriendsCirclrBlogBean>> entry : blogListMap.entrySet()) {

			if (entry.getKey().toString().equals(friendsCircleId)) {
				hasList = true;
				mArrayList = entry.getValue();
				break;
			}

		}

		// An existing list is extended in place, so a blogList that shares it grows too. Posts are
		// not checked for duplicates: loading the same page twice adds its items twice.
		if (hasList) {
			mArrayList.addAll(friendsCircleBlogList);
		} else {
			mArrayList.addAll(friendsCircleBlogList);
			blogListMap.put(friendsCircleId, mArrayList);
		}
	}

	/**
	 * A missing id gives a new list that is not put into the map, so a later
	 * addFriendsCircleListMap stores a different object.
	 */
	public ArrayList<FriendsCirclrBlogBean> getFriendsCircleListByCircleId(String id) {
		ArrayList<FriendsCirclrBlogBean> mArrayList;
		if (blogListMap.containsKey(id)) {
			mArrayList = blogListMap.get(id);
		} else {
			mArrayList = new ArrayList<FriendsCirclrBlogBean>();
		}

		return mArrayList;
	}

	public void clearFriendsCircleListByCircleId(String id) {
		// Replaces the entry with a new list; a blogList still holding the old object keeps its
		// items.
		blogListMap.put(id, new ArrayList<FriendsCirclrBlogBean>());
	}

	public void clearAllCircleData() {
		blogListMap.clear();
	}

	/**
	 * Returns the on-screen top of the visible child at index, counting the header and any pull
	 * views as children, or 0 when no child exists there. Only the top of the Rect is used.
	 */
	public int getScrollY(int index) {
		View item = blogListView.getRefreshableView().getChildAt(index);
		if (item == null) {
			return 0;
		}
		int location[] = new int[2];
		item.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		Rect rect = new Rect(x, y, x + item.getWidth(), y + item.getHeight());
		return rect.top;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result of OK for request 11 reloads the list from page 1.
		if (11 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				blogList.clear();
				blogAdapter.notifyDataSetChanged();

				getFriendsCirclrBlogList(mFriendsCircleBriefBean);
			}
		}

	}
	
	@Override
	public void releaseResources() {
		// Only the map is cleared; the lists it held, including blogList, keep their items.
		clearAllCircleData();
		if (commitState != null) {
			commitState.cancelEntry();
			commitState = null;
		}
		if (blogDataLoader != null) {
			blogDataLoader.cancelEntry();
			blogDataLoader = null;
		}

		if (audioControl != null) {
			audioControl.stopPlayAudio();
			audioControl=null;
		}
	}

	/**
	 * Same update as markBlogEssence, with a redraw added.
	 */
	@Override
	protected void onFriendsCircleFine(String blogId) {
		for (FriendsCirclrBlogBean blogBean : blogList) {
			if (blogBean.getId().equals(blogId)) {

				blogBean.setEssenceFlag("1");

				break;
			}
		}

		blogAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onFriendsCircleTop(String blogId) {
		// Pinning changes the order, so the list is cleared and reloaded from page 1.
		blogList.clear();
		blogAdapter.notifyDataSetChanged();

		getFriendsCirclrBlogList(mFriendsCircleBriefBean);
	}

	@Override
	protected void onFriendsCircleReplay(String blogId, int replayNum) {
		// Only the reply count of the matching post changes; unknown ids just trigger a redraw.
		for (FriendsCirclrBlogBean blogBean : blogList) {
			if (blogBean.getId().equals(blogId)) {

				blogBean.setReplyNums(replayNum);
				break;
			}
		}

		blogAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onFriendsCircleDelete(String deleteMsgId, String replayId) {
		// The break directly after remove stops the for-each loop before its iterator runs again,
		// which would otherwise throw ConcurrentModificationException.
		for (FriendsCirclrBlogBean blogBean : blogList) {
			if (deleteMsgId.equals(blogBean.getId())) {
				blogList.remove(blogBean);
				break;
			}
		}
		blogAdapter.notifyDataSetChanged();

	}

	@Override
	public void onDeleteFriendCircleFinish(String state, String msg, int type) {
		if (state.equals("0")) {
			blogList.clear();
			blogAdapter.notifyDataSetChanged();

			getFriendsCirclrBlogList(mFriendsCircleBriefBean);
		} else {
			msg = CommonUtils.nullToString(msg);
			CommonUtils.showShortToast(getActivity(), msg);
		}

	}

}
