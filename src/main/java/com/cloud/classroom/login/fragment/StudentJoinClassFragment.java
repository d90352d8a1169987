/*
 * Shows the screen where a student types a code to join a class, with a title bar whose back arrow
 * calls the activity's back handling. initViews runs after view injection and registers this
 * fragment as the click listener of the next-step button.
 */
package com.cloud.classroom.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.classroom.application.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

/**
 * 学生加入班级页面
 */
public class StudentJoinClassFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Both views are injected in onCreateView; activeCodeInput is the field where the code is
	 * typed.
	 */
	@ViewInject(R.id.active_code_edittext) private EditText activeCodeInput;
	@ViewInject(R.id.next_step) private Button nextStep;

	
	public static StudentJoinClassFragment newInstance(){
		StudentJoinClassFragment newFragment = new StudentJoinClassFragment();
		Bundle b = new Bundle();
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_join_class_layout, container, false);
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}

	
	private void initViews(View view){
		initTitleBar(view);
		setTitle("加入班级");
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// Clicks on the button arrive in this fragment's onClick below.
		nextStep.setOnClickListener(this);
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
	 * Only nextStep is registered with this listener, so v is always that button; the back arrow
	 * uses its own listener.
	 */
	@Override
	public void onClick(View v) {
	}
}
