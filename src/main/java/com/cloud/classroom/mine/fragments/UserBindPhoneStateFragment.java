/*
 * Shows whether the cached user has a bound phone and offers a button that hands control to the
 * host activity. The host must implement UserBindPhoneListener; onAttach casts it and fails with a
 * ClassCastException otherwise. The status display is refreshed on every onResume, so returning
 * from the bind screen shows the updated state.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.UserModule;
import com.melvoza.phone.R;

public class UserBindPhoneStateFragment extends BaseFragment implements View.OnClickListener{
	private LinearLayout userBindedPhoneView;
	private TextView bindPhoneInfo;
	private TextView bindedPhone;
	private ImageView phoneStateBindImage;
	/**
	 * Its label switches between changing the number and binding one.
	 */
	private Button bindPhoneState;
	private UserBindPhoneListener userBindPhoneListener;
	
	public static UserBindPhoneStateFragment newInstance() {
		UserBindPhoneStateFragment f = new UserBindPhoneStateFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			 userBindPhoneListener = (UserBindPhoneListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity's description so the failure names the host that lacks
            // the interface.
            throw new ClassCastException(activity.toString()
                    + " must implement UserBindPhoneListener");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Reuses the bind layout but only wires the bound-state panel, which initView makes
		// visible.
		View mRootView           = inflater.inflate(R.layout.fragment_bind_phone, container, false);
		initView(mRootView);
		initTitleBar(mRootView);
		setTitleLeftText(getString(R.string.back));
		setTitleBackgroundColor("#00000000");
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		return mRootView;
	}
   
	public void initView(View mRootView){
		userBindedPhoneView = (LinearLayout) mRootView.findViewById(R.id.user_binded_phone);
		bindedPhone = (TextView) mRootView.findViewById(R.id.binded_phone);
		bindPhoneInfo = (TextView) mRootView.findViewById(R.id.binded_phone_info);
		bindPhoneState = (Button) mRootView.findViewById(R.id.unbind_phone);
		bindPhoneState.setOnClickListener(this);
		userBindedPhoneView.setVisibility(View.VISIBLE);
		phoneStateBindImage = (ImageView) mRootView.findViewById(R.id.phone_state_bind_image);
		bindPhoneInfo.setText("绑定手机号之后，可以使用手机号码登录，也可以用于找回密码");
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		checkUserPhoneState();
	}
	
	/**
	 * A non-empty mobile with status "1" shows the bound image, the number and a change-number
	 * label. An empty mobile or status "0" shows the unbound image and a bind label. Any other
	 * status leaves the views as inflated.
	 */
	private void checkUserPhoneState(){
		UserModule  mUserModule = getUserModule();
		// 判断手机状态
		if(!TextUtils.isEmpty(mUserModule.getMobile()) && mUserModule.getMobileStatus().equals("1")){
			phoneStateBindImage.setImageResource(R.drawable.phone_state_bind);
			setTitle("解除绑定");
			bindedPhone.setText("绑定的手机号码:" + mUserModule.getMobile());
			bindPhoneState.setText("更换手机号");
		}
		
		if(TextUtils.isEmpty(mUserModule.getMobile()) || mUserModule.getMobileStatus().equals("0")){
			phoneStateBindImage.setImageResource(R.drawable.phone_state_unbind);
			bindedPhone.setText("尚未绑定手机号码");
			setTitle("绑定手机号");
			bindPhoneState.setText("绑定手机号");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unbind_phone:
			// The button delegates in both states; the bind fragment decides between binding and
			// unbinding.
			if(userBindPhoneListener != null) userBindPhoneListener.openUserBindPhoneFragment();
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

	@Override
	public void releaseResources() {
		
	}
	
	
	/**
	 * 绑定手机号的监听器
	 *
	 */
	public interface UserBindPhoneListener{
		/**
		 * Called when the user taps the state button.
		 */
		public void openUserBindPhoneFragment();
	}
	
}
