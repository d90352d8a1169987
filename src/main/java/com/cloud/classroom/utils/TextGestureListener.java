package com.cloud.classroom.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;

/**
 * Gesture listener shared by all rows of a friends-circle list. A row's touch listener points it
 * at the touched text first: a tap then opens the post (when one is given), a long press dims the
 * text and offers to copy it.
 */
public class TextGestureListener extends GestureDetector.SimpleOnGestureListener {
	private View textView;
	private OnFriendsCircleClickListener listener;
	private String text;
	private FriendsCirclrBlogBean blogBean;

	public void setTextGestureListener(View textView, OnFriendsCircleClickListener listener, String text,
			FriendsCirclrBlogBean blogBean) {
		this.textView = textView;
		this.listener = listener;
		this.text = text;
		this.blogBean = blogBean;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (listener != null && blogBean != null) {
			listener.OnFriendsCirclrBlogBeanDetail(blogBean);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (listener != null && textView != null) {
			textView.setAlpha(0.5f);
			listener.OnTextToClipboard(textView, text);
		}
	}
}
