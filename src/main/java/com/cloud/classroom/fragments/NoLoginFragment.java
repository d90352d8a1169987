/*
 * Placeholder screen for a user who is not logged in: it shows a hint text passed in through
 * arguments and a login button. onCreate reads the hint before onCreateView displays it, so the
 * fragment must be built with newInstance. Tapping the button calls startLoginActivity.
 */
package com.cloud.classroom.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 类描述：该用户未登录时界面
 */
public class NoLoginFragment extends BaseFragment implements View.OnClickListener {

    private Button login;
    private TextView mNoLoginText ;
    private String hintText = "";

    /**
     * Stores the hint under the key "hintText", which onCreate reads back.
     */
    public static NoLoginFragment newInstance(String hinttext){
        NoLoginFragment noLoginFragment = new NoLoginFragment() ;
        Bundle args = new Bundle() ;
        args.putString("hintText", hinttext);
        noLoginFragment.setArguments(args);
        return noLoginFragment ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only by newInstance; a fragment created without it would have no
        // bundle here.
        hintText = getArguments().getString("hintText");
        // Passed through CommonUtils.nullToString before setText uses it.
        hintText = CommonUtils.nullToString(hintText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_login,container,false);
        login = (Button) view.findViewById(R.id.login_login);
        login.setOnClickListener(this);
        mNoLoginText = (TextView) view.findViewById(R.id.no_login_text);
        mNoLoginText.setText(hintText);
        return view;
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_login:
                // Login is started from the base class's startLoginActivity; this fragment does
                // not handle the result.
                startLoginActivity();
                break;
            default:break;
        }
    }
}
