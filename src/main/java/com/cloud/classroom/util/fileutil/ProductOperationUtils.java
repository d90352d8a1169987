/*
 * Routes a product resource to a screen or file viewer chosen from its productType string, its
 * isSub flag and the device type, and manages downloading and locating the product's local file.
 * openProductResource opens online detail pages; its three-argument overload first records browse
 * history. openLocalCacheProductResource opens pages for cached content and, for an ebook without
 * sub items, hands off to openProductFile. getProductDownLoadUrl and getDownloadModularName
 * together feed CommonUtils.getLocalCacheFilePath, so downloading, existence checks and opening a
 * file all reach the same local path as long as both give the same result for a bean. unZipFile
 * extracts an archive on a new thread and reports the result through a Handler.
 */
package com.cloud.classroom.util.fileutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.classroom.OralEvaluationActivity;
import com.cloud.classroom.PlayVideoActivity;
import com.cloud.classroom.ReadingBookActivity;
import com.cloud.classroom.WebViewActivity;
import com.cloud.classroom.activity.product.ProductApplicationDetailActivity;
import com.cloud.classroom.activity.product.ProductApplicationDetailPadActivity;
import com.cloud.classroom.activity.product.ProductDramaDetailActivity;
import com.cloud.classroom.activity.product.ProductDramaDetailPadActivity;
import com.cloud.classroom.activity.product.ProductEBookDetailActivity;
import com.cloud.classroom.activity.product.ProductEBookDetailPadActivity;
import com.cloud.classroom.activity.product.ProductLocalDramaDetailActivity;
import com.cloud.classroom.activity.product.ProductLocalDramaDetailPadActivity;
import com.cloud.classroom.activity.product.ProductLocalMicroVideoDetailActivity;
import com.cloud.classroom.activity.product.ProductLocalSoundBookDetailActivity;
import com.cloud.classroom.activity.product.ProductMicroVideoDetailActivity;
import com.cloud.classroom.activity.product.ProductSoundBookDetailActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.XDDDownLoadFileManager;
import com.cloud.classroom.bean.AppionInfoBean;
import com.cloud.classroom.bean.ProductAttachInfoBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.sharedpreferences.AccountLoginPreferences;
import com.cloud.classroom.sharedpreferences.BrowseHistoryListSharedPreferences;
import com.cloud.classroom.sharedpreferences.UserSharedPreferences;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.ZIP;

/**
 * 课程操作工具类
 */
public class ProductOperationUtils {

	/**
	 * 根据产品类型打开对应的详情页面(应用、电子书、有声书、微视频、阅读文章、链接、评测)
	 */
	@SuppressWarnings("static-access")
	public static void openProductResource(Activity activity , ProductResourceBean mProductResourceBean , ProductResourceBean mParentProductResourceBean){
		// productType is used without a null check, so the bean must carry a type. Link and eval
		// items are not written to browse history, and history is saved before the page is
		// started. These two comparisons are case-sensitive, matching the link and eval branches
		// of the four-argument overload.
		String productType = mProductResourceBean.getProductType();
		// 如果不是链接和评测，则缓存浏览历史
		if (!productType.equals("link") && !productType.equals("eval")) {
			//保存浏览历史
			BrowseHistoryListSharedPreferences.catchProductResourceBean(activity, mProductResourceBean);
		}
		// Passing a null rect means no "Rect" extra is added to the bundle.
		openProductResource(activity , mProductResourceBean , mParentProductResourceBean , null);
	}

