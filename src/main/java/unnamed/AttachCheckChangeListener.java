/*
 * Keeps the adapter's list of checked SD-card paths in step with one grid cell's check box. Each
 * cell gets its own listener, bound to the cell's attachment.
 */
package unnamed;

import android.widget.CompoundButton;

import com.cloud.classroom.adapter.FileExplorerGridAdapter;
import com.cloud.classroom.bean.AttachBean;

import java.util.ArrayList;

/**
 * Checking a cell adds its attachment's SD-card path to the adapter's checked list; unchecking
 * removes it.
 */
public class AttachCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final FileExplorerGridAdapter adapter;
	private final AttachBean attach;

	public AttachCheckChangeListener(FileExplorerGridAdapter adapter, AttachBean attach) {
		this.adapter = adapter;
		this.attach = attach;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Edits the list returned by getCheckedFiles in place; nothing is returned to the adapter.
		ArrayList<String> checked = FileExplorerGridAdapter.getCheckedFiles(adapter);
		String path = attach.getSdCardFileSDPath();
		if (isChecked) {
			// The contains check keeps each path in the list once, even if the box reports checked
			// twice.
			if (!checked.contains(path)) {
				checked.add(path);
			}
		} else {
			// Removes the first matching path and does nothing when the path is absent.
			checked.remove(path);
		}
	}
}
