/*
 * Serializable class activation details: a grade, a class id and a list of discipline codes.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassActiveInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String grade = "";
	private String classId = "";
	private List<String> disciplineCode = new ArrayList<String>();

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * Returns the live list, which starts empty; there is no setter to replace it, so callers add
	 * to it in place.
	 */
	public List<String> getDisciplineCode() {
		return disciplineCode;
	}
}
