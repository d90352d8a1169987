/*
 * Shows the signed-in user's collected products in a pull-to-refresh grid, split into tabs by
 * product type, with the "offLine" tab handed to a ProductOffLineManager instead of the grid. Each
 * type's loaded pages are cached in a map keyed by the type string. getMyProductResourceList
 * requests the next page through GetMyProductResourceList, and onTextBookListFinish appends the
 * result to that cache. Collect and uncollect go through CollectionProductEntry; on success a
 * "ProductMarkStatusAction" broadcast is sent, and onReceiver takes that action back into
 * setProductMarkStatus to update the cache. onCreateView must run first, since it builds the views
 * and fills the map that every other method reads.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.CollectionOfflineGridAdapter;
import com.cloud.classroom.adapter.ProductCollectionGridAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.entry.CollectionProductEntry;
import com.cloud.classroom.entry.GetMyProductResourceList;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductCollectionGridFragment extends BaseFragment implements GetMyProductResourceList.GetMyProductResourceListListener,RadioGroup.OnCheckedChangeListener,
 ProductCollectionGridAdapter.OnProductCollectAdapterClickListener,CollectionProductEntry.CollectionBookListener,CollectionOfflineGridAdapter.OnOfflineProductClickListener,UserAccountManage.OnUserInfoListener{
	
	private GetMyProductResourceList mGetMyProductResourceList;
	private PullToRefreshGridView textBookGrid;
	private ProductCollectionGridAdapter mProductCollectionGridAdapter;
	private RadioGroup myCourseType;
	private ImageView[] productIndicateIcons;
    private RadioButton[] productIndicateRadio;
	/**
	 * Starts as "offLine", so the offline container is the selected state until onCheckedChanged
	 * assigns another type.
	 */
	private String productType = "offLine";
	/**
	 * Type of the last server request; onTextBookListFinish drops a response when the user has
	 * switched tabs since that request was sent.
	 */
	private String requestProductType;
	private CollectionProductEntry mCollectionProductEntry;
	/**
	 * One accumulated list per type string; initView fills a list for every entry of
	 * productTypesValues, so get() on those keys returns a list rather than null.
	 */
	private  HashMap<String, List<ProductResourceBean>> mProductResourceBeanMapList = new HashMap<String, List<ProductResourceBean>>();
	private Button login;
	private TextView noLoginText;
	private float homeProductRadioTextSize;
	private float homeProductRadioCheckedTextSize;
	/**
	 * Toggled only by onDeletCollectionClick and pushed to both the grid adapter and the offline
	 * manager so they stay in the same edit mode.
	 */
	private Boolean deleteState = false;
	private RelativeLayout noLoginView;
	private String[] broadcastReceiverAction = {
			"ProductMarkStatusAction"}; 
	private ProductOffLineManager productOffLineManager;
	private View offLineView;
	private FrameLayout frameLayout;
	/**
	 * These strings must match the values assigned in onCheckedChanged, because they are the map
	 * keys that the cache lookups use.
	 */
	private final String[] productTypesValues = { "reading",
			"sound", "microclass",
			"ebook","offLine" };
	/**找不到数据时显示画面*/
	private LoadingCommonView mLoadingCommonView;
	/**一行显示的列数*/
	private int rowNumber = 0;

	public static ProductCollectionGridFragment newInstance() {
		ProductCollectionGridFragment f = new ProductCollectionGridFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Retaining the instance keeps the fragment object, and so the cache map, across
		// configuration changes while the views are inflated again.
		setRetainInstance(true);
		View rootView = inflater.inflate(
				R.layout.fragment_product_collection_grid, container, false);
		homeProductRadioTextSize = getResources().getDimension(
				R.dimen.home_product_radio_text_size);
		homeProductRadioCheckedTextSize = getResources().getDimension(
				R.dimen.home_product_radio_check_text_size);
		int width = CommonUtils.getDisplayMetricsWidth(getActivity());
		float collectionColumnWidth = getResources().getDimension(R.dimen.my_collection_column_width);
		// Integer truncation gives whole columns only: a 1080 px wide screen with a 300 px column
		// width gives 3.6, which becomes 3.
		rowNumber = (int)(width/collectionColumnWidth);
		LogUtil.v("rowNumber:"+rowNumber);
		noLoginView = (RelativeLayout) rootView.findViewById(R.id.no_login_view);
		login = (Button) rootView.findViewById(R.id.login_login);
		noLoginText = (TextView) rootView.findViewById(R.id.no_login_text);
		noLoginText.setText("您还没有登录，登录后方可使用该功能");
		offLineView = rootView.findViewById(R.id.product_offline_container);
		frameLayout = (FrameLayout) rootView.findViewById(R.id.product_collection_container);
		// The offline manager gets the same column count, so both tabs lay out the same number of
		// items per row.
		productOffLineManager = new ProductOffLineManager(this.getActivity(),offLineView,rowNumber);
		productOffLineManager.setOnOfflineProductClickListener(this);
		// Runs after the text sizes and rowNumber are read, because initView applies the text size
		// and passes rowNumber to the grid adapter.
		initView(rootView);
		// The action list given here is the one onReceiver checks for, which is how mark-status
		// changes reach setProductMarkStatus.
		registBaseReceiver(broadcastReceiverAction, false, false);
		return rootView;
	}
	

	/**
	 * Clears all cached product lists and puts an empty list for every product type.
	 */
	private void clearAllCacheData(){
		mProductResourceBeanMapList.clear();
		for (String productType : productTypesValues) {
			List<ProductResourceBean> productTypeList = new ArrayList<ProductResourceBean>();
			mProductResourceBeanMapList.put(productType, productTypeList);
		}
	}

	private void initView(View mRootView){
		// Filled before any listener is attached, so a refresh or callback never finds a missing
		// type key.
		clearAllCacheData();
		// Index 0 to 4 of both arrays follows the order of the radio buttons and of the switch in
		// onCheckedChanged, which resets and highlights them by index.
		productIndicateIcons = new ImageView[5];
		productIndicateIcons[0] = (ImageView) mRootView.findViewById(R.id.product_type_radiobutton_line2);
		productIndicateIcons[1] = (ImageView) mRootView.findViewById(R.id.product_type_radiobutton_line3);
		productIndicateIcons[2] = (ImageView) mRootView.findViewById(R.id.product_type_radiobutton_line4);
		productIndicateIcons[3] = (ImageView) mRootView.findViewById(R.id.product_type_radiobutton_line5);
		productIndicateIcons[4] = (ImageView) mRootView.findViewById(R.id.product_type_radiobutton_line6);
		productIndicateRadio = new RadioButton[5];
		productIndicateRadio[0] = (RadioButton) mRootView.findViewById(R.id.product_type_radiobutton2);
		productIndicateRadio[1] = (RadioButton) mRootView.findViewById(R.id.product_type_radiobutton3);
		productIndicateRadio[2] = (RadioButton) mRootView.findViewById(R.id.product_type_radiobutton4);
		productIndicateRadio[3] = (RadioButton) mRootView.findViewById(R.id.product_type_radiobutton5);
		productIndicateRadio[4] = (RadioButton) mRootView.findViewById(R.id.product_type_radiobutton6);
		productIndicateRadio[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, homeProductRadioTextSize);
		productIndicateRadio[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, homeProductRadioTextSize);
		productIndicateRadio[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, homeProductRadioTextSize);
		productIndicateRadio[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, homeProductRadioTextSize);
		productIndicateRadio[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, homeProductRadioTextSize);
		myCourseType = (RadioGroup)mRootView.findViewById(R.id.product_type_radiogroup);
		myCourseType.setOnCheckedChangeListener(this);
		textBookGrid = (PullToRefreshGridView) mRootView.findViewById(R.id.textbook_grid);
		// BOTH enables pull-down (reload from the first page) and pull-up (load the next page).
		textBookGrid.setMode(PullToRefreshBase.Mode.BOTH);
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		mProductCollectionGridAdapter = new ProductCollectionGridAdapter(this.getActivity(),this.rowNumber);
		textBookGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Emptying the cached list makes getMyProductResourceList compute page 1 and show
				// the loading view, so pull-down replaces the list instead of appending to it.
				List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productType);
				productTypeList.clear();
				mProductCollectionGridAdapter.setDataList(productTypeList);
				getMyProductResourceList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// With the list left intact, the request continues from the page after the last
				// cached item.
				getMyProductResourceList();
			}

		});
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startLoginActivity();
			}
		});
		textBookGrid.setAdapter(mProductCollectionGridAdapter);
		mProductCollectionGridAdapter.setOnProductClickListener(this);
	}

	private void getMyProductResourceList() {
		// Created once and reused; releaseResources cancels it and sets it to null so the next
		// call builds a new one.
		if (mGetMyProductResourceList == null) {
			mGetMyProductResourceList = new GetMyProductResourceList(this
					.getActivity());
			// 设置监听器
			mGetMyProductResourceList.setProductResourceListener(this);
		}
		if(TextUtils.isEmpty(productType))return;
		// Runs before the early returns so the offline and not-logged-in layouts are still shown
		// when no request is made.
		refushViewStateByProductType();
		UserModule userModule = getUserModule();
		// The offline tab has no server paging, and without a user id only the login prompt is
		// shown.
		if(productType.equals("offLine")||TextUtils.isEmpty(userModule.getUserId()))
			return;
		/**获取本地数据*/
		List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productType);
		// Paging follows the last cached item: if its current page is 2, page 3 is requested; an
		// empty list requests page 1 behind the loading view.
		int pageNumber = 1;
		if (productTypeList.size() > 0) {
			ProductResourceBean productResourceBean = productTypeList.get(productTypeList.size() -1);
			pageNumber = productResourceBean.getCurrentPage()+1;
		}else{
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载...");
		}
		// Recorded just before the request so the response can be matched against the tab shown
		// when it arrives.
		requestProductType = productType;
		mGetMyProductResourceList.getMyProductResourceList(userModule.getUserId(), productType, pageNumber + "");
	}
	
	public void onDeletCollectionClick(TextView textView) {
		// The button text and both adapters flip together, so a second click always undoes the
		// first.
		if(!deleteState){
			textView.setText("完成");
			mProductCollectionGridAdapter.setDeleteState(true);
			productOffLineManager.setDeleteState(true);
			deleteState = true;
		}else{
			textView.setText("编辑");
			mProductCollectionGridAdapter.setDeleteState(false);
			productOffLineManager.setDeleteState(false);
			deleteState = false;
		}
	}


	@Override
	public void onTextBookListFinish(String code, String message,
			List<ProductResourceBean> mTextBookList) {

		// Called before the type check so the pull indicator stops even when the response is
		// dropped.
		textBookGrid.onRefreshComplete();
		if (!productType.equals(requestProductType))
			return;
		mLoadingCommonView.setVisibility(View.GONE);
		// A response for a type other than the one selected is dropped. Code
		// "-1" is an error, "-2" means no data or no more pages, and "0" is success. A full-screen
		// state is shown only while the list is empty; otherwise a toast is used.
		List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productType);

		if (code.equals("-1")) {
			if(productTypeList.size() == 0){
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setErrorState(-1, message);
			}else{
				CommonUtils.showShortToast(this.getActivity(), message);
			}
		}
		
		if (code.equals("-2")) {
			if(productTypeList.size() == 0){
				mProductCollectionGridAdapter.setDataList(new ArrayList<ProductResourceBean>());
				mLoadingCommonView.setVisibility(View.VISIBLE);				
				mLoadingCommonView.setNodataState(R.drawable.transparent,"您的书架中该类资源为空，赶紧去收集吧");
			}else{
				CommonUtils.showShortToast(this.getActivity(), "没有更多产品信息了");
			}
		}

		if (code.equals("0")) {
			// A success code with a null list is handled like an error: full-screen when nothing
			// is cached, a toast otherwise.
			if (mTextBookList != null) {
				mLoadingCommonView.setVisibility(View.GONE);
				textBookGrid.setVisibility(View.VISIBLE);
				// Pages accumulate in the cached list, and the adapter is handed that whole list
				// after each append.
				productTypeList.addAll(mTextBookList);
				mProductCollectionGridAdapter.setDataList(productTypeList);
			}else{
				if(productTypeList.size() == 0){
					mLoadingCommonView.setVisibility(View.VISIBLE);
					mLoadingCommonView.setErrorState(-1, message);
				}else{
					CommonUtils.showShortToast(this.getActivity(), message);
				}
			}
		}
	}

	public void setProductMarkStatus(String productId, String markStatus,
			String productType) {
		if(mProductResourceBeanMapList == null || TextUtils.isEmpty(productType))
			return;
		List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productType);

		// Status "1" empties the cached list, so the next visit to that type reloads it from page
		// 1. Status "0" marks the matching item and, when its type is the one shown, prunes the
		// list. Any other status is ignored.
		if (markStatus.equals("1")) {
			productTypeList.clear();
		} else if (markStatus.equals("0")) {
			// Only the first item with a matching product id is updated; later duplicates keep
			// their old status.
			for (ProductResourceBean mProductResourceBean : productTypeList) {
				if (mProductResourceBean.getProductId().equals(productId)) {
					mProductResourceBean.setMarkStatus(markStatus);
					break;
				}
			}
			// The cache of a type that is not on screen is pruned later, when onCheckedChanged
			// selects that tab.
			if (productType.equals(this.productType))
				onProductStateChange(productType);
		}
	}

	/**
	 * Keeps only the products of the given type whose mark status is "1" (collected).
	 */
	public void removesetProductMarkStatus0(String productValue) {
		List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productValue);
		List<ProductResourceBean> mProductResultList = new ArrayList<ProductResourceBean>();
		for (ProductResourceBean mProductResourceBean : productTypeList) {
			if (mProductResourceBean.getMarkStatus().equals("1")) {
				mProductResultList.add(mProductResourceBean);
			}
		}
		// The map now holds a new list object, so each caller fetches the list from the map again
		// after this call before handing it to the adapter.
		mProductResourceBeanMapList.put(productValue, mProductResultList);
	}

	@Override
	public void fragmentVisiable() {
		// The offline manager is notified first, even when another tab is selected.
		productOffLineManager.fragmentVisiable();
		if(TextUtils.isEmpty(productType))return;
		List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productType);
		// Only an empty cache triggers a load, so returning to the fragment keeps the pages
		// already loaded.
		if(productTypeList.size() == 0){
			mProductCollectionGridAdapter.setDataList(productTypeList);
			getMyProductResourceList();
		}
	}
	
	@Override
	public void fragmentInVisiable(){
		productOffLineManager.fragmentInVisiable();
	}

	@Override
	public void onReceiver(Intent intent) {
		// The extra keys read below are the ones sendProductMarkStatusBroastcast writes.
		if (intent.getAction().equals("ProductMarkStatusAction")) {
			Bundle bundle = null;
			if (intent != null) {
				bundle = intent.getExtras();
			}
			String productId = bundle.getString("ProductId");
			String markStatus = bundle.getString("ProductMarkStatus");
			String productType_ = bundle.getString("ProductType");
			setProductMarkStatus(productId, markStatus, productType_);
	    }	
		
	}

	@Override
	public void releaseResources() {
		// Both entries are cancelled and nulled, so getMyProductResourceList and collectionProduct
		// create new ones on their next use.
		mProductResourceBeanMapList.clear();
		if(mGetMyProductResourceList != null){
			mGetMyProductResourceList.cancelEntry();
			mGetMyProductResourceList = null;
		}
		if(mCollectionProductEntry != null){
			mCollectionProductEntry.cancelEntry();
			mCollectionProductEntry = null;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every tab is reset to the normal size with its indicator hidden; the switch then
		// highlights only the checked one.
		productIndicateIcons[0].setVisibility(View.INVISIBLE);
		productIndicateIcons[1].setVisibility(View.INVISIBLE);
		productIndicateIcons[2].setVisibility(View.INVISIBLE);
		productIndicateIcons[3].setVisibility(View.INVISIBLE);
		productIndicateIcons[4].setVisibility(View.INVISIBLE);
		productIndicateRadio[0].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				homeProductRadioTextSize);
		productIndicateRadio[1].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				homeProductRadioTextSize);
		productIndicateRadio[2].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				homeProductRadioTextSize);
		productIndicateRadio[3].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				homeProductRadioTextSize);
		productIndicateRadio[4].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				homeProductRadioTextSize);
		switch (checkedId) {
		case R.id.product_type_radiobutton2:
			productType = "reading";
			productIndicateIcons[0].setVisibility(View.VISIBLE);
			productIndicateRadio[0].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					homeProductRadioCheckedTextSize);
			break;
		case R.id.product_type_radiobutton3:
			productType = "sound";
			productIndicateIcons[1].setVisibility(View.VISIBLE);
			productIndicateRadio[1].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					homeProductRadioCheckedTextSize);
			break;
		case R.id.product_type_radiobutton4:
			productType = "microclass";
			productIndicateIcons[2].setVisibility(View.VISIBLE);
			productIndicateRadio[2].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					homeProductRadioCheckedTextSize);
			break;
		case R.id.product_type_radiobutton5:
			productType = "ebook";
			productIndicateIcons[3].setVisibility(View.VISIBLE);
			productIndicateRadio[3].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					homeProductRadioCheckedTextSize);
			break;
		case R.id.product_type_radiobutton6:
			productType = "offLine";
			productIndicateIcons[4].setVisibility(View.VISIBLE);
			productIndicateRadio[4].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					homeProductRadioCheckedTextSize);
			break;
		default:
			break;
		}
		// For server-backed tabs, items already uncollected are pruned first; an empty result
		// loads from page 1, otherwise the cache is shown without a request.
		if (!productType.equals("offLine")) {
			removesetProductMarkStatus0(productType);
			List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productType);
			if(productTypeList.size() == 0){
				mProductCollectionGridAdapter.setDataList(productTypeList);
				getMyProductResourceList();
			}else{
				refushViewStateByProductType();
				mProductCollectionGridAdapter.setDataList(productTypeList);
				mLoadingCommonView.setVisibility(View.GONE);
				textBookGrid.setVisibility(View.VISIBLE);
			}
		}else{
			refushViewStateByProductType();
		}
	}

	protected void collectionProduct(ProductResourceBean mProductResourceBean) {
		if (mCollectionProductEntry == null) {
			mCollectionProductEntry = new CollectionProductEntry(this
					.getActivity(), this);
		}
		boolean isCollection = false;
		// Status "0" maps to false and "1" to true; any other value keeps false.
		if (mProductResourceBean.getMarkStatus().equals("0"))
			isCollection = false;
		else if (mProductResourceBean.getMarkStatus().equals("1"))
			isCollection = true;
		UserModule mUserModule = getUserModule();
		// The result comes back through onCollectionBookFinish or onUnCollectionBookFinish, which
		// close the progress dialog.
		mCollectionProductEntry.collecResource(mProductResourceBean, mUserModule.getUserId(),
				isCollection);
	}

	@Override
	public void OnProductClick(View view, ProductResourceBean mProductResourceBean) {
		ProductOperationUtils.openProductResource(this.getActivity(), mProductResourceBean,null);
	}

	@Override
	public void OnProductUnCollectClick(ProductResourceBean mProductResourceBean) {
		collectionProduct(mProductResourceBean);
	}

	@Override
	public void onUnCollectionBookFinish(
			ProductResourceBean mProductResourceBean, String resultCode,
			String message) {
		dismissProgressDialog();
		// On success the bean is marked "0", the change is broadcast, and the view is rebuilt only
		// when the bean's type is the one shown.
		if(resultCode.equals("0")){
			// On success the bean is updated, the change is broadcast, and then the view is
			// rebuilt if the bean's type is the type currently shown.
			mProductResourceBean.setMarkStatus("0");
			/*发送电子书收藏状态广播*/
			sendProductMarkStatusBroastcast(mProductResourceBean, "0");
			if (productType.equals(mProductResourceBean.getProductType()))
				onProductStateChange(productType);
		}else{
			CommonUtils.showShortToast(this.getActivity(), message);
		}
	}

	private void sendProductMarkStatusBroastcast(ProductResourceBean mProductResourceBean,String markStatus){
		// The extras use the same keys that onReceiver reads: "ProductId", "ProductMarkStatus" and
		// "ProductType".
		Intent intent = new Intent("ProductMarkStatusAction");
		Bundle bundle = new Bundle();
		bundle.putString("ProductId",mProductResourceBean.getProductId());
		bundle.putString("ProductMarkStatus",markStatus);
		bundle.putString("ProductType",mProductResourceBean.getProductType());
		intent.putExtras(bundle);
		this.getActivity().sendBroadcast(intent);
	}

	/**
	 * Prunes the type's list to collected items, then shows either the grid or the empty-shelf
	 * message, depending on whether anything is left.
	 */
	private void onProductStateChange(String productType){
		removesetProductMarkStatus0(productType);
		List<ProductResourceBean> productTypeList = mProductResourceBeanMapList.get(productType);
		if(productTypeList.size() == 0){
			mProductCollectionGridAdapter.setDataList(productTypeList);
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(R.drawable.transparent,"您的书架中该类资源为空，赶紧去收集吧");
		}else{
			mLoadingCommonView.setVisibility(View.GONE);
			mProductCollectionGridAdapter.setDataList(productTypeList);
		}
	}
	@Override
	public void onCollectionBookFinish(
			ProductResourceBean mProductResourceBean, String resultCode,
			String message) {
		dismissProgressDialog();
		// On success the bean is marked "1", the change is broadcast, and the bean's type list is
		// pruned and handed to the adapter.
		if(resultCode.equals("0")){
			mProductResourceBean.setMarkStatus("1");
			sendProductMarkStatusBroastcast(mProductResourceBean, "1");
			onProductStateChange(mProductResourceBean.getProductType());
		}else{
			CommonUtils.showShortToast(this.getActivity(), message);
		}
	}


	@Override
	public void onChangeUserInfo() {
		// User details can change the user id, so the login prompt is decided again.
		refushViewStateByProductType();
	}


	@Override
	public void onSwitchAccount() {
		refushViewStateByProductType();
	}

	/**
	 * The offline tab shows only the offline container; any other tab shows the grid container
	 * plus the login prompt when the user id is empty.
	 */
	private void refushViewStateByProductType() {
		if (productType.equals("offLine")) {
			frameLayout.setVisibility(View.GONE);
			offLineView.setVisibility(View.VISIBLE);
			noLoginView.setVisibility(View.GONE);
			productOffLineManager.fragmentVisiable();
		} else {
			// The offline manager is told it is hidden whenever a server-backed tab is shown,
			// mirroring the fragmentVisiable call in the offline branch.
			productOffLineManager.fragmentInVisiable();
			frameLayout.setVisibility(View.VISIBLE);
			offLineView.setVisibility(View.GONE);
			UserModule mUserModule = getUserModule();
			if (TextUtils.isEmpty(mUserModule.getUserId())) {
				noLoginView.setVisibility(View.VISIBLE);
			} else {
				noLoginView.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void deleteOfflineProductClick(View view,
			ProductResourceBean productResourceBean) {
		UserModule userModule = getUserModule();
		// The local record is removed by user id and product id, then the offline list is reloaded
		// so the grid drops the deleted item.
		ProductSourceColumnDatabaseHelper.delete(getActivity(),userModule.getUserId(),productResourceBean.getProductId());
		productOffLineManager.loadOffLineData();
	}

	@Override
	public void onOfflineProductClick(View view,
			ProductResourceBean productResourceBean) {
		// Offline items open from the local cache rather than through openProductResource, which
		// the online grid uses.
		ProductOperationUtils.openLocalCacheProductResource(this.getActivity(), productResourceBean,null);
	}
}
