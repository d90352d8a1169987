package unnamed;

import com.cloud.classroom.homework.fragments.PostHomeWorkContentFragment;
import com.cloud.classroom.utils.RichMediaToolsUtils;

/**
 * A photo taken with the camera becomes an image attachment of the homework.
 */
public class TakePhotoListener implements RichMediaToolsUtils.OnTakePhotoListener {
	private final PostHomeWorkContentFragment fragment;

	public TakePhotoListener(PostHomeWorkContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotoPath(String photoPath) {
		fragment.addAttach(photoPath, "image");
	}
}
