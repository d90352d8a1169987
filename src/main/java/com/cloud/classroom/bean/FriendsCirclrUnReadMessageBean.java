package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable unread notice in the friends circle, holding a message's author and content, a
 * p-prefixed user and content, and send-prefixed fields for the post being replied to. That post's
 * attachments are kept as the raw sendAttachUrl string. They are split by file type on demand, and
 * the image and sound getters share one filter.
 */
public class FriendsCirclrUnReadMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String userId = "";
	private String userName = "";
	private String logoUrl = "";
	private String sex = "";
	private String content = "";
	private String createTime = "";
	private String puserId = "";
	private String puserName = "";
	private String pcontent = "";
	private String sendId = "";
	private String sendUserName = "";
	private String sendContent = "";
	private String sendAttachUrl = ""; // 被回复日志的附件
	private int pageNumber = 0;
	private int totalPage = 0;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getSex() {
		return sex;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPuserId() {
		return puserId;
	}

	public String getPuserName() {
		return puserName;
	}

	public String getPcontent() {
		return pcontent;
	}

	public String getSendId() {
		return sendId;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public String getSendContent() {
		return sendContent;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<AttachBean> getImageAttachList() {
		return getAttachList("image");
	}

	public List<AttachBean> getAudioAttachList() {
		return getAttachList("sound");
	}

	/**
	 * Keeps only items whose getFileType equals fileType exactly, in the order AttachBean returns
	 * them. equals is called on fileType, so an item with a null file type simply fails the match.
	 * For example, with an image, a sound and a second image, getImageAttachList returns the two
	 * images and getAudioAttachList returns the one sound. When nothing matches the result is an
	 * empty list, never null.
	 */
	private List<AttachBean> getAttachList(String fileType) {
		List<AttachBean> attachList = new ArrayList<AttachBean>();
		for (AttachBean attachBean : AttachBean.getAttachBeanList(sendAttachUrl)) {
			if (fileType.equals(attachBean.getFileType())) {
				attachList.add(attachBean);
			}
		}
		return attachList;
	}
}
