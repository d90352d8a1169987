/*
 * Passes a tap on a user-centre row's reply area to the adapter's click listener, as OnReplay with
 * the row's post.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleCenterListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;

/**
 * Reply area of a user-centre row.
 */
public class CenterReplyClickListener implements View.OnClickListener {
	private final FriendsCircleCenterListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public CenterReplyClickListener(FriendsCircleCenterListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Looked up at tap time; with no listener the tap is dropped.
		OnFriendsCircleClickListener listener = FriendsCircleCenterListAdapter.getClickListener(adapter);
		if (listener != null) {
			listener.OnReplay(bean);
		}
	}
}
