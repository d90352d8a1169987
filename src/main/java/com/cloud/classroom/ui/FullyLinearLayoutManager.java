/*
 * Sizes a RecyclerView by going through every adapter position once. Each item view is taken from
 * the recycler and measured against the parent's specs. Its size with margins is summed along the
 * orientation and maxed across it, and then the view is handed back to the recycler. Padding is
 * added at the end, and an EXACTLY spec replaces the computed size in that axis.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager that measures all of its items, so a RecyclerView with wrap_content inside
 * a scrolling page takes the size of its whole content.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int width = 0;
		int height = 0;
		int itemCount = state.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			View view;
			try {
				view = recycler.getViewForPosition(i);
			} catch (IndexOutOfBoundsException e) {
				break;
			}
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
			int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
			int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
			view.measure(childWidthSpec, childHeightSpec);
			int itemWidth = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
			int itemHeight = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
			// The view goes back to the recycler's pool after measuring, so the real layout pass
			// can obtain it again.
			recycler.recycleView(view);
			if (getOrientation() == HORIZONTAL) {
				width += itemWidth;
				height = Math.max(height, itemHeight);
			} else {
				height += itemHeight;
				width = Math.max(width, itemWidth);
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		if (widthMode == View.MeasureSpec.EXACTLY) {
			width = View.MeasureSpec.getSize(widthSpec);
		}
		if (heightMode == View.MeasureSpec.EXACTLY) {
			height = View.MeasureSpec.getSize(heightSpec);
		}
		setMeasuredDimension(width, height);
	}
}
