/*
 * Routes a tap on a sound attachment to the grid adapter's attachment listener. It picks one of
 * two callbacks by the adapter's edit flag, which is read at tap time, not when the row is built.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FileExplorerGridAdapter;
import com.cloud.classroom.adapter.OnToolAttachmentGridListener;
import com.cloud.classroom.bean.AttachBean;

/**
 * A tap on a sound's name: renames it while names may be edited, else plays it.
 */
public class SoundAttachClickListener implements View.OnClickListener {
	private final FileExplorerGridAdapter adapter;
	private final AttachBean attach;

	public SoundAttachClickListener(FileExplorerGridAdapter adapter, AttachBean attach) {
		this.adapter = adapter;
		this.attach = attach;
	}

	@Override
	public void onClick(View v) {
		OnToolAttachmentGridListener listener = FileExplorerGridAdapter.getToolAttachmentListener(adapter);
		// With no listener, the tap is ignored before the edit flag is checked.
		if (listener == null) {
			return;
		}
		// For example, with editing on, onEditFileName gets the attachment; with it off,
		// onAttachmentClick gets it with type "sound".
		if (FileExplorerGridAdapter.isCanEditFileName(adapter)) {
			listener.onEditFileName(attach);
		} else {
			listener.onAttachmentClick("sound", attach);
		}
	}
}
