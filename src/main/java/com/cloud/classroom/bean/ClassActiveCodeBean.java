/*
 * Serializable record of a class invitation code and the class it belongs to; all fields default
 * to empty strings.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ClassActiveCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String classId = "";
	private String className = "";
	private String activeCode = "";
	private String isMe = ""; // 1: 自己创建的邀请码
	private String isAudit = ""; // 1: 需要审核

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getActiveCode() {
		return activeCode;
	}

	/**
	 * Raw string flag: per the field note "1" marks one's own code, and the empty default is
	 * neither.
	 */
	public String getIsMe() {
		return isMe;
	}

	public String getIsAudit() {
		return isAudit;
	}
}
