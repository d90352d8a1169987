/*
 * Holds one question whose options arrive as a JSON string in options, or as fill-blank entries in
 * correct. initOptionList or initFillBlankList parses that text into optionList. The other methods
 * then work on that list: sorting it by order, giving each option the same play count, and joining
 * the ids of checked options. Call one of the init methods before the list methods, because each
 * init replaces optionList and any state set on earlier option objects is lost.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultipleChoiceBean implements Serializable {
	private static final long serialVersionUID = -1094381875977020369L;
	private String id = "";// 选择题目id
	private String createTime = "";
	private String title = "";// 话题标题
	private String topic = "";// 话题标题
	private String itemType = "";// 话题类型
	private String attachType = "";// 0-表示文本 1-表示图片 2-表示音频
	private String attachUrl = "";// 资源
	@SerializedName("options")
	private String options = "";// 话题选项
	/**
	 * Starts empty. It can become null only through setTopicOptionList(null), and the getter
	 * guards against that. The sort, play-count and selected-id methods iterate it directly.
	 */
	private ArrayList<MultipleChoiceOptionBean> optionList = new ArrayList<MultipleChoiceOptionBean>();
	@Expose
	private int order = 0;// 题目顺序
	private String correct = "";// 正确选项

	public MultipleChoiceBean(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getCorrect() {
		return correct;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * The getter and setter are named topic type but read and write itemType, and the getter maps
	 * null to a String via nullToString.
	 */
	public String getTopicType() {
		return CommonUtils.nullToString(itemType);
	}

	public void setTopicType(String topicType) {
		this.itemType = topicType;
	}

	/**
	 * When the list is null this returns a new empty list that is not stored, so anything added to
	 * it is discarded.
	 */
	public ArrayList<MultipleChoiceOptionBean> getTopicOptionList() {
		if (optionList == null) {
			return new ArrayList<MultipleChoiceOptionBean>();
		}
		return optionList;
	}

	public void setTopicOptionList(
			ArrayList<MultipleChoiceOptionBean> topicOptionList) {
		this.optionList = topicOptionList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Joins the ids of checked options in list order with commas. The first id gets no comma
	 * because the builder is still empty. Example: options a, b, c with a and c checked gives
	 * "a,c". With none checked the result is "".
	 */
	public String getSelectedOptionIds() {
		StringBuilder sb = new StringBuilder();
		for (MultipleChoiceOptionBean mChoiceOptionBean : optionList) {
			if (mChoiceOptionBean.isCheckState()) {
				if (TextUtils.isEmpty(sb.toString())) {
					sb.append(mChoiceOptionBean.getOptionId());
				} else {
					sb.append("," + mChoiceOptionBean.getOptionId());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Sorts optionList in place by ascending order. For orders 3, 1, 2 the list becomes 1, 2, 3.
	 * Collections.sort is stable, so options with equal order keep their relative positions.
	 */
	public void sortTopicOption() {
		Comparator<MultipleChoiceOptionBean> comparator = new Comparator<MultipleChoiceOptionBean>() {
			@Override
			public int compare(MultipleChoiceOptionBean option1,
					MultipleChoiceOptionBean option2) {
				return option1.getOrder() - option2.getOrder();
			}
		}; // 按照选项顺序进行升序排列
		Collections.sort(optionList, comparator);
	}

	/**
	 * Gives every current option the same allowed play count. Options created later by an init
	 * method start again at the field default.
	 */
	public void initChoiceOptionBeanPlayNum(int playNum) {
		for (MultipleChoiceOptionBean choiceOptionBean : optionList) {
			choiceOptionBean.setPlayNum(playNum);
		}
	}

	/**
	 * The list is reset before parsing, so if Gson throws, the question ends with an empty list
	 * and a printed stack trace rather than the old options.
	 */
	public void initOptionList() {
		optionList = new ArrayList<MultipleChoiceOptionBean>();
		try {
			Gson gson = new Gson();
			optionList = gson
					.fromJson(options,
							new TypeToken<List<MultipleChoiceOptionBean>>() {
							}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			optionList = new ArrayList<MultipleChoiceOptionBean>();
		}
		// Gson yields null for empty input
		if (optionList == null) {
			optionList = new ArrayList<MultipleChoiceOptionBean>();
		}
	}

	/**
	 * Parses correct instead of options into the same optionList. A question therefore holds
	 * either its choice options or its fill-blank entries, never both.
	 */
	public void initFillBlankList() {
		optionList = new ArrayList<MultipleChoiceOptionBean>();
		try {
			Gson gson = new Gson();
			optionList = gson
					.fromJson(correct,
							new TypeToken<List<MultipleChoiceOptionBean>>() {
							}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			optionList = new ArrayList<MultipleChoiceOptionBean>();
		}
		// Gson yields null for empty input
		if (optionList == null) {
			optionList = new ArrayList<MultipleChoiceOptionBean>();
		}
	}
}
