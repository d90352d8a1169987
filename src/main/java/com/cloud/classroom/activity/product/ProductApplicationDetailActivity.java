/*
 * Shows one product's detail screen: a header with name, subject line, price, score stars, cover
 * image and collection icon, one action button, and three tabbed fragments below. The product bean
 * inherited from ProductBaseActivity is the shared state. onCreate fills it through
 * getBundleExtras, binds views and renders it. Later detail responses, broadcasts, download events
 * and unzip results change it or read it, then redraw the header or just the button. The button's
 * label is picked from the pay flag, the product type and the local install or file state, and its
 * progress shows the percentage of a running download.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cloud.classroom.ShareInnerActivity;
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
 * Serves as its own click, tab-change and download listener, so every callback here reads and
 * writes the same inherited product bean and the same button.
 */
public class ProductApplicationDetailActivity extends ProductBaseActivity implements OnClickListener, OnCheckedChangeListener, DownLoadFileListener{
    /**
     * Draws the star score inside productRatingbar; it is built in initView, and showProductData
     * feeds it the bean's star number.
     */
    private IndicateLayoutControl              indicateLayoutControl;
    /**
     * Single action button whose idle text is the label and whose progress, from 0 to 100, shows a
     * download; every label change also resets progress to 0 so the idle text is visible.
     */
    private CircularProgressButton             buyProduct;
    private RadioGroup                         productIntroduce;

