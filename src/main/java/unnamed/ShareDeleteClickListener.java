package unnamed;

import com.cloud.classroom.adapter.FriendsCircleListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;

/**
 * Delete button of a shared-item row: asks the host to delete the post, as a post row's does.
 */
public class ShareDeleteClickListener extends ListDeleteClickListener {

	public ShareDeleteClickListener(FriendsCircleListAdapter adapter, FriendsCirclrBlogBean bean) {
		super(adapter, bean);
	}
}
