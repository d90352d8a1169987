/*
 * Abstract base that holds the hosting Activity for subclasses and declares the resume, pause and
 * destroy hooks each presenter implements.
 */
package com.cloud.classroom.presenter;

import android.app.Activity;

public abstract class BasePresenter {

	protected Activity activity;

	public BasePresenter(Activity activity) {
		this.activity = activity;
	}

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

}
