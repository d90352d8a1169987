/*
 * Describes one option of a topic, or for fill-in topics one blank, as Gson reads it from the
 * topic's options or correct JSON. DataBaseTopicBean reads the check state, content, input id,
 * position and link id from it when building an answer string, and sorts options by order.
 */
package com.cloud.classroom.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 题目选项
 */
public class DataBaseTopicOptionBean implements Serializable {
	
	private static final long serialVersionUID = -1317030100220537599L;

	/**
	 * Read from and written to JSON as optionId, and reached through getOptionId and setOptionId.
	 */
	@SerializedName("optionId")
	private String id = "";
	
	private String topicId = "";
	
	private String optionContent = "";   // 选项内容
	
	private String position = "";        // 选项摆放位置
	
	private String optionUrl = "";
	
	private String optionType = "";
	
	/**
	 * With Gson's default naming this maps to the JSON key LinkId. For options at position "1" it
	 * supplies the match target in the answer.
	 */
	private String LinkId = "";                 // 连线所选的选项ID
	
	@Expose
	private boolean isCheckState = false;       // 选项是否选中
	
	private String isCorrect = "";
	
	private String inputId = "";
	
	private String answer = "";
	
	@Expose
	private int order = 0;
	
	/**
	 * Both start at -1; only their setters and the copying in DataBaseTopicBean.clone touch them.
	 */
	private int start = -1;
	private int end = -1;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isCheckState() {
		return isCheckState;
	}

	public void setCheckState(boolean isCheckState) {
		this.isCheckState = isCheckState;
	}

	public String getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(String isCorrect) {
		this.isCorrect = isCorrect;
	}

	public String getInputId() {
		return inputId;
	}

	public void setInputId(String inputId) {
		this.inputId = inputId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getLinkId() {
		return LinkId;
	}

	public void setLinkId(String linkId) {
		LinkId = linkId;
	}

	public String getOptionId() {
		return id;
	}

	public void setOptionId(String optionId) {
		this.id = optionId;
	}

	public String getOptionContent() {
		return optionContent;
	}

	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getOptionUrl() {
		return optionUrl;
	}

	public void setOptionUrl(String optionUrl) {
		this.optionUrl = optionUrl;
	}

	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}
}
