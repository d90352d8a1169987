/*
 * Connects the oral-evaluation grid's pull-to-refresh gestures to the fragment's product loading.
 */
package unnamed;

import android.widget.GridView;

import com.cloud.classroom.discovery.fragments.DiscoveryOralEvaluationFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of the oral-evaluation grid: pulling down reloads from page 1, pulling up loads
 * the next page.
 */
public class OralRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	private final DiscoveryOralEvaluationFragment fragment;

	public OralRefreshListener(DiscoveryOralEvaluationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A pull-down first clears the product list and notifies the adapter. The old products
		// therefore vanish from the grid before the reload runs.
		DiscoveryOralEvaluationFragment.getProductList(fragment).clear();
		DiscoveryOralEvaluationFragment.getGridAdapter(fragment).notifyDataSetChanged();
		DiscoveryOralEvaluationFragment.reloadProducts(fragment);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A pull-up keeps the current list and calls the same reload. Which page that call fetches
		// is decided by the fragment.
		DiscoveryOralEvaluationFragment.reloadProducts(fragment);
	}
}
