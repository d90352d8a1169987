package com.cloud.classroom.adapter;

/**
 * Adapter contract for a grid with drag reordering and an edit state.
 */
public interface DragGridBaseAdapter {
	public boolean canBeDrag(int name);
	public boolean reorderItems(int name, int target);
	public void setHideItem(int hidePosition);
	public void clickItem(int name);
	public boolean hasEditStateInList();
	public void setEditState(int clickMode);
	public void retAllEditState();
}
