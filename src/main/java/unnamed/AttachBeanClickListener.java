/*
 * Handles taps on a homework post's attachment grid for the fragment, using its static accessors.
 * Every tap on an attachment that still needs uploading starts its upload again under "homework"
 * instead of opening it. Otherwise, images open in BrowseImageFileActivity for a result, sounds
 * play on the fragment's audio board, and files open from the local cache or are downloaded into
 * it. A long press opens the fragment's menu for that attachment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.homework.fragments.PostHomeWorkContentFragment;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on the homework's attachments: an attachment that still needs uploading is uploaded
 * again; otherwise images open in the browser (deleted ones come back under request code 18),
 * sounds play on the bottom board and files open, or download first. A long press opens the menu.
 */
public class AttachBeanClickListener implements AttachBeanGridLayout.OnAttachBeanClickListener {
	/**
	 * The single fragment whose attachment list, audio board and activity every callback works on.
	 */
	private final PostHomeWorkContentFragment fragment;

	public AttachBeanClickListener(PostHomeWorkContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAudioAttachBean(List<AttachBean> attachBeanList, AttachBean attachBean) {
		if (attachBean.needtoUpload()) {
			PostHomeWorkContentFragment.uploadAttachFor(fragment, attachBean, "homework");
		} else {
			PostHomeWorkContentFragment.getAudioBoardOf(fragment).startAudioFileUrl(attachBean.getBrowFileUrl());
		}
	}

	@Override
	public void onImgaeAttachBean(List<AttachBean> attachBeanList, AttachBean attachBean) {
		if (attachBean.needtoUpload()) {
			PostHomeWorkContentFragment.uploadAttachFor(fragment, attachBean, "homework");
		} else {
			ArrayList<AttachBean> imageList = CommonUtils.getAttachBeanTypeList(
					PostHomeWorkContentFragment.getAttachListOf(fragment), "image");
			Bundle bundle = new Bundle();
			// Position is taken within the filtered list: for attachments [image A, sound, image
			// B], tapping B gives imageList [A, B] and position 1.
			bundle.putInt("initImageBrowsePosition", CommonUtils.getAttachBeanIndex(imageList, attachBean));
			bundle.putSerializable("filePathList", imageList);
			PostHomeWorkContentFragment.startActivityFor(fragment, BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
		}
	}

	@Override
	public void onFileAttachBean(AttachBean attachBean) {
		if (attachBean.needtoUpload()) {
			PostHomeWorkContentFragment.uploadAttachFor(fragment, attachBean, "homework");
			return;
		}
		// The cache path is built from the attachment's URL under "homeWork", so the same
		// attachment always maps to the same file, and its existence decides between opening and
		// downloading.
		String filePath = CommonUtils.getLocalCacheFilePath(attachBean.getBrowFileUrl(), "homeWork");
		if (CommonUtils.isFileExist(filePath)) {
			IntentBuilder.viewFile(fragment.getActivity(), filePath, attachBean.getFileName(), "", true);
		} else {
			PostHomeWorkContentFragment.downLoadFileFor(fragment, attachBean.getBrowFileUrl(), filePath,
					attachBean.getFileDes());
		}
	}

	@Override
	public void onAttachItemLongClick(View view, AttachBean attachBean) {
		// The final true is passed straight to popuMenuWindow for this attachment.
		fragment.popuMenuWindow(view, attachBean, true);
	}
}
