/*
 * Fragment for the community overview: an auto-scrolling gallery of top posts sits in a list
 * header above a pull-to-refresh list of circle categories. Two network loaders fill these parts,
 * and their finish callbacks update a shared loading/error view. Tapping a category moves
 * categoryState from 0 to 1 to 2, which narrows the next query by grade, then class. Tapping a
 * leaf opens the circle's list screen. A Handler message with what 1 advances the gallery every
 * six seconds until releaseResources removes it.
 */
package com.cloud.classroom.friendscircle.fragments;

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
import android.widget.ListView;

import com.cloud.classroom.activity.friendscircle.CommunityListActivity;
import com.cloud.classroom.activity.friendscircle.CommunityTieDetailActivity;
import com.cloud.classroom.adapter.CommunityBriefCategoryAdapter;
import com.cloud.classroom.adapter.CommunityFancyCoverFlowBaseAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.entry.GetCommunityAllCircleListData;
import com.cloud.classroom.entry.GetCommunityBannerListData;
import com.cloud.classroom.ui.CloudGallery;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityBriefListFragment extends BaseFragment implements GetCommunityBannerListData.GetCommunityBannerListListener, CommunityBriefCategoryAdapter.OnCommunityCategoryListener,
        Handler.Callback, GetCommunityAllCircleListData.GetCommunityAllCircleListListener {

    /**
     * Tells the host the new category depth, so it can change the title's left button.
     */
    public interface OnCommunityBriefLeftListener {
        void resetTitleLeftButton(int categoryState);
    }

    /**
     * Must be set before a parent category is tapped, because onCommunityBriefClick calls it
     * without a null check.
     */
    private OnCommunityBriefLeftListener listener;

    public void setOnCommunityBriefLeftListener(OnCommunityBriefLeftListener listener) {
        this.listener = listener;
    }

    @ViewInject(R.id.community_listview)
    private PullToRefreshListView mFriendsCircleListView;

    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView mLoadingCommonView;

    private CloudGallery mGallery;

    protected View friendsCircleHeaderView;

    private CommunityFancyCoverFlowBaseAdapter communityFancyCoverFlowBaseAdapter;

    private GetCommunityBannerListData getCommunityBannerListData;

    private GetCommunityAllCircleListData getCommunityAllCircleListData;

    private CommunityBriefCategoryAdapter communityBriefCategoryAdapter;

    private List<CommunityBean> communityBeanList = new ArrayList<CommunityBean>();

    /**
     * -1 until the first successful banner load, then 0. The loading view is hidden on a banner
     * result only when the value was already 0.
     */
    private int requestState = -1;

    private Handler handler = new Handler(this);

    /**
     * Gallery auto-advance interval in milliseconds, 6000.
     */
    private final int delayMillis = 6 * 1000;

    /**
     * Source for the gallery adapter. Its size is also used to fold the gallery's large positions
     * back to an index.
     */
    private List<CommunityTieBean> topFriendsCirclrBlogList = new ArrayList<CommunityTieBean>();

    /**
     * 当前标签的类别：0默认标签，1代表级别，2代表班级，经历了0-->1-->2的过程，通过它决定是否要返回上一个页面
     */
    public int categoryState = 0;

    /**
     * The ids below are sent with every category request. getAllFriendsCircle clears some of them
     * according to categoryState.
     */
    private String schoolId = "";
    private String gradeId = "";
    private String classId = "";
    private String id = "";// 根据id查询下面的详细子标签

    public static CommunityBriefListFragment newInstance() {
        CommunityBriefListFragment f = new CommunityBriefListFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_brief_list, container, false);
        ViewUtils.inject(this, view);
        // The header is inflated without a parent because it is added to the list through
        // addHeaderView in initView.
        friendsCircleHeaderView = inflater.inflate(R.layout.fragment_friendscircle_brieflist_top, null, false);
        // Registers for the circle broadcast action so that onReceiver sees follow-state changes.
        registBaseReceiver(FriendsCircleManager.broadcastReceiverAction, false, false);
        initView();
        initListeners();
        return view;
    }

    private void initView() {
        mGallery = (CloudGallery) friendsCircleHeaderView.findViewById(R.id.fancyCoverFlow);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (topFriendsCirclrBlogList.size() > 0) {
                    // The gallery starts at Integer.MAX_VALUE / 2, so positions are large. With 3
                    // top posts, position 1073741823 % 3 gives index 0.
                    int i = position % topFriendsCirclrBlogList.size();
                    CommunityTieBean mFriendsCirclrBlogBean = topFriendsCirclrBlogList.get(i);
                    openFriendsCircleDetail(mFriendsCirclrBlogBean, false);
                }
            }
        });
        // The header must be added before setAdapter. That order matters on older ListView
        // versions.
        mFriendsCircleListView.getRefreshableView().addHeaderView(friendsCircleHeaderView);
        communityBriefCategoryAdapter = new CommunityBriefCategoryAdapter(getActivity(), this);
        mFriendsCircleListView.getRefreshableView().setAdapter(communityBriefCategoryAdapter);
    }

    private void initListeners() {
        mFriendsCircleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is emptied before both reloads, so stale categories are not shown while
                // the requests run.
                communityBeanList.clear();
                communityBriefCategoryAdapter.setListData(communityBeanList);
                // 请求所有学习圈列表
                getAllFriendsCircle();
                // 请求顶部热门列表
                getFriendsCircleTopData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The error view retries only the category list, not the banner.
        mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllFriendsCircle();
            }
        });
    }

    /**
     * 获取所有学习圈列表
     */
    public void getAllFriendsCircle() {
        if (getCommunityAllCircleListData == null) {
            getCommunityAllCircleListData = new GetCommunityAllCircleListData(getActivity(), this);
        }
        mLoadingCommonView.setVisibility(View.VISIBLE);
        mLoadingCommonView.setLoadingState("正在加载学习圈...");

        // 先清空列表，再执行网络请求更新界面数据
        if (communityBeanList != null && communityBeanList.size() != 0) {
            communityBeanList.clear();
            communityBriefCategoryAdapter.setListData(communityBeanList);
        }

        UserModule mUserModule = getUserModule();
        schoolId = mUserModule.getSchoolId();
        // "-9" is sent when the user has no school id.
        if (TextUtils.isEmpty(schoolId))
            schoolId = "-9";
        // 0代表默认标签，1代表点击了某一标签进入到下一个级别，2代表班级
        if (categoryState == 0) {
            // categoryState = 0时将所有的值置空
            gradeId = "";
            classId = "";
            id = "";
        } else if (categoryState == 1) {
            // categoryState = 1时只将classId置空，保留gradeId和id
            classId = "";
        }
        getCommunityAllCircleListData.getCommunityAllCircleList(id, schoolId, gradeId, classId);
    }

    /**
     * 请求顶部热门列表
     */
    public void getFriendsCircleTopData() {
        if (getCommunityBannerListData == null) {
            getCommunityBannerListData = new GetCommunityBannerListData(getActivity(), this);
        }
        mLoadingCommonView.setVisibility(View.VISIBLE);
        mLoadingCommonView.setLoadingState("正在加载学习圈...");
        UserModule mUserModule = getUserModule();
        String userId = mUserModule.getUserId();
        // "-999" is sent when there is no user id.
        if (TextUtils.isEmpty(userId)) {
            userId = "-999";
        }
        getCommunityBannerListData.getBannerTopList(userId);
    }

    @Override
    public void onGetCommunityBannerListFinish(String resultCode, String message, List<CommunityTieBean> friendsCirclrBlogBeanList) {
        // "-2" and "-1" show the error view; "0" is success. Any other code changes nothing here.
        if (resultCode.equals("-2")) {
            mLoadingCommonView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setErrorState(-1, "没有获取学习圈列表信息");
        }
        if (resultCode.equals("-1")) {
            mLoadingCommonView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setErrorState(-1, message);
        }
        if (resultCode.equals("0")) {
            if (friendsCirclrBlogBeanList != null && friendsCirclrBlogBeanList.size() != 0) {
                if (requestState == 0) {
                    mLoadingCommonView.setVisibility(View.GONE);
                }
                // The returned list replaces the field, so the click handler and auto-advance use
                // the new items.
                topFriendsCirclrBlogList = friendsCirclrBlogBeanList;
                setFriendsCircleTopGrid(topFriendsCirclrBlogList);
                requestState = 0;
            } else {
                CommonUtils.showShortToast(getActivity(), "没有获取学习圈列表信息");
            }
        }
    }

    protected void setFriendsCircleTopGrid(List<CommunityTieBean> mTopFriendsCirclrBlogList) {
        communityFancyCoverFlowBaseAdapter = new CommunityFancyCoverFlowBaseAdapter(getActivity(), mTopFriendsCirclrBlogList);
        mGallery.setAdapter(communityFancyCoverFlowBaseAdapter);
        // Starting in the middle of the range lets the user scroll a long way in either direction.
        // The modulo in the click handler maps any position back to a real item.
        mGallery.setSelection(Integer.MAX_VALUE / 2);
        // Pending messages are removed first, so repeated loads keep a single auto-advance chain
        // instead of speeding it up.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    @Override
    public void fragmentVisiable() {
        // A reload runs only for an empty part, so a list cleared by a broadcast or a failed load
        // is fetched again the next time the fragment becomes visible.
        if (communityBeanList.size() == 0) {
            getAllFriendsCircle();
        }
        if (topFriendsCirclrBlogList.size() == 0) {
            getFriendsCircleTopData();
        }
    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void onReceiver(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // 关注状态变化时清空列表
        if (action.equals("SaveFriendFollowAction")) {
            // A follow change with a sendId empties the category list. fragmentVisiable then sees
            // size 0 and refetches it.
            if (bundle != null) {
                if (bundle.containsKey("sendId")) {
                    communityBeanList.clear();
                    communityBriefCategoryAdapter.setListData(communityBeanList);
                }
            }
        }
    }

    @Override
    public void releaseResources() {
        // Removing message 1 stops the auto-advance loop. Cancelling and nulling the loaders means
        // the next request creates new ones.
        handler.removeMessages(1);
        if (getCommunityBannerListData != null) {
            getCommunityBannerListData.cancelEntry();
            getCommunityBannerListData = null;
        }
        if (getCommunityAllCircleListData != null) {
            getCommunityAllCircleListData.cancelEntry();
            getCommunityAllCircleListData = null;
        }
    }

    /**
     * Opens the tapped top post's detail screen, with the bean serialized under the
     * CommunityTieBean key.
     */
    protected void openFriendsCircleDetail(CommunityTieBean communityTieBean, boolean showReplay) {
        Bundle pBundle = new Bundle();
        pBundle.putSerializable("CommunityTieBean", communityTieBean);
        pBundle.putBoolean("ShowReplayContent", false);
        openActivity(CommunityTieDetailActivity.class, pBundle);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // With no top posts the handler returns without rescheduling, which ends the loop
                // until setFriendsCircleTopGrid starts it again.
                if (topFriendsCirclrBlogList == null || topFriendsCirclrBlogList.size() == 0)
                    return false;
                int position = mGallery.getSelectedItemPosition();
                position++;
                mGallery.setSelection(position);
                // Each tick schedules the next one, so the gallery moves one item every
                // delayMillis.
                handler.sendEmptyMessageDelayed(1, delayMillis);
                break;
        }
        return false;
    }

    /**
     * The parameter has the same name as the field. Inside this method, this.communityBeanList
     * refers to the stored list.
     */
    @Override
    public void onGetAllCircleFinish(String resultCode, String message, List<CommunityBean> communityBeanList) {
        // The pull-to-refresh spinner is stopped for every result code, errors included.
        mFriendsCircleListView.onRefreshComplete();
        if (resultCode.equals("-2")) {
            mLoadingCommonView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setErrorState(-1, "没有获取学习圈列表信息");
        }
        if (resultCode.equals("-1")) {
            mLoadingCommonView.setVisibility(View.VISIBLE);
            mLoadingCommonView.setErrorState(-1, message);
        }
        if (resultCode.equals("0")) {
            if (communityBeanList != null && communityBeanList.size() != 0) {
                // setIdForChildList runs on every bean before filtering, so the kept items carry
                // their child ids into the adapter.
                for (CommunityBean communityBean : communityBeanList)
                    communityBean.setIdForChildList();
                this.communityBeanList = filtrationList(communityBeanList);
                mLoadingCommonView.setVisibility(View.GONE);
                communityBriefCategoryAdapter.setListData(this.communityBeanList);
            } else {
                CommonUtils.showShortToast(getActivity(), "没有获取学习圈列表信息");
                mLoadingCommonView.setVisibility(View.VISIBLE);
                mLoadingCommonView.setErrorState(-1, message);
            }
        }

    }

    /**
     * Returns a new list of only the beans whose brief list is non-null and non-empty. For
     * example, 3 beans with one empty brief list give 2. The input list is not changed.
     */
    public List<CommunityBean> filtrationList(List<CommunityBean> communityBeanList) {
        List<CommunityBean> tempCommunityBeanList = new ArrayList<CommunityBean>();
        for (CommunityBean communityBean : communityBeanList) {
            if (communityBean.getCommunityBriefBeanList() != null && communityBean.getCommunityBriefBeanList().size() != 0)
                tempCommunityBeanList.add(communityBean);
        }
        return tempCommunityBeanList;
    }

    @Override
    public void onCommunityBriefClick(CommunityBean.CommunityBriefBean communityBriefBean) {
        // At depth 0 or 1, a parent item (isparent "1") drills down and reloads. A non-parent item
        // opens its circle's list. At depth 2, every item opens its list.
        if (communityBriefBean != null) {
            if (categoryState == 0) {
                if (communityBriefBean.getIsparent() != null && communityBriefBean.getIsparent().equals("1")) {
                    gradeId = communityBriefBean.getGradeId();
                    // id becomes the item's parentId, which getAllFriendsCircle sends to query
                    // this parent's child categories.
                    id = communityBriefBean.getParentId();
                    categoryState = 1;
                    listener.resetTitleLeftButton(categoryState);
                    getAllFriendsCircle();
                } else {
                    openCommunityListActivity(communityBriefBean);
                }
            } else if (categoryState == 1) {
                if (communityBriefBean.getIsparent() != null && communityBriefBean.getIsparent().equals("1")) {
                    // gradeId and classId come from the tapped item, while id keeps the value set
                    // at depth 0.
                    gradeId = communityBriefBean.getGradeId();
                    classId = communityBriefBean.getClassId();
                    categoryState = 2;
                    listener.resetTitleLeftButton(categoryState);
                    getAllFriendsCircle();
                } else {
                    openCommunityListActivity(communityBriefBean);
                }
            } else if (categoryState == 2) {
                openCommunityListActivity(communityBriefBean);
            }
        }
    }

    /**
     * Opens the circle's post list, with the tapped category serialized under the
     * CommunityBriefBean key.
     */
    public void openCommunityListActivity(CommunityBean.CommunityBriefBean communityBriefBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CommunityBriefBean", communityBriefBean);
        openActivity(CommunityListActivity.class, bundle);
    }

}
