/*
 * Shows a parent resource's description and the list of its child resources, handles opening or
 * downloading a chosen child, and reflects download progress on the rows. onCreate reads the
 * parent bean and the isLocal flag. initView then uses the parent's stored sub list when it is
 * local and present; otherwise it asks GetProductSourceListEntry, whose callback appends the
 * results to mProductSourceList. Row taps go to onItemClick, and adapter callbacks go to openApp
 * or openProductResourceBean, which branch on product type and on the "vip" or "charge" flag.
 * Download callbacks find rows by download URL, set a state number and refresh the adapter.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cloud.classroom.adapter.ProductDramaListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.entry.GetProductSourceListEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDramaListFragment extends BaseFragment implements
		GetProductSourceListEntry.GetProductSourceListListener, AdapterView.OnItemClickListener,
		ProductDramaListAdapter.OnProductDramaListItemClickListener, DownLoadFileListener {
	
	private ProductResourceBean mParentProductResourceBean;// 父资源
	private MyListView mProductDramaList;// 子资源集列表界面
	private LoadingCommonView mLoadingCommonView;// 无网络，查询失败页面
	private TextView mProductIntroduction;
	/**
	 * Read by row clicks and by every download callback; it is filled either from the parent's sub
	 * list or by appending query results.
	 */
	private List<ProductResourceBean> mProductSourceList = new ArrayList<ProductResourceBean>();// 子资源集合
	
	/**
	 * When true and the parent has a non-null sub list, the network query is skipped.
	 */
	private Boolean isLocal = false;// 是否是从本地读取的数据
	private ProductDramaListAdapter mProductDramaListAdapter;// 子资源集适配器
	private GetProductSourceListEntry mGetProductSourceList;// 获取资源列表服务

	public static ProductDramaListFragment newInstance(
			ProductResourceBean mProductResourceBean, Boolean isLocal) {
		ProductDramaListFragment fragment = new ProductDramaListFragment();
		Bundle args = new Bundle();
		args.putSerializable("ProductResourceBean", mProductResourceBean);
		// The Boolean is unboxed here, so it must not be null.
		args.putBoolean("IsLocal", isLocal);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mParentProductResourceBean = (ProductResourceBean) bundle
				.getSerializable("ProductResourceBean");
		isLocal = bundle.getBoolean("IsLocal");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View mRootView = inflater.inflate(
				R.layout.fragment_product_drama_list, container, false);
		
		// Registers this fragment as the DownLoadFileListener whose onDownLoad* methods update row
		// states.
		registDownLoadBaseReceiver(this);
		
		initView(mRootView);

		return mRootView;
	}

	private void initView(View mRootView) {
		
		mProductIntroduction = (TextView) mRootView
				.findViewById(R.id.product_introduction);
		mProductIntroduction.setText(CommonUtils.nullToString(mParentProductResourceBean.getProductDesc()));
		
		mProductDramaList = (MyListView) mRootView
				.findViewById(R.id.product_drama_list);
		String modularName = ProductOperationUtils.getDownloadModularName(mParentProductResourceBean);
		mProductDramaListAdapter = new ProductDramaListAdapter(getActivity(),modularName,getUserModule().getUserId());
		mProductDramaList.setAdapter(mProductDramaListAdapter);
		mProductDramaListAdapter.setOnProductDramaListClick(this);
		mProductDramaList.setOnItemClickListener(this);
		mLoadingCommonView = (LoadingCommonView) mRootView
				.findViewById(R.id.product_drama_loadingcommon);
		// Tapping the error layout retries the sub-list query.
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getProductSubSourceList();
			}
		});

		// Example: isLocal true with a null sub list still queries; only isLocal true with a
		// non-null sub list uses the stored data.
		if (!isLocal
				|| mParentProductResourceBean.getSubList() == null) {
			getProductSubSourceList();
		}else {
			mProductSourceList = mParentProductResourceBean.getSubList();
			mProductDramaListAdapter.setSourceList(mProductSourceList);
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
		if (mGetProductSourceList != null) {
			mGetProductSourceList.cancelEntry();
			mGetProductSourceList = null;
		}
	}

	/** 获取子资源列表 */
	private void getProductSubSourceList() {
		// Created once and reused until releaseResources sets it to null.
		if (mGetProductSourceList == null) {
			mGetProductSourceList = new GetProductSourceListEntry(
					getActivity());
			mGetProductSourceList.setGetProductSourceListListener(this);
		}
		mLoadingCommonView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setLoadingState("正在加载目录...");

		UserModule mUserModule = getUserModule();
		// Sends the user id, the parent's product id and the parent's getIsEval value.
		mGetProductSourceList.getSubSourceList(mUserModule.getUserId(),
				mParentProductResourceBean.getProductId(),
				mParentProductResourceBean.getIsEval());
	}

	@Override
	public void onProductSourceListFinish(String code, String message,
			List<ProductResourceBean> mProductSourceList) {
		// Hides the loading view first; the failure and empty branches show it again.
		mLoadingCommonView.setVisibility(View.GONE);
		// In this method mProductSourceList refers to the callback's parameter, while
		// this.mProductSourceList is the accumulated field.
		if (code.equals("-1")) {// 获取失败
			// "-1" with no returned items shows the error page, whose tap retries; otherwise the
			// message appears as a toast.
			if (mProductSourceList == null || mProductSourceList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setErrorState(-1, message);
			} else {
				CommonUtils.showShortToast(getActivity(), message);
			}
		} else if (code.equals("-2")) {// 没有查询到数据信息
			// "-2" shows the no-data page when the returned list is empty, otherwise a toast.
			if (mProductSourceList.size() == 0) {
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setNodataState(-1, message);
			} else {
				CommonUtils.showShortToast(getActivity(), "没有资源子目录");
			}
		} else if (code.equals("0")) {// 查询返回数据信息
			mLoadingCommonView.setVisibility(View.GONE);
			mProductDramaList.setVisibility(View.VISIBLE);
			// Results are appended to the field list, which item clicks and download callbacks
			// read.
			this.mProductSourceList.addAll(mProductSourceList);
			mProductDramaListAdapter.setSourceList(mProductSourceList);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes into the field list.
		ProductResourceBean mProductResourceBean  = mProductSourceList.get(position);
		
		ProductOperationUtils.openProductFile(getActivity(), mProductResourceBean);
		
	}

	@Override
	public void openApp(String packageName, String activityName,ProductResourceBean mProductResourceBean) {
		
		// The file name comes from the download URL, and its extension must also be "apk" for the
		// app branch; types other than apk and ebook do nothing.
		String productType = mProductResourceBean.getProductType();
		String filename = CommonUtils.getUrlContrainFileName(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean));
		String fileSuffix = CommonUtils.getExtFromFilename(filename);
		if (productType.equalsIgnoreCase("apk")
				&& fileSuffix.equalsIgnoreCase("apk")) {// 打开安卓应用类型资源
			// isAndroidPak also requires a non-empty package name.
			if(!isAndroidPak(mProductResourceBean)){// 判断apk包名是否存在
				CommonUtils.showShortToast(getActivity(), "是不是有效的安卓应用");
				return;
			}
			UserModule mUserModule = getUserModule();
			// The order of checks is: "vip" without a login goes to login, "charge" goes to the
			// paid flow, and anything else opens the app by package, installs an existing local
			// file, or downloads.
			if (mProductResourceBean.getProductFlag()
					.equals("vip")
					&& TextUtils.isEmpty(mUserModule
							.getUserId())) {// 如果是收费资源且未登录
				startLoginActivity();
			} else if (mProductResourceBean.getProductFlag().equals(
					"charge")) {// 进入收费资源处理方式
				ProductOperationUtils
						.openProductResource(getActivity(),
								mProductResourceBean,mParentProductResourceBean);
			} else {
				if (!TextUtils.isEmpty(packageName)
						&& !TextUtils.isEmpty(activityName)) {
					ProductOperationUtils
							.openProductApplication(
									getActivity(), packageName);
				} else if (ProductOperationUtils
						.isProductFileExist(getActivity(),
								getUserModule().getUserId(), mProductResourceBean)) {// 本地已存在文件
					// The local path is derived from the download URL under the "appLication"
					// cache name.
					String url = ProductOperationUtils
							.getProductDownLoadUrl(mProductResourceBean);
					String localAddress = CommonUtils
							.getLocalCacheFilePath(url,
									"appLication");
					CommonUtils.installApk(
							getActivity(), localAddress);
				} else {
					ProductOperationUtils
							.downLoadFile(getActivity(),
									mProductResourceBean);
				}
			}
		} else if (productType.equalsIgnoreCase("ebook")) {
			UserModule mUserModule = getUserModule();
			// For e-books an existing local file opens before any flag is checked; after that the
			// vip-login, charge and download steps follow.
			if (ProductOperationUtils.isProductFileExist(
					getActivity(), getUserModule().getUserId(),
					mProductResourceBean)) {
				ProductOperationUtils
						.openProductEBook(getActivity(),
								mProductResourceBean);
			} else if (mProductResourceBean.getProductFlag().equals(
					"vip")
					&& TextUtils.isEmpty(mUserModule.getUserId())) {// 如果是收费资源且未登录
				startLoginActivity();
			} else if (mProductResourceBean.getProductFlag().equals(
					"charge")) {// 进入收费资源处理方式
				ProductOperationUtils
						.openProductResource(getActivity(),
								mProductResourceBean,mParentProductResourceBean);
			} else {
				if (!ProductOperationUtils.isProductFileExist(
						getActivity(), getUserModule().getUserId(),
						mProductResourceBean)) {
					
					// Downloads only when a parent is known, copying the parent's name and icon
					// onto the child first.
					if(mParentProductResourceBean != null){
						mProductResourceBean.setParentName(mParentProductResourceBean.getProductName());
						mProductResourceBean.setParentIcon(mParentProductResourceBean.getProductIcon());
						ProductOperationUtils
								.downLoadFile(getActivity(),
										mProductResourceBean);
					}
				}
			}
		}
		
	}
	
	private boolean isAndroidPak(ProductResourceBean mProductResourceBean) {
		// This check ignores case on "apk" and also requires a non-empty package name.
		return (mProductResourceBean.getProductType().equalsIgnoreCase("apk") && !TextUtils
		.isEmpty(mProductResourceBean.getPackageName()));
	}

	@Override
	public void collectionProduct(ProductResourceBean mResourcesBean) {
	}

	@Override
	public void openProductResourceBean(ProductResourceBean mProductResourceBean) {
		// 进入收费资源处理方式
		ProductOperationUtils.openProductResource(getActivity(), mProductResourceBean, mParentProductResourceBean);
	}

	/**
	 * Every download callback marks each row whose download URL equals url; the states set are
	 * start 1, loading 2, stop 3, success 4, finish 5 and failure 6, while pause changes nothing.
	 */
	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		for(ProductResourceBean productResourceBean:mProductSourceList){
			if(ProductOperationUtils.getProductDownLoadUrl(productResourceBean).equals(url)){
				productResourceBean.setDownLoadState(6);
			}
		}
		mProductDramaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current,
			long speed) {
		for(ProductResourceBean productResourceBean:mProductSourceList) {
			if (ProductOperationUtils.getProductDownLoadUrl(productResourceBean).equals(url)) {
				productResourceBean.setDownLoadState(2);
				// A zero total skips the progress update, so no division by zero happens and the
				// row keeps its previous progress.
				if (count != 0) {
					// Example: count 200 and current 50 give (100 × 50) / 200 = 25 percent.
					int fileProgress = (int) ((100f * current) / count);
					productResourceBean.setDownloadProgress(fileProgress);
				}
			}
		}
		// The adapter is notified once after the loop, even when no row matched.
		mProductDramaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadStart(String url) {
		for(ProductResourceBean productResourceBean:mProductSourceList){
			if(ProductOperationUtils.getProductDownLoadUrl(productResourceBean).equals(url)){
				productResourceBean.setDownLoadState(1);
			}
		}
		mProductDramaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadSuccess(String url) {
		for(ProductResourceBean productResourceBean:mProductSourceList){
			if(ProductOperationUtils.getProductDownLoadUrl(productResourceBean).equals(url)){
				productResourceBean.setDownLoadState(4);
			}
		}
		mProductDramaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadStop(String url) {
		for(ProductResourceBean productResourceBean:mProductSourceList){
			if(ProductOperationUtils.getProductDownLoadUrl(productResourceBean).equals(url)){
				productResourceBean.setDownLoadState(3);
			}
		}
		mProductDramaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownLoadPause(String url) {
	}

	@Override
	public void onDownLoadFinish(String url) {
		for(ProductResourceBean productResourceBean:mProductSourceList){
			if(ProductOperationUtils.getProductDownLoadUrl(productResourceBean).equals(url)){
				productResourceBean.setDownLoadState(5);
			}
		}
		mProductDramaListAdapter.notifyDataSetChanged();
	}
	
}
