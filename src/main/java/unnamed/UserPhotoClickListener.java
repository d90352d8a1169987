/*
 * Opens the image browser on the user's portrait. The logo URL is wrapped as a one-item list of
 * image attachments and passed in a bundle, with browsing starting at item 0 and deleting turned
 * off.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.friendscircle.FriendsCircleUserCenterActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.UserModule;

import java.util.ArrayList;

/**
 * The user centre's photo opens the user's portrait in the image browser.
 */
public class UserPhotoClickListener implements View.OnClickListener {
	private final FriendsCircleUserCenterActivity activity;
	private final UserModule user;

	public UserPhotoClickListener(FriendsCircleUserCenterActivity activity, UserModule user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// A null or empty logo URL leaves nothing to show, so the tap is ignored.
		if (TextUtils.isEmpty(user.getLogoUrl())) {
			return;
		}
		AttachBean photo = new AttachBean();
		photo.setFileType("image");
		// The portrait is given as a web URL, not as a local file path.
		photo.setFileWebUrl(user.getLogoUrl());
		ArrayList<AttachBean> photos = new ArrayList<AttachBean>();
		photos.add(photo);
		Bundle bundle = new Bundle();
		bundle.putInt("initImageBrowsePosition", 0);
		bundle.putBoolean("fileCanDelete", false);
		bundle.putSerializable("filePathList", photos);
		// The browser's own ActivityResult constant is used as the request code.
		FriendsCircleUserCenterActivity.openActivityForResultFrom(activity, BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
	}
}
