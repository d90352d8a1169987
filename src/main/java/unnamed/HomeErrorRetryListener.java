package unnamed;

import android.view.View;

import com.cloud.classroom.discovery.fragments.DiscoveryHomeFragment;

/**
 * Tapping the discovery home's error view loads the page again.
 */
public class HomeErrorRetryListener implements View.OnClickListener {
	private final DiscoveryHomeFragment fragment;

	public HomeErrorRetryListener(DiscoveryHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DiscoveryHomeFragment.refreshData(fragment);
	}
}
