/*
 * Both pull directions on a post's detail screen call the activity's reply fetch. A pull down
 * first empties the activity's reply list and notifies the adapter, so the shown rows are gone
 * before the fetch starts.
 */
package unnamed;

import android.widget.ListView;

import com.cloud.classroom.activity.friendscircle.FriendsCircleDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of a post's replies: pulling down reloads from page 1, pulling up loads the next
 * page.
 */
public class RefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final FriendsCircleDetailActivity activity;

	public RefreshListener2(FriendsCircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared in place and the adapter is only notified, so the clear shows only
		// if the adapter reads this same list object.
		FriendsCircleDetailActivity.getReplyList(activity).clear();
		FriendsCircleDetailActivity.getAdapter(activity).notifyDataSetChanged();
		activity.getFriendsCirclrBlogReplayList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.getFriendsCirclrBlogReplayList();
	}
}
