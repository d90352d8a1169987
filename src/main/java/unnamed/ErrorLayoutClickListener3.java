package unnamed;

import android.view.View;

import com.cloud.classroom.activity.friendscircle.FriendsCircleUserCenterActivity;

/**
 * The error layout of a user's centre retries loading the user's posts.
 */
public class ErrorLayoutClickListener3 implements View.OnClickListener {
	private final FriendsCircleUserCenterActivity activity;

	public ErrorLayoutClickListener3(FriendsCircleUserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getFriendsCirclrBlogList();
	}
}
