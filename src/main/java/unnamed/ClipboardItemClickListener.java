package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.classroom.activity.friendscircle.FriendsCircleBaseActivity;
import com.cloud.classroom.ui.CommonListDialog;
import com.cloud.classroom.utils.ClipBoardUtil;

/**
 * Items of the copy dialog ("复制", "收藏", "取消"): "复制" puts the text on the clipboard; every item
 * closes the dialog.
 */
public class ClipboardItemClickListener implements AdapterView.OnItemClickListener {
	private final FriendsCircleBaseActivity host;
	private final CommonListDialog dialog;
	private final Activity activity;
	private final String content;

	public ClipboardItemClickListener(FriendsCircleBaseActivity host, CommonListDialog dialog, Activity activity,
			String content) {
		this.host = host;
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
