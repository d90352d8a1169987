/*
 * Carries five counters in one Serializable object. The only constructor assigns all five, so the
 * -1 field initializers are always overwritten when an instance is built.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ModelNumberBean implements Serializable{
	private static final long serialVersionUID = 1289890899846144574L;
	
	public int replyMeInfoNums=-1;
	public int lookTaskNums=-1;
	public int noReadPublishInfoStuatsNums=-1;
	public int voteNum = -1;
	public int surveyNum = -1;

	/**
	 * All five parameters are int, so passing two of them in the wrong order still compiles and
	 * silently swaps the counts.
	 */
	public ModelNumberBean(int replyMeInfoNums, int lookTaskNums,
			int noReadPublishInfoStuatsNums,int voteNum,int surveyNum) {
		this.replyMeInfoNums = replyMeInfoNums;
		this.lookTaskNums = lookTaskNums;
		this.noReadPublishInfoStuatsNums = noReadPublishInfoStuatsNums;
		this.voteNum = voteNum;
		this.surveyNum = surveyNum;
	}
	 
	

}
