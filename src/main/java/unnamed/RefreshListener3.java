/*
 * Both pull directions on the user-centre screen call the activity's post fetch. A pull down first
 * empties the activity's post list and notifies the adapter, so the shown rows are gone before the
 * fetch starts.
 */
package unnamed;

import android.widget.ListView;

import com.cloud.classroom.activity.friendscircle.FriendsCircleUserCenterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of a user's posts: pulling down reloads from page 1, pulling up loads the next
 * page.
 */
public class RefreshListener3 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final FriendsCircleUserCenterActivity activity;

	public RefreshListener3(FriendsCircleUserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared in place and the adapter is only notified, so the clear shows only
		// if the adapter reads this same list object.
		FriendsCircleUserCenterActivity.getBlogList(activity).clear();
		FriendsCircleUserCenterActivity.getAdapter(activity).notifyDataSetChanged();
		activity.getFriendsCirclrBlogList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.getFriendsCirclrBlogList();
	}
}
