/*
 * Holds one homework question with its options, attachments and the current user's answer, and
 * turns the checked options into a graded result. Each TopicOptionBean carries a checkState flag
 * for the user's choice. initSelectionIdList pushes a semicolon-separated selectionIds string into
 * those flags, and computeResult reads the flags back into selectionIds and a 1/0 grade. The
 * to...TopicResult methods package id, grade and selection into a TopicResult, which can be
 * reduced further to an EvaluatingTopicResult. A separately stored TopicResult feeds
 * getSelectionIdList, and clone copies the question definition without its answer state.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 课后作业试题bean
 */

@SuppressWarnings("serial")
public class TopicBean implements Serializable {

    /**
     * One selectable option of a question, whose checkState records whether the user picked it.
     */
    public static class TopicOptionBean implements Serializable {

        private static final long serialVersionUID = -1094381875977020369L;
        private String id = "";
        private String itemId = "";
        private String content = "";
        /**
         * Grading mark read by computeResult: 1 means the option must be checked for a correct
         * answer, 0 means it must not be checked, and -1 means it is ignored.
         */
        private int optionState = -1;
        private String uuid = "";
        private int statNum = 0;
        private boolean checkState = false;
        private String answer = "";
        private String optionType = "";
        private String optionUrl = "";
        private String position = "";
        /**
         * start and end default to -1 and are only stored here and carried over by
         * TopicBean.clone.
         */
        private int start = -1;
        private int end = -1;

        /**
         * Each constructor generates a random uuid, which getUUid falls back to when id is empty.
         */
        public TopicOptionBean(String id, String content, int optionState) {
            this.id = id;
            this.content = content;
            this.optionState = optionState;
            this.uuid = UUID.randomUUID().toString();
        }

