/*
 * Holds one objective entry: its type, content, a checked flag, an answer state, an item count and
 * one attachment. Both constructors require the type, and every other value keeps its default
 * until its setter is called.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * 确定目标
 */
public class DoObjectiveBean implements Serializable{
	private static final long serialVersionUID = -6978050231638853516L;
	/**
	 * 确定目标ID
	 */
	private String id      =  ""; 
	/**
	 *目标完成ID
	 */
	private String itemId  =  "";
	/**
	 *目标类型
	 */
	private int objectiveType = -1;
	/**
	 *确定目标内容
	 */
	private String content    =  "";
	
	/**
	 * Starts false; only setCheckState changes it.
	 */
	private boolean checkState = false;
	/**
	 *作答选项状态
	 */
	private int optionState = -1;
	
	/**
	 * 目标数量
	 */
	private int selectionNumber = -1;

	private String attachType = "";                   // 附件类型
	
	/**
	 * Stored as given; nothing in this class splits or checks it.
	 */
	private String attachUrl  = "";
	
	/**
	 * The -1 initializer of objectiveType is always overwritten here, while id and itemId stay
	 * empty strings.
	 */
	public DoObjectiveBean(int objectiveType) {
		this.objectiveType = objectiveType;
	}
	

	/**
	 * Works like the one-argument constructor but also sets id; itemId still stays empty.
	 */
	public DoObjectiveBean(String id,int objectiveType) {
		this.id = id;
		this.objectiveType = objectiveType;
	}
	

	public String getAttachType() {
		return attachType;
	}


	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}


	public String getAttachUrl() {
		return attachUrl;
	}


	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getItemId() {
		return itemId;
	}


	public void setItemId(String itemId) {
		this.itemId = itemId;
	}


	public int getObjectiveType() {
		return objectiveType;
	}


	public void setObjectiveType(int objectiveType) {
		this.objectiveType = objectiveType;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public boolean isCheckState() {
		return checkState;
	}


	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}


	public int getOptionState() {
		return optionState;
	}


	public void setOptionState(int optionState) {
		this.optionState = optionState;
	}


	public int getSelectionNumber() {
		return selectionNumber;
	}


	public void setSelectionNumber(int selectionNumber) {
		this.selectionNumber = selectionNumber;
	}
	
	
	
	
}
