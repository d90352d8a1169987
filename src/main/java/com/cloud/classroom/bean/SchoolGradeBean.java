/*
 * Models a school grade by its code and name, together with the courses of that grade. Each course
 * holds its discipline code and name, its list of books, and an int state drawn from three
 * constants. The grade fields carry @Expose, the lists carry @SerializedName for Gson.
 */
package com.cloud.classroom.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SchoolGradeBean {
	
	/**
	 * Gson reads the course list from the "disciplineList" key. The book list inside
	 * SchoolGradeCourseBean uses the same key name one level down.
	 */
	@SerializedName("disciplineList")
	private List<SchoolGradeCourseBean> SchoolGradeCourseBean = new ArrayList<SchoolGradeBean.SchoolGradeCourseBean>();
	
	 public List<SchoolGradeCourseBean> getSchoolGradeCourseBean()
	 {
		 return SchoolGradeCourseBean;
	 }
	 
	 public void setSchoolGradeCourseBean(List<SchoolGradeCourseBean> schoolGradeCourseBean)
	 {
		 this.SchoolGradeCourseBean = schoolGradeCourseBean;
	 }
	

	public SchoolGradeBean(){
	}
	
	/**
	 * Leaves the course list as the empty default.
	 */
	public SchoolGradeBean(String grade,String gradeName){
		this.grade =grade;
		this.gradeName = gradeName;
	}
	
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}


	@Expose
	private String grade;
	
	@Expose
	private String gradeName;
	
	/**
	 * A static nested class, so it can be built without a grade instance.
	 */
	public static class SchoolGradeCourseBean{
		
		/**
		 * Values for resourceState. The field default and both constructors start at init, and
		 * only setResourceState changes it.
		 */
		public static final int init = 0;
		public static final int empty = 1;
		public static final int resource = 2;
		private int resourceState = init;
		
		@SerializedName("disciplineList")
		private List<AppBookBean> mResourceList = new ArrayList<AppBookBean>();
		
		private String disciplineCode;
		
		private String disciplineName;
		
		 public List<AppBookBean> getResourceList()
		 {
			 return mResourceList;
		 }
		 
		 public void setResourceList(List<AppBookBean> mResourceList)
		 {
			 this.mResourceList = mResourceList;
		 }
		
		
		public int getResourceState() {
			return resourceState;
		}

		public void setResourceState(int readState) {
			resourceState = readState;
		}
		
		
		public SchoolGradeCourseBean() {
			resourceState = init;
		}


		public SchoolGradeCourseBean(String disciplineCode, String disciplineName) {
			this.disciplineCode = disciplineCode;
			this.disciplineName = disciplineName;
			resourceState = init;
		}


		public String getDisciplineCode() {
			return disciplineCode;
		}


		public void setDisciplineCode(String disciplineCode) {
			this.disciplineCode = disciplineCode;
		}


		public String getDisciplineName() {
			return disciplineName;
		}


		public void setDisciplineName(String disciplineName) {
			this.disciplineName = disciplineName;
		}

	}
	
	


}