        /**
         * Unlike the other constructor, this one leaves optionState at -1, so the option is
         * skipped when grading unless setOptionState is called later.
         */
        public TopicOptionBean(String id, String content, String answer) {
            this.id = id;
            this.content = content;
            this.answer = answer;
            this.uuid = UUID.randomUUID().toString();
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

        public String getOptionUrl() {
            return optionUrl;
        }

        public void setOptionUrl(String optionUrl) {
            this.optionUrl = optionUrl;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns content, the same value as getContent; this class has no separate description
         * field.
         */
        public String getDescription() {
            return content;
        }

        public int getOptionState() {
            return optionState;
        }

        public void setOptionState(int optionState) {
            this.optionState = optionState;
        }

        /**
         * Prefers the server id; only an empty or null id makes it return the uuid from
         * construction or setUUid.
         */
        public String getUUid() {
            return !TextUtils.isEmpty(id) ? id : uuid;
        }

        public void setUUid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * statNum has no setter in this class and starts at 0.
         */
        public int getVoteOptionPeople() {
            return statNum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public boolean isCheckState() {
            return checkState;
        }

        public void setCheckState(boolean checkState) {
            this.checkState = checkState;
        }

    }

    private static final long serialVersionUID = -1094381875977020369L;
    private String id = "";
    /**
     * With Gson, this field is read from and written to the JSON key myTaskDetail instead of its
     * own name.
     */
    @SerializedName("myTaskDetail")
    private TopicResult mTopicResult;
    /**
     * 题目ID
     */
    private String itemId = "";
    private String title = "";
    private String content = "";
    /**
     * 回答ID
     */
    private String surveyId = "";
    /**
     * 答案描述
     */
    private String description = "";

    /**
     * 实际人数
     */
    private int totalNum = 0;
    /**
     * 选项个数
     */
    private int selectionNumber = -1;
    /**
     * The order of this list decides the order of ids in the selectionIds string built by
     * computeResult.
     */
    private ArrayList<TopicOptionBean> optionList = new ArrayList<TopicOptionBean>();
    /**
     * 判分结果
     */
    private int optionState = -1;

    /**
     * 当前用户选中的选项ID，多个选项用";"分隔
     */
    private String selectionIds = "";

    /**
     * 统计答题人数
     */
    private int statNum = -1;

    /**
     * 解析
     */
    private String analysis = "";

    /**
     * 是否是编辑状态
     */
    private boolean isEditState = false;
    private boolean isChecked = false;
    private String exerciseId = "";
    private String itemType = "";
    /**
     * 附件url
     */
    private String attachUrl = "";
    private ArrayList<AttachBean> attachBeanList = new ArrayList<AttachBean>();
    /**
     * 算术，填空  匹配内容
     */
    private ArrayList<MatchCorrectBean> matchCorrectBeanList = new ArrayList<MatchCorrectBean>();

    private String correct = "";

    /**
     * Reused buffer for getSelectionIdList; each call clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private ArrayList<String> selectionIdList = new ArrayList<String>();

    /**
     * 初始化附件BeanList
     */
    public void initAttachList() {
        // A null or empty attachUrl leaves attachBeanList unchanged.
        if (attachUrl == null || TextUtils.isEmpty(attachUrl)) {
            return;
        }
        // Entries are appended to the existing list without clearing it, so a second call adds
        // every attachment again. Example: "a.mp3;b.JPG;c.png" gives audio, type "" (endsWith is
        // case-sensitive), then image.
        String attachUrlArray[] = attachUrl.split(";");
        for (String attach : attachUrlArray) {
            String attachType = "";
            if (TextUtils.isEmpty(attach)) {
                continue;
            }
            if (attach.endsWith(".mp3")) {
                attachType = "audio";
            } else if (attach.endsWith(".png")
                    || attach.endsWith(".jpg")
                    || attach.endsWith(".jpeg")) {
                attachType = "image";
            }
            // Only the URL and the derived type vary; the other AttachBean arguments are fixed at
            // empty strings and 0.
            attachBeanList.add(new AttachBean("", attach, attachType, 0, ""));

        }
    }

    public void setMatchCorrectBeanList(ArrayList<MatchCorrectBean> matchCorrectBeanList) {
        this.matchCorrectBeanList = matchCorrectBeanList;
    }

    public ArrayList<MatchCorrectBean> getMatchCorrectBeanList() {
        return matchCorrectBeanList;
    }

    public ArrayList<AttachBean> getAttachBeanList() {
        return attachBeanList;
    }

    public void setAttachBeanList(ArrayList<AttachBean> attachBeanList) {
        this.attachBeanList = attachBeanList;
    }

    /**
     * Linear search by option id that returns null when nothing matches; a null topicOptionId
     * throws NullPointerException at equals.
     */
    public TopicOptionBean getTopicOptionBean(String topicOptionId) {
        for (TopicOptionBean mTopicOptionBean : optionList) {
            if (topicOptionId.equals(mTopicOptionBean.getId())) {
                return mTopicOptionBean;
            }
        }
        return null;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isEditState() {
        return isEditState;
    }

    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
    }

    public void setTopicResult(TopicResult mTopicResult) {
        this.mTopicResult = mTopicResult;
    }

    public TopicResult getTopicResult() {
        return mTopicResult;
    }

    /**
     * 返回用户选中的TopicOptionBeanID
     */
    public ArrayList<String> getSelectionIdList() {
        selectionIdList.clear();
        // Reads the stored TopicResult's selectionIds, not this bean's own selectionIds field, so
        // the list reflects the loaded answer rather than one built by computeResult.
        if (mTopicResult == null || TextUtils.isEmpty(mTopicResult.selectionIds)) {
            return selectionIdList;
        }
        // Empty segments are skipped, so "a;;b" yields [a, b].
        String selectionIdArray[] = mTopicResult.selectionIds.split(";");
        for (String id : selectionIdArray) {
            if (!TextUtils.isEmpty(id)) {
                selectionIdList.add(id);
            }
        }
        return selectionIdList;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getStatNum() {
        return statNum;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
    }

    /**
     * Reading the list has a side effect: initSelectionIdList re-applies selectionIds to the
     * options' check flags on every call.
     */
    public ArrayList<TopicOptionBean> getTopicOptionList() {
        initSelectionIdList();
        return optionList;
    }

    public void setTopicOptionList(ArrayList<TopicOptionBean> topicOptionList) {
        this.optionList = topicOptionList;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public int getSelectionNumber() {
        return selectionNumber;
    }

    public void setSelectionNumber(int selectionNumber) {
        this.selectionNumber = selectionNumber;
    }

    public String getSelectionIds() {
        return selectionIds;
    }

    public void setSelectionIds(String selectionIds) {
        this.selectionIds = selectionIds;
    }

    /**
     * 根据选中的选项ID初始化选项对应的选中状态
     */
    public void initSelectionIdList() {
        // Only sets flags to true; options not named in selectionIds keep whatever checkState they
        // already had, so earlier checks stay unless clearSelectionIds runs first.
        if (!TextUtils.isEmpty(selectionIds)) {
            String selectionIdArray[] = selectionIds.split(";");
            for (TopicOptionBean mTopicOptionBean : optionList) {
                for (String selectionId : selectionIdArray) {
                    // Matching is exact and case-sensitive; an id listed twice just sets the same
                    // flag true again.
                    if (!TextUtils.isEmpty(selectionId) && mTopicOptionBean.getId().equals(selectionId)) {
                        mTopicOptionBean.setCheckState(true);
                    }
                }
            }
        }
    }

    /**
     * 清空选中的选项的选中状态
     */
    public void clearSelectionIds() {
        // Resets both the id string and every option flag, so a following initSelectionIdList or
        // computeResult starts from nothing; optionState is left unchanged.
        selectionIds = "";
        for (TopicOptionBean mTopicOptionBean : optionList) {
            mTopicOptionBean.setCheckState(false);
        }
    }

    /**
     * 返回选中的选项ID个数
     */
    public int getSelectionIdSize() {
        // Counts non-empty segments of this bean's selectionIds: "a;;b;" gives 2, and "" returns 0
        // before any split.
        ArrayList<String> selectionIdList = new ArrayList<String>();
        if (TextUtils.isEmpty(selectionIds)) {
            return 0;
        }
        String selectionIdArray[] = selectionIds.split(";");
        for (String selectionId : selectionIdArray) {
            if (!TextUtils.isEmpty(selectionId)) {
                selectionIdList.add(selectionId);
            }
        }
        return selectionIdList.size();
    }

    public int getOptionState() {
        return optionState;
    }

    public void setOptionState(int optionState) {
        this.optionState = optionState;
    }

    /**
     * Minimal answer payload holding the topic id and the semicolon-separated selected option ids,
     * with no grade.
     */
    public static class EvaluatingTopicResult implements Serializable {
        private static final long serialVersionUID = -1774520366769217705L;
        /**
         * 试题ID
         */
        private String topicId = "";
        /**
         * 选项ID，多个选项之间以英文分号分隔
         * 答案描述信息
         */
        private String selectOptionIds = "";

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getSelectOptionIds() {
            return selectOptionIds;
        }

        public void setSelectOptionIds(String selectOptionIds) {
            this.selectOptionIds = selectOptionIds;
        }

        public EvaluatingTopicResult(String topicId, String selectOptionIds) {
            this.topicId = topicId;
            this.selectOptionIds = selectOptionIds;
        }

    }

    /**
     * Answer record for one question: id, grade (-1 when no grade was given) and
     * semicolon-separated selected option ids.
     */
    public static class TopicResult implements Serializable {
        private static final long serialVersionUID = -1773520366769217705L;
        /**
         * 试题ID
         */
        private String id = "";
        /**
         * 判分结果
         */
        private int optionState = -1;
        /**
         * 选项ID，多个选项之间以英文分号分隔
         * 答案描述信息
         */
        private String selectionIds = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOptionState() {
            return optionState;
        }

        public void setOptionState(int optionState) {
            this.optionState = optionState;
        }

        public String getSelectionIds() {
            return selectionIds;
        }

        public void setSelectionIds(String selectionIds) {
            this.selectionIds = selectionIds;
        }


        public TopicResult(String id, int optionState, String selectionIds) {
            this.id = id;
            this.optionState = optionState;
            this.selectionIds = selectionIds;
        }

        /**
         * Leaves optionState at -1, for answers that carry no grade.
         */
        public TopicResult(String id, String selectionIds) {
            this.id = id;
            this.selectionIds = selectionIds;
        }

        /**
         * Drops optionState; id becomes topicId and selectionIds becomes selectOptionIds.
         */
        public EvaluatingTopicResult toEvaluatingTopicResult() {
            return new EvaluatingTopicResult(id, selectionIds);
        }

    }

    /**
     * 计算作业结果(非主观题)
     * 1：表示正确，0：表示错误；选项状态为-1的选项不参与判分
     */
    public void computeResult() {
        // Rebuilds the answer from the options' check flags, discarding any earlier selectionIds,
        // and starts by assuming the answer is correct.
        selectionIds = "";
        optionState = 1;

        // Joins checked option ids in list order with ";" separators; ungraded (-1) options are
        // included when checked.
        for (TopicOptionBean mVoteOption : optionList) {
            if (mVoteOption.isCheckState()) {
                if (TextUtils.isEmpty(selectionIds)) {
                    selectionIds += mVoteOption.getId();
                } else {
                    selectionIds += ";" + mVoteOption.getId();
                }
            }
        }

        // The first mismatch decides: a checked option marked 0 or an unchecked option marked 1
        // sets the result to 0. Example: A(1, checked), B(0, unchecked), C(-1, checked) gives
        // selectionIds "A;C" and optionState 1, while checking B as well gives 0. An empty list or
        // one with only -1 options keeps 1.
        for (TopicOptionBean mVoteOption : optionList) {
            if (mVoteOption.optionState == -1) {
                continue;
            }
            if (mVoteOption.optionState == 0 && mVoteOption.isCheckState()) {
                optionState = 0;
                break;
            }

            if (mVoteOption.optionState == 1 && !mVoteOption.isCheckState()) {
                optionState = 0;
                break;
            }
        }

    }

    /**
     * Grades first, so the returned result always matches the current check flags.
     */
    public TopicResult toHomeTopicResult() {
        computeResult();
        return new TopicResult(id, optionState, selectionIds);
    }

    /**
     * Does not call computeResult; it packages whatever optionState and selectionIds currently
     * hold, whether from setters or an earlier computeResult.
     */
    public TopicResult toArithMeticHomeTopicResult() {
        return new TopicResult(id, optionState, selectionIds);
    }

    /**
     * computeResult still runs to rebuild selectionIds, but the returned result leaves out the
     * grade and keeps optionState at -1.
     */
    public TopicResult toQuestionnaireTopicResult() {
        computeResult();
        return new TopicResult(id, selectionIds);
    }

    /**
     * Builds a new TopicBean through setters rather than calling super.clone. It copies id,
     * exerciseId, title, content, selectionNumber, itemId, itemType, attachments, options and
     * match pairs. Answer state (selectionIds, optionState, check flags, mTopicResult) and
     * analysis, correct, description, attachUrl, surveyId and the counts keep their defaults.
     */
    @Override
    public TopicBean clone() {
        TopicBean topicBean = new TopicBean();
        topicBean.setId(id);
        topicBean.setExerciseId(exerciseId);
        topicBean.setTitle(title);
        topicBean.setContent(content);
        topicBean.setSelectionNumber(selectionNumber);
        topicBean.setItemId(itemId);
        topicBean.setItemType(itemType);

        // Attachment copies carry only the URL and the file type.
        ArrayList<AttachBean> attachBeanList = new ArrayList<AttachBean>();
        for (AttachBean attachBean : this.attachBeanList) {
            AttachBean attachCopy = new AttachBean();
            attachCopy.setFileWebUrl(attachBean.getFileWebUrl());
            attachCopy.setFileType(attachBean.getFileType());
            attachBeanList.add(attachCopy);
        }
        topicBean.setAttachBeanList(attachBeanList);

        ArrayList<TopicOptionBean> topicOptionBeanList = new ArrayList<TopicOptionBean>();
        for (TopicOptionBean topicOptionBean : this.optionList) {
            // Each copy gets a fresh random uuid and checkState false; itemId is not carried over.
            TopicOptionBean optionCopy = new TopicOptionBean(topicOptionBean.getId(), topicOptionBean.getContent(), topicOptionBean.getOptionState());
            optionCopy.setOptionType(topicOptionBean.getOptionType());
            optionCopy.setOptionUrl(topicOptionBean.getOptionUrl());
            optionCopy.setAnswer(topicOptionBean.getAnswer());
            optionCopy.setPosition(topicOptionBean.getPosition());
            optionCopy.setStart(topicOptionBean.getStart());
            optionCopy.setEnd(topicOptionBean.getEnd());
            topicOptionBeanList.add(optionCopy);
        }
        topicBean.setTopicOptionList(topicOptionBeanList);

        // Match pairs are copied by source and target into new objects, so editing the copy's
        // pairs leaves this bean's list untouched.
        ArrayList<MatchCorrectBean> matchCorrectBeanList = new ArrayList<MatchCorrectBean>();
        for (MatchCorrectBean matchCorrectBean : this.matchCorrectBeanList) {
            MatchCorrectBean matchCopy = new MatchCorrectBean(matchCorrectBean.getSource(), matchCorrectBean.getTarget());
            matchCorrectBeanList.add(matchCopy);
        }
        topicBean.setMatchCorrectBeanList(matchCorrectBeanList);

        return topicBean;
    }
}
