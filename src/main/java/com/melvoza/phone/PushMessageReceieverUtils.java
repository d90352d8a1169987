package com.melvoza.phone;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.classroom.sharedpreferences.PushUserTokenPreferences;

/**
 * 推送绑定状态: the device counts as bound to the push service once the push receiver has stored
 * its user token.
 */
public class PushMessageReceieverUtils {

	public static boolean hasBind(Context context) {
		return !TextUtils.isEmpty(PushUserTokenPreferences.getUserToken(context));
	}
}
