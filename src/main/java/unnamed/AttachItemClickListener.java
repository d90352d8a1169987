/*
 * Sends a tap on one grid cell to the adapter's tool-attachment listener, together with the file
 * type and attachment the cell was built with.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FileExplorerGridAdapter;
import com.cloud.classroom.adapter.OnToolAttachmentGridListener;
import com.cloud.classroom.bean.AttachBean;

/**
 * A tap on an attachment's picture opens it through the adapter's host.
 */
public class AttachItemClickListener implements View.OnClickListener {
	private final FileExplorerGridAdapter adapter;
	private final String fileType;
	private final AttachBean attach;

	public AttachItemClickListener(FileExplorerGridAdapter adapter, String fileType, AttachBean attach) {
		this.adapter = adapter;
		this.fileType = fileType;
		this.attach = attach;
	}

	@Override
	public void onClick(View v) {
		// The listener is looked up at tap time, so a tap made before the adapter has a listener
		// is dropped.
		OnToolAttachmentGridListener listener = FileExplorerGridAdapter.getToolAttachmentListener(adapter);
		if (listener != null) {
			listener.onAttachmentClick(fileType, attach);
		}
	}
}
