package unnamed;

import android.view.View;

import com.cloud.classroom.ui.HomeWrokConditionListPopuWindow;

/**
 * A tap on the condition popup's own content (outside its list and buttons) closes the popup.
 */
public class DismissOnClickListener implements View.OnClickListener {
	private final HomeWrokConditionListPopuWindow popuWindow;

	public DismissOnClickListener(HomeWrokConditionListPopuWindow popuWindow) {
		this.popuWindow = popuWindow;
	}

	@Override
	public void onClick(View v) {
		popuWindow.dismiss();
	}
}
