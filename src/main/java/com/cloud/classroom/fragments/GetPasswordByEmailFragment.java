/*
 * Collects an email address for password recovery, checks that it is non-empty and well formed
 * through CommonUtils, and passes it to an EmailControl created on first use. The control's finish
 * callback shows the returned message as a toast. onDestroy calls cancelEntry on any control and
 * drops it.
 */
package com.cloud.classroom.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.entry.EmailControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class GetPasswordByEmailFragment extends BaseFragment implements EmailControl.FindPasswordByEmailListener {
	
	private EmailControl mEmailControl;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the control is cleared, a later sendEmail would build a fresh one with the
		// listener attached.
		if(mEmailControl != null){
			mEmailControl.cancelEntry();
			mEmailControl = null;
		}
	}
	
	public static GetPasswordByEmailFragment newInstance() {
		GetPasswordByEmailFragment f = new GetPasswordByEmailFragment();
		return f;
	}

	public GetPasswordByEmailFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View  view = inflater.inflate(R.layout.fragment_get_password_by_email, container,false);
		initView(view);
		return view;
	}

	
	private Button sendEmail;
	private EditText mEmail;
	private void initView(View v){
		sendEmail =	(Button)v.findViewById(R.id.sendEmailBT);
		mEmail = (EditText)v.findViewById(R.id.getEmailAddET);
		sendEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Trimming makes an address of only spaces count as empty.
				String email = mEmail.getText().toString().trim();
				if (email.equals("")) {
					CommonUtils.showShortToast(getActivity(), "请输入邮件地址");
				} else if (!CommonUtils.checkEmail((email))) {
					CommonUtils.showShortToast(getActivity(),
							"邮件格式不正确，请输入正确的格式");
				}else {
				
					sendEmail(email);
				}
				
			}
		});
		
	}
	
	/**
	 * One control is reused across clicks; the listener is attached only when it is created.
	 */
	private void sendEmail(String email){
		if(mEmailControl == null){
			mEmailControl = new EmailControl(getActivity());
			mEmailControl.setFindPasswordByEmailListener(this);
		}
		mEmailControl.findPasswordByEmail(email);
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
	 * The code is not checked, so the server message is shown for both success and failure.
	 */
	@Override
	public void onFindPasswordByEmailFinish(String code, String message) {
		
		CommonUtils.showShortToast(getActivity(), message);
		
	}

}
