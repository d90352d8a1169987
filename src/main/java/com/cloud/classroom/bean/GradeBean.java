package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable grade with a checked flag and a list of its classes, which initClassBeanList fills.
 */
public class GradeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String grade = "";
	private String gradeName = "";
	private boolean isChecked = false;
	private List<ClassBean> classBeanList = new ArrayList<ClassBean>();

	public String getGrade() {
		return grade;
	}

	public String getGradeName() {
		return gradeName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}

	public List<ClassBean> getClassBeanList() {
		return classBeanList;
	}

	public GradeBean() {
	}

	/**
	 * Sets the code and name only; the class list stays empty until initClassBeanList runs.
	 */
	public GradeBean(String grade, String gradeName) {
		this.grade = grade;
		this.gradeName = gradeName;
	}

	/**
	 * 初始化该年级的班级列表（1班到20班），每个班级带上本年级的科目
	 */
	public void initClassBeanList() {
		// Appends rather than clears, so calling it twice gives 40 entries with ids "1" to "20"
		// repeated. The grade is set before initDiscipliBeanList runs, so that call already has
		// it.
		for (int i = 1; i <= 20; i++) {
			ClassBean classBean = new ClassBean(String.valueOf(i), i + "班");
			classBean.setGrade(grade);
			classBean.initDiscipliBeanList();
			classBeanList.add(classBean);
		}
	}
}
