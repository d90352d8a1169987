/*
 * Shows one product's detail screen and keeps it in step with the product bean inherited from the
 * base activity. The bean fills the name, the grade/subject/text line, the score and stars, the
 * icon, the collect state, and one action button whose text comes from the product flag and type.
 * A RadioGroup switches three tab fragments (introduction, comments, recommendations) inside one
 * container by hiding and showing them. Broadcasts, the product-detail response and download
 * callbacks all update that same bean and button. onCreate must finish getBundleExtras and
 * initView before onProductStateChange, because showProductData reads both the bean and the views.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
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
 * 电子书详情
 */
public class ProductEBookDetailActivity extends ProductBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,DownLoadFileListener{

    /**
     * 收藏
     */
    private ImageView productCollectionImage;
    
    /**
     * 产品名字
     */
    private TextView productName;
    
    /**
     * 产品类型
     */
    private TextView productType;
    
    /**
     * 课本价格
     */
    private TextView productPrice;
    
    /**
     * 评分
     */
    private TextView productScore;
    
    /**
     * 课本图标
     */
    private ImageView productImage;

    /**
     * 评分
     */
    private LinearLayout productRatingbar;
    
    /**
     * 课本操作按钮，下载，阅读，购买，已购买
     */
    private CircularProgressButton buyProduct;
 
    /**
     * 星星评分管理器
     */
    private IndicateLayoutControl indicateLayoutControl;
    
    /**
     * 课本内容简介控制器
     */
    private RadioGroup productIntroduce;
    
    /**
     * 课本简介fragment
     */
    private ProductIntroductionFragment mProductIntroductionFragment;
    
    /**
     * 课本评论fragment
     */
    private ProductCommentListFragment mProductCommentListFragment;

