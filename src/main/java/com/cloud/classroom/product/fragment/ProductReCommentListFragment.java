/*
 * Shows a paged list of resources recommended for one product, whose id arrives through the
 * fragment arguments. getProductCommentList asks a lazily built GetProductRecommendListEntry for
 * the next page. onProductRecommendListFinish appends each returned page to resourceList and hands
 * that list back to the adapter. onResume starts the first load, or clears and reloads when the
 * logged-in user id differs from the one recorded in onCreateView. onCreateView must therefore run
 * before any load, because loading touches the loading view.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvoza.phone.R;
import com.cloud.classroom.adapter.ProductReCommentListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetProductRecommendListEntry;
import com.cloud.classroom.entry.GetProductRecommendListEntry.GetProductRecommendListListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProductReCommentItemClickListener;
import unnamed.ProductReCommentRefreshListener;

/**
 * Title:ProductReCommentListFragment.java Description:产品相关推荐资源列表片段
 */
public class ProductReCommentListFragment extends BaseFragment implements GetProductRecommendListEntry.GetProductRecommendListListener{
	
	/**
	 * Set in onCreate from the "productId" argument written by newInstance; empty until then.
	 */
	private String productId = "";
	
	//加载Loading布局视图对象
	private LoadingCommonView loadingView;
	
	/**
	 * Configured in onCreateView for pulls from both ends; pull and item-click handling go to
	 * helper listener objects built with this fragment.
	 */
	private PullToRefreshListView refreshListView;
	
	//推荐资源列表适配器
	private ProductReCommentListAdapter adapter;
	
	/**
	 * Created on the first request and reused afterwards, with this fragment registered as its
	 * result listener.
	 */
	private GetProductRecommendListEntry productListEntry;
	
	//资源列表信息
	private List<ProductResourceBean> resourceList = new ArrayList<ProductResourceBean>();
	
	/**
	 * User id recorded when the view was built; onResume compares it with the current user to
	 * decide whether the loaded list is stale.
	 */
	private String userId = "";
	
	/**
	 * Build instances through this factory so onCreate finds the product id under the "productId"
	 * key.
	 */
	public static ProductReCommentListFragment newInstance(String productId){
		ProductReCommentListFragment fragment = new ProductReCommentListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("productId", productId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 刷新获取网络数据
	 */
	public void getProductCommentList(){
		
		if(productListEntry == null){
			productListEntry = new GetProductRecommendListEntry(getActivity());
			productListEntry.setGetProductSourceListListener(this);
		}
		//当前页面
		int cruuentPage = 1;
		// The next page number comes from the last loaded item: if its currentPage is 3, page 4 is
		// requested. With an empty list, page 1 is requested and the full-screen loading state is
		// shown instead.
		if(resourceList.size() > 0){
			ProductResourceBean productResource = resourceList.get(resourceList.size() - 1);
			cruuentPage = productResource.getCurrentPage()+1;
		}else{
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setLoadingState("正在查询,请稍后...");
		}
		//获取年级
		String grade = "";
		
		// This local userId shadows the field, so the field keeps the id recorded at view
		// creation. Grade is sent only for student accounts; other user types send an empty grade.
		UserModule userModule = this.getUserModule();
		String userId = userModule.getUserId();
		
		if(userModule.getUserType().equals(UserBeanFactory.Student)){
			grade = userModule.getGrade();
		}
		
		productListEntry.getProductRecommendList(userId, productId, cruuentPage+"", grade);
		
	}
	
	
	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		productId = bundle.getString("productId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_product_recommend_list, container, false);
		UserModule userModule = this.getUserModule();
		userId = userModule.getUserId();
		
		loadingView = (LoadingCommonView) view.findViewById(R.id.lv_product_recommend_list);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.lstv_product_recommend);
		
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new ProductReCommentRefreshListener(this));
		refreshListView.getRefreshableView().setOnItemClickListener(new ProductReCommentItemClickListener(this));
		
		adapter = new ProductReCommentListAdapter(getActivity());
		refreshListView.getRefreshableView().setAdapter(adapter);
		
		return view;
	}

	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onProductRecommendListFinish(String state, String errmessage,
			List<ProductResourceBean> resourceInfoList) {
		// Stops the pull indicator first, whatever the outcome, so a failed or empty page does not
		// leave the list refreshing.
		refreshListView.onRefreshComplete();
		//没有相关资源
		if(state.equals("-2")){
			// With nothing loaded yet, the whole list is replaced by a no-data message; otherwise
			// a toast says there are no more items and the loaded rows stay.
			if(resourceList.size() == 0){
				loadingView.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
				loadingView.setNodataState(-1, "暂无相关资源信息");
			}else{
				CommonUtils.showShortToast(getActivity(), "没有更多相关资源了");
			}
		}
		//异常，或加载失败
		if(state.equals("-1")){
			// Failure follows the same split: the error text fills the screen only when nothing is
			// loaded, and is a toast otherwise.
			if(resourceList.size() == 0){
				loadingView.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
				loadingView.setNodataState(-1, errmessage);
			}else{
				CommonUtils.showShortToast(getActivity(), errmessage);
			}
		}
		//数据加载完毕
		if(state.equals("0") && resourceList != null){
			
			loadingView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			// Pages accumulate; nothing here clears the list, so only onResume's user-change
			// branch resets it.
			resourceList.addAll(resourceInfoList);
			adapter.setDataList(resourceList);
		}
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		UserModule userModule = this.getUserModule();
		// A changed user clears the list, pushes the empty list to the adapter so stale rows
		// vanish, and requests page 1. With the same user, a request is made only if nothing has
		// loaded yet, so returning to the screen does not refetch.
		if(!userModule.getUserId().equals(userId)){
			userId = userModule.getUserId();
			resourceList.clear();
			adapter.setDataList(resourceList);
			this.getProductCommentList();
		} else{
			if(resourceList.size() == 0){
				this.getProductCommentList();
			}	
		}
	}

	/**
	 * Returns the live list rather than a copy, so callers that change it change what the fragment
	 * appends to.
	 */
	public static List getResourceList(ProductReCommentListFragment fragment) {
		return fragment.resourceList;
	}

	public static ProductReCommentListAdapter getAdapter(
			ProductReCommentListFragment fragment) {
		return fragment.adapter;
	}

}
