/*
 * Models one answer option or one fill-blank entry, filled by Gson when MultipleChoiceBean parses
 * its JSON. The plain fields mirror the JSON content. Check state, progress, playing flag and play
 * counts are mutable state set on the same object. MultipleChoiceBean reads order for sorting, id
 * for the joined selection, and sets playNum on every option.
 */
package com.cloud.classroom.bean;

import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultipleChoiceOptionBean implements Serializable {

	private static final long serialVersionUID = -1317030100220537599L;
	
	/**
	 * The JSON key optionId fills this field, and getOptionId and setOptionId expose it under that
	 * name.
	 */
	@SerializedName("optionId")
	private String id="";
	private String optionContent="";
	private String optionType = "";// 1:文本，2:图片，3:音频
	private String optionUrl = "";// 当optionType为2或3时，这里为对应的网络路径
	@Expose
	private boolean isCheckState = false;// 是否选中
	@Expose
	private int progress = -1;
	@Expose
	private boolean isPlaying=false;//语音是否播放
	@Expose
	private int order=0;//排序
	private int playNum=0;//允许播放次数
	private int currentPlayNum=0;//当前播放次数
	
	
	 /**
     * 选择题或填空题
     0:错误  1:正确
     */
	private int isCorrect = 0;
	
	/**
	 * inputId and answer hold data for entries parsed from a fill-blank question's correct string.
	 */
	private int inputId = 0;//填空题用
	private String answer = "";//填空题用
	
	private String position = "";//顺序
	

	public MultipleChoiceOptionBean(String optionId, String optionContent,
									String optionUrl) {
		this.id = optionId;
		this.optionContent = optionContent;
		this.optionUrl = optionUrl;
	}
	
	

	public String getPosition() {
		return position;
	}



	public void setPosition(String position) {
		this.position = position;
	}



	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}
	



	public int getInputId() {
		return inputId;
	}



	public void setInputId(int inputId) {
		this.inputId = inputId;
	}



	public String getAnswer() {
		return answer;
	}



	public void setAnswer(String answer) {
		this.answer = answer;
	}



	public int getIsCorrect() {
		return isCorrect;
	}



	public void setIsCorrect(int isCorrect) {
		this.isCorrect = isCorrect;
	}



	public int getCurrentPlayNum() {
		return currentPlayNum;
	}



	public void setCurrentPlayNum(int currentPlayNum) {
		this.currentPlayNum = currentPlayNum;
	}



	public int getPlayNum() {
		return playNum;
	}

	public void setPlayNum(int playNum) {
		this.playNum = playNum;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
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

	public String getOptionUrl() {
		// Null is mapped through nullToString, unlike optionUrl's setter, which stores whatever it
		// is given.
		return CommonUtils.nullToString(optionUrl);
	}

	public void setOptionUrl(String optionUrl) {
		this.optionUrl = optionUrl;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isCheckState() {
		return isCheckState;
	}

	public void setCheckState(boolean isCheckState) {
		this.isCheckState = isCheckState;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Logs the option id and the new value at verbose level under tag "msg". For example, id 7
		// at 40 logs "7:40".
		LogUtil.v("msg", id+":"+progress);
		this.progress = progress;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	
	
}
