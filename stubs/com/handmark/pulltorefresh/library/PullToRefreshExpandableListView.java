// A small working replacement for Android-PullToRefresh's PullToRefreshExpandableListView (no registry serves
// the library): pull-to-refresh around an ExpandableListView that takes the layout tag's attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView view = new ExpandableListView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }
}
