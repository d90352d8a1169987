package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable post from a friends circle: author details, text, counters, flags and a list of
 * replies. A post can share another object, named by objectId and objectType, with the homework or
 * product bean field holding the shared item. Attachments stay as the raw attachUrl string and
 * become AttachBean items only when getAttachBeanList is called. pageNumber and totalPage carry
 * paging state alongside the post data.
 */
public class FriendsCirclrBlogBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String circleId = "";
	private String userId = "";
	private String userName = "";
	private String logoUrl = "";
	private String sex = "";
	private String schoolId = "";
	private String title = "";
	private String content = "";
	private String attachUrl = ""; // 附件地址
	private String createTime = "";
	/**
	 * Counts start at 0 and have setters, so they can be changed in place after the post is
	 * loaded.
	 */
	private int praiseNums = 0;
	private int replyNums = 0;
	/**
	 * Flags and status are kept as strings; the empty default means no value was given.
	 */
	private String essenceFlag = "";
	private String topFlag = "";
	private String markStatus = "";
	private String objectId = "";
	private String objectType = ""; // 分享的类型: homework, product
	/**
	 * No initializer: null unless the post shares a homework, and productResourceBean below is
	 * likewise null unless it shares a product.
	 */
	private HomeWorkDetailBean homeWorkDetailBean; // 分享的作业
	private ProductResourceBean productResourceBean; // 分享的资源
	private List<FriendsCirclrBlogReplayBean> friendReplyInfoList = new ArrayList<FriendsCirclrBlogReplayBean>();
	private int pageNumber = 0;
	private int totalPage = 0;

	public String getId() {
		return id;
	}

	public String getCircleId() {
		return circleId;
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

	public String getSex() {
		return sex;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getPraiseNums() {
		return praiseNums;
	}

	public void setPraiseNums(int praiseNums) {
		this.praiseNums = praiseNums;
	}

	public int getReplyNums() {
		return replyNums;
	}

	public void setReplyNums(int replyNums) {
		this.replyNums = replyNums;
	}

	public String getEssenceFlag() {
		return essenceFlag;
	}

	public void setEssenceFlag(String essenceFlag) {
		this.essenceFlag = essenceFlag;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	public String getMarkStatus() {
		return markStatus;
	}

	public void setMarkStatus(String markStatus) {
		this.markStatus = markStatus;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public HomeWorkDetailBean getHomeWorkDetailBean() {
		return homeWorkDetailBean;
	}

	public ProductResourceBean getProductResourceBean() {
		return productResourceBean;
	}

	public List<FriendsCirclrBlogReplayBean> getFriendReplyInfoList() {
		return friendReplyInfoList;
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

	/**
	 * Parsed on every call from attachUrl with nothing cached, so repeated calls repeat the work.
	 */
	public List<AttachBean> getAttachBeanList() {
		return AttachBean.getAttachBeanList(attachUrl);
	}
}
