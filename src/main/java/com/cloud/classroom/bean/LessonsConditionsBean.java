/*
 * Holds the choices for starting a lesson: class or group, lesson date and period, with today's
 * date and period 1 set as defaults at construction. hasClassInfo and showClassName decide what to
 * show for the class. A group takes precedence over a class, and when neither id is set, a prompt
 * text is shown. The title and empty flags mark rows for display and are stored as given.
 */
package com.cloud.classroom.bean;

import com.cloud.classroom.utils.CommonUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Description: 上课的附加信息
 */

public class LessonsConditionsBean implements Serializable {


    private static final long serialVersionUID = -3264778966639111994L;
    private String classId = "";// 班级id
    private String className = "";// 班级
    private String goclassTime = "";// 上课时间
    private String goclassTimeName = "";// 上课时间的名字,用来显示
    private String groupId = "";// 群组id
    private String groupName = "";// 群组name
    private String whoClass = "";// 第几节课
    private String whoClassName = "";// 第几节课
    //属性标记
    private boolean title = false;
    private boolean empty = false;

    public LessonsConditionsBean(boolean empty, boolean title) {
        this.empty = empty;
        this.title = title;
        // A new instance defaults to period 1. The empty goclassTime values set here are
        // overwritten by initDate immediately after.
        this.whoClass = "1";
        this.whoClassName = "第1节";
        this.goclassTime = "";
        this.goclassTimeName = "";
        initDate();
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Replaces both ids with the result of CommonUtils.nullToString before comparing, so this call
     * can change groupId and classId. It returns true when either id is non-empty.
     */
    public boolean hasClassInfo() {
        groupId = CommonUtils.nullToString(groupId);
        classId = CommonUtils.nullToString(classId);
        return !(groupId.equals("") && classId.equals("")) ? true : false;
    }

    public String showClassName() {
        // A non-empty groupId shows groupName even if classId is also set; otherwise className is
        // shown. With no ids, the prompt asking the user to choose a class is returned.
        return hasClassInfo() ? (groupId != null && !groupId.equals("")) ? groupName : className : "请选择班级";
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public String getGoclassTimeName() {
        return goclassTimeName;
    }

    public void setGoclassTimeName(String goclassTimeName) {
        this.goclassTimeName = goclassTimeName;
    }

    public String getWhoClassName() {
        return whoClassName;
    }

    public void setWhoClassName(String whoClassName) {
        this.whoClassName = whoClassName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }


    public String getGoclassTime() {
        return goclassTime;
    }

    public void setGoclassTime(String goclassTime) {
        this.goclassTime = goclassTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getWhoClass() {
        return whoClass;
    }

    public void setWhoClass(String whoClass) {
        this.whoClass = whoClass;
    }


    /**
     * 初始化日期
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        int yearValue = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, so the fifth day
        // of the third month gives year-3-5, and that string is passed on to
        // CommonUtils.getWeekFromDate.
        int monthValue = c.get(Calendar.MONTH) + 1;
        int dayValue = c.get(Calendar.DAY_OF_MONTH);
        goclassTime = yearValue + "-" + monthValue + "-" + dayValue;
        goclassTimeName = goclassTime + " " + CommonUtils.getWeekFromDate(goclassTime);

    }



}
