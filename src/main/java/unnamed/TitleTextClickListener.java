package unnamed;

import android.view.View;

import com.cloud.classroom.activity.friendscircle.FriendsCircleUserCenterActivity;

/**
 * A tap on the user centre's title returns the list to its top.
 */
public class TitleTextClickListener implements View.OnClickListener {
	private final FriendsCircleUserCenterActivity activity;

	public TitleTextClickListener(FriendsCircleUserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toFriendsCircleTopPosition();
	}
}
