/*
 * Holds the brief result returned after a self-test is submitted: the self-test id with right,
 * wrong and total-right counts. All counts are kept as strings that default to empty, so callers
 * must parse them and handle the empty case before doing arithmetic.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * Title: EvaluatingSubmitBriefBean
 */
public class EvaluatingSubmitBriefBean implements Serializable {


    private static final long serialVersionUID = -3713676032253697449L;

    private String allRight= "";// 总的正确数
    private String wrongNum= "";// 错误数
    private String selfId= "";// 自测Id
    private String rightNum= "";// 正确数

    public EvaluatingSubmitBriefBean() {
        super();
    }

    public String getAllRight() {
        return allRight;
    }

    public void setAllRight(String allRight) {
        this.allRight = allRight;
    }

    public String getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(String wrongNum) {
        this.wrongNum = wrongNum;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }


}
