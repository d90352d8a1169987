/*
 * Actions the login fragments ask of their host activity: third-party login, opening recovery,
 * registration and role screens, and password login.
 */
package com.cloud.classroom.login.activity;

public interface LoginStateControlListener {
	
	public void qqLogin();
	public void weixinLogin();
	public void getPasswrod();
	public void registUser();
	public void chooseUserType(String userName , String mobile , String pwd);
	public void onChooseRoleFinish(String userType);
	public void login(String account , String password);
	public void backToLoginFragment();
	
}
