/*
 * Holds one question-bank topic as read by Gson, together with the learner's answer state for it.
 * Option data arrives as JSON text in options, or for fill-in topics in correct, and
 * initOptionList or initFillBlankList turns it into optionList; initAttachList likewise expands
 * attachUrl into attachBeanList. Callers then mark options checked, fill blank contents or set
 * link ids on optionList. computeResult or computeResultWithEmptyAnswer reads that list, branching
 * on itemType, to build the selectionIds answer string, and the two toTopicResult methods wrap
 * that string with the topic id.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  导学案充题库 题目Bean
 */
public class DataBaseTopicBean implements Serializable {

	private static final long serialVersionUID = -1094381875977020369L;
	
	private String id = "";                              //题目ID
	
	private String exerciseId = "";
	
	private String createTime = "";                      //题目创建时间
	
	private String title =  "";                          //题目材料
	
	private String topic = "";                          //题目內容
	
	private String content = "";
	
	private String itemType = "";                       //题目类型
	
	private String attachType = "";
	
	/**
	 * Semicolon-separated list of attachment URLs that initAttachList splits into attachBeanList.
	 */
	private String attachUrl = "";
	
	/**
	 * JSON array text that initOptionList parses into optionList.
	 */
	private String options = "";
	
	/**
	 * Working option list that both compute methods read. initOptionList and initFillBlankList
	 * replace it wholesale, and setTopicOptionList may store null, in which case
	 * getTopicOptionList returns an empty list.
	 */
	private ArrayList<DataBaseTopicOptionBean> optionList = new ArrayList<>();
	
	private String selectionNumber = "";                // 选择题：类型为单选或多选提供备选的选项数
	
	private int order = 0;
	
	/**
	 * Besides holding the answer, this is read as JSON by initFillBlankList to build the fill-in
	 * option list.
	 */
	private String correct = "";                              // 正确答案
	
	private boolean isChecked = false;                  // 是否选中

	/**
	 * Read from and written to the JSON key myTaskDetail instead of the field name.
	 */
	@SerializedName("myTaskDetail")
	private TopicBean.TopicResult topicResult;
	
	private int statNum = -1;
	
	private ArrayList<AttachBean> attachBeanList = new ArrayList<>();
	
	private ArrayList<MatchCorrectBean> matchCorrectBeanList = new ArrayList<>();
	
	/**
	 * Unlike matchCorrectBeanList, this list is not carried over by clone.
	 */
	private ArrayList<MatchCorrectBean> matchStudentAnswerList = new ArrayList<>();
	
	/**
	 * Rewritten by both compute methods for the choice, fill-in and match types.
	 */
	private String selectionIds  = "";                 // 学生回答的答案
	
	private String userAnswer = "";
	
	/**
	 * Starts at -1 and becomes 1 as soon as either compute method runs.
	 */
	private int optionState = -1;                     // 作答选项状态
	
	private int pageNumber = 0;
	
	private int totalPage = 0;
	
	/**
	 * Reassigns the same values the field initializers already set, so the object stays in its
	 * default state; totalPage keeps its initializer value 0.
	 */
	public DataBaseTopicBean() {
		id = "";
		exerciseId = "";
		createTime = "";
		title = "";
		topic = "";
		content = "";
		itemType = "";
		attachType = "";
		attachUrl = "";
		options = "";
		optionList = new ArrayList<>();
		selectionNumber = "";
		order = 0;
		correct = "";
		isChecked = false;
		statNum = -1;
		attachBeanList = new ArrayList<>();
		matchCorrectBeanList = new ArrayList<>();
		matchStudentAnswerList = new ArrayList<>();
		selectionIds = "";
		userAnswer =  "";
		optionState = -1;
		pageNumber = 0;
	}
	
	
	/**
	 * Field initializers still run first, so every field except id keeps the same default as with
	 * the no-arg constructor.
	 */
	public DataBaseTopicBean(String id) {
		this.id = id;
	}
	
	/**
	 * Splits attachUrl on ';', skips empty pieces and tags each URL by its ending: .mp3 becomes
	 * audio, .png, .jpg or .jpeg become image, and anything else gets an empty type. For example,
	 * "a.mp3;;b.jpg;c.pdf" yields three entries typed audio, image and empty. The ending test is
	 * case-sensitive, so "B.JPG" is left untyped.
	 */
	public void initAttachList(){
		if(attachUrl != null && !TextUtils.isEmpty(attachUrl)){
			String fileUrls[] = attachUrl.split(";");
			for (String fileUrl : fileUrls) {
				if(! TextUtils.isEmpty(fileUrl)){
					String type = "";
					if(fileUrl.endsWith(".mp3")){
						type = "audio";
					}else if(fileUrl.endsWith(".png") || fileUrl.endsWith(".jpg") || fileUrl.endsWith(".jpeg")){
						type = "image";
					}
					// Entries are appended to the current list, which is not cleared first, so
					// each call adds the URLs again.
					attachBeanList.add(new AttachBean("",fileUrl,type,0,""));
				}
			}
		}
	}
	

