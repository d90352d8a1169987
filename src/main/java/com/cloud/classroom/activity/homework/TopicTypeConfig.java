/*
 * Maps topic-type strings from the server to local category codes. Both choice kinds map to
 * Choice, and lookMath and listenMath both map to Math.
 */
package com.cloud.classroom.activity.homework;

import com.cloud.classroom.utils.CommonUtils;

public class TopicTypeConfig {
	
	//公共标识
	public static final String Type_SingleChoice = "singleChoice";//单选题
	public static final String Type_FillBlank = "objFillBlank";//客观填空题
	public static final String Type_Match = "match";//连线题
	public static final String Type_LookMath = "lookMath";//看图作答
	public static final String Type_ListenMath = "listenMath";
	public static final String Type_MultipleChoice = "multipleChoice";//多选题
	
	//本地标识
	public static final int Choice = 0;//选择题
	public static final int FillBlank = 1;//填空题
	public static final int Match = 2;//连线题
	public static final int Math = 3;

	/**
	 * 由题目类型字符串获取题目类型，未知类型返回-1
	 */
	public static int getTopicTypeCode(String topicType){
		// null becomes "" first, so null and any unknown string both return -1. Matching is
		// case-sensitive, so "SingleChoice" also returns -1.
		int code = -1;
		topicType = CommonUtils.nullToString(topicType);
		if(topicType.equals(Type_SingleChoice) || topicType.equals(Type_MultipleChoice)){//单选或者多选题
			code = Choice;
		}else if(topicType.equals(Type_FillBlank)){//填空题
			code = FillBlank;
		}else if(topicType.equals(Type_Match)){//连线题
			code = Match;
		}else if(topicType.equals(Type_LookMath) || topicType.equals(Type_ListenMath)){
			code = Math;
		}
		return code;
	}
}
