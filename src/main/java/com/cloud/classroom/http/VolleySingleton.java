/*
 * Holds one app-wide Volley RequestQueue. It is created lazily on the first getVolleySingleton()
 * call and built from the application instance, so it is not tied to any single screen.
 */
package com.cloud.classroom.http;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cloud.classroom.application.ClassRoomApplication;

/**
 * The one Volley request queue that every entry uses.
 */
public class VolleySingleton {

	private static VolleySingleton mInstance;
	private RequestQueue mRequestQueue;

	private VolleySingleton() {
		mRequestQueue = Volley.newRequestQueue(ClassRoomApplication.getInstance());
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot each build their own
	 * queue.
	 */
	public static synchronized VolleySingleton getVolleySingleton() {
		if (mInstance == null) {
			mInstance = new VolleySingleton();
		}
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
