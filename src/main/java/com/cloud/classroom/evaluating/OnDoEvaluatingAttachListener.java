/*
 * Callback contract for option attachments and topic-list deletes; MatchItemPresenter calls
 * onAttachClick when an option image is tapped.
 */
package com.cloud.classroom.evaluating;

import com.cloud.classroom.bean.DataBaseTopicBean;

public interface OnDoEvaluatingAttachListener {
	
	/** 响应图片 */
	public void onAttachClick(String optionType , String attachPath);
	
	/** 列表项删除题 */
	public void onItemDelete(DataBaseTopicBean dataBaseTopicBean);
	
}
