package com.cloud.classroom.ui;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the homework screens: a DatePickerDialog whose earliest date can be set.
 * State 1 is the pick of a homework's end date, which the title then says.
 */
public class DatePickerAlertDialog extends DatePickerDialog {

	private int dialogState = 0;

	public DatePickerAlertDialog(Context context, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}

	/** Dates before this moment (milliseconds) cannot be picked. */
	public void setMinDate(long minDate) {
		getDatePicker().setMinDate(minDate);
	}

	public void setDialogState(int dialogState) {
		this.dialogState = dialogState;
		if (dialogState == 1) {
			setTitle("选择截止日期");
		}
	}
}
