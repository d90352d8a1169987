/*
 * Contract for paged text: page count, filling a page view, and a host view.
 */
package com.cloud.classroom.adapter;

import android.view.View;

public abstract class TxtPageAdapter {

	public abstract int getCount();
	public abstract void addContent(View pageContentView, int position);
	public abstract View getView();
	
}
