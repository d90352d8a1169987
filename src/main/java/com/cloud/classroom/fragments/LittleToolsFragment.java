/*
 * Shows, in a pull-to-refresh grid, the little tools the user can still add, fetched page by page
 * from GetAllLittleToolsEntry. The user's own tools are read from LittleToolListSharedPreferences
 * first, and each fetched batch is appended to littleToolBeanList and then filtered by id against
 * that list. The result callback updates loadedPage, and each pull-down asks for the page after
 * it. Adding a tool moves it from the available list to the user's list and saves the whole user
 * list. releaseResources cancels the request object, and the next fetch creates a new one.
 */
package com.cloud.classroom.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.LittleToolsGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.entry.GetAllLittleToolsEntry;
import com.cloud.classroom.sharedpreferences.LittleToolListSharedPreferences;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.XDDRecyclerRefreshView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.ScreenResolutionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：小工具Fragment
 */
public class LittleToolsFragment extends BaseFragment implements LittleToolsGridAdapter.OnLittleToolsGridListener,GetAllLittleToolsEntry.GetAllLittleToolsListener{

    /**
     * 小工具添加，访问-返回码是110
     */
    public static final int LittleTool_ResultCode = 110 ;

    /** 小工具列表XDDRecyclerView */
    @ViewInject(R.id.little_tools_grid_recyclerview)
    private XDDRecyclerRefreshView recyclerRefreshView ;
    /** 加载状态View */
    @ViewInject(R.id.tool_grid_view_empty)
    private LoadingCommonView loadingCommonView ;

    /** 小工具适配器 */
    private LittleToolsGridAdapter littleToolsGridAdapter ;
    /** 网格布局 */
    private GridLayoutManager gridLayoutManager ;
    /** 网络请求Entry */
    private GetAllLittleToolsEntry getAllLittleToolsEntry ;
    /** 所有小工具列表 */
    private List<ProductResourceBean> littleToolBeanList = new ArrayList<ProductResourceBean>();
    /** 用户自己添加的小工具列表 */
    private List<ProductResourceBean> myLittleToolBeanList = new ArrayList<ProductResourceBean>();

    /** 业务相关 */
    private int pageSize = 16 ; //每页请求多少条
    /**
     * Set from getCurrentPage() of the last item in a successful batch; a batch that is empty or
     * that fails leaves it unchanged.
     */
    private int loadedPage = 0 ; //已请求到的最后一页
    private ScreenResolutionUtils screenResolutionUtils ;

