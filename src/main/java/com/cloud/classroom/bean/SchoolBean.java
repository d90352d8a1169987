/*
 * Serializable school id and name, created either empty or filled through the two-argument
 * constructor.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class SchoolBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String schoolId = "";
	private String schoolName = "";

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * Leaves both fields as empty strings.
	 */
	public SchoolBean() {
	}

	public SchoolBean(String schoolId, String schoolName) {
		this.schoolId = schoolId;
		this.schoolName = schoolName;
	}
}
