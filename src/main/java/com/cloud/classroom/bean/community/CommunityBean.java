/*
 * Serializable community section made of a title, an id and a list of brief entries.
 * setIdForChildList copies the section id into each entry's parentId, so each entry can name its
 * section on its own; it has to run after the id and the list are filled, and again if either
 * changes. getItemCount and getItem present the section as flat rows with the title at position 0.
 */
package com.cloud.classroom.bean.community;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";
	/**
	 * getCommunityBriefBeanList returns this live list, so entries added through it are counted by
	 * getItemCount.
	 */
	private List<CommunityBriefBean> communityBriefBeanList = new ArrayList<CommunityBriefBean>();
	private String id = "";

	public String getTitle() {
		return title;
	}

	public List<CommunityBriefBean> getCommunityBriefBeanList() {
		return communityBriefBeanList;
	}

	public String getId() {
		return id;
	}

	/**
	 * 把本栏目的id设置到每个子项的parentId
	 */
	public void setIdForChildList() {
		// Overwrites any parentId already present; with an empty list it does nothing.
		for (CommunityBriefBean communityBriefBean : communityBriefBeanList) {
			communityBriefBean.setParentId(id);
		}
	}

	/**
	 * 栏目标题占一行，加上所有子项
	 */
	public int getItemCount() {
		// Example: 2 entries give 3 rows, and an empty list still gives 1 for the title.
		return communityBriefBeanList.size() + 1;
	}

	/**
	 * 位置0是栏目标题，其余为子项
	 */
	public Object getItem(int position) {
		// Row 0 returns the title as a String, while other rows return a CommunityBriefBean, so
		// callers must branch on the type.
		if (position == 0) {
			return title;
		}
		// Row k maps to entry k-1; a position equal to getItemCount() or higher throws
		// IndexOutOfBoundsException from the list.
		return communityBriefBeanList.get(position - 1);
	}

	/**
	 * One entry of a section; parentId and follow are the only fields with setters.
	 */
	public static class CommunityBriefBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String id = "";
		private String parentId = "";
		private String title = "";
		private String content = "";
		private String logoUrl = "";
		private String classId = "";
		private String gradeId = "";
		private String schoolId = "";
		private String isparent = "";
		private String isgroup = "";
		private String follow = "";

		public String getId() {
			return id;
		}

		public String getParentId() {
			return parentId;
		}

		public void setParentId(String parentId) {
			this.parentId = parentId;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getLogoUrl() {
			return logoUrl;
		}

		public String getClassId() {
			return classId;
		}

		public String getGradeId() {
			return gradeId;
		}

		public String getSchoolId() {
			return schoolId;
		}

		public String getIsparent() {
			return isparent;
		}

		public String getIsgroup() {
			return isgroup;
		}

		public String getFollow() {
			return follow;
		}

		public void setFollow(String follow) {
			this.follow = follow;
		}
	}
}
