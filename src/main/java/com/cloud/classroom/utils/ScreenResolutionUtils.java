/*
 * Scales layout coordinates from a 1280x736 design canvas to the device screen. Constructing an
 * instance with an Activity records the screen pixel size into static fields. The static zoomScale
 * then derives one uniform factor on first use and caches it, and the rect helpers apply it to
 * each edge. Instances also expose their DisplayMetrics for dp and pixel conversions.
 */
package com.cloud.classroom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class ScreenResolutionUtils {
	// 手机屏幕的分辨率
	private static int TargetScreenWidth = 0;
	private static int TargetScreenHeight = 0;
	// 设计的分辨率
	private static int DesignScreenWidth = 1280;
	private static int DesignScreenHeight = 736;
	/**
	 * -1 marks the factor as not yet computed. After the first zoomScale call it stays fixed for
	 * the life of the process.
	 */
	private static float zoomScale = -1;

	public DisplayMetrics displayMetrics = null;

	/**
	 * The context must be an Activity, because the window manager is reached through a cast. An
	 * instance should exist before any static scaling call; otherwise the cached factor is
	 * computed from zero screen sizes.
	 */
	public ScreenResolutionUtils(Context context) {
		initMobileResolution(context);
	}

	/**
	 * 初始化手机的分辨率
	 * 
	 * @param context
	 */
	private void initMobileResolution(Context context) {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			TargetScreenWidth = displayMetrics.widthPixels;
			TargetScreenHeight = displayMetrics.heightPixels;
		}
	}

	/**
	 * 进行按比例缩放 target = source * zoomScale
	 * 
	 * @param source
	 * @return target
	 */
	public static float zoomScale(float source) {
		if (zoomScale == -1) {
			float zoomWidth = TargetScreenWidth / (1.0f * DesignScreenWidth);
			float zoomHeight = TargetScreenHeight / (1.0f * DesignScreenHeight);
			// Taking the smaller ratio keeps the whole design on screen. A 1920x1080 screen gives
			// 1.5 wide and about 1.467 high, so 1.467 is used.
			if (zoomWidth <= zoomHeight) {
				zoomScale = zoomWidth;
			} else {
				zoomScale = zoomHeight;
			}
		}
		return source * zoomScale;
	}

	public static float getZoomScale() {
		if (zoomScale == -1)
			zoomScale(0);
		return zoomScale;
	}

	/**
	 * 获取屏幕的高度
	 */
	public int getDisplayMetricsHeight() {
		return displayMetrics.heightPixels;
	}

	/**
	 * 获取屏幕的宽度
	 */
	public int getDisplayMetricsWidth() {
		return displayMetrics.widthPixels;
	}

	/**
	 * 按比例缩放 RectF
	 * 
	 * @param sourceRectF
	 */
	public static RectF getTargetRectF(RectF sourceRectF) {
		float left = ScreenResolutionUtils.zoomScale(sourceRectF.left);
		float top = ScreenResolutionUtils.zoomScale(sourceRectF.top);
		float right = ScreenResolutionUtils.zoomScale(sourceRectF.right);
		float bottom = ScreenResolutionUtils.zoomScale(sourceRectF.bottom);
		RectF targetRectF = new RectF(left, top, right, bottom);
		return targetRectF;
	}

	public static Rect getTargetRect(RectF sourceRectF) {
		// Each edge is scaled and truncated on its own, so the resulting width can be one pixel
		// off from a truncated scaled width.
		int left = (int) ScreenResolutionUtils.zoomScale(sourceRectF.left);
		int top = (int) ScreenResolutionUtils.zoomScale(sourceRectF.top);
		int right = (int) ScreenResolutionUtils.zoomScale(sourceRectF.right);
		int bottom = (int) ScreenResolutionUtils.zoomScale(sourceRectF.bottom);
		return new Rect(left, top, right, bottom);
	}

	/**
	 * 根据左上角坐标和宽高构建矩形
	 * 
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @return
	 */
	public static RectF getDesginRectF(float left, float top, float width,
			float height) {
		float right = left + width;
		float bottom = top + height;
		RectF targetRectF = new RectF(left, top, right, bottom);
		return targetRectF;
	}

	/**
	 * 根据左上角坐标和宽高构建矩形
	 * 
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @return
	 */
	public static Rect getTargetRectF(int left, int top, int width, int height) {
		int right = left + width;
		int bottom = top + height;
		return new Rect(left, top, right, bottom);
	}

	public int dip2px(float dpValue) {
		final float scale = displayMetrics.density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer. For
		// example, 11dp at density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 分辨率的长宽比
	 * 
	 * @return
	 */
	public static float aspectRatio() {
		// Before any instance exists, the height is 0 and float division yields NaN or infinity
		// instead of throwing.
		float ratio = TargetScreenWidth / (1.0f * TargetScreenHeight);
		return ratio;
	}

	/**
	 * 根据手机的分辨率从px(像素)的单位转成为dp
	 */
	public int px2dip(float pxValue) {
		final float scale = displayMetrics.density;
		return (int) (pxValue / scale + 0.5f);
	}

}
