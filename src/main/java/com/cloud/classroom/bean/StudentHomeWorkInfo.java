/*
 * Serializable homework entry for one student: user, logo, class and group ids, status, score and
 * record time, plus a checked flag. User, class and group ids and the flag are settable, while
 * name, logo, status, score and record time are read-only strings.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class StudentHomeWorkInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId = "";
	private String userName = "";
	private String logoUrl = "";
	private String classId = "";
	private String groupId = "";
	private String status = "";
	private String score = "";
	private String recordTime = "";
	/**
	 * Selection state, false on a new bean and changed only through setChecked.
	 */
	private boolean isChecked = false;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getStatus() {
		return status;
	}

	public String getScore() {
		return score;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}
}
