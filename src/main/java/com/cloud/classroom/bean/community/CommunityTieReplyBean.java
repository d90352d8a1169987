/*
 * Serializable reply record: the author's id, name and logo, a puser id and name, the content,
 * creation time and paging numbers. Only pageNumber and totalPage have setters, so every other
 * field is read-only here.
 */
package com.cloud.classroom.bean.community;

import java.io.Serializable;

public class CommunityTieReplyBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String userId = "";
	private String userName = "";
	private String logoUrl = "";
	private String puserId = "";
	private String puserName = "";
	private String content = "";
	private String createTime = "";
	private int pageNumber = 0;
	private int totalPage = 0;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getPuserId() {
		return puserId;
	}

	public String getPuserName() {
		return puserName;
	}

	public String getContent() {
		return content;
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
