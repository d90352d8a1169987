/*
 * Serializable holder for a homework's description, count and status text, plus a list of
 * per-student entries. The list starts empty and has only a getter, so callers fill it by adding
 * to the returned list directly.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentDoHomeWorkStateBean implements Serializable {
    private static final long serialVersionUID = -8553158071608086337L;
    private String hmwkDesc = "";
    private int hmwkNum = 0;
    private String hmwkStatus = "";

    private List<StudentHomeWorkInfo> studentHomeWorkInfoList = new ArrayList<StudentHomeWorkInfo>();


    public List<StudentHomeWorkInfo> getStudentHomeWorkInfoList() {
        return studentHomeWorkInfoList;
    }


    public String getHmwkDesc() {
        return hmwkDesc;
    }

    public void setHmwkDesc(String hmwkDesc) {
        this.hmwkDesc = hmwkDesc;
    }

    public int getHmwkNum() {
        return hmwkNum;
    }

    public void setHmwkNum(int hmwkNum) {
        this.hmwkNum = hmwkNum;
    }

    public String getHmwkStatus() {
        return hmwkStatus;
    }

    public void setHmwkStatus(String hmwkStatus) {
        this.hmwkStatus = hmwkStatus;
    }
}
