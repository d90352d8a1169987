/*
 * Shows the detail screen for one drama product: its name, grade, subject and text label, star
 * rating, icon, collection mark, price and buy button, with three tab fragments below (episode
 * list, comments, recommendations). Everything is drawn from mProductResourceBean, the product
 * held by the base class. onCreate restores tabs by tag, binds the views and renders through
 * onProductStateChange. onProductSourceListFinish swaps in a freshly loaded bean. Broadcasts in
 * onReceiver patch the mark status or star number, reload the detail after payment, or refresh the
 * app button text. Each tab method hides the other two fragments before showing or adding its own.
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
import com.cloud.classroom.product.fragment.ProductDramaListFragment;
import com.cloud.classroom.product.fragment.ProductReCommendListFragment;
import com.cloud.classroom.ui.IndicateLayoutControl;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class ProductDramaDetailActivity extends ProductBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DownLoadFileListener {
	private CircularProgressButton buyProduct;
	private ImageView productCollectionImage,productImage;
	private TextView productName,productPrice,productType,productScore;
	private LinearLayout productRatingbar;
	private RadioGroup productIntroduce;
	
	private ProductCommentListFragment  mProductCommentListFragment;
	private ProductReCommendListFragment  mProductReCommentListFragment;
	private ProductDramaListFragment mProductDramaListFragment;
	/**
	 * Draws the star rating into productRatingbar. It is created in initView and fed by
	 * showProductData.
	 */
	private IndicateLayoutControl  indicateLayoutControl;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_activity);
        // A recreated screen keeps the tabs the fragment manager restored; they are found by tag.
        mProductDramaListFragment = (ProductDramaListFragment) getSupportFragmentManager().findFragmentByTag(ProductDramaListFragment.class.getName());
        mProductReCommentListFragment = (ProductReCommendListFragment) getSupportFragmentManager().findFragmentByTag(ProductReCommendListFragment.class.getName());
        mProductCommentListFragment = (ProductCommentListFragment) getSupportFragmentManager().findFragmentByTag(ProductCommentListFragment.class.getName());
        // showProductData dereferences mProductResourceBean with no null check, so the bean must
        // be set by the onProductStateChange call at the end of onCreate.
        getBundleExtras();
        initTitleBar();
        setTitle("详情");
        setTitleLeftWithArrowBack(getString(R.string.back));
    
        setTitleRightImage(R.drawable.product_circle_share);
        setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Sharing needs a signed-in user, shown by a non-empty user id. Otherwise the
			    // login screen opens; with no bean loaded, the click does nothing.
			    UserModule mUserModule = getUserModule();
			      if(!TextUtils.isEmpty(mUserModule.getUserId())){
			    	  if(mProductResourceBean!=null){
				    	  Bundle bundle = new Bundle();
		                  bundle.putSerializable("ProductResourceBean", mProductResourceBean);
		                  openActivity(ShareInnerActivity.class, bundle);
				      }
				      }else{
				    	  startLoginActivity();
				      }
			}
		});
        
        registerAppInstallBoradCastReceiver();
        registBaseReceiver(broadcastReceiverActions);
        registDownLoadBaseReceiver(this);
        // initView must run before onProductStateChange, because showProductData writes into the
        // views and the rating control bound here.
        initView();
        onProductStateChange();
    }
	
	private void initView(){
		productCollectionImage=(ImageView) findViewById(R.id.product_collect_state);
		productName=(TextView) findViewById(R.id.product_name);
		productPrice=(TextView) findViewById(R.id.product_price);
		productType=(TextView) findViewById(R.id.product_type);
		productScore=(TextView) findViewById(R.id.product_score);
		productImage=(ImageView) findViewById(R.id.product_image);
		productRatingbar=(LinearLayout) findViewById(R.id.product_ratingbar);
		indicateLayoutControl=new IndicateLayoutControl(productRatingbar);
		buyProduct=(CircularProgressButton) findViewById(R.id.buy_product);
		productIntroduce=(RadioGroup) findViewById(R.id.product_introduce);
		productIntroduce.setOnCheckedChangeListener(this);
		buyProduct.setOnClickListener(this);
		productCollectionImage.setOnClickListener(this);
	}
	@Override
    public void onProductStateChange(){
		showProductData();
	}
	
	private void showProductData(){
		productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
		// The three parts are joined with single spaces, so a missing part still leaves its
		// separators around an empty piece.
		String type=CommonUtils.nullToString(mProductResourceBean.getGradeName())+" "
				+CommonUtils.nullToString(mProductResourceBean.getDisciplineName())+" "+CommonUtils.nullToString(mProductResourceBean.getTextName());
		productType.setText(CommonUtils.nullToString(type));
		// The star number is joined with "分" before nullToString is called, so the argument is
		// never null. For example, 4.5 gives "4.5分".
		productScore.setText(CommonUtils.nullToString(mProductResourceBean.getStarNum()+"分"));
		indicateLayoutControl.setRating(mProductResourceBean.getStarNum());
		UrlImageViewHelper.setUrlDrawable(this,productImage, CommonUtils.nullToString(mProductResourceBean.getProductIcon()),R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
		// Mark status "0" shows the uncollected icon and "1" the collected one. Any other value
		// keeps the current icon, and a null status throws here.
		if(mProductResourceBean.getMarkStatus().equals("0")){
			productCollectionImage.setImageResource(R.drawable.uncollection);
		}else if(mProductResourceBean.getMarkStatus().equals("1")){
			productCollectionImage.setImageResource(R.drawable.collection);
			}
		refushProductButtonPayState(mProductResourceBean);
	}
	
	private void refushProductButtonPayState(ProductResourceBean mProductResourceBean) {
		// The product flag picks the price text and button. "free" and "vip" show 免费 and hide the
		// button (INVISIBLE keeps its space). "charge" shows the price with 购买, and "paid" shows
		// the price with 已购买. Other flags leave both unchanged.
		if(mProductResourceBean.getProductFlag().equals("free")||mProductResourceBean.getProductFlag().equals("vip")){
			productPrice.setText("免费");
			buyProduct.setVisibility(View.INVISIBLE);
		}else if(mProductResourceBean.getProductFlag().equals("charge")){
			// The sale price is turned into a string before the ￥ sign is added, so 9.9 shows as
			// "￥9.9".
			productPrice.setText("￥"+CommonUtils.nullToString(""+mProductResourceBean.getSalePrice()));
			buyProduct.setText("购买");
		}else if(mProductResourceBean.getProductFlag().equals("paid")){
			productPrice.setText("￥"+CommonUtils.nullToString(""+mProductResourceBean.getSalePrice()));
			buyProduct.setText("已购买");
		}
	}

	@Override
	public void onClick(View v) {
		UserModule mUserModule = getUserModule();
		switch(v.getId()){
		// Collecting needs a signed-in user. With one, collectionProduct in the base class handles
		// the bean; without a bean nothing happens.
		case R.id.product_collect_state:
			if(!TextUtils.isEmpty(mUserModule.getUserId())){
		    	  if(mProductResourceBean!=null){
		    		  collectionProduct(mProductResourceBean);
		    	  }
		      }else{
		    	  startLoginActivity();
		      }
			break;
		case R.id.buy_product:
			 // Only "vip" products react to the buy button. A user who is not signed in goes to
			 // login via startLoginActivity(true); a signed-in user goes to getProduct.
			 if(mProductResourceBean!=null&&mProductResourceBean.getProductFlag().equals("vip")){
			   if(TextUtils.isEmpty(mUserModule.getUserId())){
			    	  startLoginActivity(true);
				      }else{
				    	  getProduct(mProductResourceBean);
				      }
			 }
			
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to one tab: detail to the episode list, comments to comments, about
		// to recommendations.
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
	public void onProductSourceListFinish(String code, String message,ProductResourceBean mProductResourceBeanNew) {
		dismissProgressDialog();
		// Result codes: "-2" shows a fixed no-permission or removed notice, "-1" shows the
		// server's message, and "0" replaces the bean and redraws.
		if (code.equals("-2")) {
			CommonUtils.showShortToast(ProductDramaDetailActivity.this,
					"该资源您无查看权限，或者该资源已下架");
		} else if (code.equals("-1")) {
			CommonUtils.showShortToast(ProductDramaDetailActivity.this, message);
		} else if (code.equals("0")) {
		    mProductResourceBean=mProductResourceBeanNew;
		    // RadioGroup.check does not fire the listener when the id is already checked, so the
		    // episode tab is also shown directly below to cover that case.
		    productIntroduce.check(R.id.product_detail);
		    showProductDramaListFragment();
			showProductData();
		}
	}

	public void switchAccount() {
		// Reloads the product detail for the current bean so the screen reflects the newly active
		// account.
		getProductDetail(mProductResourceBean,false);
	}
	
	@Override
	public void onReceiver(Intent intent) {
		String action = intent.getAction();
		Bundle bundle=intent.getExtras();
		// All broadcasts are ignored until a product bean exists.
		if(mProductResourceBean!=null){
			if(action.equals("ProductMarkStatusAction")){
				String productId=bundle.getString("ProductId");
				String markStatus=bundle.getString("ProductMarkStatus");
				// The bundle's product id is compared with this product's, so updates for other
				// products are dropped.
				if(productId.equals(mProductResourceBean.getProductId())){
					mProductResourceBean.setMarkStatus(markStatus);
					if(mProductResourceBean.getMarkStatus().equals("0")){
				    	productCollectionImage.setImageResource(R.drawable.uncollection);
				    }else if(mProductResourceBean.getMarkStatus().equals("1")){
				    	productCollectionImage.setImageResource(R.drawable.collection);
				    }
				}
			}else if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
	            // The package data string is passed on, but the refresh checks the bean's own
	            // package name to decide the button text.
	            String packageName = intent.getDataString();
	            refreshProductButtonInApplicationText(packageName);
			}else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
				 String packageName = intent.getDataString();
				 refreshProductButtonInApplicationText(packageName);
			}else if(action.equals("ProductCommentAction")){
				// A comment broadcast carries the new star number. Only a matching product takes
				// it, and the whole header is redrawn so the score text and stars agree.
				if(bundle != null
						&& bundle.containsKey("startNum")){
					float startNum=bundle.getFloat("startNum");
					String productId=bundle.getString("ProductId");
					if(productId.equals(mProductResourceBean.getProductId())){
					    mProductResourceBean.setStarNum(startNum);
					    showProductData();
					}
				}
			}else if(action.equals("ProductPayAction")){
				if(bundle != null
						&& bundle.containsKey("ProductOrderState")){
					// The payment broadcast carries the order bean, whose goods id is matched
					// against this product's id.
					ProductToPayOrderBean mToGoodsOrderBean=(ProductToPayOrderBean)bundle.getSerializable("ProductToPayOrderBean");
					int orderState=bundle.getInt("ProductOrderState");
					// order state 2: payment completed
					if(mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId())&&orderState==2){
						getProductDetail(mProductResourceBean,false);
					}
				}
			}
		}
	}

	@Override
	public void releaseResources() {
	}
	
	/**
	 * The fragment is added with its class name as tag so onCreate can find it after recreation.
	 * commitAllowingStateLoss lets the commit run even after state is saved, though the change may
	 * then be lost on restore.
	 */
	private void showProductDramaListFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductDramaListFragment == null) {
			// This tab gets the whole bean; the other two tabs get only the product id.
			mProductDramaListFragment = ProductDramaListFragment.newInstance(mProductResourceBean,false);
			ft.add(R.id.product_fragment, mProductDramaListFragment, ProductDramaListFragment.class.getName());
		} else {
			ft.show(mProductDramaListFragment);
		}
		ft.commitAllowingStateLoss();
	}
	
	private void showProductReCommentListFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (mProductCommentListFragment != null) {
			ft.hide(mProductCommentListFragment);
		}
		if (mProductDramaListFragment != null) {
			ft.hide(mProductDramaListFragment);
		}
		if (mProductReCommentListFragment == null) {
			// The product id is fixed when the fragment is created. Later bean replacements do not
			// reach an existing fragment; it is only shown again.
			mProductReCommentListFragment = ProductReCommendListFragment
					.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductReCommentListFragment, ProductReCommendListFragment.class.getName());
		} else {
			ft.show(mProductReCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}

	private void showProductCommentListFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (mProductReCommentListFragment != null) {
			ft.hide(mProductReCommentListFragment);
		}
		if (mProductDramaListFragment != null) {
			ft.hide(mProductDramaListFragment);
		}
		if (mProductCommentListFragment == null) {
			mProductCommentListFragment = ProductCommentListFragment
					.newInstance(mProductResourceBean.getProductId());
			ft.add(R.id.product_fragment, mProductCommentListFragment, ProductCommentListFragment.class.getName());
		} else {
			ft.show(mProductCommentListFragment);
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Only "apk" products that are not "charge" (which keeps 购买) change here. Installed gives
	 * "open", a downloaded file for this user gives "install", and otherwise "download". Progress
	 * goes back to 0 each time so the button returns to idle.
	 */
	private void refreshProductButtonInApplicationText(String packageName){
		 if(mProductResourceBean != null
	               && mProductResourceBean.getProductType().equals("apk")
	               && !mProductResourceBean.getProductFlag().equals("charge")){
	    	     boolean appExist = CommonUtils.checkAPPExist(this, mProductResourceBean.getPackageName());
				 if(appExist){
					 buyProduct.setIdleText("打开");
					 buyProduct.setProgress(0);
				 }else{
					 // The downloaded-file check uses the current user's id, so another account's
					 // download shows "下载" rather than "安装".
					 boolean isExist=ProductOperationUtils.isProductFileExist(this, getUserModule().getUserId(), mProductResourceBean);
					 if(isExist){
				    		buyProduct.setIdleText("安装");
				    		buyProduct.setProgress(0);
				    	}else{
				    		buyProduct.setIdleText("下载");
				    		buyProduct.setProgress(0);
				    	}
				 }
	    }
	}
	
	/**
	 * The activity registers itself as the download listener in onCreate, but none of these
	 * callbacks act. The button's progress changes here only through
	 * refreshProductButtonInApplicationText.
	 */
	@Override
	public void onDownLoadSuccess(String url) {
		
	}

	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		
	}
	@Override
	public void onDownLoadLoading(String url, long totalSize, long currentSize,
			long networkSpeed) {
		
	}

	@Override
	public void onDownLoadStart(String url) {
		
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
	
	@Override
	public void onChangeUserInfo() {

	}
}
