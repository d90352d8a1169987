/*
 * Builds the discovery home screen. onCreateView inflates the layout, and initViews immediately
 * starts a fetch through GetDiscoveryDataEntry. Its callback, onScuess, stores the page bean and
 * passes it to showDiscoveryData. That method rebuilds four single-row product grids, one per
 * level, fills the banner gallery and starts an auto-scroll loop driven by message 1 on the
 * fragment's own Handler. onItemClick tells the gallery and the four grids apart by view id and
 * opens the tapped product. The BaseFragment visibility and release hooks stop or restart the
 * auto-scroll, and each restart first removes any pending scroll message.
 */
package com.cloud.classroom.discovery.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.adapter.ProductBookGridAdapter;
import com.cloud.classroom.adapter.FancyCoverFlowBaseAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DiscoveryPageDataBean;
import com.cloud.classroom.bean.DiscoveryPageDataBean.DiscoveryFirstLevelBean;
import com.cloud.classroom.bean.DiscoveryPageDataBean.DiscoveryFourLevelBean;
import com.cloud.classroom.bean.DiscoveryPageDataBean.DiscoverySecondLevelBean;
import com.cloud.classroom.bean.DiscoveryPageDataBean.DiscoveryThirdLevelBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.entry.GetDiscoveryDataEntry;
import com.cloud.classroom.entry.GetDiscoveryDataEntry.DiscoveryDataListener;
import com.cloud.classroom.ui.CloudGallery;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeErrorRetryListener;
import unnamed.HomeNoDataRetryListener;

public class DiscoveryHomeFragment extends BaseFragment implements Handler.Callback, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, GetDiscoveryDataEntry.DiscoveryDataListener {

    // handler
    private Handler handler = new Handler(this);

    /**
     * Delay between banner auto-scroll steps: 1000 * 6 = 6000 ms. It is used for the first step
     * and for every reschedule in handleMessage.
     */
    private final int autoScrollInterval = 1000 * 6;

    // 轮播
    private FancyCoverFlowBaseAdapter bannerAdapter;

    // 信息
    private List<ProductResourceBean> bannerList = new ArrayList<ProductResourceBean>();

    // 四层信息
    // 布局
    private RelativeLayout firstLevelLayout, secondLevelLayout, thirdLevelLayout, fourthLevelLayout;
    private LinearLayout firstTitleBar, secondTitleBar, thirdTitleBar, fourthTitleBar;
    private View firstEmptyView, secondEmptyView, thirdEmptyView, fourthEmptyView;
    private TextView firstTitle, secondTitle, thirdTitle, fourthTitle;

    // 层级容器
    private LinearLayout firstGridContainer, secondGridContainer, thirdGridContainer, fourthGridContainer;

    // 轮播控件
    private CloudGallery bannerGallery;

    // 各层级内容
    private GridView firstGrid, secondGrid, thirdGrid, fourthGrid;
    /**
     * Each adapter is rebuilt together with its grid on every show*Level call, and stays null for
     * a level whose list is empty.
     */
    private ProductBookGridAdapter firstGridAdapter, secondGridAdapter, thirdGridAdapter, fourthGridAdapter;

    /**
     * The last successful page bean. It stays null until onScuess succeeds, and onItemClick
     * ignores taps while it is null.
     */
    private DiscoveryPageDataBean pageData;

    private LoadingCommonView loadingView;

    // 信息获取
    private GetDiscoveryDataEntry discoveryDataEntry;

