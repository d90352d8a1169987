/*
 * Plays a locally stored micro-video course whose sub-videos are read from the local database for
 * the current user; with none, the screen closes at once. A play-list fragment shows the
 * sub-videos and calls back here to play one in the video fragment, to download one, or to open
 * its attachment popup, and download events are passed on to that popup. Broadcasts about
 * collection status, rating and payment update the shared mProductResourceBean and redraw the
 * header. Full-screen toggling hides the lists and switches orientation. The introduction,
 * recommend and comment fragments share one container and hide one another in turn.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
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
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.http.NetWorkHelper;
import com.cloud.classroom.product.fragment.MicroVideoPlayListFragment;
import com.cloud.classroom.product.fragment.PlayMicroVideoFragment;
import com.cloud.classroom.product.fragment.ProductCommentListFragment;
import com.cloud.classroom.product.fragment.ProductIntroductionFragment;
import com.cloud.classroom.product.fragment.ProductReCommendListFragment;
import com.cloud.classroom.ui.ProductVideoAttachListPopupWindow;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

public class ProductLocalMicroVideoDetailActivity extends ProductBaseActivity implements View.OnClickListener, DownLoadFileListener,
        MicroVideoPlayListFragment.OnMicroVideoPlayListClickListener, PlayMicroVideoFragment.OnPlayMicroVideoListener,
        MicroVideoAttachListAdapter.OnOperateFileClickListener
{
    /**
     * Created on the first video click; later clicks hand the new bean to this same instance.
     */
    private PlayMicroVideoFragment mPlayMicroVideoFragment;

    private MicroVideoPlayListFragment mMicroVideoPlayListFragment;

    private ProductCommentListFragment mProductCommentListFragment;

    private ProductReCommendListFragment mProductReCommentListFragment;

    private ProductIntroductionFragment mProductIntroductionFragment;

    /**
     * Created on the first attachment click with a mode chosen at that time; the download
     * callbacks below forward to it only once it exists.
     */
    private ProductVideoAttachListPopupWindow mProductVideoAttachListPopupWindow;

    /**
     * Hidden in initView and shown or hidden together with the play list by onFullScreen.
     */
    private LinearLayout frgamentProductParentContainer;

    private FrameLayout frgamentProductPlayListContainer;

    private LinearLayout rootView;

    private ImageView productImage;

    private TextView productName;

    private TextView productType;

    private TextView productScore;

    private LinearLayout productRatingbar;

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
     * The broadcast actions onReceiver handles; each one is checked against the product id on
     * screen before any state changes.
     */
    private String[] broadcastReceiverActions =
        {
                "ProductMarkStatusAction", "ProductCommentAction", "ProductPayAction"
        };

    /**
     * Stays empty unless the launching bean has isSub "0"; it is handed to the play-list fragment
     * only when that fragment is created.
     */
    private String checkProductId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_video_detail_activity);

        getBundleExtras();

        initView();

        // Set before the play list is built, because showProductVideoListFragment reads it once at
        // creation.
        if (mProductResourceBean.getIsSub().equals("0"))
        {
            checkProductId = mProductResourceBean.getProductId();
        }

        registBaseReceiver(broadcastReceiverActions);
        registDownLoadBaseReceiver(this);

        // First header draw from the bean as it came in the extras.
        onProductStateChange();

        NetWorkHelper.isMobileNetworkType(this);

        UserModule userModule = getUserModule();
        // Sub-videos come from the local database by user id and product id.
        List<ProductResourceBean> subList = ProductSourceColumnDatabaseHelper.getSubProductResourceList(this,
                userModule.getUserId(), mProductResourceBean.getProductId());
        // With sub-videos, they are stored on the bean, the header is redrawn and the play list is
        // attached; with none, the activity finishes straight away.
        if (subList.size() > 0)
        {
            mProductResourceBean.setSubList(subList);
            onProductStateChange();
            showProductVideoListFragment();
        }
        else
        {
            finish();
        }
    }

    private void initView()
    {
        frgamentProductPlayListContainer = (FrameLayout) findViewById(R.id.playlist_container);
        frgamentProductParentContainer = (LinearLayout) findViewById(R.id.product_parent_detail);

        rootView = (LinearLayout) findViewById(R.id.root_view);

        productImage = (ImageView) findViewById(R.id.product_image);
        productName = (TextView) findViewById(R.id.product_name);
        productType = (TextView) findViewById(R.id.product_type);
        productScore = (TextView) findViewById(R.id.product_score);

        productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);

        shareProductIcon = (ImageView) findViewById(R.id.product_share_icon);
        collectProductIcon = (ImageView) findViewById(R.id.product_collect_icon);
        buyProductIcon = (ImageView) findViewById(R.id.product_download_icon);

        shareProductText = (TextView) findViewById(R.id.product_share_text);
        collectProductText = (TextView) findViewById(R.id.product_collect_text);
        buyProductText = (TextView) findViewById(R.id.product_download_text);

        shareProductView = (LinearLayout) findViewById(R.id.product_share);
        collectProductView = (LinearLayout) findViewById(R.id.product_collect);
        buyProductView = (LinearLayout) findViewById(R.id.product_download);

        // The parent detail area starts hidden; onFullScreen shows it together with the play list.
        frgamentProductParentContainer.setVisibility(View.GONE);
    }

    @Override
    public void onProductStateChange()
    {
        showProductData();
    }

    private void showProductData()
    {
        productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
        // The star number is joined with the score suffix before nullToString, so the text is
        // never null; a star number of 4.5 gives "4.5分".
        productScore.setText(CommonUtils.nullToString(mProductResourceBean.getStarNum() + "分"));
        productType.setText(CommonUtils.nullToString("微课"));

        // Mark status "0" sets the product_collected drawable and "1" the product_collect
        // drawable; any other value leaves the icon unchanged.
        if (mProductResourceBean.getMarkStatus().equals("0"))
        {
            collectProductIcon.setImageResource(R.drawable.product_collected);
        }
        else if (mProductResourceBean.getMarkStatus().equals("1"))
        {
            collectProductIcon.setImageResource(R.drawable.product_collect);
        }
    }

    @Override
    public void onClick(View view)
    {
        UserModule mUserModule = getUserModule();
        int resId = view.getId();
        switch (resId)
        {
            case R.id.root_view:
                finish();
                break;
            case R.id.product_share:
                if (TextUtils.isEmpty(mUserModule.getUserId()))
                {
                    startLoginActivity();
                }
                else
                {
                    if (mProductResourceBean != null)
                    {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("ProductResourceBean", mProductResourceBean);
                        openActivity(ShareInnerActivity.class, mBundle);
                    }
                }
                break;
            case R.id.buy_product:
                // For "vip" items a user with no id is sent to login and the method returns. Other
                // items are fetched without a login check.
                if (mProductResourceBean.getProductFlag().equals("vip"))
                {
                    if (TextUtils.isEmpty(mUserModule.getUserId()))
                    {
                        startLoginActivity(true);
                        return;
                    }
                }

                if (mProductResourceBean != null)
                {
                    getProduct(mProductResourceBean);
                }
                break;
            case R.id.product_collect:
                if (TextUtils.isEmpty(mUserModule.getUserId()))
                {
                    startLoginActivity();
                }
                else
                {
                    if (mProductResourceBean != null)
                    {
                        collectionProduct(mProductResourceBean);
                    }
                }
                break;
        }
    }

    @Override
    public void onProductSourceListFinish(String subCode, String subMsg, ProductResourceBean mProductResourceBean)
    {
        dismissProgressDialog();
        // Both "-2" and "-1" just show the message passed in; only "0" changes the screen.
        if (subCode.equals("-2"))
        {
            CommonUtils.showShortToast(this, subMsg);
        }
        else if (subCode.equals("-1"))
        {
            CommonUtils.showShortToast(this, subMsg);
        }
        else if (subCode.equals("0"))
        {
            // Skips fragment and view work once the activity is closing, since the reply can
            // arrive after finish().
            if (isFinishing())
            {
                return;
            }

            // Two cases. A reply for the shown product replaces the bean and refreshes lists,
            // title and header. A reply for the shown bean's parent copies the parent's icon and
            // name onto the shown bean and then starts its download.
            if (this.mProductResourceBean.getProductId().equals(mProductResourceBean.getProductId()))
            {
                this.mProductResourceBean = mProductResourceBean;
                showProductVideoListFragment();
                showProductIntroductionFragment();
                setTitle(mProductResourceBean.getProductName());
                showProductData();
            }
            else if (this.mProductResourceBean.getParentId().equals(mProductResourceBean.getProductId()))
            {
                this.mProductResourceBean.setParentIcon(mProductResourceBean.getProductIcon());
                this.mProductResourceBean.setParentName(mProductResourceBean.getProductName());

                ProductOperationUtils.downLoadFile(this, this.mProductResourceBean);
            }
        }
    }

    /**
     * 切换账号后重新获取产品详情
     */
    public void switchAccount()
    {
        getProductDetail(mProductResourceBean, false);
    }

    @Override
    public void onReceiver(final Intent intent)
    {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // Without a bean there is no product id to compare, so every broadcast is ignored.
        if (mProductResourceBean == null)
        {
            return;
        }

        if (action.equals("ProductMarkStatusAction"))
        {
            String productid = bundle.getString("ProductId");
            String productStatus = bundle.getString("ProductMarkStatus");
            // Only a status for the product on screen is applied. For example, status "0" for this
            // id sets the product_collected icon through showProductData.
            if (productid.equals(mProductResourceBean.getProductId()))
            {
                mProductResourceBean.setMarkStatus(productStatus);
                showProductData();
            }
        }
        else if (action.equals("ProductCommentAction"))
        {
            // Rating broadcasts without a startNum key are ignored.
            if (bundle != null && bundle.containsKey("startNum"))
            {
                float startNum = bundle.getFloat("startNum");
                String productid = bundle.getString("ProductId");
                if (productid.equals(mProductResourceBean.getProductId()))
                {
                    mProductResourceBean.setStarNum(startNum);
                    showProductData();
                }
            }
        }
        else if (action.equals("ProductPayAction"))
        {
            // Payment broadcasts need an order-state key; only state 2 for this product triggers a
            // fresh detail request, and other states do nothing.
            if (bundle != null && bundle.containsKey("ProductOrderState"))
            {
                ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean) bundle
                        .getSerializable("ProductToPayOrderBean");
                int orderState = bundle.getInt("ProductOrderState");
                if (mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId()))
                {
                    if (orderState == 2)
                    {
                        getProductDetail(mProductResourceBean, false);
                    }
                }
            }
        }
    }

    @Override
    public void releaseResources()
    {
    }

    private void showProductVideoListFragment()
    {
        // The list is created only once; later calls do nothing, so it keeps the bean and
        // checkProductId it was created with.
        if (mMicroVideoPlayListFragment == null)
        {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mMicroVideoPlayListFragment = MicroVideoPlayListFragment.newInstance(
                    mProductResourceBean, checkProductId, true);
            mMicroVideoPlayListFragment.setMicroVideoPlayListClickListener(this);
            mFragmentTransaction.replace(R.id.playlist_container, mMicroVideoPlayListFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showProductVideoFragment(ProductResourceBean mProductResourceBean)
    {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // The first click creates the player with the clicked sub-video. Later clicks pass the new
        // bean only while the fragment is added; before that the click is dropped.
        if (mPlayMicroVideoFragment == null)
        {
            mPlayMicroVideoFragment = PlayMicroVideoFragment.newInstance(mProductResourceBean);
            mFragmentTransaction.replace(R.id.video_container, mPlayMicroVideoFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
        else
        {
            if (mPlayMicroVideoFragment.isAdded())
            {
                mPlayMicroVideoFragment.setProductResourceBean(mProductResourceBean, false);
            }
        }
    }

    /**
     * Each of the three panel methods hides the other two panels and then creates or shows its
     * own, so only one is visible in product_fragment. The introduction is placed with replace,
     * the recommend and comment panels with add.
     */
    private void showProductIntroductionFragment()
    {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mProductCommentListFragment != null)
        {
            mFragmentTransaction.hide(mProductCommentListFragment);
        }
        if (mProductReCommentListFragment != null)
        {
            mFragmentTransaction.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment == null)
        {
            mProductIntroductionFragment = ProductIntroductionFragment.newInstance(mProductResourceBean);
            mFragmentTransaction.replace(R.id.product_fragment, mProductIntroductionFragment);
        }
        else
        {
            mFragmentTransaction.show(mProductIntroductionFragment);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void showProductReCommentListFragment()
    {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mProductCommentListFragment != null)
        {
            mFragmentTransaction.hide(mProductCommentListFragment);
        }
        if (mProductIntroductionFragment != null)
        {
            mFragmentTransaction.hide(mProductIntroductionFragment);
        }
        if (mProductReCommentListFragment == null)
        {
            mProductReCommentListFragment = ProductReCommendListFragment
                    .newInstance(mProductResourceBean.getProductId());
            // add puts this panel on top of the introduction in the same container; the
            // introduction stays hidden there and can be shown again.
            mFragmentTransaction.add(R.id.product_fragment, mProductReCommentListFragment);
        }
        else
        {
            mFragmentTransaction.show(mProductReCommentListFragment);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void showProductCommentListFragment()
    {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mProductReCommentListFragment != null)
        {
            mFragmentTransaction.hide(mProductReCommentListFragment);
        }
        if (mProductIntroductionFragment != null)
        {
            mFragmentTransaction.hide(mProductIntroductionFragment);
        }
        if (mProductCommentListFragment == null)
        {
            mProductCommentListFragment = ProductCommentListFragment.newInstance(mProductResourceBean.getProductId());
            // Created with only the product id, so later bean changes do not reach it.
            mFragmentTransaction.add(R.id.product_fragment, mProductCommentListFragment);
        }
        else
        {
            mFragmentTransaction.show(mProductCommentListFragment);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDownLoadFailure(String fileId, String filePath)
    {
    }

    @Override
    public void onDownLoadLoading(String fileId, long countSize, long downLoadSize, long usedTime)
    {
    }

    @Override
    public void onDownLoadStart(String url)
    {

        // Download events are only forwarded to the attachment popup, which shows per-file state,
        // once it exists.
        if (mProductVideoAttachListPopupWindow != null)
        {
            mProductVideoAttachListPopupWindow.onDownLoadStart(url);
        }
    }

    @Override
    public void onDownLoadSuccess(String url)
    {

        if (mProductVideoAttachListPopupWindow != null)
        {
            mProductVideoAttachListPopupWindow.onDownLoadSuccess(url);
        }
    }

    @Override
    public void onDownLoadStop(String url)
    {
        if (mProductVideoAttachListPopupWindow != null)
        {
            mProductVideoAttachListPopupWindow.onDownLoadStop(url);
        }
    }

    @Override
    public void onDownLoadFinish(String url)
    {
        if (mProductVideoAttachListPopupWindow != null)
        {
            mProductVideoAttachListPopupWindow.onDownLoadFinish(url);
        }
    }

    @Override
    public void onDownLoadPause(String fileId)
    {
    }

    @Override
    public void OnOpenFile(String filePath, String fileDes, String fileId)
    {
        // Opens a downloaded attachment through IntentBuilder with the file's path, description
        // and id.
        IntentBuilder.viewFile(this, filePath, fileDes, fileId, false);
    }

    @Override
    public void OnDownLoadFile(ProductAttachInfoBean mProductAttachInfo)
    {
        if (mProductResourceBean != null)
        {
            UserModule mUserModule = getUserModule();
            // For "vip" items a user with no id must log in first; the method returns without
            // downloading.
            if (mProductResourceBean.getProductFlag().equals("vip"))
            {
                if (TextUtils.isEmpty(mUserModule.getUserId()))
                {
                    startLoginActivity(true);
                    return;
                }
            }
            // The local path is derived from the attachment URL under the "microClass" cache
            // folder. The download is then started with the attachment name and the "ebook" type
            // string.
            String filePath = CommonUtils.getLocalCacheFilePath(mProductAttachInfo.getAttachUrl(), "microClass");
            downLoadFile(mProductAttachInfo.getAttachUrl(), filePath, "", mProductAttachInfo.getAttachName(), "ebook");
        }
    }

    @Override
    public void onFullScreen()
    {
        // If the play list is hidden, full screen is left: both containers are shown and portrait
        // is requested. If it is visible, both are hidden and landscape is requested. Orientation
        // is requested only when it differs from the current request.
        if (frgamentProductPlayListContainer.getVisibility() == View.GONE)
        {
            frgamentProductPlayListContainer.setVisibility(View.VISIBLE);
            frgamentProductParentContainer.setVisibility(View.VISIBLE);

            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        else if (frgamentProductPlayListContainer.getVisibility() == View.VISIBLE)
        {
            frgamentProductPlayListContainer.setVisibility(View.GONE);
            frgamentProductParentContainer.setVisibility(View.GONE);
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void onPlayFinish()
    {
    }

    @Override
    public void onProductMicroAttachClick(ImageView imageView, ProductResourceBean mProductResourceBean)
    {
        // The popup mode is 1 when the rating bar is hidden and 2 when it is visible. Because the
        // popup is built only once, the mode chosen on the first click stays for later clicks.
        if (productRatingbar.getVisibility() == View.GONE)
        {
            if (mProductVideoAttachListPopupWindow == null)
            {
                mProductVideoAttachListPopupWindow = new ProductVideoAttachListPopupWindow(this, this, 1);
            }
        }
        else if (productRatingbar.getVisibility() == View.VISIBLE)
        {
            if (mProductVideoAttachListPopupWindow == null)
            {
                mProductVideoAttachListPopupWindow = new ProductVideoAttachListPopupWindow(this, this, 2);
            }
        }

        // Each click shows the popup under the tapped icon with the clicked sub-video's attachment
        // list.
        mProductVideoAttachListPopupWindow.show(imageView, mProductResourceBean.getProductAttachInfoBeanList());
    }

    @Override
    public void onChangeUserInfo()
    {
    }

    @Override
    public void onProductMicroVideoClick(ProductResourceBean mProductResourceBean, Boolean isFirst)
    {
        // Non-null sub-videos are sent to the player, which creates itself or switches to the new
        // bean.
        if (mProductResourceBean != null)
        {
            showProductVideoFragment(mProductResourceBean);
        }
    }

    @Override
    public void onProductMicroVideoDownLoad(ProductResourceBean mProductResourceBean)
    {
        if (mProductResourceBean != null)
        {
            UserModule mUserModule = getUserModule();
            // A "vip" sub-video needs a logged-in user; here login starts without the true flag
            // used by the buy button.
            if (mProductResourceBean.getProductFlag().equals("vip"))
            {
                if (TextUtils.isEmpty(mUserModule.getUserId()))
                {
                    startLoginActivity();
                    return;
                }
            }

            // Stamps the course's icon, id, name and type onto the sub-video as its parent before
            // download, so the downloaded item is linked to the course shown here.
            mProductResourceBean.setParentIcon(this.mProductResourceBean.getProductIcon());
            mProductResourceBean.setParentId(this.mProductResourceBean.getProductId());
            mProductResourceBean.setParentName(this.mProductResourceBean.getProductName());
            mProductResourceBean.setProductType(this.mProductResourceBean.getProductType());
            ProductOperationUtils.downLoadFile(this, mProductResourceBean);
        }
    }

}
