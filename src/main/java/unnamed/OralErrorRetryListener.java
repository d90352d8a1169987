package unnamed;

import android.view.View;

import com.cloud.classroom.discovery.fragments.DiscoveryOralEvaluationFragment;

/**
 * Tapping the oral-evaluation list's error view loads the products again.
 */
public class OralErrorRetryListener implements View.OnClickListener {
	private final DiscoveryOralEvaluationFragment fragment;

	public OralErrorRetryListener(DiscoveryOralEvaluationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DiscoveryOralEvaluationFragment.reloadProducts(fragment);
	}
}
