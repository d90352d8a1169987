/*
 * Forwards a tap on a post row to the adapter's click listener and hands it the bean this listener
 * was built with. The listener is fetched from the adapter on each click instead of being stored
 * here.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;

/**
 * Click on a post row: opens the post's detail.
 */
public class PrimaryItemClickListener implements View.OnClickListener {
	private final FriendsCircleListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public PrimaryItemClickListener(FriendsCircleListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		OnFriendsCircleClickListener listener = FriendsCircleListAdapter.getClickListener(adapter);
		// With no listener registered on the adapter, the tap does nothing.
		if (listener != null) {
			listener.OnFriendsCirclrBlogBeanDetail(bean);
		}
	}
}
