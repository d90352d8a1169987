/*
 * Lists resources recommended for one product, page by page. Pull-down clears the list and reloads
 * from page 1, and pull-up requests the page after the last item's page. Requests go through
 * GetProductRecommendListEntry, which reports back through onProductRecommendListFinish with a
 * code. "0" appends results, "-2" means nothing (more) to show and "-1" carries an error message.
 * onResume starts a load when the list is empty or the logged-in user has changed.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.adapter.ProductReCommentListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetProductRecommendListEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductReCommendListFragment 相关推荐资源列表
 */
public class ProductReCommendListFragment extends BaseFragment implements
		GetProductRecommendListEntry.GetProductRecommendListListener {


	private PullToRefreshListView mProductCommentlist;
	private LoadingCommonView mLoadingCommonView;
	private ProductReCommentListAdapter mProductReCommentListAdapter;
	private GetProductRecommendListEntry mGetProductRecommendListEntry;

	private String productId="";
	
	private List<ProductResourceBean> productReCommentList = new ArrayList<ProductResourceBean>();

	/**
	 * The user id seen when the view was built; onResume compares against it to detect a user
	 * switch.
	 */
	private String userId="";

	/**
	 * The id goes in under "productId"; onCreate reads it back with getString.
	 */
	public static ProductReCommendListFragment newInstance(String productId) {
		ProductReCommendListFragment newFragment = new ProductReCommendListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("productId", productId);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productId=getArguments().getString("productId");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View mRootView = inflater.inflate(
				R.layout.fragment_product_recomment_list, container, false);

		// 得到当前登陆的用户
		UserModule mUserModule = getUserModule();
		userId=mUserModule.getUserId();
		
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.productrecommentsloadingcommon);
		mProductCommentlist = (PullToRefreshListView) mRootView.findViewById(R.id.productrecommentslist);
		// BOTH enables pull-down refresh and pull-up loading.
		mProductCommentlist.setMode(PullToRefreshBase.Mode.BOTH);
		mProductCommentlist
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
						// With the list emptied, getProductCommentList requests page 1 and shows
						// the loading view.
						productReCommentList.clear();
						mProductReCommentListAdapter
								.setDataList(productReCommentList);
						getProductCommentList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list is kept, so the request asks for the page after the last loaded
						// one.
						getProductCommentList();
					}
				});
		mProductCommentlist.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions run one ahead of list indexes here: a click at position 1
						// opens item 0.
						ProductResourceBean mProductResourceBean = productReCommentList
								.get(position-1);
						ProductOperationUtils.openProductResource(
								getActivity(), mProductResourceBean,null);
					}
				});

		mProductReCommentListAdapter = new ProductReCommentListAdapter(
				getActivity());
		mProductCommentlist.getRefreshableView().setAdapter( mProductReCommentListAdapter );

		return mRootView;
	}

	// 得到推荐资源列表
	protected void getProductCommentList() {
		if (mGetProductRecommendListEntry == null) {
			mGetProductRecommendListEntry = new GetProductRecommendListEntry(
					getActivity());
			mGetProductRecommendListEntry.setGetProductSourceListListener(this);
		}
		// Example: if the last loaded item reports current page 2, page 3 is requested. An empty
		// list asks for page 1 and shows the loading state.
		int startPage = 1;
		if (productReCommentList.size() > 0) {
			// 得到下一页的页码
			startPage = productReCommentList.get(
					productReCommentList.size() - 1).getCurrentPage()+1;
		} else {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在查询,请稍后...");
		}
		// Only students send their grade; other user types send an empty string.
		String grade="";
		// 得到当前登陆的用户
		UserModule mUserModule = getUserModule();
		String userId = mUserModule.getUserId();
        String userTyp = mUserModule.getUserType();
		if(userTyp.equals(UserBeanFactory.Student)){
			grade = mUserModule.getGrade();
		}
		mGetProductRecommendListEntry.getProductRecommendList(userId, productId,
				startPage + "", grade);
	}

	
	@Override
	public void onProductRecommendListFinish(String code, String message,
			List<ProductResourceBean> mProductSourceList) {
		// The refresh indicator stops whatever the result code is.
		mProductCommentlist.onRefreshComplete();
		// "-2" on an empty list replaces the list with a no-data view; with items already shown,
		// only a toast says there are no more.
		if (code.equals("-2")) {
			if (productReCommentList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mProductCommentlist.setVisibility(View.GONE);
				mLoadingCommonView.setNodataState(-1, "暂无相关资源信息");
			} else {
				CommonUtils.showShortToast(getActivity(),
						"没有更多相关资源了");
			}
		}
		// "-1" follows the same split but shows the message from the server side.
		if (code.equals("-1")) {
			if (productReCommentList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mProductCommentlist.setVisibility(View.GONE);
				mLoadingCommonView.setNodataState(-1, message);
			} else {
				CommonUtils.showShortToast(getActivity(), message);
			}
		}
		if (code.equals("0") && productReCommentList != null) {
			mLoadingCommonView.setVisibility(View.GONE);
			mProductCommentlist.setVisibility(View.VISIBLE);
			// 重新设置值
			productReCommentList.addAll(mProductSourceList);
			mProductReCommentListAdapter.setDataList(productReCommentList);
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

	/**
	 * Runs after onCreateView, so the adapter exists. A changed user clears the list and reloads
	 * for that user, and an empty list for the same user loads page 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UserModule mUserModule = getUserModule();
		if (!mUserModule.getUserId().equals(userId)) {
			userId = mUserModule.getUserId();
			productReCommentList.clear();
			mProductReCommentListAdapter.setDataList(productReCommentList);
			getProductCommentList();
		}else if(productReCommentList.size()==0){
			getProductCommentList();
		}
	}
	
	
	@Override
	public void releaseResources() {
		// Cancels any pending request and drops the entry, so the next getProductCommentList
		// creates and wires a new one.
		if (mGetProductRecommendListEntry != null) {
			mGetProductRecommendListEntry.cancelEntry();
			mGetProductRecommendListEntry = null;
		}
	}

}
