package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.cloud.classroom.homework.fragments.PostHomeWorkConditionFragment;

/**
 * The picked end date is stored in the fragment (month as the picker gives it) and shown.
 */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	private final PostHomeWorkConditionFragment fragment;

	public EndDateSetListener(PostHomeWorkConditionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		PostHomeWorkConditionFragment.setEndYear(fragment, year);
		PostHomeWorkConditionFragment.setEndMonth(fragment, monthOfYear);
		PostHomeWorkConditionFragment.setEndDay(fragment, dayOfMonth);
		fragment.updateEndTime();
	}
}
