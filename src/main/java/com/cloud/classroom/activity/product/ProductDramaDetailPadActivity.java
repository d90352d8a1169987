/*
 * Shows one product's details on a tablet layout, all drawn from the inherited
 * mProductResourceBean: name, a grade/discipline/text line, star rating, icon, bookmark state and
 * a price or action button. A radio group switches one container among three lazily created
 * fragments (episode list, comments, recommendations), hiding the other two and reusing instances
 * the fragment manager restored by tag. Broadcasts arriving in onReceiver patch the shown bean in
 * place (bookmark state, star number) or fetch the detail again after a completed payment. Package
 * install and remove events relabel the button for "apk" products. A successful detail fetch
 * replaces the bean, selects the first tab and redraws.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.cloud.classroom.product.fragment.ProductDramaListFragment;
import com.cloud.classroom.product.fragment.ProductReCommendListFragment;
import com.cloud.classroom.ui.IndicateLayoutControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 商品详细信息
 */
public class ProductDramaDetailPadActivity extends ProductBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, DownLoadFileListener {

	// 获取商品按钮
	private CircularProgressButton buyProduct;

	// 商品收藏
	private ImageView productCollectionImage;

	private ImageView productImage, productShare;

	// 商品简介点击事件
	private RadioGroup productIntroduce;

	// 商品信息主界面布局
	private LinearLayout backgroundView, productRatingbar;

	private TextView productName, productType, productScore, productPrice;

	// 自定义星级评分
	private IndicateLayoutControl indicateLayoutControl;

	/**
	 * Null until its tab is first shown or a restored instance is found by tag in onCreate; the
	 * same null-or-reuse rule holds for the two fragments below.
	 */
	private ProductDramaListFragment mProductDramaListFragment;

	private ProductCommentListFragment mProductCommentListFragment;

