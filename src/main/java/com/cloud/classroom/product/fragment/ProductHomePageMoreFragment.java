/*
 * Shows a paged, pull-to-refresh grid of products for one product type and "show all" filter,
 * titled from productName and showAllName. loadProducts sends a page request through
 * GetHomePageDataEntry. onScuess either installs the first page or appends later pages into the
 * same list the adapter displays. firstLevelBean doubles as the first-load flag: when it is null,
 * the next request is page 1 with a full-screen loading view; otherwise the page number comes from
 * the last loaded item. Pull-down and the error retry reset it to null, while pull-up keeps it.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.R;
import com.cloud.classroom.adapter.ProductBookGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.HomePageDataBean;
import com.cloud.classroom.bean.HomePageDataBean.HomeProductFirstLevelBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetHomePageDataEntry;
import com.cloud.classroom.entry.GetHomePageDataEntry.HomePageDataListener;
import com.cloud.classroom.product.fragment.ProductHomeFragment.OnProductTitleBarListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ProductHomePageMoreFragment extends BaseFragment implements
		OnClickListener, HomePageDataListener {
	/**
	 * Query and title parameters, read from the arguments bundle in onCreate.
	 */
	private String productType = "", showAll = "", productName = "";
	private String showAllName = "";
	private GetHomePageDataEntry homePageEntry;
	/**
	 * Holds every page loaded so far. Its list is the one given to the adapter, so appending to it
	 * grows the grid.
	 */
	private HomeProductFirstLevelBean firstLevelBean;

	private TextView backButton, subtitleText;
	private ImageView searchButton;

	private ProductBookGridAdapter bookAdapter;

	private PullToRefreshGridView gridView;

	private LoadingCommonView loadingView;

	/**
	 * Default number of items per request; onCreateView replaces it with a value derived from the
	 * screen width.
	 */
	private int pageSize = 16;

	private OnProductTitleBarListener titleBarListener;

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void fragmentVisiable() {

	}

	/**
	 * Assigns the same four fields that onCreate reads from the arguments bundle.
	 */
	public void sethomePageMoreFragmentParams(String productType,
			String productName, String showAll, String showAllName) {
		this.productType = productType;
		this.showAll = showAll;
		this.showAllName = showAllName;
		this.productName = productName;
	}

	// 加载产品数据
	private void loadProducts() {
		// With an empty productType nothing is sent, so no loading view or callback follows.
		if (!TextUtils.isEmpty(productType)) {
			UserModule user = getUserModule();
			String userGrade = "";
			// Only student accounts send their grade; other user types send an empty grade.
			if (user.getUserType().equals(UserBeanFactory.Student))
				userGrade = user.getGrade();
			if (homePageEntry == null)
				homePageEntry = new GetHomePageDataEntry(
						getActivity(), this);
			// 首次加载
			int index = 1;
			// Later loads request the page after the last item's currentPage. For example, a last
			// item on page 2 leads to a request for page 3. An empty list keeps the index at 1.
			if (firstLevelBean == null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setLoadingState("正在加载...");
			} else {
				// 加载更多数据
				List<ProductResourceBean> resourList = firstLevelBean
						.getFristList();
				if (resourList.size() > 0) {
					ProductResourceBean resoutBean = resourList.get(resourList
							.size() - 1);
					index = resoutBean.getCurrentPage() + 1;
				}
			}
			// Page size and page index are passed as strings.
			homePageEntry
					.getHomePageData(user.getUserId(), productType,
							"", "", "", showAll, userGrade, ""
									+ pageSize, index + "");
		}
	}

	// 初始化
	private void init(View view) {
		backButton = (TextView) view.findViewById(R.id.title_bar_left_txt);
		backButton.setText("返回");

		subtitleText = (TextView) view.findViewById(R.id.caption);

		// Joins the product name and filter name with a hyphen, e.g. "Books" and "Math" give
		// "Books-Math".
		String subtitle = productName + "-" + showAllName;
		subtitleText.setText(subtitle);
		searchButton = (ImageView) view.findViewById(R.id.search_btn);

		searchButton.setOnClickListener(this);

		backButton.setOnClickListener(this);

		gridView = (PullToRefreshGridView) view
				.findViewById(R.id.gridView_pull_refresh_grid);

		loadingView = (LoadingCommonView) view
				.findViewById(R.id.loadingCommonView);

		// 初始化分类数据显示视图
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		bookAdapter = new ProductBookGridAdapter(getActivity());
		bookAdapter.setProductType(productType);

		// Enables both pull-down refresh and pull-up load-more, which the refresh listener below
		// handles.
		gridView.setMode(Mode.BOTH);

		loadingView.setErrorLayoutClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying from the error view starts again at page 1 with the loading view.
				firstLevelBean = null;
				loadProducts();
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (firstLevelBean != null) {
					// Checks the position against the loaded list before reading it; a position
					// outside the list is ignored.
					if (position >= 0
							&& firstLevelBean.getFristList().size() > position) {
						ProductResourceBean productResourceBean = firstLevelBean
								.getFristList().get(position);
						// 点击产品进行跳转
						if (titleBarListener != null) {
							titleBarListener
									.showProductInstroductionFragment(
											ProductHomePageMoreFragment.class
													.getSimpleName(),
											productResourceBean);
						}

					}
				}

			}
		});

		gridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 下拉刷新
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing firstLevelBean makes loadProducts request page 1 and show the loading
				// view. It also makes onScuess replace the data rather than append to it.
				firstLevelBean = null;
				loadProducts();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 上拉加载
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// firstLevelBean is kept, so the request asks for the page after the last loaded
				// item.
				loadProducts();
			}

		});

		gridView.getRefreshableView().setAdapter(bookAdapter);

		// Starts with no data and an empty adapter list, so the grid stays blank until the first
		// response.
		firstLevelBean = null;

		bookAdapter.setDataList(new ArrayList<ProductResourceBean>());
	}

	@Override
	public void releaseResources() {
		if (homePageEntry != null) {
			// Nulls the entry after cancelling it, so a later loadProducts builds a new one.
			homePageEntry.cancelEntry();
			homePageEntry = null;
		}
	}

	// 引用Fragment创建实例
	public static ProductHomePageMoreFragment newInstance(String productType,
			String productName, String showAll, String showAllName) {
		ProductHomePageMoreFragment fragment = new ProductHomePageMoreFragment();
		Bundle bundle = new Bundle();
		bundle.putString("productType", productType);
		bundle.putString("showAll", showAll);
		bundle.putString("showAllName", showAllName);
		bundle.putString("productName", productName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		productType = bundle.getString("productType");
		showAll = bundle.getString("showAll");
		showAllName = bundle.getString("showAllName");
		productName = bundle.getString("productName");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_homepage_more_layout,
				container, false);
		init(view);

		// 获取屏幕宽度，来计算出每次进行分页的多少个item个数
		int totalWidth = CommonUtils.getDisplayMetricsWidth(getActivity());
		int bookItemWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.product_homepage_item_bookgap_dimesion_width)
				+ CommonUtils.dip2px(getActivity(), 10.0F);
		pageSize = totalWidth / bookItemWidth * 4;

		// 加载数据
		loadProducts();

		return view;
	}

	@Override
	public void onScuess(String code, String msg, String showAll,
			HomePageDataBean pageData) {
		// Stops the pull indicator and hides the loading view for every result code before the
		// code is examined.
		gridView.onRefreshComplete();
		loadingView.setVisibility(View.GONE);
		if (code.equals("0")) { // 成功获取到数据
			loadingView.setVisibility(View.GONE);
			if (pageData != null) {
				// First page: an empty list shows the no-products error; otherwise the response
				// bean becomes firstLevelBean. Later pages are appended into the existing list,
				// and the adapter is given that same list again. An empty later page only shows a
				// toast.
				if (firstLevelBean == null) {
					if (pageData.getHomeProductFirstLevelBean().getFristList()
							.size() > 0) {
						firstLevelBean = pageData
								.getHomeProductFirstLevelBean();
						bookAdapter.setDataList(firstLevelBean.getFristList());
					} else {
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setErrorState(-1, "没有查询到产品信息");
					}
				} else {
					// 判断是否有分页信息进行加载更多数据来填充
					if (firstLevelBean.getFristList().size() > 0) {
						if (pageData.getHomeProductFirstLevelBean()
								.getFristList().size() > 0) {
							firstLevelBean.getFristList().addAll(
									pageData.getHomeProductFirstLevelBean()
											.getFristList());
							bookAdapter.setDataList(firstLevelBean
									.getFristList());
						} else {
							// 没有更多数据
							CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
						}
					} else {
						// 没有更多数据
						CommonUtils.showShortToast(getActivity(), "没有更多产品信息了");
					}
				}
			}

		} else if (code.equals("-1")) { // 加载数据失败需要进行界面提示

			// Errors replace the screen only when no page is shown yet. With items already shown,
			// the message appears as a toast and the grid stays.
			if (firstLevelBean == null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setErrorState(-1, msg);
			} else {
				CommonUtils.showShortToast(getActivity(), msg);
			}

		} else if (code.equals("-2")) { // 缓存中没有并且服务器上也没有数据需要进行界面提示

			// For an empty screen, "-2" uses the no-data state rather than the error state.
			if (firstLevelBean == null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setNodataState(-1, msg);
			} else {

				CommonUtils.showShortToast(getActivity(), msg);
			}

		}

	}

	@Override
	public void onClick(View view) {
		// Back pops this fragment by its simple class name, and the search button opens search
		// through the same listener. Both do nothing without a listener.
		switch (view.getId()) {
		case R.id.title_bar_left_txt: {
			if (titleBarListener != null)
				titleBarListener.onPopFragment(ProductHomePageMoreFragment.class
						.getSimpleName());

		}
			break;
		case R.id.search_btn: {
			if (titleBarListener != null)
				titleBarListener
						.showProductSearchFragment(ProductHomePageMoreFragment.class
								.getSimpleName());
		}
		}

	}

	@Override
	public void onReceiver(Intent intent) {

	}

	public void setOnProductTitleBarListener(
			OnProductTitleBarListener titleBarListener) {
		// Back, search and item clicks all go through this listener, and each use checks it for
		// null.
		this.titleBarListener = titleBarListener;
	}
}
