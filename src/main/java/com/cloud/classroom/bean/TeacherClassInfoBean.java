/*
 * Serializable teaching assignment holding class, group, grade and discipline ids with their
 * display names. UserModule walks a list of these to build lists of distinct classes and grades.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class TeacherClassInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String classId = "";
	private String className = "";
	private String groupId = "";
	private String groupName = "";
	private String grade = "";
	private String gradeName = "";
	private String disciplineCode = "";
	private String disciplineName = "";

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

	public String getGrade() {
		return grade;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getDisciplineCode() {
		return disciplineCode;
	}

	public String getDisciplineName() {
		return disciplineName;
	}

	/**
	 * Leaves every field as an empty string.
	 */
	public TeacherClassInfoBean() {
	}

	/**
	 * Sets only discipline and grade. Class and group stay empty, so
	 * UserModule.getTeacherClassList skips beans built this way, because it ignores empty class
	 * ids.
	 */
	public TeacherClassInfoBean(String disciplineCode, String disciplineName, String grade, String gradeName) {
		this.disciplineCode = disciplineCode;
		this.disciplineName = disciplineName;
		this.grade = grade;
		this.gradeName = gradeName;
	}

	/**
	 * 显示文字：年级名加学科名
	 */
	public String getshowText() {
		// Plain concatenation with no separator. Example: gradeName "G3" and disciplineName "Math"
		// give "G3Math"; if one part is empty, only the other is returned.
		return gradeName + disciplineName;
	}
}
