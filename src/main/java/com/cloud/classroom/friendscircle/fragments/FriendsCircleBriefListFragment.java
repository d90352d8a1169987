/*
 * Shows a learning-circle feed: a header gallery of featured posts that scrolls by itself, above a
 * pull-to-refresh expandable list of circle groups. Two loaders fetch the header posts and the
 * grouped list separately, and each reports back through one of the two onFinish overloads. Those
 * callbacks share topLoadState, so the loading view is hidden only once both loads have succeeded.
 * The handler drives the gallery's auto-scroll. Taps on gallery items or list children all open
 * the detail screen through openFriendsCircleDetail.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.cloud.classroom.R;
import com.cloud.classroom.activity.friendscircle.FriendsCircleDetailActivity;
import com.cloud.classroom.adapter.FriendCircleFancyCoverFlowBaseAdapter;
import com.cloud.classroom.adapter.FriendsAllCircleListAdapter;
import com.cloud.classroom.adapter.FriendsAllCircleListAdapter.OnFriendsCircleBriefChildListener;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.FriendsCircleBean;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetFriendsCircleData;
import com.cloud.classroom.entry.GetFriendsCircleData.GetFriendsCircleTopListener;
import com.cloud.classroom.entry.GetFriendsCircleListData;
import com.cloud.classroom.entry.GetFriendsCircleListData.GetFriendsCircleListListener;
import com.cloud.classroom.ui.CloudGallery;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 精简版圈子查看列表
 * 
 */
