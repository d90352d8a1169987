/*
 * Positions and sizes views inside a FrameLayout from design rectangles. Rect arguments are used
 * as given, while RectF arguments are first scaled by ScreenResolutionUtils.getTargetRect. That
 * class must therefore already hold a screen size. Each helper puts width, height and left/top
 * margins into new FrameLayout.LayoutParams, replacing the view's previous params. The text
 * helpers also derive the font size from the box height.
 */
package com.cloud.classroom.utils;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewAttributeUtils {

	/**
	 * A drawableId of -1 keeps the view's current image. Any other id is stretched with FIT_XY to
	 * fill the box exactly.
	 */
	public static ImageView setImageActualSpirit(Rect targetRect,String contentDescription,int drawableId,ImageView imageView){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(targetRect.width(), targetRect.height());
		layoutParams.leftMargin = targetRect.left;
		layoutParams.topMargin = targetRect.top;
		// LEFT|TOP gravity anchors the view so the margins measure from the parent's top-left
		// corner.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		imageView.setLayoutParams(layoutParams);
		// 添加描述
		imageView.setContentDescription(contentDescription);


		if (drawableId != -1) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(drawableId);
		}

		return imageView;
	}
	/**
	 * lines must be at least 1, because 0 makes the text size infinite through float division.
	 */
	public static TextView setTextSpirit(RectF rect,String contentDescription,TextView textSpirit, int textColor, int lines){
		Rect targetRect = ScreenResolutionUtils
				.getTargetRect(rect);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				targetRect.width(), targetRect.height());
		layoutParams.leftMargin = targetRect.left;
		layoutParams.topMargin = targetRect.top;
		layoutParams.height = targetRect.height();
		layoutParams.width  = targetRect.width();

		textSpirit.setLayoutParams(layoutParams);
		// 74% of the box height is shared among the lines. For example, a 100px box with 2 lines
		// gives 37px text and, below, 10px of extra spacing.
		float textSize = targetRect.height() * 0.74f / (1.0f * lines);
		textSpirit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		//如果有多行，行间距为行高的10%
		if (lines > 1){
			// 10% of the height is divided over the lines-1 gaps between lines. The lines > 1
			// guard avoids dividing by zero for a single line.
			float spacingAdd =  targetRect.height() * 0.10f / ((lines - 1)*1.0f);
			textSpirit.setLineSpacing(spacingAdd,1.0f);
		}
		textSpirit.setText(contentDescription);
		textSpirit.setTextColor(textColor);
		// Asking for a new layout pass lets the new size and text take effect once the view is
		// attached.
		textSpirit.requestLayout();// 添加之后再使得控件的大小可以获得，就在这里需要执行requestLayout）

		return textSpirit;
	}
	public static TextView setTextSpirit(RectF rect,String contentDescription,TextView textSpirit, int textColor){
		Rect targetRect = ScreenResolutionUtils
				.getTargetRect(rect);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				targetRect.width(), targetRect.height());
		layoutParams.leftMargin = targetRect.left;
		layoutParams.topMargin = targetRect.top;
		layoutParams.height = targetRect.height();
		layoutParams.width  = targetRect.width();

		textSpirit.setLayoutParams(layoutParams);
		// For a single line, the text size is 80% of the scaled box height. For example, a box
		// 50px tall gives 40px text.
		textSpirit.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetRect.height() * 0.8f);
		textSpirit.setText(contentDescription);
		textSpirit.setTextColor(textColor);
		textSpirit.requestLayout();// 添加之后再使得控件的大小可以获得，就在这里需要执行requestLayout）

		return textSpirit;
	}
	/**
	 * Takes a Rect that is already scaled and does no conversion of its own.
	 */
	public static View setFrameLayoutSpirit(Rect targetRect,String contentDescription,View frameLayoutSpirit){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				targetRect.width(), targetRect.height());
		layoutParams.leftMargin = targetRect.left;
		layoutParams.topMargin = targetRect.top;
		layoutParams.height = targetRect.height();
		layoutParams.width  = targetRect.width();
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		frameLayoutSpirit.setLayoutParams(layoutParams);
		return frameLayoutSpirit;
	}
	public static EditText setEditTextSpirit(RectF rect,String content,int lines, EditText inputSpirit){
		Rect targetRect = ScreenResolutionUtils
				.getTargetRect(rect);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				targetRect.width(), targetRect.height());
		params.leftMargin = targetRect.left;
		params.topMargin = targetRect.top;


		inputSpirit.setLayoutParams(params);
		inputSpirit.setText(content);
		// A height of 60 with 3 lines gives 14.8px text and 3px of extra spacing per gap.
		float textSize = targetRect.height() * 0.74f / (1.0f * lines);
		inputSpirit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		//如果有多行，行间距为行高的10%
		if (lines > 1){
			float spacingAdd =  targetRect.height() * 0.10f / ((lines - 1)*1.0f);
			inputSpirit.setLineSpacing(spacingAdd,1.0f);
		}
		return inputSpirit;
	}

	public static View setChildFrameLayoutSpirit(RectF rect, View spirit) {
		Rect targetRect = ScreenResolutionUtils
				.getTargetRect(rect);
		FrameLayout.LayoutParams params;
		// A scaled width or height of exactly -1 switches to WRAP_CONTENT width and MATCH_PARENT
		// height instead of a fixed size. The margins still come from the scaled left and top.
		if (targetRect.width() == -1 || targetRect.height() == -1) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT);
		}else {
			params = new FrameLayout.LayoutParams(targetRect.width(), targetRect.height());
		}
		params.leftMargin = targetRect.left;
		params.topMargin = targetRect.top;
		spirit.setLayoutParams(params);
		return spirit;
	}
}
