/*
 * Binds or unbinds an email address for the current user. A single button acts on the cached
 * module's email status: "0" validates the typed address and sends a bind request, and "1" sends
 * an unbind request. notifiDataChange sets the label, the field and the button from emailHasSend
 * and that status. Both results come back through one lazily created EmailControl. On success, the
 * field's text is written into the module, cached, the view is re-rendered and getUserInfo is
 * called. The control is cancelled in onDestroy or releaseAsyncTask.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.EmailControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class UserBindEmailFragment extends BaseFragment implements EmailControl.BindEmailListener , EmailControl.UnBindEmailListener{

    private EmailControl mEmailControl ;

    private TextView bindState ;
    private EditText emailEdit ;
    private Button bindOrUnBind ;

    /**
     * Once true, notifiDataChange shows the sent state and disables the button; only the two
     * success callbacks set it, and nothing in this class sets it back to false.
     */
    private boolean emailHasSend = false ;

    public UserBindEmailFragment() {
        super();
    }

    public static UserBindEmailFragment newInstance() {
        UserBindEmailFragment f = new UserBindEmailFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView =  inflater.inflate(R.layout.fragment_bind_email, container , false);
        initView(mRootView);
        return mRootView;
    }

    /**
     * 初始化控件
     * @param mRootView
     */
    public void initView(View mRootView){
        emailEdit = (EditText) mRootView.findViewById(R.id.bing_email_text);
        bindState = (TextView) mRootView.findViewById(R.id.bingstate);
        bindOrUnBind = (Button) mRootView.findViewById(R.id.bind_email);
        // Runs after all three views are found, because it writes to each of them.
        notifiDataChange();
        bindOrUnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModule mUserModule = getUserModule();
                // Only "0" and "1" are handled, so any other status, such as "-1", makes the click
                // do nothing.
                if(mUserModule.getEmailStatus().equals("0")){
                    //0：未验证
                    String emailInput = emailEdit.getText().toString().trim();
                    // Emptiness is checked before format, so an empty field gets its own toast
                    // instead of the format error.
                    if(emailInput.equals("")){
                        CommonUtils.showShortToast(getActivity(), "请输入邮件地址");
                    }else{
                        if(!CommonUtils.checkEmail(emailInput)){
                            CommonUtils.showShortToast(getActivity(), "邮件格式不正确，请输入正确的格式");
                        }else{
                            bindEmial(mUserModule.getUserId() , emailInput);
                        }
                    }
                }else if(mUserModule.getEmailStatus().equals("1")){
                    //1：已验证
                    unBindEmial(mUserModule.getUserId());
                }
            }
        });
    }

    /**
     * 数据更新
     */
    public void notifiDataChange(){
        UserModule mUserModule = getUserModule();
        String email = CommonUtils.nullToString(mUserModule.getEmail());
        // The sent state takes priority over whatever status the module holds.
        if(emailHasSend){
            bindState.setText("请输入绑定的邮箱(邮件已发送)");
            emailEdit.setText(email);
            bindOrUnBind.setText("已发送");
            bindOrUnBind.setEnabled(false);
        }else{
            //如果邮件是空的
            if(email.equals("")){
                bindState.setText("请输入绑定的邮箱");
                bindOrUnBind.setEnabled(true);
                bindOrUnBind.setText("绑定");
            }else{
                //0：未验证
                if(mUserModule.getEmailStatus().equals("0")){
                    bindState.setText("绑定的邮箱(未验证)");
                    bindOrUnBind.setEnabled(true);
                    emailEdit.setText(email);
                    bindOrUnBind.setText("绑定");
                    //1：已验证
                }else if(mUserModule.getEmailStatus().equals("1")){
                    bindState.setText("绑定的邮箱(已验证)");
                    bindOrUnBind.setEnabled(true);
                    emailEdit.setText(email);
                    bindOrUnBind.setText("解绑");
                    //-1：邮件已发送
                }else if(mUserModule.getEmailStatus().equals("-1")){
                    bindState.setText("请输入绑定的邮箱(邮件已发送)");
                    bindOrUnBind.setEnabled(true);
                    emailEdit.setText(email);
                    bindOrUnBind.setText("解绑");
                }
            }
            emailEdit.setText(email);
        }
    }

    /**
     * 绑定邮箱
     * @param userId
     * @param email
     */
    protected void bindEmial(String userId , String email){
        showProgressDialog("正在绑定邮箱,请稍后...");
        // Created once and reused by bind and unbind, so both listeners are attached at creation.
        // onDestroy and releaseAsyncTask null it.
        if(mEmailControl == null){
            mEmailControl = new EmailControl(getActivity());
            mEmailControl.setBindEmailListener(this);
            mEmailControl.setUnBindEmailListener(this);
        }
        mEmailControl.bindEmail(email, userId);
    }

    /**
     * 解除绑定
     * @param userId
     */
    protected void unBindEmial(String userId){
        showProgressDialog("正在解除您的邮箱绑定,请稍后...");
        // Same lazy setup as in bindEmial, with both listeners attached, so whichever method runs
        // first builds a control that serves both.
        if(mEmailControl == null){
            mEmailControl = new EmailControl(getActivity());
            mEmailControl.setUnBindEmailListener(this);
            mEmailControl.setBindEmailListener(this);
        }
        mEmailControl.unbindEmail(userId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request and clears the reference so that no result is delivered to
        // this fragment.
        if(mEmailControl != null){
            mEmailControl.cancelEntry();
            mEmailControl = null ;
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
    }


    @Override
    public void onBindEmailFinish(String code, String message) {
        dismissProgressDialog();
        // On success, the typed address is stored in the module and cached, then the view is
        // re-rendered in the sent state and the user info is requested.
        if(code.equals("0")){
            emailHasSend = true ;
            UserModule mUserModule = getUserModule();
            String emailInput = emailEdit.getText().toString().trim();
            mUserModule.setEmail(emailInput);
            UserAccountManage.catchUserJsonStr(getActivity() , mUserModule);
            notifiDataChange();
            getUserInfo();
        }
        // The server message is shown for both success and failure, as a long toast.
        CommonUtils.showLongToast(getActivity(), message);
    }


    @Override
    public void onUnBindEmailFinish(String code, String message) {
        dismissProgressDialog();
        if(code.equals("0")){
            UserModule mUserModule = getUserModule();
            // Same steps as a successful bind: the sent flag is set and the field's current text
            // is saved as the email.
            emailHasSend = true ;
            String emailInput = emailEdit.getText().toString().trim();
            mUserModule.setEmail(emailInput);
            UserAccountManage.catchUserJsonStr(getActivity() , mUserModule);
            notifiDataChange();
            getUserInfo();
        }
        CommonUtils.showLongToast(getActivity(), message);
    }

    /**
     * 释放所有的Async
     */
    public void releaseAsyncTask(){
        // Same cleanup as onDestroy; the null check makes repeated calls no-ops.
        if(mEmailControl != null){
            mEmailControl.cancelEntry();
            mEmailControl = null ;
        }
    }
}
