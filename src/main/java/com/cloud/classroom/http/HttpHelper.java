/*
 * Sends form POSTs or query-string GETs to the server through Apache HttpClient, after stamping
 * each request map with the client version, package and Android version, plus a signature token.
 * The token is an MD5 over the user's stored token and all other parameters sorted by key, so it
 * must be computed after every other parameter is in the map. doRequestForString fills in these
 * shared parameters, then calls the overload that takes timeouts, which reads the entity from
 * doRequestForEntity as UTF-8 text. Errors, a 401 status or a finishing Activity end as an empty
 * string or a null entity rather than an exception.
 */
package com.cloud.classroom.http;

import android.app.Activity;
import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.MD5Util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * @ClassName: HttpHelper
 * @Description: HTTP请求类
 */
public class HttpHelper {

	/**
	 * Default timeouts in ms are 30 s to connect and 40 s waiting for data; the overloads without
	 * explicit timeouts use them.
	 */
	private final static int mTimeoutConnection = 30000; // 连接超时
	private final static int mTimeoutSocket = 40000; // 读取超时

	/**
	 * remoteType values for doRequestForEntity. Any other value leaves no request to execute, so
	 * the call returns null.
	 */
	public static final int HTTP_POST = 0;
	public static final int HTTP_GET = 1;

	// HttpHelper - Tag
	private static final String HttpHelperTag = "classroom";

	//系统网络请求通用参数key。
	public static final String Token = "token";
	public static final String ClientVersion = "clientVersion";
	public static final String ClientPackage = "clientPackage";
	public static final String SystemVersion = "systemVersion";
	// 用户token加上按key排序的参数拼接后取MD5的中间16位
    public static String encryptToken (Map<String, String> hashMap){

		UserModule mUserModule = ClassRoomApplication.getInstance().getUserModule();
		// Keys are sorted so the signature does not depend on HashMap order. Example: user token
		// "T" with {b=2, a=1} gives "Ta1b2", and a null value is appended as "null".
		Object[] key_arr = hashMap.keySet().toArray();
		Arrays.sort(key_arr);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(CommonUtils.nullToString(mUserModule.getToken()));
		for(Object key:key_arr){
			stringBuffer.append(key);
			Object value = hashMap.get(key);
			stringBuffer.append(value);
		}
		// Keeps characters 8 to 23 of the MD5 string, 16 characters in all.
		String token = MD5Util.getMD5Code(stringBuffer.toString()).subSequence(8, 24).toString();

		return token;
	}
	//添加通用参数和token
	public static HashMap<String, String> addDefaultParams (Context context,HashMap<String, String> hashMap){
		// Mutates the caller's map and returns that same map.
		hashMap.put(ClientVersion, CommonUtils.getPackageVersion(context));
		hashMap.put(ClientPackage, CommonUtils.getPackageName(context));
		hashMap.put(SystemVersion, CommonUtils.getAndroidVersion());
		UserModule mUserModule = ClassRoomApplication.getInstance().getUserModule();
		// When there is no logged-in user id, an existing operatorId is replaced by "-999", while
		// userId is replaced only when it is present and empty.
		if(TextUtils.isEmpty(mUserModule.getUserId()) && hashMap.containsKey("operatorId")){
			hashMap.put("operatorId", "-999");
		}
		if(TextUtils.isEmpty(mUserModule.getUserId()) && hashMap.containsKey("userId") && TextUtils.isEmpty(hashMap.get("userId"))){
			hashMap.put("userId", "-999");
		}
		// Signing last means the token covers the defaults and placeholders just added. The token
		// key itself is added after hashing.
		String tokenScrect = encryptToken(hashMap);
		hashMap.put(Token,tokenScrect);
		return hashMap;
	}

	public static String doRequestForString(Context context, String serverUrl,
			int remoteType, HashMap<String, String> hashMap) {
		// 所有http请求都添加客户端包名、版本号和系统版本
		hashMap.put(ClientVersion, CommonUtils.getPackageVersion(context));
		hashMap.put(ClientPackage, CommonUtils.getPackageName(context));
		hashMap.put(SystemVersion, CommonUtils.getAndroidVersion());
		UserModule mUserModule = ClassRoomApplication.getInstance().getUserModule();
		if(TextUtils.isEmpty(mUserModule.getUserId()) && hashMap.containsKey("operatorId")){
			hashMap.put("operatorId", "-999");
		}
		// Unlike addDefaultParams, this overwrites any userId other than "-999", even a non-empty
		// one, when no user id is logged in.
		if(TextUtils.isEmpty(mUserModule.getUserId()) && hashMap.containsKey("userId") && !"-999".equals(hashMap.get("userId"))){
				hashMap.put("userId", "-999");
		}
		String tokenScrect = encryptToken(hashMap);
		hashMap.put(Token,tokenScrect);
        return doRequestForString(context, serverUrl, remoteType, hashMap,
                mTimeoutConnection, mTimeoutSocket);
    }
	
