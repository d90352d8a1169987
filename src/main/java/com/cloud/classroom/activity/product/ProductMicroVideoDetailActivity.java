/*
 * Shows a micro-lesson video product with a player, a playlist, its name, score, collect state and
 * price, plus share, collect and get buttons. onCreate builds the views and adds the player
 * fragment from the bean read by getBundleExtras. The playlist fragment is added only once a
 * product-detail result with code "0" arrives through onProductSourceListFinish. Broadcasts for
 * mark status, comments and payment update mProductResourceBean in place and redraw it through
 * showProductData. Download broadcasts are passed on to the attachment popup once an attachment
 * click has created it.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.adapter.MicroVideoAttachListAdapter;
import com.cloud.classroom.bean.ProductAttachInfoBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductToPayOrderBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.http.NetWorkHelper;
import com.cloud.classroom.product.fragment.MicroVideoPlayListFragment;
import com.cloud.classroom.product.fragment.PlayMicroVideoFragment;
import com.cloud.classroom.ui.IndicateLayoutControl;
import com.cloud.classroom.ui.ProductVideoAttachListPopupWindow;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 微课资源视频详情
 */
public class ProductMicroVideoDetailActivity extends ProductBaseActivity implements View.OnClickListener, DownLoadFileListener,
		MicroVideoPlayListFragment.OnMicroVideoPlayListClickListener, PlayMicroVideoFragment.OnPlayMicroVideoListener,
		MicroVideoAttachListAdapter.OnOperateFileClickListener {
	private LinearLayout collectProductView, shareProductView, buyProductView;
	private TextView shareProductText, collectProductText, buyProductText;
	private ImageView shareProductIcon, collectProductIcon, buyProductIcon;
	private TextView productName, productScore, productType;
	private LinearLayout productRatingbar;
	private IndicateLayoutControl indicateLayoutControl;
	private FrameLayout frgamentProductPlayListContainer;
	private LinearLayout frgamentProductParentContainer;
	private PlayMicroVideoFragment mPlayMicroVideoFragment;
	private MicroVideoPlayListFragment mMicroVideoPlayListFragment;
	private LinearLayout rootView;
	/**
	 * These strings must match the action names compared in onReceiver, or the matching updates
	 * are never applied.
	 */
	private String[] broadcastReceiverActions = { "ProductMarkStatusAction", "ProductCommentAction", "ProductPayAction" };
	/**
	 * Stays "" unless the opened product has isSub "0"; it is passed to the playlist fragment when
	 * that fragment is created.
	 */
	private String checkProductId = "";
	/**
	 * Created on the first attachment click and reused afterwards; download callbacks are dropped
	 * while it is still null.
	 */
	private ProductVideoAttachListPopupWindow mProductVideoAttachListPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends the PAUSE action of the audiorecord service in this app's package before the video
		// page is shown.
		startService(new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone"));
		// Keeps the screen on while this activity's window is showing, so playback is not cut off
		// by the screen timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.product_video_detail_activity);
		// Starts in portrait; onFullScreen later switches between portrait and landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Everything after this reads mProductResourceBean, and initView must come before
		// onProductStateChange because showProductData writes into the views it looks up.
		getBundleExtras();
		initView();
		if (mProductResourceBean.getIsSub().equals("0")) {
			checkProductId = mProductResourceBean.getProductId();
		}
		registBaseReceiver(broadcastReceiverActions);
		registDownLoadBaseReceiver(this);
		onProductStateChange();
		NetWorkHelper.isMobileNetworkType(this);
		// Only the player is added here; the playlist waits for onProductSourceListFinish.
		showProductVideoFragment(mProductResourceBean);
	}

	private void initView() {
		frgamentProductPlayListContainer = (FrameLayout) findViewById(R.id.playlist_container);
		frgamentProductParentContainer = (LinearLayout) findViewById(R.id.product_parent_detail);
		rootView = (LinearLayout) findViewById(R.id.root_view);
		productName = (TextView) findViewById(R.id.product_name);
		productType = (TextView) findViewById(R.id.product_type);
		productScore = (TextView) findViewById(R.id.product_score);
		productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
		indicateLayoutControl = new IndicateLayoutControl(productRatingbar);
		shareProductIcon = (ImageView) findViewById(R.id.product_share_icon);
		collectProductIcon = (ImageView) findViewById(R.id.product_collect_icon);
		buyProductIcon = (ImageView) findViewById(R.id.product_download_icon);
		shareProductText = (TextView) findViewById(R.id.product_share_text);
		collectProductText = (TextView) findViewById(R.id.product_collect_text);
		buyProductText = (TextView) findViewById(R.id.product_download_text);

		shareProductView = (LinearLayout) findViewById(R.id.product_share);
		collectProductView = (LinearLayout) findViewById(R.id.product_collect);
		buyProductView = (LinearLayout) findViewById(R.id.product_download);

		collectProductView.setOnClickListener(this);
		shareProductView.setOnClickListener(this);
		buyProductView.setOnClickListener(this);
	}

	@Override
	public void onProductStateChange() {
		showProductData();
	}

	/**
	 * The score label is the star number plus "分", so a star number of 4.5 shows "4.5分". A mark
	 * status of "0" shows the collect icon and "1" shows the collected icon; any other value
	 * leaves the icon as it was.
	 */
	private void showProductData() {
		productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
		productScore.setText(CommonUtils.nullToString(mProductResourceBean.getStarNum() + "分"));
		productType.setText(CommonUtils.nullToString("微课"));
		indicateLayoutControl.setRating(mProductResourceBean.getStarNum());
		if (mProductResourceBean.getMarkStatus().equals("0")) {
			collectProductIcon.setImageResource(R.drawable.product_collect);
		} else if (mProductResourceBean.getMarkStatus().equals("1")) {
			collectProductIcon.setImageResource(R.drawable.product_collected);
		}
		refushProductButtonPayState(mProductResourceBean); // 设置收费
	}

	/**
	 * Sets the text of the buy button from the product flag. For "free" it shows "免费", and for
	 * "charge" the last setText leaves "购买". For "paid" it shows "￥" plus the sale price, for
	 * example "￥9.9". Any other flag, such as "vip", leaves the text unchanged.
	 */
	private void refushProductButtonPayState(ProductResourceBean mProductResourceBean) {
		if (mProductResourceBean.getProductFlag().equals("free")) {
			buyProductText.setText("免费");
		} else if (mProductResourceBean.getProductFlag().equals("charge")) {
			buyProductText.setText("￥" + CommonUtils.nullToString(mProductResourceBean.getSalePrice() + ""));
			buyProductText.setText("购买");
		} else if (mProductResourceBean.getProductFlag().equals("paid")) {
			buyProductText.setText("￥" + CommonUtils.nullToString(mProductResourceBean.getSalePrice() + ""));
		}
	}

	@Override
	public void onClick(View v) {
		UserModule mUserModule = getUserModule();
		switch (v.getId()) {
		// Share and collect need a non-empty user id; without one the login screen opens instead.
		case R.id.product_share:
			if (!TextUtils.isEmpty(mUserModule.getUserId())) {
				if (mProductResourceBean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("ProductResourceBean", mProductResourceBean);
					openActivity(ShareInnerActivity.class, bundle);
				}
			} else {
				startLoginActivity();
			}
			break;
		case R.id.product_download:
			// Only a "vip" product needs a login here; free, charge and paid products go straight
			// to getProduct.
			if (mProductResourceBean.getProductFlag().equals("vip") && TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity(true);
			} else {
				if (mProductResourceBean != null) {
					getProduct(mProductResourceBean);
				}
			}
			break;
		case R.id.product_collect:
			if (!TextUtils.isEmpty(mUserModule.getUserId())) {
				if (mProductResourceBean != null) {
					collectionProduct(mProductResourceBean);
				}
			} else {
				startLoginActivity();
			}
			break;
		}
	}

	@Override
	public void onProductSourceListFinish(String code, String message, ProductResourceBean mProductResourceBean) {
		// The dialog is dismissed for every code. Codes other than "-2", "-1" and "0" do nothing
		// else.
		dismissProgressDialog();
		if (code.equals("-2")) {
			CommonUtils.showShortToast(this, message);
		} else if (code.equals("-1")) {
			CommonUtils.showShortToast(this, message);
		} else if (code.equals("0")) {
			// Skips the fragment transaction and view updates when the result arrives after the
			// activity has started finishing.
			if (!isFinishing()) {
				this.mProductResourceBean = mProductResourceBean;
				showProductVideoListFragment();
				showProductData();
			}
		}
	}

	public void switchAccount() {
		// Requests the product detail again for the current bean.
		getProductDetail(mProductResourceBean, false);
	}

	@Override
	public void onReceiver(Intent intent) {
		String action = intent.getAction();
		final Bundle bundle = intent.getExtras();
		// Every broadcast is ignored while there is no product. Each branch applies only when the
		// broadcast's product id equals the displayed product's id.
		if (mProductResourceBean != null) {
			if (action.equals("ProductMarkStatusAction")) {
				String productId = bundle.getString("ProductId");
				String markStatus = bundle.getString("ProductMarkStatus");
				if (productId.equals(mProductResourceBean.getProductId())) {
					mProductResourceBean.setMarkStatus(markStatus);
					showProductData();
				}
			} else if (action.equals("ProductCommentAction")) {
				// A comment broadcast changes the rating only when it carries "startNum".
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
					ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean) bundle.getSerializable("ProductToPayOrderBean");
					int orderState = bundle.getInt("ProductOrderState");
					// Only order state 2 for this product triggers a new detail request; other
					// states are ignored.
					if (mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId()) && orderState == 2) {
						getProductDetail(mProductResourceBean, false);
					}
				}
			}
		}
	}

	@Override
	public void releaseResources() {

	}

	/**
	 * Created once. Later results replace the bean but do not rebuild the playlist, so its
	 * arguments stay those of the first successful result.
	 */
	private void showProductVideoListFragment() {
		if (mMicroVideoPlayListFragment == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			mMicroVideoPlayListFragment = MicroVideoPlayListFragment.newInstance(mProductResourceBean, checkProductId, true);
			mMicroVideoPlayListFragment.setMicroVideoPlayListClickListener(this);
			ft.replace(R.id.playlist_container, mMicroVideoPlayListFragment);
			// Allows the commit after the state has been saved, because this runs from a result
			// callback and not from a lifecycle step.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * The first call creates the player for this bean. Later calls from playlist clicks hand the
	 * new bean to the existing player once it is added.
	 */
	private void showProductVideoFragment(ProductResourceBean mProductResourceBean) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mPlayMicroVideoFragment == null) {
			mPlayMicroVideoFragment = PlayMicroVideoFragment.newInstance(mProductResourceBean);
			ft.replace(R.id.video_container, mPlayMicroVideoFragment);
			ft.commitAllowingStateLoss();
		}
		if (mPlayMicroVideoFragment.isAdded()) {
			mPlayMicroVideoFragment.setProductResourceBean(mProductResourceBean, false);
		}
	}

	@Override
	public void onDownLoadFailure(String url, String strMsg) {
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current, long speed) {
	}

	/**
	 * Start, success, stop and finish are passed to the popup; failure, loading and pause are
	 * ignored in this activity.
	 */
	@Override
	public void onDownLoadStart(String url) {
		if (mProductVideoAttachListPopupWindow != null) {
			mProductVideoAttachListPopupWindow.onDownLoadStart(url);
		}
	}

	@Override
	public void onDownLoadSuccess(String url) {
		if (mProductVideoAttachListPopupWindow != null) {
			mProductVideoAttachListPopupWindow.onDownLoadSuccess(url);
		}
	}

	@Override
	public void onDownLoadStop(String url) {
		if (mProductVideoAttachListPopupWindow != null) {
			mProductVideoAttachListPopupWindow.onDownLoadStop(url);
		}

	}

	@Override
	public void onDownLoadFinish(String url) {
		if (mProductVideoAttachListPopupWindow != null) {
			mProductVideoAttachListPopupWindow.onDownLoadFinish(url);
		}
	}

	@Override
	public void onDownLoadPause(String url) {
	}

	@Override
	public void onProductMicroVideoClick(ProductResourceBean mProductResourceBean, Boolean isInitTime) {
		if (mProductResourceBean != null) {
			showProductVideoFragment(mProductResourceBean);
		}
	}

	@Override
	public void onFullScreen() { // 全屏
		if (frgamentProductPlayListContainer.getVisibility() == View.GONE) {
			frgamentProductPlayListContainer.setVisibility(View.VISIBLE);
			frgamentProductParentContainer.setVisibility(View.VISIBLE);
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (frgamentProductPlayListContainer.getVisibility() == View.VISIBLE) {
			frgamentProductPlayListContainer.setVisibility(View.GONE);
			frgamentProductParentContainer.setVisibility(View.GONE);
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	@Override
	public void onPlayFinish() {
	}

	@Override
	public void onProductMicroAttachClick(ImageView imageView, ProductResourceBean mProductResourceBean) {
		// The popup's mode, 1 when the rating bar is hidden and 2 when it is visible, is fixed by
		// the first click, because later clicks reuse the same popup.
		if (productRatingbar.getVisibility() == View.GONE) {
			if (mProductVideoAttachListPopupWindow == null) {
				mProductVideoAttachListPopupWindow = new ProductVideoAttachListPopupWindow(this, this, 1);
			}
		} else if (productRatingbar.getVisibility() == View.VISIBLE) {
			if (mProductVideoAttachListPopupWindow == null) {
				mProductVideoAttachListPopupWindow = new ProductVideoAttachListPopupWindow(this, this, 2);
			}
		}
		mProductVideoAttachListPopupWindow.show(imageView, mProductResourceBean.getProductAttachInfoBeanList());
	}

	@Override
	public void OnOpenFile(String filePath, String fileDes, String fileId) {
		IntentBuilder.viewFile(this, filePath, fileDes, fileId, false);
	}

	@Override
	public void OnDownLoadFile(ProductAttachInfoBean mProductAttachInfo) {
		if (mProductResourceBean != null) {
			UserModule mUserModule = getUserModule();
			// A "vip" attachment with no user id goes to login. Otherwise the file is stored at
			// the local cache path built from its URL under "microClass".
			if (mProductResourceBean.getProductFlag().equals("vip") && TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity(true);
			} else {
				String filePath = CommonUtils.getLocalCacheFilePath(mProductAttachInfo.getAttachUrl(), "microClass");
				downLoadFile(mProductAttachInfo.getAttachUrl(), filePath, "", mProductAttachInfo.getAttachName(), "ebook");
			}
		}
	}

	@Override
	public void onChangeUserInfo() {

	}

	@Override
	public void onProductMicroVideoDownLoad(ProductResourceBean mProductResourceBean) {
		if (mProductResourceBean != null) {
			UserModule mUserModule = getUserModule();
			if (mProductResourceBean.getProductFlag().equals("vip") && TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity();
			} else {
				mProductResourceBean.setParentIcon(this.mProductResourceBean.getProductIcon());
				mProductResourceBean.setParentName(this.mProductResourceBean.getProductName());
				mProductResourceBean.setParentId(this.mProductResourceBean.getProductId());
				mProductResourceBean.setProductType(this.mProductResourceBean.getProductType());
				ProductOperationUtils.downLoadFile(this, mProductResourceBean);
			}
		}
	}
}
