package unnamed;

import com.cloud.classroom.homework.fragments.PostHomeWorkContentFragment;
import com.cloud.classroom.utils.RichMediaToolsUtils;

import java.util.ArrayList;

/**
 * Photos picked from the gallery become image attachments of the homework.
 */
public class GetPhotoListener implements RichMediaToolsUtils.OnGetPhotoListener {
	private final PostHomeWorkContentFragment fragment;

	public GetPhotoListener(PostHomeWorkContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhoto(ArrayList<String> photoPaths) {
		fragment.addAttach(photoPaths, "image");
	}
}
