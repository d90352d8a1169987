/*
 * Shows the product resources the current user has stored offline, read from the local database,
 * in a grid whose column count is derived from screen width and item width. Tapping an item opens
 * its local copy through ProductOperationUtils. Deleting removes the database entry and re-runs
 * the query, so the grid and the empty-state view always follow the database. The host can toggle
 * the adapter's edit state through setProductEditState.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.ProductBookOffLineGridRecycleAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.ScreenResolutionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class OffLineProductResourceFragment extends BaseFragment implements ProductBookOffLineGridRecycleAdapter.OnOfflineProductClickListener{

    @ViewInject(R.id.off_line_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView loadingCommonView;
    private ProductBookOffLineGridRecycleAdapter productBookOffLineGridRecycleAdapter;
    private ScreenResolutionUtils screenResolutionUtils;
    private GridLayoutManager gridLayoutManager;

    /**
     * Replaced by the query result on every reload, so it holds no state of its own between loads.
     */
    private List<ProductResourceBean> offLineList=new ArrayList<ProductResourceBean>();

    public static OffLineProductResourceFragment newInstance() {
        OffLineProductResourceFragment fragment = new OffLineProductResourceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置产品资源的编辑状态
     * @param editState
     */
    public void setProductEditState(boolean editState){

        // The adapter exists only after onCreateView, so a call made earlier is silently dropped.
        if(productBookOffLineGridRecycleAdapter != null){
            productBookOffLineGridRecycleAdapter.setEditState(editState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_off_line_product_resource_layout, container, false);
        // Injection must run before initView, which uses the injected recycler and loading views.
        ViewUtils.inject(this,view);
        initView(view);
        return view;
    }

    private void initView(View view) {

        screenResolutionUtils = new ScreenResolutionUtils(getActivity());

        productBookOffLineGridRecycleAdapter = new ProductBookOffLineGridRecycleAdapter(getActivity());
        productBookOffLineGridRecycleAdapter.setOnProductResourceListener(this);
        // Column count example: a 1080 px wide display and a 300 px item plus dip2px(10) of 30 px
        // at density 3 gives 1080 / 330 = 3.27, truncated to 3 columns.
        float fragmentWidth = screenResolutionUtils.getDisplayMetricsWidth();
        float itemWidth = getResources().getDimensionPixelOffset(R.dimen.product_image_width);
        itemWidth += screenResolutionUtils.dip2px(10);
        int count = (int) (fragmentWidth / itemWidth);
        gridLayoutManager=new GridLayoutManager(getActivity(),count);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(productBookOffLineGridRecycleAdapter);
        /**
         * 获取到离线资源
         */
        getOffLineProductResource();
    }

    private void getOffLineProductResource() {

        // Queries the database by the current user's id.
        offLineList = ProductSourceColumnDatabaseHelper.getProductResourceList(getActivity() ,getUserModule().getUserId() ,"");
        // An empty or null result shows the no-data image and message, and clears the grid.
        if(offLineList == null || offLineList.size() == 0){
            loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setNodataState(R.drawable.off_line_nodata_image,"暂无离线资源，请先下载");
            productBookOffLineGridRecycleAdapter.setDataList(new ArrayList<ProductResourceBean>());
        }else{
            loadingCommonView.setVisibility(View.GONE);
            productBookOffLineGridRecycleAdapter.setDataList(offLineList);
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

    /**
     * 点击资源
     * @param productResourceBean
     */
    @Override
    public void onOfflineProductClick(ProductResourceBean productResourceBean) {
        // Opens the locally cached copy, passing null as the third argument.
        ProductOperationUtils.openLocalCacheProductResource(getActivity(),productResourceBean, null);
    }

    /**
     * 删除资源
     * @param productResourceBean
     */
    @Override
    public void deleteOfflineProductClick(ProductResourceBean productResourceBean) {
        // The database row is removed by user id and product id, then the list is reloaded so the
        // grid reflects the deletion.
        UserModule userModule = getUserModule();
        ProductSourceColumnDatabaseHelper.delete(getActivity(),userModule.getUserId(),productResourceBean.getProductId());
        getOffLineProductResource();
    }
}
