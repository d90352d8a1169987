/*
 * Collects old, new and confirmation passwords, validates them locally, and submits them through
 * ChangePassword with the user id from getUserModule(); the result arrives in onFinish. On success
 * the new password is saved through UserAccountManage, the returned token is set on the user
 * module and persisted with UserSharedPreferences, and the host activity finishes. Code "-103"
 * opens a dialog whose confirm button exits the account and pops every activity except
 * LoginActivty; other codes toast the server message. The ChangePassword instance is created on
 * the first valid submit and cancelled in onDestroy or releaseAsyncTask.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.ChangePassword;
import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.sharedpreferences.UserSharedPreferences;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 1、新密码与确认密码不相同，提示两次输入的新密码不相符
 * 2、新密码输入大于20位或小于6位，提示密码长度为6到20位
 * 3、修改密码成功，提示修改密码成功并关闭界面；失败时提示返回信息
 */


public class ChangePasswordFragment extends BaseFragment implements ChangePassword.ChangePasswordListener {
    private TextView title;// 标头
    private TextView returnTv;// 返回
    private EditText mOldPassword;// 老密码
    private EditText mNewPassword;// 新密码
    private EditText mConfirmPassword;// 确认密码
    private Button mConfirm;// 确认按钮

    /**
     * Created on the first valid submit, reused for later ones, and cancelled and cleared by
     * onDestroy or releaseAsyncTask.
     */
    private ChangePassword mChangePassword;// 修改用户密码类

    public ChangePasswordFragment() {
    }

    /**
     * Takes no parameters; the argument bundle is empty.
     */
    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment f = new ChangePasswordFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View mRootView = inflater.inflate(R.layout.fragment_change_passwrod,
                container, false);

        title = (TextView) mRootView.findViewById(R.id.change_password_title);
        title.setText("修改密码");
        returnTv = (TextView) mRootView.findViewById(R.id.return_iv);

        returnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host activity's back handling rather than removing the fragment
                // directly.
                getActivity().onBackPressed();
            }
        });
        mOldPassword = (EditText) mRootView.findViewById(R.id.login_old_passwrod);
        mNewPassword = (EditText) mRootView.findViewById(R.id.login_new_passwrod);
        mConfirmPassword = (EditText) mRootView.findViewById(R.id.login_confirm_passwrod);
        mConfirm = (Button) mRootView.findViewById(R.id.login_change_password);
        // Must run after the findViewById calls, since initView sets the listener on mConfirm.
        initView();
        return mRootView;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changPassword();
            }
        });
    }

    /**
     * 修改用户密码
     */
    protected void changPassword() {
        // All three inputs are trimmed, so "  abc123 " is treated as "abc123"; surrounding spaces
        // can never be part of a password.
        String oldPassword = mOldPassword.getText().toString().trim();
        String newPassword = mNewPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();

        // Checks run in order and only the first failure is shown, so a mismatch is reported
        // before a length problem.
        if (TextUtils.isEmpty(oldPassword)) {
            CommonUtils.showShortToast(getActivity(), "请输入您的老密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            CommonUtils.showShortToast(getActivity(), "请输入您的新密码");
        } else if (TextUtils.isEmpty(confirmPassword)) {
            CommonUtils.showShortToast(getActivity(), "请再次输入您的新密码");
        } else if (!newPassword.equals(confirmPassword)) {
            CommonUtils.showShortToast(getActivity(), "您输入两次输入的新密码不相符");
        } else if (newPassword.length() > 20 || newPassword.length() < 6) {
            CommonUtils.showShortToast(getActivity(), "密码长度必须在6-20之间");
        } else {// 通过验证
            UserModule mUserModule = getUserModule();
            if (mChangePassword == null) {
                mChangePassword = new ChangePassword(getActivity(), this);
            }
            // The old and new passwords go to the server as trimmed; the reply comes back through
            // onFinish.
            mChangePassword.changeUserPassword(mUserModule.getUserId(),
                    oldPassword, newPassword);
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void onDestroy() {
        // The pending request is cancelled before super.onDestroy so it is not left running for a
        // destroyed fragment.
        if (mChangePassword != null) {
            mChangePassword.cancelEntry();
            mChangePassword = null;

        }
        super.onDestroy();
    }

    @Override
    public void releaseResources() {
    }

    /**
     * 修改密码API回调
     *
     * @param code        返回码
     * @param msg         返回信息
     * @param newPassword 新密码
     * @param token       返回token用于存储
     */
    @Override
    public void onFinish(String code, String msg, String newPassword,
                         String token) {
        if (code.equals("0")) {// 修改成功
            // The new password and token come from the ChangePassword callback, not from the text
            // fields. The password is saved first, then the token is set on the module and
            // persisted.
            UserAccountManage.changePassword(getActivity(), newPassword);// 保存修改后的新密码
            UserModule mUserModule = getUserModule();
            mUserModule.setToken(token);
            UserSharedPreferences.catchUserBean(getActivity(), mUserModule);
            CommonUtils.showShortToast(getActivity(), "密码修改成功");
            // Finishes the whole host activity, not only this fragment.
            getActivity().finish();
        } else if (code.equals("-103")) {// 登录信息过期，提示重新登录
            showNotification("用户登录信息过期，请重新登录");
        } else {
            // Any code other than "0" and "-103" shows the server's msg as is.
            CommonUtils.showShortToast(getActivity(), msg);
        }
    }

    /**
     * 提示Dialog
     */
    public void showNotification(String msg) {
        showCommitDialog(getActivity(), "提示", msg, "确认",
                new CommonDialog.OnCommonDialog() {
                    @Override
                    public void OnClick(boolean isOk, CommonDialog dialog) {
                        // The dialog is dismissed for either choice, but only confirming logs the
                        // user out.
                        dialog.dismiss();
                        if (isOk) {
                            // 退出到登录界面
                            UserAccountManage.exitUserAccount(getActivity());
                            // The account is exited first; then every activity except LoginActivty
                            // is popped from the application's stack.
                            ClassRoomApplication.getInstance()
                                    .popAllActivityExceptOne(LoginActivty.class);
                        }
                    }
                });
    }

    @Override
    public void fragmentVisiable() {
    }

    @Override
    public void fragmentInVisiable() {
    }

    /**
     * Does the same cancel-and-clear as onDestroy, but the host can call it while the fragment is
     * still alive; the null check makes repeated calls do nothing.
     */
    public void releaseAsyncTask() {
        if (mChangePassword != null) {
            mChangePassword.cancelEntry();
            mChangePassword = null;
        }
    }

}
