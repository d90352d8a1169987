// A small working replacement for Android-PullToRefresh's PullToRefreshBase (no registry serves
// the library): a vertical layout around the refreshable view the code gets with
// getRefreshableView(). Dragging down at the top (or up at the end) past a threshold and letting
// go starts a refresh as the Mode allows: the listener is called and a header (or footer) shows
// "loading" with the last-updated label until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Unlike the library's Mode, this enum has no MANUAL_REFRESH_ONLY value.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final TextView mHeaderLayout;
    private final TextView mFooterLayout;
    private final int mTouchSlop;
    private final int mRefreshThreshold;
    /**
     * The library reads the starting mode from the layout's ptrMode attribute, but this stub
     * ignores that attribute, so the mode stays PULL_FROM_START until setMode is called.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private boolean mIsBeingDragged;
    private boolean mRefreshing;
    private float mInitialMotionY;
    private CharSequence mLastUpdatedLabel;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library starts a refresh once the pull, divided by FRICTION, passes the header's
        // height; here the threshold is a fixed 48 dp, so a 100 dp drag counts as 50 dp and
        // refreshes.
        mRefreshThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = createLoadingLayout(context);
        mFooterLayout = createLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // The tag's visibility belongs to this frame, which the code shows and hides.
        mRefreshableView.setVisibility(VISIBLE);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The library's loading layouts show an image plus separate header and sub-header texts from
     * string resources; here each one is a single TextView with fixed texts, and the last-updated
     * label goes on a second line.
     */
    private static TextView createLoadingLayout(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(GONE);
        return view;
    }

    /** Makes the view that is pulled; the attributes of the layout tag go to it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mLastUpdatedLabel = label;
                updateLoadingLayouts(mRefreshing ? "正在载入..." : null);
            }
        };
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            updateLoadingLayouts(null);
        }
    }

    private boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDragIfPulled(float y) {
        if (mIsBeingDragged) {
            return;
        }
        float diff = y - mInitialMotionY;
        if (diff > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mIsBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (diff < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mIsBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_END;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                if (mIsBeingDragged) {
                    updateLoadingLayouts(pulledFarEnough(event.getY()) ? "松开刷新"
                            : mCurrentMode == Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
                }
                return mIsBeingDragged;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (pulledFarEnough(event.getY())) {
                        mRefreshing = true;
                        updateLoadingLayouts("正在载入...");
                        callRefreshListener();
                    } else {
                        updateLoadingLayouts(null);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                updateLoadingLayouts(null);
                return false;
            default:
                return mIsBeingDragged;
        }
    }

    private boolean pulledFarEnough(float y) {
        return Math.abs(y - mInitialMotionY) / FRICTION >= mRefreshThreshold;
    }

    /**
     * Unlike the library, nothing scrolls with the finger or animates back: the header or footer
     * is only made visible or gone, so onRefreshComplete hides it at once.
     */
    private void updateLoadingLayouts(String state) {
        TextView shown = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        TextView hidden = shown == mHeaderLayout ? mFooterLayout : mHeaderLayout;
        hidden.setVisibility(GONE);
        if (state == null) {
            shown.setVisibility(GONE);
            return;
        }
        shown.setText(mLastUpdatedLabel == null ? state : state + "\n" + mLastUpdatedLabel);
        shown.setVisibility(VISIBLE);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }
}
