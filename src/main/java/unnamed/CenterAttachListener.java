/*
 * Passes taps on a post's attachment grid in the user-centre list to the adapter's click listener.
 * It sends the tapped position together with the post's whole attachment list.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleCenterListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;
import com.cloud.classroom.ui.AttachBeanGridLayout;

/**
 * Attachment grid of a post: a tap hands the attachment to the host (image browser or sound board).
 */
public class CenterAttachListener implements AttachBeanGridLayout.OnAttachItemListener {
	private final FriendsCircleCenterListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public CenterAttachListener(FriendsCircleCenterListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void OnAttachItemClick(int position) {
		OnFriendsCircleClickListener listener = FriendsCircleCenterListAdapter.getClickListener(adapter);
		if (listener != null) {
			// The whole list goes along, so the host can page through all attachments starting at
			// the tapped one.
			listener.OnAttach(position, bean.getAttachBeanList());
		}
	}

	/**
	 * Long presses on an attachment are ignored in this list.
	 */
	@Override
	public void OnAttachItemLongClick(View v, int position) {
	}
}
