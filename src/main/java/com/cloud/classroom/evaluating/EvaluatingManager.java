/*
 * Hosts the evaluating tab inside a given root view. It titles the tab and switches between a
 * not-logged-in fragment and the grade and discipline fragment, depending on the stored user.
 * showFragment is the entry point. clearFragment and setVisibility later remove, hide or show the
 * grade fragment through the FragmentManager passed to the constructor, and each helper checks the
 * fragment fields for null and isAdded before building a transaction.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.evaluating.fragment.EvaluatingGradeDisciplineFragment;
import com.cloud.classroom.fragments.NoLoginFragment;
import com.cloud.classroom.ui.TitleBar;
import com.melvoza.phone.R;

public class EvaluatingManager {
	private Activity activity;
	private EvaluatingGradeDisciplineFragment evaluatingGradeDisciplineFragment;

	private FragmentManager fragmentManager;
	private NoLoginFragment noLoginFragment;

	public TitleBar mTitleBar;
	private FrameLayout evaluatingView;
	
	
	public EvaluatingManager(Activity activity,
			FragmentManager fragmentManager,View evaluatingView) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		// Looks up the title bar and the content container in the given view; both must exist
		// before showFragment or setVisibility runs.
		setEvaluatingView(evaluatingView);
	}
	
	public void setEvaluatingView(View evaluatingView){
		mTitleBar = (TitleBar)evaluatingView.findViewById(R.id.evaluating_titleBar);
		mTitleBar.setTitle(activity.getString(R.string.homepage_evaluating));
		this.evaluatingView = (FrameLayout) evaluatingView.findViewById(R.id.evaluating_fragment_container);
	}

	public void showFragment(FragmentManager fm) {
		// A missing user id or an unknown user type both lead to the login prompt, with the
		// content container hidden.
		UserModule mUserModule = UserAccountManage.getUserModule(activity);
		if (TextUtils.isEmpty(mUserModule.getUserId())) {// 如果userid为空，无登陆
			noLoginFragment(fm, R.id.evaluating_no_login_fragment,
					activity.getString(R.string.please_login_first));
			evaluatingView.setVisibility(View.GONE);
			return;
		}
		if(mUserModule.getUserType().equals(UserBeanFactory.UnKonwUser)){
			noLoginFragment(fm, R.id.evaluating_no_login_fragment,
					activity.getString(R.string.please_login_first));
			evaluatingView.setVisibility(View.GONE);
			return;
		}
		
		// When the user is logged in, the prompt is removed and its field reset before the grade
		// fragment is shown.
		removeNoLoginFragment(fm);
		evaluatingView.setVisibility(View.VISIBLE);
        // showGradeDisciplineFragment adds only when the field is null. A non-null fragment that is not added
        // is left as it is.
        if (evaluatingGradeDisciplineFragment == null ||
        		!evaluatingGradeDisciplineFragment.isAdded()) {  
        	showGradeDisciplineFragment(fm, R.id.evaluating_fragment_container);
        }
        
	}
	
	private void showGradeDisciplineFragment(FragmentManager fm,int resId) {
		FragmentTransaction ft = fm.beginTransaction();
		if (evaluatingGradeDisciplineFragment == null) {
			evaluatingGradeDisciplineFragment = EvaluatingGradeDisciplineFragment.newInstance();
			ft.add(resId, evaluatingGradeDisciplineFragment);
			ft.commitAllowingStateLoss();
		}
		
	}
	private void noLoginFragment(FragmentManager fm, int resId, String message) {
		FragmentTransaction ft = fm.beginTransaction();
		// The message is used only when the fragment is first created. A later call with another
		// message reuses the existing instance until removeNoLoginFragment clears it.
		if (noLoginFragment == null) {
			noLoginFragment = NoLoginFragment.newInstance(message);

		}
		if (!noLoginFragment.isAdded()) {
			ft.add(resId, noLoginFragment);
		}else if (noLoginFragment.isHidden()) {
			ft.show(noLoginFragment);
		}
		// commitAllowingStateLoss lets this run even after the activity has saved its state; the
		// change may then be lost if that state is restored.
		ft.commitAllowingStateLoss();
	}
	
	private void removeNoLoginFragment(FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		if (noLoginFragment != null && noLoginFragment.isAdded()) {
			ft.remove(noLoginFragment);
		}
		ft.commitAllowingStateLoss();
		// Reset after every removal so the next prompt is built fresh with its message.
		noLoginFragment = null;
		
	}

	public void clearFragment(Activity activity,
							  FragmentManager fm) {
		boolean isNeedCommit = false;
		// Works through the manager stored by the constructor and commits only when there was
		// something to remove. The field is cleared either way, so the next showFragment builds a
		// new grade fragment.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (evaluatingGradeDisciplineFragment != null && evaluatingGradeDisciplineFragment.isAdded()) {
			isNeedCommit = true;
			ft.remove(evaluatingGradeDisciplineFragment);
		}
		if (isNeedCommit) {
			ft.commitAllowingStateLoss();
		}
		evaluatingGradeDisciplineFragment = null;
	}
	
	/**
	 * 
	 * @param visibility
	 * {@link View#GONE,View#VISIBLE}
	 */
	public void setVisibility(int visibility){
		// Only GONE and VISIBLE act; INVISIBLE and any other value are ignored.
		switch (visibility) {
			case View.GONE:
				hideFragemnt(evaluatingGradeDisciplineFragment);
				break;
			case View.VISIBLE:
				showFragemnt(evaluatingGradeDisciplineFragment);
				break;
		}
	}
	
	private void showFragemnt(BaseFragment fragment){
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Commits only when the fragment is added and actually hidden, so repeated calls change
		// nothing.
		if (fragment != null && fragment.isAdded() && fragment.isHidden()) {
			ft.show(fragment);
			ft.commitAllowingStateLoss();
		}
	}
	
	private void hideFragemnt(BaseFragment fragment){
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Hides only an added, visible fragment; a null field, as after clearFragment, makes this
		// a no-op.
		if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
			ft.hide(fragment);
			ft.commitAllowingStateLoss();
		}
	}

}
