package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.ui.CommonDialog;

/**
 * The login screen's "exit the app?" dialog: OK stops the audio service and exits, Cancel only
 * closes the dialog.
 */
public class ExitDialogListener implements CommonDialog.OnCommonDialog {

	private Activity activity;

	public ExitDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void OnClick(boolean isOk, CommonDialog dialog) {
		dialog.dismiss();
		if (isOk) {
			activity.stopService(new Intent(activity, AudioService.class));
			ClassRoomApplication.getInstance().exitApp(activity, true);
		}
	}
}
