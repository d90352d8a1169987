// A small working replacement for Android-PullToRefresh's ILoadingLayout (no registry serves the
// library): the label of the header/footer that shows while the list is pulled or refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
