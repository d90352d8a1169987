package unnamed;

import android.view.View;

import com.cloud.classroom.friendscircle.fragments.FriendsCircleListFragment;

/**
 * The error layout of a circle's post list retries the load.
 */
public class ErrorLayoutClickListener implements View.OnClickListener {
	private final FriendsCircleListFragment fragment;

	public ErrorLayoutClickListener(FriendsCircleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getFriendsCirclrBlogList(fragment.mFriendsCircleBriefBean);
	}
}
