package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.BannerViewPageImageAdapter;

/**
 * Click on a banner page of BannerViewPageImageAdapter. The adapter hands on no listener and no
 * context, so a click has nowhere to go and does nothing.
 */
public class BannerImageClickListener implements View.OnClickListener {
	private final BannerViewPageImageAdapter adapter;

	public BannerImageClickListener(BannerViewPageImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
