/*
 * Serializable notification record holding sender, title, content, publish time, paging numbers
 * and a list of per-receiver read states. Attachments are not stored as objects; getAttachBeanList
 * derives them from the attachUrl string through AttachBean on each call. The receiver line is
 * held as styled text that is excluded from serialization.
 */
package com.cloud.classroom.bean;

import android.text.SpannableStringBuilder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendNotificationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String userName = "";
	private String title = "";
	private String content = "";
	private String pubTime = "";
	private String attachUrl = ""; // 附件地址
	private int pageNumber = 0;
	private int totalPage = 0;
	/**
	 * setNotificationReadStateList stores the given reference rather than a copy.
	 */
	private List<NotificationReceiecerReadStateBean> notificationReadStateList = new ArrayList<NotificationReceiecerReadStateBean>();
	/**
	 * transient and without an initializer, so it is null on a new bean and again after
	 * deserialization; callers must check for null and rebuild it through setReceieverSpannable.
	 */
	private transient SpannableStringBuilder receieverSpannable;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPubTime() {
		return pubTime;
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

	public void setNotificationReadStateList(List<NotificationReceiecerReadStateBean> notificationReadStateList) {
		this.notificationReadStateList = notificationReadStateList;
	}

	public SpannableStringBuilder getReceieverSpannable() {
		return receieverSpannable;
	}

	public void setReceieverSpannable(SpannableStringBuilder receieverSpannable) {
		this.receieverSpannable = receieverSpannable;
	}

	/**
	 * Recomputed from attachUrl on every call; nothing is cached in this bean.
	 */
	public List<AttachBean> getAttachBeanList() {
		return AttachBean.getAttachBeanList(attachUrl);
	}
}
