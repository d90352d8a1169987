/*
 * Serializable book with an id, a name and a list of sections, each a nested DataBaseChapterBean
 * that carries a question count and a selection flag.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataBaseBookBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	/**
	 * Live list starting empty; with no setter, callers fill or edit it in place.
	 */
	private List<DataBaseChapterBean> sectionList = new ArrayList<DataBaseChapterBean>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<DataBaseChapterBean> getSectionList() {
		return sectionList;
	}

	public static class DataBaseChapterBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String id = "";
		private String name = "";
		private String count = ""; // 题目数量
		/**
		 * Selection state for the screen, starting unchecked and changed only through setChecked.
		 */
		private boolean isChecked = false;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCount() {
			return count;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean checked) {
			this.isChecked = checked;
		}
	}
}
