/*
 * Lets the user edit one profile field (nickname, signature, student-registration number or
 * ID-card number), chosen by the integer "InfoState" extra read in onCreate. The field's current
 * value from getUserModule() prefills the text box. The title bar's "save" action validates the
 * text, maps the field to a server key and submits it through EditUserInfo, which later calls
 * onFinish. On a "0" result the same value is written into the user module, passed to
 * UserAccountManage.catchUserJsonStr, and the activity finishes with RESULT_OK; any other code
 * only shows a failure toast so the user can retry.
 */
package com.cloud.classroom.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.EditUserInfo;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * ClassName:UserInfoEditActivity
 * Function: 用户个人信息编辑界面，包含修改昵称、签名、学籍号、身份证号
 */

public class UserInfoEditActivity extends BaseActivity implements
        EditUserInfo.CommitEditUserInfoListener {

    /**
     * Stays -1 when the extra is absent; then no switch case matches and initView sets neither the
     * title nor the text box.
     */
    private int infoState = -1;// 信息类型
    /**
     * Created on the first submit and reused for later ones; releaseResources cancels it and
     * clears the field.
     */
    private EditUserInfo editUserInfo;// 控制提交到服务器的进程类
    /**
     * Holds the submitted text, with spaces removed for the two number fields, so onFinish stores
     * exactly what was sent rather than rereading the box.
     */
    private String value = "";// 编辑框中输入的完整内容
    @BindView(R.id.user_info_edittext)
    EditText userInfoEdittext;// 编辑框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit_layout);
        // Binding must come before initView, which writes into userInfoEdittext.
        ButterKnife.bind(this);
        // infoState must be read before initView, because the title and the prefilled text both
        // depend on it.
        getBundleExtras();
        initView();
    }

    /**
     * 获取用户点击了哪一项信息得到bundle
     */
    protected void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("InfoState")) {
                infoState = bundle.getInt("InfoState");
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        UserModule userModule = getUserModule();
        initTitleBar();
        switch (infoState) {
            case 0:// 昵称
                setTitle("修改昵称");
                userInfoEdittext.setText(CommonUtils.nullToString(userModule.getUserEngName()));
                break;
            case 1:// 签名
                setTitle("修改签名");
                userInfoEdittext.setText(CommonUtils.nullToString(userModule.getSignature()));
                break;
            case 2:// 学籍号
                setTitle("修改学籍号");
                userInfoEdittext.setText(CommonUtils.nullToString(userModule.getXjh()));
                break;
            case 3:// 身份证号
                setTitle("修改身份证号");
                userInfoEdittext.setText(CommonUtils.nullToString(userModule.getIdno()));
                break;
        }
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleRightText(getString(R.string.save));
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitUserInfo();
            }
        });
    }

    /**
     * 提交用户修改后的信息到服务器
     */
    private void commitUserInfo() {
        value = userInfoEdittext.getText().toString();
        // Only completely empty input is refused here; whitespace-only text passes this check.
        if (TextUtils.isEmpty(value)) {
            CommonUtils.showShortToast(this, "请先输入您要修改的信息");
        } else {// 底部信息已经填写
            // Spaces are stripped before counting, so "11 22 33" becomes "112233" (6 characters)
            // and is rejected for not being 18.
            if (infoState == 3) {// 身份证号，判断是否是18位，不包含空格
                // The pattern is a single literal space, so tabs or other whitespace are kept and
                // count toward the length.
                value = value.replaceAll(" ", "");
                if (value.length() != 18) {
                    CommonUtils.showShortToast(this, "身份证号必须是18位");
                    return;
                }
            }
            // Same rule as the ID-card check, but the stripped text must be exactly 19 characters.
            if (infoState == 2) {// 学籍号，判断是否是19位，不包含空格
                value = value.replaceAll(" ", "");
                if (value.length() != 19) {
                    CommonUtils.showShortToast(this, "必须是19位");
                    return;
                }
            }

            if (editUserInfo == null) {
                editUserInfo = new EditUserInfo(this, this);
            }
            UserModule userModule = getUserModule();
            String userId = userModule.getUserId();
            // Keys are the field names sent to the server; the key stays "" if infoState is
            // outside 0 to 3.
            String key = "";
            switch (infoState) {
                case 0:// 昵称
                    key = "userEngName";
                    break;
                case 1:// 签名
                    key = "signature";
                    break;
                case 2:// 学籍号
                    key = "xjh";
                    break;
                case 3:// 身份证号
                    key = "idno";
                    break;
            }
            // The dialog stays open until onFinish dismisses it.
            showProgressDialog(this, "正在提交用户信息,请稍后...");
            editUserInfo.commitEditUserInfo(userId, key, value);
        }
    }


    @Override
    public void onReceiver(Intent intent) {
    }

    @Override
    public void releaseResources() {
        // Cancels any pending submission and drops the instance, so a later submit would build a
        // new one.
        if (editUserInfo != null) {
            editUserInfo.cancelEntry();
            editUserInfo = null;
        }
    }

    /**
     * 提交用户修改后的信息API回调
     *
     * @param code 返回码
     * @param msg  返回内容
     */
    @Override
    public void onFinish(String code, String msg) {
        // Dismissed first so the dialog closes on both success and failure.
        dismissProgressDialog();
        if (code.equals("0")) {// 提交成功
            CommonUtils.showShortToast(this, "修改成功");
            // The in-memory module is updated with the submitted value before being handed to
            // catchUserJsonStr.
            UserModule mUserModule = getUserModule();
            switch (infoState) {
                case 0:// 昵称
                    mUserModule.setUserEngName(value);
                    break;
                case 1:// 签名
                    mUserModule.setSignature(value);
                    break;
                case 2:// 学籍号
                    mUserModule.setXjh(value);
                    break;
                case 3:// 身份证号
                    mUserModule.setIdno(value);
                    break;
            }
            UserAccountManage.catchUserJsonStr(this, mUserModule);

            // RESULT_OK tells the caller that a field was changed.
            setResult(RESULT_OK);
            finish();
        } else {// 提交失败
            CommonUtils.showShortToast(this, "修改失败");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is left so it does not stay over the next
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
