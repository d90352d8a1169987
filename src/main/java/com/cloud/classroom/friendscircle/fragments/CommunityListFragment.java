/*
 * Shows one community's posts as a paged, pull-to-refresh list, with a rotating banner header that
 * appears only for school-level communities. The community summary travels from newInstance
 * through the fragment arguments into onCreate, and onCreateView then builds the views, listeners
 * and the optional banner request. Posts load when fragmentVisiable finds the list empty, and each
 * page arrives in onGetTieListFinish, which appends it to communityTieBeanList. The other
 * callbacks (praise, delete, publish, reply count) change that same list and then redraw the
 * adapter. A Handler posts message 1 to itself to step the banner gallery every delayMillis, and
 * releaseResources cancels pending requests and that loop.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.friendscircle.CommunityPublishTieActivity;
import com.cloud.classroom.activity.friendscircle.CommunityTieDetailActivity;
import com.cloud.classroom.activity.friendscircle.CommunityUserListActivity;
import com.cloud.classroom.activity.homework.HomeWorkDoObjectiveActivity;
import com.cloud.classroom.activity.homework.ParentLookStudentHomeWorkActivity;
import com.cloud.classroom.adapter.CommunityFancyCoverFlowBaseAdapter;
import com.cloud.classroom.adapter.CommunityTieListAdapter;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityBean;
import com.cloud.classroom.bean.community.CommunityInfoBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.bean.community.CommunityTieReplyBean;
import com.cloud.classroom.entry.CommitFriendsCircleState;
import com.cloud.classroom.entry.CommitSaveFriendFollowInfo;
import com.cloud.classroom.entry.GetCommunityBannerListData;
import com.cloud.classroom.entry.GetCommunityTieListEntry;
import com.cloud.classroom.evaluating.DoHomeworkEvaluatingActivity;
import com.cloud.classroom.ui.CloudGallery;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityListFragment extends CommunityBaseFragment
        implements GetCommunityTieListEntry.GetCommunityTieListListener, CommunityBaseListener.OnCommunityClickListener,
        CommitFriendsCircleState.CommitFriendsCircleListener, CommitSaveFriendFollowInfo.CommitSaveFriendFollowInfoListener,
        GetCommunityBannerListData.GetCommunityBannerListListener, Handler.Callback {
    public static final String TAG = CommunityListFragment.class.getSimpleName();
    // 左边按钮
    @ViewInject(R.id.left_view)
    private LinearLayout leftView;
    // 头部标题
    @ViewInject(R.id.community_title_name)
    private TextView titleName;
    // 头部发布新帖按钮
    @ViewInject(R.id.community_right_new_blog)
    private ImageView newBlog;
    /**
     * Follow icon. refushFriendsCircleFollowState picks its image from the follow value of
     * communityBriefBean, and a click asks the server to flip that value.
     */
    @ViewInject(R.id.community_right_follow)
    private ImageView follow;
    @ViewInject(R.id.friendscirclelist)
    private PullToRefreshListView mFriendslist;
    /**
     * Adapter for the post rows. It is handed communityTieBeanList and is re-notified or re-set
     * after every change the fragment makes to that list.
     */
    private CommunityTieListAdapter communityTieListAdapter;
    private GetCommunityTieListEntry getCommunityTieListEntry;
    /**
     * Posts shown in the list, in page order. The page number of the last entry decides which page
     * getCommunityTieList asks for next, and clearing the list restarts paging at page 1.
     */
    private ArrayList<CommunityTieBean> communityTieBeanList = new ArrayList<CommunityTieBean>();
    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView mLoadingCommonView;
    @ViewInject(R.id.playAudio_bottom_board)
    private View playAudioRecordBottomView;
    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
    private CommitFriendsCircleState mCommitFriendsCircleState;
    /**
     * Post the user chose to delete. It is held until onDeleteFriendCircleFinish removes it from
     * the list on success.
     */
    private CommunityTieBean deleteTieBean;
    protected CommitSaveFriendFollowInfo mCommitSaveFriendFollowInfo;
    /**
     * Banner header. It is inflated once in onCreateView but only added to the list after banner
     * data with at least one item arrives.
     */
    protected View friendsCircleHeaderView;
    private CommunityFancyCoverFlowBaseAdapter communityFancyCoverFlowBaseAdapter;
    private CloudGallery mGallery;
    /**
     * Handler whose callback is this fragment, so message 1 reaches handleMessage and drives the
     * automatic gallery rotation.
     */
    private Handler handler = new Handler(this);
    /**
     * Pause in milliseconds between automatic banner steps: 6000 ms, or one step every six
     * seconds.
     */
    private final int delayMillis = 6000;
    /**
     * Banner posts. The server's list replaces this one, and both the gallery click handler and
     * the rotation loop read it.
     */
    private List<CommunityTieBean> topFriendsCirclrBlogList = new ArrayList<CommunityTieBean>();
    private GetCommunityBannerListData getCommunityBannerListData;
    /**
     * Community this fragment shows, read from the arguments. Its follow value is changed locally
     * after a follow request succeeds.
     */
    private CommunityBean.CommunityBriefBean communityBriefBean;

    /**
     * Stores the summary under the "CommunityBriefBean" key, which is the same key onCreate reads
     * back.
     */
    public static CommunityListFragment newInstance(CommunityBean.CommunityBriefBean communityBriefBean) {
        CommunityListFragment mCommunityListFragment = new CommunityListFragment();
        Bundle b = new Bundle();
        b.putSerializable("CommunityBriefBean", communityBriefBean);
        mCommunityListFragment.setArguments(b);
        return mCommunityListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no key, communityBriefBean stays null, so onCreateView skips the
        // title, follow icon and banner, and getCommunityTieList loads nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CommunityBriefBean")) {
                communityBriefBean = (CommunityBean.CommunityBriefBean) bundle.getSerializable("CommunityBriefBean");
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_community_list_layout,
                container, false);
        // Inflated without a parent so it can be attached later with addHeaderView.
        friendsCircleHeaderView = inflater.inflate(R.layout.fragment_friendscircle_brieflist_top,
                null, false);

        // Registers the base-class receiver for FriendsCircleManager's action, which is how the
        // broadcasts sent here reach the fragments that listen for them.
        registBaseReceiver(FriendsCircleManager.broadcastReceiverAction, false, false);
        // Injection must come before initView and initListener, because both use the annotated
        // fields and would find them null otherwise.
        ViewUtils.inject(this, view);
        initView(view);
        initListener();

        // 初始化数据
        if (communityBriefBean != null) {
            titleName.setText(communityBriefBean.getTitle());
            // Sets the follow icon from the saved follow value before the user can tap it.
            refushFriendsCircleFollowState();// 刷新是否关注的状态
            // The banner is requested only for a school-level community: a school id above zero
            // with both class id and grade id empty. For example, school "12" with empty class and
            // grade loads it, but class "3" does not.
            if (!TextUtils.isEmpty(communityBriefBean.getSchoolId())) {
                if (Integer.parseInt(communityBriefBean.getSchoolId()) > 0) {
                    if (TextUtils.isEmpty(communityBriefBean.getClassId()) && TextUtils.isEmpty(communityBriefBean.getGradeId())) {
                        getFriendsCircleTopData();
                    }
                }
            }
        }
        return view;
    }

    /**
     * Creates the banner request object only once and reuses it. It shows the loading view, then
     * asks for the school's banner posts for the current user, and the answer comes back through
     * onGetCommunityBannerListFinish.
     */
    public void getFriendsCircleTopData() {
        if (getCommunityBannerListData == null) {
            getCommunityBannerListData = new GetCommunityBannerListData(getActivity(), this);
        }
        mLoadingCommonView.setVisibility(View.VISIBLE);
        mLoadingCommonView.setLoadingState("正在加载学习圈...");
        UserModule mUserModule = getUserModule();
        getCommunityBannerListData.getBannerTopListBySchoolId(mUserModule.getUserId(),
                communityBriefBean.getSchoolId());
    }

    @Override
    public void onGetCommunityBannerListFinish(String code, String message,
                                               List<CommunityTieBean> friendsCirclrBlogBeanList) {
        // Code "0" is success. An empty banner list leaves the header out, and any other code only
        // shows the server message.
        if (code.equals("0")) {
            if (friendsCirclrBlogBeanList != null && friendsCirclrBlogBeanList.size() != 0) {
                topFriendsCirclrBlogList = friendsCirclrBlogBeanList;
                // The header is attached only here, so a community without banner posts has no
                // empty header at the top of the list.
                mFriendslist.getRefreshableView().addHeaderView(friendsCircleHeaderView);
                setFriendsCircleTopGrid(topFriendsCirclrBlogList);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * 初始化视图
     */
    private void initView(View mRootView) {
        // The gallery sits inside the header view, so initView has to run after the header is
        // inflated.
        mGallery = (CloudGallery) friendsCircleHeaderView.findViewById(R.id.fancyCoverFlow);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (topFriendsCirclrBlogList.size() > 0) {
                    // Gallery positions start near Integer.MAX_VALUE / 2 and keep growing, so the
                    // remainder maps a position back to a banner. With 3 banners, position 7 opens
                    // index 1.
                    int i = position % topFriendsCirclrBlogList.size();
                    CommunityTieBean mFriendsCirclrBlogBean = topFriendsCirclrBlogList.get(i);
                    openFriendsCircleDetail(mFriendsCirclrBlogBean, false);// 跳转到详情
                }
            }
        });

        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        // Binds the audio player to the bottom board that OnAttach uses for sound attachments.
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
        communityTieListAdapter = new CommunityTieListAdapter(getActivity());
        communityTieListAdapter.setOnCommunityClickListener(this);
        communityTieListAdapter.setDataList(communityTieBeanList);
        mFriendslist.getRefreshableView().setAdapter(communityTieListAdapter);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        mFriendslist.setMode(PullToRefreshBase.Mode.BOTH);
        // The loading view doubles as the list's empty view, so its loading, no-data or error
        // state shows whenever there are no rows.
        mFriendslist.getRefreshableView().setEmptyView(mLoadingCommonView);
    }

    /**
     * Opens the post detail screen with the post and ShowReplayContent set to false.
     */
    protected void openFriendsCircleDetail(CommunityTieBean communityTieBean, boolean showReplayContent) {
        Bundle pBundle = new Bundle();
        pBundle.putSerializable("CommunityTieBean", communityTieBean);
        pBundle.putBoolean("ShowReplayContent", false);
        openActivity(CommunityTieDetailActivity.class, pBundle);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        newBlog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login. Otherwise the publish screen
                // opens for a result, and onActivityResult matches it by
                // CommunityPublishTieActivity.ResultCode.
                UserModule mUserModule = getUserModule();
                if (TextUtils.isEmpty(mUserModule.getUserId())) {
                    startLoginActivity();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CommunityBriefBean", communityBriefBean);
                    openActivityForResult(CommunityPublishTieActivity.class, bundle, CommunityPublishTieActivity.ResultCode);
                }
            }
        });

        // 添加关注监听器
        follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (communityBriefBean != null) {
                    // 发送取消关注或者关注
                    String follow = "1";// 默认关注
                    if (communityBriefBean.getFollow().equals("1")) {
                        follow = "0";//取消关注
                    } else if (communityBriefBean.getFollow().equals("0")) {
                        follow = "1";// 关注
                    }
                    saveFriendFollowInfo(communityBriefBean.getId(), follow);
                }
            }
        });

        // 加载错误监听器
        mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing first makes getCommunityTieList compute page 1 and show its loading
                // state again.
                communityTieBeanList.clear();
                communityTieListAdapter.notifyDataSetChanged();
                getCommunityTieList(communityBriefBean);
            }
        });

        mFriendslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down empties the list so the next request starts over at page 1, not after
                // the posts already shown.
                communityTieBeanList.clear();
                communityTieListAdapter.notifyDataSetChanged();
                getCommunityTieList(communityBriefBean);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the list, so the page is taken from its last entry.
                getCommunityTieList(communityBriefBean);
            }
        });
    }

    /**
     * The parameter hides the field of the same name, and a null argument sends no request. The
     * page is 1 for an empty list, otherwise the last post's page number plus one: if the last
     * post came from page 2, page "3" is requested. Only the first page shows the loading view.
     */
    public void getCommunityTieList(CommunityBean.CommunityBriefBean communityBriefBean) {
        if (communityBriefBean != null) {
            if (getCommunityTieListEntry == null) {
                getCommunityTieListEntry = new GetCommunityTieListEntry(getActivity(), this);
            }
            int currentPage = 1;
            if (communityTieBeanList.size() > 0) {
                currentPage = communityTieBeanList.get(communityTieBeanList.size() - 1).getPageNumber() + 1;
            } else {
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setLoadingState("正在加载新鲜事,请稍后...");
            }
            UserModule userModule = getUserModule();
            getCommunityTieListEntry.getCommunityTieList(userModule.getUserId(),
                    communityBriefBean.getId(), (currentPage + ""));
        }
    }

    /**
     * The loading view is hidden and the pull-to-refresh spinner stopped before any code check, so
     * every reply ends the refresh. Codes other than "-2", "-1" and "0" change nothing further.
     */
    @Override
    public void onGetTieListFinish(String code, String message, CommunityInfoBean communityInfoBean) {
        mLoadingCommonView.setVisibility(View.GONE);
        mFriendslist.onRefreshComplete();
        // "-2" means no posts came back. With an empty list the loading view switches to its
        // no-data state; after earlier pages a toast says there is nothing more.
        if (code.equals("-2")) {
            if (communityTieBeanList.size() == 0) {
                mLoadingCommonView.setVisibility(View.VISIBLE);
                if (communityBriefBean != null) {
                    mLoadingCommonView.setNodataState(-1, communityBriefBean.getTitle() + "暂无新鲜事");
                } else {
                    mLoadingCommonView.setNodataState(-1, "暂无新鲜事");
                }
            } else {
                if (communityBriefBean != null) {
                    CommonUtils.showShortToast(getActivity(), communityBriefBean.getTitle() + "没有更多新鲜事");
                } else {
                    CommonUtils.showShortToast(getActivity(), "没有更多新鲜事");
                }
            }
        }

        // "-1" is a failure. With an empty list the error state appears, and its click handler
        // retries; the message is shown as a toast in every case.
        if (code.equals("-1")) {
            if (communityTieBeanList.size() == 0) {
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setErrorState(-1, message);
            }
            CommonUtils.showShortToast(getActivity(), message);
        }

        if (code.equals("0")) {
            // The server's send flag decides whether the publish button shows: only "1" shows it.
            if (communityInfoBean.getSendFlag() != null && communityInfoBean.getSendFlag().equals("1")) {
                setPublishTieButtonVisible(true);//判断是否显示发布按钮
            } else {
                setPublishTieButtonVisible(false);
            }
            if (communityInfoBean.getCommunityTieBeanList() != null && communityInfoBean.getCommunityTieBeanList().size() > 0) {
                mLoadingCommonView.setVisibility(View.GONE);
                // A new page is appended after the pages already shown, so pulling up keeps the
                // older rows.
                communityTieBeanList.addAll(communityInfoBean.getCommunityTieBeanList());
                communityTieListAdapter.setDataList(communityTieBeanList);
            } else {
                if (communityTieBeanList.size() == 0) {
                    mLoadingCommonView.setVisibility(View.VISIBLE);
                    if (communityBriefBean != null) {
                        mLoadingCommonView.setNodataState(-1, communityBriefBean.getTitle() + "暂无新鲜事");
                    } else {
                        mLoadingCommonView.setNodataState(-1, "暂无新鲜事");
                    }
                } else {
                    if (communityBriefBean != null) {
                        CommonUtils.showShortToast(getActivity(), communityBriefBean.getTitle() + "没有更多新鲜事");
                    } else {
                        CommonUtils.showShortToast(getActivity(), "没有更多新鲜事");
                    }
                }
            }
        }
    }

    /**
     * 判断是否显示发布按钮
     *
     * @param visible
     */
    private void setPublishTieButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
        if (visible) {
            newBlog.setVisibility(View.VISIBLE);
        } else {
            newBlog.setVisibility(View.GONE);
        }
    }

    /**
     * Users who are not logged in go to login. Otherwise the request object is created once and
     * sends the post's circle id, post id and operation type, and the reply arrives in
     * onCommitFriendsCircleFinish.
     */
    public void commitCircleOperate(CommunityTieBean communityTieBean, int operateType) {
        UserModule mUserModule = getUserModule();
        if (TextUtils.isEmpty(mUserModule.getUserId())) {
            gotoLogin();
        } else {
            if (mCommitFriendsCircleState == null) {
                mCommitFriendsCircleState = new CommitFriendsCircleState(getActivity(), this);
            }
            String userId = mUserModule.getUserId();
            mCommitFriendsCircleState.commitCircleOperate(userId, communityTieBean.getCircleId(), communityTieBean.getId(), operateType);
        }
    }

    @Override
    public void onCommitFriendsCircleFinish(int operateType, String code, String message, int praiseNum, String markStatus, String blogId) {
        // Only a successful praise (type 0) is acted on. The new count and mark status are
        // broadcast so other screens can update, and the matching row here is updated directly.
        if (code.equals("0")) {
            if (operateType == 0) {// 点赞请求
                FriendsCircleManager.sendFriendsCirclePraiseBroastcast(getActivity(), praiseNum, markStatus, blogId);
                onFriendsCirclePraiseNum(blogId, praiseNum, markStatus);
                communityTieListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 发送取消关注或者关注
     *
     * @param circleId 圈子id
     * @param follow   1为关注，0为取消关注
     */
    public void saveFriendFollowInfo(String circleId, String follow) {
        // Needs a logged-in user, as the other actions do. The request object is created once and
        // reused, and the reply comes back through saveFriendFollowFinish.
        UserModule mUserModule = getUserModule();
        if (TextUtils.isEmpty(mUserModule.getUserId())) {
            startLoginActivity();
        } else {
            if (mCommitSaveFriendFollowInfo == null) {
                mCommitSaveFriendFollowInfo = new CommitSaveFriendFollowInfo(getActivity(), this);
            }
            String userId = mUserModule.getUserId();
            mCommitSaveFriendFollowInfo.saveFriendFollowInfo(userId, circleId, follow);
        }
    }

    @Override
    public void saveFriendFollowFinish(String code, String message) {
        // On success the stored value is flipped from its current state, not set from the value
        // that was sent. The icon is refreshed, and the circle id is broadcast through
        // FriendsCircleManager.
        if (code.equals("0")) {
            if (communityBriefBean.getFollow().equals("0")) {//当前状态为未关注则改为已关注
                communityBriefBean.setFollow("1");
                refushFriendsCircleFollowState();
            } else if (communityBriefBean.getFollow().equals("1")) {//当前状态为已关注
                communityBriefBean.setFollow("0");
                refushFriendsCircleFollowState();
            }
            FriendsCircleManager.sendSaveFriendFollowAction(getActivity(), communityBriefBean.getId());
        }
    }

    /**
     * Only "1" counts as followed, and any other value shows the unfollowed image.
     */
    protected void refushFriendsCircleFollowState() {
        if (communityBriefBean.getFollow().equals("1")) {
            follow.setImageResource(R.drawable.community_followed);
        } else {
            follow.setImageResource(R.drawable.community_unfollow);
        }
    }

    /**
     * The first time the fragment becomes visible it loads page 1. Later it only redraws the rows
     * it already has, so changes made while it was hidden still show.
     */
    @Override
    public void fragmentVisiable() {
        if (communityTieBeanList != null && communityTieBeanList.size() > 0) {
            communityTieListAdapter.notifyDataSetChanged();
        } else {
            getCommunityTieList(communityBriefBean);
        }
    }

    @Override
    public void fragmentInVisiable() {
        // Leaving the fragment stops any sound attachment that is playing and hides the player
        // board.
        if (mPlayAudioRecordBottomBoardControl != null) {
            mPlayAudioRecordBottomBoardControl.stopPlayAudio();
            mPlayAudioRecordBottomBoardControl.resetAudioViews();
            mPlayAudioRecordBottomBoardControl.setPlayAudioBottomBoardVisible(false);
        }
    }

    /**
     * Each pending request is cancelled and its field set to null, so a later use creates a new
     * one. Removing every handler message ends the banner rotation loop. The audio control is
     * nulled too, which is why OnAttach checks it before playing.
     */
    public void releaseResources() {
        if (getCommunityTieListEntry != null) {
            getCommunityTieListEntry.cancelEntry();
            getCommunityTieListEntry = null;
        }
        if (mCommitFriendsCircleState != null) {
            mCommitFriendsCircleState.cancelEntry();
            mCommitFriendsCircleState = null;
        }
        if (mCommitSaveFriendFollowInfo != null) {
            mCommitSaveFriendFollowInfo.cancelEntry();
            mCommitSaveFriendFollowInfo = null;
        }
        if (getCommunityBannerListData != null) {
            getCommunityBannerListData.cancelEntry();
            getCommunityBannerListData = null;
        }
        if (mPlayAudioRecordBottomBoardControl != null) {
            mPlayAudioRecordBottomBoardControl.stopPlayAudio();
            mPlayAudioRecordBottomBoardControl = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Updates the reply count of the first post with a matching id and redraws. An id that is not
     * in the list only causes a redraw.
     */
    protected void onFriendsCircleReplay(String blogId, int replayNum) {
        for (CommunityTieBean communityTieBean : communityTieBeanList) {
            if (communityTieBean.getId().equals(blogId)) {
                communityTieBean.setReplyNums(replayNum);
                break;
            }
        }

        communityTieListAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the new praise count and mark status on the matching post.
     * onCommitFriendsCircleFinish calls it after a successful praise.
     */
    protected void onFriendsCirclePraiseNum(String blogId, int praiseNum, String markStatus) {
        for (CommunityTieBean communityTieBean : communityTieBeanList) {
            if (communityTieBean.getId().equals(blogId)) {
                communityTieBean.setPraiseNums(praiseNum);
                communityTieBean.setMarkStatus(markStatus);
                break;
            }
        }
        communityTieListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFriendsCircleDelete(String blogId, String replyId) {
        // An empty reply id means the whole post was deleted, so it is removed. Otherwise one
        // reply was deleted, so that post's reply count goes down by one.
        if (TextUtils.isEmpty(replyId)) {
            for (CommunityTieBean communityTieBeanTemp : communityTieBeanList) {
                if (blogId.equals(communityTieBeanTemp.getId())) {
                    communityTieBeanList.remove(communityTieBeanTemp);
                    // The break right after remove stops the for-each loop before its iterator
                    // moves on, which would throw ConcurrentModificationException.
                    break;
                }
            }
            communityTieListAdapter.notifyDataSetChanged();
        } else {
            for (CommunityTieBean communityTieBeanTemp : communityTieBeanList) {
                if (blogId.equals(communityTieBeanTemp.getId())) {
                    communityTieBeanTemp.setReplyNums(communityTieBeanTemp.getReplyNums() - 1);
                    break;
                }
            }
            communityTieListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnAttach(int position, List<AttachBean> mAttachBeanList) {
        // For an image, the images alone are collected and the browser opens at the tapped image's
        // place among them. With attachments [sound, image A, image B], tapping position 2 opens
        // [A, B] at index 1.
        AttachBean mAttachBean = mAttachBeanList.get(position);
        if (mAttachBean.getFileType().equals("image")) {
            Bundle bundle = new Bundle();
            // Images viewed from a community post cannot be deleted in the image browser.
            boolean candelete = false;// 学习圈不能删除
            ArrayList<AttachBean> mAttachImageList = CommonUtils
                    .getAttachBeanTypeList(mAttachBeanList, "image");
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList,
                    mAttachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putBoolean("fileCanDelete", candelete);
            bundle.putSerializable("filePathList", mAttachImageList);
            openActivity(BrowseImageFileActivity.class, bundle);
        } else if (mAttachBean.getFileType().equals("sound")) {
            if (mPlayAudioRecordBottomBoardControl != null) {
                // Sound plays from its URL in the bottom board, and nothing plays once
                // releaseResources has nulled the control.
                mPlayAudioRecordBottomBoardControl.startAudioFileUrl(mAttachBean.getBrowFileUrl());
            }
        } else {// 学习圈暂不支持那些附件类型
            CommonUtils.showShortToast(getActivity(), "学习圈暂不支持该类型的附件");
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
        Bundle pBundle = new Bundle();
        pBundle.putSerializable("CommunityTieBean", communityTieBean);
        pBundle.putBoolean("ShowReplayContent", false);
        openActivity(CommunityTieDetailActivity.class, pBundle);
    }

    /**
     * Users who are not logged in go to login. Only the author of the post gets the delete dialog,
     * and for anyone else nothing happens. The post is remembered so the result callback knows
     * which row to remove.
     */
    @Override
    public void OnDeleteCommunityTie(CommunityTieBean communityTieBean) {
        UserModule mUserModule = getUserModule();
        if (TextUtils.isEmpty(mUserModule.getUserId())) {
            gotoLogin();
        } else {
            if (communityTieBean.getUserId().equals(mUserModule.getUserId())) {
                deleteTieBean = communityTieBean;
                deleteFriendSendInfoDialog(communityTieBean.getId());
            }
        }
    }

    @Override
    public void onDeleteFriendCircleFinish(String code, String message, int type) {
        // On success the remembered post is removed and the list is re-set on the adapter; on
        // failure the server message is shown.
        if (code.equals("0")) {
            communityTieBeanList.remove(deleteTieBean);
            communityTieListAdapter.setDataList(communityTieBeanList);
            CommonUtils.showShortToast(getActivity(), "删除成功");
        } else {
            CommonUtils.nullToString(message);
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * The bundle is filled first, but nothing opens unless the task id is present and the
     * community state is "1".
     */
    @Override
    public void OnShareHomeWorkDetail(CommunityTieBean communityTieBean,
                                      HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("EntryChannel", 1);//从学习圈进入作业详情
        bundle.putSerializable("HomeWorkDetailThreeTypeBean", mHomeWorkDetailBean);
        if (TextUtils.isEmpty(mHomeWorkDetailBean.getTaskId())
                || !(mHomeWorkDetailBean.getCommunityState().equals("1"))) {
            CommonUtils.showShortToast(getActivity(), "该作业无法打开");
            return;
        }
        // Task types 2 and 4 open the objective screen when the version is 0, and the evaluating
        // screen otherwise. Type 3 opens the parent view in edit state 1, and every other type
        // opens the parent view without an edit state. All of them use request code 28.
        if (mHomeWorkDetailBean.getTaskType() == 2
                || mHomeWorkDetailBean.getTaskType() == 4) {
            if (mHomeWorkDetailBean.getVersion() == 0) {
                openActivityForResult(HomeWorkDoObjectiveActivity.class, bundle, 28);
            } else {
                openActivityForResult(DoHomeworkEvaluatingActivity.class, bundle, 28);
            }
        } else if (mHomeWorkDetailBean.getTaskType() == 3) {
            bundle.putInt("editState", 1);
            openActivityForResult(ParentLookStudentHomeWorkActivity.class, bundle, 28);
        } else {
            openActivityForResult(ParentLookStudentHomeWorkActivity.class, bundle, 28);
        }
    }

    @Override
    public void OnShareProduct(CommunityTieBean communityTieBean,
                               ProductResourceBean mProductResourceBean) {
        // A shared resource opens only when its community state is "1"; otherwise a toast says it
        // cannot be opened.
        if (mProductResourceBean.getCommunityState().equals("1")) {
            ProductOperationUtils.openProductResource(getActivity(), mProductResourceBean, null);
        } else {
            CommonUtils.showShortToast(getActivity(), "该资源无法打开");
        }
    }

    /**
     * Reply needs a logged-in user. It opens the detail screen with ShowReplayContent set to true,
     * unlike the plain detail click.
     */
    @Override
    public void OnReplay(CommunityTieBean communityTieBean) {
        UserModule mUserModule = getUserModule();
        if (TextUtils.isEmpty(mUserModule.getUserId())) {
            gotoLogin();
        } else {
            Bundle pBundle = new Bundle();
            pBundle.putSerializable("CommunityTieBean", communityTieBean);
            pBundle.putBoolean("ShowReplayContent", true);
            openActivity(CommunityTieDetailActivity.class, pBundle);
        }
    }

    @Override
    public void OnPraise(CommunityTieBean communityTieBean) {
        // Type 0 is the praise operation, the only type onCommitFriendsCircleFinish handles.
        commitCircleOperate(communityTieBean, 0);
    }

    @Override
    public void OnReplay(CommunityTieReplyBean communityTieReplyBean) {

    }

    @Override
    public void OnCommunityTieReplayBeanDetail(CommunityTieReplyBean communityTieReplyBean) {

    }

    @Override
    public void OnTextToClipboard(View mView, String text) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the publish screen counts. The new post is put at index 0
        // so it shows at the top of the list.
        if (CommunityPublishTieActivity.ResultCode == requestCode && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            if (b != null) {
                if (b.containsKey("CommunityTieBean")) {
                    CommunityTieBean communityTieBean = (CommunityTieBean) b.getSerializable("CommunityTieBean");
                    communityTieBeanList.add(0, communityTieBean);
                    communityTieListAdapter.setDataList(communityTieBeanList);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化圈子置顶
     */
    protected void setFriendsCircleTopGrid(List<CommunityTieBean> mTopFriendsCirclrBlogList) {
        communityFancyCoverFlowBaseAdapter = new CommunityFancyCoverFlowBaseAdapter(
                getActivity(), mTopFriendsCirclrBlogList);
        mGallery.setAdapter(communityFancyCoverFlowBaseAdapter);
        mGallery.setSelection(Integer.MAX_VALUE / 2);// 让其初始在中间位置并且能向左缓慢滑动
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (topFriendsCirclrBlogList == null
                        || topFriendsCirclrBlogList.size() == 0) {
                    break;
                }
                int position = mGallery.getSelectedItemPosition();
                position++;
                mGallery.setSelection(position);
                handler.sendEmptyMessageDelayed(1, delayMillis);
                break;

            default:
                break;
        }
        return false;
    }
}
