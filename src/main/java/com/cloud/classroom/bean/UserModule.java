/*
 * Serializable user profile: identity and contact details with their status fields, a token,
 * school, grade and class placement, father details, and four lists of linked accounts, parents,
 * students and teaching assignments. getTeacherClassList and getTeacherGradeList reduce the
 * teaching-assignment list to distinct classes or distinct grades in first-seen order, building
 * new lists on each call. The nested LinkedAccount, ParentsInfo and StudentsInfo types are the
 * element types of the first three lists.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserModule implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId = "";
	private String userType = ""; // teacher, student, parent
	private String userName = "";
	private String userEngName = "";
	private String userCode = "";
	private String userSex = "";
	private String userSource = "";
	private String userLevel = "";
	private String userIdentify = "";
	private String logoUrl = "";
	private String signature = "";
	private String token = "";
	private String mobile = "";
	private String mobileStatus = "";
	private String email = "";
	private String emailStatus = "";
	private String xjh = "";
	private String idno = "";
	private String isValid = "";
	private String endTime = "";
	private String rankName = "";
	private String schoolId = "";
	private String schoolName = "";
	private String grade = "";
	private String gradeName = "";
	private String classId = "";
	private String className = "";
	private String isClassManage = "";
	private String fatherId = "";
	private String fatherName = "";
	private String fatherLogoUrl = "";
	private List<LinkedAccount> linkedAccountList = new ArrayList<LinkedAccount>();
	private List<ParentsInfo> parentsInfoList = new ArrayList<ParentsInfo>();
	private List<StudentsInfo> studentsInfoList = new ArrayList<StudentsInfo>();
	/**
	 * Raw assignment entries; the same class or grade can appear in more than one entry, which is
	 * why the two list builders below remove duplicates.
	 */
	private List<TeacherClassInfoBean> teacherClassInfo = new ArrayList<TeacherClassInfoBean>();

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserEngName() {
		return userEngName;
	}

	public void setUserEngName(String userEngName) {
		this.userEngName = userEngName;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserSource() {
		return userSource;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getUserIdentify() {
		return userIdentify;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobileStatus() {
		return mobileStatus;
	}

	public void setMobileStatus(String mobileStatus) {
		this.mobileStatus = mobileStatus;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailStatus() {
		return emailStatus;
	}

	public String getXjh() {
		return xjh;
	}

	public void setXjh(String xjh) {
		this.xjh = xjh;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getRankName() {
		return rankName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getGrade() {
		return grade;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getIsClassManage() {
		return isClassManage;
	}

	public String getFatherId() {
		return fatherId;
	}

	public String getFatherName() {
		return fatherName;
	}

	public String getFatherLogoUrl() {
		return fatherLogoUrl;
	}

	/**
	 * The list getters return the live lists, so changes made by a caller show up in this profile.
	 */
	public List<LinkedAccount> getLinkedAccountList() {
		return linkedAccountList;
	}

	public List<ParentsInfo> getParentsInfoList() {
		return parentsInfoList;
	}

	public List<StudentsInfo> getStudentsInfoList() {
		return studentsInfoList;
	}

	public List<TeacherClassInfoBean> getTeacherClassInfo() {
		return teacherClassInfo;
	}

	/**
	 * 老师所教的班级（不重复），每次返回新的列表
	 */
	public List<ClassBean> getTeacherClassList() {
		// A fresh list on every call; editing it does not affect teacherClassInfo.
		List<ClassBean> classBeanList = new ArrayList<ClassBean>();
		// Tracks the ids already added; contains scans the whole list, so each entry costs a
		// linear check.
		List<String> classIds = new ArrayList<String>();
		for (TeacherClassInfoBean teacherClassInfoBean : teacherClassInfo) {
			// Skips null or empty class ids and any id already seen, and the first entry for an id
			// supplies the class name. Example: class ids [A, "", A, B] give two ClassBeans, A and
			// B, with A named from the first entry.
			if (!TextUtils.isEmpty(teacherClassInfoBean.getClassId()) && !classIds.contains(teacherClassInfoBean.getClassId())) {
				classIds.add(teacherClassInfoBean.getClassId());
				classBeanList.add(new ClassBean(teacherClassInfoBean.getClassId(), teacherClassInfoBean.getClassName()));
			}
		}
		return classBeanList;
	}

	/**
	 * 老师所教的年级（不重复），每次返回新的列表
	 */
	public List<GradeBean> getTeacherGradeList() {
		List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
		List<String> grades = new ArrayList<String>();
		for (TeacherClassInfoBean teacherClassInfoBean : teacherClassInfo) {
			// Same rule keyed on grade. Example: grades ["3", "3", "4"] give two GradeBeans, "3"
			// and "4", each named from the first entry carrying that grade.
			if (!TextUtils.isEmpty(teacherClassInfoBean.getGrade()) && !grades.contains(teacherClassInfoBean.getGrade())) {
				grades.add(teacherClassInfoBean.getGrade());
				gradeBeanList.add(new GradeBean(teacherClassInfoBean.getGrade(), teacherClassInfoBean.getGradeName()));
			}
		}
		return gradeBeanList;
	}

	/**
	 * Element of linkedAccountList; every field can be read and written.
	 */
	public static class LinkedAccount implements Serializable {

		private static final long serialVersionUID = 1L;
		private String linkedUserId = "";
		private String linkedUserName = "";
		private String linkedLogoUrl = "";

		public String getLinkedUserId() {
			return linkedUserId;
		}

		public void setLinkedUserId(String linkedUserId) {
			this.linkedUserId = linkedUserId;
		}

		public String getLinkedUserName() {
			return linkedUserName;
		}

		public void setLinkedUserName(String linkedUserName) {
			this.linkedUserName = linkedUserName;
		}

		public String getLinkedLogoUrl() {
			return linkedLogoUrl;
		}

		public void setLinkedLogoUrl(String linkedLogoUrl) {
			this.linkedLogoUrl = linkedLogoUrl;
		}
	}

	/**
	 * Read-only element of parentsInfoList holding an id, name, code and relationship.
	 */
	public static class ParentsInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		private String userId = "";
		private String userName = "";
		private String userCode = "";
		private String relationShip = "";

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserCode() {
			return userCode;
		}

		public String getRelationShip() {
			return relationShip;
		}
	}

	/**
	 * Read-only element of studentsInfoList; it adds class id, class name and grade to the fields
	 * that ParentsInfo holds.
	 */
	public static class StudentsInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		private String userId = "";
		private String userName = "";
		private String userCode = "";
		private String relationShip = "";
		private String classId = "";
		private String className = "";
		private String grade = "";

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserCode() {
			return userCode;
		}

		public String getRelationShip() {
			return relationShip;
		}

		public String getClassId() {
			return classId;
		}

		public String getClassName() {
			return className;
		}

		public String getGrade() {
			return grade;
		}
	}
}
