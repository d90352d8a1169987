/*
 * Hosts the settings screen: it attaches a SettingFragment whose list clicks arrive in
 * onSettingItem as a position number, and each position picks one action (switch account, about
 * page, update check, feedback, clear cache, share, rate in a market, notification settings,
 * language). Clearing the cache clears Glide's caches, then a worker thread empties the local
 * cache and download folders. That thread posts a delayed message to mHandler, and handleMessage
 * then closes the progress dialog and has the fragment refresh its figure. onOpenNotificationSound
 * swaps the container to the notification sound fragment on the back stack.
 */
package com.cloud.classroom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.otherplatform.OtherPlatform;
import com.cloud.classroom.setting.fragments.SettingFragment;
import com.cloud.classroom.setting.fragments.SettingNotificationFragment;
import com.cloud.classroom.setting.fragments.SettingNotificationSoundFragment;
import com.cloud.classroom.upgrade.CheckAppUpdate;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.SDFileManager;
import com.melvoza.phone.R;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tauth.Tencent;

import java.io.File;

/**
 * 设置界面
 * 
 */
public class SettingActivty extends BaseActivity implements Handler.Callback,SettingFragment.OnSettingListItemListener,SettingNotificationFragment.OnSettingNotificationListener
{

    /**
     * Built when the activity object is built, so the handler uses that thread's looper; the
     * worker thread in deleteCacheFile() sends its message here so that handleMessage touches the
     * dialog and the fragment on that thread, not on the worker.
     */
    private Handler mHandler = new Handler(this);
    private SettingFragment mSettingFragment;
    private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_setting);
	    initTitleBar();
	    setTitle(getString(R.string.setting));
	    setTitleLeftWithArrowBack(getString(R.string.back));
	    
	    initSettingFragment();
	}
	

    public void initSettingFragment()
    {
	FragmentManager mFragmentManager = getSupportFragmentManager();
	// Looks up the tag first because after recreation the fragment manager restores the fragment
	// itself; adding again would stack a second SettingFragment in fragment_container.
	mSettingFragment = (SettingFragment) mFragmentManager.findFragmentByTag(SettingFragment.class.getSimpleName());
	if (mSettingFragment != null)
	{
	    return;
	}
	FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
	mSettingFragment = SettingFragment.newInstance();
	mFragmentTransaction.add(R.id.fragment_container, mSettingFragment, SettingFragment.class.getSimpleName());
	// commitAllowingStateLoss still commits if state was already saved, but then the add is not
	// recorded in the saved state.
	mFragmentTransaction.commitAllowingStateLoss();
	
    }

	@Override
	public void releaseResources()
	{

	}

	@Override
	public void onReceiver(Intent intent)
	{

	}
	
    private void deleteCacheFile()
    {
	// Shows the dialog before any work starts. The Glide disk clear goes to its own thread. The
	// memory clear runs here because this is called on the main thread. Folder deletion is left to
	// the worker below.
	showProgressDialog(this, "正在清理缓存，请稍后...");
	clearImageDiskCache(this);
	clearImageMemoryCache(this);
	new Thread(new Runnable()
	{

	    @Override
	    public void run()
	    {
		SDFileManager mSDFileManager = ClassRoomApplication.getInstance().getSdFileManager();
		if (mSDFileManager != null)
		{
		    deleteCacheFile(mSDFileManager.getLoaclCachePath() );
		    deleteCacheFile(mSDFileManager.getDownLoadPath() );
		    // The 1.5 second delay keeps the dialog up at least that long after deletion ends;
		    // handleMessage ignores the message code, so the 0 carries no meaning.
		    mHandler.sendEmptyMessageDelayed(0, 1500);
		}
	    }
	}).start();
    }
    
    /**
     * 清理Glide磁盘缓存
     * 
     * @param context
     */
    public void clearImageDiskCache(final Context context)
    {
	try
	{
	    // Glide's clearDiskCache may not run on the main thread, so from the main thread it moves
	    // to a new thread. That thread uses the activity, not the context argument; from any other
	    // thread it runs in place.
	    if (Looper.myLooper() == Looper.getMainLooper())
	    {
		new Thread(new Runnable()
		{

		    @Override
		    public void run()
		    {
			Glide.get(SettingActivty.this).clearDiskCache();
		    }
		}).start();
	    } else
	    {
		Glide.get(context).clearDiskCache();
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
    
    /**
     * 清理Glide内存缓存
     * 
     * @param context
     */
    public void clearImageMemoryCache(Context context)
    {
	try
	{
	    // Glide's clearMemory must run on the main thread, so when called from any other thread
	    // this method does nothing.
	    if (Looper.myLooper() == Looper.getMainLooper())
	    {
		Glide.get(context).clearMemory();
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
    
    public void shareApplication(String activityTitle,String msgTitle,String msgText)  
    {  
        // Builds a plain-text ACTION_SEND with subject and body and wraps it in a chooser titled
        // activityTitle; if no app can take it, ActivityNotFoundException is caught and a toast is
        // shown.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);  
        sendIntent.setType("text/plain");  
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);  
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgText);  
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        try {  
            startActivity(Intent.createChooser(sendIntent, activityTitle));  
        } catch (android.content.ActivityNotFoundException ex) 
        {  
        	ex.printStackTrace();
        	CommonUtils.showShortToast(this, "找不到该分享应用组件");
        }  
    }  


	/**
	 * 删除目录下的文件（保留目录本身）
	 * @param path
	 */
	private void deleteCacheFile(String path)
	{
		// Recurses into subfolders but deletes only files, so the root and every nested folder,
		// even empty ones, stay in place; a missing path or a plain file is ignored, and a null
		// listing (unreadable folder) is skipped.
		final File file = new File(path);
		if (file.exists() && file.isDirectory())
		{
			File[] listFiles = file.listFiles();
			if (listFiles != null)
			{
				for (File child : listFiles)
				{
					// 判断是否是文件夹
					if (child.isDirectory())
					{
						deleteCacheFile(child.getAbsolutePath());
					} else
					{
						child.delete();
					}
				}
			}
		}
	}
	
	/**
	 * 跳转到应用市场
	 * @throws Exception
	 */
	private void markApp() throws Exception{
	        // Opens the store page for this package through the market scheme; with no app for
	        // that scheme startActivity throws, and case 6 of onSettingItem catches that and shows
	        // a toast.
	        Uri uri = Uri.parse("market://details?id=" + getPackageName());
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);  
	}

    @Override
    public boolean handleMessage(Message msg)
    {
	// Runs for any message; returning false lets the Handler's own handleMessage run as well.
	dismissProgressDialog();
	mSettingFragment.updateMemory();
	return false;
    }

    @Override
    public void onSettingItem(int position)
    {
	// Positions map to fixed list rows; 8 and any number not listed fall through and do nothing.
	switch (position)
	{
	 // 切换账号
	case 0:
	    
	    //当用户手动退出账号的时候，清空信鸽账号信息
	    XGPushManager.registerPush(getApplicationContext() ,"*");
	    
      //如果是qq用户退出时将清空tencent对象
	    String userSource = getUserModule().getUserSource() ;
	    // Only users whose source is "qq" log out of Tencent, and only when this activity has no
	    // Tencent instance yet; the instance is made from the app id that ApplicationConfig gives
	    // for this package and QQ.
	    if (userSource != null && !TextUtils.isEmpty(userSource) && userSource.equals("qq") )
	    {
    	   if (mTencent == null)
    	    {
    		String platformAppId = ApplicationConfig.getAppId(CommonUtils.getPackageName(this) , OtherPlatform.QQ);
    		mTencent =	Tencent.createInstance(platformAppId, getApplicationContext());
    		mTencent.logout(this);
    		Log.v("qq推送", "qq登录退出");
    	    }
	     }
	    
	    UserModule mUserModule = UserAccountManage.getUserModule(this);
	// With no linked accounts and level "1" or "", the account is exited and the login screen is
	// opened. Every other case opens SwitchingAccountActivity, so an empty list with level "2"
	// goes there too. Each branch finishes this screen.
	if (mUserModule.getLinkedAccountList().size() == 0 && mUserModule.getUserLevel().equals("1") )
	{
	    UserAccountManage.exitUserAccount(this);
	    finish();
	    UserAccountManage.startLoginActivity(this, SwitchingAccountActivity.class.getSimpleName(), true);
	} else if(mUserModule.getLinkedAccountList().size() == 0 && mUserModule.getUserLevel().equals(""))
	{
	    UserAccountManage.exitUserAccount(this);
	    finish();
	    UserAccountManage.startLoginActivity(this, SwitchingAccountActivity.class.getSimpleName(), true);
	} 
	else
	{
	    Intent it = new Intent(this,SwitchingAccountActivity.class);
	    startActivity(it);
	    finish();
	}
	    
	    break;
	    
	//关于我们
	case  1:
	    // The about page is a WebViewActivity fed a ProductResourceBean under the key
	    // "ProductResourceBean", carrying the about URL and the title.
	    ProductResourceBean mProductResourceBean = new ProductResourceBean();
	    mProductResourceBean.setLinkUrl(GetWebData.getAboutMeUrl(this));
	    mProductResourceBean.setProductName("关于我们");
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("ProductResourceBean", mProductResourceBean);
	    openActivity(WebViewActivity.class, bundle);
	    break;
	    //检查更新
	case   2:
	    // UPDATE_MANUAL marks the check as started by the user from this menu.
	    new CheckAppUpdate(this).startUpdate(CheckAppUpdate.UPDATE_MANUAL);
	    break;
	//意见反馈    
	case  3:
	    openActivity(FeedBackActivity.class);
	    break;
	    //清理缓存
	case  4:
	    deleteCacheFile();
	    break;
	  //分享
	case  5:
	    // The first argument is the chooser title, the second the subject, and the joined text
	    // with the download link goes in as the message body.
	    shareApplication("分享学多多到", "学多多","我正在使用学多多,感觉挺不错的,大家一起来用吧!"+
                                                     " 我正在使用学多多,感觉挺不错的,大家一起来用吧!"+
                                                     "  http://www.classroom-share.example/download.html");
	    break;

	   // markApp throws when no market app exists; the catch turns that into a toast.
	   case  6:
	    try {
		markApp();
	    } catch (Exception e) {
		CommonUtils.showShortToast(this,"请先安装应用市场");
		e.printStackTrace();
	    }
	    break;
	    
	 case 7:
	     openActivity(SettingNotificationActivity.class);
	     
	     break;
	     
	 // Case 8 has no action; 9 opens the language screen.
	 case 9:
		 openActivity(ChangeLanguageActivity.class);
		 break;
	}
    
    }

    @Override
    public void onOpenNotificationSound()
    {
	// Replace plus addToBackStack lets Back pop the sound fragment and restore the previous one.
	FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
	BaseFragment baseFragment = SettingNotificationSoundFragment.newInstance();
	mFragmentTransaction.replace(R.id.fragment_container, baseFragment);
	mFragmentTransaction.addToBackStack(null);
	mFragmentTransaction.commitAllowingStateLoss();
    }
    
}
