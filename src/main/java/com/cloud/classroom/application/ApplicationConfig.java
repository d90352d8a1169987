/*
 * Holds per-package configuration: feature flags plus lookup tables. The tables map an application
 * package name to its app code, a statistics key, a push key, and third-party platform app ids and
 * secrets. Static blocks fill each table once when the class loads, and the getters only read
 * them. Map lookups return null for an unknown package, while the platform lookups return an empty
 * string.
 */
package com.cloud.classroom.application;

import com.cloud.classroom.otherplatform.OtherPlatform;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * app配置文件
 * 
 */
public class ApplicationConfig {


	public static boolean hasBaiduPush = true;
	public static boolean hasRegist = true;
	public static boolean hasOtherPlatformRegist = true;
	public static boolean hasShare = true;

	private static HashMap<String, String> xueduoduoAppCodes = new HashMap<String, String>();

	public static String appSginCodes = "YOUR_APP_SIGN_CODE";

	static {
		// Static initializers run in source order, so this block sees the map created by the field
		// initializer above. A second put for the same package would replace the earlier code.
		addPackageCode("com.melvoza.shiwai.pad", "swkt_0001");
		addPackageCode("com.melvoza.shiwai.phone", "swkt-pt002");
		addPackageCode("com.melvoza.phone", "xykt-pt003");
		addPackageCode("com.melvoza.pad", "xykt-pt004");
	}

	private static void addPackageCode(String packageName, String appcode) {
		xueduoduoAppCodes.put(packageName, appcode);
	}

	public static String getPackageCode(String packageName) {
		return xueduoduoAppCodes.get(packageName);
	}

	/**
	 * Declared before its filling block for the same ordering reason; moving the block above this
	 * line would make put hit a null map.
	 */
	private static HashMap<String, String> BaiduStatisticsKeys = new HashMap<String, String>();
	static {
		addBaiduStatisticsKey("com.melvoza.shiwai.pad", "YOUR_BAIDU_STATISTICS_KEY_PAD");
		addBaiduStatisticsKey("com.melvoza.shiwai.phone", "YOUR_BAIDU_STATISTICS_KEY_PHONE");
		addBaiduStatisticsKey("com.melvoza.phone", "YOUR_BAIDU_STATISTICS_KEY_PHONE");
		addBaiduStatisticsKey("com.melvoza.pad", "YOUR_BAIDU_STATISTICS_KEY_PAD");
	}

	private static void addBaiduStatisticsKey(String packageName, String key) {
		BaiduStatisticsKeys.put(packageName, key);
	}

	public static String getBaiduStatisticsKey(String packageName) {
		return BaiduStatisticsKeys.get(packageName);
	}

	private static HashMap<String, String> BaiduPushKeys = new HashMap<String, String>();

	static {
		addBaiduPushKey("com.melvoza.shiwai.pad", "YOUR_BAIDU_PUSH_KEY_SHIWAI_PAD");
		addBaiduPushKey("com.melvoza.shiwai.phone", "YOUR_BAIDU_PUSH_KEY_SHIWAI_PHONE");
		addBaiduPushKey("com.melvoza.phone", "YOUR_BAIDU_PUSH_KEY_PHONE");
		addBaiduPushKey("com.melvoza.pad", "YOUR_BAIDU_PUSH_KEY_PAD");
	}

	private static void addBaiduPushKey(String packageName, String key) {
		BaiduPushKeys.put(packageName, key);
	}

	public static String getBaiduPushKey(String packageName) {
		return BaiduPushKeys.get(packageName);
	}

	/**
	 * A list rather than a map because the key is the pair of package name and platform type.
	 */
	private static ArrayList<OtherPlatformKey> OtherPlatformKeys = new ArrayList<OtherPlatformKey>();

	static {
		addPlatformKey("com.melvoza.phone", OtherPlatform.QQ, "YOUR_QQ_APP_ID_PHONE", "");
		addPlatformKey("com.melvoza.pad", OtherPlatform.QQ, "YOUR_QQ_APP_ID_PAD", "");
		addPlatformKey("com.melvoza.phone", OtherPlatform.WeiXin, "YOUR_WECHAT_APP_ID_PHONE", "");
		addPlatformKey("com.melvoza.pad", OtherPlatform.WeiXin, "YOUR_WECHAT_APP_ID_PAD", "YOUR_WECHAT_APP_SECRET_PAD");
	}

	public static class OtherPlatformKey {
		public String appSecret = "";
		public String packageName = "";
		/**
		 * Starts at -1, but the constructor always overwrites it.
		 */
		public int platformType = -1;
		public String appid = "";

		public OtherPlatformKey(String packageName, int platformType, String appid, String appSecret) {
			this.packageName = packageName;
			this.platformType = platformType;
			this.appid = appid;
			this.appSecret = appSecret;
		}
	}

	private static void addPlatformKey(String packageName, int platformType, String appid, String appSecret) {
		OtherPlatformKeys.add(new OtherPlatformKey(packageName, platformType, appid, appSecret));
	}

	/**
	 * Scans linearly, and the first entry matching both package and platform type wins, so a
	 * duplicate pair added later is never returned. Example: com.melvoza.pad with the WeiXin type
	 * returns the fourth entry's app id.
	 */
	public static String getAppId(String packageName, int platformType) {
		for (OtherPlatformKey otherPlatformKey : OtherPlatformKeys) {
			// equals is called on the stored name, so a null packageName argument just fails to
			// match rather than throwing.
			if (otherPlatformKey.packageName.equals(packageName) && otherPlatformKey.platformType == platformType) {
				return otherPlatformKey.appid;
			}
		}
		return "";
	}

	/**
	 * Same matching as getAppId, returning the entry's appSecret instead.
	 */
	public static String getAppSecret(String packageName, int platformType) {
		for (OtherPlatformKey otherPlatformKey : OtherPlatformKeys) {
			if (otherPlatformKey.packageName.equals(packageName) && otherPlatformKey.platformType == platformType) {
				return otherPlatformKey.appSecret;
			}
		}
		return "";
	}

}
