/*
 * Serializable ranking row: user id and name, logo, school, row number, score, praise count, an
 * audio URL and a voice-play state. praiseNum and playVoiceState are the only fields with setters.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class SpeecheValuationRankBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId = "";
	private String username = "";
	private String logoUrl = "";
	private String schoolName = "";
	/**
	 * Rank and score are kept as strings, so any numeric ordering or arithmetic must parse them
	 * first.
	 */
	private String rownum = "";
	private String score = "";
	private int praiseNum = 0;
	private String webAudioUrl = "";
	/**
	 * Starts at 0 and changes only through setPlayVoiceState.
	 */
	private int playVoiceState = 0;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getRownum() {
		return rownum;
	}

	public String getScore() {
		return score;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getWebAudioUrl() {
		return webAudioUrl;
	}

	public void setPlayVoiceState(int playVoiceState) {
		this.playVoiceState = playVoiceState;
	}
}
