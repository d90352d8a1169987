/*
 * Base for the app's HTTP endpoint classes: it sends a Volley string request and passes every
 * reply, whether network, cached or error, to the overridable praseResoneString.
 * requestStringRequest copies the caller's parameters, adds the defaults and optionally reads a
 * cached reply first. The Volley listeners then route to onPraseResponse or onPraseErrorResponse.
 * Those decide whether the cache is refreshed, whether cached data is reused, or whether a
 * synthetic "-1" error JSON is built. The subclass gets the endpoint path under RequestUrlKey in
 * the parameter map, and stringRequest tracks the request that cancelEntry can stop.
 */
package com.cloud.classroom.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cloud.classroom.http.CacheConfig;
import com.cloud.classroom.http.CacheManager;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.http.HttpHelper;
import com.cloud.classroom.http.VolleyErrorHelper;
import com.cloud.classroom.http.VolleySingleton;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEntry {
	protected Activity activity;
	/**
	 * Key under which the endpoint path, with the host header stripped, is put into the parameter
	 * map handed to praseResoneString.
	 */
	protected final String RequestUrlKey="requestUrlKey";	
	/**
	 * When true, cached data is parsed before the network request and successful replies are
	 * stored. It must be set before requestStringRequest runs.
	 */
	protected boolean needCacheEntry=false;
	/**
	 * Cache key parameters, kept apart from the request parameters. CacheManager.get and put use
	 * them together with the URL.
	 */
	private HashMap<String, String> cacheParams  = new HashMap<String, String>();
	protected StringRequest stringRequest;
	public BaseEntry(Activity activity){
		this.activity=activity;
		CacheConfig.initCacheConfig(activity);
	}
	/**
	 * 设置接口需要缓存数据
	 * @param needCache
	 * @param map
	 */
	public void setCacheEntryParams(boolean needCache,HashMap<String, String> map){
		this.cacheParams  = map;
		this.needCacheEntry=needCache;
	}
	/**
	 * @param url 接口地址
	 * @param Method 请求方式
	 * @param requestParams 接口参数
	 */
	public void requestStringRequest(String url,
			int Method,
			final HashMap<String, String> requestParams) {
		// Requests are tagged with their URL below, so this drops any still-queued request to the
		// same endpoint before a new one is sent.
		VolleySingleton.getVolleySingleton().getRequestQueue().cancelAll(url);
		// Copying keeps the default parameters and RequestUrlKey out of the caller's map.
		final HashMap<String, String> mirrorMap = createMirrorMap(requestParams);
		HttpHelper.addDefaultParams(activity,mirrorMap);
		logcatEntry(url,mirrorMap);
		final String cacheData;
		if(needCacheEntry){
			cacheData=getCacheData(url, cacheParams);
		}else{
			cacheData="";
		}
		//有缓存的时候,进行缓存的解析
		
		if(needCacheEntry&&!TextUtils.isEmpty(cacheData)&&needCacheEntry){
			LogUtil.v("取缓存数据");
			String webEntryName =url.replace(GetWebData.ApplicationHttpHostHeader, "");
			mirrorMap.put(RequestUrlKey, webEntryName);
			praseResoneString(cacheData, mirrorMap);
			mirrorMap.remove(RequestUrlKey);
		}
		//获取网络数据
		stringRequest = new StringRequest(Method, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						onPraseResponse(response, mirrorMap, url, cacheData);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onPraseErrorResponse(error, mirrorMap, url, cacheData);
					}
				}) // 上面为正常输出，这里为错误处理输出，错误处理类可以在VolleyErrorHelper中添加
		{
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				return mirrorMap; // 默认的
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// 设置返回类型为json，如果想返回字符串，则设置为text/html
				headers.put("Accept", "text/xml;application/json");
				headers.put("Accept-Language", "zh-CN");
				headers.put("Accept-Charset", "application/json");

				return headers;
			}
		};
		LogUtil.v("Entry tag"+url);
		stringRequest.setTag(url);
		// 20-second initial timeout, one retry, backoff multiplier 1.0.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20*1000, 1,
				1.0f));

		VolleySingleton.getVolleySingleton().getRequestQueue().add(stringRequest);

	}
	/**
	 * 处理返回的数据
	 */
	public void praseResoneString(String response,HashMap<String, String> requestParams) {
		// Base handling only shows a toast for resultCode "-9"; non-JSON input is just logged.
		// Subclasses call this first and then read resultCode and message themselves.
		try {
			JSONObject jsonObject=new JSONObject(response);
			String resultCode = jsonObject.optString("resultCode");
			if("-9".equals(resultCode)){
				CommonUtils.showShortToast(activity, "您使用的版本过低，请更新最新的版本");
			}
		} catch (JSONException e) {// 可能出现非json返回的异常
			e.printStackTrace();
		}
	}
	/**
	 * Cancels only the most recent request held in stringRequest. Calling it again afterwards does
	 * nothing.
	 */
	public void cancelEntry(){
		if(stringRequest!=null){
			stringRequest.cancel();
			stringRequest=null;
		}
	}
	/**
	 * Shallow copy of the entries; a null map throws NullPointerException.
	 */
	public HashMap<String, String> createMirrorMap(HashMap<String, String> sourcemap){
		HashMap<String, String> mirrorMap = new HashMap<String, String>();
		Set<String> keys = sourcemap.keySet() ;
		for(String k:keys){
			mirrorMap.put(k, sourcemap.get(k)) ;
		}
		return mirrorMap;
	}
	/**
	 * Builds a loggable URL with query string. For example, "a/b" with {k=v, m=n} becomes
	 * "a/b?k=v&m=n", with pair order following HashMap iteration. A pair skips the '&' only while
	 * the URL has no '='. The result always contains '?', so it is never empty.
	 */
	private String logcatEntry(String url, HashMap<String, String> hashMap) {
		if (!url.endsWith("?")) {
			url += "?";
		}

		for (Map.Entry<String, String> entry : hashMap.entrySet()) {

			if (!url.contains("=")) {
				url += (entry.getKey() + "=" + entry.getValue());
			} else {
				url += "&" + entry.getKey() + "=" + entry.getValue();
			}
		}
		LogUtil.v(url);
		return url;
	}
	/**
	 * A non-empty resultCode yields a JSON object holding that code and message. A null or empty
	 * code, or a failure building the object, yields the fixed "-1" network-error JSON.
	 */
	private String getErrorJsonString(String resultCode,String message) {
		String errorStringTemp;
		if (!TextUtils.isEmpty(resultCode)) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("message", message);
				jsonObject.put("resultCode", resultCode);
				errorStringTemp = jsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
				errorStringTemp = "{\"message\":\"网络异常,请稍后再试\","
						+ "\"resultCode\":\"-1\"}";
			}
		} else {
			errorStringTemp = "{\"message\":\"网络异常,请稍后再试\","
					+ "\"resultCode\":\"-1\"}";
		}
		return errorStringTemp;
	}
	/**
	 * Any exception from CacheManager, including a non-String value failing the cast, gives "",
	 * which callers treat as no cache.
	 */
	public String getCacheData(String url,HashMap<String, String> cacheParams){
		String cacheData="";
		try {
			cacheData=(String) CacheManager.get(url, cacheParams);
		} catch (Exception e) {
			e.printStackTrace();
			cacheData="";
		}
		return cacheData;
	}
	
	@SuppressLint("NewApi")
	private void onPraseResponse(String response,final HashMap<String, String> mirrorMap,String url,String cacheData){
		LogUtil.v(response);
		// Parsing is skipped when the activity is gone, checked with isDestroyed above API 17 and
		// isFinishing otherwise. In that case stringRequest is left set.
		boolean isCanParseData=false;
		if(Build.VERSION.SDK_INT>17){
			if (null != activity&&!activity.isDestroyed()) {
				isCanParseData=true;
			} 
		}else{
			if (null != activity&&!activity.isFinishing()) {
				isCanParseData=true;
			} 
		}
		if(isCanParseData){
			try {
				JSONObject jsonObject=new JSONObject(response);
				String resultCode = jsonObject.optString("resultCode");
				String message = jsonObject.optString("message");
				// A "-1" with a message only triggers logging.
				if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("-1")){
					if(!TextUtils.isEmpty(message)){
						String logCatEntey=logcatEntry(url,mirrorMap);
						if(!TextUtils.isEmpty(logCatEntey))	LogUtil.v("entey", "Response"+response);
					}
				}
				// On success with caching on, the reply is stored. If cached data was already
				// delivered, the fresh reply is not parsed now and only serves the next call.
				if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("0")){
					if(needCacheEntry){
						CacheManager.put(url, cacheParams, response);
						if(!TextUtils.isEmpty(cacheData)){
							stringRequest=null;
							return;
						}
					}
				}
			} catch (Exception e) {
				// A parse failure still falls through, so the subclass sees the raw reply.
				e.printStackTrace();
			}		
			String webEntryName =url.replace(GetWebData.ApplicationHttpHostHeader, "");
			mirrorMap.put(RequestUrlKey, webEntryName);
			praseResoneString(response, mirrorMap);
			stringRequest=null;
		}
	}
	
	protected void onPraseErrorResponse(VolleyError error,final HashMap<String, String> mirrorMap,String url,String cacheData){
		String webEntryName;
		try {
			// With cached data the subclass gets the cache again, so it may be called twice for
			// one request. Otherwise it receives a "-1" JSON carrying VolleyErrorHelper's message.
			if(needCacheEntry&&!TextUtils.isEmpty(cacheData)&&needCacheEntry){
				webEntryName =url.replace(GetWebData.ApplicationHttpHostHeader, "");
				mirrorMap.put(RequestUrlKey, webEntryName);
				praseResoneString(cacheData, mirrorMap);
			}else{
				String message = VolleyErrorHelper.getMessage(error);
				LogUtil.v(message);
				String errorJsonString = getErrorJsonString("-1", message);
				webEntryName =url.replace(GetWebData.ApplicationHttpHostHeader, "");
				mirrorMap.put(RequestUrlKey, webEntryName);
				praseResoneString(errorJsonString, mirrorMap);
				stringRequest=null;
			}
		} catch (Exception e) {
			// Any exception here falls back to the fixed network-error JSON.
			e.printStackTrace();
			String errorJsonString = getErrorJsonString(null, "");
			webEntryName =url.replace(GetWebData.ApplicationHttpHostHeader, "");
			mirrorMap.put(RequestUrlKey, webEntryName);
			praseResoneString(errorJsonString, mirrorMap);
			stringRequest=null;
		}
	}
}
