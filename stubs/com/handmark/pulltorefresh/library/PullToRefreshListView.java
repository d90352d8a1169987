// A small working replacement for Android-PullToRefresh's PullToRefreshListView (no registry serves
// the library): pull-to-refresh around a ListView that takes the layout tag's attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView view = new ListView(context, attrs);
        view.setId(android.R.id.list);
        view.addHeaderView(new android.widget.FrameLayout(context), null, false); // the library's header row: items start at position 1
        return view;
    }
}
