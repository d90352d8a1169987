/*
 * Forwards a tap on a user-centre post's set-top control to the centre adapter's click listener as
 * OnTop, passing the post bound at construction.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleCenterListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;

/**
 * Set-top control of a user-centre row.
 */
public class CenterTopBlogClickListener implements View.OnClickListener {
	private final FriendsCircleCenterListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public CenterTopBlogClickListener(FriendsCircleCenterListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The listener is looked up on every tap, so one registered on the adapter after this was
		// built is still used. When none is set, the tap is ignored.
		OnFriendsCircleClickListener listener = FriendsCircleCenterListAdapter.getClickListener(adapter);
		if (listener != null) {
			listener.OnTop(bean);
		}
	}
}
