package com.cloud.classroom.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable class and group ids and names, plus a list of StudentHomeWorkInfo entries.
 */
public class GroupAndClassBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String classId = "";
	private String className = "";
	private String groupId = "";
	private String groupName = "";
	private List<StudentHomeWorkInfo> userBeanList = new ArrayList<StudentHomeWorkInfo>();

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<StudentHomeWorkInfo> getUserBeanList() {
		return userBeanList;
	}

	/**
	 * 分组有名称时显示分组名，否则显示班级名
	 */
	public String showName() {
		// TextUtils.isEmpty treats null and "" alike, so a group named "A" shows "A", while an
		// empty group name falls back to className, which may itself be empty.
		if (!TextUtils.isEmpty(groupName)) {
			return groupName;
		}
		return className;
	}
}