    /**
     * 课本相关推荐fragment
     */
    private ProductReCommendListFragment mProductReCommentListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_activity);
        // A recreated screen keeps the tabs the fragment manager restored; they are found by tag.
        mProductIntroductionFragment = (ProductIntroductionFragment) getSupportFragmentManager().findFragmentByTag(ProductIntroductionFragment.class.getName());
        mProductReCommentListFragment = (ProductReCommendListFragment) getSupportFragmentManager().findFragmentByTag(ProductReCommendListFragment.class.getName());
        mProductCommentListFragment = (ProductCommentListFragment) getSupportFragmentManager().findFragmentByTag(ProductCommentListFragment.class.getName());
        // Called before initView and onProductStateChange, so that anything it puts into the
        // inherited bean is there when showProductData first reads it.
        getBundleExtras();
        
        initTitleBar();
        setTitle("详情");
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleRightImage(R.drawable.product_circle_share);
        // Works like the product_share case in onClick: a user with a non-empty user id opens
        // ShareInnerActivity with the bean under the key "ProductResourceBean", and an empty user
        // id goes to login.
        setTitleRightClick(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UserModule mUserModule = getUserModule();
                if (!TextUtils.isEmpty(mUserModule.getUserId())) {
                    if (mProductResourceBean != null) {// 课本分享
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ProductResourceBean", mProductResourceBean);
                        openActivity(ShareInnerActivity.class, bundle);
                    }
                } else {
                    startLoginActivity();
                }

            }
        });
        
        registerAppInstallBoradCastReceiver();
        // Broadcasts received through these registrations are handled in onReceiver below, and
        // download events reach the DownLoadFileListener methods at the end of this class.
        registBaseReceiver(broadcastReceiverActions);
        // 广播通知，跟书籍有关的
        registDownLoadBaseReceiver(this);
        
        // Views must be bound here before onProductStateChange, since showProductData writes to
        // every one of them.
        initView();
        onProductStateChange();
    }
    
    private void initView() {
        productCollectionImage = (ImageView)findViewById(R.id.product_collect_state);
        productName = (TextView)findViewById(R.id.product_name);
        productType = (TextView)findViewById(R.id.product_type);
        productPrice = (TextView)findViewById(R.id.product_price);
        productScore = (TextView)findViewById(R.id.product_score);
        productImage = (ImageView)findViewById(R.id.product_image);
        productRatingbar = (LinearLayout)findViewById(R.id.product_ratingbar);
        // The star row is driven only through this controller; showProductData passes it the
        // bean's star number on each redraw.
        indicateLayoutControl = new IndicateLayoutControl(productRatingbar);
        buyProduct = (CircularProgressButton)findViewById(R.id.buy_product);
        
        productIntroduce = (RadioGroup)findViewById(R.id.product_introduce);
        // No tab is checked here; the detail tab is checked later, when onProductSourceListFinish
        // receives data for this product.
        productIntroduce.setOnCheckedChangeListener(this);
        
        buyProduct.setOnClickListener(this);
        productCollectionImage.setOnClickListener(this);
    }

    @Override
    public void onProductStateChange() {
        showProductData();
    }
    
    private void showProductData() {
        // 设置数据
        productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
        // Grade, discipline and text name are joined with single spaces, so grade G, discipline D
        // and text T give "G D T".
        String type = CommonUtils.nullToString(mProductResourceBean.getGradeName())
                +" "+CommonUtils.nullToString(mProductResourceBean.getDisciplineName())
                +" "+CommonUtils.nullToString(mProductResourceBean.getTextName());
        productType.setText(CommonUtils.nullToString(type));
        // The star value is joined with "分" before nullToString, so a score of 4.5 shows as "4.5分"
        // and the same value also sets the star row.
        productScore.setText(CommonUtils.nullToString(mProductResourceBean.getStarNum()+"分"));
        indicateLayoutControl.setRating(mProductResourceBean.getStarNum());
        
        // 加载课本Icon
        UrlImageViewHelper.setUrlDrawable(this,
                productImage,CommonUtils.nullToString(mProductResourceBean.getProductIcon()), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
        
        // 课程收藏
        if(mProductResourceBean.getMarkStatus().equals("0")) { //未收藏
            productCollectionImage.setImageResource(R.drawable.uncollection);
        } else if(mProductResourceBean.getMarkStatus().equals("1")) {// 收藏
            productCollectionImage.setImageResource(R.drawable.collection);
        }
        refushProductButtonPayState(mProductResourceBean);
    }

    /**
     * Picks the price text and button from productFlag. "free" and "vip" show "免费" with a button
     * that depends on the type. "charge" shows the price and "购买". "paid" sets "已购买" first, but
     * the type method then overwrites it: a paid ebook whose file is missing ends up showing "下载".
     * Any other flag changes nothing.
     */
    private void refushProductButtonPayState(ProductResourceBean mProductResourceBean) {
        // 更新电子书操作按钮状态
        if (mProductResourceBean.getProductFlag().equals("free") || mProductResourceBean.getProductFlag().equals("vip")) {
            productPrice.setText("免费");
            refushProductButtonTextByType(mProductResourceBean);
        } else if (mProductResourceBean.getProductFlag().equals("charge")){
            // The sale price is turned into text by joining it with an empty string, so a price of
            // 12.5 shows as "￥12.5".
            productPrice.setText("￥"+CommonUtils.nullToString(mProductResourceBean.getSalePrice()+""));
            buyProduct.setIdleText("购买");
            buyProduct.setProgress(0);
        } else if (mProductResourceBean.getProductFlag().equals("paid")) {
            productPrice.setText("￥"+CommonUtils.nullToString(mProductResourceBean.getSalePrice()+""));
            buyProduct.setIdleText("已购买");
            buyProduct.setProgress(0);
            refushProductButtonTextByType(mProductResourceBean);
        }
    }
    
    /**
     * 更新课本操作按钮，下载，安装，打开,播放
     * @param mProductResourceBean
     */
    private void refushProductButtonTextByType(ProductResourceBean mProductResourceBean) {
        // The button starts hidden. Only ebook, microclass and apk products with a non-empty
        // package name make it visible again, so sound and all other types keep it hidden.
        buyProduct.setVisibility(View.INVISIBLE);
        if(mProductResourceBean.getProductType().equals("ebook")) {// ebook
            buyProduct.setVisibility(View.VISIBLE);
            // The ebook button depends on whether this user has a local file: "阅读" if the file
            // exists, "下载" if it doesn't.
            if(ProductOperationUtils.isProductFileExist(
                    this,getUserModule().getUserId(), mProductResourceBean)) {
                buyProduct.setIdleText("阅读"); 
                buyProduct.setProgress(0);
            } else {
                buyProduct.setIdleText("下载"); 
                buyProduct.setProgress(0);
            }
        } else if (mProductResourceBean.getProductType().equals("sound")) { // sound
        } else if (mProductResourceBean.getProductType().equals("microclass")) {// microclass
            buyProduct.setVisibility(View.VISIBLE);
            buyProduct.setIdleText("播放");
            buyProduct.setProgress(0);
        } else if (mProductResourceBean.getProductType().equals("apk") && isAndroidPak(mProductResourceBean)) {// apk
            buyProduct.setVisibility(View.VISIBLE);
            boolean appExist = CommonUtils.checkAPPExist(this, mProductResourceBean.getPackageName());
            if (appExist) {
                buyProduct.setIdleText("打开");
                buyProduct.setProgress(0);
            } else {
                if(ProductOperationUtils.isProductFileExist(
                        this,getUserModule().getUserId(), mProductResourceBean)) {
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
    public void onChangeUserInfo() {
        
    }

    @Override
    public void onClick(View v) {
       // The user is read once for every branch; an empty user id is treated as not logged in and
       // sends the user to login.
       UserModule mUserModule = getUserModule();
       switch(v.getId()) {
           case R.id.product_share:// 分享
               if (!TextUtils.isEmpty(mUserModule.getUserId())) {
                   if (mProductResourceBean != null) {// 课本分享
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("ProductResourceBean", mProductResourceBean);
                       openActivity(ShareInnerActivity.class, bundle);
                   }
               } else {
                   startLoginActivity();
               }
               break;
           case R.id.product_collect_state:// 收藏
               if (!TextUtils.isEmpty(mUserModule.getUserId())) {
                   if (mProductResourceBean != null) {// 课本收藏
                       collectionProduct(mProductResourceBean);
                   }
               } else {
                   startLoginActivity();
               }
               break;
           case R.id.buy_product:// 购买按钮
              // When a local file exists it is opened directly, whatever the flag is. Otherwise
              // getProduct in the base decides what happens next: download, pay and so on.
              if (mProductResourceBean != null) {
                  if (ProductOperationUtils.isProductFileExist(this,getUserModule().getUserId(), mProductResourceBean)) {// 打开电子书
                      ProductOperationUtils.openProductFile(this, mProductResourceBean);
                  } else {
                      // VIP课程需要先登录
                      if ((mProductResourceBean.getProductFlag().equals("vip"))) {
                          if (TextUtils.isEmpty(mUserModule.getUserId())) {
                              startLoginActivity();
                              return;
                          }
                      }
                      getProduct(mProductResourceBean);
                  }
              } 
              break;
       }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each show method hides the other two tabs, so only one fragment is ever visible in the
        // container.
        switch(checkedId) {
            case R.id.product_detail: // 详情
                showProductDramaListFragment();
                break;
            case R.id.product_comments: // 评论
                showProductCommentListFragment();
                break;
            case R.id.product_about: // 相关推荐
                showProductReCommentListFragment();
                break;
        }
    }
    
    @Override
    public void onProductSourceListFinish(String code, String message,
    		ProductResourceBean mProductResourceBean) {
    	// Code "-2" shows a fixed no-permission or off-shelf toast, "-1" shows the server message,
    	// and "0" carries data; any other code only closes the dialog.
    	dismissProgressDialog();
    	if (code.equals("-2")) {
    		CommonUtils.showShortToast(this, "该资源您无查看权限，或者该资源已下架");
    	} else if(code.equals("-1")) { // 异常数据
    		CommonUtils.showShortToast(this, message);
    	} else if (code.equals("0")) { // 正常数据
            // 包括电子书，以及电子书的专辑下载
            if (this.mProductResourceBean.getProductId().equals(mProductResourceBean.getProductId())) {// 电子书
                this.mProductResourceBean = mProductResourceBean;
                // check() only fires onCheckedChanged when the selection actually changes, so the
                // explicit call below also covers a tab that is already checked. An introduction
                // fragment that has already been added is shown again, not rebuilt with the new
                // bean.
                productIntroduce.check(R.id.product_detail);
                showProductDramaListFragment();
                showProductData();
            } else if (this.mProductResourceBean.getParentId().equals(mProductResourceBean.getProductId())){// 电子书的专辑下载
                // 专辑名字，以及Icon
                this.mProductResourceBean.setParentIcon(mProductResourceBean.getProductIcon());
                this.mProductResourceBean.setParentName(mProductResourceBean.getProductName());
                ProductOperationUtils.downLoadFile(this, this.mProductResourceBean);
            }
    	} 
    	
    }
    
    /**
     * 重新获取课本详情
     */
    public void switchAccount() {
        // Reloads the details for the current bean via getProductDetail.
        getProductDetail(mProductResourceBean, false);
    }
    
    @Override
    public void onReceiver(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // While there is no bean, every broadcast is ignored.
        if (mProductResourceBean != null) {
            if(action.equals("ProductMarkStatusAction")) { // 收藏状态改变
                String productId = bundle.getString("ProductId");
                String markStatus = bundle.getString("ProductMarkStatus");
                // The product id in the broadcast must match, so mark changes for other products
                // leave this screen alone.
                if (productId.equals(mProductResourceBean.getProductId())) {
                    mProductResourceBean.setMarkStatus(markStatus);
                    if(mProductResourceBean.getMarkStatus().equals("0")) { //未收藏
                        productCollectionImage.setImageResource(R.drawable.uncollection);
                    } else if(mProductResourceBean.getMarkStatus().equals("1")) {// 收藏
                        productCollectionImage.setImageResource(R.drawable.collection);
                    }
                }
            } else if(action.equals("android.intent.action.PACKAGE_ADDED")) {
                // Install and removal are handled the same way: the refresh re-checks the bean's
                // own package name and ignores the package string it is given.
                String packageName = intent.getDataString();
                refreshProductButtonInApplicationText(packageName);
            } else if(action.equals("android.intent.action.PACKAGE_REMOVED")) {// 卸载了
                String packageName = intent.getDataString();
                refreshProductButtonInApplicationText(packageName);
            } else if(action.equals("ProductCommentAction")) {// 更新评分
                if (bundle != null && bundle.containsKey("startNum")) {
                    // A new rating for this product is stored in the bean and the whole screen is
                    // redrawn, which updates both the score text and the stars.
                    float startNum = bundle.getFloat("startNum");
                    String productId = bundle.getString("ProductId");
                    if (productId.equals(mProductResourceBean.getProductId())) {
                        mProductResourceBean.setStarNum(startNum);
                        showProductData();
                    }
                }
            } else if(action.equals("ProductPayAction")) {// 支付状态改变
                if (bundle != null && bundle.containsKey("ProductOrderState")) {
                    ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean)bundle.getSerializable("ProductToPayOrderBean");
                    int orderState = bundle.getInt("ProductOrderState");
                    if (mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId())) {
                        // Only order state 2 for this product's goods id triggers a reload; no
                        // other state changes anything.
                        if (orderState == 2) {//支付成功 说明课本状态变化
                            getProductDetail(mProductResourceBean,false);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 刷新课本按钮在应用层面的状态，下载，打开 或者是 安装
     * @param packageName
     */
    private void refreshProductButtonInApplicationText(String packageName) {
        // Charged apk products are skipped so that they keep "购买". Unlike
        // refushProductButtonTextByType, this method neither checks for an empty package name nor
        // changes the button's visibility.
        if(mProductResourceBean != null) {
            if(mProductResourceBean.getProductType().equals("apk")
                    && !mProductResourceBean.getProductFlag().equals("charge")) {
                boolean appExist = CommonUtils.checkAPPExist(this, mProductResourceBean.getPackageName());
                if (appExist) {
                    buyProduct.setIdleText("打开");
                    buyProduct.setProgress(0);
                } else {
                    if(ProductOperationUtils.isProductFileExist(
                            this,getUserModule().getUserId(),mProductResourceBean)) {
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

    private boolean isAndroidPak(ProductResourceBean mProductResourceBean) {
        return  mProductResourceBean.getProductType().equals("apk") && !TextUtils.isEmpty(mProductResourceBean.getPackageName());
    }
    
    @Override
    public void releaseResources() {
    }

    /**
     * 课本简介
     */
    private void showProductDramaListFragment() {
        // Hide and show are used instead of replace, so tab fragments keep their state. Their
        // class-name tags match the lookups in onCreate, so fragments restored after recreation
        // are reused. commitAllowingStateLoss lets the switch run even after the state has been
        // saved, at the cost of the change possibly not being kept.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mProductCommentListFragment != null) {
            ft.hide(mProductCommentListFragment);
        }
        if (mProductReCommentListFragment != null) {
            ft.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment == null) {
            // The introduction gets the whole bean, while the other two tabs receive only the
            // product id.
            mProductIntroductionFragment = ProductIntroductionFragment.newInstance(mProductResourceBean);
            ft.add(R.id.product_fragment, mProductIntroductionFragment, ProductIntroductionFragment.class.getName());
        } else {
            ft.show(mProductIntroductionFragment);
        }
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
        if(mProductResourceBean != null) {
            // Every download callback compares the URL with this product's download URL, so events
            // for other downloads leave the button alone.
            if (url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
                buyProduct.setIdleText("下载");
                buyProduct.setProgress(0);
            }
        }
    }

    @Override
    public void onDownLoadLoading(String url, long count, long current,
            long speed) {
        if(mProductResourceBean != null) {
            if (url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
                // Progress is a percentage, with the multiplication done in float before the cast:
                // 500 of 2000 bytes gives 25, and 1 of 3 gives 33.
                int progress = (int)((current*100.0F)/count);
                buyProduct.setProgress(progress);
            }
        }
    }

    @Override
    public void onDownLoadStart(String url) {
        if(mProductResourceBean != null) {
            if (url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
                buyProduct.setProgress(0);
            }
        }
    }

    @Override
    public void onDownLoadSuccess(String url) {
        if(mProductResourceBean != null) {
            if (url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
                // Success recomputes the button from the type, so for example a downloaded ebook
                // now reads "阅读", and the progress then goes back to idle.
                refushProductButtonTextByType(mProductResourceBean);// 更新按钮文字
                buyProduct.setProgress(0);
            }
        }
    }

    @Override
    public void onDownLoadStop(String url) {
        if(mProductResourceBean != null) {
            if (url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
                buyProduct.setProgress(0);
                // A stopped download shows "暂停" with the progress cleared.
                buyProduct.setIdleText("暂停");
            }
        }
    }
    @Override
    public void onDownLoadPause(String url) {        
    }

    @Override
    public void onDownLoadFinish(String url) {
        if(mProductResourceBean != null) {
            if (url.equals(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean))) {
                // On finish, the file check decides the text, not the callback itself: an existing
                // file gets the text for its type, and otherwise the button goes back to "下载".
                if(ProductOperationUtils.isProductFileExist(
                        this,getUserModule().getUserId(), mProductResourceBean)) {
                    refushProductButtonTextByType(mProductResourceBean);
                    buyProduct.setProgress(0);
                } else {
                    buyProduct.setIdleText("下载");
                    buyProduct.setProgress(0);
                }
            }
        }
    }
}
