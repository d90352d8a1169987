/*
 * Translates homework type codes 0 to 4 into their string keys and display names. The
 * int-to-string direction uses a static map filled once in the static initializer. The
 * string-to-int direction uses a chain of equals checks. getHomeWorkName picks a label from the
 * type together with a subject code.
 */
package com.cloud.classroom.activity.homework;

import com.cloud.classroom.utils.CommonUtils;

import java.util.HashMap;

/**
 * 作业类型配置
 */
public class HomeWorkConfig {
	public static final int HOMEWORK_VERBAL = 0;
	public static final int HOMEWORK_WRITTEN = 1;
	public static final int HOMEWORK_OBJECTIVE = 2;
	public static final int HOMEWORK_EVALUATING = 3;
	public static final int HOMEWORK_ARITHMETIC = 4;
	
	public static final String ORAL = "oral";
	public static final String WRITTEN = "written";
	public static final String OBJECTIVE = "objective";
	public static final String EVALUATING = "evaluation";
	public static final String ARITHMETIC = "arithmetic";

	private static HashMap<Integer, String> homeWorkTypeMap = 
			new HashMap<Integer, String>();
	
	static{
		addHomeWorkType(HOMEWORK_VERBAL, ORAL);
		addHomeWorkType(HOMEWORK_WRITTEN, WRITTEN);
		addHomeWorkType(HOMEWORK_OBJECTIVE, OBJECTIVE);
		addHomeWorkType(HOMEWORK_EVALUATING, EVALUATING);
		addHomeWorkType(HOMEWORK_ARITHMETIC, ARITHMETIC);
	}
	
	private static void addHomeWorkType(int homeWorkType, String type){
		homeWorkTypeMap.put(homeWorkType, type);
	}
	
	/**
	 * Returns null for any code outside 0 to 4, as the map has no entry for it.
	 */
	public static String getHomeWorkType(int homeWorkType){
		return homeWorkTypeMap.get(homeWorkType);
	}
	
	/**
	 * Matching is exact and case-sensitive: "written" gives 1, while "Written" or any unknown key
	 * gives -1.
	 */
	public static int getHomeWorkType(String homeWorkType){
		int type = -1;
		String _homeWorkType = CommonUtils.nullToString(homeWorkType);
		if(_homeWorkType.equals(ORAL)){
			type = HOMEWORK_VERBAL;
		}else if(_homeWorkType.equals(WRITTEN)){
			type = HOMEWORK_WRITTEN;
		}else if(_homeWorkType.equals(OBJECTIVE)){
			type = HOMEWORK_OBJECTIVE;
		}else if(_homeWorkType.equals(EVALUATING)){
			type = HOMEWORK_EVALUATING;
		}else if(_homeWorkType.equals(ARITHMETIC)){
			type = HOMEWORK_ARITHMETIC;
		}
		return type;
	}
	
	/**
	 * subject must not be null, because equals is called on it. Subjects "1" and "2" get the 练习
	 * labels and all others the 作业 labels, so type 2 with subject "1" gives "客观题练习" and with
	 * subject "5" gives "客观题作业". An unknown type returns the empty string.
	 */
	public static String getHomeWorkName(int type, String subject){
		String homeWorkName = "";
		
		if(subject.equals("1") || 
				subject.equals("2")){
			if(type == HOMEWORK_VERBAL){
				homeWorkName = "口头练习"; 
			}else if(type == HOMEWORK_WRITTEN){
				homeWorkName = "书面练习";
			}else if(type == HOMEWORK_OBJECTIVE){
				homeWorkName = "客观题练习";
			}else if(type == HOMEWORK_EVALUATING){
				homeWorkName = "评测练习";
			}else if(type == HOMEWORK_ARITHMETIC){
				homeWorkName = "口算练习";
			}
		}else{
			if(type == HOMEWORK_VERBAL){
				homeWorkName = "口头作业"; 
			}else if(type == HOMEWORK_WRITTEN){
				homeWorkName = "书面作业";
			}else if(type == HOMEWORK_OBJECTIVE){
				homeWorkName = "客观题作业";
			}else if(type == HOMEWORK_EVALUATING){
				homeWorkName = "评测作业";
			}else if(type == HOMEWORK_ARITHMETIC){
				homeWorkName = "口算作业";
			}
		}
		return homeWorkName;
	}
}
