/*
 * Holds one timetable entry made of a course name, its course number and its week. The
 * constructor's -1 and empty defaults are overwritten immediately by the arguments, so every value
 * comes from the caller.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class ClassSheduleBean implements Serializable {

    private static final long serialVersionUID = 3872615993265196347L;
    private String course;
    private int courseNumber;
    private int week;

    public ClassSheduleBean(String course, int courseNumber, int week) {
        this.course = "";
        this.courseNumber = -1;
        this.week = -1;
        this.course = course;
        this.courseNumber = courseNumber;
        this.week = week;
    }

    /**
     * The field is named course, but its accessors use the name courseName.
     */
    public String getCourseName() {
        return course;
    }

    public void setCourseName(String courseName) {
        this.course = courseName;
    }

    public int getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(int courseNumber) {
        this.courseNumber = courseNumber;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

}
