/*
 * Shows a product's detail screen on a tablet: name, a grade/subject/textbook line, star score,
 * cover, collection state, price, and one action button. The button's label follows the product's
 * pay flag, its type, whether its file is already on disk and whether the app is installed.
 * onCreate wires the views and receivers, then showProductData fills everything from the inherited
 * mProductResourceBean. Later events update that bean or re-derive the button: a finished detail
 * load, broadcasts for collection, comments, payment and package changes, and download callbacks.
 * Three tab fragments share one container and are switched by hiding the others, and tapping the
 * background view closes the screen.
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

/**
 * Implements the click, tab-change and download listeners itself, so every view wired in initView
 * and every download event routes back to methods of this class.
 */
public class ProductEBookDetailPadActivity extends ProductBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DownLoadFileListener {
    /** 商品详情的按钮 */
    private CircularProgressButton buyProduct;
    /** 收藏商品 */
    private ImageView productCollectionImage;
    /** 产品图片 */
    private ImageView productImage;
    /** 产品名字 */
    private TextView productName;
    /** 产品类型 */
    private TextView productType;
    /** 价格 */
    private TextView productPrice;
    /** 星级评分 */
    private LinearLayout productRatingbar;
    /** 数字分数 */
    private TextView productScore;
    /** 详情介绍RadioGroup */
    private RadioGroup productIntroduce;
    /** 产品介绍详情 */
    private ProductIntroductionFragment mProductIntroductionFragment;
    /** 产品评论 */
    private ProductCommentListFragment mProductCommentListFragment;
    /** 相关资源 */
    private ProductReCommendListFragment mProductReCommentListFragment;
    /** 背景图 */
    private LinearLayout backgroundView;
    /** 分享 */
    private ImageView productShare;

