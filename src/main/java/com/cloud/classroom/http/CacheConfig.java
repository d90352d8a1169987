package com.cloud.classroom.http;

import android.content.Context;

import java.io.File;

/**
 * Where CacheManager keeps the cached replies: a folder in the app's cache directory.
 */
public class CacheConfig {

	private static String cachePath = "";

	/** Sets the cache folder up in the cache directory of the context's application. */
	public static void initCacheConfig(Context context) {
		File folder = new File(context.getApplicationContext().getCacheDir(), "entrycache");
		folder.mkdirs();
		cachePath = folder.getAbsolutePath() + File.separator;
	}

	/** The cache folder, ending in a separator. */
	public static String getCachePath() {
		return cachePath;
	}
}
