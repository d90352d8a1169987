/*
 * Screen for writing a post with text and attachments into the circle passed in the
 * "FriendsCircleBriefBean" extra. PublishBlogFragment holds the draft; when it calls
 * OnPublishBlog, publishBlog validates the draft and sends it through PublishUserBlog. onFinish
 * then closes the screen with RESULT_OK on code "0". Audio attachments tapped in the fragment play
 * in the bottom player board.
 */
package com.cloud.classroom.activity.friendscircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FriendsCircleBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.entry.PublishUserBlog;
import com.cloud.classroom.friendscircle.fragments.PublishBlogFragment;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

/**
 * 写一段话，发表新鲜事
 * 
 */
public class FriendsCirclePublishBlogActivity extends BaseActivity implements PublishUserBlog.PublishUserBlogListener, PublishBlogFragment.OnPublishBlogListener,PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener{

	public static final String TAG=FriendsCirclePublishBlogActivity.class.getSimpleName(); 
	
	public static final int ResultCode=11;
	private PublishUserBlog mPublishUserBlog;
	private UserModule mUserModule;
	
	private FriendsCircleBean.FriendsCircleBriefBean mFriendsCircleBriefBean;
	
	private PublishBlogFragment mPublishBlogFragment;
	
	//要播放Audio
	private View playAudioRecordBottomView;
	private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
									
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendscircle_publish_blog);
		// Reads the target circle before the view is built; a missing extra only produces a toast.
		getBundleExtras();
		mUserModule=getUserModule();
		initView();
	}
	
	private void initView() {
		//播放
		playAudioRecordBottomView=findViewById(R.id.playAudio_bottom_board);
		mPlayAudioRecordBottomBoardControl=new PlayAudioRecordBottomBoardControl(this);
		mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);		
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		mPublishBlogFragment=PublishBlogFragment.newInstance();
		mPublishBlogFragment.setOnAttachAudioClickListener(this);
		ft.add(R.id.fragment_blog, mPublishBlogFragment);
		// The fragment is added here, and publishBlog and onActivityResult use the
		// mPublishBlogFragment reference directly.
		ft.commitAllowingStateLoss();
	}


	private void getBundleExtras() {
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null&&bundle.containsKey("FriendsCircleBriefBean")){
			mFriendsCircleBriefBean=(FriendsCircleBean.FriendsCircleBriefBean) bundle.getSerializable("FriendsCircleBriefBean");
		}else{
			CommonUtils.showShortToast(this, "缺少必要参数");
		}
	}
	
	
	
	/**
	 * Refuses to send while any attachment is not yet committed: it shows a dialog and returns.
	 * Attachment URLs are joined into one string. If both that string and the text are empty it
	 * asks for content. Otherwise it shows a progress dialog, creates the publish entry once, and
	 * sends user id, text, URLs and the circle id, with the last two arguments empty.
	 */
	public void publishBlog(){
		String userId=mUserModule.getUserId();
		String content=mPublishBlogFragment.getPublishBlog();
		List<AttachBean> mAttachList=mPublishBlogFragment.getFileList();
		//判断有没有还在上传的附件
		if(mAttachList.size()>0){
			boolean hasAttachNotCommit=CommonUtils.hasAttachNotCommit(mAttachList);
			if(hasAttachNotCommit){
				if(hasAttachNotCommit){
					showCommitDialog(this, "提示", "您还有附件尚未提交成功，请先处理这些未提交的附件!", "提示", new CommonDialog.OnCommonDialog() {
						@Override
						public void OnClick(boolean isOk, CommonDialog dialog) {
							dialog.dismiss();
						}
					});
				}
				return;
			}
		}
		String attachUrl=CommonUtils.getAttachCommitUrls(mAttachList);
		if(attachUrl.equals("")&&content.equals("")){
			CommonUtils.showShortToast(this, "请输入内容");
		}else{
			showProgressDialog(this,"提交中...");
			if(mPublishUserBlog==null){
				mPublishUserBlog=new PublishUserBlog(this, this);
			}
			mPublishUserBlog.savaFriendSendInfo(userId, content, attachUrl, mFriendsCircleBriefBean.getId(), "", "");
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the fragment, so results of activities started for the draft
		// reach the fragment.
		mPublishBlogFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		if(mPublishUserBlog!=null){
			mPublishUserBlog.cancelEntry();
			mPublishUserBlog=null;
		}
		if(mPlayAudioRecordBottomBoardControl!=null){
			mPlayAudioRecordBottomBoardControl.stopPlayAudio();
			mPlayAudioRecordBottomBoardControl=null;
		}
	}

	@Override
	public void OnPublishBlog() {
		publishBlog();
	}

	@Override
	public void onFinish(String code, String message, CommunityTieBean communityTieBean) {
		dismissProgressDialog();
		// RESULT_OK tells the caller a post was published; onFinish also dismisses the progress
		// dialog first on every outcome.
		if(code.equals("0")){
			setResult(RESULT_OK);
			finish();
			CommonUtils.showShortToast(this, "发表成功");
		}else{
			CommonUtils.showShortToast(this, message);
		}
	}

	@Override
	public void onAttachAucio(AttachBean attachBean) {
		if(mPlayAudioRecordBottomBoardControl!=null){
			mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
		}
	}

}
