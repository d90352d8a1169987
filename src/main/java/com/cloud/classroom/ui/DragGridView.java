package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The little-tools grid of the product home. ProductHomeFragment sizes it itself (height,
 * columns), and the tools are edited through HomeToolsGridAdapter, so it is a plain GridView.
 */
public class DragGridView extends GridView {

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
