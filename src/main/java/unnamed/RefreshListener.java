package unnamed;

import android.widget.ListView;

import com.cloud.classroom.homework.fragments.HomeWorkStatisticalFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down on the homework statistics list: loads the statistics again.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final HomeWorkStatisticalFragment fragment;

	public RefreshListener(HomeWorkStatisticalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadStatistics();
	}
}
