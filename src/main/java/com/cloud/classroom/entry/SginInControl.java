/*
 * Handles daily sign-in: querying a user's sign-in history and submitting a sign-in. Both requests
 * share one response handler, which tells them apart by the requestUrlKey entry of the parameter
 * map and routes each reply to the matching listener. The listeners are set through setters rather
 * than the constructor, so each must be set before its reply arrives or the result is dropped.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.SignInBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SginInControl extends BaseEntry
{
	public interface CommitSginInListener
	{
		public void onFinish(String statusCode, String message);
	}

	public interface GetSginInfoListListener
	{
		public void onGetSignInfosFinish(String statusCode, String message, List<SignInBean> signInfosList, boolean isSigin, String nowDate);
	}

	private CommitSginInListener mCommitSginInListener;

	private GetSginInfoListListener mGetSginInfoListListener;

	public SginInControl(Activity activity)
	{
		super(activity);
	}

	public void querySignInfo(String userId)
	{

		final HashMap<String, String> param = GetWebData.querySignInfo(userId);

		String url = GetWebData.ApplicationHttpHostHeader + "users/user/querySignInfo";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);

	}

	public void signIn(String userId)
	{

		final HashMap<String, String> param = GetWebData.sign(userId);

		String url = GetWebData.ApplicationHttpHostHeader + "users/user/sign";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);
	}

	public void setCommitSginInListener(CommitSginInListener mCommitSginInListener)
	{
		this.mCommitSginInListener = mCommitSginInListener;
	}

	public void setGetSginInfoListListener(GetSginInfoListListener mGetSginInfoListListener)
	{
		this.mGetSginInfoListListener = mGetSginInfoListListener;
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> dataParamaeter)
	{
		super.praseResoneString(response, dataParamaeter);
		String statusCode = "";
		String message = "";
		boolean isSigin = false;
		String nowDate = "";
		// Read before the try, so this entry must be present; a null here would make the equals
		// calls below throw outside the catch.
		String requestUrlKey = dataParamaeter.get("requestUrlKey");

		List<SignInBean> signInfosList = new ArrayList<SignInBean>();

		try
		{
			JSONObject mJSONObject = new JSONObject(response);
			statusCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");

			// isSign and nowDate are read for both requests, but only on status "0"; otherwise the
			// defaults false and "" reach the listener.
			if (statusCode.equals("0"))
			{
				isSigin = mJSONObject.optBoolean("isSign");
				nowDate = mJSONObject.optString("nowDate");
				// Only the query reply carries signInfos, a JSON array decoded into a SignInBean
				// list; the TypeToken lets Gson keep the element type.
				if (requestUrlKey.equals("users/user/querySignInfo"))
				{
					String signInfos = mJSONObject.optString("signInfos");
					Gson gson = new Gson();
					signInfosList = gson.fromJson(signInfos, new TypeToken<List<SignInBean>>()
					{
					}.getType());
				}
			}
		}
		catch (Exception e)
		{
			// On failure signInfosList keeps its empty default, since the Gson assignment is the
			// last step of the try.
			e.printStackTrace();
			statusCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (requestUrlKey.equals("users/user/querySignInfo"))
		{

			if (mGetSginInfoListListener != null)
			{
				mGetSginInfoListListener.onGetSignInfosFinish(statusCode, message, signInfosList, isSigin, nowDate);
			}

		}
		else if (requestUrlKey.equals("users/user/sign"))
		{
			if (mCommitSginInListener != null)
			{
				mCommitSginInListener.onFinish(statusCode, message);
			}
		}

	}

}
