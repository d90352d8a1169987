/*
 * Hosts the friends-circle post list for one circle, whose brief bean arrives in the intent, and
 * shows a posting action in the title bar when the list fragment allows it. The fragment calls
 * showNewBlog or hideNewBlog, which set the right-hand title text and newBlogState together.
 * Static accessors expose that state, the brief bean, the user module and the launch helpers to
 * code outside the class.
 */
package com.cloud.classroom.activity.friendscircle;

import android.support.v4.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.melvoza.phone.R;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleListFragment;
import com.cloud.classroom.utils.CommonUtils;

import unnamed.TitleRightClickListener;

public class FriendsCircleListActivity extends BaseActivity implements FriendsCircleListFragment.NewBlogButtonControlListener{
	public final static int ActivityResult = 17;

	private FriendsCircleListFragment listFragment;
	private int newBlogState = 0; // 0：什么都不出现，1：可以发帖
	private FriendsCircleBriefBean briefBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendscircle_activity);
		// Read before the fragment is created, because newInstance receives the bean; if the bean
		// is missing, a toast shows and briefBean stays null, so the title is not set.
		readBriefFromIntent();
		initTitleBar();
		if(briefBean!=null){
			setTitle(briefBean.getTitle());
		}
		setTitleLeftWithArrowBack("返回");
		setTitleRightClick(new TitleRightClickListener(this));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
		.beginTransaction();

		// An existing fragment, such as one restored after the activity is re-created, is reused
		// instead of adding a second copy.
		listFragment = (FriendsCircleListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.friend_circle_fragment);
		if(listFragment == null){
			listFragment = FriendsCircleListFragment.newInstance(briefBean);
			fragmentTransaction.add(R.id.friend_circle_fragment,
					listFragment);
		}
		// The listener is set on new and reused fragments alike.
		listFragment.setNewBlogButtonControlListener(this);

		// Allows the commit even if the activity state was already saved.
		fragmentTransaction.commitAllowingStateLoss();
	}
	private void readBriefFromIntent(){
		Bundle b = this.getIntent().getExtras();
		if(b!=null&&b.containsKey("FriendsCircleBriefBean")){
			briefBean = (FriendsCircleBriefBean) b.getSerializable("FriendsCircleBriefBean");
		}else{
			CommonUtils.showShortToast(this, "缺少必要参数");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the fragment by hand, since requests started through the
		// activity's helpers return to the activity.
		listFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void hideNewBlog() {
		// Empty right text hides the posting action.
		mTitleBar.setRightText("");
		newBlogState = 0;
	}

	@Override
	public void showNewBlog() {
		mTitleBar.setRightText("发帖");
		newBlogState = 1;
	}
	@Override
	public void releaseResources() {
		
	}
	@Override
	public void onReceiver(Intent intent) {
		
	}

	// Accessors used by the title click listener
	public static int getNewBlogState(FriendsCircleListActivity activity) {
		return activity.newBlogState;
	}

	public static void openForResult(FriendsCircleListActivity activity, Class cls, Bundle bundle, int requestCode) {
		activity.openActivityForResult(cls, bundle, requestCode);
	}

	public static UserModule getUserModuleOf(FriendsCircleListActivity activity) {
		return activity.getUserModule();
	}

	public static void startLogin(FriendsCircleListActivity activity) {
		activity.startLoginActivity();
	}

	public static FriendsCircleBriefBean getBriefBean(FriendsCircleListActivity activity) {
		return activity.briefBean;
	}
}
