package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable split of the students for one topic into those who answered right and those who
 * answered wrong; both lists start empty and are returned live.
 */
public class HomeWorkTopicUserBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<StudentHomeWorkInfo> topicRightUserList = new ArrayList<StudentHomeWorkInfo>();
	private List<StudentHomeWorkInfo> topicWrongUserList = new ArrayList<StudentHomeWorkInfo>();

	public List<StudentHomeWorkInfo> getTopicRightUserList() {
		return topicRightUserList;
	}

	public List<StudentHomeWorkInfo> getTopicWrongUserList() {
		return topicWrongUserList;
	}
}
