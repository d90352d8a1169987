/*
 * Forwards a tap on a post row's author photo to the list adapter's click listener.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;

/**
 * Author photo of a post row: opens the author's centre.
 */
public class ListPhotoClickListener implements View.OnClickListener {
	private final FriendsCircleListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public ListPhotoClickListener(FriendsCircleListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		OnFriendsCircleClickListener listener = FriendsCircleListAdapter.getClickListener(adapter);
		if (listener != null) {
			// Only the author's user id is passed, not the whole post. Nothing happens when the
			// adapter has no listener.
			listener.OnUserPhotoClick(bean.getUserId());
		}
	}
}
