/*
 * Serializable student entry with id, display name and avatar logo URL, all defaulting to empty
 * strings since the class has no setters.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ClassStudentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId = "";
	private String userName = "";
	private String logoUrl = "";

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
