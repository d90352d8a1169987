package com.cloud.classroom.adapter;

import com.cloud.classroom.bean.AttachBean;

/**
 * What a host of FileExplorerGridAdapter does when an attachment is tapped (open it) or, while file
 * names may be edited, when a sound's name is tapped (rename it).
 */
public interface OnToolAttachmentGridListener {
	void onAttachmentClick(String fileType, AttachBean attach);

	void onEditFileName(AttachBean attach);
}
