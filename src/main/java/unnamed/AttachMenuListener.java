/*
 * Runs the chosen entry of an attachment's long-press menu. Each position maps to an entry of the
 * menu's array, in order.
 */
package unnamed;

import android.os.Bundle;
import android.widget.PopupWindow;

import com.cloud.classroom.activity.homework.EditFileNameActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.homework.fragments.PostHomeWorkContentFragment;
import com.cloud.classroom.ui.PopuMenuWindow;

/**
 * The long-press menu of an attachment (array obligee_attach_operate): delete, copy, rename.
 * A renamed description comes back to the fragment under request code 45.
 */
public class AttachMenuListener implements PopuMenuWindow.OnPopuMenuListItemClickListener {
	private final PostHomeWorkContentFragment fragment;
	private final AttachBean attachBean;

	public AttachMenuListener(PostHomeWorkContentFragment fragment, AttachBean attachBean) {
		this.fragment = fragment;
		this.attachBean = attachBean;
	}

	@Override
	public void onItemClick(PopupWindow view, int position) {
		// The popup is closed first for every position, including unknown ones, before the chosen
		// action runs.
		view.dismiss();
		switch (position) {
		case 0:
			// Delete goes straight to the fragment, which owns the attachment list.
			fragment.removeAttachment(attachBean);
			break;
		case 1:
			// Copy stores the attachment on the application-wide clipboard held by
			// ClassRoomApplication.
			ClassRoomApplication.getInstance().setClickBoard(attachBean);
			break;
		case 2:
			Bundle bundle = new Bundle();
			bundle.putSerializable("AttachBean", attachBean);
			// Rename opens EditFileNameActivity with the attachment; its result comes back to the
			// fragment with request code 45.
			PostHomeWorkContentFragment.startActivityFor(fragment, EditFileNameActivity.class, bundle, 45);
			break;
		default:
			break;
		}
	}
}
