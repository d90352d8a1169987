/*
 * Shows a paged, pull-to-refresh grid of products. onCreateView sizes a page from the screen
 * width, wires up the grid and loads page one through GetProductSourceListEntry. Each response
 * arrives in onProductSourceListFinish, which appends to productList, the list the adapter shows.
 * Failures become the loading view's error or no-data state when nothing is shown yet, and a toast
 * otherwise. The next page number comes from the last loaded item, so productList is itself the
 * paging state: clearing it, as setSearchWord and releaseResources do, restarts from page one.
 */
package com.cloud.classroom.discovery.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvoza.phone.R;
import com.cloud.classroom.adapter.ProductBookGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetProductSourceListEntry;
import com.cloud.classroom.entry.GetProductSourceListEntry.GetProductSourceListListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.OralErrorRetryListener;
import unnamed.OralItemClickListener;
import unnamed.OralRefreshListener;

public class DiscoveryOralEvaluationFragment extends BaseFragment implements
        GetProductSourceListEntry.GetProductSourceListListener {

    // 列表
    private PullToRefreshGridView gridView;
    private ProductBookGridAdapter gridAdapter;

    // 适配器数据集
    private List<ProductResourceBean> productList = new ArrayList<ProductResourceBean>();

    // 信息获取
    private GetProductSourceListEntry sourceEntry;

    // 搜索词汇
    private String searchWord = "";

    // 参数
    /**
     * 产品类型
     */
    public String productType = "";

    /**
     * 资源类型
     */
    public String sourceType = "";

    // 排序方式
    private String orderType = "1";

    /**
     * Default page size only; onCreateView recomputes it from the screen width before the first
     * load.
     */
    private int pageSize = 16;

    private LoadingCommonView loadingView;
    
    /**
     * Returns the live list rather than a copy, so changes made through it show in the grid and
     * shift the next page number.
     */
    public static List getProductList(DiscoveryOralEvaluationFragment fragment) {
        return fragment.productList;
    }

    // ----------------------private----------------------

    private void loadProducts() {
        if (sourceEntry == null) {
            sourceEntry = new GetProductSourceListEntry(getActivity());
            sourceEntry.setGetProductSourceListListener(this);
        }

        // Page numbers start at 1. After a load, the next page is one past the page recorded on
        // the last item, so items from page 2 lead to page 3. The loading view appears only for an
        // empty grid, so loading more keeps the shown items visible.
        int pageIndex = 1;
        if (productList.size() > 0) {
            pageIndex = productList.get(productList.size() - 1).getCurrentPage() + 1;
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setLoadingState("正在加载数据...");
        }

        // 获取用户信息
        UserModule user = getUserModule();
        String grade = "";
        // Only students send their grade; every other user type sends an empty grade.
        if (user.getUserType().equals(UserBeanFactory.Student)) {
            grade = user.getGrade();
        }
        // pageIndex is sent as a string and pageSize as an int. The response comes back through
        // the listener set above.
        sourceEntry.getProductSourceList(user.getUserId(), productType, sourceType, "", "", "", "",
                pageIndex + "", searchWord, grade, pageSize, orderType);
    }

    private void initViews(View layout) {
        gridView = (PullToRefreshGridView) layout.findViewById(R.id.pull_refresh_grid);
        loadingView = (LoadingCommonView) layout.findViewById(R.id.loadingview);
        // Pauses image loading while the grid scrolls or flings.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        gridAdapter = new ProductBookGridAdapter(getActivity());
        // BOTH allows pulling from either end. The refresh listener receives this fragment to act
        // on.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingView.setErrorLayoutClick(new OralErrorRetryListener(this));
        gridView.setOnRefreshListener(new OralRefreshListener(this));
        gridView.setOnItemClickListener(new OralItemClickListener(this));
        gridView.getRefreshableView().setAdapter(gridAdapter);
        // The adapter is bound to productList itself, so later appends followed by setDataList
        // refresh the same list.
        gridAdapter.setDataList(productList);
    }

    public static  void openActivity(DiscoveryOralEvaluationFragment fragment,Class activity,Bundle extras) {
        fragment.openActivity(activity, extras);
    }

    public static ProductBookGridAdapter getGridAdapter(DiscoveryOralEvaluationFragment fragment) {
        return fragment.gridAdapter;
    }
    // ------------------------override------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A searchWord argument, when present, sets the search before the first load in
        // onCreateView.
        if (bundle != null) {
            if (bundle.containsKey("searchWord")) {
                searchWord = bundle.getString("searchWord");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_discovery_oral_evaluation, container, false);

        int colums = 4;

        // Items that fit across the screen (width divided by item width plus 10 dp converted to
        // px), times colums. For example, 1080 / (200 + 30) = 4 by integer division, times 4 gives
        // a page of 16.
        pageSize = (CommonUtils.getDisplayMetricsWidth(getActivity()) / (getActivity().getResources()
                .getDimensionPixelOffset(R.dimen.iwb_product_gridview_item_width) + CommonUtils.dip2px(
                getActivity(), 10))) * colums;

        initViews(layout);

        // The first load must come after initViews, because it uses loadingView.
        loadProducts();

        return layout;
    }

    @Override
    public void onReceiver(Intent intent) {
    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void releaseResources() {
        // Clearing the list also resets paging, so the next load asks for page 1.
        productList.clear();
    }

    @Override
    public void onProductSourceListFinish(String resultId, String resultDesc,
            List<ProductResourceBean> sourcelist) {
        // Ends any pull-refresh animation and hides the loading view before the code is checked,
        // so each branch starts from a hidden loading view.
        gridView.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        // On "-1", an empty grid gets the error state with the server's message. If items are
        // already shown, only a toast appears and they stay.
        if (resultId.equals("-1")) {
            if (productList.size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setErrorState(-1, resultDesc);
            } else {
                CommonUtils.showShortToast(getActivity(), resultDesc);
            }
        }

        // On "-2" (no results), the first page shows the no-data state and later pages show a
        // toast saying nothing more is available.
        if (resultId.equals("-2")) {
            if (productList.size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setNodataState(-1, "没搜到符合条件的产品");
            } else {
                CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
            }
        }

        if (resultId.equals("0")) {
            if (sourcelist != null) {
                loadingView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // Success appends rather than replaces, so a pull from either end adds the next
                // page. A null list is handled like a failure.
                productList.addAll(sourcelist);
                gridAdapter.setDataList(productList);
            } else {
                if (productList.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setErrorState(-1, resultDesc);
                } else {
                    CommonUtils.showShortToast(getActivity(), resultDesc);
                }
            }
        }

    }
    // ------------------------publick------------------------

    public static DiscoveryOralEvaluationFragment newInstance() {
        // No arguments are set, so searchWord stays empty until setSearchWord is called.
        return new DiscoveryOralEvaluationFragment();
    }

    /**
     * Loads the next page, or page 1 when the list is empty, on behalf of code outside the class.
     */
    public static void reloadProducts(DiscoveryOralEvaluationFragment fragment) {
        fragment.loadProducts();
    }
    
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        // Clearing before loading drops the old results and resets paging, so the new word is
        // fetched from page 1. This must run after onCreateView, because it uses gridAdapter and
        // loadingView.
        productList.clear();
        gridAdapter.notifyDataSetChanged();
        loadProducts();
    }

}
