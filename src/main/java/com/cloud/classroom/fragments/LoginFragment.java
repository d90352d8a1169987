/*
 * Login screen that checks the account and password are not blank and hands them, together with
 * the registration, password-recovery and third-party-login actions, to the host activity through
 * LoginStateControlListener. onAttach requires the host to implement that interface. Button taps
 * pass through one onClick switch. The back button opens a confirmation dialog that stops
 * AudioService and exits the app.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.login.activity.LoginStateControlListener;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private ImageView finishImage;

    private Button bt_login;

    private TextView bt_registe;

    private TextView getpwd;

    private EditText et_account;

    private EditText et_password;

    private LoginStateControlListener mListener;

    private ImageView tianyiLogin;
    private ImageView qqLogin;
    private ImageView weixinLogin;

    /**
     * No arguments are needed; the bundle is set empty.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 绑定登录状态控制回调
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws with a message if the host does not implement the login callback interface.
            mListener = (LoginStateControlListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnLoginFrgamentItemListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_layout, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * 初始化View
     */
    public void initView(View rootView) {
        finishImage = (ImageView) rootView.findViewById(R.id.title_back);
        et_account = (EditText) rootView.findViewById(R.id.login_account);
        // Focus starts in the account field.
        et_account.requestFocus();
        et_password = (EditText) rootView.findViewById(R.id.login_passwrod);
        bt_login = (Button) rootView.findViewById(R.id.login_login);
        bt_registe = (TextView) rootView.findViewById(R.id.login_registe);
        getpwd = (TextView) rootView.findViewById(R.id.getpwd);
        tianyiLogin = (ImageView) rootView.findViewById(R.id.tianyi_login);
        qqLogin = (ImageView) rootView.findViewById(R.id.qq_login);
        weixinLogin = (ImageView) rootView.findViewById(R.id.weixin_login);

        getpwd.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_registe.setOnClickListener(this);
        tianyiLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        weixinLogin.setOnClickListener(this);
        finishImage.setOnClickListener(this);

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

    }

    /**
     * 登录
     */
    public void login() {
        // Both values are trimmed, so whitespace-only input counts as empty and is rejected with a
        // toast before the listener is called.
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (account == null || account.equals("")) {
            CommonUtils.showShortToast(getActivity(), "账号不能为空");
            return;
        }
        if (password == null || password.equals("")) {
            CommonUtils.showShortToast(getActivity(), "密码不能为空");
            return;
        }

        // The trimmed account and password are passed to the host, which performs the login; the
        // fields are not cleared here.
        if (null != mListener) {
            mListener.login(account, password);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when CommonUtils.isFastDoubleClick() returns false; otherwise
        // the tap is dropped.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                // The back button does not pop the fragment; it asks whether to quit the whole
                // app.
                case R.id.title_back:
                    exitApp();
                    break;
                case R.id.login_registe:
                    if(mListener!=null){
                        mListener.registUser();
                    }
                    break;
                case R.id.login_login:
                    login();
                    break;
                case R.id.getpwd:
                    if(mListener!=null){
                        mListener.getPasswrod();
                    }
                    break;
                case R.id.weixin_login:
                    if(mListener!=null){
                        mListener.weixinLogin();
                    }
                    break;
                case R.id.qq_login:
                    if(mListener!=null){
                        mListener.qqLogin();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 登录鉴权成功，清理掉之前的用户名密码
     */
    public void checkUserAuthScuess() {
        // Clears both fields so the entered credentials do not stay on screen.
        et_account.setText("");
        et_password.setText("");
    }

    /**
     * 弹框确认后退出app
     */
    public void exitApp() {
        showCommitDialog(getActivity(), "提示", "是否退出应用?", "确定", "取消",
                new CommonDialog.OnCommonDialog() {
                    @Override
                    public void OnClick(boolean isOk, CommonDialog dialog) {
                        // The dialog is dismissed on both answers; only confirmation stops
                        // AudioService and then exits through the application object.
                        dialog.dismiss();
                        if (isOk) {
                            getActivity().stopService(new Intent(getActivity(), AudioService.class));
                            ClassRoomApplication.getInstance()
                                    .exitApp(getActivity(), true);
                        }
                    }
                });
    }

}
