package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseFragment;
import com.cloud.classroom.ui.CommonListDialog;
import com.cloud.classroom.utils.ClipBoardUtil;

/**
 * Items of a fragment's copy dialog ("复制", "收藏", "取消"): "复制" puts the text on the clipboard;
 * every item closes the dialog.
 */
public class ClipboardDialogItemListener implements AdapterView.OnItemClickListener {
	private final FriendsCircleBaseFragment fragment;
	private final CommonListDialog dialog;
	private final Activity activity;
	private final String content;

	public ClipboardDialogItemListener(FriendsCircleBaseFragment fragment, CommonListDialog dialog, Activity activity,
			String content) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			ClipBoardUtil.copy(activity, content);
		}
		dialog.dismiss();
	}
}
