/*
 * Records which of four sharing flags (preview, preparation, classroom observation, review) apply
 * to the item identified by scId. Each flag is the string "0" or "1" and starts at "0". scId is
 * set only by the constructor, and the class has no getter for it.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * 备课分享相关信息
 */
public class BkscInfosBean implements Serializable {

    private static final long serialVersionUID = -8797977936443090918L;

    private String scId;

    private String isSee = "0";// 是否预览 0 否 1 是

    private String isPre = "0";// 是否预习 0 否 1 是

    private String isCurr = "0";// 是否上课观摩 0 否 1 是

    private String isRev = "0";// 是否复习 0 否 1 是

    public String getIsSee() {
        return isSee;
    }

    public void setIsSee(String isSee) {
        this.isSee = isSee;
    }

    public String getIsPre() {
        return isPre;
    }

    public void setIsPre(String isPre) {
        this.isPre = isPre;
    }

    public String getIsCurr() {
        return isCurr;
    }

    public void setIsCurr(String isCurr) {
        this.isCurr = isCurr;
    }

    public String getIsRev() {
        return isRev;
    }

    public void setIsRev(String isRev) {
        this.isRev = isRev;
    }

    public BkscInfosBean(String scId) {
        this.scId = scId;
    }

}
