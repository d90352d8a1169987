/*
 * Base screen for a single product: it reads the product passed in the intent, refreshes it from
 * the server when it is not local, and decides whether opening it needs a login, payment,
 * download, unzip, install or just an open. It also toggles the product's collection state, and
 * each success updates the bean, broadcasts the new mark status and calls the subclass hook
 * onProductStateChange. Unzip results come back through the handler to handleMessage, which passes
 * them to the overridable unZipFileSuccess and unZipFileFail. getBundleExtras should run before
 * getProduct, because openProduct reads the product and parent beans it fills.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.classroom.PayOrderActivity;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductToPayOrderBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.DownLoadColumnDatabaseHelper;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.entry.CollectionProductEntry;
import com.cloud.classroom.entry.ProductDetailEntry;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;

public abstract class ProductBaseActivity extends BaseActivity implements
		CollectionProductEntry.CollectionBookListener, ProductDetailEntry.GetProductDetailListener,
		UserAccountManage.OnUserInfoListener, Handler.Callback {
	
	public static final String ProductMarkStatusAction = "ProductMarkStatusAction";//商品收藏状态广播
	public static final String ProductMarkStatus = "ProductMarkStatus";//商品收藏状态
	public static final String ProductId = "ProductId";//商品id
	public static final String ProductType = "ProductType";//商品类型
	/**
	 * Filled by getBundleExtras; the "reading" branch of openProduct builds its zip paths from
	 * this bean rather than from the bean passed in.
	 */
	protected ProductResourceBean mProductResourceBean = null;//商品数据集合
	protected ProductResourceBean mParentProductResourceBean = null;//父级资源
	
	/**
	 * Actions this screen listens for: collection-status changes, new comments posted from
	 * ProductCommentDialogActivity and pay-state changes from PayOrderActivity.
	 */
	protected String[] broadcastReceiverActions = { ProductMarkStatusAction,ProductCommentDialogActivity.ProductCommentAction,PayOrderActivity.ProductPayAction};
	//解压文件处理消息
	protected Handler handler = new Handler(this);

	/**
	 * Created lazily by collectionProduct and cancelled and cleared in releaseResources, so the
	 * next use builds a fresh one.
	 */
	private CollectionProductEntry mCollectionProductEntry = null;
	/**
	 * Shared by getProductDetail and getParentProductDetail, so detail and parent-detail replies
	 * both arrive in onProductSourceListFinish.
	 */
	private ProductDetailEntry mProductDetailEntry = null;
 

	/**
	 * 获取上级页面传递过来的数据
	 */
	protected void getBundleExtras() {

		// Registered here so that onSwitchAccount can reload the product detail after the account
		// changes.
		setOnGetUserInfoListener(this);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.containsKey("ProductResourceBean")) {
				mProductResourceBean = (ProductResourceBean) mBundle.getSerializable("ProductResourceBean");
				if (mBundle!=null&&mBundle.containsKey("ParentProductResourceBean")) {
					mParentProductResourceBean = (ProductResourceBean) mBundle.getSerializable("ParentProductResourceBean");
				}
				// Local beans skip the server refresh. Remote ones request detail without a
				// progress dialog.
				if (!mProductResourceBean.isLocal()) {
					getProductDetail(mProductResourceBean, false);
				}
			} else {
				// finish() does not end this method, so the toast is still shown while the screen
				// closes.
				finish();
				CommonUtils.showShortToast(this, "缺少商品主键参数");
			}
		} else {
			finish();
			CommonUtils.showShortToast(this, "缺少商品主键参数");
		}
	}

	/**
	 * 获取商品详情
	 * @param mProductDetail
	 */
	protected void getProduct(final ProductResourceBean mProductDetail) {
		
		// Free products go straight to the purchase-status check. Any other flag needs a non-empty
		// user id, otherwise the login screen opens.
		UserModule userModule = getUserModule();
		if (mProductDetail != null) {
			if (mProductDetail.getProductFlag().equals("free")) {// 免费商品
				getMyProductByPurchaseStatus(mProductDetail);
			} else {// 付费商品
				if (!userModule.getUserId().equals("")) {// 已经登录
					getMyProductByPurchaseStatus(mProductDetail);
				} else {//未登录
					startLoginActivity();
				}
			}
		}
	}

	/**
	 * 根据购买状态获取商品
	 * @param mProductDetail
	 */
	private void getMyProductByPurchaseStatus(ProductResourceBean mProductDetail) {

		// Only "free", "charge" and "paid" are handled. Any other flag leaves the call doing
		// nothing.
		if (mProductDetail.getProductFlag().equals("free")) {// 免费商品
			openProduct(mProductDetail);
		} else {
			if (mProductDetail.getProductFlag().equals("charge")) // 未购买
			{
				gotoPayMoney(mProductDetail);
			} else if (mProductDetail.getProductFlag().equals("paid")) // 已购买
			{
				openProduct(mProductDetail);
			}
		}
	}

	/**
	 * 根据商品类型打开商品
	 * @param mProductDetail
	 *            商品详情
	 */
	private void openProduct(ProductResourceBean mProductDetail) {

		if (mProductDetail != null) {
			// Ebook path: an empty URL shows a toast, and a file already downloaded for this user
			// is opened. Otherwise the file is downloaded, with the parent's name and icon
			// attached when a parent bean is known. When only a parentId is known, the parent
			// detail is fetched first and no download starts here.
			if (mProductDetail.getProductType().equals("ebook")) {//电子图书
				
				if (TextUtils.isEmpty(ProductOperationUtils.getProductDownLoadUrl(mProductDetail))) {
					 CommonUtils.showShortToast(this, "资源链接为空");
				}else if (ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(), mProductDetail)) {// 文件已下载
					ProductOperationUtils.openProductFile(this, mProductDetail);
				} else {// 文件未下载
					
					if (mParentProductResourceBean!=null) {
						mProductDetail.setParentName(mParentProductResourceBean.getProductName());
						mProductDetail.setParentIcon (mParentProductResourceBean.getProductIcon());
						ProductOperationUtils.downLoadFile(this, mProductDetail);
					}else {
						if (TextUtils.isEmpty(mProductDetail.getParentId())) {
							ProductOperationUtils.downLoadFile(this, mProductDetail);
						}else {
							// 获取父级资源
							getParentProductDetail(mProductDetail, false);
						}
					}
				}
			} else if (!mProductDetail.getProductType().equals("sound")
					&& !mProductDetail.getProductType().equals("microclass")) {// 声音/微课不单独作为
				// Reading products are stored as zips. The type and the file checks use
				// mProductResourceBean, while the open and download calls use mProductDetail.
				if (mProductResourceBean.getProductType() .equals("reading")) {// 图文
					if (TextUtils.isEmpty(ProductOperationUtils.getProductDownLoadUrl(mProductDetail))) {
						 CommonUtils.showShortToast(this, "资源链接为空");
					}else {
						
						String zipFilePath = ProductOperationUtils .getProductLocalFilePath(mProductResourceBean);// zip文件保存路径
						String zipFolderName = CommonUtils.getUrlContrainFileName(zipFilePath);// zip文件名称
						// Strips "/" plus the file name from the zip path. For a path /x/y/z.zip
						// and a name z.zip this gives the folder /x/y.
						String zipFolderPath = zipFilePath.replace("/"+ zipFolderName, "");// 解压后文件夹路径
						
						// Three cases: the zip and the folder both exist, so it opens; the zip
						// exists without the folder, so it unzips; the zip is missing, so it
						// downloads, using the same parent handling as ebooks.
						if (ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(), mProductResourceBean)
								&& CommonUtils.isFileExist(zipFolderPath)) {// 文件已下载且文件夹已经存在
							ProductOperationUtils.openProductFile(this,mProductDetail);
						} else if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)
								&& !CommonUtils.isFileExist(zipFolderPath)) {// 文件已下载且文件夹不存在
							// Runs the unzip with handler, and handleMessage treats what==1 as
							// success and what==-1 as failure.
							ProductOperationUtils.unZipFile(zipFilePath,handler);
							
						} else if (!ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(), mProductResourceBean)) {// 文件未下载
							
							if (mParentProductResourceBean!=null) {
								mProductDetail.setParentName(mParentProductResourceBean.getProductName());
								mProductDetail.setParentIcon (mParentProductResourceBean.getProductIcon());
								ProductOperationUtils.downLoadFile(this, mProductDetail);
							}else {
								if (TextUtils.isEmpty(mProductDetail.getParentId())) {// 无父级资源
									ProductOperationUtils.downLoadFile(this, mProductDetail);
								}else {
									// 获取父级资源
									getParentProductDetail(mProductDetail, false);
								}
							}
						} 
					}						
				} else if (mProductDetail.getProductType().equals("apk")) {// 应用

					// An installed app is opened by its package name. Otherwise a downloaded apk
					// is installed, or the apk is downloaded first. Product types other than
					// ebook, reading and apk fall through with no action.
					boolean isAppExist = CommonUtils.checkAPPExist(this,
							mProductDetail.getPackageName());
					if (isAppExist) {// 应用已安装
						ProductOperationUtils.openProductFile(this, mProductDetail);
					} else {// 应用未安装
						if (ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(), mProductDetail)) {
							CommonUtils.installApk(this,ProductOperationUtils.getProductLocalFilePath(mProductDetail));
						} else {
							ProductOperationUtils.downLoadFile(this, mProductDetail);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取商品详情（立即支付)
	 * 
	 * @param mProductDetail
	 *            商品详情
	 */
	protected void gotoPayMoney(ProductResourceBean mProductDetail) {

		// An empty product code is treated as delisted, and no order is built.
		if(mProductDetail.getProductCode().equals(""))
		{
			CommonUtils.showShortToast(this, "产品已下架");
		}
		else
		{
			ProductToPayOrderBean mProductToPayOrderBean = new ProductToPayOrderBean();
			mProductToPayOrderBean.setGoodsId(CommonUtils.nullToString(mProductDetail
					.getProductCode()));
			String productDesc = CommonUtils.nullToString(mProductDetail
					.getProductDesc());
			// The order description falls back to the product name when the product description is
			// empty or null.
			if (TextUtils.isEmpty(productDesc)) {
				mProductToPayOrderBean.setGoodsDes(CommonUtils
						.nullToString(mProductDetail.getProductName()));
			} else {
				mProductToPayOrderBean.setGoodsDes(productDesc);
			}

			mProductToPayOrderBean.setGoodsName(CommonUtils
					.nullToString(mProductDetail.getProductName()));
			mProductToPayOrderBean.setGoodsPrice(mProductDetail.getSalePrice());
			mProductToPayOrderBean.setImmediatePayment(true);// true:表示立即支付
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ProductToPayOrderBean",
					mProductToPayOrderBean);
			// The order bean travels under the key "ProductToPayOrderBean".
			openActivity(PayOrderActivity.class, mBundle);
		}

	}

	@Override
	public void onReceiver(Intent arg0) {
		
	}
 

	/**
	 * Cancels any pending collection and detail requests and clears both references, so later
	 * calls create new entries.
	 */
	@Override
	public void releaseResources() {

		// 取消收藏单品
		if (mCollectionProductEntry != null) {
			mCollectionProductEntry.cancelEntry();
			mCollectionProductEntry = null;
		}
		// 获取单品详细信息
		if (mProductDetailEntry != null) {
			mProductDetailEntry.cancelEntry();
			mProductDetailEntry = null;
		}
	}

	/**
	 * 图书收藏/取消收藏
	 * 
	 * @param mProductResourceBean
	 */
	protected void collectionProduct(final ProductResourceBean mProductResourceBean) {

		UserModule mUserModule = getUserModule();
		// Not logged in opens the login screen instead of sending the request.
		if (TextUtils.isEmpty(mUserModule.getUserId())) {
			startLoginActivity(true);
		} else {

			if (mCollectionProductEntry == null) {

				mCollectionProductEntry = new CollectionProductEntry(this, this);
			}

			// A markStatus of "1" means already collected, so the request cancels the collection.
			// "0", or any other value, sends an add.
			boolean isCancelMark = false;

			if (mProductResourceBean.getMarkStatus().equals("0"))// 添加收藏
			{
				isCancelMark = false;

			} else if (mProductResourceBean.getMarkStatus().equals("1"))// 取消收藏
			{
				isCancelMark = true;
			}

			mCollectionProductEntry.collecResource(mProductResourceBean,
					mUserModule.getUserId(), isCancelMark);

		}

	}

	/**
	 * 获取商品详情（获取单品详细信息）
	 * 
	 * @param isShowProductDetail true 显示提示框  false 不显示
	 */
	protected void getProductDetail(ProductResourceBean mProductResourceBean, boolean isShowProductDetail) {

		// Lazily creates the shared detail entry and sets this screen as its listener before the
		// first request.
		if (mProductDetailEntry == null) {

			mProductDetailEntry = new ProductDetailEntry(this);
			mProductDetailEntry.setGetProductSourceListListener(this);
		}
		// When the flag is true a progress dialog is shown, and nothing in this class dismisses it
		// when the detail reply arrives.
		if (isShowProductDetail) {
			showProgressDialog(this, "");
		}
		UserModule mUserModule = getUserModule();
		mProductDetailEntry.getProductDetail(mUserModule.getUserId(),
				mProductResourceBean.getProductId());
	}

	/**
	 * 获取商品详情（获取父级资源）
	 * 
	 * @param isShowProductDetail true 显示提示框  false 不显示
	 */
	protected void getParentProductDetail(ProductResourceBean mProductResourceBean, boolean isShowProductDetail) {

		if (mProductDetailEntry == null) {

			mProductDetailEntry = new ProductDetailEntry(this);
			mProductDetailEntry.setGetProductSourceListListener(this);
		}
		if (isShowProductDetail) {
			showProgressDialog(this, "");
		}
		UserModule mUserModule = getUserModule();
		// Same request as getProductDetail, but keyed by the product's parentId, so the parent's
		// detail comes back through the same callback.
		mProductDetailEntry.getProductDetail(mUserModule.getUserId(),
				mProductResourceBean.getParentId());
	}

	@Override
	public void onUnCollectionBookFinish(ProductResourceBean mProductResourceBean, String resultCode, String message) {

		dismissProgressDialog();
		// Result code "0" means success: the bean becomes "0" (not collected), other screens are
		// told by broadcast, and the subclass refreshes. Any other code only shows the server
		// message.
		if (resultCode.equals("0")) {
			mProductResourceBean.setMarkStatus("0");
			sendProductMarkStatusBroastcast(mProductResourceBean,"0");
			onProductStateChange();
		} else {
			CommonUtils.showShortToast(this, message);
		}
	}

	@Override
	public void onCollectionBookFinish(ProductResourceBean mProductDetail, String resultCode, String message) {

		dismissProgressDialog();
		// On "0" the bean becomes "1" (collected) before the broadcast, so listeners and
		// onProductStateChange see the new state.
		if (resultCode.equals("0")) {
			mProductDetail.setMarkStatus("1");
			sendProductMarkStatusBroastcast(mProductDetail, "1");
			onProductStateChange();
		} else {

			CommonUtils.showShortToast(this, message);
		}
	}

	@Override
	public void onProductSourceListFinish(String resultCode, String message,
			ProductResourceBean mProductDetail) {

		 
	}
	
	/**
	 * 商品收藏状态或类型发生变化后调用此方法
	 */
	public abstract void onProductStateChange();
	
	
	/**
	 * 发送商品收藏状态广播
	 */
	public void sendProductMarkStatusBroastcast(ProductResourceBean mProductResourceBean,String markStatus)
	{
		  // Receivers get the product id, the new mark status and the product type as string
		  // extras under the keys declared above.
		  Intent mIntent = new Intent(ProductMarkStatusAction);
		  Bundle mBundle = new  Bundle();
		  mBundle.putString(ProductId,mProductResourceBean.getProductId());
		  mBundle.putString(ProductMarkStatus,markStatus );
		  mBundle.putString(ProductType,mProductResourceBean.getProductType());
		  mIntent.putExtras(mBundle);
		  sendBroadcast(mIntent);
		 
	}
	
	
	/**
	 * After an account switch the detail is reloaded with a progress dialog, because purchase and
	 * collection state depend on the user.
	 */
	@Override
	public void onSwitchAccount() {
		//切换账号后  直接重新更新一下商品详情
		getProductDetail(mProductResourceBean,true);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		// If the bundle lacks a key, getString gives null. Any what other than 1 or -1 is ignored.
		int type = msg.what;
		Bundle bundle = msg.getData();
		String zipFilePath ="";
		String zipFolderPath = "";
		if (bundle!=null) {
			zipFilePath = bundle.getString("zipFilePath");
			zipFolderPath = bundle.getString("zipFolderPath");
		}
		
		if (type==1) {
			unZipFileSuccess(zipFilePath,zipFolderPath);
		}else if (type==-1) {
			unZipFileFail(zipFilePath,zipFolderPath);
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
	
	/**
	 * 解压文件成功
	 * @param zipFilePath  原文件路径
	 * @param zipFolderPath  解压后文件夹路径
	 */
	public void unZipFileSuccess(String zipFilePath,String zipFolderPath){}
	
	
	/**
	 * 解压文件失败
	 * @param zipFilePath  原文件路径
	 * @param zipFolderPath  解压后文件夹路径
	 */
	public void unZipFileFail(String zipFilePath,String zipFolderPath){}
	
	/**
	 * 更新下载文件前的本地已下载好的文件的状态
	 * @param productResourceBean 本地已下载的文件的文件详细信息
	 * @param parentProductResourceBean 上级资源详细信息 没有传null
	 */
	public void updateLocalDBData(ProductResourceBean productResourceBean,ProductResourceBean parentProductResourceBean)
	{
		UserModule userModule  = getUserModule();
		try {
			
			// Local beans are never written. Returning early for them keeps database rows for
			// local files unchanged.
			if(!productResourceBean.isLocal()){
				// 不是本地文件
				if (!TextUtils.isEmpty(productResourceBean.getParentId())) {
					// 有父级资源
					if (parentProductResourceBean != null) {
						// 更新父级资源到数据库中
						productResourceBean.setParentName(parentProductResourceBean.getProductName());
						productResourceBean.setParentIcon(parentProductResourceBean.getProductIcon());
						// 更新属性信息
						ProductSourceColumnDatabaseHelper.update(this,userModule.getUserId(), productResourceBean);
						// The file-table row is updated only when a download bean can be built
						// from the product. A product that has a parentId but no parent bean
						// updates neither table, and any exception is swallowed.
						DownLoadFileBean mDownLoadFileBean = ProductOperationUtils.getDownLoadFileBean(productResourceBean);
						if (mDownLoadFileBean != null) {
							// 更新文件表数据
							DownLoadColumnDatabaseHelper.update(this,userModule.getUserId(), mDownLoadFileBean);
						}
					}
				}else {
					// 属性表更新数据
					ProductSourceColumnDatabaseHelper.update(this,userModule.getUserId(), productResourceBean);
					DownLoadFileBean mDownLoadFileBean = ProductOperationUtils.getDownLoadFileBean(productResourceBean);
					if (mDownLoadFileBean != null) {
						// 更新文件表数据
						DownLoadColumnDatabaseHelper.update(this,userModule.getUserId(), mDownLoadFileBean);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
}
