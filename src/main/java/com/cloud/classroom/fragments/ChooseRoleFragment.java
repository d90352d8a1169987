/*
 * Lets the current user pick a teacher, student or parent role and submit it. Tapping a role row
 * stores the choice in userType and resets all three images so only that role shows its selected
 * drawable. The next-step button sends the user id from getUserModule and that role through a
 * ChooseRoleEntry built on first use. Its onFinish callback either passes the role to the host
 * activity's LoginStateControlListener or shows the server message. The title's cancel action
 * opens a dialog that can log the account out and clear the fragment back stack.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.ChooseRoleEntry;
import com.cloud.classroom.login.activity.LoginStateControlListener;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/***
 * 用户选择角色界面
 * 
 */
public class ChooseRoleFragment extends BaseFragment implements ChooseRoleEntry.ChooseRoleEntryListener, View.OnClickListener
{   
	private LinearLayout roleParent,roleTeacher,roleStudent;
	
	private ImageView studentImage,teacherImage,parentImage;
	
	private Button nextStep;
	
	private LoginStateControlListener mListener;
	
	/**
	 * Starts as UnKonwUser, so pressing next step before tapping any role is rejected in
	 * chooseRole.
	 */
	private String userType = UserBeanFactory.UnKonwUser;
	
	/**
	 * Created on the first submit and reused after that; releaseResources cancels it and clears
	 * the reference.
	 */
	private ChooseRoleEntry mChooseRoleEntry;
    
    public static ChooseRoleFragment newInstance() 
    {
    	ChooseRoleFragment f = new ChooseRoleFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	// The host activity must implement LoginStateControlListener; if it does not, attaching
    	// fails with a ClassCastException that carries the activity's description.
    	try 
    	{  
             mListener = (LoginStateControlListener) activity;  
         }
         catch (ClassCastException e) 
         {  
             throw new ClassCastException(activity.toString() + " must implement OnLoginFrgamentItemListener");  
         }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {   
    	View mRootView = inflater.inflate(R.layout.fragment_chooserole, container, false);
    	initTitleBar(mRootView);
    	// Fully transparent ARGB value, so the layout's background shows through the title bar.
    	setTitleBackgroundColor("#00000000");
    	setTitleLeftText("取消");
		setTitleLeftTextColor("#969696");
		// Cancel does not leave directly; it asks first through showExitDialog.
		setTitleLeftClick(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				showExitDialog();
			}
        });
		setTitleColor("#000000");
		setTitle("选择角色");
    	
    	roleTeacher = (LinearLayout) mRootView.findViewById(R.id.chooserole_teacher);
    	roleStudent = (LinearLayout) mRootView.findViewById(R.id.chooserole_student);
    	roleParent = (LinearLayout) mRootView.findViewById(R.id.chooserole_parent);
    	nextStep = (Button) mRootView.findViewById(R.id.next_step);
    	
    	studentImage = (ImageView) mRootView.findViewById(R.id.chooserole_student_image);
    	teacherImage = (ImageView) mRootView.findViewById(R.id.chooserole_teacher_image);
    	parentImage = (ImageView) mRootView.findViewById(R.id.chooserole_parent_image);
    	
    	roleTeacher.setOnClickListener(this);
    	roleStudent.setOnClickListener(this);
    	roleParent.setOnClickListener(this);
    	nextStep.setOnClickListener(this);
    	
    	return mRootView;
    }
    
  
    /**
     * Refuses an empty or unknown role with a toast and sends no request. Otherwise it shows a
     * progress dialog that stays up until onFinish dismisses it.
     */
    private void chooseRole(String userId,String userType,String schoolId)
    {
    	if(TextUtils.isEmpty(userType)||userType.equals(UserBeanFactory.UnKonwUser))
    	{
    		Toast.makeText(getActivity(), "请选择角色", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	showProgressDialog("正在初始化角色...");
    	if(mChooseRoleEntry == null)
			mChooseRoleEntry = new ChooseRoleEntry(getActivity(),this);
    	mChooseRoleEntry.chooseRole(userId, userType, schoolId);
    }

	/**
	 * Code "0" means success. The role forwarded here is the one the entry reports back, not the
	 * userType field. Any other code only shows the message, and the user stays on this screen to
	 * try again.
	 */
	@Override
	public void onFinish(String code, String message, String userType)
	{
		dismissProgressDialog();
		if(code.equals("0"))
    	{
			if(mListener!=null)
			{
				mListener.onChooseRoleFinish(userType);
			}
    	}
    	else
    	{
    		CommonUtils.showShortToast(getActivity(), message);
    	}
	}
	
	@Override
	public void onClick(View v)
	{
		//限制点击速率
		boolean isFastClick = CommonUtils.isFastDoubleClick();
		// A fast repeat click is dropped completely, so a quick second tap on a role row changes
		// neither the selection nor the images.
		if(isFastClick)
			return;
		
		switch (v.getId())
		{
		// Each role case sets all three images, so exactly one selected drawable is visible
		// whatever was chosen before.
		case R.id.chooserole_teacher:
			userType = UserBeanFactory.Teacher;
			studentImage.setImageResource(R.drawable.role_student);
			teacherImage.setImageResource(R.drawable.role_teacher_selected);
			parentImage.setImageResource(R.drawable.role_parent);
			break;
		case R.id.chooserole_student:
			userType = UserBeanFactory.Student;
			studentImage.setImageResource(R.drawable.role_student_selected);
			teacherImage.setImageResource(R.drawable.role_teacher);
			parentImage.setImageResource(R.drawable.role_parent);
			break;
		case R.id.chooserole_parent:
			userType = UserBeanFactory.Parent;
			studentImage.setImageResource(R.drawable.role_student);
			teacherImage.setImageResource(R.drawable.role_teacher);
			parentImage.setImageResource(R.drawable.role_parent_selected);
			break;
		// Submits whichever role was tapped last, with an empty string as the school id.
		case R.id.next_step:
			UserModule mUserModule = getUserModule();
			String userId = mUserModule.getUserId();
			chooseRole(userId,userType,"");
			break;

		default:
			break;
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

	/**
	 * Cancels a pending role request so its callback cannot arrive after the fragment is released.
	 */
	@Override
	public void releaseResources()
	{
		if(mChooseRoleEntry!=null)
		{
			mChooseRoleEntry.cancelEntry();
			mChooseRoleEntry = null;	
		}
	}
	
	/**
	 * Confirming logs the account out through UserAccountManage and then empties the back stack.
	 * Cancelling only dismisses the dialog, leaving the user on the role screen.
	 */
	public void showExitDialog()
    {
		CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setMsg("不选择角色无法将无法登录，是否退出登录");
		dialog.setShowOkButtonText("确定退出");
		dialog.setCancle_text("选择角色");
		dialog.setListener(new CommonDialog.OnCommonDialog()
		{
			@Override
			public void OnClick(boolean isOk, CommonDialog dialog)
			{
				dialog.dismiss();
				if(isOk)
				{
					UserAccountManage.exitUserAccount(getActivity());
                	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                	// Pops one entry at a time, right away, until the count reaches zero, so every
                	// stacked fragment is removed before control returns.
                	while (fragmentManager.getBackStackEntryCount()>0)
                	{
						fragmentManager.popBackStackImmediate();
					}
				}
			}
		});
		if(!dialog.isShowing())
			dialog.show();
    }
}
