/*
 * Holds the item list behind a TagFlowLayout and asks that layout to rebuild its tag views
 * whenever the list changes. The layout registers itself through setTagFlowLayout when the adapter
 * is set on it.
 */
package com.cloud.classroom.ui.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a TagFlowLayout one view per item; setStringList replaces the items and rebuilds the
 * tags.
 */
public abstract class TagAdapter<T> {

	private List<T> dataList = new ArrayList<T>();
	private TagFlowLayout tagFlowLayout;

	public abstract View getView(FlowLayout parent, int position, T t);

	public void setStringList(List<T> dataList) {
		this.dataList = dataList == null ? new ArrayList<T>() : dataList;
		notifyDataChanged();
	}

	public int getCount() {
		return dataList.size();
	}

	public T getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Does nothing until the adapter has been set on a layout.
	 */
	public void notifyDataChanged() {
		if (tagFlowLayout != null) {
			tagFlowLayout.changeAdapter();
		}
	}

	void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
		this.tagFlowLayout = tagFlowLayout;
	}
}