	public static String doRequestForString(Context context, String serverUrl, int remoteType, 
			HashMap<String, String> hashMap, int timeoutConnection, int timeoutSocket) {
		String result = "";
		try {
			HttpEntity entity = doRequestForEntity(context, serverUrl, remoteType, hashMap, timeoutConnection, timeoutSocket);
			if (entity != null) {
				// Reads the whole body as UTF-8. A null entity, from an error or a 401, leaves the
				// empty string.
				result = EntityUtils.toString(entity, "UTF-8");
			} else {
				result = "";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v(HttpHelperTag, result);
		// A finishing Activity gets "", so callers see an empty response once the screen is
		// closing.
		if(context != null && context instanceof Activity)
		{
			Activity activity = (Activity)context;
			if(activity.isFinishing())
				result = "";
		}
		
		return result;
	}
	
	public static HttpEntity doRequestForEntity(Context context, String serverUrl,
			int remoteType, HashMap<String, String> hashMap) {
		return doRequestForEntity(context, serverUrl, remoteType, hashMap,
				mTimeoutConnection, mTimeoutSocket);
	}
	
	public static HttpEntity doRequestForEntity(Context context, String serverUrl, 
				int remoteType, HashMap<String, String> hashMap, int timeoutConnection, int timeoutSocket) {
		HttpEntity entity = null;
		// serverUrlLog only feeds the log. Pairs are joined with "&" once the log string already
		// holds an "=".
		String serverUrlLog = serverUrl + "?";
		try {
			HttpUriRequest httpRequest = null;
			if (remoteType == HTTP_POST) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// A null map on POST throws here and the exception is caught, so the result is a
				// null entity.
				for (Map.Entry<String, String> entry : hashMap.entrySet()) {
					params.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
					if (!serverUrlLog.contains("=")) {
						serverUrlLog += (entry.getKey() + "=" + entry.getValue());
					} else {
						serverUrlLog += ("&" + entry.getKey() + "=" + entry.getValue());
					}
				}
				
				Log.v(HttpHelperTag, serverUrlLog);
				

				HttpPost httpPost = new HttpPost(serverUrl);
				httpPost.setEntity(new UrlEncodedFormEntity(params,
						"UTF-8"));
				httpRequest = httpPost;
				
			} else if (remoteType == HTTP_GET) {
				if (hashMap != null) {
					for (Map.Entry<String, String> entry : hashMap.entrySet()) {
						if (!serverUrl.contains("?")) {
							// The first pair opens the query with "?" unless the URL already has
							// one, and later pairs use "&". Values go through URLEncoder in UTF-8,
							// and String.valueOf turns a null value into the text "null".
							serverUrl += ("?" + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
						} else {
							serverUrl += ("&" + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
						}
					}
				}
				Log.v(HttpHelperTag, serverUrl);
				HttpGet httpGet = new HttpGet(serverUrl);

				httpRequest = httpGet;
			}
			// A new client is built for each call with these timeouts.
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			// 如果是wifi则不设置代理
			if (!NetWorkHelper.isWifiConnected(context)) {
				// Off Wi-Fi, the system default proxy, if one is set, becomes the default route.
				if (Proxy.getDefaultHost() != null) {
					HttpHost proxy = new HttpHost(
							Proxy.getDefaultHost(),
							Proxy.getDefaultPort());
					httpClient.getParams().setParameter(
							"http.route.default-proxy", proxy);
				}
			}
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();

			// A 401 yields null, while every other status, server errors included, returns the
			// body entity.
			if (responseCode != 401) {
				entity = httpResponse.getEntity();
			}

		} catch (Exception e) {
			// Any failure leaves entity null. The message is printed only when it is present.
			if(e != null && e.getMessage() != null){
				System.out.println("Exception==>" + e.getMessage());
				entity = null;
			}
		}
		return entity;
	}
}
