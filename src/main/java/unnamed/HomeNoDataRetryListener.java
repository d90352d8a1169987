package unnamed;

import android.view.View;

import com.cloud.classroom.discovery.fragments.DiscoveryHomeFragment;

/**
 * Tapping the discovery home's no-data view loads the page again.
 */
public class HomeNoDataRetryListener implements View.OnClickListener {
	private final DiscoveryHomeFragment fragment;

	public HomeNoDataRetryListener(DiscoveryHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DiscoveryHomeFragment.refreshData(fragment);
	}
}
