/*
 * Forwards a tap on a post row's set-top control to the list adapter's click listener as OnTop,
 * passing that row's post.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;

/**
 * Set-top control of a post row.
 */
public class ListTopBlogClickListener implements View.OnClickListener {
	private final FriendsCircleListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public ListTopBlogClickListener(FriendsCircleListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		OnFriendsCircleClickListener listener = FriendsCircleListAdapter.getClickListener(adapter);
		// The listener is read on each tap, and a tap is dropped when the adapter has none.
		if (listener != null) {
			listener.OnTop(bean);
		}
	}
}
