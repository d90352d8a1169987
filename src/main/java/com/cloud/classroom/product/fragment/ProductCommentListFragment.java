/*
 * Shows one product's comments in a pull-to-refresh list that loads one server page at a time.
 * onCreateView wires up the views and starts the first query. getProductCommentList works out the
 * next page and asks ProductCommentEntry for it, and the entry answers through
 * onProductCommentListFinish, which appends the results to one shared list. A pull-down,
 * clearProductCommentList or a matching "ProductCommentAction" broadcast empties that list, so the
 * next query starts again from page 1. releaseResources cancels the pending query.
 */
package com.cloud.classroom.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.cloud.classroom.activity.product.ProductCommentDialogActivity;
import com.cloud.classroom.adapter.ProductCommentListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductComment;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.ProductCommentEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentListFragment extends BaseFragment implements
		ProductCommentEntry.OnProductCommentListListener {
	/**
	 * Empty until onCreate reads it from the arguments; it is used for the query, for the
	 * add-comment dialog and to match broadcasts.
	 */
	private String productId = "";// 产品ID
	private Button addComments;// 添加评论按钮
	private ProductCommentEntry mProductCommentEntry;// 获取产品评价列表服务
	private PullToRefreshListView mProductCommentlist;// 产品评价列表
	private ProductCommentListAdapter mProductCommentListAdapter;// 评价列表适配器类
	/**
	 * Holds the comments of every page loaded so far and is the only list given to the adapter;
	 * its last element decides which page is requested next.
	 */
	private List<ProductComment> productCommentList = new ArrayList<ProductComment>();
	private LoadingCommonView mLoadingCommonView;// 查询产品失败空页面
	/**
	 * These actions are registered in onCreateView, and onReceiver reacts only to this one.
	 */
	private String[] broadcastReceiverAction = new String[] { "ProductCommentAction" };

	public static ProductCommentListFragment newInstance(String productId) {
		ProductCommentListFragment fragment = new ProductCommentListFragment();
		Bundle args = new Bundle();
		// The value is stored with putSerializable and read back with getString in onCreate; a
		// String value satisfies both calls.
		args.putSerializable("productId", productId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to be built through newInstance, because getArguments must not be
		// null here.
		productId = getArguments().getString("productId");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View mRootView = inflater.inflate(
				R.layout.fragment_product_comment_list, container, false);

		registBaseReceiver(broadcastReceiverAction, false, false);

		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.productcommentsloadingcommon);
		mProductCommentlist = (PullToRefreshListView) mRootView
				.findViewById(R.id.productcommentslist);
		addComments = (Button) mRootView.findViewById(R.id.add_product_comment);
		addComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addComments();
			}
		});
		// BOTH turns on pull-down, which reloads from the start, and pull-up, which fetches the
		// next page.
		mProductCommentlist.setMode(PullToRefreshBase.Mode.BOTH);
		mProductCommentlist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Emptying the list first makes getProductCommentList request page 1 and
						// show the loading view.
						productCommentList.clear();
						mProductCommentListAdapter
								.setDataList(productCommentList);
						getProductCommentList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list is kept, so the page number is derived from its last item.
						getProductCommentList();
					}
				});

		// Must exist before any query, since the result callback, the refresh handlers and
		// clearProductCommentList all call setDataList on it.
		mProductCommentListAdapter = new ProductCommentListAdapter(
				getActivity());
		mProductCommentlist.getRefreshableView().setAdapter(
				mProductCommentListAdapter);

		getProductCommentList();

		return mRootView;
	}

	/** 外部调用 -- 清理产品评价列表 */
	public void clearProductCommentList(boolean immediatelyGetData) {
		// Can only be called after onCreateView, where the adapter is created.
		productCommentList.clear();
		mProductCommentListAdapter.setDataList(productCommentList);
		if (immediatelyGetData) {
			getProductCommentList();
		}
	}

	/** 获取产品评价列表 */
	protected void getProductCommentList() {
		// Created once and reused; releaseResources sets it to null, so a later call builds a new
		// one.
		if (mProductCommentEntry == null) {
			mProductCommentEntry = new ProductCommentEntry(getActivity());
			mProductCommentEntry.setProductCommentListListener(this);
		}
		// Example: if the last loaded comment reports start page 2, then 3 is requested; with an
		// empty list page 1 is requested and the loading view is shown.
		int startPage = 1;
		if (productCommentList.size() > 0) {
			startPage = productCommentList.get(productCommentList.size() - 1)
					.getStartPage() + 1;
		} else {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在查询,请稍后...");
		}

		mProductCommentEntry.queryCommentListByProductId(productId, ""
				+ startPage);
	}

	/** 添加评论内容 */
	protected void addComments() {
		UserModule mUserModule = getUserModule();
		if (!TextUtils.isEmpty(mUserModule.getUserId())) {
			// 进入添加评论状态
			Bundle bundle = new Bundle();
			bundle.putString("productId", productId);
			openActivity(ProductCommentDialogActivity.class, bundle);
		} else {
			startLoginActivity();
		}
	}

	@Override
	public void onProductCommentListFinish(String code, String message,
			List<ProductComment> mProductCommentList) {
		// Stops the refresh indicator first, whatever code comes back.
		mProductCommentlist.onRefreshComplete();
		// "-2" with nothing loaded replaces the list with the no-data page; with items already
		// shown it only shows a toast and keeps the list.
		if (code.equals("-2")) {
			if (productCommentList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mProductCommentlist.setVisibility(View.GONE);
				mLoadingCommonView.setNodataState(-1, "暂无评价信息");
			} else {
				CommonUtils.showShortToast(getActivity(), "没有更多评价信息了");
			}
		}
		// "-1" shows the message in the loading view and as a toast, and leaves the list's
		// visibility as it is.
		if (code.equals("-1")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1, message);
			CommonUtils.showShortToast(getActivity(), message);
		}
		// Only "0" with a non-null result appends rows; a null result changes nothing.
		if (code.equals("0") && mProductCommentList != null) {
			mLoadingCommonView.setVisibility(View.GONE);
			mProductCommentlist.setVisibility(View.VISIBLE);
			productCommentList.addAll(mProductCommentList);
			mProductCommentListAdapter.setDataList(productCommentList);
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
		// Clears the list and reloads from page 1 only when the broadcast's "ProductId" extra
		// equals this fragment's productId; other broadcasts are ignored.
		if (intent.getAction().equals("ProductCommentAction")) {
			Bundle bundle = intent.getExtras();
			if (bundle.containsKey("ProductId")) {
				String productId = bundle.getString("ProductId");
				if (this.productId.equals(productId)) {
					productCommentList.clear();
					mProductCommentListAdapter.setDataList(productCommentList);
					getProductCommentList();
				}
			}
		}
	}

	@Override
	public void releaseResources() {
		// Cancels any pending query, and setting the field to null makes the next fetch create a
		// fresh entry.
		if (mProductCommentEntry != null) {
			mProductCommentEntry.cancelEntry();
			mProductCommentEntry = null;
		}
	}

}
