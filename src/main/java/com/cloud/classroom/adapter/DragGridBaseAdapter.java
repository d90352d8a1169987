/*
 * Contract for an adapter behind a draggable grid: which positions can be dragged, reordering,
 * hiding one item, clicks and per-item edit state.
 */
package com.cloud.classroom.adapter;

public interface DragGridBaseAdapter {
	public boolean canBeDrag(int position);
	public boolean reorderItems(int oldPosition, int newPosition);
	public void setHideItem(int hidePosition);
	public void clickItem(int position);
	public boolean hasEditStateInList();
	public void setEditState(int position);
	public void retAllEditState();
}
