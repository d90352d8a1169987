/*
 * Saves and fetches a user's playback position for a video. Both requests share praseResoneString,
 * which reads the data object on status "0". It then uses the requestUrlKey entry of the parameter
 * map to call onCommitFinish for a save, or onCetFinish with the position and play flag for a
 * fetch.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

public class UserVideoPlayProgressDataEntry extends BaseEntry
{
	private UserVideoPlayProgressListener mUserVideoPlayProgressListener;

	public interface UserVideoPlayProgressListener
	{
		public void onCommitFinish(String statusCode, String message);

		public void onCetFinish(String statusCode, String message, int onlineTime, String playFlag);
	}

	public UserVideoPlayProgressDataEntry(Activity activity, UserVideoPlayProgressListener mUserVideoPlayProgressListener)
	{
		super(activity);

		this.mUserVideoPlayProgressListener = mUserVideoPlayProgressListener;
	}

	public void saveUserVideoPlayData(String userId, String videoId, int onlineTime, String playFlag, String schoolId, String classId)
	{

		// onlineTime is sent as text, so 125 becomes "125"; schoolId and classId are not put into
		// the form.
		final HashMap<String, String> param = GetWebData.saveUserVideoPlayData(userId, videoId, "" + onlineTime, playFlag);

		String url = GetWebData.ApplicationHttpHostHeader + "users/user/saveUserVideoPlayData";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);
	}

	public void getUserVideoPlayData(String userId, String videoId)
	{

		// The last two GetWebData arguments are passed as empty strings.
		final HashMap<String, String> param = GetWebData.getUserVideoPlayData(userId, videoId, "", "");

		String url = GetWebData.ApplicationHttpHostHeader + "users/user/getUserVideoPlayData";

		requestStringRequest(url, com.android.volley.Request.Method.POST, param);
	}

	@Override
	public void praseResoneString(String response, HashMap<String, String> dataParamaeter)
	{
		super.praseResoneString(response, dataParamaeter);

		String statusCode = "";
		String message = "";
		int onlineTime = 0;
		String playFlag = "";
		// Must be present: it is read outside the try and compared later without a null check.
		String requestUrlKey = dataParamaeter.get("requestUrlKey");
		try
		{
			JSONObject mJSONObject = new JSONObject(response);
			statusCode = mJSONObject.optString("resultCode");
			message = mJSONObject.optString("message");

			// Whenever the status is "0", data must hold a JSON object; if it is missing,
			// optString gives "" and the JSONObject constructor throws, so the result becomes
			// "-1".
			if (statusCode.equals("0"))
			{
				String data = mJSONObject.optString("data");
				JSONObject dataJson = new JSONObject(data);

				// optInt gives 0 when onlineTime is absent from data, so the listener then
				// receives position 0.
				onlineTime = dataJson.optInt("onlineTime");
				playFlag = dataJson.optString("playFlag");

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			statusCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		// An unknown key or a null listener gives no callback.
		if (mUserVideoPlayProgressListener != null && requestUrlKey.equals("users/user/saveUserVideoPlayData"))
		{
			mUserVideoPlayProgressListener.onCommitFinish(statusCode, message);
		}
		else if (mUserVideoPlayProgressListener != null && requestUrlKey.equals("users/user/getUserVideoPlayData"))
		{
			mUserVideoPlayProgressListener.onCetFinish(statusCode, message, onlineTime, playFlag);

		}
	}

}
