/*
 * Manages the product area's fragments inside one activity. The home fragment and the collection
 * grid are added to the main product container. Classify screens replace each other in a separate
 * stack container and go onto the fragment back stack. This class listens for the home and
 * classify fragments' title-bar events, so their callbacks drive navigation: opening a classify
 * screen shows the stack container, and popping calls the activity's back press. clearFragment
 * drops every reference, so the next showProductFragment builds fresh fragments, and every
 * transaction commits allowing state loss.
 */
package com.cloud.classroom.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.application.BaseFragment;
import com.melvoza.phone.R;

import java.util.Stack;

public class ProductManager implements
		ProductHomeFragment.OnProductTitleBarListener,View.OnClickListener {

	private Activity activity;
	private FragmentManager fragmentManager;
		
	/**
	 * These are the fragments that setVisibility hides and shows. Classify screens are pushed as
	 * they open and popped as they leave. The collection screen is put at the bottom once, when
	 * first created, so the pops take only classify screens. The home fragment is never in this
	 * stack.
	 */
	private Stack<BaseFragment> baseFragments=new Stack<BaseFragment>();
	
	private View productManagerLayout;
	private FrameLayout productStackLayout;
	
	/**
	 * Set by showProductClassifyFragment; the default name "推荐" is what getProductTypeName returns
	 * for Home.
	 */
	private String productType=Home;
	private String productName="推荐";
	
/**
 * Type keys shared with ProductOffLineManager and turned into labels by getProductTypeName; Eval
 * has no branch there, so it maps to "未知".
 */
public static final String Home="homePage";  
public static final String Eval="eval";
public static final String Reading="reading";//点读
public static final String SoundBook="sound";//静听
public static final String EBook="ebook";
public static final String MicroVideo="microclass";//微课
public static final String Application="apk";
public static final String OffLine="offLine";//离线文件
	
	private ProductHomeFragment mProductHomeFragment;// 首页界面
	private ProductCollectionGridFragment mProductCollectionGridFragment;
	private ProductResourceClassifyFragment productResourceClassifyFragment;

	
	public ProductManager(final Activity activity,FragmentManager fragmentManager,View productManagerLayout) {
		this.activity=activity;
		this.fragmentManager=fragmentManager;
		this.productManagerLayout=productManagerLayout;
		initView();
		// Hides the stack container once the fragment manager that holds the classify screens has
		// no back stack entries left.
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			
			@Override
			public void onBackStackChanged() {
				if(ProductManager.this.fragmentManager.getBackStackEntryCount()<1){
					productStackLayout.setVisibility(View.GONE);
				}
				
			}
		});
	}
	
	
	private void initView() {
		productStackLayout=(FrameLayout) productManagerLayout.findViewById(R.id.productStack);
	}
	
	/**
	 * Hides the home fragment instead of removing it, so the instance stays and a later
	 * showProductFragment only has to show it again; it uses the manager passed in, not the stored
	 * one.
	 */
	public void removeProductHomeFragment(final Activity activity,
			FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 首页
		if (null != mProductHomeFragment && mProductHomeFragment.isAdded()) {
			ft.hide(mProductHomeFragment);
		}
		ft.commitAllowingStateLoss();
	}

	public void showProductFragment(FragmentManager fragmentManager) {
		productHomeFragment(fragmentManager);
	}

	// 推荐界面
	private void productHomeFragment(FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The home fragment is created only once. Later calls show it again, so a hidden home
		// comes back and it is never added twice.
		if (null == mProductHomeFragment) {
			mProductHomeFragment = ProductHomeFragment.newInstance();
			mProductHomeFragment.setOnProductHomeElementListener(this);
			ft.add(R.id.productfragment, mProductHomeFragment);
			ft.commitAllowingStateLoss();
			onProductButtonSelector(PRODUCT_BUTTON_HOME_PAGE);
		} else {
			ft.show(mProductHomeFragment);
			ft.commitAllowingStateLoss();
		}
		
	}

	/**
	 * Each call builds a new classify fragment and replaces whatever the stack container holds.
	 * Adding the transaction to the back stack lets a back press bring the previous screen back,
	 * and the matching push onto baseFragments keeps the two stacks in step for onPopFragment.
	 */
	private void productResourceClassifyFragment(FragmentManager fragmentManager,String productType,String productName) {
		productStackLayout.setVisibility(View.VISIBLE);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		productResourceClassifyFragment=ProductResourceClassifyFragment.newInstance(productType,productName);
		productResourceClassifyFragment.setOnProductTitleBarListener(this);
		ft.replace(R.id.productStack, productResourceClassifyFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		baseFragments.add(productResourceClassifyFragment);
	}

	// 收藏界面
	private void productCollectionFragment() {
		// The stack container is hidden because the collection lives in the main container. Its
		// add is not put on the back stack, so back presses never take it away.
		productStackLayout.setVisibility(View.GONE);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (null == mProductCollectionGridFragment) {
			mProductCollectionGridFragment = ProductCollectionGridFragment
					.newInstance();
			ft.add(R.id.productfragment, mProductCollectionGridFragment);
			baseFragments.add(0, mProductCollectionGridFragment);
		} else {
			ft.show(mProductCollectionGridFragment);
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Removes every fragment this class still references and forgets them. Only the last opened
	 * classify screen is referenced, because each new one replaced the previous one in the stack
	 * container.
	 */
	public void clearFragment(final Activity activity,
			FragmentManager supportFragmentManager) {
		FragmentTransaction ft = supportFragmentManager.beginTransaction();
		// 首页
		if (mProductHomeFragment != null && mProductHomeFragment.isAdded()) {
			ft.remove(mProductHomeFragment);
		}
		// 收藏
		if (null != mProductCollectionGridFragment
				&& mProductCollectionGridFragment.isAdded()) {
			ft.remove(mProductCollectionGridFragment);
		}
		if (null != productResourceClassifyFragment
				&& productResourceClassifyFragment.isAdded()) {
			ft.remove(productResourceClassifyFragment);
		}
		
		ft.commitAllowingStateLoss();
		// With the references nulled, the next showProductFragment or collection request adds new
		// fragments instead of trying to show removed ones.
		baseFragments.clear();
		mProductHomeFragment = null;
		mProductCollectionGridFragment = null;
		productResourceClassifyFragment = null;
	}
	
	/**
	 * Same effect as removeProductHomeFragment: the home fragment is hidden and kept.
	 */
	public void removeProductFragment(final Activity activity,
			FragmentManager supportFragmentManager) {
		FragmentTransaction ft = supportFragmentManager.beginTransaction();
		// 首页
		if (mProductHomeFragment != null && mProductHomeFragment.isAdded()) {
			ft.hide(mProductHomeFragment);
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Only View.GONE and View.VISIBLE act; any other value, such as View.INVISIBLE, changes
	 * nothing. Each fragment gets its own transaction.
	 */
	public void setVisibility(int visibility){
		if (visibility == View.GONE) {
			for (BaseFragment baseFragment : baseFragments) {
				hideFragemnt(baseFragment);
			}
		} else if (visibility == View.VISIBLE) {
			for (BaseFragment baseFragment : baseFragments) {
				showFragemnt(baseFragment);
			}
		}
	}
	
	private void showFragemnt(BaseFragment baseFragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// A transaction is committed only when the fragment is attached and currently hidden, so
		// showing an already visible fragment commits nothing.
		if (null != baseFragment && baseFragment.isAdded()
				&& baseFragment.isHidden()) {
			ft.show(baseFragment);
			ft.commitAllowingStateLoss();
		}
	}

	private void hideFragemnt(BaseFragment baseFragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Mirror of showFragemnt: only an attached, visible fragment is hidden and committed.
		if (null != baseFragment && baseFragment.isAdded()
				&& baseFragment.isHidden() == false) {
			ft.hide(baseFragment);
			ft.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onHomeFragment() {
		
	}

	@Override
	public void onPopFragment(String fromFragmentClassName) {
		// Needs at least one pushed fragment, because Stack.pop on an empty stack throws
		// EmptyStackException. The pop matches the one back stack entry the back press takes off;
		// the class name argument is not used.
		baseFragments.pop();
		activity.onBackPressed();
	}


	@Override
	public void onClearFragment() {
		// Pops one mirror entry and presses back once per remaining back stack entry. The loop
		// ends only as each back press lowers the entry count, and the collection fragment at the
		// bottom is never reached while classify entries remain.
		while (fragmentManager.getBackStackEntryCount() > 0) {
			baseFragments.pop();
			activity.onBackPressed();
		}
	}


	@Override
	public void onProductResourceClassifyFragment(String productType, String productName) {
		productResourceClassifyFragment(fragmentManager,productType,productName);	
	}


	@Override
	public void onCollectionFragment(String fromFragmentClassName) {
		productCollectionFragment();		
	}

	@Override
	public void onClick(View v) {
		v.getId();
		
		
	}
	
	private static final int PRODUCT_BUTTON_HOME_PAGE=0;
	
	private void onProductButtonSelector(int index){
	}
	
	@Override
	public void showProductClassifyFragment(String productType,
			String productName) {
		this.productType=productType;
		this.productName=productName;
		
	}
	
	// 由资源类型得到对应的中文名称
	public static String getProductTypeName(String productType) {
		if (productType.equals(Application)) {
			return "APP";
		} else if (productType.equals(EBook)) {
			return "悦读";
		} else if (productType.equals(Home)) {
			return "推荐";
		} else if (productType.equals(MicroVideo)) {
			return "微课";
		} else if (productType.equals(OffLine)) {
			return "离线文件";
		} else if (productType.equals(Reading)) {
			return "点读";
		} else if (productType.equals(SoundBook)) {
			return "静听";
		}
		return "未知";
	}


	/**
	 * Results go only to the home fragment, and only while it is attached.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mProductHomeFragment && mProductHomeFragment.isAdded()) {
			mProductHomeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
