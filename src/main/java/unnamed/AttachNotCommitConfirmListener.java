package unnamed;

import com.cloud.classroom.homework.fragments.PostHomeWorkConditionFragment;
import com.cloud.classroom.ui.CommonDialog;

/**
 * The "attachments not uploaded yet" notice: confirming only closes it, so the teacher can deal
 * with the attachments first.
 */
public class AttachNotCommitConfirmListener implements CommonDialog.OnCommonDialog {
	private final PostHomeWorkConditionFragment fragment;

	public AttachNotCommitConfirmListener(PostHomeWorkConditionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void OnClick(boolean isOk, CommonDialog dialog) {
		dialog.dismiss();
	}
}
