/*
 * Shows a drawable scaled to fit and centred in the view, with a white outline of cropWidth x
 * cropHeight centred over it. getCropImage renders the same picture into an off-screen bitmap and
 * cuts out the outlined rectangle. onDraw and getCropImage share drawPicture and frameRect, so the
 * outline shown and the region cut always line up. Both depend on setDrawable having supplied the
 * picture and sizes.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop view of CropImageActivity: shows the picture fitted into the view with a square
 * crop frame of the asked size in its middle; getCropImage() returns what lies in the frame.
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	private int cropWidth;
	private int cropHeight;
	private final Paint framePaint = new Paint();

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
	}

	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.mDrawable = drawable;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		invalidate();
	}

	/** The part of the picture inside the crop frame, as a cropWidth x cropHeight bitmap. */
	public Bitmap getCropImage() {
		// When the view is not laid out yet (width or height 0), the bitmap falls back to the crop
		// size, at least 1 pixel, because createBitmap rejects a zero size.
		int w = getWidth() > 0 ? getWidth() : Math.max(cropWidth, 1);
		int h = getHeight() > 0 ? getHeight() : Math.max(cropHeight, 1);
		Bitmap whole = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawPicture(new Canvas(whole), w, h);
		Rect frame = frameRect(w, h);
		return Bitmap.createBitmap(whole, frame.left, frame.top, frame.width(), frame.height());
	}

	private Rect frameRect(int w, int h) {
		// The frame is clamped between 1 and the view size so the cut never leaves the bitmap. For
		// example, a crop width of 300 in a 200-wide view gives cw 200 and left 0.
		int cw = Math.min(Math.max(cropWidth, 1), w);
		int ch = Math.min(Math.max(cropHeight, 1), h);
		int left = (w - cw) / 2;
		int top = (h - ch) / 2;
		return new Rect(left, top, left + cw, top + ch);
	}

	private void drawPicture(Canvas canvas, int w, int h) {
		if (mDrawable == null) {
			return;
		}
		int dw = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : w;
		int dh = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : h;
		// This is a uniform fit. A 400x200 picture in a 200x200 view gives scale min(0.5, 1.0) =
		// 0.5, so it is drawn 200x100 at left 0, top 50.
		float scale = Math.min((float) w / dw, (float) h / dh);
		int sw = (int) (dw * scale);
		int sh = (int) (dh * scale);
		int left = (w - sw) / 2;
		int top = (h - sh) / 2;
		mDrawable.setBounds(left, top, left + sw, top + sh);
		mDrawable.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawPicture(canvas, getWidth(), getHeight());
		canvas.drawRect(frameRect(getWidth(), getHeight()), framePaint);
	}
}
