/*
 * Scales rectangles laid out on a fixed 768 by 1024 design page to the pixel size of a screen
 * given at construction. Callers build a design rectangle from left, top, width and height, then
 * convert it to float or integer screen coordinates; the two axes scale independently, so
 * proportions follow the screen.
 */
package com.cloud.classroom.utils;

import android.graphics.Rect;
import android.graphics.RectF;

public class ReadBookResolutionTransfor {
	
	private final int bitmapWidth;
	private final int bitmapHeight;
	
	private int targetScreenWidth = 0;
	private int targetScreenHeight = 0;
	
	

	public ReadBookResolutionTransfor(int targetScreenWidth,int targetScreenHeight)
	{
		bitmapWidth = 768;
		bitmapHeight = 1024;
		
		this.targetScreenWidth = targetScreenWidth;
		this.targetScreenHeight = targetScreenHeight;
	}
	
	/**
	 * 获取实际坐标点
	 * @param desginRectF
	 * @return
	 */
	public RectF getTargetRectF(RectF desginRectF)
	{
		// Each ratio is design size over screen size, so dividing by it scales to the screen; e.g.
		// on a 1536 by 2048 screen both ratios are 0.5 and a design left of 100 becomes 200.
		double widthRatio = ((float)bitmapWidth / (targetScreenWidth * 1.0f));
		double heightRatio = ((float)bitmapHeight / (targetScreenHeight * 1.0f));
		
		float top = Math.round(desginRectF.top / heightRatio);
		float left = Math.round(desginRectF.left / widthRatio);
		// Right and bottom are the rounded origin plus the rounded size, so the size rounds
		// independently of the position.
		float right = left + Math.round(desginRectF.width() / widthRatio);
		float bottom = top + Math.round(desginRectF.height() / heightRatio);
		RectF targetRect = new RectF(left, top, right, bottom);
		return targetRect;
	}

	public Rect getTargetRect(RectF desginRectF)
	{
		float widthRatio = ((float)bitmapWidth / (targetScreenWidth * 1.0f));
		float heightRatio = ((float)bitmapHeight / (targetScreenHeight * 1.0f));
		
		int top = Math.round(desginRectF.top / heightRatio);
		int left = Math.round(desginRectF.left / widthRatio);
		int right = left + Math.round(desginRectF.width() / widthRatio);
		int bottom = top + Math.round(desginRectF.height() / heightRatio);
		Rect targetRect = new Rect(left, top, right, bottom);
		return targetRect;
	}
	
	/**
	 * 获取设计坐标点 
	 * @param left 
	 * @param top
	 * @param width
	 * @param height
	 * @return
	 */
	public RectF getDesginRectF(float left,float top,float width,float height)
	{
		float right = left + width;
		float bottom = top + height;
		RectF desginRectF = new RectF(left, top, right, bottom);
		return desginRectF;
	}
}
