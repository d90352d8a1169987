/*
 * Forwards a tap on one circle row of the nested list to the child adapter's brief-child listener,
 * passing the circle bound when the row was built.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleChildListAdapter;
import com.cloud.classroom.adapter.FriendsCircleChildListAdapter.OnFriendsCircleBriefChildListener;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;

/**
 * A circle row of the nested list hands its circle to the registered listener.
 */
public class ChildItemClickListener implements View.OnClickListener {
	private final FriendsCircleChildListAdapter adapter;
	private final FriendsCircleBriefBean bean;

	public ChildItemClickListener(FriendsCircleChildListAdapter adapter, FriendsCircleBriefBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The listener is fetched from the adapter at tap time. A null result, meaning none is
		// registered, makes the tap a no-op instead of failing.
		OnFriendsCircleBriefChildListener listener = FriendsCircleChildListAdapter.getBriefChildListener(adapter);
		if (listener != null) {
			listener.onFriendsCircleBriefChildClick(bean);
		}
	}
}
