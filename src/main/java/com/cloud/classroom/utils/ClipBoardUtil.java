/*
 * Copies text to the system clipboard through the activity's clipboard service; empty or null text
 * is ignored and the clipboard keeps whatever it held.
 */
package com.cloud.classroom.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 复制到剪贴板
 */
public class ClipBoardUtil {

	/**
	 * 复制的方法, 将内容复制到剪贴板上
	 */
	public static void copy(Activity activity, String content) {
		// 获取剪贴板管理器：
		ClipboardManager cm = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (!TextUtils.isEmpty(content)) {
			cm.setText(content);
		}

	}

}
