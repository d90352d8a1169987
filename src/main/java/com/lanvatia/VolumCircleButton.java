/*
 * A view that draws a clockwise arc inside an inset square to show progress. Colour, padding and
 * stroke width come from the VolumCircleButton styleable attributes when the view is inflated, and
 * the paint is built from them. onSizeChanged computes the arc bounds from the view size and
 * padding. setProgress sets the sweep, or hides the arc, and redraws.
 */
package com.lanvatia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvoza.phone.R;

public class VolumCircleButton extends View {

	// 视图宽高
	private int viewWidth = 0;
	private int viewHeight = 0;

	// 空心圆圈的颜色
	private int hollowCircleColor;
	// 空心圆圈画笔
	private Paint mHollowPaint;
	// 空心圆圈画笔宽度
	private float hollowCircleRadiusPaintWidth = 0;
	// 空心圆圈半径距离父view的内边距
	private float hollowCircleRadiusPadding = 0;

	private RectF circleBounds;
	
	
	/**
	 * The start angle of -90 degrees puts the arc's start at the top of the circle.
	 */
	private float mStartAngle = -90;
    private float mSweepAngle = 0;
    
    private boolean showProgress = true;
    
	/**
	 * The score is used directly as the sweep in degrees, so 90 draws a quarter circle clockwise
	 * from the top and 360 a full ring; -1 hides the arc instead.
	 */
	public void setProgress(int currentScore) {
		mSweepAngle = currentScore;
		if (mSweepAngle == -1) {
			showProgress = false;
		} else {
			showProgress = true;
		}
		invalidate();
	}

	public VolumCircleButton(Context context) {
		super(context);
		// Without attributes the colour and stroke width keep their zero defaults when the paint
		// is built.
		init(context, null);
	}

	public VolumCircleButton(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context, attrs);
	}

	public VolumCircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VolumCircleButton);
			init(typedArray);
		} else {
			initPaints();
		}
	}

	private void init(TypedArray typedArray) {
		// Only attributes actually set in XML are visited; getIndex maps each to its styleable
		// index, and the cases 0, 1 and 2 match the colour, padding and stroke-width attributes.
		int N = typedArray.length();
		for (int i = 0; i < N; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
			// 空心圆圈颜色
			case 0:
				hollowCircleColor = typedArray.getColor(i, Color.BLUE);
				break;

			// 空心圆圈内边距
			case 1:
				hollowCircleRadiusPadding = typedArray.getDimension(i, -16776961);
				break;
				
			// 空心圆圈画笔宽度
			case 2:
				hollowCircleRadiusPaintWidth = typedArray.getDimension(i, 5);
				break;
			default:
				break;
			}
		}
		// The typed array is recycled before the paint is built; all values have already been
		// copied into fields by then.
		typedArray.recycle();
		initPaints();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		mHollowPaint = new Paint();
		mHollowPaint.setAntiAlias(true);
		mHollowPaint.setColor(hollowCircleColor);
		// STROKE draws only the outline, so the arc is a ring segment rather than a filled wedge.
		mHollowPaint.setStyle(Paint.Style.STROKE);
		mHollowPaint.setStrokeWidth(hollowCircleRadiusPaintWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		
		if(showProgress){
			// useCenter is false, so no lines are drawn to the centre; only the curved segment
			// appears.
			canvas.drawArc(circleBounds, mStartAngle, mSweepAngle, false, mHollowPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// 当宽高最终确定后，设置绘图区域
		setupBounds();
		invalidate();
	}

	/**
	 * 方便绘图，提前设置好绘图范围
	 */
	private void setupBounds() {
		// The padding insets every side, so a 200 by 200 view with padding 10 gets bounds from
		// 10,10 to 190,190. A non-square view gives an oval arc.
		circleBounds = new RectF(hollowCircleRadiusPadding, hollowCircleRadiusPadding,
				viewWidth - hollowCircleRadiusPadding, viewHeight - hollowCircleRadiusPadding);
	}

}
