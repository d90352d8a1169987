/*
 * A tree node that holds an id, a display string and optional student homework info, plus links
 * both ways: parent and level going up, a child list going down. It also carries expand and check
 * flags that the list view changes. The hasChild flag is stored apart from the child list and is
 * only changed through the constructor and setHasChild, so callers keep the two in step
 * themselves.
 */
package com.cloud.classroom.utils;

import com.cloud.classroom.bean.StudentHomeWorkInfo;

import java.util.ArrayList;

/**
 * One node of a two-level check tree (a class and its students), as ReceieverListAdapter shows it.
 */
public class TreeElement {

	private String id;
	private String nodeString;
	private StudentHomeWorkInfo mStudentHomeWorkBean;
	private boolean hasParent;
	private TreeElement parent;
	private int level;
	private boolean hasChild;
	private boolean isExpanded;
	private boolean isChecked = false;
	/**
	 * Starts empty for every node; addChildTreeElement appends and does not check for duplicates.
	 */
	private ArrayList<TreeElement> childList = new ArrayList<TreeElement>();

	public TreeElement(String id, String nodeString, StudentHomeWorkInfo studentHomeWorkBean,
			boolean hasParent, TreeElement parent, int level, boolean hasChild, boolean isExpanded) {
		this.id = id;
		this.nodeString = nodeString;
		this.mStudentHomeWorkBean = studentHomeWorkBean;
		this.hasParent = hasParent;
		this.parent = parent;
		this.level = level;
		this.hasChild = hasChild;
		this.isExpanded = isExpanded;
	}

	public String getId() {
		return id;
	}

	public String getNodeString() {
		return nodeString;
	}

	public StudentHomeWorkInfo getmStudentHomeWorkBean() {
		return mStudentHomeWorkBean;
	}

	public boolean isHasParent() {
		return hasParent;
	}

	public TreeElement getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Returns the node's own list object, so changes made through it change this node's children.
	 */
	public ArrayList<TreeElement> getChildList() {
		return childList;
	}

	/**
	 * Leaves hasChild and the child's parent field as they are; only the list grows.
	 */
	public void addChildTreeElement(TreeElement element) {
		childList.add(element);
	}

	/** How many direct children are checked. */
	public int getChilderCheckedNumber() {
		// Counts only direct children, not grandchildren: with three children of which two are
		// checked, the result is 2; with no children it is 0.
		int number = 0;
		for (TreeElement child : childList) {
			if (child.isChecked()) {
				number++;
			}
		}
		return number;
	}
}
