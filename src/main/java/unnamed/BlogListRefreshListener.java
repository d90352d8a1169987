/*
 * Connects a post list's pull-to-refresh to the fragment's fetch of posts for its current circle.
 * Both directions call the same fetch; they differ only in that a pull down first empties the
 * list.
 */
package unnamed;

import android.widget.ListView;

import com.cloud.classroom.friendscircle.fragments.FriendsCircleListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of a circle's post list: pulling down reloads from page 1, pulling up loads the
 * next page.
 */
public class BlogListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final FriendsCircleListFragment fragment;

	public BlogListRefreshListener(FriendsCircleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the list and refreshing the adapter before the fetch blanks the view at once,
		// so the fetch refills the list from empty instead of adding to old rows.
		FriendsCircleListFragment.getBlogList(fragment).clear();
		FriendsCircleListFragment.getBlogAdapter(fragment).notifyDataSetChanged();
		fragment.getFriendsCirclrBlogList(fragment.mFriendsCircleBriefBean);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the current rows; the fetch result is expected to add to them.
		fragment.getFriendsCirclrBlogList(fragment.mFriendsCircleBriefBean);
	}
}
