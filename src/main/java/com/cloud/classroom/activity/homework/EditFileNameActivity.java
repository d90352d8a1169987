/*
 * Lets the user edit an attachment's file description and returns the updated attachment. The
 * AttachBean extra is read, and an EditTextFragment is shown with its current description. When
 * the fragment reports the new text through OnEditText, the bean is updated and sent back as the
 * "AttachBean" result with RESULT_OK before the activity finishes.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.fragments.EditTextFragment;
import com.melvoza.phone.R;

/**
 * 修改文件名称
 */
public class EditFileNameActivity extends BaseActivity implements EditTextFragment.OnEditTextFragementListener{
	
	public static final int ActivityResultCode = 45;
	
	private EditTextFragment mEditTextFragment;
	private AttachBean mAttachBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before the fragment is built, since newInstance is given the bean's current
		// description.
		getBundleExtras();
		
		setContentView(R.layout.homework_edit_filedes_layout);
		mEditTextFragment = (EditTextFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_exittext);
		// A fragment restored after recreation is reused instead of adding a duplicate.
		if (mEditTextFragment != null) {
			return;
		}
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		mEditTextFragment = EditTextFragment.newInstance(14, mAttachBean.getFileDes());
		ft.add(R.id.fragment_exittext, mEditTextFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}
	
	private void getBundleExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle !=  null){
			if(bundle.containsKey("AttachBean")){
				mAttachBean = (AttachBean) bundle.getSerializable("AttachBean");
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void setActivityResult(){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("AttachBean", mAttachBean);
		it.putExtras(bundle);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void OnEditText(String fileDes) {
		mAttachBean.setFileDes(fileDes);
		setActivityResult();
	}
}
