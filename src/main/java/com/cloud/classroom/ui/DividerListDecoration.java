/*
 * An item decoration for a linear RecyclerView. getItemOffsets reserves a strip after each item,
 * and onDraw paints the divider drawable into that strip for each child currently attached. Both
 * methods use the same orientation test, so any value other than VERTICAL is treated as
 * horizontal.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the items of a linear RecyclerView: below each item for
 * LinearLayoutManager.VERTICAL (1), right of each item for HORIZONTAL (0). The space each divider
 * takes is the drawable's intrinsic height (vertical) or width (horizontal).
 */
public class DividerListDecoration extends RecyclerView.ItemDecoration {

	private Drawable mDivider;
	private int mOrientation;

	public DividerListDecoration(Context context, int orientation, int drawableId) {
		mDivider = ContextCompat.getDrawable(context, drawableId);
		mOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	private void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts below the child's bottom margin, in the space getItemOffsets
			// added, and spans the list's width inside its padding. For example, a child ending at
			// y 120 with margin 4 and a 2-px drawable gets a divider from 124 to 126.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	private void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The same rule applies sideways: the divider starts after the right margin and spans
			// the list's height inside its padding.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			// Every item gets this strip, the last one included, so a divider also follows the
			// final item.
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}
}
