/*
 * Posts profile changes for a user to users/user/modifyPersonalInfo and hands the server's
 * resultCode and message to the listener given at construction. Either overload sends the request.
 * One builds the parameters from a user id, a parameter name and a value; the other posts a map
 * the caller has already filled.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfo extends BaseEntry{
	
	private CommitEditUserInfoListener mCommitEditUserInfoListener;

	public EditUserInfo(Activity mActivity,CommitEditUserInfoListener mCommitEditUserInfoListener) {
		super(mActivity);
		this.mCommitEditUserInfoListener = mCommitEditUserInfoListener;
	}
	
	public void commitEditUserInfo(String userId,String idParameterName,String name){
		// GetWebData decides how idParameterName and name become form fields, so one call changes
		// one named field.
		HashMap<String,String> params = GetWebData.commitEditUserInfo(userId, idParameterName, name);
		String surl = GetWebData.ApplicationHttpHostHeader + "users/user/modifyPersonalInfo";
		requestStringRequest(surl,com.android.volley.Request.Method.POST,
				params);
	}

	/**
	 * The form SaveUserSignatureActivity calls: several fields (userId, userSex, userEngName,
	 * signature) in one request to the same path.
	 */
	public void commitEditUserInfo(HashMap<String,String> params){
		String surl = GetWebData.ApplicationHttpHostHeader + "users/user/modifyPersonalInfo";
		requestStringRequest(surl,com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		// These stay in place if the reply cannot be parsed as JSON, so the listener then sees
		// "-1" with the default message.
		String resultCode = "-1";
		String message = "无法获取数据,网络连接超时";

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without a listener the outcome of the change is not reported anywhere.
		if(mCommitEditUserInfoListener != null){
			
			mCommitEditUserInfoListener.onFinish(resultCode, message);
		}
	}
	
	public interface CommitEditUserInfoListener{
		
		public void onFinish(String resultCode,String message);
	}
}
