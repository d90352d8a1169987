/*
 * Holds the three filter lists that classify resources: grades, subjects given by discipline code
 * and name, and textbook versions. Each entry type is a serializable inner class with two string
 * fields that start empty, and the lists start empty but not null.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourceClassifyBean implements Serializable{
	
	private static final long serialVersionUID = 8789385952948436620L;
	
	/**
	 * The setters replace these references, so a list obtained earlier from a getter is not
	 * updated by them, and passing null makes the getter return null.
	 */
	private List<ClassifyGradeBean> gradeList = new ArrayList<ResourceClassifyBean.ClassifyGradeBean>();
	private List<ClassifySubjectBean> subjectList = new ArrayList<ResourceClassifyBean.ClassifySubjectBean>();
	private List<ClassifyVersionBean> versionList = new ArrayList<ResourceClassifyBean.ClassifyVersionBean>();

	public List<ClassifyGradeBean> getGradeList()
	{
		return gradeList;
	}

	public void setGradeList(List<ClassifyGradeBean> gradeList)
	{
		this.gradeList = gradeList;
	}

	public List<ClassifySubjectBean> getSubjectList()
	{
		return subjectList;
	}

	/**
	 * The argument is stored as the subject list, whatever its parameter name says.
	 */
	public void setSubjectList(List<ClassifySubjectBean> disciplineCodeList)
	{
		this.subjectList = disciplineCodeList;
	}

	public List<ClassifyVersionBean> getVersionList()
	{
		return versionList;
	}

	public void setVersionList(List<ClassifyVersionBean> textBookList)
	{
		this.versionList = textBookList;
	}

	/**
	 * The entry classes are non-static inner classes. Each instance holds a reference to an
	 * enclosing ResourceClassifyBean, so creating one needs an outer instance, and Java
	 * serialization of an entry also writes that outer object.
	 */
	public class ClassifyGradeBean implements Serializable{
		
		private static final long serialVersionUID = 2344250375663205689L;
		
		private String gradeName = "";
		private String grade = "";

		public String getGradeName()
		{
			return gradeName;
		}

		public void setGradeName(String gradeName)
		{
			this.gradeName = gradeName;
		}

		public String getGrade()
		{
			return grade;
		}

		public void setGrade(String grade)
		{
			this.grade = grade;
		}

	}

	public class ClassifySubjectBean implements Serializable{
		
		private static final long serialVersionUID = 4871373747235508047L;
		
		private String disciplineCode = "";
		private String disciplineName = "";

		public String getDisciplineCode()
		{
			return disciplineCode;
		}

		public void setDisciplineCode(String disciplineCode)
		{
			this.disciplineCode = disciplineCode;
		}

		public String getDisciplineName()
		{
			return disciplineName;
		}

		public void setDisciplineName(String disciplineName)
		{
			this.disciplineName = disciplineName;
		}

	}

	/**
	 * Holds the textBook and textName strings of one version entry. setVersionList stores lists of
	 * these.
	 */
	public class ClassifyVersionBean implements Serializable{
		
		private static final long serialVersionUID = 6388562229590413836L;
		
		private String textBook = "";
		private String textName = "";

		public String getTextBook()
		{
			return textBook;
		}

		public void setTextBook(String textBook)
		{
			this.textBook = textBook;
		}

		public String getTextName()
		{
			return textName;
		}

		public void setTextName(String textName)
		{
			this.textName = textName;
		}

	}

}
