package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.SignInBean;
import com.melvoza.phone.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 签到日历: the days of one month laid out by week (blank cells before the 1st), with the days
 * found in the sign-in list marked as signed.
 */
public class SignInAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int firstDayOffset;
	private int daysOfMonth;
	private Set<Integer> signedDays = new HashSet<Integer>();

	/**
	 * month is 1-based. Only entries whose signDate ("yyyyMMdd", separators allowed) falls in that
	 * year and month are marked.
	 */
	public SignInAdapter(Context mContext, int year, int month, List<SignInBean> signInList) {
		this.inflater = LayoutInflater.from(mContext);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (signInList != null) {
			for (SignInBean signInBean : signInList) {
				String date = signInBean.getSignDate() == null ? "" : signInBean.getSignDate().replaceAll("[^0-9]", "");
				if (date.length() >= 8 && Integer.parseInt(date.substring(0, 4)) == year
						&& Integer.parseInt(date.substring(4, 6)) == month) {
					signedDays.add(Integer.parseInt(date.substring(6, 8)));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return firstDayOffset + daysOfMonth;
	}

	/**
	 * The day of month of the cell, or 0 for a blank cell before the 1st.
	 */
	@Override
	public Integer getItem(int position) {
		return position < firstDayOffset ? 0 : position - firstDayOffset + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isSigned(int day) {
		return signedDays.contains(day);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_sign_in_item, null);
			viewHolder = new ViewHolder();
			viewHolder.dayText = (TextView) convertView.findViewById(R.id.sign_in_day);
			viewHolder.signedImage = (ImageView) convertView.findViewById(R.id.sign_in_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int day = getItem(position);
		viewHolder.dayText.setText(day == 0 ? "" : day + "");
		viewHolder.signedImage.setVisibility(isSigned(day) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public class ViewHolder {
		public TextView dayText;
		public ImageView signedImage;
	}
}