    /** 书本的指示性星级布局 */
    private IndicateLayoutControl indicateLayoutControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_pad_activity);
        // A recreated screen keeps the tabs the fragment manager restored; they are found by tag.
        mProductIntroductionFragment = (ProductIntroductionFragment) getSupportFragmentManager().findFragmentByTag(ProductIntroductionFragment.class.getName());
        mProductReCommentListFragment = (ProductReCommendListFragment) getSupportFragmentManager().findFragmentByTag(ProductReCommendListFragment.class.getName());
        mProductCommentListFragment = (ProductCommentListFragment) getSupportFragmentManager().findFragmentByTag(ProductCommentListFragment.class.getName());
        getBundleExtras();
        registerAppInstallBoradCastReceiver();
        registBaseReceiver(broadcastReceiverActions);
        // Because this activity is the download listener, each onDownLoad callback below compares
        // the URL with this product's download URL before touching the button.
        registDownLoadBaseReceiver(this);
        initView();
        // Must come after initView, since showProductData writes into the views initView looks up;
        // it also reads mProductResourceBean, so that bean has to be set by the calls before it.
        onProductStateChange();

        // 上一个页面是详情页时，将背景设置为全透明
        String lastActivityName = ClassRoomApplication.getInstance().getLastActivityName();
        // Names are compared as simple class names, and this class counts too; after any other
        // previous screen the layout's own background is kept.
        if (lastActivityName.equals(ProductApplicationDetailPadActivity.class.getSimpleName())
                || lastActivityName.equals(ProductDramaDetailPadActivity.class.getSimpleName())
                || lastActivityName.equals(ProductEBookDetailPadActivity.class.getSimpleName())) {
            backgroundView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    private void initView() {
        productCollectionImage = (ImageView) findViewById(R.id.product_collect_state);
        productName = (TextView) findViewById(R.id.product_name);
        productType = (TextView) findViewById(R.id.product_type);
        productPrice = (TextView) findViewById(R.id.product_price);
        productScore = (TextView) findViewById(R.id.product_score);
        productImage = (ImageView) findViewById(R.id.product_image);
        productShare = (ImageView) findViewById(R.id.product_share);
        backgroundView = (LinearLayout) findViewById(R.id.backgound_view);
        productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
        // The star layout is wrapped once here; showProductData later feeds it the star number
        // through setRating.
        indicateLayoutControl = new IndicateLayoutControl(productRatingbar);
        buyProduct = (CircularProgressButton) findViewById(R.id.buy_product);
        productIntroduce = (RadioGroup) findViewById(R.id.product_introduce);
        productIntroduce.setOnCheckedChangeListener(this);
        buyProduct.setOnClickListener(this);
        productCollectionImage.setOnClickListener(this);
        productShare.setOnClickListener(this);
        // The background view acts as a close target: onClick finishes the activity when it is
        // tapped.
        backgroundView.setOnClickListener(this);
    }

    @Override
    public void onProductStateChange() {
        // Every state change re-renders the whole header and button from the current bean rather
        // than patching single views.
        showProductData();
    }

    private void showProductData() {

        productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
        // Grade, discipline and textbook name are joined with single spaces, e.g. "A", "B", "C"
        // give "A B C".
        String type = CommonUtils.nullToString(mProductResourceBean.getGradeName()) + " "
                + CommonUtils.nullToString(mProductResourceBean.getDisciplineName()) + " "
                + CommonUtils.nullToString(mProductResourceBean.getTextName());
        productType.setText(CommonUtils.nullToString(type));
        // 设置产品评分
        productScore.setText(CommonUtils.nullToString(mProductResourceBean.getStarNum() + "分"));
        indicateLayoutControl.setRating(mProductResourceBean.getStarNum());

        // 设置产品图片
        UrlImageViewHelper.setUrlDrawable(this, productImage,
                CommonUtils.nullToString(mProductResourceBean.getProductIcon()), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);

        // 设置产品收藏状态
        if (mProductResourceBean.getMarkStatus().equals("0")) {
            productCollectionImage.setImageResource(R.drawable.uncollection);
        } else if (mProductResourceBean.getMarkStatus().equals("1")) {
            productCollectionImage.setImageResource(R.drawable.collection);
        }

        // 设置产品价格
        refushProductButtonPayState(mProductResourceBean);
    }

    /**
     * 设置商品支付价格和购买按钮文本
     */
    private void refushProductButtonPayState(ProductResourceBean mProductResourceBean) {
        // The pay flag chooses the price text and the button. free and vip show 免费 plus a
        // type-specific action, and charge shows the sale price and 购买. paid shows the price and
        // sets 已购买, then lets the type-specific label overwrite it. A flag matching none of these
        // leaves both views untouched.
        if (mProductResourceBean.getProductFlag().equals("free")
                || mProductResourceBean.getProductFlag().equals("vip")) {
            // 免费资源
            productPrice.setText("免费");
            refushProductButtonTextByType(mProductResourceBean);
        } else if (mProductResourceBean.getProductFlag().equals("charge")) {
            // 收费资源
            productPrice.setText("￥" + CommonUtils.nullToString("" + mProductResourceBean.getSalePrice()));
            buyProduct.setIdleText("购买");
            buyProduct.setProgress(0);
        } else if (mProductResourceBean.getProductFlag().equals("paid")) {
            // 收费的已购买资源
            productPrice.setText("￥" + CommonUtils.nullToString("" + mProductResourceBean.getSalePrice()));
            buyProduct.setIdleText("已购买");
            buyProduct.setProgress(0);
            // 设置购买成功的按钮文本
            refushProductButtonTextByType(mProductResourceBean);
        }
    }

    /**
     * 根据商品的类型刷新商品的按钮文本
     */
    private void refushProductButtonTextByType(ProductResourceBean mProductResourceBean) {
        // The button starts hidden, and only ebook, microclass and apk products with a package
        // name make it visible again; sound and any other type keep it hidden.
        buyProduct.setVisibility(View.INVISIBLE);
        if (mProductResourceBean.getProductType().equals("ebook")) {
            buyProduct.setVisibility(View.VISIBLE);
            // A downloaded e-book offers 阅读 (read), otherwise 下载 (download); the file check is
            // made with the current user's id.
            if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                buyProduct.setIdleText("阅读");
                buyProduct.setProgress(0);
            } else {
                buyProduct.setIdleText("下载");
                buyProduct.setProgress(0);
            }
        } else if (mProductResourceBean.getProductType().equals("sound")) {
            // 伴音不保留按钮
        } else if (mProductResourceBean.getProductType().equals("microclass")) {
            buyProduct.setVisibility(View.VISIBLE);
            buyProduct.setIdleText("播放");
            buyProduct.setProgress(0);

        } else if (mProductResourceBean.getProductType().equals("apk")) {
            // An installed app wins over a downloaded package: installed shows 打开, a package on
            // disk shows 安装, and otherwise 下载.
            if (isAndroidPak(mProductResourceBean)) {
                buyProduct.setVisibility(View.VISIBLE);
                // 判断APP是否已经安装
                boolean appExist = CommonUtils.checkAPPExist(this, mProductResourceBean.getPackageName());
                if (appExist) {
                    buyProduct.setIdleText("打开");
                    buyProduct.setProgress(0);
                } else if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(),
                        mProductResourceBean)) {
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
    public void onClick(View v) {
        UserModule mUserModule = getUserModule();
        switch (v.getId()) {
            case R.id.product_share:
                // Sharing and collecting need a signed-in user; an empty user id opens the login
                // screen instead.
                if (!TextUtils.isEmpty(mUserModule.getUserId())) {
                    if (mProductResourceBean != null) {
                        // 启动自定义的分享功能
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ProductResourceBean", mProductResourceBean);
                        openActivity(ShareInnerActivity.class, bundle);
                    }
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.product_collect_state:
                if (!TextUtils.isEmpty(mUserModule.getUserId())) {
                    if (mProductResourceBean != null) {
                        collectionProduct(mProductResourceBean);
                    }
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.buy_product:
                if (mProductResourceBean != null) {
                    // 判断文件是下载成功过，可以快速进入。否者再网络判断
                    if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(),
                            mProductResourceBean)) {
                        ProductOperationUtils.openProductFile(this, mProductResourceBean);
                    } else {
                        // Only vip products demand login here; free, charge and paid products go
                        // to getProduct even without a user id.
                        if (mProductResourceBean.getProductFlag().equals("vip")
                                && TextUtils.isEmpty(mUserModule.getUserId())) {
                            startLoginActivity();
                        } else {
                            getProduct(mProductResourceBean);
                        }
                    }
                }
                break;
            // 关闭按钮
            case R.id.backgound_view:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
    public void onProductSourceListFinish(String code, String message, ProductResourceBean mProductResourceBean) {
        dismissProgressDialog();
        // Result codes: -2 shows a fixed no-permission or withdrawn toast, -1 shows the given
        // message, and 0 accepts the loaded bean; any other code only dismisses the progress
        // dialog.
        if (code.equals("-2")) {
            CommonUtils.showShortToast(this, "该资源您无查看权限，或者该资源已下架");
        } else if (code.equals("-1")) {
            CommonUtils.showShortToast(this, message);
        } else if (code.equals("0")) {
            // The loaded bean replaces the current one before the tab is reset, so fragments
            // created later and showProductData use the new data; a fragment that already exists
            // keeps what it was built with.
            this.mProductResourceBean = mProductResourceBean;
            // check fires onCheckedChanged only when the selection changes, so the explicit call
            // below still shows the introduction when the detail tab was already checked.
            productIntroduce.check(R.id.product_detail);
            showProductDramaListFragment();
            // 设置产品可以刷新的信息
            showProductData();
        }
    }

    public void switchAccount() {
        // Refetches the detail of the product on screen, with the same false flag used after a
        // successful payment.
        getProductDetail(mProductResourceBean, false);
    }

    @Override
    public void onReceiver(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Broadcasts are ignored until a product bean exists; except for package changes, each
        // branch acts only when the broadcast's product id matches the one on screen.
        if (mProductResourceBean != null) {
            if (action.equals("ProductMarkStatusAction")) {
                // 收藏状态改变，刷新收藏按钮状态
                String productId = bundle.getString("ProductId");
                String markStatus = bundle.getString("ProductMarkStatus");
                if (productId.equals(mProductResourceBean.getProductId())) {
                    // 改变当前的应用收藏状态
                    mProductResourceBean.setMarkStatus(markStatus);
                    if (mProductResourceBean.getMarkStatus().equals("0")) {
                        productCollectionImage.setImageResource(R.drawable.uncollection);
                    } else if (mProductResourceBean.getMarkStatus().equals("1")) {
                        productCollectionImage.setImageResource(R.drawable.collection);
                    }
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                // Installs and removals both re-derive the button from the bean's own package
                // name; the package passed in is not compared, so any package change triggers a
                // recheck.
                refreshProductButtonInApplicationText(packageName);
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                refreshProductButtonInApplicationText(packageName);
            } else if (action.equals("ProductCommentAction")) {
                // 广播改变评论
                if (bundle != null && bundle.containsKey("startNum")) {
                    // Only broadcasts carrying a startNum extra get here; the new score is written
                    // to the bean and the whole header is redrawn.
                    float startNum = bundle.getFloat("startNum");
                    String productId = bundle.getString("ProductId");
                    if (productId.equals(mProductResourceBean.getProductId())) {
                        mProductResourceBean.setStarNum(startNum);
                        // 设置产品可以刷新的信息
                        showProductData();
                    }
                }
            } else if (action.equals("ProductPayAction")) {
                if (bundle != null && bundle.containsKey("ProductOrderState")) {
                    ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean) bundle
                            .getSerializable("ProductToPayOrderBean");
                    int orderState = bundle.getInt("ProductOrderState");
                    // The order is matched by goods id against the product id; only order state 2
                    // triggers a fresh detail load, and any other state is ignored.
                    if (mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId())) {
                        // 支付成功后重新获取详情
                        if (orderState == 2) {
                            getProductDetail(mProductResourceBean, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 应用安装或卸载后刷新按钮文本
     */
    private void refreshProductButtonInApplicationText(String packageName) {
        if (mProductResourceBean != null) {
            // Charge products are skipped so an unbought app keeps its 购买 label; free, vip and
            // paid apps get the same open, install or download choice as
            // refushProductButtonTextByType.
            if (mProductResourceBean.getProductType().equals("apk")
                    && !mProductResourceBean.getProductFlag().equals("charge")) {
                // 判断APP是否已经安装
                boolean appExist = CommonUtils.checkAPPExist(this, mProductResourceBean.getPackageName());
                if (appExist) {
                    buyProduct.setIdleText("打开");
                    buyProduct.setProgress(0);
                } else if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(),
                        mProductResourceBean)) {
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
     * 判断是否是安卓包：类型为apk且包名不为空
     */
    private boolean isAndroidPak(ProductResourceBean mProductResourceBean) {
        if (mProductResourceBean.getProductType().equals("apk")
                && !TextUtils.isEmpty(mProductResourceBean.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onChangeUserInfo() {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * 显示产品介绍
     */
    private void showProductDramaListFragment() {
        // Hides whichever of the other two tabs exist, then adds the introduction on first use
        // under its class-name tag, the tag onCreate uses to find it again, or shows the existing
        // one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (mProductCommentListFragment != null) {
            ft.hide(mProductCommentListFragment);
        }
        if (mProductReCommentListFragment != null) {
            ft.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment == null) {
            mProductIntroductionFragment = ProductIntroductionFragment.newInstance(mProductResourceBean);
            ft.add(R.id.product_fragment, mProductIntroductionFragment, ProductIntroductionFragment.class.getName());
        } else {
            ft.show(mProductIntroductionFragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity state was saved, as
        // when it is reached from a load callback; such a change may be lost if the activity is
        // recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示相关资源
     */
    private void showProductReCommentListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (mProductCommentListFragment != null) {
            ft.hide(mProductCommentListFragment);
        }
        if (mProductIntroductionFragment != null) {
            ft.hide(mProductIntroductionFragment);
        }
        if (mProductReCommentListFragment == null) {
            // Built on first use from the product id alone, so this list follows the product that
            // was current when the tab was first opened.
            mProductReCommentListFragment = ProductReCommendListFragment.newInstance(mProductResourceBean
                    .getProductId());
            ft.add(R.id.product_fragment, mProductReCommentListFragment, ProductReCommendListFragment.class.getName());
        } else {
            ft.show(mProductReCommentListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示课程评论
     */
    private void showProductCommentListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (mProductReCommentListFragment != null) {
            ft.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment != null) {
            ft.hide(mProductIntroductionFragment);
        }
        if (mProductCommentListFragment == null) {
            // Like the other two tabs, the comment list is added once under its class name and
            // afterwards only shown or hidden.
            mProductCommentListFragment = ProductCommentListFragment.newInstance(mProductResourceBean.getProductId());
            ft.add(R.id.product_fragment, mProductCommentListFragment, ProductCommentListFragment.class.getName());
        } else {
            ft.show(mProductCommentListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDownLoadFailure(String url, String strMsg) {
        if (mProductResourceBean != null
                && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            // A failed download for this product puts the button back to 下载 with no progress.
            buyProduct.setIdleText("下载");
            buyProduct.setProgress(0);
        }
    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed) {
        if (mProductResourceBean != null
                && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            // Progress is the percentage of bytes received, e.g. current 512 of count 2048 gives
            // 25.
            int progress = (int) (current * 100.0F / count);
            buyProduct.setProgress(progress);
        }
    }

    @Override
    public void onDownLoadStart(String url) {
        if (mProductResourceBean != null
                && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            buyProduct.setProgress(0);
        }
    }

    @Override
    public void onDownLoadSuccess(String url) {
        if (mProductResourceBean != null
                && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            // The label is rebuilt by product type first, e.g. an e-book whose file now exists
            // becomes 阅读, then the progress ring is cleared.
            refushProductButtonTextByType(mProductResourceBean);
            buyProduct.setProgress(0);
        }
    }

    @Override
    public void onDownLoadStop(String url) {
        if (mProductResourceBean != null
                && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            buyProduct.setProgress(0);
            // A stopped download shows 暂停 with progress cleared; pause events are left unhandled
            // below.
            buyProduct.setIdleText("暂停");
        }
    }

    @Override
    public void onDownLoadFinish(String url) {
        if (mProductResourceBean != null
                && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            // Finish is checked against the file on disk: if it exists the type-specific label is
            // restored, otherwise the button offers 下载 again.
            if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                refushProductButtonTextByType(mProductResourceBean);
                buyProduct.setProgress(0);
            } else {
                buyProduct.setIdleText("下载");
                buyProduct.setProgress(0);
            }
        }
    }

    @Override
    public void onDownLoadPause(String url) {

    }
}
