/*
 * Monthly sign-in screen: loads the user's sign-in records, shows them as a calendar grid and lets
 * the user sign in. onCreateView captures the user id, and initView creates one SginInControl that
 * reports both the query and the sign-in back here. After a successful sign-in, user info and the
 * record list are reloaded so the count and button state refresh. The year and month shown come
 * from the server's date string, parsed as yyyyMMdd.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.classroom.adapter.SignInAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.SignInBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.SginInControl;
import com.cloud.classroom.ui.MyGridView;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 签到
public class UserSignInFrament extends BaseFragment implements SginInControl.GetSginInfoListListener,SginInControl.CommitSginInListener{
	private TextView mCalendar;
	private Button mSignIn;
	private TextView mSignInTitle;
	private SignInAdapter sginInAdapter;
	/**
	 * Set in onCreateView before initView issues the first query, which sends it.
	 */
	private String userId = "";
	private SginInControl mSginInControl;
	private MyGridView gridView;
	
	public static UserSignInFrament newInstance() {
		UserSignInFrament f = new UserSignInFrament();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View mRootView           = inflater.inflate(R.layout.fragment_sign_in, container, false);
		UserModule  mUserModule = getUserModule();
		userId = mUserModule.getUserId();
		initView(mRootView);
		return mRootView;
	}
	
	private void initView(View mRootView){
		mSignIn = (Button) mRootView.findViewById(R.id.sign_in);
		gridView = (MyGridView) mRootView.findViewById(R.id.sign_in_grid);
		mCalendar = (TextView) mRootView.findViewById(R.id.sign_in_calendar);
		mSignInTitle = (TextView) mRootView.findViewById(R.id.sign_in_title);
		
		mSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSignIn();
			}
		});
		
		// Kept across view re-creation; both result listeners point back at this fragment.
		if(mSginInControl == null){
			 mSginInControl= new SginInControl(getActivity());
			 mSginInControl.setCommitSginInListener(this);
			 mSginInControl.setGetSginInfoListListener(this);
		}
		
		// The first query is sent as soon as the views are bound.
		getSignInInfoList();
	}
	
	private void getSignInInfoList(){
		showProgressDialog("正在加载数据,请稍后...");
		mSginInControl.querySignInfo(userId);
	}
	
	private void getSignIn(){
		showProgressDialog("正在签到,请稍后...");
		mSginInControl.signIn(userId);
	}
	
	@Override
	public void onFinish(String code,String message) {
		dismissProgressDialog();
		// On success the list is queried again, and its isSign flag then disables the button.
		if(code.equals("0")){
			getUserInfo();
			getSignInInfoList();
		}else{
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
	@Override
	public void onGetSignInfosFinish(String code, String message,List<SignInBean> mSignInfoList, boolean isSign,String nowDate) {
		dismissProgressDialog();
		
		if(code.equals("0")){
			// A success with a null or empty list leaves the grid, title and button as they were.
			if(mSignInfoList != null && mSignInfoList.size() > 0){
				Calendar calendar = stringToDate(nowDate);
				// Calendar.MONTH is zero-based, so a month field of 03 gives 2 and is passed and
				// shown as 3.
				sginInAdapter = new SignInAdapter(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, mSignInfoList);
				mCalendar.setText(calendar.get(Calendar.YEAR) + "."  +  (calendar.get(Calendar.MONTH) + 1));
				// The number of records is shown as the points earned, e.g. 5 records give a title
				// ending in 5 followed by the points suffix.
				setSignInTitle(mSignInfoList.size() + "");
				gridView.setAdapter(sginInAdapter);
				mSignIn.setVisibility(View.VISIBLE);
				if(isSign){
					mSignIn.setEnabled(false);
					mSignIn.setText(R.string.sign_ind);
				}else{
					mSignIn.setText(R.string.sign_in);
					mSignIn.setEnabled(true);
				}
				
			}
		}else if(code.equals("-2")){
			Calendar calendar = Calendar.getInstance();
			
			if(nowDate != null && !nowDate.equals("")){
				 calendar = stringToDate(nowDate);
			}
			
			
			sginInAdapter = new SignInAdapter(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, new ArrayList<SignInBean>());
			mCalendar.setText(calendar.get(Calendar.YEAR) + "."  +  (calendar.get(Calendar.MONTH) + 1));
			setSignInTitle(mSignInfoList.size() + "");
			gridView.setAdapter(sginInAdapter);
			mSignIn.setVisibility(View.VISIBLE);
			mSignIn.setText(R.string.sign_in);
			mSignIn.setEnabled(true);
		}else{
			CommonUtils.showShortToast(getActivity(), message);
		}
	}
	
	/**
	 * A string that does not match yyyyMMdd is logged and replaced by the current device time.
	 */
	private  Calendar stringToDate(String dateStr){
		SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		Calendar calendar = null;
		try {
			date = formatter.parse(dateStr); 
			calendar=Calendar.getInstance(); 
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
			calendar = Calendar.getInstance();
		}
		
		return calendar;
		
	}
	
	private void setSignInTitle(String number){
		String start = "本月您通过签到获得";
		String end = "个积分";
		String content = start + number + end;
		SpannableString contentStr = new SpannableString(content);
		// Only the number is coloured: the prefix has 9 characters, so for "12" the span covers
		// indexes 9 to 11, exclusive at both ends.
		contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#007aff")), start.length(),start.length() + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSignInTitle.setText(contentStr);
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
}
