/*
 * Turns a tap on a row of the popup's class list into a call on the popup's item listener, passing
 * the class or group at that row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.ui.HomeWorkClassListPopuWindow;

/**
 * A row of the class drop-down: hands the chosen class or group to the popup's listener.
 */
public class ClassListItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeWorkClassListPopuWindow popup;

	public ClassListItemClickListener(HomeWorkClassListPopuWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeWorkClassListPopuWindow.OnHomeWorkClassListItemClickListener listener =
				HomeWorkClassListPopuWindow.getItemClickListener(popup);
		if (listener != null) {
			// The row position indexes the popup's class list directly, so that list must match
			// what the list view shows. With no listener set, the list is not read at all.
			listener.onHomeWorkClassListItemClick(
					(GroupAndClassBean) HomeWorkClassListPopuWindow.getClassInfoList(popup).get(position));
		}
	}
}
