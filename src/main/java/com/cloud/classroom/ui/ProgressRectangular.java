/*
 * Draws a horizontal bar: a full-size background rectangle and, when one is set, a progress
 * rectangle that grows from the left edge. The view's size is captured in onSizeChanged. The
 * setters turn a progress value into the progress rectangle's right edge, either at once or step
 * by step through Handler messages with what 0, which this view handles itself. Each setter and
 * onDetachedFromWindow removes pending steps, so at most one animation runs.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cloud.classroom.utils.LogUtil;

public class ProgressRectangular extends View implements Handler.Callback {

	private Paint backGroundPaint;
	private Paint progressPaint;
	private RectF rectF;
	private RectF progressRectF;
	private int backGroundcolor =Color.parseColor("#80808080");
	private float progress = 0;
	private float nowProgress = 0;
	/**
	 * Only the first onSizeChanged stores the size and rectF; later size changes keep those first
	 * values.
	 */
	private boolean canvasIsCreated = true;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private Handler mHandler= new Handler(this);

	public ProgressRectangular(Context context) {
		super(context);
		initPaint(context);
	}

	public ProgressRectangular(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public ProgressRectangular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		backGroundPaint = new Paint();
		progressPaint = new Paint();
		backGroundPaint.setAntiAlias(true);
		progressPaint.setAntiAlias(true);
		backGroundPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStyle(Paint.Style.FILL);
		backGroundPaint.setColor(backGroundcolor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    canvas.drawRect(rectF, backGroundPaint);
	    if(progressRectF!=null){
	    	canvas.drawRect(progressRectF, progressPaint);
	    }
	}
	public float getProgress(){
	    return progress;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(canvasIsCreated){
			viewHeight = h;
			viewWidth = w;
			canvasIsCreated =false;
			rectF = new RectF(0,0,w,h);
		}
	}

	/**
	 * Expects progress on a 0-100 scale. After a 100 ms delay, handleMessage adds 1 every 5 ms, so
	 * 40 reaches 40% of the width in 40 steps. A backGroundcolor of -1 keeps the current
	 * background color.
	 */
	public void setProgressAnimal(float progress,int progressColor,int backGroundcolor){
		progressPaint.setColor(progressColor);
		if(backGroundcolor!=-1){
			backGroundPaint.setColor(backGroundcolor);
		}
			this.progress = progress;
			nowProgress = 0;
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 100);
		}
	
	/**
	 * Draws at once and treats progress as a fraction of the width, so 0.4 on a 300 px view puts
	 * the right edge at 120 px.
	 */
	public void setProgress(float progress ,int progressColor,int backGroundcolor){
		progressPaint.setColor(progressColor);
		if(backGroundcolor!=-1){
			backGroundPaint.setColor(backGroundcolor);
		}
			this.progress = progress;
			nowProgress = 0;
			mHandler.removeMessages(0);
			progressRectF = new RectF(0,0,viewWidth*progress ,viewHeight);
			invalidate();
		}
	/**
	 * Stores the value but draws no progress: it clears the progress rectangle and paints both
	 * layers with the default background color.
	 */
	public void setProgress(float progress){
		LogUtil.v("setProgress"+progress);
			this.progress = progress;
			nowProgress = progress;
			mHandler.removeMessages(0);
			progressRectF = null;
			progressPaint.setColor(backGroundcolor);
			backGroundPaint.setColor(backGroundcolor);
			invalidate();
		}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			nowProgress+=1;
			LogUtil.v("handleMessage(nowProgress):"+nowProgress);
			// Stepping stops once nowProgress passes progress; with progress 40, the last
			// rectangle drawn is 40/100 of the width.
			if(nowProgress<=progress){
				float tempProgress =(float) nowProgress/100;
				progressRectF = new RectF(0,0,viewWidth*tempProgress ,viewHeight);
				invalidate();
				mHandler.sendEmptyMessageDelayed(0, 5);
			}else{
				mHandler.removeMessages(0);
			}
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeMessages(0);
	}
}
