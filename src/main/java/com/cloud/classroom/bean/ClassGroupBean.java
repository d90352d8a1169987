/*
 * Serializable id and name pair for a group within a class, both defaulting to empty strings.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ClassGroupBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String groupId = "";
	private String groupName = "";

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
