package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvoza.phone.R;

import java.util.Calendar;

/**
 * The day grid of MyCalendarView for the month that lies yearDifference years and
 * monthDifference months from today's. The week starts on Sunday: the cells before the 1st are
 * empty, then come the days 1 to the month's last. Today is drawn in the title bar's colour.
 */
public class CalendarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] dayNumber;
	private int showYear;
	private int showMonth;
	private int todayPosition = -1;

	public CalendarAdapter(Context context, int yearDifference, int monthDifference) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Calendar today = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.YEAR, yearDifference);
		c.add(Calendar.MONTH, monthDifference);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		int leading = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayNumber = new String[leading + days];
		for (int i = 0; i < dayNumber.length; i++) {
			dayNumber[i] = i < leading ? "" : String.valueOf(i - leading + 1);
		}
		if (today.get(Calendar.YEAR) == showYear && today.get(Calendar.MONTH) + 1 == showMonth) {
			todayPosition = leading + today.get(Calendar.DAY_OF_MONTH) - 1;
		}
	}

	/**
	 * The day shown at the position, "" for the empty cells before the 1st.
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public String getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_item, null);
		}
		TextView dateText = (TextView) convertView.findViewById(R.id.calendarview_date_text);
		dateText.setText(dayNumber[position]);
		if (position == todayPosition) {
			dateText.setTextColor(Color.parseColor("#2a7ae2"));
		} else {
			dateText.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
}
