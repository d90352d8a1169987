/*
 * Holds one chat message as plain string and count fields, plus attachments stored as a JSON array
 * string in attachUrl. getAttachList turns that string into AttachBean objects on each call. The
 * file URL and description come from the JSON, but the file type is recomputed from the URL, so
 * any fileType given in the JSON is ignored. Invalid or missing JSON yields an empty list rather
 * than an exception.
 */
package com.cloud.classroom.bean;

import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationChatBean implements Serializable {
	private static final long serialVersionUID = -8861995294970168381L;
	private String id="";
	private String accpetId="";
	private String userId="";
	private String content="";
	private String chatTime="";
	private String attachUrl="";//如果有附件，为json，格式：[{"fileWebUrl":"http://files.example/a.jsp","fileDes":"jsp","fileType":"0"}...]"
	private String userName="";//用户名
	private String logoUrl="";//用户头像

	private String smallLogoUrl="";//小头像
	private String isSystem="";//0:系统闲聊消息 ，1：普通消息
	private int noReadNums=0;//未读数(最新消息h5有传)
	private int pageNumber=0;//页号(最新消息h5有传)
	private int totalPage=0;//总页数(最新消息h5有传)

	public String getIsSystem() {
		return isSystem;
	}
	public void setIsSystem(String isSystem) {
		this.isSystem = isSystem;
	}
	public int getNoReadNums() {
		return noReadNums;
	}
	public void setNoReadNums(int noReadNums) {
		this.noReadNums = noReadNums;
	}
	public String getAccpetId() {
		return accpetId;
	}
	public void setAccpetId(String accpetId) {
		this.accpetId = accpetId;
	}
	public String getChatTime() {
		return chatTime;
	}
	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}
	public String getSmallLogoUrl() {
		return smallLogoUrl;
	}
	public void setSmallLogoUrl(String smallLogoUrl) {
		this.smallLogoUrl = smallLogoUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	/**
	 * Builds a new list on every call, so changes to the returned beans are not kept in this
	 * message.
	 */
	public ArrayList<AttachBean> getAttachList() {
		ArrayList<AttachBean> mAttachList = new ArrayList<AttachBean>();
		// A null attachUrl becomes a String via nullToString, and an empty result skips parsing
		// and returns an empty list.
		String attachUrlTemp = CommonUtils.nullToString(attachUrl);
		if (!attachUrlTemp.equals("")) {
			List<AttachBean> mAttachBeanList = new ArrayList<AttachBean>();
			// If Gson throws, mAttachBeanList keeps its initial empty list, so the loop adds
			// nothing.
			try {
				Gson gson = new Gson();
				mAttachBeanList = gson.fromJson(attachUrlTemp, new TypeToken<List<AttachBean>>() {}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Gson can return null, for example for whitespace-only text, and this check avoids
			// iterating a null list.
			if (mAttachBeanList != null) {
				for (AttachBean mAttachBean : mAttachBeanList) {
					AttachBean attachBean = new AttachBean();
					attachBean.setFileWebUrl(mAttachBean.getFileWebUrl());
					// The type is derived from fileWebUrl through getAttachFileType, not copied
					// from the parsed entry.
					attachBean.setFileType(CommonUtils.getAttachFileType(mAttachBean.getFileWebUrl()));
					attachBean.setFileDes(mAttachBean.getFileDes());
					mAttachList.add(attachBean);
				}
			}
		}
		return mAttachList;
	}

}
