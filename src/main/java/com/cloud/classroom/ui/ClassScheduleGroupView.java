/*
 * Shows a floating bitmap that follows the finger in its own window during a drag, and reports
 * where it was released. A caller first calls createDragImage with the start point, bitmap, item
 * and anchor rect, which stores them and triggers a long click. Touch events then drive the rest:
 * DOWN adds the floating ImageView through WindowManager, MOVE repositions it, and UP or CANCEL
 * removes it and passes the raw release point and item to the listener. The no-argument
 * createDragImage reads the stored bitmap and rect, so the five-argument call must come first.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloud.classroom.bean.DictionaryBean;

public class ClassScheduleGroupView extends FrameLayout implements View.OnTouchListener {
	
	public interface OnClassScheduleDragImageListener {
		void onRemoveDragImage(float stopx, float stopy, DictionaryBean dictionaryBean);
	}
	
	private OnClassScheduleDragImageListener onClassScheduleDragImageListener;
	
	public void setOnClassScheduleDragImageListener(OnClassScheduleDragImageListener onClassScheduleDragImageListener) {
		this.onClassScheduleDragImageListener = onClassScheduleDragImageListener;
	}

	public ClassScheduleGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOnTouchListener(this);
	}

	public ClassScheduleGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public ClassScheduleGroupView(Context context) {
		super(context);
		setOnTouchListener(this);
	}
	
	private float downX;
	private float downY;

	private float moveX;
	private float moveY;

	private ImageView mDragImageView;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams mWindowLayoutParams = null;
	private Bitmap bmp;
	private Rect anchorRect;
	private DictionaryBean dictionaryBean;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes every event, so this view keeps receiving MOVE and UP for the
		// rest of the gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			createDragImage();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			onStopDrag(event.getRawX(), event.getRawY());

			break;
		case MotionEvent.ACTION_MOVE:

			// Raw screen coordinates, truncated to whole pixels, because the floating window is
			// positioned in screen space.
			moveX = (int) event.getRawX();
			moveY = (int) event.getRawY();
			onDragItem(moveX, moveY);

			break;
		}
		return true;
	}

	private void onStopDrag(float stopx, float stopy) {
		removeDragImage();
		if (onClassScheduleDragImageListener != null) {
			onClassScheduleDragImageListener.onRemoveDragImage(stopx, stopy, dictionaryBean);
		}
	}

	/**
	 * Keeps the image up and left of the finger by one anchor width and height: a finger at (500,
	 * 800) with a 120x60 anchor puts the window at (380, 740). Needs DOWN to have created the view
	 * first.
	 */
	private void onDragItem(float moveX, float moveY) {
		mWindowLayoutParams.x = (int) (moveX - anchorRect.width());
		mWindowLayoutParams.y = (int) (moveY - anchorRect.height());
		mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);

	}
	
	private void removeDragImage() {
		// The null check and reset turn a second UP or CANCEL into a no-op instead of removing an
		// already removed view.
		if (mDragImageView != null) {
			mWindowManager.removeView(mDragImageView);
			mDragImageView = null;
		}
	}
	
	public void createDragImage(float downX, float downY, Bitmap bmp, DictionaryBean dictionaryBean, Rect anchorRect) {
		this.downX = downX;
		this.downY = downY;
		this.bmp = bmp;
		this.anchorRect = anchorRect;
		this.dictionaryBean = dictionaryBean;
		performLongClick();
	}
	
	public void createDragImage() {
		// The layout params are built once and reused by later drags; only x and y change per
		// drag.
		if (mWindowLayoutParams == null) {
			mWindowLayoutParams = new WindowManager.LayoutParams();
			mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
			mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			mWindowLayoutParams.alpha = 1.0f;
			mWindowLayoutParams.width = LayoutParams.WRAP_CONTENT;
			mWindowLayoutParams.height = LayoutParams.WRAP_CONTENT;
			// Not focusable and not touchable, so the floating window never takes input and the
			// gesture keeps reaching this view.
			mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mWindowLayoutParams.flags |=WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}

		mWindowLayoutParams.x = (int) (downX - anchorRect.width()); 
		mWindowLayoutParams.y = (int) (downY - anchorRect.height()); 

		mDragImageView = new ImageView(getContext());
		mDragImageView.setImageBitmap(bmp);
		
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		}
		mWindowManager.addView(mDragImageView, mWindowLayoutParams);
	}
}
