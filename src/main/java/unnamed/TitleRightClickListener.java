package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cloud.classroom.activity.friendscircle.FriendsCircleListActivity;
import com.cloud.classroom.activity.friendscircle.FriendsCirclePublishBlogActivity;

/**
 * The title's right text ("发帖") opens the publish screen for this circle when posting is allowed;
 * a user who is not logged in goes to the login screen. The list reloads when the publish screen
 * answers RESULT_OK to request 11.
 */
public class TitleRightClickListener implements View.OnClickListener {
	private final FriendsCircleListActivity activity;

	public TitleRightClickListener(FriendsCircleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (FriendsCircleListActivity.getNewBlogState(activity) != 1) {
			return;
		}
		if (TextUtils.isEmpty(FriendsCircleListActivity.getUserModuleOf(activity).getUserId())) {
			FriendsCircleListActivity.startLogin(activity);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("FriendsCircleBriefBean", FriendsCircleListActivity.getBriefBean(activity));
		FriendsCircleListActivity.openForResult(activity, FriendsCirclePublishBlogActivity.class, bundle, 11);
	}
}
