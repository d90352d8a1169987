/*
 * Collects a feedback text and an optional contact note, and sends them with the user id, a fixed
 * app id and device info through a CommitFeedBack request. The user id and device info are read
 * once when the view is built. The request object is created on the first non-empty submit and
 * reports back through onFinish, which either clears the form and shows a thank-you dialog or
 * shows the server message as a toast. releaseResources cancels a request that is still running.
 */
package com.cloud.classroom.setting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitFeedBack;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 意见反馈的fragment
 *
 */
public class FeedBackFragment extends BaseFragment implements CommitFeedBack.CommitFeedBackTaskListener {

    private Button commitFeedBack;//提交意见的button

    private EditText mFeedBackEdit;

    private EditText mFeedBackLinkEdit;

    private CommitFeedBack mCommitFeedBack;

    /**
     * Both this and deviceInfo are captured in onCreateView and reused for every submit; nothing
     * here refreshes them while the view lives.
     */
    private String usdrId;

    private String deviceInfo;

    public static FeedBackFragment newInstance() {
        FeedBackFragment f = new FeedBackFragment();
        Bundle budnle = new Bundle();
        f.setArguments(budnle);
        return f;
    }

    public interface OnFeedBackFragmentClickListener {

        void OnFreedBackFragmentBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        commitFeedBack = (Button) mRootView.findViewById(R.id.commit_feedback);
        commitFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击发送 调用发送接口，提交到后台并返回结果
                String content = mFeedBackEdit.getText().toString().trim();
                commitFeedBack(usdrId, content, "xykt-pt004", deviceInfo);
            }
        });
        // The click handler above reads mFeedBackEdit only when the button is tapped, and by then
        // these lookups have already run.
        mFeedBackEdit = (EditText) mRootView.findViewById(R.id.feedback_content);
        mFeedBackLinkEdit = (EditText) mRootView.findViewById(R.id.feedback_link_info);
        UserModule mUserModule = getUserModule();
        usdrId = mUserModule.getUserId();
        deviceInfo = CommonUtils.collectionPhoneInfo(getActivity());
        return mRootView;
    }

    /**
     * 提交反馈信息至服务器
     * @param userId 用户id
     * @param content 反馈内容
     * @param appid 项目id
     * @param deviceInfo 手机信息
     */
    public void commitFeedBack(String userId, String content, String appid, String deviceInfo) {
        // The caller trims the content, so whitespace-only input also lands here and no request is
        // sent.
        if (content.equals("")) {
            showCommitDialog(getActivity(), "提示", "请输入您的意见", "确认");
        } else {
            // Created lazily and then kept, so repeated submits reuse one request object, and
            // releaseResources has to check it for null.
            if (mCommitFeedBack == null) {
                mCommitFeedBack = new CommitFeedBack(getActivity(), this);
            }
            showProgressDialog("正在提交您的意见,请稍后...");
            // The feedback request has no field of its own for the optional contact info, so it
            // goes with the content.
            String linkInfo = mFeedBackLinkEdit.getText().toString().trim();
            // Example: content "slow" and contact "abc" are sent as "slow", a line break, then
            // "联系方式:abc"; an empty contact sends the content unchanged.
            mCommitFeedBack.sendfeedback(userId, linkInfo.equals("") ? content : content + "\n联系方式:" + linkInfo, appid, deviceInfo);
        }
    }

    @Override
    public void onFinish(String code, String message) {
        dismissProgressDialog();
        // Only the code "0" counts as success. Any other code shows the returned message as a
        // toast and keeps the user's text, so it can be sent again.
        if (code.equals("0")) {
            mFeedBackEdit.setText("");
            mFeedBackLinkEdit.setText("");
            showCommitDialog(getActivity(),"题目", "已收录，感谢您的意见反馈", "确认",  new CommonDialog.OnCommonDialog() {
                @Override
                public void OnClick(boolean isOk, CommonDialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // This stays null until the first submit, so nothing is cancelled if the user never sent
        // feedback.
        if (mCommitFeedBack != null) {
            mCommitFeedBack.cancelEntry();
        }
    }
}
