/*
 * Shows a month header with previous and next buttons above a grid of days, and reports a tapped
 * day as year, month and day strings. On creation it reads the current year and month, sets a
 * CalendarAdapter with zero offsets and labels the header. Each arrow click moves monthDifference
 * by one and replaces the grid's adapter with one built from the new offsets. It then recomputes
 * the header from the current month plus that offset. A day tap reads the shown year and month
 * back from the current adapter.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.CalendarAdapter;
import com.melvoza.phone.R;

import java.util.Calendar;

public class MyCalendarView extends LinearLayout {

    private LayoutInflater mInflater;
    private GridView calendarViewGrid;
    private LinearLayout mContainer;
    private LinearLayout calendarPrevMonth;
    private TextView calendarMonth;
    private LinearLayout calendarNextMonth;
    private CalendarAdapter mCalendarAdapter;

    private int sysYear = 0;
    private int sysMonth = 0;
    private int sysDay = 0;

    /**
     * Offsets from the current year and month, passed to each new CalendarAdapter. Only
     * monthDifference is changed by the arrows, so year changes are carried as month sums above 12
     * or below 1.
     */
    private int yearDifference = 0;
    private int monthDifference = 0;

    private OnMyCalendarViewItemClickListener listener;

    public void setOnMyCalendarViewItemClickListener(OnMyCalendarViewItemClickListener listener){
        this.listener = listener;
    }

    public MyCalendarView(Context context) {
        super(context);
        initChilderView(context);
    }

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChilderView(context);
    }

    private void initChilderView(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are dropped; addView supplies
        // MATCH_PARENT params instead.
        mContainer = (LinearLayout) mInflater.inflate(R.layout.my_calendarview, null);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        calendarPrevMonth = (LinearLayout) mContainer.findViewById(R.id.ic_calendar_prev_month);
        calendarMonth = (TextView) mContainer.findViewById(R.id.calendar_month);
        calendarNextMonth = (LinearLayout) mContainer.findViewById(R.id.ic_calendar_next_month);
        calendarViewGrid = (GridView) mContainer.findViewById(R.id.calendarview_grid);
        initViewDate(context);
    }

    private void initViewDate(final Context context) {
        // Must run before setSelectYearMonth below, which labels the header from sysYear and
        // sysMonth.
        initNowCalendar();
        mCalendarAdapter = new CalendarAdapter(context, 0, 0);
        calendarViewGrid.setAdapter(mCalendarAdapter);
        //当前年-月
        setSelectYearMonth(sysYear, sysMonth);
        calendarPrevMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDifference--;
                mCalendarAdapter = new CalendarAdapter(context,
                        yearDifference, monthDifference);
                calendarViewGrid.setAdapter(mCalendarAdapter);
                differenceYearMonth();
            }
        });
        calendarNextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDifference++;
                mCalendarAdapter = new CalendarAdapter(context,
                        yearDifference, monthDifference);
                calendarViewGrid.setAdapter(mCalendarAdapter);
                differenceYearMonth();
            }
        });
        calendarViewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item's date string is cut at the first dot, and the part before it
                // is used as the day. Year and month come from the adapter so they match the month
                // it shows.
                String showDay = mCalendarAdapter.getDateByClickItem(position).split("\\.")[0];
                String showYear = mCalendarAdapter.getShowYear();
                String showMonth = mCalendarAdapter.getShowMonth();
                if (listener!=null){
                    listener. OnMyCalendarViewItemClick(showYear,showMonth,showDay);
                }
            }
        });
    }

    /**
     * Turns sysMonth plus monthDifference into a year and a month from 1 to 12. Java integer
     * division truncates toward zero and % keeps the dividend's sign, hence the two branches. With
     * current month 11 of year Y: offset +1 gives 12, a multiple of 12, so Y + 1 - 1 = Y and month
     * 12; offset +2 gives 13, so Y + 1 and month 1. With current month 1: offset -1 gives 0, so Y
     * - 1 and month 0 + 12 = 12; offset -13 gives -12, so Y - 1 - 1 = Y - 2 and month 12.
     */
    private void differenceYearMonth() {
        int i = sysYear + yearDifference;
        int stepMonth = sysMonth + monthDifference;
        int stepYear = 0;
        if (stepMonth > 0) {
            //向上取整须修正
            if (stepMonth % 12 == 0){
                stepYear = sysYear + (stepMonth / 12) - 1;
                stepMonth = 12;
            }else{
                stepYear = sysYear + (stepMonth / 12);
                stepMonth = stepMonth % 12;
            }
        } else {
            //向下取整
            stepYear = sysYear - 1 + (stepMonth / 12);
            stepMonth = stepMonth % 12 + 12;
        }
        setSelectYearMonth(stepYear, stepMonth);
    }

    /**
     * initial Calendar
     */
    private void initNowCalendar(){
        Calendar c = Calendar.getInstance();
        sysYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to store January as 1, the range
        // differenceYearMonth expects.
        sysMonth = c.get(Calendar.MONTH) + 1;
        sysDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * set data view
     *
     * @param year
     * @param month
     */
    private void setSelectYearMonth(int year, int month) {
        // Only the header text changes here; the grid content comes from the adapter the caller
        // has already set.
        calendarMonth.setText(year + "年" + month + "月");
    }

    public interface OnMyCalendarViewItemClickListener {
        public void OnMyCalendarViewItemClick(String year, String month, String day);
    }

}
