/*
 * Takes the path of a finished audio recording from the rich-media tools and adds it to the
 * homework fragment as an attachment of type "sound".
 */
package unnamed;

import com.cloud.classroom.homework.fragments.PostHomeWorkContentFragment;
import com.cloud.classroom.utils.RichMediaToolsUtils;

/**
 * A recorded sound becomes a sound attachment of the homework.
 */
public class RecordAudioListener implements RichMediaToolsUtils.OnRecordAudioListener {
	private final PostHomeWorkContentFragment fragment;

	public RecordAudioListener(PostHomeWorkContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRecordAudio(String audioPath) {
		fragment.addAttach(audioPath, "sound");
	}
}