    /**
     * 显示第一层级信息
     */
    private void showFirstLevel(DiscoveryPageDataBean.DiscoveryFirstLevelBean bean) {
        // The bean's name is read first, so the bean must be non-null. Levels two to four below
        // repeat this same flow with their own fields and ids.
        firstTitle.setText(bean.getShowName());

        // 如果已经添加就去掉
        if (firstGrid != null) {
            // Drops the grid left by the previous load, so repeated loads (retry, refreshData)
            // don't stack grids in the container.
            firstGridContainer.removeView(firstGrid);

            firstGrid = null;

            firstGridAdapter = null;
        }

        // Each item gets a quarter of the screen width. For example, a 1080 px wide screen gives
        // 270 px per column.
        int gridWidth = (int) (CommonUtils.getDisplayMetricsWidth(getActivity()) / 4.0f);

        // The grid is a single row: 5 items at 270 px make it 1350 px wide with 5 columns.
        firstGrid = createGridView(bean.getFristList() == null ? 0 : bean.getFristList().size(), gridWidth);

        // onItemClick compares against id 1 (2, 3 and 4 for the other levels). The id is set and
        // the grid stored before the empty check, so the field is non-null even when the level
        // ends up hidden.
        firstGrid.setId(1);

        // A null or empty list hides the level, its title bar and its spacer view, and leaves the
        // new grid unattached.
        if(bean.getFristList()== null||bean.getFristList().size()==0){
            firstLevelLayout.setVisibility(View.GONE);
            firstEmptyView.setVisibility(View.GONE);
            firstTitleBar.setVisibility(View.GONE);
            return;
        }
        firstLevelLayout.setVisibility(View.VISIBLE);
        firstEmptyView.setVisibility(View.VISIBLE);
        firstTitleBar.setVisibility(View.VISIBLE);
        // 添加控件
        firstGridContainer.addView(firstGrid);

        // Taps on all four grids come back to this fragment's onItemClick.
        firstGrid.setOnItemClickListener(this);

        // 设置适配器
        firstGridAdapter = new ProductBookGridAdapter(getActivity(), bean.getFristList());

        // The adapter wraps the same list object that onItemClick later indexes through pageData,
        // so a grid position is directly a list index.
        firstGrid.setAdapter(firstGridAdapter);
    }

    /**
     * 显示第二层级信息
     */
    private void showSecondLevel(DiscoveryPageDataBean.DiscoverySecondLevelBean bean) {
        secondTitle.setText(bean.getShowName());

        // 如果已经添加就去掉
        if (secondGrid != null) {
            // Same replace-then-rebuild steps as the first level. Here id 2 routes taps to the
            // second list.
            secondGridContainer.removeView(secondGrid);

            secondGrid = null;

            secondGridAdapter = null;
        }

        int gridWidth = (int) (CommonUtils.getDisplayMetricsWidth(getActivity()) / 4.0f);

        secondGrid = createGridView(bean.getSecondList() == null ? 0 : bean.getSecondList().size(), gridWidth);
        
        secondGrid.setId(2);

        if(bean.getSecondList()== null||bean.getSecondList().size()==0){
            secondLevelLayout.setVisibility(View.GONE);
            secondEmptyView.setVisibility(View.GONE);
            secondTitleBar.setVisibility(View.GONE);
            return;
        }
        secondLevelLayout.setVisibility(View.VISIBLE);
        secondEmptyView.setVisibility(View.VISIBLE);
        secondTitleBar.setVisibility(View.VISIBLE);
        // 添加控件
        secondGridContainer.addView(secondGrid);

        secondGrid.setOnItemClickListener(this);
        
        // 设置适配器
        secondGridAdapter = new ProductBookGridAdapter(getActivity(), bean.getSecondList());

        secondGrid.setAdapter(secondGridAdapter);
    }

    /**
     * 显示第三层级信息
     */
    private void showThirdLevel(DiscoveryPageDataBean.DiscoveryThirdLevelBean bean) {
        thirdTitle.setText(bean.getShowName());

        // 如果已经添加就去掉
        if (thirdGrid != null) {
            thirdGridContainer.removeView(thirdGrid);

            thirdGrid = null;

            thirdGridAdapter = null;
        }

        int gridWidth = (int) (CommonUtils.getDisplayMetricsWidth(getActivity()) / 4.0f);

        thirdGrid = createGridView(bean.getThirdList() == null ? 0 : bean.getThirdList().size(), gridWidth);
        
        // Id 3 routes taps on this grid to the third list in onItemClick.
        thirdGrid.setId(3);
        
        if(bean.getThirdList()== null||bean.getThirdList().size()==0){
            thirdLevelLayout.setVisibility(View.GONE);
            thirdEmptyView.setVisibility(View.GONE);
            thirdTitleBar.setVisibility(View.GONE);
            return;
        }
        thirdLevelLayout.setVisibility(View.VISIBLE);
        thirdEmptyView.setVisibility(View.VISIBLE);
        thirdTitleBar.setVisibility(View.VISIBLE);
        // 添加控件
        thirdGridContainer.addView(thirdGrid);

        thirdGrid.setOnItemClickListener(this);
        
        // 设置适配器
        thirdGridAdapter = new ProductBookGridAdapter(getActivity(), bean.getThirdList());

        thirdGrid.setAdapter(thirdGridAdapter);
    }