    /**
     * 获取小工具Fragment实例对象
     * @return
     */
    public static LittleToolsFragment newInstance(){
        LittleToolsFragment littleToolsFragment = new LittleToolsFragment();
        return littleToolsFragment ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_little_tools_layout, container, false);
        ViewUtils.inject(this, v);
        // Must exist before initViews, which reads the screen width from it to size the grid.
        screenResolutionUtils = new ScreenResolutionUtils(getActivity()) ;
        initViews();
        return v;
    }

    private void initViews() {

        // Loaded before the first request so showLittleToolsList can filter tools the user already
        // added.
        myLittleToolBeanList = LittleToolListSharedPreferences.getLittleToolBeanList(getActivity());

        littleToolsGridAdapter = new LittleToolsGridAdapter(getActivity(),this);

        float fragmentWidth = screenResolutionUtils.getDisplayMetricsWidth() ; //fragment宽度
        int itemWidth = getResources().getDimensionPixelOffset(R.dimen.tool_grid_adapter_item_width);//item宽度
        // Columns = screen width / (item width + 30dp). Example: width 1080px, item 200px, and
        // dip2px(30) returning 90 give 1080/290 = 3.72, truncated to 3 columns. The screen must
        // fit at least one item plus margin, since GridLayoutManager needs a span count of at
        // least 1.
        int count = (int) (fragmentWidth/(itemWidth+screenResolutionUtils.dip2px(30.0F)));
        gridLayoutManager = new GridLayoutManager(getActivity(), count);

        recyclerRefreshView.getRefreshableView().setLayoutManager(gridLayoutManager);
        recyclerRefreshView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        recyclerRefreshView.getRefreshableView().setAdapter(littleToolsGridAdapter); //设置适配器

        //上拉下拉回调
        recyclerRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Pull-down requests the next page and appends it; it does not reload page 1.
                getLittleToolsEntry();
            }

            // Pull-up is a no-op, so loading more happens only through pull-down.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });

        //加载不成功
        loadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error repeats the same next-page request.
                getLittleToolsEntry();
            }
        });

        // First request; with loadedPage at 0 it asks for page 1.
        getLittleToolsEntry();

    }

    /**
     * 网络请求,获取所有小工具
     */
    private void getLittleToolsEntry(){

        // Created lazily so it is rebuilt after releaseResources has cancelled it and set it to
        // null.
        if(getAllLittleToolsEntry == null ){
            getAllLittleToolsEntry = new GetAllLittleToolsEntry(getActivity(),this);
        }

        int pageNumber = loadedPage + 1 ;
        if(littleToolBeanList.size()>0){ //非第一次请求
            // The next page follows the last page fetched, even if all of its items were filtered
            // out. For example, after fetching page 2 the request is for page 3.
            pageNumber = loadedPage + 1 ;
        }else{//初次请求
            // The full-screen loading state appears only while nothing is shown yet; later
            // requests rely on the refresh header.
            loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setLoadingState("正在加载...");
        }

        //请求网络
        getAllLittleToolsEntry.getAllLittleToolsList(pageNumber,pageSize);
    }



    /**
     * 列表去重复，并显示到列表
     */
    private void showLittleToolsList(){

        // Compares ids of every user-added tool against the accumulated list and removes matching
        // entries in place, so already-added tools never appear as addable.
        for(int i = 0 ; i < myLittleToolBeanList.size() ; i++ ){
            for(int j = 0 ; j < littleToolBeanList.size() ; j++ ){
                    if(myLittleToolBeanList.get(i).getId().equals(littleToolBeanList.get(j).getId())){
                        littleToolBeanList.remove(j);
                    }
            }
        }

        // Filtering can empty the list even after a successful fetch, which then shows the no-data
        // state.
        if (littleToolBeanList == null || littleToolBeanList.size() == 0) {
            loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setNodataState(-1, "暂无可添加的小工具");
        }

        littleToolsGridAdapter.setLittleToolBeanList(littleToolBeanList);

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

    /**
     * 释放操作
     */
    @Override
    public void releaseResources() {

        // Cancels any pending request and drops the reference so a later fetch starts from a new
        // object.
        if(getAllLittleToolsEntry!=null){
            getAllLittleToolsEntry.cancelEntry();
            getAllLittleToolsEntry = null ;
        }

    }


    /**
     * 获取全部小工具回调
     * @param code
     * @param message
     * @param littleToolBeanList
     */
    @Override
    public void onGetAllLittleToolsFinish(String code, String message, List<ProductResourceBean> littleToolBeanList) {

        // Both the refresh spinner and any loading or error view are cleared before the result
        // code decides what to show again.
        recyclerRefreshView.onRefreshComplete(); //解除刷新状态
        loadingCommonView.setVisibility(View.GONE); //隐藏加载状态和错误状态

        /** 加载失败 */
        if (code.equals("-1")) {

            // Here the parameter shadows the field; this.littleToolBeanList is the accumulated
            // list. A failure with nothing on screen shows the error page, otherwise only a toast.
            if(this.littleToolBeanList.size() == 0){//如果当前列表没有数据
                loadingCommonView.setVisibility(View.VISIBLE);
                loadingCommonView.setErrorState(-1, message);
            }else{
                CommonUtils.showShortToast(getActivity(), message);
            }
        }

        /** 请求成功,木有数据 */
        if (code.equals("-2")) {

            if(this.littleToolBeanList.size() == 0){//如果当前列表没有数据
                // Passes the callback's list, not the accumulated field, to the adapter before
                // showing the no-data page.
                littleToolsGridAdapter.setLittleToolBeanList(littleToolBeanList);
                loadingCommonView.setVisibility(View.VISIBLE);
                loadingCommonView.setNodataState(R.drawable.transparent, "暂无可添加的小工具");
            }else{
                CommonUtils.showShortToast(getActivity(), "没有更多小工具了");
            }
        }

        /** 请求成功,有数据 */
        if (code.equals("0")) {

            if(littleToolBeanList!=null){
                loadingCommonView.setVisibility(View.GONE);
                recyclerRefreshView.setVisibility(View.VISIBLE);
                if(littleToolBeanList.size()>0){
                    // The page is read from the batch's last item. Example: 16 items from page 3
                    // set loadedPage to 3, so the next pull asks for page 4.
                    loadedPage = littleToolBeanList.get(littleToolBeanList.size()-1).getCurrentPage();
                }
                // Appends before filtering, so the whole accumulated list is filtered again
                // against the user's tools.
                this.littleToolBeanList.addAll(littleToolBeanList);
                showLittleToolsList();
            }else{
                if(this.littleToolBeanList.size() == 0){
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1, message);
                }else{
                    CommonUtils.showShortToast(getActivity(), message);
                }
            }

        }

    }

    /**
     * 打开小工具
     * @param littleToolBean 小工具产品对象
     */
    @Override
    public void onItemClick(ProductResourceBean littleToolBean) {
        // A null item is ignored; otherwise the tool opens through ProductOperationUtils with no
        // extra argument.
        if(littleToolBean!=null){
            ProductOperationUtils.openProductResource(getActivity(),littleToolBean,null);
        }
    }

    /**
     * 添加小工具
     * @param littleToolBean
     */
    @Override
    public void onItemAdd(ProductResourceBean littleToolBean) {

        // The adapter is refreshed with the shortened list before the tool is added to the user's
        // list and the full user list is saved.
        littleToolBeanList.remove(littleToolBean);
        littleToolsGridAdapter.setLittleToolBeanList(littleToolBeanList);

        myLittleToolBeanList.add(littleToolBean);
        LittleToolListSharedPreferences.catchLittleToolBeanList(getActivity(),myLittleToolBeanList);

    }
}
