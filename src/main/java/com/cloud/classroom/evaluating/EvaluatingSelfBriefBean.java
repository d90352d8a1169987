/*
 * Holds the summary of one self-test record: five strings that start empty and are only read, plus
 * a page number and page count that start at 0.
 */
package com.cloud.classroom.evaluating;

import java.io.Serializable;

public class EvaluatingSelfBriefBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String userId = "";
	private String name = "";
	private String score = "";
	private String createTime = "";
	/**
	 * The two page fields are the only ones with setters, so a caller can mark each record with
	 * its page after the object is built.
	 */
	private int pageNumber = 0;
	private int totalPage = 0;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
