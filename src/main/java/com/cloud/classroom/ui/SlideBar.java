/*
 * Draws letterList as equal-height cells stacked down the view and maps the finger's vertical
 * position to a cell index. choose holds the touched cell, which is drawn in blue, and it returns
 * to -1 when the finger lifts or the gesture is cancelled. The listener hears a letter only when
 * the cell under the finger changes and that letter is non-null and non-empty.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside the region lists: draws the letters top to bottom, and a touch or drag
 * reports the letter under the finger.
 */
public class SlideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private List<String> letterList = new ArrayList<String>();
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter; -1 means none.
	 */
	private int choose = -1;

	public SlideBar(Context context) {
		super(context);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLetterList(List<String> letterList) {
		this.letterList = letterList == null ? new ArrayList<String>() : letterList;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letterList.size() == 0) {
			return;
		}
		// Each letter gets getHeight()/count pixels. The text size is 80% of the smaller of the
		// cell height and the view width, and the baseline sits a fifth of a cell above the cell's
		// bottom.
		float singleHeight = (float) getHeight() / letterList.size();
		paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letterList.size(); i++) {
			String letter = letterList.get(i) == null ? "" : letterList.get(i);
			paint.setColor(i == choose ? Color.parseColor("#2a7ae2") : Color.GRAY);
			float x = (getWidth() - paint.measureText(letter)) / 2;
			canvas.drawText(letter, x, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letterList.size() == 0 || getHeight() == 0) {
			return false;
		}
		// For example, 26 letters in a 520-px bar with y = 130 gives 130/520*26 = 6.5, which
		// truncates to index 6. A finger above or below the bar yields an index outside the list,
		// which the default branch ignores.
		int index = (int) (event.getY() / getHeight() * letterList.size());
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			if (index != choose && index >= 0 && index < letterList.size()) {
				choose = index;
				String letter = letterList.get(index);
				if (onTouchingLetterChangedListener != null && letter != null && letter.length() > 0) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
				}
				invalidate();
			}
			break;
		}
		return true;
	}
}
