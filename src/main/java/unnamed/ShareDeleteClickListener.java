package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleBaseListener.OnFriendsCircleClickListener;

/**
 * Delete button of a shared-item row: asks the host to delete the post.
 */
public class ShareDeleteClickListener implements View.OnClickListener {
	private final FriendsCircleListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public ShareDeleteClickListener(FriendsCircleListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		OnFriendsCircleClickListener listener = FriendsCircleListAdapter.getClickListener(adapter);
		if (listener != null) {
			listener.OnDeleteFriendsCirclrBlog(bean);
		}
	}
}
