package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * Serializable read state for one notification receiver: user id, name and a status string that
 * the field note marks as read when it is "1".
 */
public class NotificationReceiecerReadStateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId = "";
	private String userName = "";
	private String status = ""; // 1: 已读

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getStatus() {
		return status;
	}
}
