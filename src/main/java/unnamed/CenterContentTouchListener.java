package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.cloud.classroom.adapter.FriendsCircleCenterListAdapter;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.utils.CommonUtils;

/**
 * Touches on a post's text go to the adapter's shared gesture detector.
 */
public class CenterContentTouchListener implements View.OnTouchListener {
	private final FriendsCircleCenterListAdapter adapter;
	private final FriendsCirclrBlogBean bean;

	public CenterContentTouchListener(FriendsCircleCenterListAdapter adapter, FriendsCirclrBlogBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	/**
	 * The adapter's one gesture listener is pointed at this row before the event reaches the shared
	 * detector: a tap opens the post, a long press offers to copy its text. Every touch is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FriendsCircleCenterListAdapter.getTextGestureListener(adapter).setTextGestureListener(v,
				FriendsCircleCenterListAdapter.getClickListener(adapter), CommonUtils.nullToString(bean.getContent()), bean);
		FriendsCircleCenterListAdapter.getGestureDetector(adapter).onTouchEvent(event);
		return true;
	}
}
