/*
 * Forwards a tap on one circle cell of the grid to the grid adapter's circle listener, passing the
 * circle bound at construction.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendCircleGridAdapter;
import com.cloud.classroom.adapter.FriendsCircleChildListAdapter.OnFriendsCircleBriefChildListener;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;

/**
 * A circle cell of the "my circles" strip hands its circle to the registered listener.
 */
public class FriendCircleItemClickListener implements View.OnClickListener {
	private final FriendCircleGridAdapter adapter;
	private final FriendsCircleBriefBean bean;

	public FriendCircleItemClickListener(FriendCircleGridAdapter adapter, FriendsCircleBriefBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The listener is fetched on each tap, so one registered after the cell was built is used.
		// If none is registered, the tap is ignored.
		OnFriendsCircleBriefChildListener listener = FriendCircleGridAdapter.getFriendsCircleListener(adapter);
		if (listener != null) {
			listener.onFriendsCircleBriefChildClick(bean);
		}
	}
}
