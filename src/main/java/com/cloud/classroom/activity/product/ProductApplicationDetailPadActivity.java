/*
 * Shows one product on a tablet detail screen and keeps its action button in step with the
 * product's pay flag, type, local file and install state. onCreate restores any tab fragments by
 * tag, reads the extras, registers receivers and download callbacks, builds the views and renders
 * the inherited product bean. showProductData fills the header and hands the button to
 * refushProductButtonPayState, which calls refushProductButtonTextByType for most flags.
 * Broadcasts, the detail response and download callbacks each re-render only what they affect,
 * after matching the product id or the download URL. A radio group swaps three tab fragments in
 * one container.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductToPayOrderBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.download.button.CircularProgressButton;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.product.fragment.ProductCommentListFragment;
import com.cloud.classroom.product.fragment.ProductIntroductionFragment;
import com.cloud.classroom.product.fragment.ProductReCommendListFragment;
import com.cloud.classroom.ui.IndicateLayoutControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/****
 * 应用展示控制器
 */
public class ProductApplicationDetailPadActivity extends ProductBaseActivity implements View.OnClickListener ,
		RadioGroup.OnCheckedChangeListener,
		DownLoadFileListener {
	/**
	 * Outer layout: a click on it finishes the activity, and it is made transparent when the
	 * previous screen was one of the three detail pads.
	 */
	private LinearLayout backgroundView;
	
	private ImageView productImage, productCollectionImage ,productShare;
	private TextView productType, productName, productPrice, productScore;
	private CircularProgressButton buyProduct;
	private LinearLayout productRatingbar;
	private RadioGroup productIntroduce;
	/**
	 * Wraps the rating bar layout and draws the star count passed to setRating.
	 */
	private IndicateLayoutControl indicateLayoutControl;

	/**
	 * 产品介绍fragment
	 */
	private ProductIntroductionFragment mProductIntroductionFragment;
	/**
	 * 产品相关推荐列表fragment
	 */
	private ProductReCommendListFragment mProductReCommentListFragment;
	/**
	 * 产品评论列表fragment
	 */
	private ProductCommentListFragment mProductCommentListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_pad_activity);
		// A recreated screen keeps the tabs the fragment manager restored; they are found by tag.
		mProductIntroductionFragment = (ProductIntroductionFragment) getSupportFragmentManager().findFragmentByTag(ProductIntroductionFragment.class.getName());
		mProductReCommentListFragment = (ProductReCommendListFragment) getSupportFragmentManager().findFragmentByTag(ProductReCommendListFragment.class.getName());
		mProductCommentListFragment = (ProductCommentListFragment) getSupportFragmentManager().findFragmentByTag(ProductCommentListFragment.class.getName());
		// The extras must be read before onProductStateChange, which reads the product bean.
		getBundleExtras();
		registerAppInstallBoradCastReceiver();
		registBaseReceiver(broadcastReceiverActions);
		// Passing this activity routes download progress to the onDownLoad callbacks below.
		registDownLoadBaseReceiver(this);
		initView();
		// Must follow initView, because rendering writes into the views found there.
		onProductStateChange();
		// equals is called on the returned name, so it must not be null here.
		String lastActivityName  = ClassRoomApplication.getInstance().getLastActivityName();
		if(lastActivityName.equals(ProductApplicationDetailPadActivity.class.getSimpleName()) || 
				lastActivityName.equals(ProductDramaDetailPadActivity.class.getSimpleName()) ||
				lastActivityName.equals(ProductEBookDetailPadActivity.class.getSimpleName())){
			// An ARGB value with zero alpha, so the screen underneath shows through.
			backgroundView.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Needs setContentView to have run first, or every lookup returns null.
		productCollectionImage = (ImageView) findViewById(R.id.product_collect_state);
		productType = (TextView) findViewById(R.id.product_type);
		productName = (TextView) findViewById(R.id.product_name);
		productPrice = (TextView) findViewById(R.id.product_price);
		productScore = (TextView) findViewById(R.id.product_score);
		productImage = (ImageView) findViewById(R.id.product_image);
		productShare = (ImageView) findViewById(R.id.product_share);
		backgroundView = (LinearLayout) findViewById(R.id.backgound_view);
		productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
		indicateLayoutControl = new IndicateLayoutControl(productRatingbar);
		buyProduct = (CircularProgressButton) findViewById(R.id.buy_product);
		productIntroduce = (RadioGroup) findViewById(R.id.product_introduce);
		// RadioGroup.check fires this listener only when the selection actually changes.
		productIntroduce.setOnCheckedChangeListener(this);
		buyProduct.setOnClickListener(this);
		productCollectionImage.setOnClickListener(this);
		productShare.setOnClickListener(this);
		backgroundView.setOnClickListener(this);
	}

	@Override
	public void onProductStateChange() {
		// Re-renders the whole header and button from the current bean.
		showProductData();
	}

	/**
	 * 显示产品数据
	 */
	private void showProductData() {
		productName.setText(CommonUtils.nullToString(mProductResourceBean
				.getProductName()));
		// Discipline, grade and text names are joined with single spaces.
		String type = CommonUtils.nullToString(mProductResourceBean
				.getDisciplineName())
				+ " "
				+ CommonUtils.nullToString(mProductResourceBean.getGradeName())
				+ " "
				+ CommonUtils.nullToString(mProductResourceBean.getTextName());
		productType.setText(CommonUtils.nullToString(type));
		// The float star count is joined to the suffix before the null guard, so 4.5 becomes
		// "4.5分".
		productScore.setText(CommonUtils.nullToString(mProductResourceBean
				.getStarNum() + "分"));
		indicateLayoutControl.setRating(mProductResourceBean
				.getStarNum());
		UrlImageViewHelper.setUrlDrawable(this, productImage,
				CommonUtils.nullToString(mProductResourceBean.getProductIcon()),
				R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
		// Only "0" and "1" change the icon; any other status leaves it as it was, and a null
		// status would throw.
		if (mProductResourceBean.getMarkStatus().equals("0")) {
			productCollectionImage.setImageResource(R.drawable.uncollection);
		} else if (mProductResourceBean.getMarkStatus().equals("1")) {
			productCollectionImage.setImageResource(R.drawable.collection);
		}
		refushProductButtonPayState(mProductResourceBean);
	}

	/**
	 * 刷新按钮状态信息
	 * 
	 * @param mProductResourceBean
	 */
	private void refushProductButtonPayState(ProductResourceBean mProductResourceBean) {
		// free and vip show 免费 and a type-based button; charge shows the price and 购买; paid shows
		// the price and 已购买, which the type-based call then replaces or hides; any other flag
		// changes nothing.
		if (mProductResourceBean.getProductFlag().equals("free")
				|| mProductResourceBean.getProductFlag().equals("vip")) {
			productPrice.setText("免费");
			refushProductButtonTextByType(mProductResourceBean);
		} else if (mProductResourceBean.getProductFlag().equals("charge")) {
			// The price is joined to "" first, so 12.5 shows as "￥12.5".
			productPrice.setText("￥"
					+ CommonUtils.nullToString(mProductResourceBean
							.getSalePrice() + ""));
			buyProduct.setIdleText("购买");
			buyProduct.setProgress(0);
		} else if (mProductResourceBean.getProductFlag().equals("paid")) {
			productPrice.setText("￥"
					+ CommonUtils.nullToString(mProductResourceBean
							.getSalePrice() + ""));
			buyProduct.setIdleText("已购买");
			buyProduct.setProgress(0);
			refushProductButtonTextByType(mProductResourceBean);
		}
	}

	/**
	 * 根据产品类型刷新按钮信息
	 */
	private void refushProductButtonTextByType(
			ProductResourceBean mProductResourceBean) {
		// Hidden first, so sound, any unmatched type and an apk without a package name all stay
		// hidden.
		buyProduct.setVisibility(View.INVISIBLE);
		if (mProductResourceBean.getProductType().equals("ebook")) {
			buyProduct.setVisibility(View.VISIBLE);
			// A downloaded ebook offers 阅读, otherwise 下载.
			if (ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(),mProductResourceBean)) {
				buyProduct.setIdleText("阅读");
				buyProduct.setProgress(0);
			} else {
				buyProduct.setIdleText("下载");
				buyProduct.setProgress(0);
			}
		} else if (mProductResourceBean.getProductType().equals("sound")) {
			// 音频类产品不显示按钮
		} else if (mProductResourceBean.getProductType().equals("microclass")) {
			buyProduct.setVisibility(View.VISIBLE);
			buyProduct.setIdleText("播放");
			buyProduct.setProgress(0);
		} else if(mProductResourceBean.getProductType().equals("reading")){
			buyProduct.setVisibility(View.VISIBLE);
			if(ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(),mProductResourceBean)){
				buyProduct.setIdleText("打开");
				buyProduct.setProgress(0);
			}else {
				buyProduct.setIdleText("下载");
				buyProduct.setProgress(0);
			}
		}
		else if (mProductResourceBean.getProductType().equals("apk")){
			// Installed apps offer 打开 before the file is checked; a downloaded but uninstalled
			// package offers 安装, otherwise 下载.
			if(isAndroidPak(mProductResourceBean)){
				buyProduct.setVisibility(View.VISIBLE);
				boolean isAppExist = CommonUtils.checkAPPExist(this,mProductResourceBean.getPackageName());
				if (isAppExist) {
					buyProduct.setIdleText("打开");
					buyProduct.setProgress(0);
				} else {
					if(ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(),mProductResourceBean)){
						buyProduct.setIdleText("安装");
						buyProduct.setProgress(0);
					}else{
						buyProduct.setIdleText("下载");
						buyProduct.setProgress(0);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// An empty user id is treated as not logged in.
		UserModule mUserModule = getUserModule();
		switch (v.getId()) {
		case R.id.product_share:
			// Sharing and collecting need a login; without one the login screen opens.
			if(!TextUtils.isEmpty(mUserModule.getUserId())){
				if(mProductResourceBean != null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("ProductResourceBean", mProductResourceBean);
					 openActivity(ShareInnerActivity.class, bundle);
				}
			}else {
				startLoginActivity();
			}
			break;
		case R.id.product_collect_state:
			if(!TextUtils.isEmpty(mUserModule.getUserId())){
				if(mProductResourceBean != null){
					collectionProduct(mProductResourceBean);
				}
			}else {
				startLoginActivity();
			}
			break;
		case R.id.buy_product:
			if (mProductResourceBean != null) {
				// Only vip products need a login here; free, charge and paid products go straight
				// to getProduct.
				if (mProductResourceBean.getProductFlag().equals("vip")
						&& TextUtils.isEmpty(mUserModule.getUserId())) {
					startLoginActivity();
				} else {
					getProduct(mProductResourceBean);
				}
			}
			break;
		case R.id.backgound_view:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.product_detail:
			showProductIntroductionFragment();
			break;
		case R.id.product_comments:
			showProductCommentListFragment();
			break;
		case R.id.product_about:
			showProductReCommentListFragment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProductSourceListFinish(String code, String message,
			ProductResourceBean mProductResourceBean) {
		// The dialog is dismissed for every code, but only "-2", "-1" and "0" do anything more.
		dismissProgressDialog();
		if (code.equals("-2")) {
			CommonUtils.showShortToast(this, "该资源您无查看权限，或者该资源已下架");
		} else if (code.equals("-1")) {
			CommonUtils.showShortToast(this, message);
		} else if (code.equals("0")) {
			// The local record is updated from the response when it is for the shown product, and
			// otherwise from the bean held before this response, before the field is replaced below.
			updateLocalDBData(this.mProductResourceBean.getProductId().equals(mProductResourceBean.getProductId())
					? mProductResourceBean : this.mProductResourceBean,
					mParentProductResourceBean);
			// A response with an empty product id only shows a toast.
			if (!TextUtils.isEmpty(mProductResourceBean
					.getProductId())) {
				// Same product: the bean is replaced, the introduction tab is selected and the
				// header redrawn. Response for the parent: its icon and name are copied into the
				// current bean, then the current product's download starts.
				if (this.mProductResourceBean
						.getProductId().equals(
								mProductResourceBean.getProductId())) {
					this.mProductResourceBean = mProductResourceBean;
					productIntroduce.check(R.id.product_detail);
					// Needed when the introduction tab was already checked, since check then does
					// not fire the listener.
					showProductIntroductionFragment();
					showProductData();
				} else if (this.mProductResourceBean
						.getParentId().equals(
								mProductResourceBean.getProductId())) {
					this.mProductResourceBean
							.setParentIcon(mProductResourceBean
									.getProductIcon());
					this.mProductResourceBean
							.setParentName(mProductResourceBean
									.getProductName());
					ProductOperationUtils.downLoadFile(this,
							this.mProductResourceBean);
				}
			} else {
				CommonUtils.showShortToast(this, "缺少重要参数productId");
			}
		}
	}

	public void switchAccount() {
		// Reloads the detail of the current product so it reflects the new account.
		getProductDetail(mProductResourceBean, false);
	}

	@Override
	public void onReceiver(Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// Every broadcast is ignored until a product bean is present.
		if (mProductResourceBean != null) {
			if (action.equals("ProductMarkStatusAction")) {
				String productId = bundle.getString("ProductId");
				String markStatus = bundle.getString("ProductMarkStatus");
				// A mark change for another product is ignored; the icon follows the same "0"/"1"
				// rule as showProductData.
				if (productId.equals(mProductResourceBean.getProductId())) {
					mProductResourceBean.setMarkStatus(markStatus);
					if (mProductResourceBean.getMarkStatus().equals("0")) {
						productCollectionImage
								.setImageResource(R.drawable.uncollection);
					} else if (mProductResourceBean.getMarkStatus().equals("1")) {
						productCollectionImage.setImageResource(R.drawable.collection);
					}
				}
			} else if (action
					.equals("android.intent.action.PACKAGE_ADDED")) {
				String packageName = intent.getDataString();
				// The refresh rechecks the product's own package name, whatever package was added
				// or removed.
				refreshProductButtonInApplicationText(packageName);
			} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {// 删除；
				String packageName = intent.getDataString();
				refreshProductButtonInApplicationText(packageName);
			} else if (action.equals("ProductCommentAction")) {
				// A new star count for this product updates the bean and redraws the header and
				// rating bar.
				if (bundle != null && bundle.containsKey("startNum")) {
					float startNum = bundle.getFloat("startNum");
					String productId = bundle.getString("ProductId");
					if (productId.equals(mProductResourceBean.getProductId())) {
						mProductResourceBean.setStarNum(startNum);
						showProductData();
					}
				}
			} else if (action.equals("ProductPayAction")) { 
				if (bundle != null && bundle.containsKey("ProductOrderState")) {
					ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean) bundle
							.getSerializable("ProductToPayOrderBean");
					// Only order state 2 for this product's goods id reloads the detail; other
					// states are ignored.
					int orderState = bundle.getInt("ProductOrderState");
					if (mToGoodsOrderBean.getGoodsId().equals(
							mProductResourceBean.getProductId())
							&& orderState == 2) {
						getProductDetail(mProductResourceBean, false);
					}
				}
			}
		}
	}

	/**
	 * app安装，删除刷新界面安装或者打开按钮数据
	 * 
	 * @param packageName
	 */
	private void refreshProductButtonInApplicationText(String packageName) {
		// Same three-way choice as the apk branch of refushProductButtonTextByType, applied only
		// to "apk" products that are not "charge" (which keeps 购买).
		if ( mProductResourceBean != null
				&& mProductResourceBean.getProductType()
						.equals("apk")
				&& !mProductResourceBean.getProductFlag().equals("charge")) {
			// Same three-way choice as the apk branch of refushProductButtonTextByType.
			boolean isAppExist = CommonUtils.checkAPPExist(this,mProductResourceBean.getPackageName());
			if (isAppExist) {
				buyProduct.setIdleText("打开");
				buyProduct.setProgress(0);
			} else  {
				if (ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(),mProductResourceBean)) {
					buyProduct.setIdleText("安装");
					buyProduct.setProgress(0);
				} else {
					buyProduct.setIdleText("下载");
					buyProduct.setProgress(0);
				}
			}
		}
	}

	/**
	 * True only for apk products with a non-empty package name; other apk products keep the button
	 * hidden.
	 */
	private boolean isAndroidPak(ProductResourceBean mProductResourceBean) {
		return mProductResourceBean.getProductType().equals("apk")
				&& !TextUtils.isEmpty(mProductResourceBean.getPackageName());
	}

	@Override
	public void releaseResources() {

	}
	/**
	 * 显示产品介绍fragment
	 */
	private void showProductIntroductionFragment() {
		// Each tab method hides the other two fragments if they exist, then adds its own on first
		// use under its class name as tag, so onCreate can find it after recreation, or shows it.
		// commitAllowingStateLoss lets the switch run even after the state has been saved.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductIntroductionFragment == null) {
			// The introduction fragment receives the whole bean, while the two list tabs receive
			// only the product id.
			mProductIntroductionFragment = ProductIntroductionFragment.newInstance(mProductResourceBean);
			ft.add(R.id.product_fragment, mProductIntroductionFragment, ProductIntroductionFragment.class.getName());
		} else {
			ft.show(mProductIntroductionFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示相关推荐列表fragment
	 */
	private void showProductReCommentListFragment() {
		// Same hide, add-or-show pattern, for the related-products list.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductIntroductionFragment != null) {
			ft.hide(mProductIntroductionFragment);
		}
		if (mProductReCommentListFragment == null) {
			mProductReCommentListFragment = ProductReCommendListFragment
					.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductReCommentListFragment, ProductReCommendListFragment.class.getName());
		} else {
			ft.show(mProductReCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示产品评论fragment
	 */
	private void showProductCommentListFragment() {
		// Same hide, add-or-show pattern, for the comment list.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductIntroductionFragment != null) {
			ft.hide(mProductIntroductionFragment);
		}
		if (mProductCommentListFragment == null) {
			mProductCommentListFragment = ProductCommentListFragment
					.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductCommentListFragment, ProductCommentListFragment.class.getName());
		} else {
			ft.show(mProductCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		// Every download callback compares the URL with the current product's download URL, so
		// downloads of other products leave this button alone.
		if (mProductResourceBean != null
				&& url.equals(ProductOperationUtils
						.getProductDownLoadUrl(mProductResourceBean))) {
			buyProduct.setIdleText("下载");
			buyProduct.setProgress(0);
		}
	}

	@Override
	public void onDownLoadLoading(String url, long count,
			long current, long speed) {
		if (mProductResourceBean != null
				&& url.equals(ProductOperationUtils
						.getProductDownLoadUrl(mProductResourceBean))) {
			// Percentage of bytes received: 250 of 1000 gives 25.
			int progress = (int) (current * 100f / count);
			buyProduct.setProgress(progress);
		}
	}

	@Override
	public void onDownLoadStart(String url) {
		if (mProductResourceBean != null
				&& url.equals(ProductOperationUtils
						.getProductDownLoadUrl(mProductResourceBean))) {
			buyProduct.setProgress(0);
		}
	}

	@Override
	public void onDownLoadSuccess(String url) {
		if (mProductResourceBean != null
				&& url.equals(ProductOperationUtils
						.getProductDownLoadUrl(mProductResourceBean))) {
			// A zip file for a reading product is unpacked when present, with the outcome arriving
			// in unZipFileSuccess or unZipFileFail; every other finished file re-renders the
			// button by type.
			if (ProductOperationUtils.getProductLocalFilePath(
					mProductResourceBean).endsWith(".zip")) {
				if (mProductResourceBean.getProductType().equals("reading")) {

					if (ProductOperationUtils.isProductFileExist(
							ProductApplicationDetailPadActivity.this,getUserModule().getUserId(),
							mProductResourceBean)) {
						buyProduct.setIdleText("解压中...");
						buyProduct.setProgress(0);
						// The button shows 解压中... until an unzip callback changes it.
						ProductOperationUtils.unZipFile(ProductOperationUtils.getProductLocalFilePath(mProductResourceBean), handler);
					} else {
						buyProduct.setIdleText("下载");
						buyProduct.setProgress(0);
					}
				} else {
					refushProductButtonTextByType(mProductResourceBean);
					buyProduct.setProgress(0);
				}
			} else {
				refushProductButtonTextByType(mProductResourceBean);
				buyProduct.setProgress(0);
			}
		}
	}

	@Override
	public void onDownLoadStop(String url) {
		if (mProductResourceBean != null
				&& url.equals(ProductOperationUtils
						.getProductDownLoadUrl(mProductResourceBean))) {
			buyProduct.setProgress(0);
			// A stopped download shows 暂停 with no progress.
			buyProduct.setIdleText("暂停");
		}
	}

	@Override
	public void onDownLoadFinish(String url) {
		if (mProductResourceBean != null
				&& url.equals(ProductOperationUtils
						.getProductDownLoadUrl(mProductResourceBean))) {
			// Re-renders by type when the file is present, otherwise offers 下载 again.
			if (ProductOperationUtils.isProductFileExist(
					ProductApplicationDetailPadActivity.this,getUserModule().getUserId(),
					mProductResourceBean)) {
				refushProductButtonTextByType(mProductResourceBean);
				buyProduct.setProgress(0);
			} else {
				buyProduct.setIdleText("下载");
				buyProduct.setProgress(0);
			}
		}
	}

	/**
	 * Pause needs no handling here, because onDownLoadStop sets the label.
	 */
	@Override
	public void onDownLoadPause(String url) {

	}

	@Override
	public void onChangeUserInfo() {

	}

	@Override
	public void unZipFileSuccess(String zipFilePath, String zipFolderPath) {
		// If the extracted folder exists the button offers 打开; otherwise its label is left
		// unchanged.
		if (CommonUtils.isFileExist(zipFolderPath)) {
			buyProduct.setIdleText("打开");
			buyProduct.setProgress(0);
		} else if (CommonUtils.isFileExist(zipFolderPath)) {
			buyProduct.setIdleText("解压");
			buyProduct.setProgress(0);
		}
	}

	@Override
	public void unZipFileFail(String zipFilePath, String zipFolderPath) {
		// Handled like success: a folder left from an earlier unpack still yields 打开.
		if (CommonUtils.isFileExist(zipFolderPath)) {
			buyProduct.setIdleText("打开");
			buyProduct.setProgress(0);
		} else if (CommonUtils.isFileExist(zipFolderPath)) {
			buyProduct.setIdleText("解压");
			buyProduct.setProgress(0);
		}
	}
}