public class FriendsCircleBriefListFragment extends BaseFragment implements Callback, OnItemClickListener, GetFriendsCircleTopListener,
        GetFriendsCircleListListener {

    /**
     * Replaced by the last successful list load; fragmentVisiable and the retry click use its
     * emptiness to decide whether to refetch.
     */
    private List<FriendsCircleBean> circleBeans = new ArrayList<FriendsCircleBean>();
    /**
     * Header gallery posts; while this list is empty the auto-scroll message stops rescheduling
     * itself.
     */
    private List<FriendsCirclrBlogBean> topBlogs = new ArrayList<FriendsCirclrBlogBean>();
    /**
     * Starts at -1 and is set to 0 by whichever load succeeds first, so the second success (and
     * any later one) sees 0 and hides the loading view.
     */
    private int topLoadState = -1;

    /**
     * 顶部自动滚动的handler
     */
    private Handler handler = new Handler(this);
    /**
     * Milliseconds between automatic gallery advances.
     */
    private final int autoScrollDelay = 6000;
    private LoadingCommonView loadingView;
    private PullToRefreshExpandableListView listView;
    private FriendCircleFancyCoverFlowBaseAdapter coverFlowAdapter;

    private FriendsAllCircleListAdapter listAdapter;
    private GetFriendsCircleData friendsCircleTopData;
    private GetFriendsCircleListData friendsCircleListData;
    protected View friendsCircleHeaderView;
    private CloudGallery topGallery;

    public FriendsCircleBriefListFragment() {
    }

    /**
     * The arguments bundle is set but stays empty.
     */
    public static FriendsCircleBriefListFragment newInstance() {
        FriendsCircleBriefListFragment fragment = new FriendsCircleBriefListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void fragmentVisiable() {
        // Loads lazily on each visibility change, and only the parts that have no data yet.
        if (circleBeans.size() == 0) {
            this.getAllFriendsCircle();
        }
        if (topBlogs.size() == 0) {
            this.getFriendsCircleTopData();
        }
    }

    public void getAllFriendsCircle() {
        // The loader is created on first use and again after releaseResources has nulled it.
        if (friendsCircleListData == null) {
            friendsCircleListData = new GetFriendsCircleListData(getActivity(), this);
        }

        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingState("正在加载学习圈...");
        UserModule currentUser = this.getUserModule();
        // Passes the user id with a null second argument; the reply arrives in the four-argument
        // onFinish.
        friendsCircleListData.getFriendSendInfoList(currentUser.getUserId(), null);
    }

    public void getFriendsCircleTopData() {
        if (friendsCircleTopData == null) {
            friendsCircleTopData = new GetFriendsCircleData(getActivity(), this);
        }

        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingState("正在加载学习圈...");
        UserModule currentUser = this.getUserModule();
        // The reply arrives in the three-argument onFinish.
        friendsCircleTopData.getFriendCircleTopData(currentUser.getUserId());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each pass moves the gallery one item forward and re-posts the same message,
                // forming a 6000 ms loop that ends once topBlogs is empty or the message is
                // removed.
                if (topBlogs != null && topBlogs.size() != 0) {
                    int curCount = topGallery.getSelectedItemPosition();
                    topGallery.setSelection(curCount + 1);
                    handler.sendEmptyMessageDelayed(1, autoScrollDelay);
                }
                break;
        }
        // Returning false leaves the message available to the Handler's own handleMessage.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friendscircle_brief_list, container, false);
        // The header is inflated without a parent and is attached to the list in initViews.
        friendsCircleHeaderView = inflater.inflate(R.layout.fragment_friendscircle_fullscreen_header, null, false);

        // 注册学习圈状态变更广播接收器
        this.registBaseReceiver(FriendsCircleManager.broadcastReceiverAction, false, false);

        // initViews must come before bindListeners, which uses the listAdapter and loadingView
        // created there.
        this.initViews(view);
        this.bindListeners();
        return view;
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        this.listView.getRefreshableView().setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click keeps groups from collapsing, so the groups expanded
                // after loading stay open.
                return true;
            }
        });

        this.listView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Builds an abbreviated date-and-time label for the pull header's last-updated
                // text.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull refreshes only the grouped list; the header gallery is not reloaded.
                getAllFriendsCircle();
            }
        });

        listAdapter.setOnFriendsCircleBriefChildListener(new OnFriendsCircleBriefChildListener() {
            @Override
            public void onChildStudyPlanClick(View v, int groupPosition, int childPosition) {
                // Each child callback reads the FriendsCirclrBlogBean stored as the tag on one
                // particular sub-view of the row; a missing or wrongly typed tag does nothing.
                View child = v.findViewById(R.id.rlayout_friendscircle_listitem3);
                Object tag = child.getTag();
                if (tag != null && tag instanceof FriendsCirclrBlogBean) {
                    openFriendsCircleDetail((FriendsCirclrBlogBean) tag, false);
                }
            }

            @Override
            public void onChildStudyWorkClick(View v, int groupPosition, int childPosition) {
                View child = v.findViewById(R.id.rlayout_friendscircle_listitem4);
                Object tag = child.getTag();
                if (tag != null && tag instanceof FriendsCirclrBlogBean) {
                    openFriendsCircleDetail((FriendsCirclrBlogBean) tag, false);
                }
            }

            @Override
            public void onChildStudyNoteClick(View v, int groupPosition, int childPosition) {
                View child = v.findViewById(R.id.rlayout_friendscircle_listitem1);
                Object tag = child.getTag();
                if (tag != null && tag instanceof FriendsCirclrBlogBean) {
                    openFriendsCircleDetail((FriendsCirclrBlogBean) tag, false);
                }
            }

            @Override
            public void onChildHeadPicClick(View v, int groupPosition, int childPosition) {
                View child = v.findViewById(R.id.rlayout_friendscircle_listitem1);
                // Sender-info rows keep their bean on a different sub-view, so the lookup switches
                // views by child type.
                if (listAdapter.getChildType(groupPosition, childPosition) == FriendsAllCircleListAdapter.ITEM_VIEW_TYPE_SENDERINFO) {
                    child = v.findViewById(R.id.rlayout_friendscircle_listitem_senderinfo);
                }
                Object tag = child.getTag();
                if (tag != null && tag instanceof FriendsCirclrBlogBean) {
                    openFriendsCircleDetail((FriendsCirclrBlogBean) tag, false);
                }
            }

            @Override
            public void onChildImageClick(View v, int groupPosition, int childPosition, int imagePosition) {
                View child = v.findViewById(R.id.rlayout_friendscircle_listitem1);
                if (listAdapter.getChildType(groupPosition, childPosition) == FriendsAllCircleListAdapter.ITEM_VIEW_TYPE_SENDERINFO) {
                    child = v.findViewById(R.id.rlayout_friendscircle_listitem_senderinfo);
                }
                Object tag = child.getTag();
                if (tag != null && tag instanceof FriendsCirclrBlogBean) {
                    boolean showReply = false;
                    // An imagePosition of -1 opens the detail screen with reply content shown; any
                    // other position opens it without.
                    if (imagePosition == -1) {// 点击附件
                        showReply = true;
                    }
                    openFriendsCircleDetail((FriendsCirclrBlogBean) tag, showReply);
                }
            }
        });

        loadingView.setErrorLayoutClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only reloads the parts that are still empty, so data that already loaded
                // is kept.
                if (circleBeans.size() == 0) {
                    getAllFriendsCircle();
                }
                if (topBlogs.size() == 0) {
                    getFriendsCircleTopData();
                }
            }
        });
    }

    /**
     * 初始化Views
     * 
     * @param rootView
     */
    private void initViews(View rootView) {
        topGallery = (CloudGallery) friendsCircleHeaderView.findViewById(R.id.cloudgallery_friendscircle_fullscreen_header);
        topGallery.setOnItemClickListener(this);
        loadingView = (LoadingCommonView) rootView.findViewById(R.id.commonview_friendscircle_fullscreen_loadingview);
        listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.expandablelist_friendscircle_fullscreen);
        // The header is added before setAdapter below; older ListView versions require that order
        // for header views.
        listView.getRefreshableView().addHeaderView(friendsCircleHeaderView);// 添加滚动头部

        // 滑动及快速滑动时暂停加载图片
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // With a null group indicator, groups show no expand arrow.
        listView.getRefreshableView().setGroupIndicator(null);
        listAdapter = new FriendsAllCircleListAdapter(getActivity());
        listView.getRefreshableView().setAdapter(listAdapter);
        // The loading view doubles as the list's empty view, so it shows whenever the adapter has
        // no rows.
        listView.setEmptyView(loadingView);
    }

    @Override
    public void onFinish(String result, String msg, List<FriendsCirclrBlogBean> topBlogs) {
        // Result codes: "-2" means no data, "-1" means failure with msg shown, "0" means success.
        if (result.equals("-2")) {// 没有获得数据
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setNodataState(-1, "没有获取学习圈列表信息");
        }
        if (result.equals("-1")) {// 获取失败
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setErrorState(-1, msg);
        }
        if (result.equals("0")) {// 获取成功
            // A successful but empty reply only shows a toast and keeps any earlier header posts.
            if (topBlogs == null || topBlogs.size() == 0) {
                CommonUtils.showShortToast(getActivity(), "没有获取学习圈列表信息");
            } else {
                if (topLoadState == 0) {
                    loadingView.setVisibility(View.GONE);
                }
                this.topBlogs = topBlogs;
                // Rebuilds the gallery and restarts auto-scroll before marking this load as done.
                setFriendsCircleTopGrid2(this.topBlogs);// 设置顶部Grid
                topLoadState = 0;
            }
        }
    }

    @Override
    public void onFinish(String result, String msg, List<FriendsCircleBean> circleBeans, FriendsCircleBriefBean briefBean) {
        // Called first so the pull-to-refresh spinner stops whatever the result is.
        listView.onRefreshComplete();
        if (result.equals("-2")) {// 没有获得数据
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setNodataState(-1, "没有获取学习圈列表信息");
        }
        if (result.equals("-1")) {// 获取失败
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setErrorState(-1, msg);
        }
        if (result.equals("0")) {// 获取成功
            // Only null is treated as no data; an empty list is accepted and clears the adapter's
            // groups.
            if (circleBeans != null) {
                if (topLoadState == 0) {
                    loadingView.setVisibility(View.GONE);
                }
                this.circleBeans = circleBeans;
                listAdapter.setListData(circleBeans);
                // 默认展开所有分组
                for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                    listView.getRefreshableView().expandGroup(i);
                }
                topLoadState = 0;
                // Returns early so the no-data toast below is shown only when circleBeans is null.
                return;
            }
            CommonUtils.showShortToast(getActivity(), "没有获取学习圈列表信息");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (topBlogs.size() > 0) {
            // Gallery positions start near Integer.MAX_VALUE / 2, so they are reduced modulo the
            // post count; with 3 posts, position 1073741823 maps to index 0.
            position = position % topBlogs.size();
            openFriendsCircleDetail(topBlogs.get(position), true);
        }
    }

    @Override
    public void onReceiver(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // Registered in onCreateView; a follow-save broadcast with a "sendId" extra clears the
        // list adapter's data.
        if (action.equals("SaveFriendFollowAction")) {
            if (bundle != null && bundle.containsKey("sendId")) {// 刷新列表
                listAdapter.clearData();
            }
        }
    }

    /**
     * 打开圈子详情
     * 
     * @param blogBean
     * @param showReplay
     */
    protected void openFriendsCircleDetail(FriendsCirclrBlogBean blogBean, boolean showReplay) {
        Bundle extras = new Bundle();
        // These two extra keys are what the detail activity receives; showReplay is stored under
        // "ShowReplayContent".
        extras.putSerializable("FriendsCirclrBlogBean", blogBean);
        extras.putBoolean("ShowReplayContent", showReplay);
        openActivity(FriendsCircleDetailActivity.class, extras);

    }

    @Override
    public void releaseResources() {
        // Removing message 1 stops the auto-scroll loop, which would otherwise keep re-posting
        // itself.
        handler.removeMessages(1);
        if (friendsCircleTopData != null) {
            friendsCircleTopData.cancelEntry();
            // The loaders are cancelled and nulled so that the next fetch creates fresh ones.
            friendsCircleTopData = null;
        }
        if (friendsCircleListData != null) {
            friendsCircleListData.cancelEntry();
            friendsCircleListData = null;
        }
    }

    /**
     * Fancy Coverflow TopGrid
     * 
     * @param resList
     */
    protected void setFriendsCircleTopGrid2(List<FriendsCirclrBlogBean> resList) {
        // A new adapter is built on every successful header load instead of updating the old one.
        coverFlowAdapter = new FriendCircleFancyCoverFlowBaseAdapter(getActivity(), resList);
        topGallery.setAdapter(coverFlowAdapter);
        // Starting from the middle of the int range lets the gallery scroll a long way either way;
        // onItemClick maps positions back with a modulo.
        topGallery.setSelection((Integer.MAX_VALUE / 2));

        // Clearing any pending message first prevents two auto-scroll loops from running after a
        // reload.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, autoScrollDelay);
    }
}
