/*
 * Shows the accounts the current user can switch to as a single-row grid, and switches to the one
 * tapped. For a level "1" user the entries are its linked account list; for a level "2" user there
 * is one entry built from its father fields. A tap starts a quick login for level "1" or a full
 * login for level "2", both using the stored account and password. On success the activity
 * broadcasts the switch, returns RESULT_OK and finishes; on failure it only shows a toast. The
 * button instead logs out and opens the login screen.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.SwitchAccountListAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.UserLogin;
import com.cloud.classroom.entry.UserQuickLogin;
import com.cloud.classroom.sharedpreferences.AccountLoginPreferences;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换账户
 */
public class SwitchingAccountActivity extends BaseActivity implements UserQuickLogin.UserQuickLoginListener,UserLogin.UserLoginListener {

	private LinearLayout accountGirdLayout;
	private GridView accountGrid;
	private Button switchAccount ;
	private TextView switchAccountTitle;
	private SwitchAccountListAdapter mSwitchAccountListAdapter;
	/**
	 * Starts empty. For level "1" the field is pointed at the list from getLinkedAccountList();
	 * for level "2" it is cleared and given one entry. Item clicks index into this list, and it is
	 * also the list handed to the adapter.
	 */
	private List<UserModule.LinkedAccount> mLinkedAccounts = new ArrayList<UserModule.LinkedAccount>();
	private UserModule mUserModule;
	/**
	 * Both login helpers are created on the first tap that needs them and then reused. onDestroy
	 * cancels them and sets them to null.
	 */
	private UserQuickLogin mUserQuickLogin;
	private UserLogin mUserLogin;
	/**
	 * Sent with the switch broadcast; nothing in this class assigns it after initialisation.
	 */
	private String fromClass = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switchingaccount_layout);
		// initView reads the level, name and linked accounts from this module, so it must be
		// fetched first.
		mUserModule = getUserModule();
        initView();
	}
	
	private void initView(){
		accountGirdLayout = (LinearLayout) findViewById(R.id.account_gird_layout);
		switchAccountTitle = (TextView) findViewById(R.id.switchaccounttitle);
		switchAccount = (Button) findViewById(R.id.switchaccount);
		//切换账户列表 120dp+20dp
		int gridItemWidth = CommonUtils.dip2px(this,140);
		// A level other than "1" or "2" leaves the list empty, so the grid gets zero width and
		// zero columns.
		if(mUserModule.getUserLevel().equals("1")){
			mLinkedAccounts = mUserModule.getLinkedAccountList();
		}else if(mUserModule.getUserLevel().equals("2")){
			mLinkedAccounts.clear();
			UserModule.LinkedAccount mLinkedAccount = new UserModule.LinkedAccount();
			mLinkedAccount.setLinkedUserId(mUserModule.getFatherId());
			mLinkedAccount.setLinkedLogoUrl(mUserModule.getFatherLogoUrl());
			mLinkedAccount.setLinkedUserName(mUserModule.getFatherName());
			mLinkedAccounts.add(mLinkedAccount);
		}	
		switchAccountTitle.setText(mUserModule.getUserName());
		// The grid is sized from the entry count, so the list must be final before this call.
		accountGrid = getAccountGridView(mLinkedAccounts.size(), gridItemWidth);
		accountGirdLayout.addView(accountGrid);
		mSwitchAccountListAdapter = new SwitchAccountListAdapter(this);
		accountGrid.setAdapter(mSwitchAccountListAdapter);
		mSwitchAccountListAdapter.setLinkedAccountList(mLinkedAccounts);
		switchAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the current account, finishes this screen, then opens login tagged with
				// this class's simple name.
				UserAccountManage.exitUserAccount(SwitchingAccountActivity.this);
				finish();
				UserAccountManage.startLoginActivity(SwitchingAccountActivity.this,SwitchingAccountActivity.class.getSimpleName(),true);
			}
		});
		accountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The grid position maps directly to an index in mLinkedAccounts.
				String linkedUserId = mLinkedAccounts.get(position).getLinkedUserId();
				// Level "2" takes the full login path and level "1" takes quick login; any other
				// level ignores the tap.
				if(mUserModule.getUserLevel().equals("2")){
					userLogin(linkedUserId);
				}else if(mUserModule.getUserLevel().equals("1")){
					userQuickLogin(linkedUserId);
				}
			}
		});
	}
	
	/**
	 * Gives the grid one column per account and a width of size times itemWidth. For example, 3
	 * accounts at 140dp each make a 420dp-wide grid. NO_STRETCH keeps each column at exactly
	 * itemWidth.
	 */
	private GridView getAccountGridView(int size,int itemWidth){
		int gridWidth = size * itemWidth;
		GridView mGridView = new GridView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
	    params.gravity = Gravity.CENTER_VERTICAL;
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setHorizontalSpacing(CommonUtils.dip2px(this,20));
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setNumColumns(size);
		return mGridView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either helper may be null if no account was ever tapped.
		if(mUserQuickLogin != null){
			mUserQuickLogin.cancelEntry();
			mUserQuickLogin = null;
		}
		if(mUserLogin != null){
			mUserLogin.cancelEntry();
			mUserLogin = null;
		}
	}
	
	
	/**
	 * 快速登陆
	 * @param userId
	 */
	private void userQuickLogin(String userId){
		// The dialog stays up until onQuickLoginScuess or onQuickLoginfault dismisses it.
		showProgressDialog(this,"正在切换，请稍后...");
		if(mUserQuickLogin == null){
			mUserQuickLogin = new UserQuickLogin(this,this);
		}
		// The credentials come from preferences, not from the tapped entry; the tapped user id is
		// passed as the third argument.
		String account = AccountLoginPreferences.getAccount(this);
		String password = AccountLoginPreferences.getPassword(this);
		mUserQuickLogin.checkUserAuth(account, password, userId);
	}
	
	private void userLogin(String userId){
		// The result arrives in onScuess or onfault, which dismiss this dialog.
		showProgressDialog(this,"正在切换，请稍后...");
		if(mUserLogin == null){
			mUserLogin = new UserLogin(this,this);
		}
		String account = AccountLoginPreferences.getAccount(this);
		String password = AccountLoginPreferences.getPassword(this);
		mUserLogin.checkUserAuth(account, password, false);
	}
	
	@Override
	public void onQuickLoginScuess(String code, String message, String userType) {
		dismissProgressDialog();
		// Other screens are told about the switch before this one returns RESULT_OK and closes.
		UserAccountManage.sendSwitchAccountBroadcast(this,fromClass);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onQuickLoginfault(String code, String message) {
		dismissProgressDialog();
		// On failure the activity stays open and shows the message it received.
		CommonUtils.showShortToast(this, message);
	}

	@Override
	public void releaseResources() {
		
	}

	@Override
	public void onReceiver(Intent mIntent) {
		
	}

	@Override
	public void onScuess(String code, String message, String userType) {
		dismissProgressDialog();
		setResult(RESULT_OK);
		// Push is registered with a tag built from the user id that getUserModule() returns once
		// login has completed.
		XGPushManager.registerPush(getApplicationContext(), "xddpush_" + this.getUserModule().getUserId());
		UserAccountManage.sendSwitchAccountBroadcast(this,fromClass);
		finish();
	}

	@Override
	public void onfault(String code, String message) {
		dismissProgressDialog();
		CommonUtils.showShortToast(this, message);
	}

}
