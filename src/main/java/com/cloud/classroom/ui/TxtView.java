/*
 * Draws one page bitmap at the view's top-left corner, or nothing while none is set; setBitmaps
 * swaps the bitmap and requests a redraw with postInvalidate, which may be called off the UI
 * thread.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TxtView extends View{
	private Bitmap mCurPageBitmap;
	
	public TxtView(Context context) {
		super(context);
	}
	
	public TxtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		if(mCurPageBitmap != null){
			Paint mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
		}
	}
	/**
	 * 设置当前页面的位图
	 * @param bm1
	 */
	public void setBitmaps(Bitmap bm1) {
		mCurPageBitmap = bm1;
		postInvalidate();
	}
}
