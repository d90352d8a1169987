/*
 * Shows the app-sharing screen: it inflates the platform chooser layout and sets up a transparent
 * title bar whose left button goes back. It also keeps references to the five platform icon views,
 * though this class attaches no click handlers to those icons. Its broadcast and visibility hooks
 * from BaseFragment do nothing.
 */
package com.cloud.classroom.setting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.classroom.application.BaseFragment;
import com.melvoza.phone.R;

/**
 * 展示开放平台的fragment
 * 
 */
public class OpenPlatFormFragment extends BaseFragment {

	private ImageView weixin;

	private ImageView wxcircle;

	private ImageView qq;

	private ImageView qzone;

	private ImageView sms;

	/**
	 * Attaches an empty argument bundle, as the other fragments in this package do.
	 */
	public static OpenPlatFormFragment newInstance() {
		OpenPlatFormFragment f = new OpenPlatFormFragment();
		Bundle budnle = new Bundle();
		f.setArguments(budnle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_choose_platform, container, false);
		weixin = (ImageView) mRootView.findViewById(R.id.weixin_iv);
		wxcircle = (ImageView) mRootView.findViewById(R.id.wxcircle_iv);
		qq = (ImageView) mRootView.findViewById(R.id.qq_iv);
		qzone = (ImageView) mRootView.findViewById(R.id.qzone_iv);
		sms = (ImageView) mRootView.findViewById(R.id.sms_iv);
		initTitleBar(mRootView);
		setTitle("应用分享");
		setTitleLeftText(getString(R.string.back));
		setTitleBackgroundColor("#00000000");
		// Going back is left to the activity, so the host's back stack decides which screen
		// appears next.
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		return mRootView;
	}

	/**
	 * 收到广播的时候进行的操作
	 * 
	 * @param intent
	 */
	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void releaseResources() {

	}
}