    private ImageView                          productImage, productCollectionImage;
    private TextView                           productType, productName, productPrice, productScore;
    /**
     * The three tab fragments stay null until first shown, or until found by tag after recreation,
     * and each show method hides whichever of the others exists.
     */
    private ProductCommentListFragment         mProductCommentListFragment;
    private ProductIntroductionFragment        mProductIntroductionFragment;
    private ProductReCommendListFragment       mProductReCommentListFragment;
    private LinearLayout                       productRatingbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_activity);
        // A recreated screen keeps the tabs the fragment manager restored; they are found by tag.
        mProductIntroductionFragment = (ProductIntroductionFragment) getSupportFragmentManager().findFragmentByTag(ProductIntroductionFragment.class.getName());
        mProductReCommentListFragment = (ProductReCommendListFragment) getSupportFragmentManager().findFragmentByTag(ProductReCommendListFragment.class.getName());
        mProductCommentListFragment = (ProductCommentListFragment) getSupportFragmentManager().findFragmentByTag(ProductCommentListFragment.class.getName());

        // Extras are read before initView and onProductStateChange because showProductData
        // dereferences the product bean without a null check.
        getBundleExtras();
        initTitleBar();
        setTitle("详情");
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleRightImage(R.drawable.product_circle_share);
        // The share button sends a user with an empty user id to login; otherwise the bean, when
        // present, goes to ShareInnerActivity as a serializable extra.
        setTitleRightClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UserModule mUserModule = getUserModule();
                if (!TextUtils.isEmpty(mUserModule.getUserId())) {
                    if (mProductResourceBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ProductResourceBean", mProductResourceBean);
                        openActivity(ShareInnerActivity.class, bundle);
                    }
                } else {
                    startLoginActivity();
                }
            }
        });

        // Receivers are registered here, before any view is bound, so broadcast handlers guard on
        // the bean but assume the views exist once called.
        registerAppInstallBoradCastReceiver();
        registBaseReceiver(broadcastReceiverActions);
        registDownLoadBaseReceiver(this);
        // initView must run before onProductStateChange, since rendering writes into the views it
        // looks up.
        initView();
        onProductStateChange();
    }

    /**
     * Looks up the header views and hands buy clicks, collection clicks and tab changes to this
     * activity's own listener methods.
     */
    private void initView() {
        productCollectionImage = (ImageView) findViewById(R.id.product_collect_state);
        productType = (TextView) findViewById(R.id.product_type);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        productScore = (TextView) findViewById(R.id.product_score);

        productImage = (ImageView) findViewById(R.id.product_image);

        productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
        indicateLayoutControl = new IndicateLayoutControl(productRatingbar);
        buyProduct = (CircularProgressButton) findViewById(R.id.buy_product);
        productIntroduce = (RadioGroup) findViewById(R.id.product_introduce);
        productIntroduce.setOnCheckedChangeListener(this);
        buyProduct.setOnClickListener(this);
        productCollectionImage.setOnClickListener(this);
    }

    /**
     * Base-class hook for a changed product state; it redraws the whole header and button from the
     * current bean.
     */
    @Override
    public void onProductStateChange() {
        showProductData();
    }

    private void showProductData() {
        productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
        // Joins discipline, grade and textbook names with single spaces, so the names "Math",
        // "Grade 3" and "Vol 1" read "Math Grade 3 Vol 1".
        String type =
                CommonUtils.nullToString(mProductResourceBean.getDisciplineName()) + " " + CommonUtils.nullToString(mProductResourceBean.getGradeName()) + " "
                        + CommonUtils.nullToString(mProductResourceBean.getTextName());
        productType.setText(CommonUtils.nullToString(type));
        // The star number is joined with the score suffix before nullToString, so a value of 4.5
        // shows as "4.5分".
        productScore.setText(CommonUtils.nullToString(mProductResourceBean.getStarNum() + "分"));
        indicateLayoutControl.setRating(mProductResourceBean.getStarNum());
        UrlImageViewHelper.setUrlDrawable(this, productImage, CommonUtils.nullToString(mProductResourceBean.getProductIcon()), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
        // Mark status "0" shows the empty collection icon and "1" the filled one; any other value
        // leaves the icon as it was.
        if (mProductResourceBean.getMarkStatus().equals("0")) {
            productCollectionImage.setImageResource(R.drawable.uncollection);
        } else if (mProductResourceBean.getMarkStatus().equals("1")) {
            productCollectionImage.setImageResource(R.drawable.collection);
        }

        refushProductButtonPayState(mProductResourceBean);
    }

    /**
     * Chooses price text and button by pay flag: "free" and "vip" show the free label, then a
     * type-based button; "charge" shows the yuan price with the buy label; "paid" shows the price
     * and the bought label, but then the type-based pass overwrites or hides it. Any other flag
     * changes nothing.
     */
    private void refushProductButtonPayState(ProductResourceBean mProductResourceBean) {
        if (mProductResourceBean.getProductFlag().equals("free") || mProductResourceBean.getProductFlag().equals("vip")) {
            productPrice.setText("免费");
            refushProductButtonTextByType(mProductResourceBean);
        } else if (mProductResourceBean.getProductFlag().equals("charge")) {
            productPrice.setText("￥" + CommonUtils.nullToString("" + mProductResourceBean.getSalePrice()));
            buyProduct.setIdleText("购买");
            buyProduct.setProgress(0);
        } else if (mProductResourceBean.getProductFlag().equals("paid")) {
            productPrice.setText("￥" + CommonUtils.nullToString("" + mProductResourceBean.getSalePrice()));
            buyProduct.setIdleText("已购买");
            buyProduct.setProgress(0);
            refushProductButtonTextByType(mProductResourceBean);
        }
    }

    private void refushProductButtonTextByType(ProductResourceBean mProductResourceBean) {
        // The button starts hidden and only the ebook, microclass, reading and apk-with-package
        // branches show it again, so a "sound" product or an apk without a package name ends up
        // with no button.
        buyProduct.setVisibility(View.INVISIBLE);
        if (mProductResourceBean.getProductType().equals("ebook")) {
            buyProduct.setVisibility(View.VISIBLE);
            // The file check is made per user id, so the same product can read as downloaded for
            // one account and not for another.
            if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                buyProduct.setIdleText("阅读");
                buyProduct.setProgress(0);
            } else {
                buyProduct.setIdleText("下载");
                buyProduct.setProgress(0);
            }

        } else if (mProductResourceBean.getProductType().equals("sound")) {

        } else if (mProductResourceBean.getProductType().equals("microclass")) {
            buyProduct.setVisibility(View.VISIBLE);
            buyProduct.setIdleText("播放");
            buyProduct.setProgress(0);
        } else if (mProductResourceBean.getProductType().equals("reading")) {
            buyProduct.setVisibility(View.VISIBLE);
            if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                buyProduct.setIdleText("打开");
                buyProduct.setProgress(0);
            } else {
                buyProduct.setIdleText("下载");
                buyProduct.setProgress(0);
            }
        } else if (mProductResourceBean.getProductType().equals("apk")) {
            // For a packaged apk the order is: installed app gives the open label, else a
            // downloaded file gives the install label, else the download label.
            if (isAndroidPak(mProductResourceBean)) {
                buyProduct.setVisibility(View.VISIBLE);

                boolean appExist = CommonUtils.checkAPPExist(this, mProductResourceBean.getPackageName());
                if (appExist) {
                    buyProduct.setIdleText("打开");
                    buyProduct.setProgress(0);
                } else {
                    if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                        buyProduct.setIdleText("安装");
                        buyProduct.setProgress(0);
                    } else {
                        buyProduct.setIdleText("下载");
                        buyProduct.setProgress(0);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        UserModule mUserModule = getUserModule();
        switch (v.getId()) {
            // Collecting needs a non-empty user id; without one the login screen opens instead.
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
                    // Only "vip" products demand login before getProduct; free, charge and paid
                    // products reach getProduct with an empty user id as well.
                    if (mProductResourceBean.getProductFlag().equals("vip")) {
                        if (TextUtils.isEmpty(mUserModule.getUserId())) {
                            startLoginActivity();
                            return;
                        }
                    }
                    getProduct(mProductResourceBean);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab id shows its fragment and hides the other two; unknown ids are ignored.
        switch (checkedId) {
            case R.id.product_detail: // 介绍
                showProductIntroductionFragment();
                break;
            case R.id.product_comments: // 评论
                showProductCommentListFragment();
                break;
            case R.id.product_about: // 相关
                showProductReCommentListFragment();
                break;

            default:
                break;
        }
    }

    @Override
    public void onProductSourceListFinish(String code, String message, ProductResourceBean mProductResourceBean) {
        // The progress dialog is dismissed for every result code, including codes other than "-2",
        // "-1" and "0", which show nothing further.
        dismissProgressDialog();
        if (code.equals("-2")) {
            CommonUtils.showShortToast(this, "该资源您无查看权限，或者该资源已下架");
        } else if (code.equals("-1")) {
            CommonUtils.showShortToast(this, message);
        } else if (code.equals("0")) {
            // The local record is updated from the response when it is for the shown product, and
            // otherwise from the bean held before this response, before the field is replaced below.
            updateLocalDBData(this.mProductResourceBean.getProductId().equals(mProductResourceBean.getProductId()) ? mProductResourceBean : this.mProductResourceBean, mParentProductResourceBean);
            // A response for the shown product replaces the bean, resets the tab group to the
            // introduction and redraws the header and button.
            if (this.mProductResourceBean.getProductId().equals(mProductResourceBean.getProductId())) {
                this.mProductResourceBean = mProductResourceBean;
                productIntroduce.check(R.id.product_detail);
                showProductIntroductionFragment();
                showProductData();
            } else if (this.mProductResourceBean.getParentId().equals(mProductResourceBean.getProductId())) {
                this.mProductResourceBean.setParentIcon(mProductResourceBean.getProductIcon());
                this.mProductResourceBean.setParentName(mProductResourceBean.getProductName());
                ProductOperationUtils.downLoadFile(this, this.mProductResourceBean);
            }
        }
    }

    public void switchAccount() {
        // Requests the current product's detail again with the flag false, so it can be redrawn
        // for the newly active account.
        getProductDetail(mProductResourceBean, false);
    }

    @Override
    public void onReceiver(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Every broadcast is ignored while no product bean is held.
        if (mProductResourceBean != null) {
            if (action.equals("ProductMarkStatusAction")) {
                String productId = bundle.getString("ProductId");
                String markStatus = bundle.getString("ProductMarkStatus");
                // Mark-status broadcasts for other products are dropped; for this product the bean
                // is updated and the icon follows the same "0"/"1" rule as showProductData.
                if (productId.equals(mProductResourceBean.getProductId())) {
                    mProductResourceBean.setMarkStatus(markStatus);
                    if (mProductResourceBean.getMarkStatus().equals("0")) {
                        productCollectionImage.setImageResource(R.drawable.uncollection);
                    } else if (mProductResourceBean.getMarkStatus().equals("1")) {
                        productCollectionImage.setImageResource(R.drawable.collection);
                    }
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                // Package installs and removals both recompute the apk label from the bean's own
                // package name, so any package change refreshes it.
                refreshProductButtonInApplicationText(packageName);
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                refreshProductButtonInApplicationText(packageName);
            } else if (action.equals("ProductCommentAction")) {
                // A comment broadcast carrying a star value for this product updates the score and
                // redraws the whole header.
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
                    if (mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId())) {
                        // Only an order for this product whose state is 2 triggers a fresh detail
                        // request; other states are ignored.
                        if (orderState == 2) {
                            getProductDetail(mProductResourceBean, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same open, install, download order as the apk branch of
     * refushProductButtonTextByType, but only for apk products not flagged "charge", with no
     * package-name check and no visibility change.
     */
    private void refreshProductButtonInApplicationText(String packageName) {
        if (mProductResourceBean != null) {
            if (mProductResourceBean.getProductType().equals("apk")
                    && !mProductResourceBean.getProductFlag().equals("charge")) {
                boolean appExist = CommonUtils.checkAPPExist(this, mProductResourceBean.getPackageName());
                if (appExist) {
                    buyProduct.setIdleText("打开");
                    buyProduct.setProgress(0);
                } else {
                    if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                        buyProduct.setIdleText("安装");
                        buyProduct.setProgress(0);
                    } else {
                        buyProduct.setIdleText("下载");
                        buyProduct.setProgress(0);
                    }
                }
            }
        }
    }

    /**
     * True only for an apk product whose package name is neither null nor empty.
     */
    private boolean isAndroidPak(ProductResourceBean mProductResourceBean) {
        return mProductResourceBean.getProductType().equals("apk") && !TextUtils.isEmpty(mProductResourceBean.getPackageName());
    }

    @Override
    public void releaseResources() {

    }

    /**
     * On first use the fragment is added under its class name as tag, which is what lets onCreate
     * find it again after recreation; the introduction tab gets the whole bean, the other two just
     * the product id.
     */
    private void showProductIntroductionFragment() {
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
        // commitAllowingStateLoss lets this run after the activity state is saved, as from a late
        // detail response, without an exception, though that change may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void showProductReCommentListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mProductCommentListFragment != null) {
            ft.hide(mProductCommentListFragment);
        }
        if (mProductIntroductionFragment != null) {
            ft.hide(mProductIntroductionFragment);
        }
        if (mProductReCommentListFragment == null) {
            mProductReCommentListFragment = ProductReCommendListFragment.newInstance(mProductResourceBean.getProductId());
            ft.add(R.id.product_fragment, mProductReCommentListFragment, ProductReCommendListFragment.class.getName());
        } else {
            ft.show(mProductReCommentListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void showProductCommentListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mProductReCommentListFragment != null) {
            ft.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment != null) {
            ft.hide(mProductIntroductionFragment);
        }
        if (mProductCommentListFragment == null) {
            mProductCommentListFragment = ProductCommentListFragment.newInstance(mProductResourceBean.getProductId());
            ft.add(R.id.product_fragment, mProductCommentListFragment, ProductCommentListFragment.class.getName());
        } else {
            ft.show(mProductCommentListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDownLoadFailure(String url, String strMsg) {
        // Each download callback compares the URL with the current product's download URL, so
        // events from other downloads never touch this button.
        if (mProductResourceBean != null && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            buyProduct.setIdleText("下载");
            buyProduct.setProgress(0);
        }
    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed) {
        if (mProductResourceBean != null && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            // Progress is a whole percentage from float math: 3,000 of 12,000 bytes gives 3,000 ×
            // 100 / 12,000 = 25.
            int progress = (int) (current * 100f / count);
            buyProduct.setProgress(progress);
        }
    }

    @Override
    public void onDownLoadStart(String url) {
        if (mProductResourceBean != null && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            buyProduct.setProgress(0);
        }
    }

    @Override
    public void onDownLoadSuccess(String url) {
        if (mProductResourceBean != null && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            // A finished zip for a reading product is unpacked only if the file check passes,
            // which shows the unzipping label and passes the inherited handler to unZipFile; a
            // failed check falls back to the download label.
            if (ProductOperationUtils.getProductLocalFilePath(mProductResourceBean).endsWith(".zip") && mProductResourceBean.getProductType().equals("reading")) {
                if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                    buyProduct.setIdleText("解压中...");
                    buyProduct.setProgress(0);
                    ProductOperationUtils.unZipFile(ProductOperationUtils.getProductLocalFilePath(mProductResourceBean), handler);
                }else{
                    buyProduct.setIdleText("下载");
                    buyProduct.setProgress(0);
                }

            }else{
                // Any other finished download has its label chosen again by type, so an ebook
                // turns to the read label and an uninstalled apk to the install label.
                refushProductButtonTextByType(mProductResourceBean);
                buyProduct.setProgress(0);
            }
        }
    }

    @Override
    public void onDownLoadStop(String url) {
        if (mProductResourceBean != null && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            buyProduct.setProgress(0);
            // A stopped download resets progress and shows the paused label.
            buyProduct.setIdleText("暂停");
        }
    }

    @Override
    public void onDownLoadFinish(String url) {
        if (mProductResourceBean != null && url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
            // On finish the label is recomputed from type when the file is there, and otherwise
            // reverts to download.
            if (ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean)) {
                refushProductButtonTextByType(mProductResourceBean);
                buyProduct.setProgress(0);
            }else{
                buyProduct.setIdleText("下载");
                buyProduct.setProgress(0);
            }
        }
    }

    @Override
    public void onDownLoadPause(String url) {

    }

    @Override
    public void onChangeUserInfo() {

    }

    @Override
    public void unZipFileSuccess(String zipFilePath, String zipFolderPath) {
        // An extracted folder means the open label, a zip still on disk without a folder means the
        // unzip label, and with neither the label stays unchanged.
        if( CommonUtils.isFileExist(zipFolderPath)){
            buyProduct.setIdleText("打开");
            buyProduct.setProgress(0);
        }else if(CommonUtils.isFileExist(zipFilePath)){
            buyProduct.setIdleText("解压");
            buyProduct.setProgress(0);
        }
    }

    @Override
    public void unZipFileFail(String zipFilePath, String zipFolderPath) {
        // Handles a failed unzip exactly like a successful one, so the label follows what is on
        // disk, not which callback ran.
        if( CommonUtils.isFileExist(zipFolderPath)){
            buyProduct.setIdleText("打开");
            buyProduct.setProgress(0);
        }else if(CommonUtils.isFileExist(zipFilePath)){
            buyProduct.setIdleText("解压");
            buyProduct.setProgress(0);
        }
    }

}
