/*
 * Screen for writing a post in one community: a PublishBlogFragment collects text and attachments,
 * and a bottom audio board plays recorded attachments. When the fragment signals publish,
 * publishBlog checks that every attachment was uploaded and that something was entered. It then
 * sends the post through PublishUserBlog with the community id from the intent. onFinish closes
 * the progress dialog; on flag "0" it returns the created post to the caller and finishes, and on
 * any other flag it shows the returned message.
 */
package com.cloud.classroom.activity.friendscircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.bean.community.CommunityBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.entry.PublishUserBlog;
import com.cloud.classroom.friendscircle.fragments.PublishBlogFragment;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

public class CommunityPublishTieActivity extends BaseActivity
        implements PublishBlogFragment.OnPublishBlogListener,
        PublishUserBlog.PublishUserBlogListener,
        PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener {

    public static final int ResultCode = 11;
    private UserModule mUserModule;

    public static final String TAG = CommunityPublishTieActivity.class.getSimpleName();

    /**
     * Community the post goes to, read from the launching intent; publishBlog sends its id as the
     * target.
     */
    private CommunityBean.CommunityBriefBean communityBriefBean;

    private PublishBlogFragment mPublishBlogFragment;

    private View playAudioRecordBottomView;

    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendscircle_publish_blog);
        getBundleExtras();
        mUserModule = getUserModule();
        initView();

    }

    private void initView() {
        playAudioRecordBottomView = findViewById(R.id.playAudio_bottom_board);
        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(this);
        // Binds the control to the bottom board view that onAttachAucio later plays through.
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mPublishBlogFragment = PublishBlogFragment.newInstance();
        // Taps on audio attachments in the fragment come back to onAttachAucio.
        mPublishBlogFragment.setOnAttachAudioClickListener(this);
        ft.add(R.id.fragment_blog, mPublishBlogFragment);
        ft.commitAllowingStateLoss();

    }


    private void getBundleExtras() {
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null && bundle.containsKey(CommunityBean.CommunityBriefBean.class.getSimpleName())) {
            communityBriefBean = (CommunityBean.CommunityBriefBean)
                    bundle.getSerializable(CommunityBean.CommunityBriefBean.class.getSimpleName());

        } else {
            CommonUtils.showShortToast(this, "缺少必要参数");
        }
    }

    /**
     * Created on the first submit and reused for later ones.
     */
    private PublishUserBlog mPublishUserBlog;

    public void publishBlog() {
        String userId = mUserModule.getUserId();
        String content = mPublishBlogFragment.getPublishBlog();
        List<AttachBean> mAttachList = mPublishBlogFragment.getFileList();
        // An attachment not yet uploaded blocks publishing: a notice dialog is shown and the
        // method returns before anything is sent.
        if (mAttachList.size() > 0) {
            final boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(mAttachList);
            if (hasAttachNotCommit) {
                if (hasAttachNotCommit) {
                    showCommitDialog(this, "提示", "您还有附件尚未提交成功，请先处理这些未提交的附件!",
                            "提示", new CommonDialog.OnCommonDialog() {

                                @Override
                                public void OnClick(boolean isOk, CommonDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
            }
        }

        // Uploaded attachment URLs are joined into one string; with no attachments and no text,
        // the post is refused with a toast.
        String attachUrl = CommonUtils.getAttachCommitUrls(mAttachList);
        if (attachUrl.equals("") && content.equals("")) {
            CommonUtils.showShortToast(this, "请输入内容");
        } else {
            // The progress dialog stays up until onFinish dismisses it.
            showProgressDialog(this, "提交中...");
            if (mPublishUserBlog == null) {
                mPublishUserBlog = new PublishUserBlog(this, this);
            }
            // 提交发表的动态
            mPublishUserBlog.savaFriendSendInfo(userId, content, attachUrl,
                    communityBriefBean.getId(), "", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment gets every result this activity receives.
        mPublishBlogFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinish(String flag, String message, CommunityTieBean communityTieBean) {
        dismissProgressDialog();
        // Flag "0" means success. The second setResult replaces the first, so the caller gets
        // RESULT_OK with the new CommunityTieBean under its simple class name.
        if (flag.equals("0")) {
            setResult(RESULT_OK);
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(CommunityTieBean.class.getSimpleName(), communityTieBean);
            it.putExtras(bundle);
            setResult(RESULT_OK, it);
            finish();
            // finish() only schedules the close, so the toast still appears.
            CommonUtils.showShortToast(this, "发表成功");
        } else {
            CommonUtils.showShortToast(this, message);
        }

    }

    @Override
    public void OnPublishBlog() {
        publishBlog();

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Stops any playing audio when the screen releases its resources, then drops the control.
        if (mPlayAudioRecordBottomBoardControl != null) {
            mPlayAudioRecordBottomBoardControl.stopPlayAudio();
            mPlayAudioRecordBottomBoardControl = null;
        }
    }

    @Override
    public void onAttachAucio(AttachBean attachBean) {
        if (mPlayAudioRecordBottomBoardControl != null) {
            // Plays the attachment from its browse URL on the bottom board; ignored once the board
            // has been released.
            mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachBean.getBrowFileUrl());
        }

    }

}
