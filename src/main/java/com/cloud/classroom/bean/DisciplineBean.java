/*
 * Holds a subject code and name plus a checked flag, with the code read and written through
 * getDiscipline and setDiscipline.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class DisciplineBean implements Serializable{
	private static final long serialVersionUID = -3615676032253697449L;
	/**
	 * 学科代码
	 */
	private String disciplineCode = "";
	/**
	 * 学科名称
	 */
	private String disciplineName= "";     
	/**
	 * Starts unchecked; the constructor does not set it.
	 */
	private boolean isChecked = false ;


	/**
	 * The first argument is stored as the subject code.
	 */
	public DisciplineBean(String discipline,String disciplineName) {
		this.disciplineCode = discipline;
		this.disciplineName = disciplineName;
	}

	public String getDisciplineName() {
		return disciplineName;
	}

	public void setDisciplineName(String disciplineName) {
		this.disciplineName = disciplineName;
	}
	
	public String getDiscipline() {
		return disciplineCode;
	}

	public void setDiscipline(String discipline) {
		this.disciplineCode = discipline;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
