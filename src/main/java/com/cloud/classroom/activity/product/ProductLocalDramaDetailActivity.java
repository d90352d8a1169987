/*
 * Shows a product whose sub-resources are already stored on the device, under a reduced header
 * with only the name and cover. Price, score, stars, collection icon and tabs are hidden. After
 * the header is drawn, onCreate reads the sub-resource list for the current user and product from
 * the local database and attaches it to the inherited bean. It then passes the bean to
 * onProductSourceListFinish with code 0 or -2, so the local path reuses the callback that a loaded
 * result goes through. A code 0 result puts a single drama list fragment in the container, the
 * action button reacts only for vip products, and every download callback is empty.
 */
package com.cloud.classroom.activity.product;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.download.button.CircularProgressButton;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.product.fragment.ProductDramaListFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

public class ProductLocalDramaDetailActivity extends ProductBaseActivity implements View.OnClickListener,
        DownLoadFileListener {
    /** 商品详情的按钮 */
    private CircularProgressButton buyProduct;
    /** 收藏商品 */
    private ImageView productCollectionImage;
    /** 产品图片 */
    private ImageView productImage;
    /** 产品名字 */
    private TextView productName;

    /** 价格 */
    private TextView productPrice;
    /** 星级评分 */
    private LinearLayout productRatingbar;
    /** 数字分数 */
    private TextView productScore;
    /** 详情介绍RadioGroup */
    private RadioGroup productIntroduce;
    /** 课程列表 */
    private ProductDramaListFragment mProductDramaListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_activity);
        getBundleExtras();
        initTitleBar();
        setTitle("详情");
        setTitleLeftWithArrowBack(getString(R.string.back));
        registerAppInstallBoradCastReceiver();
        registBaseReceiver(broadcastReceiverActions);
        registDownLoadBaseReceiver(this);
        initView();
        onProductStateChange();

        // 本地的直接读取本地的目录
        UserModule userModule = getUserModule();
        // The list comes from the local database rather than a request, and reading it needs the
        // bean's product id, so this step follows getBundleExtras and the header setup.
        List<ProductResourceBean> subProductResourceList = ProductSourceColumnDatabaseHelper.getSubProductResourceList(
                this, userModule.getUserId(), mProductResourceBean.getProductId());
        mProductResourceBean.setSubList(subProductResourceList);
        // An empty list reports -2, which only shows a toast that no sub-directory is available
        // yet; one or more entries report 0 and open the list.
        if (subProductResourceList.size() > 0) {
            onProductSourceListFinish("0", "", mProductResourceBean);
        } else {
            onProductSourceListFinish("-2", "", mProductResourceBean);
        }
    }

    private void initView() {
        productCollectionImage = (ImageView) findViewById(R.id.product_collect_state);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        productScore = (TextView) findViewById(R.id.product_score);
        productImage = (ImageView) findViewById(R.id.product_image);
        productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);
        buyProduct = (CircularProgressButton) findViewById(R.id.buy_product);
        productIntroduce = (RadioGroup) findViewById(R.id.product_introduce);
        buyProduct.setOnClickListener(this);
        // 直接将产品详情隐藏
        productPrice.setVisibility(View.GONE);
        productIntroduce.setVisibility(View.GONE);
        productScore.setVisibility(View.GONE);
        productRatingbar.setVisibility(View.GONE);
        productCollectionImage.setVisibility(View.GONE);
    }

    @Override
    public void onProductStateChange() {
        showProductData();
    }

    private void showProductData() {
        productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
        // 设置产品图片
        UrlImageViewHelper.setUrlDrawable(this, productImage,
                CommonUtils.nullToString(mProductResourceBean.getProductIcon()), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);

    }

    @Override
    public void onClick(View v) {
        UserModule mUserModule = getUserModule();
        switch (v.getId()) {
            case R.id.product_share:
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
            case R.id.buy_product:
                // Only vip products act on a tap: without a user id the login screen opens,
                // otherwise getProduct runs; any other flag, or no bean, does nothing.
                if (mProductResourceBean != null && mProductResourceBean.getProductFlag().equals("vip")) {
                    if (TextUtils.isEmpty(mUserModule.getUserId())) {
                        startLoginActivity(true);
                    } else {
                        getProduct(mProductResourceBean);
                    }
                }
                break;
        }
    }

    @Override
    public void onProductSourceListFinish(String code, String message, ProductResourceBean mProductResourceBean) {
        dismissProgressDialog();
        if (code.equals("-2")) {
            CommonUtils.showShortToast(this, "该资源还没有可用的子目录");
        } else if (code.equals("-1")) {
            CommonUtils.showShortToast(this, message);
        } else if (code.equals("0")) {
            // Results for another product id are dropped; the local call in onCreate passes the
            // same bean, so its ids match.
            if (this.mProductResourceBean.getProductId().equals(mProductResourceBean.getProductId())) {
                this.mProductResourceBean = mProductResourceBean;
                showProductDramaListFragment();
                // 设置产品可以刷新的信息
                showProductData();
            }
        }
    }

    @Override
    public void onChangeUserInfo() {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * 显示课程列表
     */
    private void showProductDramaListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is created once with replace, which clears whatever the container held, and
        // is built from the bean with its sub-list attached; later calls only show it.
        if (mProductDramaListFragment == null) {
            mProductDramaListFragment = ProductDramaListFragment.newInstance(mProductResourceBean, true);
            ft.replace(R.id.product_fragment, mProductDramaListFragment);
        } else {
            ft.show(mProductDramaListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Downloads are not tracked on this screen, so this and the remaining download callbacks leave
     * the button as it is.
     */
    @Override
    public void onDownLoadFailure(String url, String strMsg) {

    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed) {

    }

    @Override
    public void onDownLoadStart(String url) {

    }

    @Override
    public void onDownLoadSuccess(String url) {

    }

    @Override
    public void onDownLoadStop(String url) {

    }

    @Override
    public void onDownLoadFinish(String url) {

    }

    @Override
    public void onDownLoadPause(String url) {

    }
}
