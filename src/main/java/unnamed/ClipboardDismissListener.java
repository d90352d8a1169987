package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.cloud.classroom.activity.friendscircle.FriendsCircleBaseActivity;

/**
 * The copy dialog was dismissed: the text that was dimmed for it shows fully again.
 */
public class ClipboardDismissListener implements DialogInterface.OnDismissListener {
	private final FriendsCircleBaseActivity activity;
	private final View view;

	public ClipboardDismissListener(FriendsCircleBaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view.setAlpha(1.0f);
	}
}
