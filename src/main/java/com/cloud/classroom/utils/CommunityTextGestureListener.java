package com.cloud.classroom.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseListener.OnCommunityClickListener;

/**
 * Gesture listener shared by all rows of a community list. A row's touch listener points it at the
 * touched text first: a tap then opens the tie (when one is given), a long press hands the text on
 * for copying.
 */
public class CommunityTextGestureListener extends GestureDetector.SimpleOnGestureListener {
	private View textView;
	private OnCommunityClickListener listener;
	private String text;
	private CommunityTieBean tieBean;

	public void setTextGestureListener(View textView, OnCommunityClickListener listener, String text,
			CommunityTieBean tieBean) {
		this.textView = textView;
		this.listener = listener;
		this.text = text;
		this.tieBean = tieBean;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (listener != null && tieBean != null) {
			listener.OnCommunityTieBeanDetail(tieBean);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (listener != null && textView != null) {
			listener.OnTextToClipboard(textView, text);
		}
	}
}
