package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cloud.classroom.adapter.DragGridBaseAdapter;

/**
 * The little-tools grid of the product home. ProductHomeFragment sizes it itself (height,
 * columns); the grid drives its DragGridBaseAdapter (HomeToolsGridAdapter): a tap is clickItem,
 * with -1 off the items; a long press on an item that canBeDrag puts it in its edit state (its
 * delete mark) and hides it while the finger moves it over the others (reorderItems), and lifting
 * the finger shows it again.
 */
public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {

	private int dragPosition = INVALID_POSITION;

	public DragGridView(Context context) {
		super(context);
		setOnItemLongClickListener(this);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	private DragGridBaseAdapter getDragAdapter() {
		return (DragGridBaseAdapter) getAdapter();
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		getDragAdapter().clickItem(position);
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!getDragAdapter().canBeDrag(position)) {
			return false;
		}
		dragPosition = position;
		getDragAdapter().setEditState(position);
		getDragAdapter().setHideItem(position);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (dragPosition != INVALID_POSITION) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (position != INVALID_POSITION && position != dragPosition
						&& getDragAdapter().reorderItems(dragPosition, position)) {
					dragPosition = position;
					getDragAdapter().setHideItem(position);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				dragPosition = INVALID_POSITION;
				getDragAdapter().setHideItem(INVALID_POSITION);
			}
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && position == INVALID_POSITION) {
			getDragAdapter().clickItem(INVALID_POSITION);
		}
		return super.onTouchEvent(ev);
	}
}
