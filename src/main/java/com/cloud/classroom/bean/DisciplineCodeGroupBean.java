/*
 * Serializable wrapper around a list of discipline code and name pairs, each held in the nested
 * DisciplineCodeGroupData.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DisciplineCodeGroupBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty and is returned as the live list, so edits by callers show up in this bean.
	 */
	private List<DisciplineCodeGroupData> disciplineCodeGroupData = new ArrayList<DisciplineCodeGroupData>();

	public List<DisciplineCodeGroupData> getDisciplineCodeGroupData() {
		return disciplineCodeGroupData;
	}

	public static class DisciplineCodeGroupData implements Serializable {

		private static final long serialVersionUID = 1L;
		private String disciplineCode = "";
		private String disciplineName = "";

		public String getDisciplineCode() {
			return disciplineCode;
		}

		public String getDisciplineName() {
			return disciplineName;
		}

		/**
		 * Only the name can be replaced; the code keeps whatever value it was loaded with.
		 */
		public void setDisciplineName(String disciplineName) {
			this.disciplineName = disciplineName;
		}
	}
}
