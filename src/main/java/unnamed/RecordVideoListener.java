/*
 * Takes the path of a finished video recording from the rich-media tools and adds it to the
 * homework fragment as an attachment of type "video".
 */
package unnamed;

import com.cloud.classroom.homework.fragments.PostHomeWorkContentFragment;
import com.cloud.classroom.utils.RichMediaToolsUtils;

/**
 * A recorded video becomes a video attachment of the homework.
 */
public class RecordVideoListener implements RichMediaToolsUtils.OnRecordVideoListener {
	private final PostHomeWorkContentFragment fragment;

	public RecordVideoListener(PostHomeWorkContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRecordVideo(String videoPath) {
		fragment.addAttach(videoPath, "video");
	}
}