    /**
     * 显示第四层级信息
     */
    private void showFourthLevel(DiscoveryPageDataBean.DiscoveryFourLevelBean bean) {
        fourthTitle.setText(bean.getShowName());

        // 如果已经添加就去掉
        if (fourthGrid != null) {
            fourthGridContainer.removeView(fourthGrid);

            fourthGrid = null;

            fourthGridAdapter = null;
        }

        int gridWidth = (int) (CommonUtils.getDisplayMetricsWidth(getActivity()) / 4.0f);

        fourthGrid = createGridView(bean.getFourList() == null ? 0 : bean.getFourList().size(), gridWidth);

        // Id 4 routes taps on this grid to the fourth list in onItemClick.
        fourthGrid.setId(4);

        if(bean.getFourList()== null||bean.getFourList().size()==0){
            fourthLevelLayout.setVisibility(View.GONE);
            fourthEmptyView.setVisibility(View.GONE);
            fourthTitleBar.setVisibility(View.GONE);
            return;
        }
        fourthLevelLayout.setVisibility(View.VISIBLE);
        fourthEmptyView.setVisibility(View.VISIBLE);
        fourthTitleBar.setVisibility(View.VISIBLE);
        
        // 添加控件
        fourthGridContainer.addView(fourthGrid);

        fourthGrid.setOnItemClickListener(this);
        // 设置适配器
        fourthGridAdapter = new ProductBookGridAdapter(getActivity(), bean.getFourList());

        fourthGrid.setAdapter(fourthGridAdapter);
    }

    /**
     * Opens a grid item with a null third argument, the same call the banner branch of onItemClick
     * makes.
     */
    public void openProduct(ProductResourceBean bean) {
        ProductOperationUtils.openProductResource(getActivity(), bean, null);
    }

    // ------------------------override------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating also starts the first data load, because initViews ends by calling
        // loadDiscoveryData.
        View layout = inflater.inflate(R.layout.fragment_discovery_home, container, false);

        initViews(layout);

        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive before the first successful load are ignored.
        if (pageData == null) {
            return;
        }

