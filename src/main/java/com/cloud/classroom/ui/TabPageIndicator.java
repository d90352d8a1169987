/*
 * Horizontal radio group that turns a list of ClassGroupBean into text-only tabs and reports which
 * tab becomes checked. addItems rebuilds the children from scratch and gives each button its list
 * index as both view id and tag. The check listener passes the bean and that index to
 * OnTabPageIndicatorListener. The listener field is read at check time, so it may be set before or
 * after addItems.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cloud.classroom.bean.ClassGroupBean;
import com.melvoza.phone.R;

import java.util.List;

public class TabPageIndicator extends RadioGroup {

	private Context context;

	private OnTabPageIndicatorListener listener;

	public void setOnTabPageIndicatorListener(OnTabPageIndicatorListener listener) {
		this.listener = listener;
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(HORIZONTAL);
	}

	public TabPageIndicator(Context context) {
		super(context);
		this.context = context;
		this.setOrientation(HORIZONTAL);
	}

	public void removeItems() {
		removeAllViews();
	}
	
	/**
	 * index must name an existing child and matches the list position from addItems; checking a
	 * tab this way also fires its listener.
	 */
	public void setChecked(int index,boolean ischecked){
		((RadioButton)getChildAt(index)).setChecked(ischecked);
	}

	public void addItems(List<ClassGroupBean> mClassGroupBeanList) {
		// Clears the old tabs so ids and tags restart at 0; three beans give buttons with ids 0, 1
		// and 2.
		removeAllViews();
		int i = 0;
		for (final ClassGroupBean item : mClassGroupBeanList) {
			final RadioButton itemView = new RadioButton(context);
			LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			itemView.setPadding(20, 0, 20, 0);
			itemView.setLayoutParams(layoutParams);
			// An empty BitmapDrawable replaces the radio circle, so only the text and the
			// tab_button_bg background show.
			itemView.setButtonDrawable(new BitmapDrawable()); // 去掉单选按钮
			itemView.setText(item.getGroupName());
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.setTextSize(17.0f);
			itemView.setBackgroundResource(R.drawable.tab_button_bg);
			// The id lets the RadioGroup keep one button checked at a time; the tag carries the
			// index read back in the listener.
			itemView.setId(i);
			itemView.setTag(i++);
			itemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking the old tab is ignored and only the newly checked one is
					// reported, so tapping the second tab reports its bean with pos 1.
					if (isChecked) {
						if (listener != null) {
							listener.OnTabPageItem(item, ((Integer) buttonView.getTag()));
						}
					}
				}
			});
			addView(itemView);
		}

	}

	public interface OnTabPageIndicatorListener {
		public void OnTabPageItem(ClassGroupBean item, int pos);
	}

}