	/**
	 * 根据产品类型打开对应的详情页面(应用、电子书、有声书、微视频、阅读文章、链接、评测)
	 */
	public static void openProductResource(Activity activity , ProductResourceBean mProductResourceBean , ProductResourceBean mParentProductResourceBean , Rect rect){
		String isSub = mProductResourceBean.getIsSub();
		// The "0" and "1" checks below run on this normalized value; any other value, including an
		// empty one, makes the apk, ebook and reading branches start nothing.
		isSub = CommonUtils.nullToString(isSub);
		String productType = mProductResourceBean.getProductType();
		Intent it = null;
		// Only the exact value "xlarge" selects the Pad activities; every other value falls to the
		// phone activities. equals is called on deviceType, so it must not be null.
		String deviceType = ClassRoomApplication.getInstance().getDeviceType();
		// apk, ebook and reading follow the same pattern: isSub "0" opens a single-item detail
		// page, and isSub "1" opens the drama detail page, which receives the item that has sub
		// items.
		if(productType.equalsIgnoreCase("apk")){//应用
			if(isSub.equals("0")){
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductApplicationDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductApplicationDetailActivity.class);
				}
				// The keys "ProductResourceBean", "Rect" and "ParentProductResourceBean" are what
				// the detail activities read. Rect and the parent are optional and are added only
				// when non-null.
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				if(rect != null){
					bundle.putParcelable("Rect", rect);
				}
				if(mParentProductResourceBean != null){
					bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				}
				it.putExtras(bundle);
				activity.startActivity(it);
			}else if(isSub.equals("1")){
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductDramaDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductDramaDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				if(rect != null){
					bundle.putParcelable("Rect", rect);
				}
				if(mParentProductResourceBean != null){
					bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				}
				it.putExtras(bundle);
				activity.startActivity(it);
			}
		}else if(productType.equalsIgnoreCase("ebook")){

			// Same as the apk case, except that isSub "0" opens the ebook detail page instead of
			// the application detail page.
			if(isSub.equals("0")){
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductEBookDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductEBookDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				if(mParentProductResourceBean != null){
					bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				}
				if(rect != null){
					bundle.putParcelable("Rect", rect);
				}
				it.putExtras(bundle);
				activity.startActivity(it);
			}else if(isSub.equals("1")){
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductDramaDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductDramaDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				if(rect != null){
					bundle.putParcelable("Rect", rect);
				}
				if(mParentProductResourceBean != null){
					bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				}
				it.putExtras(bundle);
				activity.startActivity(it);
			}

		}else if(productType.equalsIgnoreCase("microclass")){//微视频
			// Micro video and sound book have no Pad variant, ignore isSub, and never receive the
			// rect.
			it = new Intent(activity, ProductMicroVideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProductResourceBean", mProductResourceBean);
			if(mParentProductResourceBean != null){
				bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
			}
			it.putExtras(bundle);
			activity.startActivity(it);
		}else if(productType.equalsIgnoreCase("sound")){//有声书
			it = new Intent(activity, ProductSoundBookDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProductResourceBean", mProductResourceBean);
			if(mParentProductResourceBean != null){
				bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
			}
			it.putExtras(bundle);
			activity.startActivity(it);
		}else if(productType.equalsIgnoreCase("reading")){//阅读文章
			// A reading item with isSub "0" uses the same application detail activities as an apk.
			// Neither reading branch passes the rect.
			if(isSub.equals("0")){
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductApplicationDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductApplicationDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				if(mParentProductResourceBean != null){
					bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				}
				it.putExtras(bundle);
				activity.startActivity(it);
			}else if(isSub.equals("1")){
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductDramaDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductDramaDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				if(mParentProductResourceBean != null){
					bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				}
				it.putExtras(bundle);
				activity.startActivity(it);
			}
		}else if(mProductResourceBean.getProductType().equals("link")){//链接
			// The web view receives only the item itself; the parent and rect are not passed.
			it = new Intent(activity, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProductResourceBean", mProductResourceBean);
			it.putExtras(bundle);
			activity.startActivity(it);
		}else if(mProductResourceBean.getProductType().equals("eval")){//评测
			// The evaluation screen is started with no extras at all.
			it = new Intent(activity, OralEvaluationActivity.class);
			activity.startActivity(it);
		}
	}

	/**
	 * 根据产品类型打开本地缓存数据的详情页面(电子书、有声书、微视频、阅读文章)
	 * @param activity
	 * @param mProductResourceBean
	 */
	public static void openLocalCacheProductResource(Activity activity , ProductResourceBean mProductResourceBean , ProductResourceBean mParentProductResourceBean){
		// Passing a null rect means the local drama page receives no "Rect" extra.
		openLocalCacheProductResource(activity, mProductResourceBean, mParentProductResourceBean , null);
	}
		/**
		 * 根据产品类型打开本地缓存数据的详情页面(电子书、有声书、微视频、阅读文章)，应用类型不处理
		 * @param activity
		 * @param mProductResourceBean
		 */
	public static void openLocalCacheProductResource(Activity activity , ProductResourceBean mProductResourceBean , ProductResourceBean mParentProductResourceBean , Rect rect){
		String isSub = mProductResourceBean.getIsSub();
		isSub = CommonUtils.nullToString(isSub);
		String productType = mProductResourceBean.getProductType();
		Intent it = null;
		String deviceType = ClassRoomApplication.getInstance().getDeviceType();
		// Cached apps are not opened here. openProductFile is the path that launches an installed
		// app.
		if(productType.equalsIgnoreCase("apk")){//应用
			return;
		}
		if(productType.equalsIgnoreCase("ebook")){//电子书
			// Only isSub "1" opens the local drama page. "0", an empty value or anything else
			// falls to openProductFile, which for an ebook opens the cached file directly.
			if(isSub.equals("1")){//有子节点
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductLocalDramaDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductLocalDramaDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				if(rect != null){
					bundle.putParcelable("Rect", rect);
				}
				// The parent is stored here without a null check, unlike the micro video and sound
				// branches.
				bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				it.putExtras(bundle);
				activity.startActivity(it);
			}else{//无子节点
				openProductFile(activity , mProductResourceBean);
			}
		}else if(productType.equalsIgnoreCase("microclass")){//微视频
			it = new Intent(activity, ProductLocalMicroVideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProductResourceBean", mProductResourceBean);
			if(mParentProductResourceBean != null){
				bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
			}
			it.putExtras(bundle);
			activity.startActivity(it);
		}else if(productType.equalsIgnoreCase("sound")){//有声书
			it = new Intent(activity, ProductLocalSoundBookDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProductResourceBean", mProductResourceBean);
			if(mParentProductResourceBean != null){
				bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
			}
			it.putExtras(bundle);
			activity.startActivity(it);
		}else if(productType.equalsIgnoreCase("reading")){//阅读文章
			// A reading item with isSub "0" goes straight to the reader; isSub "1" uses the same
			// local drama pages as an ebook.
			if(isSub.equals("0")){
				it = new Intent(activity, ReadingBookActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				it.putExtras(bundle);
				activity.startActivity(it);
			}else if(isSub.equals("1")){
				if(deviceType.equals("xlarge")){
					it = new Intent(activity, ProductLocalDramaDetailPadActivity.class);
				}else{
					it = new Intent(activity, ProductLocalDramaDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductResourceBean", mProductResourceBean);
				bundle.putSerializable("ParentProductResourceBean", mParentProductResourceBean);
				it.putExtras(bundle);
				activity.startActivity(it);
			}
		}
	}

	/**
	 * 通过内部程序打开本地化的产品文件
	 * @param activity
	 * @param mProductResourceBean
	 */
	public static void openProductFile(Activity activity , ProductResourceBean mProductResourceBean){
		// Dispatches on productType. sound has no branch here, so a sound item opens nothing.
		String productType = mProductResourceBean.getProductType();

		//截取下载的文件名
		String productDownLoadUrl = ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean);
		String filename = CommonUtils.getUrlContrainFileName(productDownLoadUrl);
		// The suffix comes from the file name at the end of the download URL. For example, type
		// "apk" with a URL ending in "demo.apk" gives suffix "apk" and takes the launch path. The
		// same type with a ".zip" URL matches no branch and does nothing.
		String fileSuffix = CommonUtils.getExtFromFilename(filename);
		if(productType.equalsIgnoreCase("apk") && fileSuffix.equalsIgnoreCase("apk")){
			String packageName = mProductResourceBean.getPackageName();
			if (TextUtils.isEmpty(packageName)) {
				CommonUtils.showShortToast(activity , "应用包名为空");
				return;
			}
			// A null result for the package ends with a toast before openProductApplication is
			// tried. The package name is read from the bean again, so it is the same value that
			// was checked above.
			AppionInfoBean mAppionInfoBean = CommonUtils.getAppionInfoBean(activity, mProductResourceBean.getPackageName());
			if (mAppionInfoBean == null) {
				CommonUtils.showShortToast(activity , "无法打开该应用");
				return;
			}
			openProductApplication(activity , packageName);

		}else if(productType.equalsIgnoreCase("ebook")){//电子书
			openProductEBook(activity , mProductResourceBean);
		}else if(productType.equalsIgnoreCase("microclass")){//微视频
			openProductMicroVideo(activity , mProductResourceBean);
		}else if(productType.equalsIgnoreCase("reading")){//阅读文章
			openProductReading(activity , mProductResourceBean);
		}
	}

	/**
	 * 打开阅读产品
	 * @param activity
	 * @param mProductResourceBean
	 */
	private static void openProductReading(Activity activity, ProductResourceBean mProductResourceBean) {
		// The reader receives only the resource bean under "ProductResourceBean".
		Intent it = new Intent(activity, ReadingBookActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ProductResourceBean", mProductResourceBean);
		it.putExtras(bundle);
		activity.startActivity(it);
	}

	/**
	 * 打开应用产品
	 * @param activity
	 * @param packageName
	 */
	public static void openProductApplication(Activity activity , String packageName){
		try {
			// getLaunchIntentForPackage returns null when the package has no launchable activity.
			// The putExtra call below then throws, and the catch reports that the app is not
			// installed. Any failure from startActivity takes the same path.
			PackageManager manager = activity.getPackageManager();
			Intent intent = manager.getLaunchIntentForPackage(packageName);// 获取Launch应用的意图
			Bundle bundle = new Bundle();
			String pt = CommonUtils.getPackageName(activity);
			bundle.putString("pt", pt);
			String userJson = UserSharedPreferences.getUserModuleJsonStr(activity);
			bundle.putString("userJson", userJson);
			String userAccount = AccountLoginPreferences.getAccount(activity);
			String userPassword = AccountLoginPreferences.getPassword(activity);
			bundle.putString("userAccount", userAccount);
			bundle.putString("userPassword", userPassword);
			// "package" is set directly on the intent, and putExtras then merges in the bundle
			// with the "pt", "userJson", "userAccount" and "userPassword" strings for the launched
			// app to read.
			intent.putExtra("package", CommonUtils.getPackageName(activity));
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showShortToast(activity, "应用尚未安装");
		}
	}
	/**
	 * 打开微视频产品
	 * @param activity
	 * @param mProductResourceBean
	 */
	public static void openProductMicroVideo(Activity activity , ProductResourceBean mProductResourceBean){
		// VideoPath carries the product URL from getProductDownLoadUrl, not the path from
		// getProductLocalFilePath.
		Intent it = new Intent(activity, PlayVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", mProductResourceBean.getProductName());
		bundle.putString("VideoPath" , ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean));
		bundle.putString("ProductId" , mProductResourceBean.getProductId());
		it.putExtras(bundle);
		activity.startActivity(it);

	}
	/**
	 * 打开电子书产品
	 * @param activity
	 * @param mProductResourceBean
	 */
	public static void openProductEBook(Activity activity , ProductResourceBean mProductResourceBean){
		// Opens the file at the cache path that downLoadFile saves to, because both derive it from
		// the same URL and modular name.
		IntentBuilder.viewFile(activity, ProductOperationUtils.getProductLocalFilePath(mProductResourceBean), mProductResourceBean.getProductName(),mProductResourceBean.getProductId(), true);
	}

	/**
	 * 打开微课产品的附件
	 * @param activity
	 * @param filePath
	 */
	public static void openProductMicroAttachInfo(Activity activity , String filePath , String title , String productId){
		// Same viewer call as openProductEBook, but with a path, title and id supplied by the
		// caller.
		IntentBuilder.viewFile(activity, filePath, title, productId, true);
	}

	/**
	 * 下载课程文件，已存在下载任务时暂停或继续
	 * @param activity
     */
	public static void downLoadFile(Activity activity ,ProductResourceBean mProductResourceBean){
		// Works as a toggle keyed by the URL. The first call creates and starts a job, a call
		// while it is loading pauses it, and a call in any other state starts it again.
		String downloadURL = ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean);
		downloadURL = CommonUtils.nullToString(downloadURL);
		XDDDownLoadFileManager downLoadFileManager = ClassRoomApplication.getInstance().getDownLoadManager();
		// A null result means the manager has no job for this URL yet.
		DownLoadFileBean downLoadFileBean = downLoadFileManager.checkDownloadUrl(downloadURL);
		String downloadModularName = ProductOperationUtils.getDownloadModularName(mProductResourceBean);
		// The local path is built from the URL and the modular name, the same pair used by
		// getProductLocalFilePath and isProductFileExist.
		String localPath = CommonUtils.getLocalCacheFilePath(downloadURL, downloadModularName);
		Log.v("test", "模块名称:" + downloadModularName);
		Log.v("test", "本地缓存路径:" + localPath);
		String downIcon = ProductOperationUtils.getDownFileIcon(mProductResourceBean);
		String sFileDes = mProductResourceBean.getProductName();
		if (downLoadFileBean == null) {
			downLoadFileBean = new DownLoadFileBean(downloadURL , localPath,downIcon,sFileDes,downloadModularName);
			downLoadFileBean.setProductResourceBean(mProductResourceBean);
			downLoadFileBean.setSourceId(mProductResourceBean.getProductId());
			// The new bean carries the product and its id as the source id, so the job can be tied
			// back to the product.
			downLoadFileManager.newDownLoadJob(activity,downLoadFileBean);
		} else {
			// Only the loading state pauses; every other state, for example paused or failed,
			// starts the job again.
			if (downLoadFileBean.getDownLoadState() == DownLoadFileBean.DownLoadState.loading) {
				downLoadFileManager.pasueDownLoadJob(activity, downLoadFileBean);
			} else {
				downLoadFileManager.startDownLoadJob(activity, downLoadFileBean);
			}
		}
	}
	/**
	 * 获取产品下载Bean
	 * @param mProductResourceBean
     * @return
     */
	public static DownLoadFileBean getDownLoadFileBean(ProductResourceBean mProductResourceBean) {
		// Builds the same bean that downLoadFile creates for a new job, but does not hand it to
		// the download manager. It also sets directlyOpen to false.
		String downloadURL = ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean);
		downloadURL = CommonUtils.nullToString(downloadURL);
		String sFileDes = mProductResourceBean.getProductName();
		String downloadModularName = ProductOperationUtils.getDownloadModularName(mProductResourceBean);
		String downIcon = ProductOperationUtils.getDownFileIcon(mProductResourceBean);
		String localPath = CommonUtils.getLocalCacheFilePath(downloadURL, downloadModularName);
		DownLoadFileBean mDownFileBean = new DownLoadFileBean(downloadURL , localPath , downIcon , sFileDes , downloadModularName);
		mDownFileBean.setProductResourceBean(mProductResourceBean);
		mDownFileBean.setSourceId(mProductResourceBean.getProductId());
		mDownFileBean.setDirectlyOpen(false);
		return mDownFileBean;
	}

	/**
	 * 获取要下载文件的缩略图地址
	 */
	private static String getDownFileIcon(ProductResourceBean mProductResourceBean){
		// Every handled type returns the product icon. sound, an apk whose URL has no apk suffix,
		// and unknown types return an empty string.
		String productType = mProductResourceBean.getProductType();

		//截取下载的文件名
		String productDownLoadUrl = ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean);
		String filename = CommonUtils.getUrlContrainFileName(productDownLoadUrl);
		String fileSuffix = CommonUtils.getExtFromFilename(filename);
		if(productType.equalsIgnoreCase("apk") && fileSuffix.equalsIgnoreCase("apk")){//应用
			return  mProductResourceBean.getProductIcon();
		}else if(productType.equalsIgnoreCase("ebook")){//电子书
			return  mProductResourceBean.getProductIcon();
		}else if(productType.equalsIgnoreCase("reading")){//阅读文章
			return  mProductResourceBean.getProductIcon();
		}else if(productType.equalsIgnoreCase("microclass")){//微视频
			return  mProductResourceBean.getProductIcon();
		}
		return "";
	}

	/**
	 * 获取下载记录的本地模块名称，用于本地数据库保存。
	 * @param mProductResourceBean
     * @return
     */
	public static String getDownloadModularName(ProductResourceBean mProductResourceBean){
		// The returned string is an argument to CommonUtils.getLocalCacheFilePath. Changing it
		// changes the computed path, so files already stored under the old value may no longer be
		// found. An apk whose URL does not end in ".apk" gets an empty name, as do unknown types.
		String productType = mProductResourceBean.getProductType();

		//截取下载的文件名
		String productDownLoadUrl = ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean);
		String filename = CommonUtils.getUrlContrainFileName(productDownLoadUrl);
		String fileSuffix = CommonUtils.getExtFromFilename(filename);
		if(productType.equalsIgnoreCase("apk") && fileSuffix.equalsIgnoreCase("apk")){//应用
			return "appLication";
		}else if(productType.equalsIgnoreCase("sound")){//有声书
			return "listen";
		}else if(productType.equalsIgnoreCase("microclass")){//微视频
			return "microClass";
		}else if(productType.equalsIgnoreCase("ebook")){//电子书
			return "ebook";
		}else if(productType.equalsIgnoreCase("reading")){//阅读书籍
			return "readingBook";
		}
		return "";
	}

	/**
	 * 产品文件是否存在
	 * @param context
	 * @param userId
	 * @param mProductResourceBean
     * @return
     */
	public static boolean isProductFileExist(Context context, String userId, ProductResourceBean mProductResourceBean) {
		// A null bean reports false without touching the file system.
		boolean is_exist=false;
		if(mProductResourceBean!=null){
			String modularName = getDownloadModularName(mProductResourceBean);
			String downLoadUrl = ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean);
			//本地缓存的文件路径
			String filepath = CommonUtils.getLocalCacheFilePath(downLoadUrl, modularName);
			is_exist = CommonUtils.isFileExist(filepath);
		}
		return is_exist;
	}

	/**
	 * Checks an attachment instead of the main product file. The path uses the attachment URL, but
	 * the modular name still comes from the product, so the product bean must be non-null whenever
	 * the attachment is. A null attachment reports false.
	 */
	public static boolean isProductFileExist(Context context, String userId, ProductResourceBean mProductResourceBean,
			ProductAttachInfoBean mProductAttachInfoBean) {
		boolean is_exist=false;
		if(mProductAttachInfoBean!=null){
			String modularName = getDownloadModularName(mProductResourceBean);
			//本地缓存的文件路径
			String filepath = CommonUtils.getLocalCacheFilePath(mProductAttachInfoBean.getAttachUrl(), modularName);
			is_exist = CommonUtils.isFileExist(filepath);
		}
		return is_exist;
	}

	/**
	 * 获取课程文件本地保存地址
	 * @param mProductResourceBean
	 * @return
     */
	public static String getProductLocalFilePath(ProductResourceBean mProductResourceBean){
		// A null bean gives an empty string instead of a path.
		if(mProductResourceBean==null){
			return "";
		}
		String modularName = getDownloadModularName(mProductResourceBean);
		String downLoadUrl = ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean);
		//本地缓存的文件路径
		String filepath = CommonUtils.getLocalCacheFilePath(downLoadUrl, modularName);
		return filepath;
	}

	/**
	 * 获取课程下载地址
	 * @param mProductResourceBean
     * @return
     */
	public static String getProductDownLoadUrl(ProductResourceBean mProductResourceBean){
		// The URL is only the product URL normalized by CommonUtils.nullToString. A null bean
		// gives an empty string, and every path and icon helper above goes through this method.
		if(mProductResourceBean==null){
			return "";
		}
		String productType = mProductResourceBean.getProductType();
		String downLoadUrl = CommonUtils.nullToString(mProductResourceBean.getProductUrl());
		return downLoadUrl;
	};

	/**
	 * 在子线程中解压zip文件到其所在目录，结果通过handler返回(what为1成功，-1失败)
	 * @param zipFilePath
	 * @param handler
	 */
	public static void unZipFile(final String zipFilePath, final Handler handler){
		// The extraction runs on a new thread, so the caller returns at once. The result arrives
		// on whatever thread the handler is bound to.
		new Thread(new Runnable() {
			public void run() {

				String zipFolderName = CommonUtils.getUrlContrainFileName(zipFilePath);
				// Removing "/" plus the file name leaves the archive's directory. For example, if
				// the name is book.zip, /a/b/book.zip becomes /a/b, and the archive is extracted
				// next to itself.
				String zipFolderPath = zipFilePath.replace("/"+zipFolderName, "");
				Message message = new Message();
				// what starts at 1 for success and is set to -1 only if UnZipFolder throws.
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("zipFilePath", zipFilePath);
				bundle.putString("zipFolderPath", zipFolderPath);
				try {
					//解压zip包
					ZIP.UnZipFolder(zipFilePath, zipFolderPath);
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
				}
				// The bundle with both paths is attached in either case, so the handler can read
				// zipFilePath and zipFolderPath on failure too.
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}).start();
	}
}
