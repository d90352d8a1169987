/*
 * Loads the entries of one dictionary type from the server and passes them to a listener.
 * getDictionary posts the type, and praseResoneString reads the nested dictionary object. It
 * decodes that object's dicList with Gson only when the result code is "0" and makes a single
 * callback either way.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DictionaryBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetDictionary extends BaseEntry {
	private GetDictionaryListener mGetDictionaryListener;
	public GetDictionary(Activity activity,
			GetDictionaryListener mGetDictionaryListener) {
		super(activity);
		this.mGetDictionaryListener = mGetDictionaryListener;
	}
	

	public interface GetDictionaryListener {
		public void onGetDictionaryFinish(String code, String message,List<DictionaryBean> mDictionaryBeanList);
	}
	
	public void getDictionary(String mDicType) {
		HashMap<String, String> params = GetWebData.getDictionary(mDicType);
		String url = GetWebData.ApplicationHttpHostHeader + "dic/getTypeList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	@Override
	public void praseResoneString(String response,
			HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String code;
		String message;
		// Stays null unless the code is "0", so listeners must handle a null list on any other
		// outcome.
		List<DictionaryBean> mDictionaryBeanList = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			code = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			String jsonStr = jsonObject.optString("dictionary");
			// The nested object is parsed before the result code is checked. A reply without a
			// parsable "dictionary" value therefore throws here, because optString gives an empty
			// string, and it is reported as -1 even if the server sent another code.
			JSONObject dictionaryJson = new JSONObject(jsonStr);
			String dicListStr = dictionaryJson.optString("dicList");
			if (code != null && code.equals("0")) {
				Gson gson = new Gson();
				mDictionaryBeanList = gson.fromJson(dicListStr,new TypeToken<List<DictionaryBean>>() {}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = "-1";
			message = "无法获取数据,网络连接超时";
		}
		
		if (mGetDictionaryListener != null) {
			mGetDictionaryListener.onGetDictionaryFinish(code, message,mDictionaryBeanList);
		}
	}
	
}
