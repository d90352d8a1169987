/*
 * Shows the current user's orders in a pull-to-refresh list that pages by the id of the last
 * loaded order. queryUserOrderInfo sends a request through a lazily created GoodsOrderEntry. It
 * passes the id of the last order in mOrderBeanList, or an empty id when the list is empty, with a
 * page size of 20. onGoodsOrderControlFinish receives the reply and either appends rows or
 * switches to the empty or error view. Pull-down, a click on the error view and a
 * "ProductPayAction" broadcast with ProductOrderState 2 all clear the list first, so the next
 * query starts from the first page; pull-up keeps the list and fetches the page after it.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.PayOrderActivity;
import com.cloud.classroom.activity.product.ProductDramaDetailActivity;
import com.cloud.classroom.adapter.OrderListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.OrderBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductToPayOrderBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GoodsOrderEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements
		GoodsOrderEntry.GoodsOrderControlListener {
	private UserModule mUserModule;

	private PullToRefreshListView mOrderlist;
	private OrderListAdapter mOrderListAdapter;
	private LoadingCommonView mLoadingCommonView;

	/**
	 * Backs the adapter and drives paging: its last element supplies the cursor for the next page,
	 * so it may only grow by appending pages in order and must be cleared before a fresh load.
	 */
	private List<OrderBean> mOrderBeanList = new ArrayList<OrderBean>();

	private GoodsOrderEntry mGoodsOrderControl;
	
	/**
	 * Actions registered with the base receiver in onCreateView; onReceiver acts only on this one.
	 */
	private String[] broadcastReceiverAction = {
			"ProductPayAction"
	};

	public static OrderListFragment newInstance() {
		OrderListFragment f = new OrderListFragment();
		Bundle b = new Bundle();

		f.setArguments(b);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View mRootView = inflater.inflate(R.layout.fragment_order_list,
				container, false);
		
		registBaseReceiver(broadcastReceiverAction, false, false);

		mUserModule = getUserModule();

		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.loadingcommon);
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the list makes queryUserOrderInfo send an empty last id and show the
				// loading state, so a retry starts from the first page.
				mOrderBeanList.clear();
				mOrderListAdapter.notifyDataSetChanged();
				queryUserOrderInfo();
			}
		});

		mOrderlist = (PullToRefreshListView) mRootView
				.findViewById(R.id.orderlist);
		mOrderListAdapter = new OrderListAdapter(getActivity());

		// BOTH enables pull-down to reload from the top and pull-up to fetch the next page.
		mOrderlist.setMode(PullToRefreshBase.Mode.BOTH);

		mOrderlist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Clearing resets the paging cursor; with 40 rows loaded, the query would
						// otherwise ask for the orders after the 40th.
						mOrderBeanList.clear();
						mOrderListAdapter.setDataList(mOrderBeanList);
						queryUserOrderInfo();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list is kept, so the last order's id becomes the cursor and the
						// reply is appended below the current rows.
						queryUserOrderInfo();
					}
				});

		mOrderlist.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position is offset by the list's header view
						OrderBean mOrderBean = mOrderBeanList
								.get(position - 1);

						// Only orders whose product type is null or anything other than "sale"
						// open the detail page, passing just the product id; clicks on "sale" rows
						// do nothing.
						if (mOrderBean.getProductType() == null
								|| !mOrderBean.getProductType().equals("sale")) {
							ProductResourceBean mProductResourceBean = new ProductResourceBean();
							mProductResourceBean.setProductId(mOrderBean
									.getProductId());
							Bundle bundle = new Bundle();
							bundle.putSerializable("ProductResourceBean",
									mProductResourceBean);
							openActivity(ProductDramaDetailActivity.class,
									bundle);
						}

					}
				});

		mOrderListAdapter
				.setListener(new OrderListAdapter.OnOrderListItemClickListener() {

					@Override
					public void toPayMoney(OrderBean mOrderBean) {
						gotoPayMoney(mOrderBean);
					}
				});
		mOrderlist.getRefreshableView().setAdapter(mOrderListAdapter);

		queryUserOrderInfo();

		return mRootView;
	}

	public void queryUserOrderInfo() {
		if (mGoodsOrderControl == null) {
			mGoodsOrderControl = new GoodsOrderEntry(getActivity(), this);
		}
		// An empty cursor asks for the first page.
		String lastOrderId = "";

		if (mOrderBeanList.size() > 0) {
			lastOrderId = mOrderBeanList.get(mOrderBeanList.size() - 1)
					.getId();
		} else {
			// The loading view is shown only when no rows are displayed; paging requests rely on
			// the pull-to-refresh indicator instead.
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载订单信息,请稍后...");
		}

		String userId = mUserModule.getUserId();
		String pageSize = "20";
		mGoodsOrderControl.queryUserOrderInfo(userId, lastOrderId, pageSize);
	}

	@Override
	public void onGoodsOrderControlFinish(String code, String message,
			String orderCode, int type, List<OrderBean> result) {
		// Both the dialog and the refresh indicator are stopped for every code, so an empty or
		// failed reply does not leave the list spinning.
		dismissProgressDialog();
		mOrderlist.onRefreshComplete();

		// "-2" is treated as no data: with nothing loaded, the list is hidden and the empty view
		// shown; with rows already loaded, a toast reports that there are no more, but only if
		// result is non-null.
		if (code.equals("-2")) {
			if (mOrderBeanList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mOrderlist.setVisibility(View.GONE);

				mLoadingCommonView.setNodataState(-1, "暂无订单");

			} else {
				if (result != null) {
					CommonUtils.showShortToast(getActivity(), "没有更多订单");
				}
			}
		}

		// "-1" is treated as an error: the error view, whose click retries, appears only when no
		// rows are shown, and the message is toasted in either case.
		if (code.equals("-1")) {
			if (mOrderBeanList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setErrorState(-1, message);
			}
			CommonUtils.showShortToast(getActivity(), message);
		}

		// Success appends the page at the end, so the last element stays the cursor for the next
		// pull-up; "0" with a null result changes nothing.
		if (code.equals("0") && result != null) {
			mLoadingCommonView.setVisibility(View.GONE);
			mOrderlist.setVisibility(View.VISIBLE);
			mOrderBeanList.addAll(result);
			mOrderListAdapter.setDataList(mOrderBeanList);
		}
	}

	/**
	 * Builds a ProductToPayOrderBean from the order and opens PayOrderActivity with immediate
	 * payment set; an empty product code stops here with a toast instead.
	 */
	private void gotoPayMoney(OrderBean mOrderBean) {

		if (TextUtils.isEmpty(mOrderBean.getProductCode())) {
			CommonUtils.showShortToast(getActivity(), "产品已下架");
		} else {
			ProductToPayOrderBean mProductToPayOrderBean = new ProductToPayOrderBean();

			mProductToPayOrderBean.setGoodsId(CommonUtils
					.nullToString(mOrderBean.getProductCode()));

			String productDesc = CommonUtils.nullToString(mOrderBean
					.getProductDesc());

			// When the description is empty, the product name is used as the goods description.
			if (TextUtils.isEmpty(productDesc)) {
				mProductToPayOrderBean.setGoodsDes((CommonUtils
						.nullToString(mOrderBean.getProductName())));
			} else {
				mProductToPayOrderBean.setGoodsDes(productDesc);
			}
			mProductToPayOrderBean.setGoodsName((CommonUtils
					.nullToString(mOrderBean.getProductName())));
			mProductToPayOrderBean.setGoodsPrice(mOrderBean.getOrderPrice());
			mProductToPayOrderBean.setImmediatePayment(true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProductToPayOrderBean",
					mProductToPayOrderBean);
			openActivity(PayOrderActivity.class, bundle);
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
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		if(action.equals("ProductPayAction")) {
			// A reload is triggered only when the extras contain ProductOrderState equal to 2;
			// other states or missing extras are ignored. Clearing first makes the reload start at
			// the first page.
			if(bundle != null && bundle.containsKey("ProductOrderState") && bundle.getInt("ProductOrderState") == 2) {
				mOrderBeanList.clear();
				mOrderListAdapter.setDataList(mOrderBeanList);
				queryUserOrderInfo();
			}
		}
	}

	@Override
	public void releaseResources() {
	}


}
