/*
 * Shares a homework, homework outline or product to a study circle in two steps.
 * ShareCircleFragment lets the user pick a circle, then OnShareCircleItem swaps in
 * ShareCircleContentFragment for the message text. OnShare posts it through PublishUserBlog.
 * getBundleExtras must run before the first fragment is built, since it fills objectId and
 * shareType, which that fragment receives. onFinish handles the server reply, and code "0" returns
 * RESULT_OK with the created CommunityTieBean.
 */
package com.cloud.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.FriendsCircleBean;
import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.entry.PublishUserBlog;
import com.cloud.classroom.fragments.ShareCircleContentFragment;
import com.cloud.classroom.fragments.ShareCircleFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 *  分享
 * 
 *
 */
public class ShareInnerActivity extends BaseActivity implements ShareCircleFragment.OnShareCircleFragmentListener,ShareCircleContentFragment.OnShareCircleContentFragmentListener, 
PublishUserBlog.PublishUserBlogListener
{
    private HomeWorkDetailBean homeWorkDetailBean ;
    private ShareCircleFragment mShareCircleFragment ;
    private FriendsCircleBean.FriendsCircleBriefBean mFriendsCircleBriefBean ;
    private ShareCircleContentFragment mShareCircleContentFragment ;
    private HomeWorkDetailThreeTypeBean homeWorkDetailThreeTypeBean  ;
    private ProductResourceBean mProductResourceBean ;
    
    /**
     * These strings are the shareType values passed to the fragments and sent with the post.
     */
    public static final String ShareHomeWork = "homework";  //homeWork作业
    public static final String ShareLessonNote = "lessonNote";  //lessonNote 小组
    public static final String ShareProduct = "product";  //product:产品
    
    /**
     * Both stay "" when the intent carries none of the expected beans, and the circle fragment
     * then gets empty values.
     */
    private String objectId = "" ;
    private String shareType = "" ;
    
    private PublishUserBlog mPublishUserBlog ;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	// The layout only needs to supply fragment_content for the two fragments.
	setContentView(R.layout.login_layout);
	getBundleExtras() ;
	FragmentManager fm = getSupportFragmentManager();
	FragmentTransaction ft = fm.beginTransaction();
	mShareCircleFragment = ShareCircleFragment.newInstance(objectId, shareType);
	ft.add(R.id.fragment_content, mShareCircleFragment);
	ft.commitAllowingStateLoss();
	
    }

    /**
     * 	如果跳到该界面需要传递的 bundle后缀必须为以下取出类型的

    一个 BundleExtra 对应多个取出类型，优先取出第一个布尔值为true的类型

     */
    private void getBundleExtras()
    {
	Bundle bundle = getIntent().getExtras();
	// 分享大纲过来
	if (bundle != null && bundle.containsKey("HomeWorkDetailThreeTypeBean") )
	{
	    // Keys are tried in this order and the first one present wins. An outline and a homework
	    // both become ShareHomeWork and are told apart later by which bean is non-null; a bundle
	    // holding both an outline and a product shares the outline.
	    homeWorkDetailThreeTypeBean = (HomeWorkDetailThreeTypeBean)bundle.getSerializable("HomeWorkDetailThreeTypeBean");
	    objectId = homeWorkDetailThreeTypeBean.getRecordId() ;
	    shareType = ShareHomeWork ;
	// 分享作业过来
	}else if (bundle != null && bundle.containsKey("HomeWorkDetailBean"))
	{
	    homeWorkDetailBean = (HomeWorkDetailBean)bundle.getSerializable("HomeWorkDetailBean");
            objectId = homeWorkDetailBean.getRecordId() ;
            shareType = ShareHomeWork ;
	}else if (bundle != null && bundle.containsKey("ProductResourceBean"))
	{
	    mProductResourceBean = (ProductResourceBean)bundle.getSerializable("ProductResourceBean");
	     objectId = mProductResourceBean.getProductId() ;
	     shareType = ShareProduct ;
	}else
	{
            // With no usable extra the screen still opens; publishBlog later stops with the
            // "nothing to share" toast because all three beans are null.
            CommonUtils.showShortToast(this, "缺少必要参数");
	}
    }
    
    @Override
    public void OnShareCircleItem(FriendsCircleBean.FriendsCircleBriefBean mFriendsCircleBriefBean)
    {
	this.mFriendsCircleBriefBean = mFriendsCircleBriefBean ;
	FragmentManager fm = getSupportFragmentManager();
	FragmentTransaction ft = fm.beginTransaction();
	// Picks the content fragment from shareType and, for homework, from which bean was set; the
	// outline bean takes priority over the homework bean.
	if (shareType.equalsIgnoreCase(ShareHomeWork) )
	{
	    // 区分大纲
	    if (homeWorkDetailThreeTypeBean != null)
	    {
		mShareCircleContentFragment = ShareCircleContentFragment.newInstance(mFriendsCircleBriefBean, homeWorkDetailThreeTypeBean);
	    }else
	    {
		mShareCircleContentFragment = ShareCircleContentFragment.newInstance(mFriendsCircleBriefBean, homeWorkDetailBean);
	    }
	    
	}else if (shareType.equalsIgnoreCase(ShareProduct))
	{
	    mShareCircleContentFragment = ShareCircleContentFragment.newInstance(mFriendsCircleBriefBean, mProductResourceBean);
	}
	ft.replace(R.id.fragment_content, mShareCircleContentFragment);
	// Added to the back stack so Back returns to the circle list instead of closing the activity.
	ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void OnClose()
    {
	finish();
    }

    @Override
    public void OnShare()
    {
	publishBlog() ;
    }
    
    public void publishBlog()
    {
	// The checks come in order: no bean at all, then no circle chosen, and each only shows a
	// toast. Otherwise the dialog opens and the post is sent, with one PublishUserBlog made on
	// first use and reused for later attempts.
	String content   =  mShareCircleContentFragment.getShareContent() ;
	if (homeWorkDetailThreeTypeBean == null && mProductResourceBean == null && homeWorkDetailBean == null)
	{
	    CommonUtils.showShortToast(this, "没有可分享的内容");
	} else if(mFriendsCircleBriefBean == null) 
	{
	    CommonUtils.showShortToast(this, "您还没有选择分享的学习圈");
	}else
	{
	    showProgressDialog(this, "提交中...");
	    if (mPublishUserBlog == null)
	    {
		mPublishUserBlog = new PublishUserBlog(this,this) ;
	    }
	    
	    UserModule mUserModule = getUserModule();
	    String  circleId = mFriendsCircleBriefBean.getId();
	    // Sends user id, message, an empty string, circle id, objectId and shareType; the reply
	    // comes back through onFinish, which closes the dialog.
	    mPublishUserBlog.savaFriendSendInfo
	    (mUserModule.getUserId(), content, "", circleId, objectId, shareType);
	}
    }

    @Override
    public void onReceiver(Intent intent)
    {
        
    }

    @Override
    public void releaseResources()
    {
        
    }

    @Override
    public void onFinish(String code, String message, CommunityTieBean communityTieBean)
    {
	dismissProgressDialog();
	// Code "0" means success; the second setResult, which carries the intent with the
	// CommunityTieBean, replaces the first.
	if (code.equals("0"))
	{
	    setResult(Activity.RESULT_OK);
	    Intent it = new Intent() ;
	    Bundle bundle = new Bundle() ;
	    bundle.putSerializable("CommunityTieBean", communityTieBean);
	    it.putExtras(bundle);
	    setResult(Activity.RESULT_OK,it);
	    finish() ;
	    CommonUtils.showShortToast(this, "分享成功");
	}else
	{
	    // Any other code shows the server message and keeps the screen open so the user can send
	    // again.
	    CommonUtils.showShortToast(this, message);
	}
    }
}
