package unnamed;

import android.view.View;

import com.cloud.classroom.activity.friendscircle.FriendsCircleDetailActivity;

/**
 * The error layout of a post's detail retries loading its replies.
 */
public class ErrorLayoutClickListener2 implements View.OnClickListener {
	private final FriendsCircleDetailActivity activity;

	public ErrorLayoutClickListener2(FriendsCircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getFriendsCirclrBlogReplayList();
	}
}
