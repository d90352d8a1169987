/*
 * Both pull directions of the related-products list call the fragment's comment-list fetch. A pull
 * down first empties the fragment's shared resource list and gives that emptied list to the
 * adapter, so the list is empty when the fetch starts.
 */
package unnamed;

import android.widget.ListView;

import com.cloud.classroom.product.fragment.ProductReCommentListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of the related-products list: pulling down reloads from page 1, pulling up
 * loads the next page.
 */
public class ProductReCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ProductReCommentListFragment fragment;

	public ProductReCommentRefreshListener(ProductReCommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ProductReCommentListFragment.getResourceList(fragment).clear();
		// The adapter is handed the list again after the clear, so its rows match the now empty
		// list.
		ProductReCommentListFragment.getAdapter(fragment).setDataList(
				ProductReCommentListFragment.getResourceList(fragment));
		fragment.getProductCommentList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.getProductCommentList();
	}
}
