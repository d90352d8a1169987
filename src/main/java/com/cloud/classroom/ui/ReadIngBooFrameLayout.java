/*
 * Frame layout over a reading page that sees touches before its children do. On a press it asks
 * the current ReadingPageBean, using the resolution helper from setPageParams, for a section at
 * the touch point. A hit is reported to the listener at once. A short tap with no hit is reported
 * as a page click when the finger lifts. Until setPageParams supplies a page, touches pass through
 * unchanged.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cloud.classroom.bean.ReadingPageBean;
import com.cloud.classroom.bean.ReadingPageSectionBean;
import com.cloud.classroom.utils.ReadBookResolutionTransfor;

public class ReadIngBooFrameLayout extends FrameLayout {

	private ReadingPageBean readingPageBean;
	private ReadingPageSectionBean readingPageSectionBean;

	private OnTouchDownReadingPageSectionListener onTouchDownReadingPageSectionListener;
	private float downX = -1;
	private float downY = -1;
	private ReadBookResolutionTransfor readBookResolutionTransfor;

	public void setOnTouchDownReadingPageSectionListener(OnTouchDownReadingPageSectionListener onTouchDownReadingPageSectionListener) {
		this.onTouchDownReadingPageSectionListener = onTouchDownReadingPageSectionListener;
	}

	public ReadIngBooFrameLayout(final Context context,final AttributeSet attrs , final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ReadIngBooFrameLayout(final Context context,final AttributeSet attrs){
		super(context, attrs);
	}
	
	public ReadIngBooFrameLayout(Context context){
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		super.onInterceptTouchEvent(event);
		if (readingPageBean ==null) {
			return super.onInterceptTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				 downX = event.getX();
				 downY = event.getY();
				if(readingPageBean!=null){
					readingPageSectionBean = readingPageBean.getReadingPageSectionBean(downX, downY, readBookResolutionTransfor);
					if(readingPageSectionBean!=null&&onTouchDownReadingPageSectionListener!=null){
						onTouchDownReadingPageSectionListener.onReadingPageSectionClick(readingPageSectionBean);
						// Returning true takes the gesture from the children. Under standard
						// Android dispatch, the rest of this gesture then goes to this view's
						// onTouchEvent, and the ACTION_UP branch here does not run for it.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				float upX = event.getX();
				float upY = event.getY();
				float upDownY = Math.abs(upY - downY);
				float upDownX = Math.abs(upX - downX);
				// A tap counts as a page click only if the finger moved under 10 px on each axis
				// and the press found no section. For example, down at (100,200) and up at
				// (105,208) qualifies.
				if(upDownY<10&&upDownX<10&&readingPageSectionBean==null){
					if(onTouchDownReadingPageSectionListener!=null){
						onTouchDownReadingPageSectionListener.onPageClick();
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**这个接口是用来传递当前活动的页和屏幕动态工具类
	 * @param readingPageBean
	 * @param readBookResolutionTransfor
     */
	public void setPageParams( ReadingPageBean readingPageBean , ReadBookResolutionTransfor readBookResolutionTransfor){
		this.readingPageBean = readingPageBean;
		this.readBookResolutionTransfor = readBookResolutionTransfor;
	}
	public interface OnTouchDownReadingPageSectionListener {
		void onReadingPageSectionClick(ReadingPageSectionBean clickReadingPageSectionBean );
		void onPageClick( );
	}
}
