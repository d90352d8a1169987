/*
 * Relays taps in a post's attachment grid to the list adapter's click listener, together with the
 * post's full attachment list.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;
import com.cloud.classroom.ui.AttachBeanGridLayout;

/**
 * Attachment grid of a post: a tap hands the attachment to the host (image browser or sound board).
 */
public class ListAttachListener implements AttachBeanGridLayout.OnAttachItemListener {
	private final FriendsCircleListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public ListAttachListener(FriendsCircleListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void OnAttachItemClick(int position) {
		OnFriendsCircleClickListener listener = FriendsCircleListAdapter.getClickListener(adapter);
		if (listener != null) {
			// The tapped position indexes the post's attachment list, so the host gets both the
			// whole list and the item to start from. Long presses are not handled.
			listener.OnAttach(position, bean.getAttachBeanList());
		}
	}

	@Override
	public void OnAttachItemLongClick(View v, int position) {
	}
}
