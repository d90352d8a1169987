/*
 * Shows a locally stored drama product on a pad layout, using the product passed in the launch
 * extras and its sub-items read from the local database for the current user. onCreate registers
 * the receivers, builds the views and draws the name and icon. It then passes the database result
 * into onProductSourceListFinish with code "0" or "-2". That callback either shows a toast or
 * stores the bean and attaches the drama list fragment. Tapping the background closes the screen,
 * the share icon opens the share screen once the user is logged in, and the buy button acts only
 * on "vip" items; the download callbacks do nothing here.
 */
package com.cloud.classroom.activity.product;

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
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ProductSourceColumnDatabaseHelper;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.download.button.CircularProgressButton;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.product.fragment.ProductDramaListFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

public class ProductLocalDramaDetailPadActivity extends ProductBaseActivity implements View.OnClickListener, DownLoadFileListener
{
    /**
     * Built on the first call to showProductDramaListFragment; later calls only show it again, so
     * it keeps the bean it was created with.
     */
    private ProductDramaListFragment mProductDramaListFragment;

    private RadioGroup productIntroduce;

    private ImageView productCollectionImage;

    private TextView productName;

    private TextView productPrice;

    private TextView productScore;

    private ImageView productImage;

    private ImageView productShare;

    private LinearLayout backgroundView;

    private LinearLayout productRatingbar;

    private CircularProgressButton buyProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_pad_activity);

        // Must run before anything that reads mProductResourceBean, because showProductData and
        // the database lookup below both use it.
        getBundleExtras();

        initTitleBar();
        setTitle("详情");
        setTitleLeftWithArrowBack(getString(R.string.back));

        registerAppInstallBoradCastReceiver();
        registBaseReceiver(broadcastReceiverActions);
        registDownLoadBaseReceiver(this);

        initView();

        // First draw uses the name and icon as they came in the extras, before the sub-list is
        // known.
        onProductStateChange();

        UserModule userModule = getUserModule();
        // Sub-items are read from the local database by user id and product id. The list is stored
        // on the bean before dispatch so that the fragment built next sees it.
        List<ProductResourceBean> subList = ProductSourceColumnDatabaseHelper.getSubProductResourceList(this,
                userModule.getUserId(), mProductResourceBean.getProductId());
        mProductResourceBean.setSubList(subList);
        // Reuses the network result path: a non-empty list goes in as code "0", an empty one as
        // "-2", which only shows a toast and leaves the fragment area empty. Because the field
        // itself is passed, the product id check inside the "0" branch always matches.
        if (subList.size() > 0)
        {
            onProductSourceListFinish("0", "", mProductResourceBean);
        }
        else
        {
            onProductSourceListFinish("-2", "", mProductResourceBean);
        }

        // Coming from one of the three pad detail screens, the background is set to a colour with
        // zero alpha, so the screen beneath stays visible around the content.
        String lastActivityName = ClassRoomApplication.getInstance().getLastActivityName();
        if (lastActivityName.equals(ProductApplicationDetailPadActivity.class.getSimpleName())
                || lastActivityName.equals(ProductDramaDetailPadActivity.class.getSimpleName())
                || lastActivityName.equals(ProductEBookDetailPadActivity.class.getSimpleName()))
        {
            backgroundView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    private void initView()
    {
        productCollectionImage = (ImageView) findViewById(R.id.product_collect_state);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        productScore = (TextView) findViewById(R.id.product_score);
        productImage = (ImageView) findViewById(R.id.product_image);
        productShare = (ImageView) findViewById(R.id.product_share);

        backgroundView = (LinearLayout) findViewById(R.id.backgound_view);

        productRatingbar = (LinearLayout) findViewById(R.id.product_ratingbar);

        buyProduct = (CircularProgressButton) findViewById(R.id.buy_product);

        productIntroduce = (RadioGroup) findViewById(R.id.product_introduce);

        buyProduct.setOnClickListener(this);

        // Price, introduction tabs, score, rating bar and collect state are hidden; only the name,
        // image, share and buy controls stay on screen.
        productPrice.setVisibility(View.GONE);
        productIntroduce.setVisibility(View.GONE);
        productScore.setVisibility(View.GONE);
        productRatingbar.setVisibility(View.GONE);
        productCollectionImage.setVisibility(View.GONE);

        productShare.setOnClickListener(this);

        backgroundView.setOnClickListener(this);
    }

    @Override
    public void onProductStateChange()
    {
        showProductData();
    }

    private void showProductData()
    {
        productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
        UrlImageViewHelper.setUrlDrawable(this, productImage, CommonUtils.nullToString(mProductResourceBean.getProductIcon()), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
    }

    @Override
    public void onClick(View view)
    {
        UserModule mUserModule = getUserModule();
        int resId = view.getId();
        switch (resId)
        {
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
                if (mProductResourceBean != null)
                {
                    // Only a "vip" flag reacts; any other flag makes the buy button do nothing. A
                    // user with an empty id is sent to login with the true flag instead of
                    // fetching the product.
                    if (mProductResourceBean.getProductFlag().equals("vip"))
                    {
                        if (TextUtils.isEmpty(mUserModule.getUserId()))
                        {
                            startLoginActivity(true);
                        }
                        else
                        {
                            getProduct(mProductResourceBean);
                        }
                    }
                }
                break;
            // Tapping the background area outside the content closes the screen.
            case R.id.backgound_view:
                finish();
                break;
        }
    }

    @Override
    public void onProductSourceListFinish(String subCode, String subMsg, ProductResourceBean mProductResourceBean)
    {
        dismissProgressDialog();
        // "-2" shows a fixed message that the resource has no sub-items yet, "-1" shows the
        // message passed in, "0" refreshes the screen; any other code only dismisses the progress
        // dialog.
        if (subCode.equals("-2"))
        {
            CommonUtils.showShortToast(this, "该资源还没有可用的子目录");
        }
        else if (subCode.equals("-1"))
        {
            CommonUtils.showShortToast(this, subMsg);
        }else if(subCode.equals("0"))
        {
            // Ignores a result for a different product than the one on screen, so a late reply
            // cannot overwrite the shown bean.
            if(!this.mProductResourceBean.getProductId().equals(mProductResourceBean.getProductId()))
            {
                return;
            }
            this.mProductResourceBean = mProductResourceBean;
            showProductDramaListFragment();
            showProductData();
        }
    }

    @Override
    public void releaseResources()
    {
    }

      private void showProductDramaListFragment()
     {
         FragmentManager mFragmentManager = getSupportFragmentManager();
         FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
         // The first call replaces whatever is in product_fragment; later calls only show the
         // existing fragment and do not pass it the new bean.
         if (mProductDramaListFragment == null)
         {
             mProductDramaListFragment = ProductDramaListFragment.newInstance(mProductResourceBean, true);
             mFragmentTransaction.replace(R.id.product_fragment, mProductDramaListFragment);
         }
         else
         {
             mFragmentTransaction.show(mProductDramaListFragment);
         }
         // commitAllowingStateLoss lets the transaction run even after the state has been saved;
         // the change may then be lost if the activity is restored.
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
    public void onDownLoadStart(String fileId)
    {
    }

    @Override
    public void onDownLoadSuccess(String fileId)
    {
    }

    @Override
    public void onDownLoadStop(String fileId)
    {
    }

    @Override
    public void onDownLoadFinish(String fileId)
    {
    }

    @Override
    public void onDownLoadPause(String fileId)
    {
    }

    @Override
    public void onChangeUserInfo()
    {
    }

}
