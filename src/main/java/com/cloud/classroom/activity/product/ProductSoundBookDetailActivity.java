/*
 * Shows the detail screen of an audio product. It reads the product bean from the launching
 * intent, and optionally a starting chapter and play list, then fills the header views from that
 * bean. It hosts a playback fragment in sound_container and a play list fragment in
 * playlist_container. A detail request goes out on start. onProductSourceListFinish handles a
 * result code with a product bean: it swaps in that bean, redraws the header and creates the
 * fragments. Broadcasts for mark status, rating and payment update the shared mProductResourceBean
 * and then redraw the header or request the detail again.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.cloud.classroom.entry.CollectionProductEntry;
import com.cloud.classroom.entry.ProductDetailEntry;
import com.cloud.classroom.product.fragment.ProductAudioRecordFragment;
import com.cloud.classroom.product.fragment.SoundBookPlayListFragment;
import com.cloud.classroom.ui.IndicateLayoutControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * 有声读物activity
 */
public class ProductSoundBookDetailActivity extends ProductBaseActivity implements CollectionProductEntry.CollectionBookListener,
        View.OnClickListener, ProductDetailEntry.GetProductDetailListener {

    public static final String ProductType = "ProductType";

    public static final int SoundBookDetailCatalog = 103;
    public static final String ProductMarkStatus = "ProductMarkStatus";
    /**
     * Broadcast action handled in onReceiver; such a broadcast carries a ProductId and a
     * ProductMarkStatus extra and updates the collect icon when the id matches.
     */
    public static final String ProductMarkStatusAction = "ProductMarkStatusAction";

    private ImageView blackMore;
    private ImageView blackBack;

    private TextView productName;
    private TextView productType;
    private TextView productScore;
    private ImageView productImage;

    // 收藏图标、购买、分享
    private ImageView collectProductIcon;
    private ImageView buyProductIcon;
    private ImageView shareProductIcon;

    // 收藏、购买、分享 文案
    private TextView collectProductText;
    private TextView buyProductText;
    private TextView shareProductText;

    private LinearLayout collectProductView;
    private LinearLayout buyProductView;
    private LinearLayout shareProductView;
    private LinearLayout productRatingbar;
    private IndicateLayoutControl indicateLayoutControl;

    /**
     * Each is created at most once, so later calls to the show methods reuse the existing fragment
     * and never hand it a newer bean or chapter.
     */
    private ProductAudioRecordFragment mProductAudioRecordFragment;
    private SoundBookPlayListFragment mSoundBookPlayListFragment;

    /**
     * Extras key for the product id read from mark-status broadcasts in onReceiver.
     */
    public static final String ProductId = "ProductId";

    public static final String fromSpeechValuation = "fromSpeechValuation";

    /**
     * oncreat:入口方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null without it.
        setContentView(R.layout.product_sound_detail_activity);
        getBundleExtras();
        registBaseReceiver(broadcastReceiverActions);
        // initView must come before getBundleExtras(Intent), which calls changeProductData and
        // writes into the views looked up here.
        initView();
        getBundleExtras(getIntent());
    }

    /**
     * Requires a "ProductResourceBean" extra; without it the activity finishes and shows a toast.
     * When a chapter and a non-empty play list are also passed, playback is set up at once from
     * that chapter. In every case the detail is requested and the header is drawn from the passed
     * bean.
     */
    @SuppressWarnings("unchecked")
    private void getBundleExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        TextBookChapterBean mTextBookChapterBean = null;
        // Starts empty rather than null, so the size() check below works when no PlayList extra is
        // present.
        ArrayList<TextBookChapterBean> mPlayList = new ArrayList<TextBookChapterBean>();
        if (bundle != null && bundle.containsKey("ProductResourceBean")) {
            mProductResourceBean = (ProductResourceBean) bundle
                    .getSerializable("ProductResourceBean");
            if (bundle != null && bundle.containsKey("TextBookChapterBean")) {
                mTextBookChapterBean = (TextBookChapterBean) bundle
                        .getSerializable("TextBookChapterBean");
            }
            if (bundle != null && bundle.containsKey("PlayList")) {
                mPlayList = (ArrayList<TextBookChapterBean>) bundle.getSerializable("PlayList");
            }
            // Both a chapter and at least one list entry are needed. For example, a chapter with
            // an empty list takes the else branch, so only the fetch and the header refresh run.
            if (mTextBookChapterBean != null && mPlayList.size() > 0) {
                productAudioRecordFragment(mTextBookChapterBean, mProductResourceBean, mPlayList);
                CommonUtils.collapseStatusBar(this);
                getProductDetail(mProductResourceBean, true);// 加载播放件列表 和
                // 下载图标
                changeProductData();// 加载Product详情 和
                // 收藏图标
            } else {
                getProductDetail(mProductResourceBean, true);// 加载播放件列表 和
                // 下载图标
                changeProductData();// 加载Product详情 和
                // 收藏图标
            }

        } else {
            // finish() only schedules the close, so the toast after it is still shown.
            finish();
            CommonUtils.showShortToast(this, "缺少商品主键参数");
        }
    }

    private void initView() {
        blackMore = (ImageView) findViewById(R.id.title_more);
        blackBack = (ImageView) findViewById(R.id.title_back);
        blackBack.setOnClickListener(this);
        blackMore.setOnClickListener(this);
        shareProductIcon = (ImageView) findViewById(R.id.product_share_icon);
        collectProductIcon = (ImageView) findViewById(R.id.product_collect_icon);
        buyProductIcon = (ImageView) findViewById(R.id.product_download_icon);
        shareProductText = (TextView) findViewById(R.id.product_share_text);
        collectProductText = (TextView) findViewById(R.id.product_collect_text);
        buyProductText = (TextView) findViewById(R.id.product_download_text);
        shareProductView = (LinearLayout) findViewById(R.id.product_share);
        collectProductView = (LinearLayout) findViewById(R.id.product_collect);
        buyProductView = (LinearLayout) findViewById(R.id.product_download);
        productName = (TextView) findViewById(R.id.product_name);
        productType = (TextView) findViewById(R.id.product_type);
        productScore = (TextView) findViewById(R.id.product_score);
        productImage = (ImageView) findViewById(R.id.product_image);
        productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
        // Wraps the rating layout so changeProductData can draw the star count into it.
        indicateLayoutControl = new IndicateLayoutControl(productRatingbar);
        shareProductView.setOnClickListener(this);
        buyProductView.setOnClickListener(this);
        collectProductView.setOnClickListener(this);
    }

    /**
     * 详情获取出来，设置
     */
    private void changeProductData() {
        // Redraws the header from mProductResourceBean; it runs again after every change to that
        // bean.
        productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
        // The star count is joined with the unit before the call, e.g. 4.5 gives "4.5分", so
        // nullToString always receives a non-null string here.
        productScore.setText(CommonUtils.nullToString(mProductResourceBean.getStarNum() + "分"));
        productType.setText(CommonUtils.nullToString("静听"));
        indicateLayoutControl.setRating(mProductResourceBean.getStarNum());
        // Only "0" (not collected) and "1" (collected) set the icon; any other status keeps the
        // current image.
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
                finish();
                break;
            case R.id.title_more:
                Bundle b = new Bundle();
                b.putSerializable("ProductResourceBean", mProductResourceBean);
                openActivity(ProductMicroVideoMoreDetailActivity.class, b);
                break;
            case R.id.product_share:
                // Share and collect need a logged-in user, detected by a non-empty user id;
                // without one the login screen opens instead.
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
            case R.id.product_collect:
                if (!TextUtils.isEmpty(mUserModule.getUserId())) {
                    if (mProductResourceBean != null) {
                        collectionProduct(mProductResourceBean);
                    }
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.product_download:
                // Download does not check the user id here; getProduct receives the current bean
                // directly.
                if (mProductResourceBean != null) {
                    getProduct(mProductResourceBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProductSourceListFinish(String code, String message, ProductResourceBean mProductResourceBean) {
        // Dismissed before the code checks, so the dialog closes for every code, including ones
        // not matched below.
        dismissProgressDialog();
        // Codes "-2" and "-1" only show the returned message; the current bean and views stay as
        // they were.
        if (code.equals("-2")) {
            CommonUtils.showShortToast(ProductSoundBookDetailActivity.this, message);
        } else if (code.equals("-1")) {
            CommonUtils.showShortToast(ProductSoundBookDetailActivity.this, message);

        } else if (code.equals("0")) {
            // The returned bean replaces the field, so later clicks and broadcasts work on this
            // data.
            this.mProductResourceBean = mProductResourceBean;
            changeProductData();// 加载Product详情 和
            // 收藏
            // 图标
            showPlayListFragment(mProductResourceBean);// 加载播放件列表 和
            // 下载图标

            ArrayList<TextBookChapterBean> mPlayList = mProductResourceBean.getTextBookChapterBeanList();
            // Opens playback at the first chapter; if the playback fragment was already created
            // from the intent, it stays on the chapter it was built with.
            if (mPlayList.size() > 0) {
                productAudioRecordFragment(mPlayList.get(0), mProductResourceBean, mPlayList);
            }
        }
    }

    @Override
    public void onReceiver(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Broadcasts that arrive before a bean is set are ignored.
        if (mProductResourceBean == null) {
            return;
        }
        if (action.equals(ProductMarkStatusAction)) {
            String productId = bundle.getString(ProductId);
            String markStatus = bundle.getString(ProductMarkStatus);
            // Only broadcasts for this product apply; a mark change for another product id leaves
            // this screen untouched.
            if (productId.equals(mProductResourceBean.getProductId())) {
                mProductResourceBean.setMarkStatus(markStatus);
                changeProductData();
            }
        } else if (action.equals("ProductCommentAction")) {
            if (bundle != null && bundle.containsKey("startNum")) {
                // The rating arrives as a float under "startNum" and reaches the rating bar and
                // score text through changeProductData.
                float startNum = bundle.getFloat("startNum");
                String productId = bundle.getString("ProductId");
                if (productId.equals(mProductResourceBean.getProductId())) {
                    mProductResourceBean.setStarNum(startNum);
                    changeProductData();
                }
            }

        } else if (action.equals("ProductPayAction")) {
            if (bundle != null && bundle.containsKey("ProductOrderState")) {
                ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean) bundle
                        .getSerializable("ProductToPayOrderBean");
                // Only a paid order (state 2) whose goods id equals this product id leads to a new
                // detail request, sent with false as its second argument.
                int orderState = bundle.getInt("ProductOrderState");
                // 订单状态 2：支付成功
                if (mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId())
                        && orderState == 2) {
                    getProductDetail(mProductResourceBean, false);// 加载Product详情
                    // 和
                    // 收藏图标
                }
            }
        }

    }

    @Override
    public void releaseResources() {
    }

    private void showPlayListFragment(final ProductResourceBean mProductResourceBean) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The fragment is built from the bean given on the first call and placed in
        // playlist_container. Later calls commit an empty transaction. commitAllowingStateLoss
        // lets the commit run even after state was saved, where commit() would throw, at the cost
        // of the change possibly not being restored.
        if (mSoundBookPlayListFragment == null) {
            mSoundBookPlayListFragment = SoundBookPlayListFragment.newInstance(mProductResourceBean);
            ft.replace(R.id.playlist_container, mSoundBookPlayListFragment);

        }
        //以前不变状态提交
        ft.commitAllowingStateLoss();
    }

    private void productAudioRecordFragment(TextBookChapterBean mTextBookChapterBean,
                                            ProductResourceBean mProductResourceBean, ArrayList<TextBookChapterBean> mPlayList) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Same create-once pattern for sound_container; the first chapter, bean and list passed
        // decide what this fragment plays.
        if (mProductAudioRecordFragment == null) {
            mProductAudioRecordFragment = ProductAudioRecordFragment.newInstance(mTextBookChapterBean,
                    mProductResourceBean, mPlayList);
            ft.replace(R.id.sound_container, mProductAudioRecordFragment);

        }

        //以前不变状态提交
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onProductStateChange() {
        // A product state change redraws only the header, not the fragments.
        changeProductData();
    }

    @Override
    public void onChangeUserInfo() {
    }
}
