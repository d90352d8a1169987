/*
 * Handles a choice in the dialog for a post, using the post id it was built with. Only item 0
 * acts: it asks the activity to delete that post by id.
 */
package unnamed;

import android.content.DialogInterface;

import com.cloud.classroom.activity.friendscircle.FriendsCircleBaseActivity;

/**
 * The post dialog's items: 0 deletes the post, 1 cancels.
 */
public class SendInfoDialogClickListener implements DialogInterface.OnClickListener {
	private final FriendsCircleBaseActivity activity;
	private final String sendId;

	public SendInfoDialogClickListener(FriendsCircleBaseActivity activity, String sendId) {
		this.activity = activity;
		this.sendId = sendId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index, including the cancel item, does nothing here.
		if (which == 0) {
			activity.deleteFriendSendInfoById(sendId);
		}
	}
}
