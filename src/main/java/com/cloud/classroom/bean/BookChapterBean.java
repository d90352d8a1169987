package com.cloud.classroom.bean;

import java.io.Serializable;

public class BookChapterBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sourceId = "";
	private String catalogId = "";
	private String title = "";
	private String chapter = "";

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

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
}
