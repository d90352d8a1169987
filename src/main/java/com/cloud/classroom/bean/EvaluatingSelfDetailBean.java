/*
 * Holds one self-test record with its per-type question lists and rebuilds them into a single list
 * with the student's recorded answers applied. initItemList concatenates the six typed lists and
 * hands the result to CommonUtils.initDataBaseTopicBeanList to produce itemList.
 * setAnswersToItemList then walks itemList and writes each topic's userAnswer back onto its
 * options or match pairs. setAnswersToItemList works only on what initItemList produced, so
 * initItemList must run first; before that, itemList is the empty list created here and no answer
 * is applied.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.cloud.classroom.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自测详情
 *
 */
public class EvaluatingSelfDetailBean implements Serializable {

    private static final long serialVersionUID = -3613676032253697449L;

    private String createTime = "";// 创建时间
    private String studentNo = "";// 学号
    private String status = "";// 状态
    private String score = "";// 得分
    private String bookId = "";// 自测版本
    private String id= "";// 自测id
    private String duration= "";// 持续时间
    private String selfType= "";// 自测类型
    private String name = "";// 自测名称
    private String userId = "";// 用户id
    private String userName = "";// 学生姓名
    private String className = "";

    /**
     * The typed lists start empty, and initItemList also tolerates null for any of them.
     */
    private List<DataBaseTopicBean> objFillBlank = new ArrayList<>();// 填空题
    private List<DataBaseTopicBean> singleChoice = new ArrayList<>();// 单选题
    private List<DataBaseTopicBean> match = new ArrayList<>();// 连线题
    private List<DataBaseTopicBean> multipleChoice = new ArrayList<>();// 多选题
    private List<DataBaseTopicBean> lookMath = new ArrayList<DataBaseTopicBean>();// 看数口算题目列表
    private List<DataBaseTopicBean> listenMath = new ArrayList<DataBaseTopicBean>();// 听数口算题目列表
    /**
     * Filled only by initItemList; getItemList returns this reference directly.
     */
    private List<DataBaseTopicBean> itemList = new ArrayList<>();// 全部自测题列表

    public EvaluatingSelfDetailBean() {
        super();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSelfType() {
        return selfType;
    }

    public void setSelfType(String selfType) {
        this.selfType = selfType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<DataBaseTopicBean> getMatch() {
        return match;
    }

    public void setMatch(List<DataBaseTopicBean> match) {
        this.match = match;
    }

    public List<DataBaseTopicBean> getItemList() {
        return itemList;
    }


    /**
     * Concatenates in this order: single choice, multiple choice, fill-in-the-blank, match,
     * look-and-calculate, listen-and-calculate; that order is what reaches CommonUtils. Each call
     * builds a fresh list and replaces itemList.
     */
    public void initItemList() {
        List<DataBaseTopicBean> tempList = new ArrayList<DataBaseTopicBean>();
        if (singleChoice != null && singleChoice.size() != 0)
            tempList.addAll(singleChoice);

        if (multipleChoice != null && multipleChoice.size() != 0)
            tempList.addAll(multipleChoice);

        if (objFillBlank != null && objFillBlank.size() != 0)
            tempList.addAll(objFillBlank);

        if (match != null && match.size() != 0)
            tempList.addAll(match);

        if (lookMath != null && lookMath.size() != 0)
            tempList.addAll(lookMath);

        if (listenMath != null && listenMath.size() != 0)
            tempList.addAll(listenMath);

        itemList = CommonUtils.initDataBaseTopicBeanList(tempList);
    }

    /**
     * Reads each topic's userAnswer and decodes it by topicType. Single and multiple choice use a
     * comma-separated list of option ids. Fill-in-the-blank and both mental-math types use a JSON
     * array of inputId/answer objects, and match uses a JSON array of source/target objects.
     * Topics of any other type are only given selectionIds.
     */
    public void setAnswersToItemList() {

        for (DataBaseTopicBean topicBean : itemList) {
            String selectionIds = topicBean.getUserAnswer();

            if (topicBean.getTopicType().equals("singleChoice")
                    || topicBean.getTopicType().equals("multipleChoice")) {

                // Only sets matching options to checked and never clears others, so repeated calls
                // keep earlier selections. An empty answer splits to a single empty string, which
                // the check below skips. For example, "a1,a3" checks the options whose ids are a1
                // and a3.
                String[] selectionIdArray = selectionIds.split(",");
                for (String selectionId : selectionIdArray) {
                    if (!TextUtils.isEmpty(selectionId)) {
                        for (DataBaseTopicOptionBean dataBaseTopicOptionBean : topicBean.getTopicOptionList()) {
                            if (dataBaseTopicOptionBean.getOptionId().equals(selectionId)) {
                                dataBaseTopicOptionBean.setCheckState(true);
                            }
                        }
                    }

                }

            } else if (topicBean.getTopicType().equals("objFillBlank")) {

                // A malformed answer throws JSONException, which is printed. Entries decoded
                // before the failure stay applied and the rest of that topic is skipped, but the
                // outer loop moves on to the next topic.
                try {
                    JSONArray jsonArray = new JSONArray(selectionIds);

                    JSONObject answerObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        answerObject = (JSONObject) jsonArray.get(i);
                        String inputId = answerObject.getString("inputId");
                        String answer = answerObject.getString("answer");
                        for (DataBaseTopicOptionBean dataBaseTopicOptionBean : topicBean.getTopicOptionList()) {
                            // getInputId is turned into a string by concatenation so it can be
                            // compared with the string read from JSON; every option with that id
                            // receives the answer text.
                            if (inputId.equals("" + dataBaseTopicOptionBean.getInputId())) {
                                dataBaseTopicOptionBean.setOptionContent(answer);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (topicBean.getTopicType().equals("match")) {


                try {
                    JSONArray jsonArray = new JSONArray(selectionIds);

                    JSONObject answerObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        answerObject = (JSONObject) jsonArray.get(i);
                        String source = answerObject.getString("source");
                        String target = answerObject.getString("target");
                        MatchCorrectBean matchCorrectBean = new MatchCorrectBean(source, target);
                        // Pairs are appended to the existing list, so calling this method twice on
                        // the same itemList adds each pair twice.
                        topicBean.getMatchStudentAnswerList().add(matchCorrectBean);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (topicBean.getTopicType().equals("lookMath") || topicBean.getTopicType().equals("listenMath")) {

                try {
                    JSONArray jsonArray = new JSONArray(selectionIds);

                    JSONObject answerObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        answerObject = (JSONObject) jsonArray.get(i);
                        String inputId = answerObject.getString("inputId");
                        String answer = answerObject.getString("answer");
                        for (DataBaseTopicOptionBean dataBaseTopicOptionBean : topicBean.getTopicOptionList()) {
                            if (inputId.equals("" + dataBaseTopicOptionBean.getInputId())) {
                                dataBaseTopicOptionBean.setOptionContent(answer);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Runs for every topic, including those whose JSON failed to parse, so selectionIds
            // always ends up as the raw answer string.
            topicBean.setSelectionIds(selectionIds);

        }
    }


}
