/*
 * Lists the regions stored under one parent region id, with a letter bar for jumping through them,
 * and hands the chosen region on to the school choice step. The parent id comes in through
 * newInstance's arguments and onCreate. initViews then queries RegionDatabaseHelper for both the
 * first letters and the regions, and setListView repeats those queries. A letter touch scrolls to
 * the first row the adapter maps to that letter, and a row click passes the region id to the
 * listener's openSchoolChooseFragment.
 */
package com.cloud.classroom.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.LoginRegionChooseRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.RegionBean;
import com.cloud.classroom.db.RegionDatabaseHelper;
import com.cloud.classroom.mine.fragments.ClassManageControlListener;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.SlideBar;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row clicks from the adapter that initViews creates with this instance as its listener.
 */
public class LoginRegionAreaChooseFragment extends BaseFragment implements LoginRegionChooseRecyclerAdapter.RegionChooseListener {

    @ViewInject(R.id.region_recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.area_slide_bar)
    private SlideBar areaSlideBar;
    private LoginRegionChooseRecyclerAdapter loginRegionChooseRecyclerAdapter;
    /**
     * Set by the host; when it is missing, row clicks do nothing.
     */
    private ClassManageControlListener listener;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Both lists are replaced wholesale by each database query rather than updated in place.
     */
    private List<RegionBean> areaList = new ArrayList<>();
    private List<String> letterList = new ArrayList<>();

    /**
     * Stays an empty string when the arguments lack the key; every database query in this class is
     * keyed by it.
     */
    private String regionParentId = "";

    public static LoginRegionAreaChooseFragment newInstance(String regionParentId) {
        LoginRegionAreaChooseFragment f = new LoginRegionAreaChooseFragment();
        Bundle b = new Bundle();
        b.putString("RegionParentId", regionParentId);
        f.setArguments(b);
        return f;
    }

    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty id only triggers a toast; the fragment still goes on to build its lists with
        // that id.
        Bundle b = getArguments();
        if (b != null && b.containsKey("RegionParentId")) {
            regionParentId = b.getString("RegionParentId");
            if (TextUtils.isEmpty(regionParentId)) {
                CommonUtils.showShortToast(getActivity(), "缺少必要参数");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_region_area_choose_layout, container, false);
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initTitleBar(view);
        setTitle("选择地区");
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The letter bar is filled here with the same parent id as the rows, but its visibility is
        // left as laid out, unlike in setListView.
        letterList = RegionDatabaseHelper.getRegionBeanListFirstLetterByParentId(getActivity(), regionParentId);
        areaSlideBar.setLetterList(letterList);

        loginRegionChooseRecyclerAdapter = new LoginRegionChooseRecyclerAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(loginRegionChooseRecyclerAdapter);

        areaList = RegionDatabaseHelper.getRegionBeanListByParentId(getActivity(), regionParentId);
        loginRegionChooseRecyclerAdapter.setDataList(areaList);

        areaSlideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched string is used. getPositionForSection
                // gives -1 when no row maps to that letter, so touching such a letter leaves the
                // list where it is instead of scrolling to an invalid position.
                int position = loginRegionChooseRecyclerAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);

                }
            }
        });

    }

    /**
     * Re-queries letters and regions for regionParentId and replaces the adapter data, hiding the
     * letter bar when the letter query returns null or an empty list and showing it otherwise.
     */
    public void setListView(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            letterList = RegionDatabaseHelper.getRegionBeanListFirstLetterByParentId(getActivity(), regionParentId);
            areaSlideBar.setLetterList(letterList);
            if (letterList != null && letterList.size() != 0) {
                areaSlideBar.setLetterList(letterList);
                areaSlideBar.setVisibility(View.VISIBLE);
            } else {
                areaSlideBar.setVisibility(View.GONE);
            }
            areaList = RegionDatabaseHelper.getRegionBeanListByParentId(getActivity(), regionParentId);
            loginRegionChooseRecyclerAdapter.setDataList(areaList);
        } else {
            letterList = RegionDatabaseHelper.getRegionBeanListFirstLetterByParentId(getActivity(), regionParentId);
            if (letterList != null && letterList.size() != 0) {
                areaSlideBar.setLetterList(letterList);
                areaSlideBar.setVisibility(View.VISIBLE);
            } else {
                areaSlideBar.setVisibility(View.GONE);
            }
            areaList = RegionDatabaseHelper.getRegionBeanListByParentId(getActivity(), regionParentId);
            loginRegionChooseRecyclerAdapter.setDataList(areaList);
        }
    }

    @Override
    public void fragmentVisiable() {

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

    @Override
    public void onRegionItemClick(RegionBean regionBean) {
        if (listener != null) {
            listener.openSchoolChooseFragment(regionBean.getRegionId());
        }
    }
}
