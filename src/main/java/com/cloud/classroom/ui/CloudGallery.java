package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery: a fling moves one picture to the left or right instead of sliding across
 * several, as the banners' endless adapters (count Integer.MAX_VALUE) want.
 */
@SuppressWarnings("deprecation")
public class CloudGallery extends Gallery {

	public CloudGallery(Context context) {
		super(context);
	}

	public CloudGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CloudGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