	public ArrayList<MatchCorrectBean> getMatchStudentAnswerList() {
		return matchStudentAnswerList;
	}

	public void setMatchStudentAnswerList(ArrayList<MatchCorrectBean> matchStudentAnswerList) {
		this.matchStudentAnswerList = matchStudentAnswerList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getOptionState() {
		return optionState;
	}

	public void setOptionState(int optionState) {
		this.optionState = optionState;
	}

	public TopicBean.TopicResult getTopicResult() {
		return topicResult;
	}

	public void setTopicResult(TopicBean.TopicResult topicResult) {
		this.topicResult = topicResult;
	}

	public String getSelectionIds() {
		return selectionIds;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public void setSelectionIds(String selectionIds) {
		this.selectionIds = selectionIds;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public void setMatchCorrectBeanList(ArrayList<MatchCorrectBean> matchCorrectBeanList) {
		this.matchCorrectBeanList = matchCorrectBeanList;
	}
	
	public ArrayList<MatchCorrectBean> getMatchCorrectBeanList() {
		return matchCorrectBeanList;
	}
	
	public int getStatNum() {
		return statNum;
	}

	public void setStatNum(int statNum) {
		this.statNum = statNum;
	}
	
	public String getSelectionNumber() {
		return selectionNumber;
	}

	public void setSelectionNumber(String selectionNumber) {
		this.selectionNumber = selectionNumber;
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public ArrayList<AttachBean> getAttachBeanList() {
		return attachBeanList;
	}

	public void setAttachBeanList(ArrayList<AttachBean> attachBeanList) {
		this.attachBeanList = attachBeanList;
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
	 * Stored in itemType, the field both compute methods branch on.
	 */
	public void setTopicType(String topicType) {
		this.itemType = topicType;
	}
	
	public String getTopicType() {
		return itemType;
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
	 * A null list is answered with a new empty list that is not stored, so items added to that
	 * returned list are lost.
	 */
	public ArrayList<DataBaseTopicOptionBean> getTopicOptionList() {
		return optionList == null ? new ArrayList<DataBaseTopicOptionBean>() : optionList;
	}
	
	public void setTopicOptionList(ArrayList<DataBaseTopicOptionBean> topicOptionList) {
		this.optionList = topicOptionList;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 获得选中的选项ID，以 , 分割
	 */
	public String getSelectedOptionIds() {
		// Joins the ids of checked options in list order, with commas only between them. With
		// options A checked, B unchecked and C checked, the result is "A,C"; with none checked it
		// is an empty string.
		StringBuilder ids = new StringBuilder();
		for (DataBaseTopicOptionBean dataBaseTopicOptionBean : optionList) {
			if (dataBaseTopicOptionBean.isCheckState()) {
				if (TextUtils.isEmpty(ids.toString())) {
					ids.append(dataBaseTopicOptionBean.getOptionId());
				} else {
					ids.append("," + dataBaseTopicOptionBean.getOptionId());
				}
			}
		}
		return ids.toString();
	}
	

	/**
	 * 按 order 升序排列选项
	 */
	public void sortTopicOption() {
		// Compares by subtracting orders, so a smaller order sorts first. Collections.sort is
		// stable, so options with equal order keep their current relative positions.
		Comparator<DataBaseTopicOptionBean> comparator = new Comparator<DataBaseTopicOptionBean>() {
			@Override
			public int compare(DataBaseTopicOptionBean option1, DataBaseTopicOptionBean option2) {
				return option1.getOrder() - option2.getOrder();
			}
		};
		Collections.sort(optionList, comparator);
	}

	
	/**
	 * 从 options 的 JSON 解析选项列表
	 */
	public void initOptionList() {
		// Gson returns null for a null or empty input; that case falls back to an empty list.
		// Malformed JSON falls back to an empty list.
		optionList = new ArrayList<DataBaseTopicOptionBean>();
		try {
			Gson gson = new Gson();
			// Gson builds an ArrayList for a List target, which matches the field's declared type.
			optionList = gson.fromJson(options, new TypeToken<List<DataBaseTopicOptionBean>>(){}.getType());
			if (optionList == null) {
				optionList = new ArrayList<DataBaseTopicOptionBean>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			optionList = new ArrayList<DataBaseTopicOptionBean>();
		}
	}
	
	/**
	 * Parses the same way as initOptionList but reads the correct field, so for fill-in topics the
	 * option list comes from the answer JSON and replaces whatever options produced. Null or
	 * malformed input leaves an empty list.
	 */
	public void initFillBlankList() {
		optionList = new ArrayList<DataBaseTopicOptionBean>();
		try {
			Gson gson = new Gson();
			optionList = gson.fromJson(correct, new TypeToken<List<DataBaseTopicOptionBean>>(){}.getType());
			if (optionList == null) {
				optionList = new ArrayList<DataBaseTopicOptionBean>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			optionList = new ArrayList<DataBaseTopicOptionBean>();
		}
	}
	
	/**
	 * Builds a new topic through the no-arg constructor and copies only the id, exercise id,
	 * title, topic, content, selection number and type, plus fresh copies of the three lists
	 * below. Every other field, such as correct, options, selectionIds, userAnswer, optionState
	 * and the page numbers, is left at its default.
	 */
	@Override
	public DataBaseTopicBean clone() {
		DataBaseTopicBean topicBean = new DataBaseTopicBean();
		topicBean.setId(id);
		topicBean.setExerciseId(exerciseId);
		topicBean.setTitle(title);
		topicBean.setTopic(topic);
		topicBean.setContent(content);
		topicBean.setSelectionNumber(selectionNumber);
		topicBean.setTopicType(itemType);
		// Each attachment copy carries only its web URL and file type.
		ArrayList<AttachBean> attachBeanList = new ArrayList<>();
		for (AttachBean attachBean : this.attachBeanList) {
			AttachBean attachCopy = new AttachBean();
			attachCopy.setFileWebUrl(attachBean.getFileWebUrl());
			attachCopy.setFileType(attachBean.getFileType());
			attachBeanList.add(attachCopy);
		}
		topicBean.setAttachBeanList(attachBeanList);
		// Option copies keep the id, content, correct flag, type, URL, answer, position, start and
		// end; check state, link id, input id, topic id and order start at their defaults.
		ArrayList<DataBaseTopicOptionBean> topicOptionBeanList = new ArrayList<>();
		for (DataBaseTopicOptionBean topicOptionBean : optionList) {
			DataBaseTopicOptionBean optionCopy = new DataBaseTopicOptionBean();
			optionCopy.setOptionId(topicOptionBean.getOptionId());
			optionCopy.setOptionContent(topicOptionBean.getOptionContent());
			optionCopy.setIsCorrect(topicOptionBean.getIsCorrect());
			optionCopy.setOptionType(topicOptionBean.getOptionType());
			optionCopy.setOptionUrl(topicOptionBean.getOptionUrl());
			optionCopy.setAnswer(topicOptionBean.getAnswer());
			optionCopy.setPosition(topicOptionBean.getPosition());
			optionCopy.setStart(topicOptionBean.getStart());
			optionCopy.setEnd(topicOptionBean.getEnd());
			topicOptionBeanList.add(optionCopy);
		}
		topicBean.setTopicOptionList(topicOptionBeanList);
		
		// Match pairs are rebuilt from source and target, so the copy does not share these objects
		// with the original.
		ArrayList<MatchCorrectBean> matchCorrectBeanList = new ArrayList<>();
		for (MatchCorrectBean matchCorrectBean : this.matchCorrectBeanList) {
			MatchCorrectBean matchCopy = new MatchCorrectBean(matchCorrectBean.getSource(), matchCorrectBean.getTarget());
			matchCorrectBeanList.add(matchCopy);
		}
		topicBean.setMatchCorrectBeanList(matchCorrectBeanList);
		
		return topicBean;
	}
	
	/**
	 * 获取作答结果
	 */
	public void computeResult() {
		// optionState becomes 1 for every type, even one that matches no branch; for such a type
		// selectionIds keeps its previous value. itemType must not be null.
		optionState = 1;
		if (itemType.equals("singleChoice") || itemType.equals("multipleChoice")) {
			this.selectionIds = "";
			// The choice answer is the checked option ids joined by commas in list order, for
			// example "A,C".
			for (DataBaseTopicOptionBean mVoteOption : optionList) {
				if (mVoteOption.isCheckState()) {
					if (TextUtils.isEmpty(selectionIds)) {
						selectionIds = selectionIds + mVoteOption.getOptionId();
					} else {
						selectionIds = selectionIds + "," + mVoteOption.getOptionId();
					}
				}
			}
		} else if (itemType.equals("lookMath") || itemType.equals("listenMath")
				|| itemType.equals("objFillBlank")) {
			this.selectionIds = "";
			// The fill-in answer is all or nothing. Each option with content becomes
			// {"inputId":..., "answer":...}, but a single empty content sets isEmpty and the whole
			// answer becomes an empty string.
			boolean isEmpty = false;
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < optionList.size(); i++) {
				if (optionList.get(i).getOptionContent() != null
						&& !TextUtils.isEmpty(optionList.get(i).getOptionContent())) {
					JSONObject object = new JSONObject();
					try {
						object.put("inputId", optionList.get(i).getInputId());
						object.put("answer", optionList.get(i).getOptionContent());
						jsonArray.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					isEmpty = true;
				}
			}
			// With blanks "3" and "" the result is ""; with "3" and "5" it is a two-element JSON
			// array in list order.
			if (isEmpty) {
				selectionIds = "";
			} else {
				selectionIds = jsonArray.toString();
			}
		} else if (itemType.equals("match")) {
			this.selectionIds = "";
			boolean isEmpty = false;
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < optionList.size(); i++) {
				// Only options whose position is "1" are paired. Each of them must carry a link
				// id, which becomes the target next to the option's own id as source. position
				// must not be null.
				if (optionList.get(i).getPosition().equals("1")) {
					JSONObject object = new JSONObject();
					if (optionList.get(i).getLinkId() != null && !TextUtils.isEmpty(optionList.get(i).getLinkId())) {
						try {
							object.put("source", optionList.get(i).getOptionId());
							object.put("target", optionList.get(i).getLinkId());
							jsonArray.put(object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						isEmpty = true;
					}
				}
			}
			// One unlinked source option empties the whole answer, just as one empty blank does
			// above.
			if (isEmpty) {
				selectionIds = "";
			} else {
				selectionIds = jsonArray.toString();
			}
		}
	}
	
	/**
	 * Recomputes the answer first, so the result reflects the current optionList rather than an
	 * older selectionIds.
	 */
	public TopicBean.TopicResult toTopicResult() {
		computeResult();
		return new TopicBean.TopicResult(id, selectionIds);
	}
	
	public TopicBean.TopicResult toTopicResultWithEmptyAnswer() {
		computeResultWithEmptyAnswer();
		return new TopicBean.TopicResult(id, selectionIds);
	}

	/**
	 * Uses the same branches as computeResult, except that unanswered blanks and unlinked match
	 * options are skipped instead of emptying the answer, so partial answers are kept.
	 */
	public void computeResultWithEmptyAnswer() {
		optionState = 1;
		if (itemType.equals("singleChoice") || itemType.equals("multipleChoice")) {
			this.selectionIds = "";
			for (DataBaseTopicOptionBean mVoteOption : optionList) {
				if (mVoteOption.isCheckState()) {
					if (TextUtils.isEmpty(selectionIds)) {
						selectionIds = selectionIds + mVoteOption.getOptionId();
					} else {
						selectionIds = selectionIds + "," + mVoteOption.getOptionId();
					}
				}
			}
		} else if (itemType.equals("lookMath") || itemType.equals("listenMath")
				|| itemType.equals("objFillBlank")) {
			this.selectionIds = "";
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < optionList.size(); i++) {
				if (optionList.get(i).getOptionContent() != null
						&& !TextUtils.isEmpty(optionList.get(i).getOptionContent())) {
					JSONObject object = new JSONObject();
					try {
						object.put("inputId", optionList.get(i).getInputId());
						object.put("answer", optionList.get(i).getOptionContent());
						jsonArray.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Blanks "3" and "" give a one-element array for the first blank; no filled blank at
			// all gives "[]", not an empty string.
			selectionIds = jsonArray.toString();
		} else if (itemType.equals("match")) {
			this.selectionIds = "";
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < optionList.size(); i++) {
				if (optionList.get(i).getPosition().equals("1")) {
					JSONObject object = new JSONObject();
					if (optionList.get(i).getLinkId() != null && !TextUtils.isEmpty(optionList.get(i).getLinkId())) {
						try {
							object.put("source", optionList.get(i).getOptionId());
							object.put("target", optionList.get(i).getLinkId());
							jsonArray.put(object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			selectionIds = jsonArray.toString();
		}
	}
	
}
