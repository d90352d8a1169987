/*
 * Serializable chapter record keyed by source and catalog ids, with one title field that serves as
 * the chapter name.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class BookChapterBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sourceId = "";
	private String catalogId = "";
	private String title = ""; // 章节名称

	public String getSourceId() {
		return sourceId;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 章节名称，与title相同
	 */
	public String getChapter() {
		return title;
	}

	/**
	 * Writes the title field, and is the only setter for it, so getTitle and getChapter both
	 * return this value afterwards.
	 */
	public void setChapter(String chapter) {
		this.title = chapter;
	}
}
