/*
 * Persists the signed-in user's record as one JSON string under a single key in the private "user"
 * preferences file, and reads it back. Both save variants write with commit and then re-read
 * through getUserModule to refresh the application-wide copy. Clearing stores an empty string,
 * which getUserModule and isLogin treat as no user. Exceptions are caught and printed, so callers
 * never receive them.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.UserModule;
import com.google.gson.Gson;

public class UserSharedPreferences {

	public static final String preferencesName = "user";
	public static final String AccountJson = "json";
	/**
	 * 保存用户信息
	 * @param context
	 * @param jsonStr
	 */
	public static void  catchUserBean(Context context,String jsonStr) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString(AccountJson, jsonStr);
			editor.commit();
			// The application copy is rebuilt by parsing what was just stored, so it matches what
			// later reads return.
			ClassRoomApplication.getInstance().setUserModule(getUserModule(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void  catchUserBean(Context context,UserModule users ) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			Gson gson = new Gson();
			String json=gson.toJson(users);
			editor.putString(AccountJson, json);
			editor.commit();
			ClassRoomApplication.getInstance().setUserModule(getUserModule(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取用户信息
	 * @param context
	 * @return
	 */

	public static synchronized UserModule getUserModule(Context context) {
		UserModule users =new UserModule();
		try {
			SharedPreferences preferences =context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
			String strJson = preferences.getString(AccountJson, "");
			// An empty string marks both a never-saved and a cleared user, and a blank UserModule
			// is returned instead of null.
			if (strJson.equals("")) {
				return users;
			}
			Gson gson = new Gson();
			return gson.fromJson(strJson,UserModule.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when reading or parsing throws, so a malformed stored string also yields
		// the blank bean.
		return users;
	}
	/**
	 * 判断是否已登录
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		UserModule users =getUserModule(context);
		// Logged in means the stored record has a non-empty user id, so the blank bean from an
		// empty or unreadable store gives false.
		if(TextUtils.isEmpty(users.getUserId())){
			return false;
		}
		return true;
	}
	
	
	/**
	 * 清空用户信息
	 * @param context
	 */
	public static  void clearUserPreferences(Context context){
		try {
			SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			// The key is overwritten with an empty string rather than removed, which reads back
			// exactly like a never-saved user.
			editor.putString(AccountJson, "");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户信息的JSON字符串
	 * @param context
	 * @return
	 */

	public static synchronized String getUserModuleJsonStr(Context context) {
		String resultJsonStr = "";
		try {
			SharedPreferences preferences =context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
			// Returns the stored text without parsing, empty when nothing was saved or after
			// clearing.
			resultJsonStr = preferences.getString(AccountJson, "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJsonStr;
	}

}
