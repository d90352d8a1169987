/*
 * Shows the detail screen of a locally stored sound book. It plays chapters and offers share and
 * download actions. The product bean comes from the launching intent. If the intent also carries a
 * chapter and a non-empty play list, the audio player fragment opens on that chapter. Otherwise
 * the chapter list is read from the local database and passed through the same success path a
 * network result would take. Broadcasts for collect, rating and payment changes update the shared
 * mProductResourceBean, and each change re-renders the header through changeProductData.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductToPayOrderBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.entry.CollectionProductEntry;
import com.cloud.classroom.entry.ProductDetailEntry;
import com.cloud.classroom.product.fragment.ProductAudioRecordFragment;
import com.cloud.classroom.product.fragment.SoundBookPlayListFragment;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

public class ProductLocalSoundBookDetailActivity extends ProductBaseActivity
		implements CollectionProductEntry.CollectionBookListener, View.OnClickListener,
		ProductDetailEntry.GetProductDetailListener {

	private TextView productName;
	private TextView productType;
	private TextView productScore;
	private LinearLayout productRatingbar;

	private ImageView blackBack;
	private ImageView productImage;

	private ImageView shareProductIcon;
	private ImageView collectProductIcon;
	private ImageView buyProductIcon;

	private TextView shareProductText;
	private TextView collectProductText;
	private TextView buyProductText;

	private LinearLayout shareProductView;
	private LinearLayout collectProductView;
	private LinearLayout buyProductView;

	/**
	 * Only cancelled and cleared in releaseResources here; it stays null unless assigned
	 * elsewhere.
	 */
	private CollectionProductEntry mCollectionBookControl;

	/**
	 * Created at most once; later calls to productAudioRecordFragment reuse it and ignore their
	 * arguments.
	 */
	private ProductAudioRecordFragment mProductAudioRecordFragment;
	private SoundBookPlayListFragment mSoundBookPlayListFragment;

	/**
	 * Cancelled and cleared in releaseResources together with mCollectionBookControl.
	 */
	private ProductDetailEntry mProductDetailEntry;
	private View productParentDetail;
	private ImageView blackMore;

	/**
	 * 传入商品id
	 */
	public static final String ProductId = "ProductId";
	/**
	 * 商品收藏状态
	 */
	public static final String ProductMarkStatus = "ProductMarkStatus";
	/**
	 * 商品收藏状态变化广播
	 */
	public static final String ProductMarkStatusAction = "ProductMarkStatusAction";
	/**
	 * 传入商品类型
	 */
	public static final String ProductType = "ProductType";

	/**
	 * 評測系統标识
	 */
	public static final String fromSpeechValuation = "fromSpeechValuation";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getBundleExtras(Intent), because that method calls
		// changeProductData, which writes into the views found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_sound_detail_activity);
		// The no-argument overload is inherited; the intent-based overload below is the one
		// defined in this class.
		getBundleExtras();
		registBaseReceiver(broadcastReceiverActions);
		initView();
		getBundleExtras(getIntent());
	}

	private void getBundleExtras(Intent intent) {
		Bundle bundle = intent.getExtras();
		TextBookChapterBean mTextBookChapterBean = null;
		ArrayList<TextBookChapterBean> mPlayList = new ArrayList<TextBookChapterBean>();
		// A missing ProductResourceBean is the only case that closes the screen; chapter and play
		// list are optional.
		if (bundle != null && bundle.containsKey("ProductResourceBean")) {
			mProductResourceBean = (ProductResourceBean) bundle
					.getSerializable("ProductResourceBean");

			if (bundle != null && bundle.containsKey("TextBookChapterBean")) {
				mTextBookChapterBean = (TextBookChapterBean) bundle
						.getSerializable("TextBookChapterBean");
			}
			if (bundle != null && bundle.containsKey("PlayList")) {
				mPlayList = (ArrayList<TextBookChapterBean>) bundle
						.getSerializable("PlayList");
			}
			// Both conditions must hold. A chapter without a list, or an empty list, falls back to
			// the database branch.
			if (mTextBookChapterBean != null && mPlayList.size() > 0) {
				productAudioRecordFragment(mTextBookChapterBean,
						mProductResourceBean, mPlayList);
				changeProductData();
			} else {
				UserModule userModule = getUserModule();
				// Chapters are looked up per product and per current user id, so getUserModule
				// must return a module here.
				ArrayList<TextBookChapterBean> textBookChapterList = ProductSourceColumnDatabaseHelper
						.getTextBookChapterList(this, mProductResourceBean,
								userModule.getUserId());
				mProductResourceBean
						.setTextBookChapterBeanList(textBookChapterList);
				// Passes the same bean object, so the id check in onProductSourceListFinish
				// matches. That call stores the list, shows the play list fragment and, if the
				// list is non-empty, starts the player on the first chapter.
				onProductSourceListFinish("0", "", mProductResourceBean);
				changeProductData();
			}
		} else {
			// The toast still shows after finish() because the activity context remains valid
			// until it is destroyed.
			finish();
			CommonUtils.showShortToast(this, "缺少商品主键参数");
		}
	}

	private void initView() {
		blackMore = (ImageView) findViewById(R.id.title_more);
		blackBack = (ImageView) findViewById(R.id.title_back);
		blackBack.setOnClickListener(this);
		blackMore.setOnClickListener(this);
		productParentDetail = findViewById(R.id.product_parent_detail);
		shareProductIcon = (ImageView) findViewById(R.id.product_share_icon);
		collectProductIcon = (ImageView) findViewById(R.id.product_collect_icon);
		buyProductIcon = (ImageView) findViewById(R.id.product_download_icon);
		// 名字text初始化
		shareProductText = (TextView) findViewById(R.id.product_share_text);
		collectProductText = (TextView) findViewById(R.id.product_collect_text);
		buyProductText = (TextView) findViewById(R.id.product_download_text);
		// 下面三个功能模块初始化
		shareProductView = (LinearLayout) findViewById(R.id.product_share);
		collectProductView = (LinearLayout) findViewById(R.id.product_collect);
		buyProductView = (LinearLayout) findViewById(R.id.product_download);
		// 商品名字
		productName = (TextView) findViewById(R.id.product_name);
		// 商品类型和分数
		productType = (TextView) findViewById(R.id.product_type);
		productScore = (TextView) findViewById(R.id.product_score);
		productImage = (ImageView) findViewById(R.id.product_image);
		productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
		productParentDetail.setVisibility(View.GONE);
		blackMore.setVisibility(View.GONE);
	}

	private void changeProductData() {
		// The score text is built before nullToString, so a star number of 4.5 becomes "4.5分".
		productName.setText(CommonUtils.nullToString(mProductResourceBean
				.getProductName()));
		productScore.setText(CommonUtils.nullToString(mProductResourceBean
				.getStarNum() + "分"));
		productType.setText(CommonUtils.nullToString("静听"));

		// Only "0" (not collected) and "1" (collected) change the icon; any other status leaves
		// the previous icon in place.
		if (mProductResourceBean.getMarkStatus().equals("0")) {
			collectProductIcon.setImageResource(R.drawable.product_collect);
		} else if (mProductResourceBean.getMarkStatus().equals("1")) {
			collectProductIcon.setImageResource(R.drawable.product_collected);
		}
	}

	@Override
	public void onClick(View v) {
		UserModule mUserModule = getUserModule();
		switch (v.getId()) {
		case R.id.title_back:
			// Sends an explicit pause request to the app's own audio service before closing, so
			// playback does not keep running after leaving.
			startService(new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone"));
			finish();
			break;
		// Reachable only if title_more is shown again, because initView hides it.
		case R.id.title_more:
			Bundle b = new Bundle();
			b.putSerializable("ProductResourceBean", mProductResourceBean);
			openActivity(ProductMicroVideoMoreDetailActivity.class, b);
			break;
		case R.id.product_share: // 分享

			// Sharing needs a logged-in user; an empty or null user id sends the user to login
			// instead.
			if (!TextUtils.isEmpty(mUserModule.getUserId())) {
				if (mProductResourceBean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("ProductResourceBean",
							mProductResourceBean);
					openActivity(ShareInnerActivity.class, bundle);
				}
			} else {
				startLoginActivity();
			}
			break;
		case R.id.product_download:

			if (mProductResourceBean != null) {
				// getProduct is inherited; results come back through the listener callbacks of
				// this class.
				getProduct(mProductResourceBean);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onProductSourceListFinish(String code, String message,
			ProductResourceBean mProductResourceBean) {
		// The dialog is dismissed first, so it closes whatever the result code is.
		dismissProgressDialog();
		// -2 and -1 both show the server message; codes other than -2, -1 and 0 only close the
		// dialog.
		if (code.equals("-2")) {
			CommonUtils.showShortToast(this, message);
		} else if (code.equals("-1")) {
			CommonUtils.showShortToast(this, message);
		} else if (code.equals("0")) {
			// A result for the displayed product replaces the stored bean and refreshes the
			// header, play list and player.
			if (this.mProductResourceBean.getProductId().equals(
					mProductResourceBean.getProductId())) {
				this.mProductResourceBean = mProductResourceBean;
				changeProductData();
				showPlayListFragment(mProductResourceBean);
				ArrayList<TextBookChapterBean> mPlayList = mProductResourceBean
						.getTextBookChapterBeanList();
				if (mPlayList.size() > 0) {
					productAudioRecordFragment(mPlayList.get(0),
							mProductResourceBean, mPlayList);
				}
			} else if (this.mProductResourceBean.getParentId().equals(
					mProductResourceBean.getProductId())) {
				this.mProductResourceBean.setParentIcon(mProductResourceBean
						.getProductIcon());
				this.mProductResourceBean.setParentName(mProductResourceBean
						.getProductName());
				ProductOperationUtils.downLoadFile(this,
						this.mProductResourceBean);
			}
		}
	}

	@Override
	public void onReceiver(Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// Broadcasts that arrive before a product is loaded are ignored.
		if (mProductResourceBean != null) {
			if (action
					.equals(ProductMarkStatusAction)) {// 收藏或取消收藏
				// The extras are keyed by the public ProductId and ProductMarkStatus constants, so
				// senders must use the same keys.
				String productId = bundle
						.getString(ProductId);
				String markStatus = bundle
						.getString(ProductMarkStatus);
				if (productId.equals(mProductResourceBean.getProductId())) {
					mProductResourceBean.setMarkStatus(markStatus);
					changeProductData();
				}
			} else if (action
					.equals("ProductCommentAction")) {
				// The float key "startNum" is required. Without it, the rating broadcast is
				// dropped.
				if (bundle != null && bundle.containsKey("startNum")) {
					float startNum = bundle.getFloat("startNum");
					String productId = bundle
							.getString(ProductId);
					if (productId.equals(mProductResourceBean.getProductId())) {
						mProductResourceBean.setStarNum(startNum);
						changeProductData();
					}
				}
			} else if (action.equals("ProductPayAction")) {
				// The presence check covers only "ProductOrderState". The order bean is read with
				// its own key, "ProductToPayOrderBean".
				if (bundle != null
						&& bundle
								.containsKey("ProductOrderState")) {
					ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean) bundle
							.getSerializable("ProductToPayOrderBean");
					int orderState = bundle
							.getInt("ProductOrderState");
					if (mToGoodsOrderBean.getGoodsId().equals(
							mProductResourceBean.getProductId())) {
						// Only state 2 triggers a fresh detail request for this product; other
						// states are ignored.
						if (orderState == 2) {
							getProductDetail(mProductResourceBean, false);
						}
					}
				}
			}
		}
	}

	@Override
	public void releaseResources() {
		// Each entry is cancelled and then set to null, so calling this twice does no more work.
		if (mProductDetailEntry != null) {
			mProductDetailEntry.cancelEntry();
			mProductDetailEntry = null;
		}
		if (mCollectionBookControl != null) {
			mCollectionBookControl.cancelEntry();
			mCollectionBookControl = null;
		}
	}

	@Override
	public void onChangeUserInfo() {

	}

	private void showPlayListFragment(ProductResourceBean mProductResourceBean) {
		// The first call adds the fragment. Later calls commit an empty transaction, because the
		// fragment field is already set.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mSoundBookPlayListFragment == null) {
			mSoundBookPlayListFragment = SoundBookPlayListFragment
					.newInstance(mProductResourceBean);
			ft.replace(R.id.playlist_container, mSoundBookPlayListFragment);
		}
		// commitAllowingStateLoss avoids an IllegalStateException when this runs after the
		// activity state has been saved, such as from an asynchronous callback. The cost is that
		// the change may be lost on restore.
		ft.commitAllowingStateLoss();
	}

	private void productAudioRecordFragment(
			TextBookChapterBean mTextBookChapterBean,
			ProductResourceBean mProductResourceBean,
			ArrayList<TextBookChapterBean> mPlayList) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The chapter, bean and list are only used when the fragment is first created; it does not
		// switch chapters afterwards.
		if (mProductAudioRecordFragment == null) {
			mProductAudioRecordFragment = ProductAudioRecordFragment
					.newInstance(mTextBookChapterBean, mProductResourceBean,
							mPlayList);
			ft.replace(R.id.sound_container, mProductAudioRecordFragment);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onProductStateChange() {
		// Redraws the name, score and collect icon from the current bean.
		changeProductData();
	}
}
