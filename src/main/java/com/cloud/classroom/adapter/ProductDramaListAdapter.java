/*
 * Binds a list of product resources to rows that each show a name and one action button, and
 * reports row and button taps to a registered listener. setSourceList stores the caller's list,
 * marks each bean with whether its file exists locally for the given user, and refreshes the list.
 * getView first sets the button text from the product's pay flag and type. For apk products whose
 * download URL names an apk file, and for ebook and reading products, it then overwrites that text
 * in the type-specific init method, which also attaches the button's click handler. The listener
 * may be unset, and each callback checks it for null before calling it.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.AppionInfoBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDramaListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private OnProductDramaListItemClickListener onProductDramaListClick;
	/**
	 * Starts empty so getCount returns 0 before setSourceList is called. setSourceList replaces it
	 * with the caller's list without copying it.
	 */
	private List<ProductResourceBean> productResourceList = new ArrayList<ProductResourceBean>();
	/**
	 * Cache module name, used only by the public isFileExist to build a local cache path.
	 */
	private String modularName = "";
	/**
	 * Passed to ProductOperationUtils when checking whether a product's file exists, so the check
	 * is per user.
	 */
	private String userId = "";
	public ProductDramaListAdapter(Context mContext,String modularName,String userId){
		this.mContext = mContext;
		this.modularName = modularName;
		this.userId = userId;
		inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * The caller's list is kept by reference and its beans are changed in place: each gets
	 * setFileExist from a fresh disk check before notifyDataSetChanged. initEBook and
	 * initApplication later read that cached flag. A null list throws in the loop.
	 */
	public void setSourceList(List<ProductResourceBean> productResourceList){
		this.productResourceList = productResourceList;
		for(ProductResourceBean  productResourceBean : this.productResourceList){
			//检测文件是否存在
			if(ProductOperationUtils.isProductFileExist(mContext, userId, productResourceBean)){
				productResourceBean.setFileExist(true);
			}else{
				productResourceBean.setFileExist(false);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return productResourceList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so that the click listeners created below capture this row's own bean.
		final ProductResourceBean mProductResourceBean = productResourceList.get(position);
		String appPackageName = CommonUtils.nullToString(mProductResourceBean.getPackageName());
		// Looks up installed-app info by package name. A null result makes initApplication treat
		// the app as not installed.
		final AppionInfoBean mAppionInfoBean = CommonUtils.getAppionInfoBean(mContext, appPackageName);
		ViewHolder viewHolder = null;
		// A recycled row reuses the ViewHolder stored in its tag, so each widget's text must be
		// set again on every bind.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_product_drama_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.productDramaText = (TextView) convertView.findViewById(R.id.product_drama_text);
			viewHolder.productDramaOpen = (Button) convertView.findViewById(R.id.product_drama_open);
			viewHolder.productDramaCollection = (ImageView) convertView.findViewById(R.id.product_drama_collection);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.productDramaText.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
		// Sets a first label from the pay flag and type. For the types handled just below, this
		// label is overwritten, so the price text from a charge flag stays only on rows of other
		// types, or on apk rows whose download file name lacks the apk suffix.
		refushProductButtonPayState(viewHolder.productDramaOpen, mProductResourceBean);
		
		//展示按钮的文字
		String productType = mProductResourceBean.getProductType();
		// The suffix comes from the file name in the download URL. An apk product whose URL names
		// a file with another extension matches no branch below and keeps the label set above.
		String filename = CommonUtils.getUrlContrainFileName(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean));
		String fileSuffix = CommonUtils.getExtFromFilename(filename);
		if(productType.equalsIgnoreCase("apk") && fileSuffix.equalsIgnoreCase("apk")){
			initApplication(viewHolder, mProductResourceBean, mAppionInfoBean);
		}else if(productType.equalsIgnoreCase("ebook")){
			initEBook(viewHolder, mProductResourceBean);
		}else if(productType.equalsIgnoreCase("reading")){
			initReading(viewHolder, mProductResourceBean);
		}
		
		// A tap anywhere on the row opens the resource. Taps on the button go to the listener set
		// in the init methods instead.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onProductDramaListClick != null){
					onProductDramaListClick.openProductResourceBean(mProductResourceBean);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Reading products always show 打开, and a button tap opens the resource just as a row tap does.
	 */
	private void initReading(ViewHolder viewHolder,final ProductResourceBean mProductResourceBean){
		viewHolder.productDramaOpen.setText("打开");
		viewHolder.productDramaOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onProductDramaListClick != null){
					onProductDramaListClick.openProductResourceBean(mProductResourceBean);
				}
			}
		});
	}
	
	private void initEBook(ViewHolder viewHolder,final ProductResourceBean mProductResourceBean){
	      //下载完成
	     if(mProductResourceBean.isFileExist()){
	 			viewHolder.productDramaOpen.setText("打开");
	 	  //没有下载或者已经被移除了 重新下载
	     }else{
	 		viewHolder.productDramaOpen.setText("下载");
	 		//判断是否正在下载
	 		if(mProductResourceBean.getDownLoadState() == 2 || mProductResourceBean.getDownLoadState() == 1){
	 			viewHolder.productDramaOpen.setText(mProductResourceBean.getDownloadProgress() + "%");
	 		}else if(mProductResourceBean.getDownLoadState() == 3){
	 			viewHolder.productDramaOpen.setText("暂停");
	 		}else if(mProductResourceBean.getDownLoadState() == 6 || mProductResourceBean.getDownLoadState() == 0){
	 			viewHolder.productDramaOpen.setText("下载");
	 		}else if(mProductResourceBean.getDownLoadState() == 5){
	 			viewHolder.productDramaOpen.setText("打开");
	 		}
	 	}
	     
	 	// The ebook button always calls openApp with empty package and activity names, so the
	 	// listener has to act on the bean alone.
	 	viewHolder.productDramaOpen.setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View v) {
	 				String packageName = "";
			 		String activityName = "";
	 				if(onProductDramaListClick != null){
	 				  onProductDramaListClick.openApp(packageName, activityName,mProductResourceBean);
	 				}
	 			}
	 	});
	}
	
	/**
	 * A null app info means the app is not installed. In that case the local file flag and the
	 * download state choose between 安装, 下载 and a percentage. An installed app shows 打开.
	 */
	private void initApplication(ViewHolder viewHolder,final ProductResourceBean mProductResourceBean,final AppionInfoBean mAppionInfoBean){
		//判断该appion是不是已安装
		if(mAppionInfoBean == null){
			//下载完成
			if(mProductResourceBean.isFileExist()){
				viewHolder.productDramaOpen.setText("安装");
		    //没有下载或者已经被移除了 重新下载
			}else{
				viewHolder.productDramaOpen.setText("下载");
				//判断是否正在下载
				if(mProductResourceBean.getDownLoadState() == 2 || mProductResourceBean.getDownLoadState() == 1){
					viewHolder.productDramaOpen.setText(mProductResourceBean.getDownloadProgress() + "%");
				}else if(mProductResourceBean.getDownLoadState() == 5 || mProductResourceBean.getDownLoadState() == 6 
						|| mProductResourceBean.getDownLoadState() == 0 || mProductResourceBean.getDownLoadState() == 3){
					viewHolder.productDramaOpen.setText("下载");
				}
			}
		}else  if(mAppionInfoBean != null){
			viewHolder.productDramaOpen.setText("打开");
		}
		
		// Package and activity names are filled only when the app is installed. Otherwise the
		// listener receives empty strings and must work from the bean.
		viewHolder.productDramaOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String packageName = "";
		 		String activityName = "";//跳转的activity名字
		 		if(mAppionInfoBean != null){
					packageName = mAppionInfoBean.getAppPackageName();
					activityName = mAppionInfoBean.getActivityName();
				}
				if(onProductDramaListClick != null){
				  onProductDramaListClick.openApp(packageName, activityName,mProductResourceBean);
				}
			}
		});
	}
	
	/**
	 * 刷新按钮的文字
	 * 
	 */
	private void refushProductButtonPayState(Button button,ProductResourceBean mProductResourceBean) {
		// An empty flag, "free" or "paid" defers to the type-based text. "charge" shows the sale
		// price after a yuan sign, so 12.5 becomes "￥12.5". Any other flag leaves the button's
		// current text.
		if (TextUtils.isEmpty(mProductResourceBean.getProductFlag())) {
			refushProductButtonTextByType(button, mProductResourceBean);
		} else {
			if (mProductResourceBean.getProductFlag().equals("free")) {
				refushProductButtonTextByType(button, mProductResourceBean);
			} else if (mProductResourceBean.getProductFlag().equals("charge")) {
				button.setText("￥"+CommonUtils.nullToString(""+mProductResourceBean.getSalePrice()));
			} else if (mProductResourceBean.getProductFlag().equals("paid")) {
				refushProductButtonTextByType(button, mProductResourceBean);
			}
		}

	}
	
	/**
	 * 刷新按钮的文字
	 * 
	 */
	private void refushProductButtonTextByType(Button button,ProductResourceBean mProductResourceBean) {
		// Unlike the init methods, this checks the file on disk again and asks CommonUtils whether
		// the package is installed, rather than reading the cached flag or the app info. Ebooks
		// get 阅读 or 下载; apk products get 打开, 安装 or 下载.
		if (mProductResourceBean.getProductType().equals("ebook")) {
			if (ProductOperationUtils.isProductFileExist(mContext, userId,mProductResourceBean)) {
				button.setText("阅读");
			} else {
				button.setText("下载");
			}
		}else if (mProductResourceBean.getProductType().equals("apk") && isAndroidPak(mProductResourceBean)) {
			if (CommonUtils.checkAPPExist(	mContext,mProductResourceBean.getPackageName())) {
				button.setText("打开");
			} else {
				if (ProductOperationUtils.isProductFileExist(mContext,userId,  mProductResourceBean)) {
					button.setText("安装");
				} else {
					button.setText("下载");
				}
			}
		}
	}
	
	/**
	 * True only for apk products with a non-empty package name.
	 */
	private boolean isAndroidPak(ProductResourceBean mProductResourceBean) {
		if (mProductResourceBean.getProductType().equals("apk")
				&& !TextUtils.isEmpty(mProductResourceBean.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The click handlers read this field at click time, so rows that are already bound use the
	 * newest listener.
	 */
	public void setOnProductDramaListClick(OnProductDramaListItemClickListener onProductDramaListClick){
		this.onProductDramaListClick = onProductDramaListClick;
	}
	public class ViewHolder{
		public  Button productDramaOpen;
		public  ImageView productDramaCollection;
		public  TextView productDramaText;
	}
	
	/**
	 * openApp may receive empty names along with the bean. openProductResourceBean receives the
	 * tapped row's bean.
	 */
	public interface OnProductDramaListItemClickListener{
		//收藏
		public void collectionProduct(ProductResourceBean productResourceBean);
		//打开app
		public void openApp(String packageName,String activityName,ProductResourceBean mProductResourceBean);
		//打开资源文件
		public void openProductResourceBean(ProductResourceBean mProductResourceBean);
	}
	
	 /**
	  * Maps the URL to its cache path under modularName, then checks whether that path exists.
	  */
	 public boolean isFileExist(String fileUrl){
	 	String localFilePath = CommonUtils.getLocalCacheFilePath(fileUrl, modularName);
	    //检测文件是否存在
	    return CommonUtils.isFileExist(localFilePath);
	 }
}
