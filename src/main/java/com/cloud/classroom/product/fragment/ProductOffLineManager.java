/*
 * Shows the user's offline resources in four sections, one per resource type: Reading, SoundBook,
 * MicroVideo and EBook. loadOffLineData clears a type-keyed map, lets the database helper fill it
 * for the current user, then hands each list to the grid of its section. Sections are found by
 * view tags and paired by position with productTypesValues. When all four lists are empty, a
 * loading view shows the empty message instead.
 */
package com.cloud.classroom.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.CollectionOfflineGridAdapter;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyGridView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductOffLineManager {
	
private CollectionOfflineGridAdapter.OnOfflineProductClickListener onOfflineProductClickListener;

private LoadingCommonView offlineLoadingcommon;

	/**
	 * Sections whose adapter is still unset are skipped, so a call before the first
	 * loadOffLineData has no effect on them.
	 */
	public void setDeleteState(boolean isChecked) {
		for(ProductOffLineView productOffLineView:productOffLineViewList){
			if(null!=productOffLineView&&null!=productOffLineView.mProductBookGridAdapter){
				productOffLineView.mProductBookGridAdapter.setDeleteState(isChecked);
			}
		}
	}

	/**
	 * Set this before the first load: the listener is passed to each adapter only when that
	 * adapter is created.
	 */
	public void setOnOfflineProductClickListener(
			CollectionOfflineGridAdapter.OnOfflineProductClickListener onOfflineProductClickListener) {
		this.onOfflineProductClickListener = onOfflineProductClickListener;
	}

	/**
	 * clearAllCacheData puts an empty list under every type key, so lookups for the four types
	 * find a list, not null.
	 */
	private HashMap<String, List<ProductResourceBean>> mProductOfflineBeanMapList = new HashMap<String, List<ProductResourceBean>>();

	// 单个资源类型的离线文件区域
	public class ProductOffLineView {
		public RelativeLayout offlineTitle;  //标题
		
		public TextView productLevel; //分类是：点读
		
		public View dividerLine;//线条
		
		public MyGridView resourceLevelGrid;
		
		public CollectionOfflineGridAdapter mProductBookGridAdapter;
		
		/**
		 * Views are looked up by string tags derived from index. Index 1 uses "1" for the title,
		 * "11" for the label, "111" for the divider and "1111" for the grid; index 4 uses "4",
		 * "14", "114" and "1114".
		 */
		public ProductOffLineView(View view, int index) {
			super();
			offlineTitle = (RelativeLayout) view.findViewWithTag("" + index);
			productLevel = (TextView) view.findViewWithTag("" + (index + 10));
			dividerLine=view.findViewWithTag(""+(index + 110));
			resourceLevelGrid=(MyGridView) view.findViewWithTag(""+(index + 1110));
		}
	}
	
	/**
	 * The order here fixes the pairing with sections 1 to 4: Reading, SoundBook, MicroVideo,
	 * EBook.
	 */
	private final String[] productTypesValues = { ProductManager.Reading,ProductManager.SoundBook,ProductManager.MicroVideo,ProductManager.EBook};

	
	private List<ProductOffLineView> productOffLineViewList;
	
	private Activity activity;
	private int rowNumber=4;

	public ProductOffLineManager(Activity activity,View view,int rowNumber) {
		this.activity = activity;
		this.rowNumber=rowNumber;
		initView(view);
	}

	private void initView(View view) {
		clearAllCacheData();
		productOffLineViewList=new ArrayList<ProductOffLineView>();
		productOffLineViewList.add(new ProductOffLineView(view,1));
		productOffLineViewList.add(new ProductOffLineView(view,2));
		productOffLineViewList.add(new ProductOffLineView(view,3));
		productOffLineViewList.add(new ProductOffLineView(view,4));
	
		offlineLoadingcommon=(LoadingCommonView) view.findViewById(R.id.offline_loadingcommon);
	}

	private void clearAllCacheData() {
		mProductOfflineBeanMapList.clear();
		for(String productType:productTypesValues){
			List<ProductResourceBean> productTypeList=new ArrayList<ProductResourceBean>();
			mProductOfflineBeanMapList.put(productType, productTypeList);
		}
	}

	public void loadOffLineData() {
		UserModule userModule = ClassRoomApplication.getInstance()
				.getUserModule();
		// Resetting first drops lists from an earlier load before the helper fills the map again.
		clearAllCacheData();
		ProductSourceColumnDatabaseHelper.fillProductResourceMap(activity,
				userModule.getUserId(), mProductOfflineBeanMapList);
		// index walks in step with productTypesValues, matching each type to the section built for
		// the same position.
		int index=0;
		for(String productType:productTypesValues){
			setProductOffLineGridData(productType, productOffLineViewList.get(index));
			index++;
		}
		int count=getCacheDataTotalCount();
		if(count>0){
			offlineLoadingcommon.setVisibility(View.GONE);
		}else{
			offlineLoadingcommon.setVisibility(View.VISIBLE);
			offlineLoadingcommon.setNodataState(-1,"离线文件为空");
		}
	}

	/**
	 * The adapter is created once per section; later loads only swap in the new list.
	 */
	private void setProductOffLineGridData(String productType,
			ProductOffLineView productOffLineView) {
		
		List<ProductResourceBean> firstLevelList = mProductOfflineBeanMapList
				.get(productType);
		
		productOffLineView.productLevel.setText(ProductManager.getProductTypeName(productType));
		productOffLineView.offlineTitle.setVisibility(View.VISIBLE);
		productOffLineView.dividerLine.setVisibility(View.VISIBLE);
		productOffLineView.resourceLevelGrid.setVisibility(View.VISIBLE);
		productOffLineView.resourceLevelGrid.setBackgroundResource(R.drawable.product_collect_item_bg);
		if(null==productOffLineView.mProductBookGridAdapter){
			productOffLineView.resourceLevelGrid.setTag(productType);
			productOffLineView.mProductBookGridAdapter = new CollectionOfflineGridAdapter(activity,rowNumber);
			productOffLineView.mProductBookGridAdapter.setOnOfflineProductClickListener(onOfflineProductClickListener);
			productOffLineView.resourceLevelGrid.setAdapter(productOffLineView.mProductBookGridAdapter);
		}
		productOffLineView.mProductBookGridAdapter.setDataList(firstLevelList);
	}

	public void fragmentVisiable() {
		loadOffLineData();
	}

	public void fragmentInVisiable() {

	}

	public void onReceiver(Intent intent) {

	}

	/**
	 * This removes the type keys too; the next loadOffLineData puts them back through
	 * clearAllCacheData.
	 */
	public void releaseResources() {
		mProductOfflineBeanMapList.clear();
	}
	
	/**
	 * Relies on every type key being present, which clearAllCacheData guarantees just before this
	 * runs in loadOffLineData.
	 */
	private int getCacheDataTotalCount() {
		int count = 0;
		for (String productType : productTypesValues) {
			List<ProductResourceBean> productTypeList = mProductOfflineBeanMapList
					.get(productType);
			count += productTypeList.size();
		}
		return count;
	}
}
