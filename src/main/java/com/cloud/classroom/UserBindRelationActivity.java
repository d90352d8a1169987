/*
 * Picks the binding screen from the user type. A parent gets the fragment for binding a student, a
 * student gets the fragment for binding a parent, and any other type closes the activity
 * immediately. Both fragments go into the same container of the login layout. Each is added only
 * when savedInstanceState is null, so a recreated activity keeps the fragment the manager restored
 * instead of stacking a second one.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.mine.fragments.ParentBindStudentFrament;
import com.cloud.classroom.mine.fragments.StudentBindParentFrament;
import com.melvoza.phone.R;

/**
 * 绑定用户关系
 */
public class UserBindRelationActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		UserModule mUserModule = getUserModule();
		// The type is compared with the UserBeanFactory constants by calling equals on
		// getUserType(), so that value must not be null here.
		if(mUserModule.getUserType().equals(UserBeanFactory.Parent)){
			if(savedInstanceState == null) initParentBindStudentFrament();
		}else if(mUserModule.getUserType().equals(UserBeanFactory.Student)){
			if(savedInstanceState == null) initStudentBindParentFrament();
		}else{
			finish();
		}
	}
	
	public void initStudentBindParentFrament(){
		StudentBindParentFrament studentBindParentFrament = StudentBindParentFrament.newInstance();
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		fTransaction.add(R.id.fragment_content, studentBindParentFrament);
		fTransaction.commitAllowingStateLoss();
	}
	
	public void initParentBindStudentFrament(){
		ParentBindStudentFrament parentBindStudentFrament = ParentBindStudentFrament.newInstance();
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		fTransaction.add(R.id.fragment_content, parentBindStudentFrament);
		fTransaction.commitAllowingStateLoss();
	}

	@Override
	public void releaseResources() {
		
	}

	@Override
	public void onReceiver(Intent mIntent) {
		
	}
}
