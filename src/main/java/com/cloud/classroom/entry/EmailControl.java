/*
 * Handles three email requests for an account: binding an address, unbinding it, and recovering a
 * password by email, each a POST to its own path. Each request method records its kind in
 * emailType before posting, and praseResoneString reads that field to pick which of the three
 * listeners receives resultCode and message. Listeners are set through separate setters rather
 * than the constructor, so a reply whose listener was never set is parsed and then dropped.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailControl extends BaseEntry{
	
	private UnBindEmailListener mUnBindEmailListener;
	private BindEmailListener mBindEmailListener;
	private FindPasswordByEmailListener mFindPasswordByEmailListener;
	/**
	 * Holds only the kind of the latest request. If two requests overlap on one instance, both
	 * replies go to the listener of the one sent last.
	 */
	private int emailType = -1;
	final private int bindEmail = 1;
	final private int findPasswordByEmailEmail = 2;
	final private int unbindEmail = 3;
	public EmailControl(Activity mActivity) {
		super(mActivity);
		
	}
	
	public void setUnBindEmailListener(UnBindEmailListener mUnBindEmailListener){
		
		this.mUnBindEmailListener = mUnBindEmailListener;
	}
	
	public void setBindEmailListener(BindEmailListener mBindEmailListener){
		
		this.mBindEmailListener = mBindEmailListener;
	}
	
	public void setFindPasswordByEmailListener(FindPasswordByEmailListener mFindPasswordByEmailListener){
		
		this.mFindPasswordByEmailListener = mFindPasswordByEmailListener;
	}
	
	//通过邮箱找回密码
	public void findPasswordByEmail(String email){
		
		emailType = findPasswordByEmailEmail;
		HashMap<String, String> params = GetWebData.findPasswordByEmail(email);
		String surl = GetWebData.ApplicationHttpHostHeader + "users/auth/findMyPwdByEmail";
		requestStringRequest(surl,com.android.volley.Request.Method.POST,
				params);
	}

	public void bindEmail(String email,String userId){
		
		emailType = bindEmail;
		// The arguments are passed as userId then email, the reverse of this method's own
		// parameter order.
		HashMap<String, String> params = GetWebData.bindEmail(userId,email);
		String surl = GetWebData.ApplicationHttpHostHeader + "users/auth/emailActive";
		requestStringRequest(surl,com.android.volley.Request.Method.POST,
				params);
	}
	
	//解绑邮箱
	public void unbindEmail(String userId){
		
		emailType = unbindEmail;
		HashMap<String, String> params = GetWebData.unbindEmail(userId);
		String surl = GetWebData.ApplicationHttpHostHeader + "users/auth/cancelActivedEmail";
		requestStringRequest(surl,com.android.volley.Request.Method.POST,
				params);
	}
	

	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);


		String resultCode = "-1";
		// This default message, with code "-1", is what the chosen listener gets when the reply is
		// not JSON.
		String message = "无法获取数据,网络连接超时";

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// While emailType is still -1, as before any request, no branch matches and no listener is
		// called.
		if(emailType == bindEmail){
			if(mBindEmailListener != null){
				mBindEmailListener.onBindEmailFinish(resultCode, message);
			}
		}else if(emailType == findPasswordByEmailEmail){
			if(mFindPasswordByEmailListener != null){
				mFindPasswordByEmailListener.onFindPasswordByEmailFinish(resultCode, message);
			}
		}else if(emailType == unbindEmail){
			if(mUnBindEmailListener != null){
				mUnBindEmailListener.onUnBindEmailFinish(resultCode, message);
			}
		}
	}

	public interface UnBindEmailListener{
		
		public void onUnBindEmailFinish(String resultCode,String message);
	}
	
	public interface BindEmailListener{
		
		public void onBindEmailFinish(String resultCode,String message);
	}
	
	public interface FindPasswordByEmailListener{
		
		public void onFindPasswordByEmailFinish(String resultCode,String message);
	}

}