	private ProductReCommendListFragment mProductReCommentListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_pad_activity);
		// A recreated screen keeps the tabs the fragment manager restored; they are found by tag.
		mProductDramaListFragment = (ProductDramaListFragment) getSupportFragmentManager().findFragmentByTag(ProductDramaListFragment.class.getName());
		mProductReCommentListFragment = (ProductReCommendListFragment) getSupportFragmentManager().findFragmentByTag(ProductReCommendListFragment.class.getName());
		mProductCommentListFragment = (ProductCommentListFragment) getSupportFragmentManager().findFragmentByTag(ProductCommentListFragment.class.getName());
		getBundleExtras();
		registerAppInstallBoradCastReceiver();
		this.registBaseReceiver(broadcastReceiverActions);
		this.registDownLoadBaseReceiver(this);
		// Must run before onProductStateChange, because showProductData writes into the views it
		// looks up.
		initView();
		// Draws the product at once; showProductData dereferences mProductResourceBean without a
		// null check, so the bean must already be set here.
		onProductStateChange();
		String lastActivityName = ClassRoomApplication.getInstance().getLastActivityName();
		if (lastActivityName.equals(ProductApplicationDetailPadActivity.class
				.getSimpleName())
				|| lastActivityName.equals(ProductDramaDetailPadActivity.class
						.getSimpleName())
				|| lastActivityName.equals(ProductEBookDetailPadActivity.class
						.getSimpleName())) {
			// "#00000000" has alpha zero, so the backdrop becomes fully transparent when the
			// previous screen was one of these three product detail activities.
			backgroundView.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		productCollectionImage = (ImageView) findViewById(R.id.product_collect_state);
		productName = (TextView) findViewById(R.id.product_name);
		productPrice = (TextView) findViewById(R.id.product_price);
		productType = (TextView) findViewById(R.id.product_type);
		productScore = (TextView) findViewById(R.id.product_score);
		productImage = (ImageView) findViewById(R.id.product_image);
		productShare = (ImageView) findViewById(R.id.product_share);
		backgroundView = (LinearLayout) findViewById(R.id.backgound_view);
		productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
		// 得到IndicateLayoutControl对象.把ParentLayout对象传递过去.
		indicateLayoutControl = new IndicateLayoutControl(productRatingbar);
		buyProduct = (CircularProgressButton) findViewById(R.id.buy_product);
		productIntroduce = (RadioGroup) findViewById(R.id.product_introduce);
		productIntroduce.setOnCheckedChangeListener(this);
		buyProduct.setOnClickListener(this);
		productCollectionImage.setOnClickListener(this);
		productShare.setOnClickListener(this);
		// A click on the backdrop closes the screen (see onClick).
		backgroundView.setOnClickListener(this);
	}

	@Override
	public void onProductStateChange() {
		showProductData();
	}

	private void showProductData() {
		productName.setText(CommonUtils.nullToString(mProductResourceBean
				.getProductName()));
		String type = CommonUtils.nullToString(mProductResourceBean
				.getGradeName())
				+ " "
				+ CommonUtils.nullToString(mProductResourceBean
						.getDisciplineName())
				+ " "
				+ CommonUtils.nullToString(mProductResourceBean.getTextName());
		productType.setText(CommonUtils.nullToString(type));
		// getStarNum() + "分" is never null, so a rating of 4.5 is shown as "4.5分".
		productScore.setText(CommonUtils.nullToString(mProductResourceBean
				.getStarNum() + "分"));
		indicateLayoutControl.setRating(mProductResourceBean.getStarNum());
		UrlImageViewHelper.setUrlDrawable(
				ProductDramaDetailPadActivity.this,
				productImage,
				CommonUtils.nullToString(mProductResourceBean.getProductIcon()),
				R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
		// "0" means not bookmarked and "1" means bookmarked; any other value leaves the icon
		// unchanged.
		if (mProductResourceBean.getMarkStatus().equals("0")) {
			productCollectionImage.setImageResource(R.drawable.uncollection);
		} else if (mProductResourceBean.getMarkStatus().equals("1")) {
			productCollectionImage.setImageResource(R.drawable.collection);
		}
		refushProductButtonPayState(mProductResourceBean);
	}

	private void refushProductButtonPayState(
			ProductResourceBean mProductResourceBean) {
		// "free" and "vip" show 免费 and hide the button, and INVISIBLE keeps its layout space.
		// "charge" and "paid" show the price with 购买 or 已购买. Any other flag leaves the price text
		// and the button as they were.
		if (mProductResourceBean.getProductFlag().equals("free")
				|| mProductResourceBean.getProductFlag().equals("vip")) {
			productPrice.setText("免费");
			buyProduct.setVisibility(View.INVISIBLE);
		} else if (mProductResourceBean.getProductFlag().equals("charge")) {
			// The price is turned into text by concatenation, so a sale price of 12.5 shows as
			// "￥12.5".
			productPrice.setText("￥"
					+ CommonUtils.nullToString(mProductResourceBean
							.getSalePrice() + ""));
			buyProduct.setText("购买");
		} else if (mProductResourceBean.getProductFlag().equals("paid")) {
			productPrice.setText("￥"
					+ CommonUtils.nullToString(mProductResourceBean
							.getSalePrice() + ""));
			buyProduct.setText("已购买");
		}
	}

	@Override
	public void onClick(View v) {
		// Share and bookmark both need a non-empty user id; without one the user is sent to the
		// login screen.
		UserModule mUserModule = getUserModule();
		switch (v.getId()) {
		case R.id.product_share:
			if (!TextUtils.isEmpty(mUserModule.getUserId())) {
				if (mProductResourceBean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("ProductResourceBean",
							mProductResourceBean);
					openActivity(ShareInnerActivity.class, bundle);
				}
			} else {
				// 跳到登陆界面
				startLoginActivity();
			}
			break;
		case R.id.product_collect_state:
			if (!TextUtils.isEmpty(mUserModule.getUserId())) {
				if (mProductResourceBean != null) {
					// 添加或取消收藏
					collectionProduct(mProductResourceBean);
				}
			} else {
				// 跳到登陆界面
				startLoginActivity();
			}
			break;
		// The buy button acts only for "vip" products: a logged-in user gets the product, anyone
		// else gets login through the true variant. For every other flag the click falls through
		// to break and does nothing.
		case R.id.buy_product:
			if (mProductResourceBean != null
					&& mProductResourceBean.getProductFlag().equals("vip")) {
				if (!TextUtils.isEmpty(mUserModule.getUserId())) {
					getProduct(mProductResourceBean);
				} else {
					startLoginActivity(true);
				}
				return;
			}
			break;
		case R.id.backgound_view:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab hides the other two fragments and shows or creates its own in
		// R.id.product_fragment.
		switch (checkedId) {
		case R.id.product_detail:
			showProductDramaListFragment();
			break;
		case R.id.product_comments:
			showProductCommentListFragment();
			break;
		case R.id.product_about:
			showProductReCommentListFragment();
			break;
		}
	}

	@Override
	public void onProductSourceListFinish(String code, String message,
			ProductResourceBean mProductResourceBean) {
		dismissProgressDialog();
		// "-2" shows a fixed no-permission toast, "-1" shows the server's message and "0" adopts
		// the new bean. Any other code only dismisses the dialog.
		if (code.equals("-2")) {
			CommonUtils.showShortToast(ProductDramaDetailPadActivity.this,
					"该资源您无查看权限，或者该资源已下架");
		} else if (code.equals("-1")) {
			CommonUtils.showShortToast(ProductDramaDetailPadActivity.this,
					message);
		} else if (code.equals("0")) {
			this.mProductResourceBean = mProductResourceBean;
			// RadioGroup.check fires onCheckedChanged only when the checked id changes. The
			// explicit call below shows the episode list even when product_detail was already
			// checked.
			productIntroduce.check(R.id.product_detail);
			showProductDramaListFragment();
			showProductData();
		}
	}

	/**
	 * Fetches the current product's detail again, so price and button state follow the newly
	 * active account.
	 */
	public void switchAccount() {
		getProductDetail(mProductResourceBean, false);
	}

	@Override
	public void onReceiver(Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// All broadcasts are ignored while no product is loaded.
		if (mProductResourceBean != null) {
			if (action.equals("ProductMarkStatusAction")) {
				String productId = bundle.getString("ProductId");
				String markStatus = bundle.getString("ProductMarkStatus");
				// Bookmark changes made on another screen are mirrored only when they concern the
				// product shown here.
				if (productId.equals(mProductResourceBean.getProductId())) {
					mProductResourceBean.setMarkStatus(markStatus);
					if (mProductResourceBean.getMarkStatus().equals("0")) {
						productCollectionImage
								.setImageResource(R.drawable.uncollection);
					} else if (mProductResourceBean.getMarkStatus().equals("1")) {
						productCollectionImage
								.setImageResource(R.drawable.collection);
					}
				}
			} else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				// The data string has the form "package:<name>".
				// refreshProductButtonInApplicationText does not read its argument; it checks the
				// bean's own package name instead.
				String packageName = intent.getDataString();
				refreshProductButtonInApplicationText(packageName);
			} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getDataString();
				refreshProductButtonInApplicationText(packageName);
			} else if (action.equals("ProductCommentAction")) {
				// The new star number comes in as a float under "startNum" and triggers a full
				// redraw of the product data.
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
					int ProductOrderState = bundle
							.getInt("ProductOrderState");
					// Order state 2 for this product's goods id triggers a fresh detail fetch,
					// which then updates the pay state through onProductSourceListFinish.
					if (mToGoodsOrderBean.getGoodsId().equals(
							mProductResourceBean.getProductId())
							&& ProductOrderState == 2) {
						getProductDetail(mProductResourceBean, false);
					}
				}
			}
		}
	}

	/**
	 * 刷新按钮文字
	 */
	private void refreshProductButtonInApplicationText(String packageName) {
		// Only products of type "apk" that are not "charge" (which keeps 购买) change the button
		// text here.
		if (mProductResourceBean != null
				&& mProductResourceBean.getProductType().equals("apk")
				&& !mProductResourceBean.getProductFlag().equals("charge")) {
			// The label is chosen in order: an installed app gives 打开, a downloaded file gives 安装,
			// anything else gives 下载. Each branch resets progress to 0 so the button shows its
			// idle text.
			boolean isAppExist = CommonUtils.checkAPPExist(
					ProductDramaDetailPadActivity.this,
					mProductResourceBean.getPackageName());
			if (isAppExist) {
				buyProduct.setIdleText("打开");
				buyProduct.setProgress(0);
			} else {
				if (ProductOperationUtils.isProductFileExist(
						ProductDramaDetailPadActivity.this, getUserModule()
								.getUserId(), mProductResourceBean)) {
					buyProduct.setIdleText("安装");
					buyProduct.setProgress(0);
				} else {
					buyProduct.setIdleText("下载");
					buyProduct.setProgress(0);
				}
			}
		}
	}

	@Override
	public void releaseResources() {

	}

	/**
	 * These callbacks fire because onCreate registers this activity as a download listener. Every
	 * body is empty, so download events do not change this screen.
	 */
	@Override
	public void onDownLoadStart(String id) {

	}

	@Override
	public void onDownLoadLoading(String id, long totalSize,
			long currentRealSize, long currentSizeSpeed) {

	}

	@Override
	public void onDownLoadFailure(String id, String strMsg) {

	}

	@Override
	public void onDownLoadSuccess(String id) {

	}

	@Override
	public void onDownLoadStop(String id) {

	}

	@Override
	public void onDownLoadFinish(String id) {

	}

	@Override
	public void onDownLoadPause(String id) {

	}

	@Override
	public void onChangeUserInfo() {
	}

	/**
	 * Adding with the class name as tag lets onCreate find the fragment again after recreation.
	 * commitAllowingStateLoss does not throw when called after state is saved, but the change may
	 * then be lost.
	 */
	private void showProductDramaListFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductDramaListFragment == null) {
			// Only this fragment receives the whole bean (with false); the other two are built
			// from the product id alone.
			mProductDramaListFragment = ProductDramaListFragment.newInstance(
					mProductResourceBean, false);
			ft.add(R.id.product_fragment, mProductDramaListFragment, ProductDramaListFragment.class.getName());
		} else {
			ft.show(mProductDramaListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	private void showProductReCommentListFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductDramaListFragment != null) {
			ft.hide(mProductDramaListFragment);
		}
		if (mProductReCommentListFragment == null) {
			// Once created, the fragment is only shown again. A later bean from
			// onProductSourceListFinish does not rebuild it with a new id.
			mProductReCommentListFragment = ProductReCommendListFragment
					.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductReCommentListFragment, ProductReCommendListFragment.class.getName());
		} else {
			ft.show(mProductReCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	private void showProductCommentListFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductDramaListFragment != null) {
			ft.hide(mProductDramaListFragment);
		}
		if (mProductCommentListFragment == null) {
			// Like the recommendations, the comment list is bound to the product id that was
			// current when its tab was first opened.
			mProductCommentListFragment = ProductCommentListFragment
					.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductCommentListFragment, ProductCommentListFragment.class.getName());
		} else {
			ft.show(mProductCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}

}
