package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.cloud.classroom.activity.friendscircle.FriendsCircleBaseActivity;

/**
 * The copy dialog was canceled: the text that was dimmed for it shows fully again.
 */
public class ClipboardCancelListener implements DialogInterface.OnCancelListener {
	private final FriendsCircleBaseActivity activity;
	private final View view;

	public ClipboardCancelListener(FriendsCircleBaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		view.setAlpha(1.0f);
	}
}
