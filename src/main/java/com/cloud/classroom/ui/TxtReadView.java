/*
 * Pages through text with a horizontal slide over three recycled page views from an adapter: the
 * previous page on top, parked off-screen left; the current page in the middle; the next page
 * underneath. dispatchTouchEvent drags the previous or current page by changing prePageLeft or
 * currPageLeft, and onLayout places the pages at those offsets. A release or side tap starts a
 * Timer whose ticks reach handleMessage through the handler and slide a page MOVE_SPEED pixels at
 * a time. When a page fully crosses, index moves and the views rotate, the freed view refilled for
 * the new neighbour. setAdapter and notifyDataSetChanged must run before layout and touch, since
 * the pages exist only after that.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.cloud.classroom.adapter.TxtPageAdapter;
import com.cloud.classroom.adapter.TxtReadViewAdapter;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TxtReadView extends RelativeLayout implements Handler.Callback {
	// 当前页指针
	private int index;
	// 返回原点的速度
	public static final int MOVE_SPEED = 10;
	// 当前页
	private static final int CURR = 3;
	// 上一页
	private static final int PRE = 2;

	/**
	 * Horizontal velocity in pixels per 500 ms from the last drag, or ±11 after a side tap;
	 * handleMessage reads its sign, negative turning forward and positive backward.
	 */
	private float speed;
	private float lastX, lastY;
	private float nowX, nowY;
	private float moveX;
	private TxtPageAdapter adapter;
	private OnPageReadViewClickListener listener;
	private boolean lightState = true;

	// 翻页阴影渐变色
	private final int[] daylight = { 0xffbbbbbb, 0x00bbbbbb };
	private final int[] nightlight = { 0xff333333, 0x00333333 };
	private final String TAG = TxtReadView.class.getSimpleName();
	// 自动滚动中
	private static final int STATE_MOVE = 0;
	// 停止滚动
	private static final int STATE_STOP = 1;

	private VelocityTracker vt;
	private RectF centerF;
	private float right;
	private View prePage, currPage, nextPage;
	private boolean isInit = true;
	/**
	 * These two flags lock a drag to one page: once the previous page is taken, isCurrMoving goes
	 * false and later moves keep going to it even below the 15-pixel threshold; releaseMoving sets
	 * both true again.
	 */
	private boolean isPreMoving = true;
	private boolean isCurrMoving = true;
	private int prePageLeft = 0;
	private int currPageLeft = 0;
	private int nextPageLeft = 0;
	private int mWidth;
	private int mHeight;
	/**
	 * Set to -1 when a second pointer goes down or up, so the next MOVE skips dragging; that MOVE
	 * resets it to 0.
	 */
	private int mEvents;
	private int screenWidth;
	private int screenHeight;
	private int state = STATE_STOP;
	private float speed_shake = 10;
	private float moveLenght;

	public void setLightState(boolean isLight) {
		lightState = isLight;
	}

	public void setPageReadViewListener(OnPageReadViewClickListener listener) {
		this.listener = listener;
	}

	public TxtReadView(Context context) {
		super(context);
		init(context);
	}

	public TxtReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TxtReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setAdapter(TxtReadViewAdapter readViewAdapter) {
		adapter = readViewAdapter;
	}

	public void notifyDataSetChanged(int currIndex) {
		// 重置页面内容
		removeAllViews();
		// Turns the caller's position into this view's index, where 1 is the first page and
		// adapter.getCount() the last; currIndex 0 gives index 1 and content positions 0, 1 and 2.
		index = currIndex + 1;
		// 上一页
		prePage = adapter.getView();
		// Each page is inserted at child position 0, so the final order is next, current,
		// previous, and the previous page is drawn on top.
		this.addView(prePage, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		adapter.addContent(prePage, index - 1);

		// 当前页
		currPage = adapter.getView();
		this.addView(currPage, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		adapter.addContent(currPage, index);

		// 下一页
		nextPage = adapter.getView();
		this.addView(nextPage, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		adapter.addContent(nextPage, index + 1);
	}

	// 滚动屏左移MOVE_SPEED像素
	private void moveLeft(int which) {
		switch (which) {
		case PRE:
			prePageLeft -= MOVE_SPEED;
			if (prePageLeft < -mWidth) {
				prePageLeft = -mWidth;
			}
			// right is the moving page's right edge; with mWidth 1080 and prePageLeft going from
			// -500 to -510 it becomes 570, and the clamp makes it land exactly on 0 or mWidth,
			// where handleMessage stops.
			right = prePageLeft + mWidth;
			break;
		case CURR:
			currPageLeft -= MOVE_SPEED;
			if (currPageLeft < -mWidth) {
				currPageLeft = -mWidth;
			}
			right = currPageLeft + mWidth;
			break;
		}
	}

	// 滚动屏右移MOVE_SPEED像素
	private void moveRight(int which) {
		switch (which) {
		case PRE:
			prePageLeft += MOVE_SPEED;
			if (prePageLeft > 0) {
				prePageLeft = 0;
			}
			right = prePageLeft + mWidth;
			break;
		case CURR:
			currPageLeft += MOVE_SPEED;
			if (currPageLeft > 0) {
				currPageLeft = 0;
			}
			right = currPageLeft + mWidth;
			break;
		}
	}

	// 添加上一页内容
	private void addPrePage() {
		LogUtil.v(TAG, "addPrePage");
		// The old next view, lowest in the stack, moves to the top child position and gets the
		// page before the new index; the rotation makes it the hidden previous page and the old
		// previous page current.
		removeView(nextPage);
		this.addView(nextPage, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		adapter.addContent(nextPage, index - 1);
		// 位置整理
		View view = nextPage;
		nextPage = currPage;
		currPage = prePage;
		prePage = view;
		prePageLeft = -mWidth;
		if (listener != null) {
			listener.onChangePage(index);
		}
	}

	// 添加下一页内容
	private void addNextPage() {
		LogUtil.v(TAG, "addNextPage");
		// Mirror of addPrePage: the old previous view goes to the bottom with the page after the
		// new index, and the old current page, now fully left, becomes the previous page.
		removeView(prePage);
		this.addView(prePage, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		adapter.addContent(prePage, index + 1);
		// 位置整理
		View view = currPage;
		currPage = nextPage;
		nextPage = prePage;
		prePage = view;
		currPageLeft = 0;
		if (listener != null) {
			listener.onChangePage(index);
		}
	}

	public void quitMove() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
			System.gc();
		}
	}

	private Timer timer;
	private MyTimerTask mTask;

	private void init(final Context context) {
		index = 1;
		screenHeight = CommonUtils.getDisplayMetricsHeight(context);
		screenWidth = CommonUtils.getDisplayMetricsWidth(context);
		// Middle third of the screen on each axis; on 1080 by 1920 this is 360,640 to 720,1280.
		centerF = new RectF(screenWidth / 3, screenHeight / 3,
				(screenWidth / 3) * 2, (screenHeight / 3) * 2);
		timer = new Timer();
		mTask = new MyTimerTask(updateHandler);
	}

	private void releaseMoving() {
		isPreMoving = true;
		isCurrMoving = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A cancelled java.util.Timer cannot schedule again, so re-attaching after
		// onDetachedFromWindow needs a new one.
		if (timer == null) {
			timer = new Timer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		quitMove();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	Handler updateHandler = new Handler(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (adapter == null) {
			super.dispatchTouchEvent(event);
			return true;
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moveX = event.getX();
			lastX = event.getX();
			lastY = event.getY();

			try {
				if (vt == null) {
					vt = VelocityTracker.obtain();// 获得VelocityTracker类实例
				} else {
					vt.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			vt.addMovement(event);// 将按下事件加入到事件队列
			mEvents = 0;
			break;

		case MotionEvent.ACTION_UP:
			nowX = event.getX();
			nowY = event.getY();
			float distance = nowX - lastX;
			// A release within 15 pixels horizontally of the press is a tap: inside the center
			// rect it fires onCenterClick and returns without passing the event on; on the left
			// half it goes back with speed 11, on the right half forward with -11, unless already
			// at the first or last page.
			if (Math.abs(distance) < 15) {// 认为是点击
				if (centerF.contains(lastX, lastY)) {
					if (listener != null) {
						listener.onCenterClick();
					}
					return true;
				}
				if (nowX <= screenWidth / 2) {
					if (index == 1) {
						if (listener != null) {
							listener.onFirstPage();
						}
						state = STATE_STOP;
						releaseMoving();
					} else {// 左滚屏
						isPreMoving = true;
						isCurrMoving = false;
						state = STATE_MOVE;
						speed = 11;
					}
				} else if (nowX > screenWidth / 2) {
					if (index == adapter.getCount()) {
						if (listener != null) {
							listener.onLastPage();
						}
						state = STATE_STOP;
						releaseMoving();
					} else {// 右滚屏
						isPreMoving = false;
						isCurrMoving = true;
						state = STATE_MOVE;
						speed = -11;
					}
				}
			}

			// Under 10 in magnitude the speed becomes 0, so handleMessage returns a partly dragged
			// page to where it was.
			if (Math.abs(speed) < speed_shake) {// 停止移动
				speed = 0;
			}

			// Replaces any running task and ticks every 5 ms; at 10 pixels per tick a 1080-pixel
			// page takes 108 ticks, about 540 ms.
			quitMove();
			mTask = new MyTimerTask(updateHandler);
			timer.schedule(mTask, 0, 5);
			try {
				vt.clear();
				vt.recycle();// 回收VelocityTracker对象
				vt = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			mEvents = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			quitMove();
			Log.d("index", "mEvents = " + mEvents + ", isPreMoving = "
					+ isPreMoving + ", isCurrMoving = " + isCurrMoving);
			vt.addMovement(event);// 将事件加入到事件队列中
			vt.computeCurrentVelocity(500);// 计算每500毫秒移动的像素数
			speed = vt.getXVelocity();// 获得横向速度
			moveLenght = event.getX() - moveX;
			// A rightward drag pulls the previous page in from the left; the first move needs more
			// than 15 pixels, after which the direction lock carries it.
			if ((moveLenght > 15 || !isCurrMoving) && isPreMoving
					&& mEvents == 0) {// 向右拉,移动上一页
				isPreMoving = true;
				isCurrMoving = false;
				if (index == 1) {// FirstPage
					if (listener != null) {
						listener.onFirstPage();
					}
					state = STATE_MOVE;
					releaseMoving();
				} else {
					prePageLeft += (int) moveLenght;
					if (prePageLeft > 0) {
						prePageLeft = 0;
					} else if (prePageLeft < -mWidth) {
						prePageLeft = -mWidth;
						releaseMoving();
					}
					right = prePageLeft + mWidth;
					state = STATE_MOVE;
				}
			} else if ((moveLenght < -15 || !isPreMoving) && isCurrMoving
					&& mEvents == 0) {// 向左拉,移动当前页
				isPreMoving = false;
				isCurrMoving = true;
				if (index == adapter.getCount()) {// LastPage
					if (listener != null) {
						listener.onLastPage();
					}
					state = STATE_MOVE;
					releaseMoving();
				} else {
					currPageLeft += (int) moveLenght;
					if (currPageLeft < -mWidth) {
						currPageLeft = -mWidth;
					} else if (currPageLeft > 0) {
						currPageLeft = 0;
						releaseMoving();
					}
					right = currPageLeft + mWidth;
					state = STATE_MOVE;
				}
			} else {
				mEvents = 0;
			}
			moveX = event.getX();
			requestLayout();
			break;
		}
		super.dispatchTouchEvent(event);
		return true;
	}

	class MyTimerTask extends TimerTask {
		Handler handler;

		public MyTimerTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message; the offsets change in
			// handleMessage.
			handler.sendMessage(handler.obtainMessage());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// right at 0 or mWidth means no page is mid-slide, so no shadow is drawn.
		if (right == 0 || right == mWidth)
			return;
		RectF rectF = new RectF(right, 0, mWidth, mHeight);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		LinearGradient linearGradient;
		if (lightState) {
			// The gradient fades from gray to transparent over 36 pixels right of the moving edge;
			// CLAMP keeps the rest of the rectangle transparent.
			linearGradient = new LinearGradient(right, 0, 36 + right, 0,
					daylight[0], daylight[1], Shader.TileMode.CLAMP);
		} else {
			linearGradient = new LinearGradient(right, 0, 36 + right, 0,
					nightlight[0], nightlight[1], Shader.TileMode.CLAMP);
		}
		paint.setShader(linearGradient);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectF, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		// Only the first measure parks the previous page off-screen; later measures keep the
		// offsets of a page in mid-slide.
		if (isInit) {
			prePageLeft = -mWidth;
			currPageLeft = 0;
			nextPageLeft = 0;
			isInit = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter != null) {
			prePage.layout(prePageLeft, 0,
					prePageLeft + prePage.getMeasuredWidth(),
					prePage.getMeasuredHeight());
			currPage.layout(currPageLeft, 0,
					currPageLeft + currPage.getMeasuredWidth(),
					currPage.getMeasuredHeight());
			nextPage.layout(nextPageLeft, 0,
					nextPageLeft + nextPage.getMeasuredWidth(),
					nextPage.getMeasuredHeight());
			invalidate();
		}
	}

	public interface OnPageReadViewClickListener {
		void onCenterClick();

		void onChangePage(int currIndex);

		void onFirstPage();// 已是第一页

		void onLastPage();// 已是最后一页
	}

	// 精确的滚屏
	@Override
	public boolean handleMessage(Message msg) {
		// Branch order decides the slide: a partly shown previous page with speed at or below 0
		// goes back out, a partly moved current page with speed at or above 0 comes back,
		// otherwise a negative speed turns forward and a positive one backward within the page
		// range.
		if (state == STATE_MOVE) {
			// 当本页在绘制时,上页应不绘制
			if ((prePageLeft > -mWidth) && (speed <= 0)) {
				moveLeft(PRE);
			} else if ((currPageLeft < 0) && (speed >= 0)) {
				moveRight(CURR);
			} else if (speed < 0 && index < adapter.getCount()) {
				moveLeft(CURR);
				if (currPageLeft == -mWidth) {
					index += 1;
					addNextPage();
				}
			} else if (speed > 0 && index > 1) {
				moveRight(PRE);
				if (prePageLeft == 0) {
					index -= 1;
					addPrePage();
				}
			}
			// Once the moving edge reaches 0 or mWidth the slide is over: the lock is freed and
			// the task cancelled, so ticks stop.
			if ((right == 0) || (right == mWidth)) {
				releaseMoving();
				state = STATE_STOP;
				quitMove();
			}
			requestLayout();
		}
		return false;
	}
}
