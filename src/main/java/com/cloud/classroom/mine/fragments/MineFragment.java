/*
 * Shows the "mine" page: a header with the current user's photo, name, school and class, a menu
 * list whose rows depend on the user's role, and a horizontal strip of browsed items. onCreateView
 * injects the views, captures the user module, builds the menu and history strip, then fills the
 * header through setUserData. setUserData runs again whenever the account listener reports a
 * switch of account or an info change. fragmentVisiable redraws the header for a logged-in user
 * and reloads the history each time the page is shown. Menu taps are routed by each row's position
 * code, and most of them send a logged-out user to login instead of opening a page.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.ClassScheduleGridActivity;
import com.cloud.classroom.EditUserInforActivity;
import com.cloud.classroom.OffLinerProductResourceActivity;
import com.cloud.classroom.WebViewActivity;
import com.cloud.classroom.activity.notification.NotificationBoxControlActivity;
import com.cloud.classroom.adapter.MineListAdapter;
import com.cloud.classroom.adapter.ProductBookListRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.SettingAdapterBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.mine.activity.MineClassManagementActivity;
import com.cloud.classroom.mine.activity.MineSelfTestRecordsActivity;
import com.cloud.classroom.mine.activity.MineWrongSubjectCollectionActivity;
import com.cloud.classroom.sharedpreferences.BrowseHistoryListSharedPreferences;
import com.cloud.classroom.ui.FullyLinearLayoutManager;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements ProductBookListRecycleAdapter.OnProductResourceListener {

    @ViewInject(R.id.user_photo_layout)
    private LinearLayout userPhotoLayout;
    @ViewInject(R.id.user_photo)
    private ImageView userPhoto;
    @ViewInject(R.id.user_name)
    private TextView userName;
    @ViewInject(R.id.user_school)
    private TextView userSchool;
    @ViewInject(R.id.user_class)
    private TextView userClass;
    @ViewInject(R.id.user_info_list)
    private MyListView mUserInfoList;
    /**
     * Menu rows in display order, filled once by initSettingData and then handed to
     * mMineListAdapter's constructor.
     */
    private ArrayList<SettingAdapterBean> mMineList = new ArrayList<SettingAdapterBean>();
    /**
     * Captured in onCreateView before initView; initSettingData reads it to pick role-specific
     * rows, while the click handlers and setUserData fetch a fresh module each time so they see
     * the current login state.
     */
    private UserModule mUserModule;
    private MineListAdapter mMineListAdapter;

    @ViewInject(R.id.browse_history_recyclerview)
    private RecyclerView historyRecyclerView;
    private ProductBookListRecycleAdapter productBookListRecycleAdapter;
    private FullyLinearLayoutManager linearLayoutManager;

    /**
     * Replaced on each showBrowseHistoryList call by the list read from
     * BrowseHistoryListSharedPreferences.
     */
    private List<ProductResourceBean> historyList = new ArrayList<ProductResourceBean>();

    /**
     * Creates the fragment with an empty argument bundle; all of its data comes from the user
     * module and the stored history.
     */
    public static MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    /**
     * Injection must come first because initView touches the injected views, and mUserModule must
     * be set before initView because initSettingData reads it; setUserData then fills the header
     * for the current login state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_layout, container, false);
        ViewUtils.inject(this, view);
        mUserModule = getUserModule();
        initView(view);
        setUserData();
        return view;
    }

    private void initView(View view) {
        // Keeps the header in step with the account: a switch of account and an edit of user info
        // both redraw it through setUserData.
        setOnGetUserInfoListener(new UserAccountManage.OnUserInfoListener() {

            @Override
            public void onSwitchAccount() {
                setUserData();
            }

            @Override
            public void onChangeUserInfo() {
                setUserData();
            }
        });
        initSettingData();
        // Created after initSettingData, so the list already holds every row when the adapter
        // receives it.
        mMineListAdapter = new MineListAdapter(getActivity(), mMineList);
        mUserInfoList.setAdapter(mMineListAdapter);

        userPhotoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Fetched at tap time so that a login or logout since the view was built counts;
                // an empty user id means no one is logged in.
                UserModule mUserModule = getUserModule();

                if (TextUtils.isEmpty(mUserModule.getUserId())) {
                    startLoginActivity();
                    return;
                } else {
                    openActivity(EditUserInforActivity.class);
                }
            }
        });

        mUserInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch uses the row's own position code, not the list index, because the
                // rows vary by role. For a student the rows are 1, 2, 7, 5, spacer -1, 3, 4, so
                // tapping index 3 yields code 5 and opens the wrong-subject collection; for a
                // teacher with class management the rows are 1, 2, 7, 6, -1, 3, 4, and index 3
                // yields 6.
                SettingAdapterBean mSettingAdapterBean = mMineListAdapter.getItem(position);
                UserModule mUserModule = getUserModule();

                switch (mSettingAdapterBean.getPosition()) {
                    // 消息通知
                    case 1:
                        // Each guarded entry sends a logged-out user to login and returns without
                        // opening the page; code 7 below opens the self-test records with no such
                        // check.
                        if (TextUtils.isEmpty(mUserModule.getUserId())) {
                            startLoginActivity();
                            return;
                        }
                        openActivity(NotificationBoxControlActivity.class);
                        break;

                    // 课程表
                    case 2:
                        if (TextUtils.isEmpty(mUserModule.getUserId())) {
                            startLoginActivity();
                            return;
                        }
                        openActivity(ClassScheduleGridActivity.class);
                        break;

                    // 离线文件
                    case 3:
                        if (TextUtils.isEmpty(mUserModule.getUserId())) {
                            startLoginActivity();
                            return;
                        }
                        openActivity(OffLinerProductResourceActivity.class);
                        break;

                    // 错题本
                    case 5:
                        if (TextUtils.isEmpty(mUserModule.getUserId())) {
                            startLoginActivity();
                            return;
                        }
                        openActivity(MineWrongSubjectCollectionActivity.class);
                        break;

                    // 班级管理
                    case 6:
                        if (TextUtils.isEmpty(mUserModule.getUserId())) {
                            startLoginActivity();
                            return;
                        }
                        openActivity(MineClassManagementActivity.class);
                        break;

                    // 自测记录
                    case 7:
                        //点击进入自测记录页面
                        openActivity(MineSelfTestRecordsActivity.class);
                        break;

                    // Reached by the spacer row (-1) and the browse-history row (4), whose taps do
                    // nothing here; history items are opened through the recycler callbacks
                    // instead.
                    default:
                        break;
                }
            }
        });

        productBookListRecycleAdapter = new ProductBookListRecycleAdapter(getActivity(), false);
        // The fragment itself receives item taps from the history strip through
        // onProductResourceClick and onOpenLocalProductResource.
        productBookListRecycleAdapter.setOnProductResourceListener(this);
        linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        // History is laid out as a single horizontal row of items.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecyclerView.setLayoutManager(linearLayoutManager);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setAdapter(productBookListRecycleAdapter);

        // 加载浏览历史
        showBrowseHistoryList();
    }

    /**
     * 显示历史浏览列表
     */
    private void showBrowseHistoryList() {
        // 显示浏览历史
        historyList = BrowseHistoryListSharedPreferences.getHistoryList(getActivity());

        // A null or empty stored history leaves the adapter's current data as it is.
        if (historyList == null || historyList.size() == 0) {

        } else {
            // Reverses the stored order in place before display, so the entry stored last shows
            // first; stored A, B, C is shown as C, B, A.
            Collections.reverse(historyList);
            productBookListRecycleAdapter.setDataList(historyList);
        }
    }

    /**
     * 跳转到给定地址
     *
     * @param title 页面标题
     * @param url   url地址
     */
    public void gotoWebPage(String title, String url) {
        // Passes the address and the page title to WebViewActivity under the keys "url" and
        // "title".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        openActivity(WebViewActivity.class, bundle);
    }

    /**
     * 设置用户数据
     */
    public void setUserData() {
        // Read fresh on every call, since this runs again after account switches and info changes.
        UserModule mUserModule = getUserModule();

        // With no user id the header shows the role's placeholder picture and the login prompt,
        // hides school and class, and returns before any logged-in field below is touched.
        if (TextUtils.isEmpty(mUserModule.getUserId())) {
            // 用户没有登录
            if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
                userPhoto.setImageResource(R.drawable.role_teacher);
            } else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
                userPhoto.setImageResource(R.drawable.role_parent);
            } else {
                userPhoto.setImageResource(R.drawable.role_student);
            }
            userName.setText(CommonUtils.nullToString("点击登录"));
            userSchool.setVisibility(View.GONE);
            userClass.setVisibility(View.GONE);
            return;
        } else {
            // 用户已登录
        }

        userName.setText(CommonUtils.nullToString(mUserModule.getUserName()));

        // A school id of "-9" makes the school line INVISIBLE, which keeps its space in the
        // layout, unlike the GONE used when logged out.
        if (!mUserModule.getSchoolId().equals("-9")) {
            userSchool.setVisibility(View.VISIBLE);
            userSchool.setText(CommonUtils.nullToString(mUserModule.getSchoolName()));
        } else {
            userSchool.setVisibility(View.INVISIBLE);
        }

        // An empty class name hides the class line; a non-empty one sets the text and shows the
        // line.
        if (mUserModule.getClassName() == null || TextUtils.isEmpty(mUserModule.getClassName())) {
            userClass.setVisibility(View.GONE);
        } else {
            userClass.setVisibility(View.VISIBLE);
            userClass.setText(mUserModule.getClassName());
        }

        // The photo loads from the logo URL with UrlImageViewHelper.ImageRoundType and the role's
        // picture as placeholder. For teachers the class line is hidden here, after the check
        // above may have shown it, so a teacher's header never displays a class.
        if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
            UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto, CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_teacher, UrlImageViewHelper.ImageRoundType);
            userClass.setVisibility(View.GONE);
        } else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
            UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto, CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_parent, UrlImageViewHelper.ImageRoundType);
        } else {
            UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto, CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
        }
    }

    /**
     * 初始化设置数据列表
     */
    private void initSettingData() {
        // 初始化消息通知
        mMineList.add(new SettingAdapterBean(getString(R.string.mine_notification), R.drawable.me_message, false, 1, true, true));

        // 初始化课程表
        mMineList.add(new SettingAdapterBean(getString(R.string.mine_tabletime), R.drawable.me_timetable, false, 2, true, true));

        // 自测记录
        mMineList.add(new SettingAdapterBean(getString(R.string.mine_self_test_records), R.drawable.me_self_test_records, false, 7, true, true));

        // 错题本
        if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
            // The wrong-subject row (code 5) is added only for students.
            mMineList.add(new SettingAdapterBean(getString(R.string.mine_wrong_subject_collection), R.drawable.me_wrong_subject_collection, false, 5, true, true));
        }

        // The class-management row (code 6) needs both the teacher type and an isClassManage value
        // of "1"; the spacer and offline-files rows follow for every role, and browse history is
        // always the last row.
        if (mUserModule.getIsClassManage().equals("1") && mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
            // 初始化班级管理
            mMineList.add(new SettingAdapterBean(getString(R.string.mine_class_management), R.drawable.me_class_management, false, 6, true, true));
        }
        // 一个空列表项
        mMineList.add(new SettingAdapterBean("", -1, true, -1, false, false));
        // 初始化离线文件
        mMineList.add(new SettingAdapterBean(getString(R.string.mine_offline_file), R.drawable.me_offline, false, 3, true, true));
        // 浏览历史列表
        mMineList.add(new SettingAdapterBean(getString(R.string.mine_browse_history), R.drawable.me_history, false, 4, false, false));
    }


    /**
     * Runs each time the page becomes visible: the header is redrawn only for a logged-in user,
     * while the history strip is reloaded in every case so newly browsed items appear.
     */
    @Override
    public void fragmentVisiable() {
        UserModule mUserModule = getUserModule();

        if (!TextUtils.isEmpty(mUserModule.getUserId())) {
            setUserData();
        }

        // 显示浏览历史列表
        showBrowseHistoryList();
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
     * Opens a tapped history item; a null item is ignored.
     */
    @Override
    public void onProductResourceClick(ProductResourceBean productResourceBean) {
        if (productResourceBean != null) {
            ProductOperationUtils.openProductResource(getActivity(), productResourceBean, null);
        }
    }

    /**
     * Opens the locally cached copy of the item, with null as the third argument just as in
     * onProductResourceClick; a null item is ignored.
     */
    @Override
    public void onOpenLocalProductResource(
            ProductResourceBean productResourceBean) {
        if (productResourceBean != null) {
            ProductOperationUtils.openLocalCacheProductResource(getActivity(), productResourceBean, null);
        }
    }

}
