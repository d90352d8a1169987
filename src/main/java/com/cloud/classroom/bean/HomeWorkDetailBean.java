package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable homework detail: identifiers, text, type, status, score and subject, the book and
 * chapter it belongs to, and two topic lists. The book and chapter fields and both lists have
 * setters and can be set after construction; the remaining fields only have getters. taskType is
 * an int starting at 0, while status and score are strings.
 */
public class HomeWorkDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String recordId = "";
	private String title = "";
	private String content = "";
	private int taskType = 0;
	private String status = "";
	private String score = "";
	private String disciplineCode = "";
	private String sourceId = "";
	private String sourceName = "";
	private String catalogId = "";
	private String chapter = "";
	private String catalogTitle = "";
	/**
	 * Two separate lists of TopicBean. setItemList and setArithMeticItemList replace the list
	 * reference rather than its contents, so the caller's list object is the one held.
	 */
	private ArrayList<TopicBean> itemList = new ArrayList<TopicBean>();
	private ArrayList<TopicBean> arithMeticItemList = new ArrayList<TopicBean>();

	public String getRecordId() {
		return recordId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getTaskType() {
		return taskType;
	}

	public String getStatus() {
		return status;
	}

	public String getScore() {
		return score;
	}

	public String getDisciplineCode() {
		return disciplineCode;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setCatalogTitle(String catalogTitle) {
		this.catalogTitle = catalogTitle;
	}

	public void setItemList(ArrayList<TopicBean> itemList) {
		this.itemList = itemList;
	}

	public void setArithMeticItemList(ArrayList<TopicBean> arithMeticItemList) {
		this.arithMeticItemList = arithMeticItemList;
	}
}
