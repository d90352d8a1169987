/*
 * Adds nothing to PullToRefreshRecyclerView: both constructors just pass their arguments to it, so
 * it behaves exactly like the library view.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

/**
 * Pull-to-refresh RecyclerView of the app's grids (little tools).
 */
public class XDDRecyclerRefreshView extends PullToRefreshRecyclerView {

	public XDDRecyclerRefreshView(Context context) {
		super(context);
	}

	public XDDRecyclerRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
