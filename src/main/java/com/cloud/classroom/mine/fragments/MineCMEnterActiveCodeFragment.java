/*
 * Lets a user type an invitation code and acts on it according to the user's role. onCreateView
 * injects the views with xUtils, and initView labels the button for a teacher or a student.
 * onClick then either hands a teacher's code to the ClassManageControlListener or sends a
 * student's join request through JoinClassByActiveCodeEntry, whose result comes back in
 * joinClassFinish. The entry is built on first use and cancelled in releaseResources.
 */
package com.cloud.classroom.mine.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.JoinClassByActiveCodeEntry;
import com.cloud.classroom.entry.JoinClassByActiveCodeEntry.JoinClassByActiveCodeListener;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

public class MineCMEnterActiveCodeFragment extends BaseFragment implements
		OnClickListener, JoinClassByActiveCodeListener{

	@ViewInject(R.id.enter_active_code)
	private EditText enterActiveCode;
	@ViewInject(R.id.next_step)
	private Button nextStep;
	private JoinClassByActiveCodeEntry joinClassByActiveCodeEntry;

	/**
	 * Set by the host through setClassManageControlListener. Only the teacher path uses it, so a
	 * teacher's tap does nothing while it is null.
	 */
	private ClassManageControlListener listener;

	public static MineCMEnterActiveCodeFragment newInstance() {
		MineCMEnterActiveCodeFragment f = new MineCMEnterActiveCodeFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	public void setClassManageControlListener(ClassManageControlListener listener) {
		this.listener = listener;
	}

	public MineCMEnterActiveCodeFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cm_enter_active_code_layout,
				container, false);

		ViewUtils.inject(this, view);

		initView(view);

		return view;
	}


	private void initView(View view) {
		initTitleBar(view);
		setTitle("输入邀请码");
		UserModule userModule = getUserModule();
		// A user type that matches neither role keeps the button text from the layout, and onClick
		// later ignores the tap.
		if(userModule.getUserType().equals(UserBeanFactory.Teacher)){
			nextStep.setText("下一步");
		}else if (userModule.getUserType().equals(UserBeanFactory.Student)) {
			nextStep.setText("加入班级");
		}
		setTitleLeftWithArrowBack(getResources().getString(R.string.back));
		setTitleLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		nextStep.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			String activeCode = enterActiveCode.getText().toString();
			// TextUtils.isEmpty catches only null and "", so a code made only of spaces passes
			// this check and is sent on.
			if(TextUtils.isEmpty(activeCode)){
				CommonUtils.showShortToast(getActivity(), "请先输入邀请码");
			}else {
				UserModule userModule = getUserModule();
				// Teachers continue to discipline selection, students apply to join directly
				if(userModule.getUserType().equals(UserBeanFactory.Teacher)){
					if(listener != null){
						listener.openDisciplineChooseFragment(activeCode);
					}
				}else if (userModule.getUserType().equals(UserBeanFactory.Student)) {
					joinClassByActiveCode(activeCode);
				}				
			}
			break;

		default:
			break;
		}
	}
	
	public void joinClassByActiveCode(String activeCode){
		// The entry is reused across taps. releaseResources nulls it, so the next request after a
		// release builds a new one.
		if(joinClassByActiveCodeEntry == null){
			joinClassByActiveCodeEntry = new JoinClassByActiveCodeEntry(getActivity(), this);
		}
		showProgressDialog("正在申请加入班级，请稍后");
		UserModule userModule = getUserModule();
		String userId = userModule.getUserId();
		// The student's own id comes from the user module, and the third argument is passed as an
		// empty string.
		joinClassByActiveCodeEntry.joinInClassByActiveCode(userId, activeCode, "");
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void joinClassFinish(String code, String message) {
		dismissProgressDialog();
		// Any code other than "0" counts as failure and shows the server's message as given. On
		// success, finish() only schedules the activity to close, so getUserInfo after it still
		// runs.
		if(code.equals("0")){
			CommonUtils.showShortToast(getActivity(), "已提交申请，请等待通过审核");
			getActivity().finish();
			getUserInfo();
		}else {
			CommonUtils.showShortToast(getActivity(), message);
		}
		
	}
	

	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {
		// Hides the soft keyboard using the window's decor view token, so a keyboard left open by
		// the code field closes when the fragment is hidden.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {
		if(joinClassByActiveCodeEntry != null){
			joinClassByActiveCodeEntry.cancelEntry();
			joinClassByActiveCodeEntry = null;
		}
	}

}
