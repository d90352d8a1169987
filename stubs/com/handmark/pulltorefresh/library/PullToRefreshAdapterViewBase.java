// A small working replacement for Android-PullToRefresh's PullToRefreshAdapterViewBase (no
// registry serves the library): the pull-to-refresh frame for list and grid views, passing the
// adapter, item click and scroll listeners on to the wrapped view and showing the empty view
// over it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /** Moves the view into this frame, over the list, and lets the list show it while empty. */
    public final void setEmptyView(View newEmptyView) {
        if (newEmptyView != null) {
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            getRefreshableViewWrapper().addView(newEmptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(newEmptyView);
    }
}
