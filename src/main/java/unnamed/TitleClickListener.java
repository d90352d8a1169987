package unnamed;

import android.view.View;

import com.cloud.classroom.activity.friendscircle.FriendsCircleDetailActivity;

/**
 * A tap on the detail screen's title returns the list to its top.
 */
public class TitleClickListener implements View.OnClickListener {
	private final FriendsCircleDetailActivity activity;

	public TitleClickListener(FriendsCircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toFriendsCircleTopPosition();
	}
}
