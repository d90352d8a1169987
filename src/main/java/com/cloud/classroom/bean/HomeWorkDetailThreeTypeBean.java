package com.cloud.classroom.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable homework record that joins the task, one student's answer and the teacher's reply.
 * Three attachment strings, one each for the task, the student and the teacher, are stored raw,
 * and each is turned into AttachBean items by its own getter. The book and chapter fields can be
 * handed out as AppBookBean and BookChapterBean objects, each null when its id is empty. taskType
 * is set from a string, with an empty value treated as 0.
 */
public class HomeWorkDetailThreeTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String recordId = "";
	private String taskId = "";
	private String title = "";
	private String content = "";
	private int taskType = 0;
	private int version = 0;
	private String status = "";
	private String score = "";
	private String communityState = "";
	private String studentId = "";
	private String studentName = "";
	private String textContent = "";
	private String studentAttachUrl = ""; // 学生作业附件
	private String taskAttachUrl = ""; // 作业附件
	private String replyId = "";
	private String replyStatu = "";
	private String replyContent = "";
	private String teacherAttachUrl = ""; // 老师批改附件
	private String disciplineCode = "";
	private String sourceId = "";
	private String sourceName = "";
	private String catalogId = "";
	private String chapter = "";
	private String catalogTitle = "";
	/**
	 * Unlike HomeWorkDetailBean, this list holds DataBaseTopicBean items; setItemList swaps the
	 * list reference.
	 */
	private ArrayList<DataBaseTopicBean> itemList = new ArrayList<DataBaseTopicBean>();

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTaskType() {
		return taskType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getStatus() {
		return status;
	}

	public String getScore() {
		return score;
	}

	public String getCommunityState() {
		return communityState;
	}

	public void setCommunityState(String communityState) {
		this.communityState = communityState;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTextContent() {
		return textContent;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getReplyStatu() {
		return replyStatu;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getDisciplineCode() {
		return disciplineCode;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getCatalogTitle() {
		return catalogTitle;
	}

	public void setCatalogTitle(String catalogTitle) {
		this.catalogTitle = catalogTitle;
	}

	public void setItemList(ArrayList<DataBaseTopicBean> itemList) {
		this.itemList = itemList;
	}

	public void setTaskType(String taskType) {
		// Empty or null gives 0 and "3" gives 3. Non-numeric text such as "a" makes
		// Integer.parseInt throw NumberFormatException before the assignment, so the old value
		// stays.
		this.taskType = TextUtils.isEmpty(taskType) ? 0 : Integer.parseInt(taskType);
	}

	/**
	 * Each attachment getter parses its string again on every call through
	 * AttachBean.getAttachBeanList.
	 */
	public List<AttachBean> getStudentAttachBeanList() {
		return AttachBean.getAttachBeanList(studentAttachUrl);
	}

	public List<AttachBean> getTaskAttachBeanList() {
		return AttachBean.getAttachBeanList(taskAttachUrl);
	}

	public List<AttachBean> getTeacherAttachBeanList() {
		return AttachBean.getAttachBeanList(teacherAttachUrl);
	}

	/**
	 * sourceId为空时返回null
	 */
	public AppBookBean getAppBookBean() {
		// Builds a new AppBookBean on each call from sourceId and sourceName, so changing the
		// result does not touch this record; an empty sourceName is still copied.
		if (TextUtils.isEmpty(sourceId)) {
			return null;
		}
		AppBookBean mAppBookBean = new AppBookBean();
		mAppBookBean.setSourceId(sourceId);
		mAppBookBean.setSourceName(sourceName);
		return mAppBookBean;
	}

	/**
	 * catalogId为空时返回null
	 */
	public BookChapterBean getBookChapterBean() {
		// Only catalogId gates the result: a chapter with id "12" and an empty title still yields
		// a bean, with an empty chapter name.
		if (TextUtils.isEmpty(catalogId)) {
			return null;
		}
		BookChapterBean mBookChapterBean = new BookChapterBean();
		mBookChapterBean.setCatalogId(catalogId);
		// catalogTitle, not chapter, becomes the chapter name, and setChapter stores it in the
		// title field of the new bean; the result's sourceId stays empty.
		mBookChapterBean.setChapter(catalogTitle);
		return mBookChapterBean;
	}
}