        // 轮播图
        if (parent.getId() == bannerGallery.getId()) {
            if (bannerList.size() > 0) {
                // The gallery is started at Integer.MAX_VALUE / 2, so positions run past the list
                // size and are folded back by modulo. With 3 banners the start position 1073741823
                // maps to index 0; with 4 banners it maps to index 3.
                int posit = position % bannerList.size();

                ProductResourceBean bean = bannerList.get(posit);

                ProductOperationUtils.openProductResource(getActivity(), bean, null);
            }
        } else if (parent.getId() == firstGrid.getId()) {
            // The grid fields are all set by showDiscoveryData before pageData can be seen here.
            // An empty list means the grid was never attached, so the size check just returns
            // early.
            if (pageData.getDiscoveryFirstLevelBean().getFristList()
            		.size() == 0) {
                return;
            }
            openProduct(pageData.getDiscoveryFirstLevelBean().getFristList()
            		.get(position));
        } else if (parent.getId() == secondGrid.getId()) {
            if (pageData.getDiscoverySecondLevelBean().getSecondList()
            		.size() == 0) {
                return;
            }

            openProduct(pageData.getDiscoverySecondLevelBean().getSecondList()
            		.get(position));
        } else if (parent.getId() == thirdGrid.getId()) {
            if (pageData.getDiscoveryThirdLevelBean().getThirdList()
            		.size() == 0) {
                return;
            }
            openProduct(pageData.getDiscoveryThirdLevelBean().getThirdList()
            		.get(position));
        } else if (parent.getId() == fourthGrid.getId()) {
            if (pageData.getDiscoveryFourLevelBean().getFourList()
            		.size() == 0) {
                return;
            }

            openProduct(pageData.getDiscoveryFourLevelBean().getFourList()
            		.get(position));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (bannerList != null && bannerList.size() != 0) {
            int posit = position % bannerList.size();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void fragmentInVisiable() {
        // Cancels the pending scroll step so the gallery does not move while the fragment is
        // hidden.
        handler.removeMessages(1);
    }

    @Override
    public void fragmentVisiable() {
        if (bannerList != null || bannerList.size() > 0) {
            // Removing before sending leaves a single pending step even when visibility toggles
            // repeatedly. The next step then comes a full 6 s later.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, autoScrollInterval);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (bannerList != null && bannerList.size() != 0) {
                    // Each step moves one position forward from the current one. The position
                    // keeps growing from Integer.MAX_VALUE / 2, and onItemClick folds it back by
                    // modulo.
                    int position = bannerGallery.getSelectedItemPosition() + 1;

                    bannerGallery.setSelection(position);

                    // Rescheduling here keeps the loop alive until fragmentInVisiable,
                    // releaseResources or a new showDiscoveryData removes message 1. An empty
                    // banner list also stops it.
                    handler.sendEmptyMessageDelayed(1, autoScrollInterval);
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    // ------------------------private------------------------

    private GridView createGridView(int size, int gridWidth) {
        // Builds a grid with size columns of gridWidth px and a matching total width, so every
        // item fits on one row. A size of 0 gives a zero-width grid with zero columns, which
        // show*Level never attaches.
        GridView gridView = new GridView(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * gridWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER_VERTICAL;

        gridView.setLayoutParams(params);

        gridView.setColumnWidth(gridWidth);
        // Zero spacing together with NO_STRETCH keeps each column exactly gridWidth, so the total
        // of size * gridWidth holds.
        gridView.setHorizontalSpacing(CommonUtils.dip2px(getActivity(),
                0));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);

        return gridView;
    }

    /**
     * Shows the loading state, then fetches. The entry is created once and reused, and the result
     * arrives in onScuess. releaseResources nulls the entry, so the next call builds a fresh one.
     */
    private void loadDiscoveryData() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingState("正在加载...");
        if (discoveryDataEntry == null) {
            discoveryDataEntry = new GetDiscoveryDataEntry(getActivity(), this);
        }
        discoveryDataEntry.getDiscoveryData("", "", "");
    }

    private void initViews(View layout) {
        // 标题栏
        firstTitleBar = (LinearLayout) layout.findViewById(R.id.discovery_home_first_titlebar);
        secondTitleBar = (LinearLayout) layout.findViewById(R.id.discovery_home_second_titlebar);
        thirdTitleBar = (LinearLayout) layout.findViewById(R.id.discovery_home_third_titlebar);
        fourthTitleBar = (LinearLayout) layout.findViewById(R.id.discovery_home_fourth_titlebar);

        // 布局
        firstLevelLayout = (RelativeLayout) layout.findViewById(R.id.discovery_home_first_layout);
        secondLevelLayout = (RelativeLayout) layout.findViewById(R.id.discovery_home_second_layout);
        thirdLevelLayout = (RelativeLayout) layout.findViewById(R.id.discovery_home_third_layout);
        fourthLevelLayout = (RelativeLayout) layout.findViewById(R.id.discovery_home_fourth_layout);

        // 空view
        firstEmptyView = layout.findViewById(R.id.discovery_home_first_empty_view);
        secondEmptyView = layout.findViewById(R.id.discovery_home_second_empty_view);
        thirdEmptyView = layout.findViewById(R.id.discovery_home_third_empty_view);
        fourthEmptyView = layout.findViewById(R.id.discovery_home_fourth_empty_view);

        // 标题文本
        firstTitle = (TextView) layout.findViewById(R.id.discovery_first_good_tag);
        secondTitle = (TextView) layout.findViewById(R.id.discovery_second_good_tag);
        thirdTitle = (TextView) layout.findViewById(R.id.discovery_third_good_tag);
        fourthTitle = (TextView) layout.findViewById(R.id.discovery_fourth_good_tag);

        // 容器
        firstGridContainer = (LinearLayout) layout.findViewById(R.id.discovery_home_first_container);
        secondGridContainer = (LinearLayout) layout.findViewById(R.id.discovery_home_second_container);
        thirdGridContainer = (LinearLayout) layout.findViewById(R.id.discovery_home_third_container);
        fourthGridContainer = (LinearLayout) layout.findViewById(R.id.discovery_home_fourth_container);

        bannerGallery = (CloudGallery) layout.findViewById(R.id.discovery_home_good_theme_gallery);
        // Banner taps share onItemClick with the grids and are told apart by the gallery's own id.
        bannerGallery.setOnItemClickListener(this);

        loadingView = (LoadingCommonView) layout.findViewById(R.id.discovery_loadingview);
        
        // loadingView must be found before this call, because loadDiscoveryData uses it straight
        // away.
        loadDiscoveryData();
        loadingView.setErrorLayoutClick(new HomeErrorRetryListener(this));
    }

    @Override
    public void onScuess(String result, String resultDesc, DiscoveryPageDataBean bean) {
        // Result "0" is success, and a null bean then shows the no-data state. "-1" shows the
        // error state with the server's message. Any other code leaves the loading view unchanged.
        if (result.equals("0")) {
        	loadingView.setVisibility(View.GONE);
            if (bean != null) {
                pageData = bean;

                // The banner list is replaced on every successful load, so showDiscoveryData's own
                // empty-list fallback matters only when that method is called directly.
                bannerList = pageData.getDiscoveryBannerBean().getBannerList();

                showDiscoveryData(pageData);
            } else {
                setEmptyView();
            }
        } else if (result.equals("-1")) {
        	loadingView.setVisibility(View.VISIBLE);
        	loadingView.setErrorState(-1, resultDesc);
        }

    }

    /**
     * Static entry point that restarts the load on the given fragment from outside the class.
     */
    public static void refreshData(DiscoveryHomeFragment homeFragment) {
        homeFragment.loadDiscoveryData();
    }

    @Override
    public void releaseResources() {
        // Cancelling and nulling the entry makes a later loadDiscoveryData create a new one.
        // Removing message 1 ends the auto-scroll loop.
        if (discoveryDataEntry != null) {
            discoveryDataEntry.cancelEntry();
            discoveryDataEntry = null;
        }
        bannerAdapter = null;
        handler.removeMessages(1);
    }

    public static DiscoveryHomeFragment newInstance() {
        // The arguments are an empty Bundle; nothing in this class reads them.
        DiscoveryHomeFragment fragment = new DiscoveryHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setEmptyView() {
    	// Used when a load succeeds without a bean. The no-data layout gets its own retry listener
    	// bound to this fragment.
    	loadingView.setVisibility(View.VISIBLE);
    	loadingView.setNodataState(-1, "发现数据为空");
        loadingView.setNoDataLayoutClick(new HomeNoDataRetryListener(this));
    }

	public void showDiscoveryData(DiscoveryPageDataBean pageData) {
		// Renders levels one to four in order, each hiding itself when empty. The banner is set up
		// only when it has items.
		if (bannerList.size()==0) {
			bannerList = pageData.getDiscoveryBannerBean().getBannerList();
		}
		showFirstLevel(pageData.getDiscoveryFirstLevelBean());

		showSecondLevel(pageData.getDiscoverySecondLevelBean());

		showThirdLevel(pageData.getDiscoveryThirdLevelBean());

		showFourthLevel(pageData.getDiscoveryFourLevelBean());

		if(bannerList.size() > 0){
		    bannerAdapter = new FancyCoverFlowBaseAdapter(getActivity(), bannerList);

		    bannerGallery.setAdapter(bannerAdapter);

		    // This start position is the one onItemClick folds by modulo. The timer is then
		    // restarted, so the first scroll step comes 6 s after the new data appears.
		    bannerGallery.setSelection((Integer.MAX_VALUE / 2));
		    handler.removeMessages(1);
		    handler.sendEmptyMessageDelayed(1, autoScrollInterval);
		}
	}
}
