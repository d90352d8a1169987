/*
 * Handles a choice in the dialog for a reply, using the reply id it was built with. Only item 0
 * acts: it asks the activity to delete that reply by id.
 */
package unnamed;

import android.content.DialogInterface;

import com.cloud.classroom.activity.friendscircle.FriendsCircleBaseActivity;

/**
 * The reply dialog's items: 0 deletes the reply, 1 cancels.
 */
public class ReplyInfoDialogClickListener implements DialogInterface.OnClickListener {
	private final FriendsCircleBaseActivity activity;
	private final String replyId;

	public ReplyInfoDialogClickListener(FriendsCircleBaseActivity activity, String replyId) {
		this.activity = activity;
		this.replyId = replyId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index, including the cancel item, does nothing here.
		if (which == 0) {
			activity.deleteFriendReplyInfoById(replyId);
		}
	}
}
